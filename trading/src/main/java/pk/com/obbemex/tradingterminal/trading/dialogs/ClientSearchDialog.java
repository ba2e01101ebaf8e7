/*
 * Shows a dialog that lists the clients in the repository's shared client list in a two-column
 * table of code and name. The table is filtered as the user types in either field, and matching
 * text is highlighted. The dialog registers itself as an observer of that list, so clients that
 * arrive later are added to the table on the UI thread. If the list is empty when the dialog
 * opens, a listing request is sent to the server. Double-clicking a row stores that client in
 * curObj and closes the dialog, which also removes the observer. Column widths and the sort column
 * and direction are kept in the plugin preference store.
 */
package pk.com.obbemex.tradingterminal.trading.dialogs;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

import pk.com.obbemex.messages.ClientDlgInfo;
import pk.com.obbemex.messages.ClientDlgRequest;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.ICollectionObserver;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.Utility;
import pk.com.obbemex.tradingterminal.core.util.CapitalTextListener;
import pk.com.obbemex.tradingterminal.core.util.SearchUtil;

/**
 * Callers read curObj after the dialog closes; it is only assigned on a double-click, so it stays
 * null if the dialog is closed any other way.
 */
public class ClientSearchDialog extends Dialog implements ICollectionObserver {

	public static final String ID = "pk.com.obbemex.tradingterminal.bond.dialogs.BondSecuritySearchDialog";
	public static final String PREFS_BOND_CLIENT_VIEW_COLUMNS = "PREFS_BOND_CLIENT_VIEW_COLUMNS";
	public static final String PREFS_BOND_CLIENT_COLUMNS_SIZE = "PREFS_BOND_CLIENT_COLUMNS_SIZE";
	public static final String PREFS_SORT_COLUMN = "BOND_CLIENT_SORT_COLUMN";
	public static final String PREFS_SORT_DIRECTION = "BOND_CLIENT_SORT_DIRECTION";

	private static Logger logger = Logger.getLogger(ClientSearchDialog.class);

	/**
	 * Indexed by CLIENT_CODE and CLIENT_NAME to give each column its header text.
	 */
	private static String[] COLUMN_NAMES = {  "Client Code", "Client Name" };

	public static final int CLIENT_CODE = 0;
	public static final int CLIENT_NAME = 1;

	private Composite parent;
	private Button searchBtn;
	private Text txtClientCode;
	private Text txtClientName;

	private TableViewer viewer;
	private Table tableViewer;

	private BondClientFilter filter;
	/**
	 * sortColumn is a table column index; sortDirection 0 means ascending (SWT.UP) and any other
	 * value descending, so the default of 1 starts descending until saved preferences override it.
	 */
	int sortColumn = 0;
	int sortDirection = 1;
	private BondClientComparator comparator;
	private Color colorGrey;

	public ClientDlgInfo curObj;

	public ClientSearchDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);

		newShell.setText("Security Search");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		this.parent = parent;

		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout(1, true));

		// Deferred to the UI event loop so it runs after this method has built the viewer, which
		// sendClientListingRequest may set input on.
		parent.getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				CorePlugin.getRepository().allClientList().addCollectionObserver(ClientSearchDialog.this);
				int size = CorePlugin.getRepository().allClientList().size();
				if (size <= 0)
					sendClientListingRequest();

			}
		});

		// Used only by the search button; a horizontal span of 4 gives it a whole row of the
		// four-column header grid, right-aligned.
		GridData elemGridDataTwoSpan = new GridData();
		elemGridDataTwoSpan.horizontalAlignment = GridData.END;
		elemGridDataTwoSpan.horizontalSpan = 4;
		elemGridDataTwoSpan.widthHint = 70;
		elemGridDataTwoSpan.heightHint = 20;

		Composite compositeHead = new Composite(container, SWT.NONE);
		compositeHead.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 2, 1));
		compositeHead.setLayout(new GridLayout(4, false));

		GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, false);

		gridData.widthHint = 350;

		Composite compositeBody = new Composite(container, SWT.NONE);
		compositeBody.setLayoutData(gridData);
		compositeBody.setLayout(new GridLayout(1, false));

		Label lblSecurityCode = new Label(compositeHead, SWT.CENTER);
		lblSecurityCode.setText("Security Code");

		txtClientCode = new Text(compositeHead, SWT.NONE);

		txtClientCode.addVerifyListener(new CapitalTextListener());
		// Every key release re-applies both fields together, so the code and name criteria always
		// combine; null text becomes an empty string. filter is assigned further down this method,
		// before any key can be pressed.
		txtClientCode.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent ke) {
				filter.setSearchText((String) Utility.getValueOrDefault(txtClientCode.getText(), ""), (String) Utility
						.getValueOrDefault(txtClientName.getText(), ""));
				viewer.refresh();

			}
		});

		Label lblIssuerName = new Label(compositeHead, SWT.CENTER);
		lblIssuerName.setText("Issuer Name");

		txtClientName = new Text(compositeHead, SWT.NONE);

		txtClientName.addVerifyListener(new CapitalTextListener());
		txtClientName.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent ke) {
				filter.setSearchText((String) Utility.getValueOrDefault(txtClientCode.getText(), ""), (String) Utility
						.getValueOrDefault(txtClientName.getText(), ""));
				viewer.refresh();
			}
		});

		searchBtn = new Button(compositeHead, SWT.PUSH);
		searchBtn.setText("Search");
		searchBtn.setToolTipText("Search");

		searchBtn.setLayoutData(elemGridDataTwoSpan);
		searchBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				filter.setSearchText(txtClientCode.getText(), txtClientName.getText());
				viewer.refresh();
			}
		});

		Display display = getShell().getDisplay();
		// A grey (170,170,170) used as the background of highlighted match ranges; it is created
		// before the viewer so the label providers can use it on their first paint.
		colorGrey = new Color(display, 170, 170, 170);

		createViewer(compositeBody);

		// Comparator and filter are attached only after the columns exist; comparator.setColumn
		// below picks the sort key.
		viewer.setComparator(comparator = new BondClientComparator());
		viewer.addFilter(filter = new BondClientFilter());

		IPreferenceStore prefs = CorePlugin.getDefault().getPreferenceStore();

		// setDefault only supplies a fallback, so values saved in an earlier session win. The
		// stored column index goes straight into getColumn, so it must be 0 or 1.
		prefs.setDefault(PREFS_SORT_COLUMN, sortColumn);
		prefs.setDefault(PREFS_SORT_DIRECTION, sortDirection);

		sortColumn = prefs.getInt(PREFS_SORT_COLUMN);
		sortDirection = prefs.getInt(PREFS_SORT_DIRECTION);

		viewer.getTable().setSortColumn(viewer.getTable().getColumn(sortColumn));
		viewer.getTable().setSortDirection(sortDirection == 0 ? SWT.UP : SWT.DOWN);
		comparator.setColumn(sortColumn);

		// Refreshes once the event loop runs, so the filter and comparator are applied to the
		// input set below.
		parent.getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				CorePlugin.getRepository().allClientList().addCollectionObserver(ClientSearchDialog.this);
				viewer.refresh();
			}
		});

		// The table is bound to the repository list only for these user types; for any other user
		// type it stays empty unless sendClientListingRequest gives it an empty list.
		if (Resources.userType != -1)
			if (Resources.userType == 3 || Resources.userType == 6
					|| Resources.userType == 8)
				viewer.setInput(CorePlugin.getRepository().allClientList());

		viewer.addDoubleClickListener(new IDoubleClickListener() {

			@Override
			public void doubleClick(DoubleClickEvent event) {
				// Only the first selected element is used, even though the table allows
				// multi-selection.
				IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				Object o = selection.getFirstElement();
				rowSelected((ClientDlgInfo) o);
			}
		});

		return parent;
	}

	/**
	 * The chosen client is recorded before closing so callers can read curObj. The observer is
	 * removed so itemAdded stops posting rows to a disposed table.
	 */
	private void rowSelected(ClientDlgInfo obj) {
		curObj = obj;
		colorGrey.dispose();
		tableViewer.dispose();
		CorePlugin.getRepository().allClientList().removeCollectionObserver(this);
		close();
	}

	private void createViewer(Composite parent) {
		viewer = new TableViewer(parent, SWT.MULTI | SWT.FULL_SELECTION);
		createColumns(parent, viewer);
		tableViewer = viewer.getTable();

		tableViewer.setHeaderVisible(true);
		tableViewer.setLinesVisible(true);
		tableViewer.getHorizontalBar().setEnabled(true);
		tableViewer.getVerticalBar().setEnabled(true);

		// Lets each cell show the tooltip returned by its column's label provider.
		ColumnViewerToolTipSupport.enableFor(viewer, ToolTip.NO_RECREATE);
		viewer.setContentProvider(new ArrayContentProvider());

		GridData gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		gridData.verticalAlignment = SWT.FILL;
		gridData.horizontalSpan = 4;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = false;
		gridData.heightHint = 350;

		tableViewer.setLayoutData(gridData);
	}

	private void createColumns(final Composite parent, final TableViewer viewer) {
		TableViewerColumn col = createTableViewerColumn(CLIENT_CODE);
		col.setLabelProvider(new StyledCellLabelProvider() {

			@Override
			public String getToolTipText(Object element) {
				ClientDlgInfo sec = (ClientDlgInfo) element;
				return sec.getClientCode();
			}

			@Override
			public void update(ViewerCell cell) {
				// Highlights each occurrence of the code field's text inside the client code.
				// SearchUtil returns a flat array of start and length pairs, which the loop reads
				// two entries at a time into grey-background StyleRanges. When the search is empty
				// the styles are cleared, so earlier highlights do not linger.
				String search = (String) Utility.getValueOrDefault(txtClientCode.getText(), "");
				ClientDlgInfo bond = (ClientDlgInfo) cell.getElement();
				String cellText = (String) Utility.getValueOrDefault(bond.getClientCode(), "");
				cell.setText(cellText);

				if ((search != null) && (search.length() > 0)) {
					int[] intRangesCorrectSize = SearchUtil.getSearchTermOccurrences(search, cellText);
					List<StyleRange> styleRange = new ArrayList<StyleRange>();
					for (int i = 0; i + 1 < intRangesCorrectSize.length; i++) {
						int start = intRangesCorrectSize[i++];
						int length = intRangesCorrectSize[i];

						StyleRange myStyledRange = new StyleRange(start, length, null, colorGrey);
						styleRange.add(myStyledRange);
					}
					cell.setStyleRanges(styleRange.toArray(new StyleRange[styleRange.size()]));
				} else
					cell.setStyleRanges(null);

				super.update(cell);
			}
		});

		TableViewerColumn col2 = createTableViewerColumn(CLIENT_NAME);
		col2.setLabelProvider(new StyledCellLabelProvider() {

			@Override
			public String getToolTipText(Object element) {
				ClientDlgInfo sec = (ClientDlgInfo) element;
				return sec.getClientName();
			}

			@Override
			public void update(ViewerCell cell) {
				// Same highlighting as the code column, driven by the name field and the client
				// name.
				String search = (String) Utility.getValueOrDefault(txtClientName.getText(), "");
				ClientDlgInfo bond = (ClientDlgInfo) cell.getElement();
				String cellText = (String) Utility.getValueOrDefault(bond.getClientName(), "");
				cell.setText(cellText);

				if ((search != null) && (search.length() > 0)) {
					int[] intRangesCorrectSize = SearchUtil.getSearchTermOccurrences(search, cellText);
					List<StyleRange> styleRange = new ArrayList<StyleRange>();
					for (int i = 0; i + 1 < intRangesCorrectSize.length; i++) {
						int start = intRangesCorrectSize[i++];
						int length = intRangesCorrectSize[i];

						StyleRange myStyledRange = new StyleRange(start, length, null, colorGrey);
						styleRange.add(myStyledRange);
					}
					cell.setStyleRanges(styleRange.toArray(new StyleRange[styleRange.size()]));
				} else
					cell.setStyleRanges(null);

				super.update(cell);
			}
		});

		// Widths are saved as a semicolon-separated string; for example "120;250;" splits to 120
		// and 250. A missing or empty entry makes the column pack to its content, falling back to
		// 100 pixels if packing gives 0. A non-numeric entry makes Integer.parseInt throw.
		final String[] sizes = CorePlugin.getDefault().getPreferenceStore().getString(PREFS_BOND_CLIENT_COLUMNS_SIZE)
				.split(";");

		for (int i = 0; i < viewer.getTable().getColumnCount(); i++) {
			if ((i >= sizes.length) || (sizes[i].length() == 0)) {
				viewer.getTable().getColumn(i).pack();
				if (viewer.getTable().getColumn(i).getWidth() == 0) {
					viewer.getTable().getColumn(i).setWidth(100);
				}
			} else {
				viewer.getTable().getColumn(i).setWidth(Integer.parseInt(sizes[i]));
			}
		}
		// On GTK the last column is packed again to fit its content after the saved widths are
		// applied.
		if ("gtk".equals(SWT.getPlatform())) {
			viewer.getTable().getColumn(viewer.getTable().getColumnCount() - 1).pack();
		}
	}

	private TableViewerColumn createTableViewerColumn(final int colNumber) {
		// Builds one right-aligned, resizable, movable column whose resizes are saved by
		// columnControlListener; colNumber picks the header text and the field shown.
		final TableViewerColumn viewerColumn = new TableViewerColumn(viewer, SWT.RIGHT);
		final TableColumn column = viewerColumn.getColumn();
		column.setText(COLUMN_NAMES[colNumber]);
		column.setResizable(true);
		column.setMoveable(true);
		column.addControlListener(columnControlListener);
		column.addSelectionListener(columnSelectionListener);

		viewerColumn.setLabelProvider(new CellLabelProvider() {

			@Override
			public void update(ViewerCell cell) {
				switch (colNumber) {
					case CLIENT_CODE:
						cell.setText(String.valueOf(((ClientDlgInfo) cell.getElement()).getClientCode()));
						break;
					case CLIENT_NAME:
						cell.setText(((ClientDlgInfo) cell.getElement()).getClientName());
						break;
				}
			}

			@Override
			public String getToolTipText(Object element) {
				ClientDlgInfo sec = (ClientDlgInfo) element;
				return sec.getClientCode();
			}

			@Override
			public Point getToolTipShift(Object object) {
				return new Point(5, 5);
			}

			@Override
			public int getToolTipDisplayDelayTime(Object object) {
				return 100;
			}

			@Override
			public int getToolTipTimeDisplayed(Object object) {
				return 5000;
			}
		});
		return viewerColumn;
	}

	public TableViewer getViewer() {
		return viewer;
	}

	/**
	 * Runs on every column resize and rewrites the widths of all columns, for example "120;250;",
	 * which createColumns reads back the next time the dialog opens.
	 */
	ControlListener columnControlListener = new ControlAdapter() {
		@Override
		public void controlResized(ControlEvent e) {

			StringBuffer sizes = new StringBuffer();

			for (int i = 0; i < viewer.getTable().getColumnCount(); i++) {
				sizes.append(String.valueOf(viewer.getTable().getColumn(i).getWidth()) + ";");
			}
			CorePlugin.getDefault().getPreferenceStore().setValue(PREFS_BOND_CLIENT_COLUMNS_SIZE, sizes.toString());
		}
	};

	/**
	 * Clicking the current sort column toggles the direction between 0 and 1. Clicking any other
	 * column makes it the sort column and resets the direction to ascending (0). The choice is
	 * saved at once and the table is re-sorted.
	 */
	SelectionListener columnSelectionListener = new SelectionAdapter() {
		@Override
		public void widgetSelected(SelectionEvent e) {
			int index = viewer.getTable().indexOf((TableColumn) e.widget);

			if (sortColumn == index) {
				sortDirection = sortDirection == 0 ? 1 : 0;
			} else {
				sortColumn = index;
				sortDirection = 0;
			}
			IPreferenceStore prefs = CorePlugin.getDefault().getPreferenceStore();
			prefs.setValue(PREFS_SORT_COLUMN, sortColumn);
			prefs.setValue(PREFS_SORT_DIRECTION, sortDirection);

			viewer.getTable().setSortColumn(viewer.getTable().getColumn(sortColumn));
			viewer.getTable().setSortDirection(sortDirection == 0 ? SWT.UP : SWT.DOWN);
			comparator.setColumn(sortColumn);
			viewer.refresh();
		}
	};

	@Override
	protected void okPressed() {
		super.okPressed();
	}

	@Override
	public boolean close() {
		if (colorGrey != null) {
			colorGrey.dispose();
		}

		// Detaching here ensures repository updates stop reaching this dialog however it is
		// closed.
		CorePlugin.getRepository().allClientList().removeCollectionObserver(this);
		return super.close();
	}

	@Override
	public void itemAdded(final Object o) {
		// May be called from any thread, so the add is posted with asyncExec. The disposed check
		// is repeated inside the runnable because the dialog can close before it runs. Objects
		// that are not ClientDlgInfo are ignored.
		if ((tableViewer != null) && (!tableViewer.isDisposed())) {
			tableViewer.getDisplay().asyncExec(new Runnable() {

				@Override
				public void run() {
					if (o instanceof ClientDlgInfo) {
						ClientDlgInfo clientObj = (ClientDlgInfo) o;
						if ((tableViewer != null) && (!tableViewer.isDisposed())) {
							viewer.add(clientObj);
						}
					}
				}
			});
		}
	}

	@Override
	public void itemRemoved(final Object o) {

	}

	/**
	 * To send the client listing request to the server.
	 */
	private void sendClientListingRequest() {

		// Non-client users request the list from the server; a failed write shows an error dialog,
		// and any exception is only logged. Client-type users get an empty input instead.
		if(!Resources.isClientType()) {

			try {
				ClientDlgRequest request = new ClientDlgRequest();
	
				if (!Resources.getServerLink("", false, true).writeData(request)) {
					MessageDialog.openError(null, "Connection Error",
							"You seem to be disconnected from the server. \n Please re-connect again from the file menu.");
				}
	
			} catch (Exception exc) {
				logger.error("", exc);
			}

		}else {
			viewer.setInput(new ArrayList<Object> ());
		}
	}
}
