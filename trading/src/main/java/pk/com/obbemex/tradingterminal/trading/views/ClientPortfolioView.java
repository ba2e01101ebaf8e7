/*
 * Shows a client's portfolio in a table whose columns and widths come from the trading plugin's
 * preference store. The user enters a client code and picks a clearing type. Pressing Enter,
 * changing the combo, clicking Fetch or running Refresh all call sendReportRequest, which writes a
 * PortfolioRequest to the server link and disables Fetch and Refresh until a reply comes. Replies
 * reach itemAdded through the repository's collection observers and are handed to the UI thread.
 * There the rows are stored in list and updateTable rebuilds the columns and rows. Column resizes
 * are written back to preferences, and a change to the column list triggers a rebuild.
 */
package pk.com.obbemex.tradingterminal.trading.views;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

import pk.com.obbemex.messages.ClearingTypeResponse;
import pk.com.obbemex.messages.LoginConfirmation;
import pk.com.obbemex.messages.PortfolioData;
import pk.com.obbemex.messages.PortfolioRequest;
import pk.com.obbemex.messages.PortfolioResponse;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.ICollectionObserver;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.ui.LabelProvidersRegistry;
import pk.com.obbemex.tradingterminal.core.ui.actions.EditColumnsAction;
import pk.com.obbemex.tradingterminal.core.ui.dialogs.ColumnsOptionDialog;
import pk.com.obbemex.tradingterminal.core.util.CapitalTextListener;
import pk.com.obbemex.tradingterminal.trading.TradingPlugin;

public class ClientPortfolioView extends ViewPart
	implements IPropertyChangeListener, ICollectionObserver {

	public static final String VIEW_ID = "pk.com.obbemex.tradingterminal.trading.clientPortfolio";

	/**
	 * Semicolon-separated column ids, in display order; each id selects a label provider from the
	 * registry.
	 */
	public static final String PREFS_CLIENTPORTFOLIO_COLUMNS = "CLIENT_PORTFOLIO_VIEW_COLUMNS";
	/**
	 * Semicolon-separated column widths, matched to columns by position.
	 */
	public static final String PREFS_CLIENTPORTFOLIO_COLUMNS_SIZE = "CLIENT_PORTFOLIO_VIEW_COLUMNS_SIZE";
	
	Composite parent;

	Text txtClientCode;
	public Button btnFetch;
	Combo cmbClearingType;
	
	LabelProvidersRegistry registry = new LabelProvidersRegistry (ClientPortfolioView.VIEW_ID);

	private IAction editColumnsAction ;
	IPreferenceStore preferences ;
	private Action refreshAction;

	Table table;

	/**
	 * Rows from the most recent PortfolioResponse; replaced on each response and redrawn in full
	 * by updateTable.
	 */
	List<PortfolioData> list = new ArrayList<PortfolioData>();

	/**
	 * Observers are registered before any widget exists, so itemAdded must check that parent has
	 * been created and not disposed.
	 */
	public ClientPortfolioView() {
		CorePlugin.getRepository().miscMessagesList().addCollectionObserver(this);
		CorePlugin.getRepository().allOrderFormList().addCollectionObserver(this);
	}

	@Override
	public void init(IViewSite site) throws PartInitException {
		super.init(site);
		// updateTable and createPartControl both read preferences, so it has to be set here; the
		// workbench calls init before createPartControl.
		preferences = TradingPlugin.getDefault().getPreferenceStore();
	}
	
	@Override
	public void createPartControl(Composite parent) {
		this.parent = parent;

		parent.setLayout(new GridLayout(1, true));

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		composite.setLayout(new GridLayout(5, false));

		Label lblClientCode = new Label(composite, SWT.NONE);
		lblClientCode.setText("Client Code: ");

		txtClientCode = new Text(composite, SWT.BORDER);
		txtClientCode.setText(Resources.clientId);
		// Client-type users cannot edit the code and can only query their own portfolio.
		txtClientCode.setEnabled(!Resources.isClientType());
		txtClientCode.addVerifyListener(new CapitalTextListener());
		txtClientCode.addListener(SWT.KeyDown, new Listener(){
			public void handleEvent(Event e) {
				if (e.character == SWT.CR) {
					sendReportRequest();
				}
			}
		});

		Label lblClearingType = new Label(composite, SWT.NONE);
		lblClearingType.setText("Clearing Type: ");

		cmbClearingType = new Combo(composite, SWT.BORDER | SWT.READ_ONLY);
		GridDataFactory.fillDefaults().hint(120, 20).applyTo(cmbClearingType);
		cmbClearingType.addSelectionListener(new SelectionListener(){
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
			@Override
			public void widgetSelected(SelectionEvent e) {
				sendReportRequest();
			}			
		});
		// If clearing types are not loaded yet, the combo stays empty until a ClearingTypeResponse
		// arrives in itemAdded.
		if(Resources.clearingTypes!=null){
			cmbClearingType.removeAll();
			for (int i=0; i<Resources.clearingTypes.size(); i++) {
				cmbClearingType.add(Resources.clearingTypes.get(i));
			}
			cmbClearingType.select(0);
		}


		btnFetch = new Button(composite, SWT.PUSH);
		btnFetch.setText("Fetch");		
		btnFetch.addSelectionListener(new SelectionListener(){
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {					
			}	
			@Override
			public void widgetSelected(SelectionEvent e) {
				sendReportRequest();
			}
		});

		table = new Table(parent, SWT.FULL_SELECTION | SWT.MULTI);
		table.setHeaderVisible(true);
		table.setLinesVisible(false);
		table.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 5, 1));
		
		// Actions are built here, after the listeners that call sendReportRequest are attached;
		// those listeners only fire on later user input, by which time refreshAction exists.
		preferences.addPropertyChangeListener(this);
		makeViewActions();
		contributeToActionBars();
		updateTable();
	}

	private void sendReportRequest() {
		// With nothing selected nothing is sent. The combo index also indexes clearingTypeCodes,
		// so the two lists must stay aligned by position.
		if (cmbClearingType.getSelectionIndex() < 0) return;
		String clearingType = Resources.clearingTypeCodes.get(cmbClearingType.getSelectionIndex());
		PortfolioRequest pr = new PortfolioRequest(txtClientCode.getText(), clearingType, true);
		String clientCode = txtClientCode.getText().trim();
		if (Resources.isServerConnected(clientCode, true, true)) {
			// The enabled state of Fetch marks a request in flight, so a second request is not
			// sent while one is pending. Fetch and Refresh are enabled again only when itemAdded
			// handles a PortfolioResponse.
			if (btnFetch.isEnabled()) {
				Resources.getServerLink(clientCode, true, true).writeData(pr);
				btnFetch.setEnabled(false);
				refreshAction.setEnabled(false);
			}
		}
	}

	@Override
	public void setFocus() {
	}

	
	public void propertyChange(PropertyChangeEvent event) {
		// Only the column list triggers a rebuild; width changes saved by columnControlListener
		// use the other key and leave the table as it is.
		if (event.getProperty().equals(PREFS_CLIENTPORTFOLIO_COLUMNS))
		if (parent != null && !parent.isDisposed()) {
			updateTable();
		}
	}

	
	/**
	 * Existing columns are reused by position and new ones are created as needed. For example,
	 * with five columns and the preference "A;B;C", columns 0 to 2 are reassigned and columns 3
	 * and 4 are disposed.
	 */
	public void updateTable() {
		if (table==null || table.isDisposed()) return;
		int index = 0;
		String[] id;
		id = preferences.getString(ClientPortfolioView.PREFS_CLIENTPORTFOLIO_COLUMNS).split(";");
		for (int i=0; i<id.length; i++) {
			String name = "";
			int style = SWT.LEFT;
			Image image = null;
			ILabelProvider provider = registry.createLabelProvider(id[i]);
			if (provider!=null) {
				name = registry.getName(id[i]);
				style = registry.getOrientation(id[i]);
				if (provider instanceof ITableLabelProvider) {
					// A table label provider supplies the header text and image itself, queried
					// with a null element and the column index.
					name = ((ITableLabelProvider)provider).getColumnText(null, i);
					image = ((ITableLabelProvider)provider).getColumnImage(null, i);
				}
			}
			TableColumn tableColumn;
			if (index < table.getColumnCount()) {
				tableColumn = table.getColumn(index);
				// The old provider is disposed before the new one is stored on the reused column.
				if (tableColumn.getData("labelProvider")!=null) {
					((ILabelProvider)tableColumn.getData("labelProvider")).dispose();
				}
			} else {
				// The style sets alignment only at creation; setAlignment below also updates
				// reused columns.
				tableColumn = new TableColumn(table, style);
				tableColumn.addControlListener(columnControlListener);
				// Disposing a column, in the trim loop below or with the table, also disposes its
				// label provider.
				tableColumn.addDisposeListener(new DisposeListener(){
					public void widgetDisposed(DisposeEvent e) {
						if (e.widget.getData("labelProvider")!=null) {
							((ILabelProvider)e.widget.getData("labelProvider")).dispose();
						}
					}					
				});
			}
			tableColumn.setText(name);
			tableColumn.setAlignment(style);
			tableColumn.setImage(image);
			tableColumn.setMoveable(false);

			tableColumn.setData("labelProvider", provider);
			tableColumn.setData("columnId", id[i]);
			index++;
		}
		// Each dispose removes the column from the table, so the count falls until it equals
		// index.
		while (index < table.getColumnCount()) {
			table.getColumn(index).dispose();
		}
		table.removeAll();
		try {
			Iterator iter = list.iterator();
			while (iter.hasNext()) {
				PortfolioData data = (PortfolioData)iter.next();
				TableItem tableItem = new TableItem(table, SWT.NONE);
				update(tableItem, data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Widths are matched by position, and a missing or empty entry gets 100. For example,
		// "120;;80" over four columns gives 120, 100, 80, 100.
		String sizes[] = preferences.getString(ClientPortfolioView.PREFS_CLIENTPORTFOLIO_COLUMNS_SIZE).split(";");
		for (int i=0; i<table.getColumnCount(); i++) {
			if (i<sizes.length && sizes[i].length()!=0) {
				table.getColumn(i).setWidth(Integer.parseInt(sizes[i]));
			} else {
				table.getColumn(i).setWidth(100);
			}
		}
        // On GTK the last column is packed to its preferred width
        if ("gtk".equals(SWT.getPlatform())) {
		  table.getColumn(table.getColumnCount()-1).pack();
        }
	}

	/**
	 * A cell stays blank when its column has no provider or the provider returns null text.
	 */
	void update(TableItem tableItem, PortfolioData data) {
		for (int i=0; i<table.getColumnCount(); i++) {
			TableColumn tableColumn = table.getColumn(i);
			ILabelProvider provider = (ILabelProvider) tableColumn.getData("labelProvider");
			if (provider != null 
					&& (provider.getText(data) != null)){
				tableItem.setText(i, provider.getText(data));
			}
		}
	}

	private void makeViewActions() {
		refreshAction = new Action() {
			public void run() {
				sendReportRequest();
			}
		};
		refreshAction
		.setText("Refresh");
		refreshAction
		.setToolTipText("Refresh");
		refreshAction.setImageDescriptor(TradingPlugin
				.getImageDescriptor("icons/etool16/refresh.gif"));
		refreshAction.setDisabledImageDescriptor(TradingPlugin
				.getImageDescriptor("icons/dtool16/refresh.gif"));
		refreshAction.setEnabled(true);


		// The dialog writes both preference keys; the column key change then reaches
		// propertyChange and rebuilds the table.
		editColumnsAction = new EditColumnsAction(new ColumnsOptionDialog(this, PREFS_CLIENTPORTFOLIO_COLUMNS, PREFS_CLIENTPORTFOLIO_COLUMNS_SIZE, preferences));

	}

	private void contributeToActionBars() {
		IToolBarManager toolBar = getViewSite().getActionBars()
		.getToolBarManager();
		toolBar.add(refreshAction);

		IMenuManager manager = getViewSite().getActionBars().getMenuManager();
		manager.add(editColumnsAction);


		// Packs each resizable column to its content; each resize fires columnControlListener,
		// which saves the new widths.
		Action resizeColumns = new Action() {
			public void run() {
				if (table != null) {
					TableColumn[] column = table.getColumns();
					for (int i = 0; i < column.length; i++) {
						if (column[i].getResizable()) {
							column[i].pack();
						}
					}
				}

			}
		};
		manager.add(resizeColumns);
		resizeColumns.setId("resizeColumns");
		resizeColumns.setText("Resize columns");
		resizeColumns
		.setToolTipText("Edit Columns");
		resizeColumns.setImageDescriptor(PlatformUI.getWorkbench()
				.getSharedImages().getImageDescriptor(
		"IMG_ELCL_SYNCED"));
	}

	/**
	 * Any column resize saves all widths, for example "120;100;80;". split drops the trailing
	 * empty string when the value is read back.
	 */
	private ControlListener columnControlListener = new ControlAdapter () {
		public void controlResized(ControlEvent e) {
			StringBuffer sizes = new StringBuffer();
			for (int i=0; i<table.getColumnCount(); i++) {
				sizes.append(table.getColumn(i).getWidth() + ";");
			}
			preferences.setValue(PREFS_CLIENTPORTFOLIO_COLUMNS_SIZE, sizes.toString());
		}
	};


	
	@Override
	public void itemAdded(final Object o) {
		// Observer callbacks can come from outside the UI thread, so widget work is posted to the
		// display. Events that arrive before the view is created or after it is disposed are
		// ignored.
		if (parent != null && !parent.isDisposed()) {
			parent.getDisplay().asyncExec(new Runnable(){
				@Override
				public void run() {
					// After a login, the code field is refreshed with the new client id and its
					// editability is reset to match the client type.
					if (o instanceof LoginConfirmation){
						txtClientCode.setText(Resources.clientId);
						txtClientCode.setEnabled(!Resources.isClientType());
					}
					
					
					if(o instanceof ClearingTypeResponse) {
						if(Resources.clearingTypes!=null){
							cmbClearingType.removeAll();
							for (int i=0; i<Resources.clearingTypes.size(); i++) {
								cmbClearingType.add(Resources.clearingTypes.get(i));
							}
							cmbClearingType.select(0);
						}
					}

					if (o instanceof PortfolioResponse) {
						// The list is cleared first, so an error reply without rows leaves the
						// table empty.
						list.clear();
						btnFetch.setEnabled(true);
						refreshAction.setEnabled(true);
						PortfolioResponse resp = (PortfolioResponse)o;
						if (resp.getResponseMessage()!=null) {
							if (resp.getResponseMessage().length()>0) {
								// An error dialog is shown only for a non-empty response message;
								// the rows, if any, are still loaded.
								MessageDialog.openError(null, "Invalid Request", resp.getResponseMessage());
							}
						}
						PortfolioData[] data = resp.getrows();
						if (data != null)
							list.addAll(Arrays.asList(data));

						if (table!=null && !table.isDisposed()){
							// The rebuild is posted as a separate runnable on the UI thread rather
							// than run inline.
							table.getDisplay().asyncExec(new Runnable(){
								@Override
								public void run() {
									updateTable();
								}
							});
						}
					}
				}
			});
		}
	}

	
	@Override
	public void itemRemoved(Object o) {
	}
	
	@Override
	public void dispose() {
		// Unregistering here stops later repository events from reaching the disposed widgets.
		CorePlugin.getRepository().miscMessagesList().removeCollectionObserver(this);
		CorePlugin.getRepository().allOrderFormList().removeCollectionObserver(this);
		this.preferences.removePropertyChangeListener(this);
		super.dispose();
	}
	
	

}
