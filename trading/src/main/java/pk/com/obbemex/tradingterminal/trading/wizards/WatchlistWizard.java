/*
 * The "New Watchlist" wizard (actions/WatchlistWizardAction): a name and currency page and a
 * columns page. Finishing saves a new user watchlist (type 0, no securities yet) and opens it in a
 * watchlist view, whose secondary id is the id the repository gave it.
 */
package pk.com.obbemex.tradingterminal.trading.wizards;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.Watchlist;
import pk.com.obbemex.tradingterminal.core.db.WatchlistColumn;
import pk.com.obbemex.tradingterminal.trading.views.WatchlistView;

public class WatchlistWizard extends Wizard {
	/** The columns a new watchlist starts with; the columns page lets the user change them. */
	private static final String[] DEFAULT_COLUMNS = { "watchlist.symbol", "watchlist.bidSize", "watchlist.bidPrice",
			"watchlist.askPrice", "watchlist.askSize", "watchlist.lastPrice", "watchlist.change",
			"watchlist.changePercent", "watchlist.totalTurnover" };

	private GeneralPage generalPage = new GeneralPage();
	private ColumnsPage columnsPage = new ColumnsPage();

	public WatchlistWizard() {
		setWindowTitle("New Watchlist");
	}

	public void addPages() {
		addPage(generalPage);
		addPage(columnsPage);
	}

	/** The dialog creates every page's controls here, so the default columns can be shown. */
	public void createPageControls(Composite pageContainer) {
		super.createPageControls(pageContainer);
		List columns = new ArrayList();
		for (int i = 0; i < DEFAULT_COLUMNS.length; i++)
			columns.add(new WatchlistColumn(DEFAULT_COLUMNS[i]));
		columnsPage.setColumns(columns);
	}

	public boolean performFinish() {
		generalPage.performFinish();
		columnsPage.performFinish();

		Watchlist watchlist = new Watchlist();
		watchlist.setWatchlistType(0);
		watchlist.setDescription(generalPage.getText());
		watchlist.setUseDefaultCurrency(generalPage.isUseDefaultCurrency());
		watchlist.setCurrency(generalPage.getCurrency());
		watchlist.setColumns(columnsPage.getColumns());
		CorePlugin.getRepository().save(watchlist);

		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		try {
			window.getActivePage().showView(WatchlistView.ID, watchlist.getId(), IWorkbenchPage.VIEW_ACTIVATE);
		} catch (PartInitException e) {
			CorePlugin.logException(e);
		}
		return true;
	}

	/** Shows the wizard in a dialog over the active window; returns the dialog's return code. */
	public int open() {
		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), this);
		return dialog.open();
	}
}
