/*
 * The settings of an open watchlist (actions/WatchlistSettingsAction): the same name and currency
 * page and columns page as the New Watchlist wizard, filled from the watchlist. Finishing writes
 * the values back (the name only for a user watchlist), saves the watchlist and notifies its
 * observers, so the watchlist view showing it rebuilds its columns and title.
 */
package pk.com.obbemex.tradingterminal.trading.wizards;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.Watchlist;

public class WatchlistSettingsDialog extends WizardDialog {
	private Watchlist watchlist;
	private GeneralPage generalPage;
	private ColumnsPage columnsPage;

	public WatchlistSettingsDialog(Watchlist watchlist, Shell shell) {
		super(shell, new SettingsWizard());
		this.watchlist = watchlist;
		generalPage = new GeneralPage(watchlist);
		columnsPage = new ColumnsPage();
		SettingsWizard wizard = (SettingsWizard) getWizard();
		wizard.addPage(generalPage);
		wizard.addPage(columnsPage);
	}

	/** Fills the pages, whose controls exist once the dialog is created. */
	public void create() {
		super.create();
		if (watchlist.getDescription() != null) {
			generalPage.setText(watchlist.getDescription());
			// The watchlist's own name is not a duplicate of another watchlist's.
			generalPage.setErrorMessage(null);
		}
		columnsPage.setColumns(watchlist.getColumns());
		updateMessage();
		updateButtons();
	}

	private void apply() {
		generalPage.performFinish();
		columnsPage.performFinish();
		if (watchlist.getWatchlistType() == 0)
			watchlist.setDescription(generalPage.getText());
		watchlist.setUseDefaultCurrency(generalPage.isUseDefaultCurrency());
		watchlist.setCurrency(generalPage.getCurrency());
		watchlist.setColumns(columnsPage.getColumns());
		CorePlugin.getRepository().save(watchlist);
		watchlist.notifyObservers();
	}

	private static class SettingsWizard extends Wizard {
		SettingsWizard() {
			setWindowTitle("Watchlist Settings");
		}

		public boolean performFinish() {
			((WatchlistSettingsDialog) getContainer()).apply();
			return true;
		}
	}
}
