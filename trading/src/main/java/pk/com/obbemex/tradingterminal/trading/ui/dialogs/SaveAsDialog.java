/*
 * A JFace dialog that asks for a name and saves the given watchlist items and column list as a new
 * watchlist, then opens a watchlist view for it. The constructor only stores the two lists.
 * createDialogArea builds the name field. Pressing Save, or Enter in that field, runs okPressed.
 * okPressed checks the name, builds the Watchlist, links each item to it, saves it through the
 * repository and shows the view before closing.
 */
package pk.com.obbemex.tradingterminal.trading.ui.dialogs;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.Watchlist;
import pk.com.obbemex.tradingterminal.core.db.WatchlistItem;

public class SaveAsDialog extends Dialog {

	private Text txtName;

	List watchlistItemsList;
	
	List listOfColumns;

	/**
	 * Both lists are kept as passed and are read only when the watchlist is saved in okPressed.
	 */
	public SaveAsDialog(Shell shell, List list, List listOfColumns) {
		super(shell);
		watchlistItemsList = list;
		this.listOfColumns = listOfColumns;
	}
		

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Watchlist Save As");
	}

	@Override
	protected Control createContents(Composite parent) {
		Control contents = super.createContents(parent);
		return contents;
	}

	/*
	 * create the buttons for button bar @see
	 * org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar
	 * (org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		parent.setLayout(new GridLayout(2, false));
		createButton(parent, IDialogConstants.OK_ID, "Save", false);
		createButton(parent, IDialogConstants.CANCEL_ID,
				"Cancel", false);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container
				.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true));
		container.setLayout(new GridLayout(2, false));

		Label lblName = new Label(container, SWT.NONE);
		lblName.setText("Name");

		txtName = new Text(container, SWT.BORDER);
		txtName.setLayoutData(new GridData(200, SWT.DEFAULT));

		// Selecting all text when the field gains focus means typing replaces any existing name
		// instead of appending to it.
		txtName.addFocusListener(new FocusListener() {
			public void focusLost(FocusEvent e) {
			}

			public void focusGained(FocusEvent e) {
				txtName.selectAll();
			}
		});
		// Enter in the name field saves the watchlist
		txtName.addKeyListener(new KeyListener() {
			public void keyReleased(KeyEvent e) {
			}

			public void keyPressed(KeyEvent e) {
				// Enter arrives as '\r'. Calling okPressed here means Enter goes through the same
				// empty-name check and save path as the Save button.
				if (e.character == '\r') {	
					okPressed();
				}
			}
		});
		
		return super.createDialogArea(parent);
	}

	@Override
	protected boolean canHandleShellCloseEvent() {
		return super.canHandleShellCloseEvent();
	}

	@Override
	public int open() {
		// Window.open creates widgets only when the shell is null or disposed, so this early
		// create() does not build the dialog twice.
		create();
		return super.open();
	}

	@Override
	protected void okPressed() {
		Watchlist watchlist = new Watchlist();
		watchlist.setWatchlistType(0);
		String name = txtName.getText();
		// An empty name shows an error and returns before super.okPressed, so the dialog stays
		// open for another attempt.
		if(!name.equals(null) && !name.equals("")){
			watchlist.setDescription(name);
			watchlist.setUseDefaultCurrency(true);
		}else{
			MessageDialog.openError(getShell(), "Invalid Name", "Please enter some valid name");
			return;
		}
		
		
		watchlist.setColumns(listOfColumns);

		watchlist.setItems(watchlistItemsList);
		if (watchlist != null && watchlistItemsList != null) {
			// Each item's parent is set to the new watchlist before saving, so the saved items
			// point at it.
			for (int i = 0; i < watchlistItemsList.size(); i++) {
				WatchlistItem wi = (WatchlistItem) watchlistItemsList.get(i);
				wi.getSecurity();
				wi.setParent(watchlist);
			}
			CorePlugin.getRepository().save(watchlist);
		}

		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchPage page = workbench.getActiveWorkbenchWindow()
				.getActivePage();

		try {
			// The watchlist id is read after the save and used as the view's secondary id, so each
			// saved watchlist opens its own view instance.
			page.showView("pk.com.obbemex.tradingterminal.trading.watchlist", String
					.valueOf(watchlist.getId()),
					IWorkbenchPage.VIEW_ACTIVATE);
		} catch (PartInitException e) {
			// If the view fails to open, the exception is only logged and the dialog still closes
			// with OK.
			CorePlugin.logException(e);
		}
		super.okPressed();
	}

	@Override
	protected void cancelPressed() {
		super.cancelPressed();
	}
}
