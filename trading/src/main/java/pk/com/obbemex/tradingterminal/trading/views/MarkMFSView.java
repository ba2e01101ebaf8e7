/*
 * Shows MFS rows fetched from the server in a table, filters them by client code, and sends
 * selected rows back to the server for validation. createPartControl builds the header controls
 * and the table, then queues an initial FETCH request on the UI thread. Replies arrive through the
 * repository's misc messages collection, which calls itemAdded. itemAdded moves the work onto the
 * display thread and dispatches by action to recieveResponseFetch or recieveResponseValidate. The
 * static list is the viewer's input and is replaced on each successful fetch, while btnSend's
 * enabled state blocks a second validation send until the current one ends. The observer is
 * registered in the constructor and removed in dispose.
 */
package pk.com.obbemex.tradingterminal.trading.views;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.themes.ITheme;

import pk.com.obbemex.messages.LoginConfirmation;
import pk.com.obbemex.messages.MarkMFS;
import pk.com.obbemex.messages.MarkMFSRequest;
import pk.com.obbemex.messages.MarkMFSResponse;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.ICollectionObserver;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.ui.LabelProvidersRegistry;
import pk.com.obbemex.tradingterminal.core.util.CapitalTextListener;
import pk.com.obbemex.tradingterminal.trading.TradingPlugin;
import pk.com.obbemex.tradingterminal.trading.internal.markMFS.BuyQuantityColumn;
import pk.com.obbemex.tradingterminal.trading.internal.markMFS.ClientCodeColumn;
import pk.com.obbemex.tradingterminal.trading.internal.markMFS.ClientNameColumn;
import pk.com.obbemex.tradingterminal.trading.internal.markMFS.MarkDelieveryColumn;
import pk.com.obbemex.tradingterminal.trading.internal.markMFS.NetQuantityColumn;
import pk.com.obbemex.tradingterminal.trading.internal.markMFS.SellQuantityColumn;
import pk.com.obbemex.tradingterminal.trading.internal.markMFS.SymbolColumn;
import pk.com.obbemex.tradingterminal.trading.internal.markMFS.TradeDateColumn;
import pk.com.obbemex.tradingterminal.trading.internal.markMFS.UINColumn;

/**
 * 
 * The view which will be used by user to fetch MFS entries and send mark MFS requests
 * 
 */
public class MarkMFSView extends ViewPart implements ICollectionObserver {

	// Id of the view defined in plugin.xml
	public static final String VIEW_ID = "pk.com.obbemex.tradingterminal.trading.MarkMFSView";//$NON-NLS-1$
	// user preferred columns to avoid clutter
	public static final String PREFS_MARK_MFS_VIEW_COLUMNS = "MARK_MFS_VIEW_COLUMNS";//$NON-NLS-1$
	// size of the colums preferred by user
	public static final String PREFS_MARK_MFS_VIEW_COLUMNS_SIZE = "MARK_MFS_VIEW_COLUMNS_SIZE";//$NON-NLS-1$
	// user column to be used for sorting
	public static final String PREFS_SORT_COLUMN = "MARK_MFS_SORT_COLUMN";//$NON-NLS-1$
	// direction of the sorting
	public static final String PREFS_SORT_DIRECTION = "MARK_MFS_SORT_DIRECTION";//$NON-NLS-1$

	public static final String PREFS_TABLE_BG = "TABLE_BG";//$NON-NLS-1$

	public static final String PREFS_TABLE_FONT = "TABLE_FONT";//$NON-NLS-1$

	/**
	 * Created in createViewer and shared by the client code key listener and the Clear button,
	 * which both run only after the viewer exists.
	 */
	private SearchViewer filter;

	ITheme theme;

	/**
	 * Measured once from the dialog font in createPartControl and used to turn character counts
	 * into button sizes in pixels.
	 */
	FontMetrics fontMetrics;

	/**
	 * Kept so itemAdded can reach the display thread; it stays null until createPartControl runs,
	 * so messages that arrive earlier are dropped.
	 */
	Composite parent;

	IPreferenceStore preferences;

	NumberFormat nf = CorePlugin.getNumberFormatter();

	SimpleDateFormat df = CorePlugin.getDateFormat();

	boolean columnMove = false;

	/**
	 * -1 means no sort column; createViewer writes this as the preference default and then
	 * replaces it with the stored value.
	 */
	int sortColumn = -1;

	int sortDirection = -1;

	Text txtClientCode = null;

	/**
	 * Disabled while a validation request is in flight and enabled again by any response, a false
	 * write, or a send exception.
	 */
	Button btnSend;

	private TableViewer viewer;

	/**
	 * Static, so every instance of the view shares it; createPartControl resets it to a new empty
	 * list and a successful fetch replaces it with the server's rows.
	 */
	public static List<MarkMFS> list = null;

	/**
	 * Maps the column ids stored in preferences to label providers, display names and alignments.
	 */
	LabelProvidersRegistry registry = new LabelProvidersRegistry(
			"pk.com.obbemex.tradingterminal.trading.MarkMFSView");//$NON-NLS-1$

	private Log logger = LogFactory.getLog(getClass());

	/**
	 * Loads the preference store before the view site is initialized.
	 */
	@Override
	public void init(IViewSite site) throws PartInitException {
		// Must be set before createPartControl, because createColumns reads the column ids and
		// widths from this store.
		preferences = TradingPlugin.getDefault().getPreferenceStore();
		super.init(site);
	}

	public MarkMFSView() {

		// Registration happens before any widget exists, which is why itemAdded checks parent
		// before touching the UI.
		CorePlugin.getRepository().miscMessagesList().addCollectionObserver(this);
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */
	public void createPartControl(Composite parent) {
		this.parent = parent;
		list = new ArrayList<MarkMFS>();
		// A temporary GC is used only to read the dialog font metrics; it holds a native resource,
		// so it is disposed straight away.
		GC gc = new GC(PlatformUI.getWorkbench().getActiveWorkbenchWindow()
				.getShell());
		gc.setFont(JFaceResources.getDialogFont());
		fontMetrics = gc.getFontMetrics();
		gc.dispose();

		Composite content = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		content.setLayout(gridLayout);

		Composite compositeHeadUp = new Composite(content, SWT.NONE);
		compositeHeadUp.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM,
				true, false));
		compositeHeadUp.setLayout(new GridLayout(2, false));

		Composite compositeHeadLow = new Composite(content, SWT.NONE);
		compositeHeadLow.setLayoutData(new GridData(SWT.FILL, SWT.TOP,
				true, false));
		// Five cells per row. Fetch spans 2, Clear takes 1 and Save spans 2, which fills 5, so the
		// info label wraps onto a second row.
		compositeHeadLow.setLayout(new GridLayout(5, false));

		GridData gridData = new GridData(SWT.FILL, SWT.BOTTOM, false,
				false);
		
		GridData gridDataBtn = new GridData(SWT.FILL, SWT.BOTTOM, true,
				false);
		// Buttons get a hint of 10 average characters wide and 2 lines high, scaled to the
		// measured dialog font.
		gridDataBtn.widthHint = Dialog.convertWidthInCharsToPixels(fontMetrics,
				10);
		gridDataBtn.heightHint = Dialog.convertHeightInCharsToPixels(
				fontMetrics, 2);
		
		GridData gdWidthTwoSpan = new GridData(SWT.FILL, SWT.BOTTOM, true,
				false);
		gdWidthTwoSpan.widthHint = Dialog.convertWidthInCharsToPixels(fontMetrics,
				10);
		gdWidthTwoSpan.heightHint = Dialog.convertHeightInCharsToPixels(
				fontMetrics, 2);
		gdWidthTwoSpan.horizontalSpan = 2;

		Label lblClientCode = new Label(compositeHeadUp, SWT.CENTER);
		lblClientCode.setText("Client Code");

		txtClientCode = new Text(compositeHeadUp, SWT.LEFT);
		txtClientCode.setLayoutData(gridData);
		// The filter is rebuilt and the table refreshed on every key release, so rows narrow as
		// the user types.
		txtClientCode.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent ke) {
				filter.setSearchText(txtClientCode.getText());
				viewer.refresh();
			}

		});
		txtClientCode.addVerifyListener(new CapitalTextListener());

		Button btnRefresh = new Button(compositeHeadLow, SWT.NONE);
		btnRefresh.setText("Fetch");
		btnRefresh.setLayoutData(gdWidthTwoSpan);
		btnRefresh.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				sendRequest();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		Button btnClear = new Button(compositeHeadLow, SWT.NONE);
		btnClear.setText("Clear");
		btnClear.setLayoutData(gridDataBtn);
		btnClear.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// For client-type users the field holds the logged-in client id, so Clear does
				// nothing for them.
				if(!Resources.isClientType() && !Resources.isClientTypeAbbasiSupport()){
					txtClientCode.setText("");
					filter.setSearchText("");
					viewer.refresh();
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		
		btnSend = new Button(compositeHeadLow, SWT.NONE);
		btnSend.setText("Save");
		// Save gets its own copy, because SWT layout data must not be shared between controls and
		// gdWidthTwoSpan already belongs to Fetch.
		btnSend.setLayoutData(GridDataFactory.copyData(gdWidthTwoSpan));
		btnSend.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				List<MarkMFS> SelectedList = getSelectedMFS();
				// getSelectedMFS never returns null, so an empty selection takes the else branch
				// and shows a prompt instead of sending.
				if(SelectedList!=null && SelectedList.size()>0){
					sendValidationRequest(SelectedList);
				}else
				{
					btnSend.setEnabled(true);
					MessageDialog.openInformation(null, "Mark MFS", "Please provide selection for mark delievery");
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		Label lblInfo = new Label(compositeHeadLow, SWT.CENTER);
		lblInfo.setText("Press and Hold Ctrl Key for selection of multiple entries.");

		Composite compositeTable = new Composite(content, SWT.NONE);
		compositeTable.setLayout(new GridLayout(1, true));
		compositeTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true));

		
		createViewer(compositeTable);
		// Deferred so the initial fetch runs after the part control is fully built. Client-type
		// users get their id filled in, but the field is disabled only for the plain client type.
		parent.getDisplay().asyncExec(new Runnable() {
			public void run() {

				try {
					if (Resources.isClientType() || Resources.isClientTypeAbbasiSupport()) {
						txtClientCode.setText(Resources.clientId);
						btnSend.setEnabled(true);
					}
					txtClientCode.setEnabled(!Resources.isClientType());
					// Runs for every user type; for other users the client code may be empty here,
					// and it is sent as is.
					sendRequest();
				} catch (Exception e) {
					CorePlugin.logException(e);
				}

			}
		});

	}
	
	/**
	 * This will create viewer columns from ids provided by user in Preferences
	 * 
	 * @param name
	 * @param width
	 * @param colNumber
	 * @param style
	 *            - alignment of the column
	 * @return TableViewerColumn
	 */
	private TableViewerColumn createTableViewerColumn(String name, int width,
			int colNumber, int style) {
		final TableViewerColumn viewerColumn;
		{
			// The same style value sets both the column style and its text alignment.
			viewerColumn = new TableViewerColumn(this.viewer, style);
			final TableColumn column = viewerColumn.getColumn();
			column.setAlignment(style);
			column.setText(name);
			column.setWidth(width);
			column.setResizable(true);
			column.setMoveable(true);
		}
		return viewerColumn;
	}

	/**
	 * This is the method which provides the label provider implementation for
	 * the viewer
	 * 
	 * @param parent
	 * @param viewer
	 */
	private void createColumns(final Composite parent,
			final TableViewer viewer) {
		String name = "";
		int style = SWT.LEFT;

		// Ids and widths are parallel semicolon lists, and each id needs a width at the same index
		// that parses as an int. An id with no provider is skipped but still uses its index. For
		// example, with ids "a;b;c", sizes "80;100;60" and no provider for b, column a is 80 px
		// wide and c is 60 px.
		String[] id = preferences.getString(PREFS_MARK_MFS_VIEW_COLUMNS).split(
				";");
		final String[] sizes = preferences.getString(
				PREFS_MARK_MFS_VIEW_COLUMNS_SIZE).split(";");

		for (int i = 0; i < id.length; i++) {
			final ILabelProvider provider = registry.createLabelProvider(id[i]);

			if (provider != null) {
				name = registry.getName(id[i]);
				style = registry.getOrientation(id[i]);

				TableViewerColumn col = null;
				col = createTableViewerColumn(name, Integer.parseInt(sizes[i]),
						i, style);

				// The cell text is chosen by the provider's class. Text fields are upper-cased and
				// show empty when null, quantities are shown through string concatenation, and the
				// mark delivery value goes through the shared NumberFormat.
				col.setLabelProvider(new ColumnLabelProvider() {
					public String getText(Object element) {
						MarkMFS data = (MarkMFS) element;
						String text = "";

						if (provider instanceof ClientCodeColumn) {
							if (data.getClientCode() != null) {
								text = data.getClientCode().toUpperCase();
							}
						} else if (provider instanceof ClientNameColumn) {
							if (data.getClientName() != null) {
								text = data.getClientName().toUpperCase();
							}
						} else if (provider instanceof UINColumn) {
							if (data.getUin() != null) {
								text = data.getUin().toUpperCase();
							}
						} else if (provider instanceof TradeDateColumn) {
							if (data.getTradeDate() != null) {
								text = df.format(data.getTradeDate());
							}
						} else if (provider instanceof SymbolColumn) {
							if (data.getSymbol() != null) {
								text = data.getSymbol().toUpperCase();
							}
						} else if (provider instanceof SellQuantityColumn) {
							text = data.getSellVol() + "";
						} else if (provider instanceof BuyQuantityColumn) {
							text = data.getBuyVol() + "";
						} else if (provider instanceof NetQuantityColumn) {
							text = data.getNetVol() + "";
						}  else if (provider instanceof MarkDelieveryColumn) {
							text = nf.format(data.getMarkDelievery());
						} 

						return text;
					}

				});
				
				// Only the mark delivery column gets editing support, so it is the only cell the
				// user can edit.
				if (provider instanceof MarkDelieveryColumn) {
					col.setEditingSupport(new MarkDelieveryEditingSupport(viewer));
				} 

			}
		}
	}

	/**
	 * This method is used to initialize the viewer
	 * 
	 * @param parent
	 */
	private void createViewer(Composite parent) {

		viewer = new TableViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL
				| SWT.FULL_SELECTION | SWT.BORDER);
		createColumns(parent, viewer);
		final Table table = viewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		// Every row is forced to 20 pixels high, because the table cannot size rows one by one.
		table.addListener(SWT.MeasureItem, new Listener() {

			public void handleEvent(Event event) {
				// height cannot be per row ,so fix it.
				event.height = 20;
			}

		});
		// The filter is assigned here, inside createPartControl, before any key event can reach
		// the client code listener.
		viewer.addFilter(filter = new SearchViewer());
		viewer.setContentProvider(new ArrayContentProvider());
		// The viewer holds the current list object; recieveResponseFetch calls setInput again
		// whenever it swaps that object.
		viewer.setInput(list);
		// Publishes the table selection to the workbench, so other parts can see the selected
		// MarkMFS rows.
		getSite().setSelectionProvider(viewer);

		GridData gridData = new GridData();
		gridData.horizontalSpan = 5;
		gridData.verticalSpan = 1;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		viewer.getControl().setLayoutData(gridData);
		// The sort settings come from CorePlugin's store, not from the TradingPlugin store held in
		// preferences.
		final IPreferenceStore prefs = CorePlugin.getDefault()
				.getPreferenceStore();
		prefs.setDefault(PREFS_SORT_COLUMN, sortColumn);
		prefs.setDefault(PREFS_SORT_DIRECTION, sortDirection);

		sortColumn = prefs.getInt(PREFS_SORT_COLUMN);
		sortDirection = prefs.getInt(PREFS_SORT_DIRECTION);

		// The stored index is used only if it names an existing column. A stored direction of
		// SWT.NONE shows an up arrow and any other value shows down. With the defaults of -1, the
		// else branch runs and no sort column is shown.
		if (sortColumn >= 0 && sortColumn < viewer.getTable().getColumnCount()) {
			viewer.getTable().setSortColumn(
					viewer.getTable().getColumn(sortColumn));
			viewer.getTable().setSortDirection(
					(sortDirection == SWT.NONE) ? SWT.UP : SWT.DOWN);
		} else {
			viewer.getTable().setSortColumn(null);
			sortColumn = -1;
			sortDirection = SWT.NONE;
		}

	}

	/**
	 * Copies the current selection into a new list; the list is empty when nothing is selected.
	 */
	List<MarkMFS> getSelectedMFS() {
		Object[] selection = ((IStructuredSelection) viewer.getSelection())
				.toArray();
		MarkMFS obj;
		ArrayList<MarkMFS> DataList = new ArrayList<MarkMFS>();
		for (int i = 0; i < selection.length; i++) {
			obj = (MarkMFS) selection[i];
			DataList.add(obj);
		}

		return DataList;
	}
	
	/**
	 * Sends nothing when the server is not connected. A write exception is logged only, so no
	 * reply arrives and the table stays as it was.
	 */
	public void sendRequest() {
		if (Resources.isServerConnected(Resources.userId, true, false)) {

			String clientCode = txtClientCode.getText();
			MarkMFSRequest req = new MarkMFSRequest(
					MarkMFSRequest.MarkMFSActions.FETCH);
			req.setClientCode(clientCode);
			
			try {
				Resources.getServerLink(Resources.userId, true, false).writeData(req);
			} catch (Exception e) {
				CorePlugin.logException(e);
			}
		}
	}
	
	private void sendValidationRequest(List<MarkMFS> selectedList) {
		
		// Disabled before writing so a second click cannot send a duplicate. A false return or an
		// exception enables it again, because no response will follow.
		btnSend.setEnabled(false);
		MarkMFSRequest req = new MarkMFSRequest(
				MarkMFSRequest.MarkMFSActions.VALIDATE, selectedList);
		
		try {
			if (!Resources.getServerLink(Resources.userId, true, false).writeData(req)) {
				btnSend.setEnabled(true);
			}
		} catch (Exception e) {
			btnSend.setEnabled(true);
			CorePlugin.logException(e);
		}
		
	}

	/**
	 * On success the old rows are cleared, then the server's list becomes the new input; if rows
	 * is null, the viewer shows the now empty list. On failure the server message is shown and the
	 * table is left alone. Save is enabled again in both cases.
	 */
	protected void recieveResponseFetch(MarkMFSResponse resp) {
		if(resp.isStatus()){
			List<MarkMFS> rows = resp.getRows();
			list.clear();
			
			if(rows!=null){
				// The static field now points to the list object from the response.
				list = rows;
				viewer.setInput(list);
				viewer.refresh();
			}else{
				viewer.setInput(list);
			}
		}else{
			MessageDialog.openInformation(null, "Mark MFS", resp.getMessage());
		
		}
		
		btnSend.setEnabled(true);
		
	}
	
	/**
	 * Builds one line per entry. For example, an entry with client code C1 and status OK gives
	 * "Client Code: C1 Status: OK", and all lines are shown in one dialog, in the map's iteration
	 * order.
	 */
	protected void recieveResponseValidate(MarkMFSResponse resp) {
		if(resp.isStatus()){
			Map<MarkMFS, String> validationMap = resp.getValidationMap();
			
			String value = "";
		    
			for (Map.Entry mapElement : validationMap.entrySet()) {
		    	MarkMFS key = (MarkMFS)mapElement.getKey();
		        value = value + "Client Code: "+key.getClientCode()+" Status: "+(String)mapElement.getValue() +"\n";
		    }
			
			MessageDialog.openInformation(null, "Mark MFS", value);
		}else{
			MessageDialog.openInformation(null, "Mark MFS", resp.getMessage());
		
		}
		
		btnSend.setEnabled(true);
	}

	public void setFocus() {

	}

	/**
	 * May be called off the UI thread, so all widget work is posted with asyncExec; messages are
	 * ignored once the parent is gone.
	 */
	@Override
	public void itemAdded(final Object o) {

		if ((parent != null) && !parent.isDisposed()) {
			parent.getDisplay().asyncExec(new Runnable() {
				@Override
				public void run() {
					if (o instanceof LoginConfirmation) {
						// After login, client-type users get their own id, and other users get the
						// client code saved in the order view preference.
						if(Resources.isClientType() || Resources.isClientTypeAbbasiSupport()){
							txtClientCode.setText(Resources.clientId);
							btnSend.setEnabled(true);
						}else
						txtClientCode.setText(TradingPlugin.getDefault()
								.getPreferenceStore()
								.getString(TradingPlugin.PREFS_ORDER_VIEW_CLIENT_CODE));
						// The preceding else has no braces and covers only the setText, so this
						// line and the refresh run for every login.
						txtClientCode.setEnabled(!Resources.isClientType());
						
					
						viewer.refresh();
					} else if (o instanceof MarkMFSResponse) {
						
						final MarkMFSResponse resp = (MarkMFSResponse) o;
						
						// Responses whose action is neither FETCH nor VALIDATE are ignored.
						if(MarkMFSRequest.MarkMFSActions.FETCH==resp.getAction()){
							recieveResponseFetch(resp);
						}else if(MarkMFSRequest.MarkMFSActions.VALIDATE==resp.getAction()){
							recieveResponseValidate(resp);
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
		// Stops the repository from calling itemAdded on a view whose widgets are disposed.
		CorePlugin.getRepository().miscMessagesList()
				.removeCollectionObserver(this);
		super.dispose();
	}

	/**
	 * Used for client code filtering, to check if entered value matches the
	 * actual client code column in viewer
	 * 
	 * 
	 */
	class SearchViewer extends ViewerFilter {
		/**
		 * Holds a regular expression built from the typed text, not the raw code.
		 */
		private String clientCode;

		public void setSearchText(String searchText) {
			try {
				// The text is quoted and matched literally, so characters such as '.' or '*' have
				// no special meaning. String.matches needs the whole string to match, so the text
				// is wrapped in ".*" and "AB" matches "XAB1".
				this.clientCode = ".*" + Pattern.quote(searchText) + ".*";
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public boolean select(Viewer viewer, Object parentElement,
				Object element) {
			try {
				// True only before any search text is set; after Clear the pattern built from
				// empty text matches every row.
				if (clientCode == null || clientCode.length() == 0) {
					return true;
				}

				MarkMFS mfs = (MarkMFS) element;
				// A null client code is replaced with an empty string on the row itself, so the
				// filter changes the element it checks.
				if(mfs.getClientCode()==null) mfs.setClientCode("");
					// Matching is case-sensitive. For example, the text "AB" keeps "XAB1" but
					// hides "A1B".
					if (!(mfs.getClientCode()).matches(clientCode))
						return false;
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure while checking a row hides that row instead of stopping the refresh.
				return false;
			}
		}
	}
}
