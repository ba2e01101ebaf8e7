/*
 * Defines the trading perspective, whose initial page layout only hides the editor area and adds
 * no views.
 */
package pk.com.obbemex.tradingterminal.trading;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class Perspective implements IPerspectiveFactory {
	public static final String ID = "pk.com.obbemex.tradingterminal.trading.perspective";

	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(false);
	}
}
