/*
 * Workbench preference page whose content is an empty two-column grid without margins; init does
 * nothing and OK keeps the base page's behavior.
 */
package pk.com.obbemex.tradingterminal.trading.preference;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class NotificationSettingPage extends PreferencePage implements
		IWorkbenchPreferencePage {

	@Override
	public void init(IWorkbench workbench) {

	}

	@Override
	protected Control createContents(Composite parent) {

		Composite content = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		// Zero margins let the grid sit flush inside the area the base page supplies.
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		content.setLayout(gridLayout);

		return content;
	}

	@Override
	public boolean performOk() {

		return super.performOk();
	}

}
