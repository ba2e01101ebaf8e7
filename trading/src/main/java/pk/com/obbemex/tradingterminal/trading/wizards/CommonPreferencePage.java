/*
 * Base of the watchlist and alert wizard pages (GeneralPage, ColumnsPage, PluginParametersPage): a
 * wizard page that builds its controls in createControl and applies its values in performFinish,
 * which the wizard or dialog showing it calls once the user finishes.
 */
package pk.com.obbemex.tradingterminal.trading.wizards;

import org.eclipse.jface.wizard.WizardPage;

public abstract class CommonPreferencePage extends WizardPage {

	public CommonPreferencePage() {
		super("");
	}

	public abstract void performFinish();
}
