/*
 * Supplies a preference page titled "Alerts" whose body is an empty container with a two-column
 * grid, so the node appears in the preference tree with no settings of its own.
 */
package pk.com.obbemex.tradingterminal.trading.wizards;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class AlertsNodePage extends PreferencePage {
	
	/**
	 * Constructor
	 */
	public AlertsNodePage() {
		super("Alerts");		
	}
	
	@Override
	protected Control createContents(Composite parent) {
		
		Composite content = new Composite(parent, SWT.NONE);
		// Two columns of unequal width and zero margins, so the container sits flush with the page
		// area.
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		content.setLayout(gridLayout);
		content.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		
		return content;
	}
}
