/*
 * One-page wizard for picking an action; finishing and cancelling both just return true, and the
 * choice lives in Resources.comboBBAlgoAction, set by the page.
 */
package pk.com.obbemex.tradingterminal.trading.bloomBerg;

import org.eclipse.jface.wizard.Wizard;

public class BBAlgoWizard extends Wizard {

	private BBAlgoPage page;

	public static boolean finish = false;

	public BBAlgoWizard() {
		super();
		setWindowTitle("Select Action");
	}

	public void addPages() {
		page = new BBAlgoPage();
		addPage(page);
	}

	public boolean performFinish() {
		return true;
	}

	public boolean performCancel() {
		return true;
	}

	@Override
	public void dispose() {
		super.dispose();
	}
}
