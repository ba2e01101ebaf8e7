/*
 * Shows server-reported sector performance in a four-column table and lets the user jump from a
 * row to a matching watchlist or to a quote view. Requests go out through the server link when the
 * dialog area is built (if logged in) and when Refresh is pressed. Replies come back through the
 * repository's misc-messages collection, which this dialog observes. Each reply is handed to the
 * UI thread and replaces the table input. The observer is registered in the constructor and
 * removed when the dialog exits.
 */
package pk.com.obbemex.tradingterminal.trading.dialogs;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

import pk.com.obbemex.messages.SectorPerformanceData;
import pk.com.obbemex.messages.SectorPerformanceRequest;
import pk.com.obbemex.messages.SectorPerformanceResponse;
import pk.com.obbemex.messages.WatchlistData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.ICollectionObserver;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.db.Security;
import pk.com.obbemex.tradingterminal.core.db.Watchlist;
import pk.com.obbemex.tradingterminal.trading.TradingPlugin;
import pk.com.obbemex.tradingterminal.trading.views.QuoteRequestView;
import pk.com.obbemex.tradingterminal.trading.views.WatchlistView;

public class SectorPerformanceDialog extends Dialog implements ICollectionObserver{
	/**
	 * Stays null until createDialogArea runs, so itemAdded and recieveSectorPerformanceResponse
	 * drop any message that arrives before the widgets exist.
	 */
	private Composite parent;
	private Composite content;
	private TableViewer viewer;
	private Table table;
	private WatchlistView watchlistView;
	private Watchlist watchlist;
	String viewID;
	/**
	 * OR'd into the table's style bits in createViewer, so the caller chooses the row-selection
	 * style.
	 */
	int selection;
	Label totalSectors;
	/**
	 * Taken when the dialog object is built; the sector-name double-click searches it in list
	 * order.
	 */
	List<WatchlistData> list = Resources.sectorWatch.getSubWatches();
	/**
	 * These indices must match the positions in COLUMN_NAMES and the switch in
	 * createTableViewerColumn, or cells will show the wrong field under a header.
	 */
	public static final int SECTOR_NAME = 0;
	public static final int TOTAL_VOLUME = 1;
	public static final int LEADER = 2;
	public static final int LEADER_VOLUME = 3;	
	/**
	 * The double-click handler compares header text with these strings, ignoring case, so renaming
	 * a header here disables that header's action.
	 */
	private static String[] COLUMN_NAMES = {"Sector Name(s)", "Total Volume", "Leader(s)","Leader(s) Volume"};
	public static final String PREFS_SORT_COLUMN = "CLIENTLISTING_SORT_COLUMN";
	public static final String PREFS_SORT_DIRECTION = "CLIENTLISTING_SORT_DIRECTION";
	public static final String PREFS_CLIENTS_LISTING_VIEW_COLUMNS_SIZE = "PREFS_CLIENTS_LISTING_VIEW_COLUMNS_SIZE";
	
	/**
	 * Shared by both volume columns.
	 */
	private  NumberFormat formatter = CorePlugin.getNumberFormatter();
	
	public SectorPerformanceDialog(Shell parentShell,String viewID,int selection) {
		super(parentShell);
		this.viewID=viewID;
		this.selection=selection;
		// Registered as soon as the dialog is constructed. The observer is removed when the
		// dialog closes.
		CorePlugin.getRepository().miscMessagesList().addCollectionObserver(this);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		 // Layout is a scrolled area holding the table, then a two-cell bottom row with the
		 // row-count label on the left and Refresh on the right.
		 Composite container= (Composite) super.createDialogArea(parent);
		 this.parent=parent;
		ScrolledComposite sc = new ScrolledComposite(container, SWT.H_SCROLL|SWT.V_SCROLL|SWT.BORDER);
		sc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		
		content = new Composite(sc, SWT.NONE);
		content.setLayout(new GridLayout(1, true));
		createViewer(content);
		
		Composite composite=new Composite(container,SWT.NONE);
		composite.setLayout(new GridLayout(2, true));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		Composite c1=new Composite(composite,SWT.NONE);
		c1.setLayout(new GridLayout(1, true));
		c1.setLayoutData(new GridData(SWT.LEFT, SWT.LEFT, true, false));
		totalSectors=new Label(c1, SWT.NONE);
		// Blank placeholder until the first response writes the sector count.
		totalSectors.setText("              ");
		totalSectors.setLayoutData(new GridData(100, 25));
		
		Composite c2=new Composite(composite,SWT.NONE);
		c2.setLayout(new GridLayout(1, true));
		c2.setLayoutData(new GridData(SWT.RIGHT, SWT.RIGHT, true, false));
		
		// The image is native, so it is disposed together with the button that shows it.
		Image img=TradingPlugin.getImageDescriptor("icons/etool16/refresh.gif").createImage();
		Button refresh = new Button(c2, SWT.NONE);
		refresh.addDisposeListener(ev -> img.dispose());
		refresh.setImage(img);
		refresh.setText("Refresh");
		refresh.setLayoutData(new GridData(100, 25));
		refresh.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				sendSectorPerformanceRequest();
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
								
			}
		});
		sc.setContent(content);
		sc.setExpandHorizontal(true);
		sc.setExpandVertical(true);
		// Computed after the table is built, so scrollbars appear once the dialog is smaller than
		// the table's preferred size.
		sc.setMinSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		
		// When not logged in, no request is sent and the table stays empty until Refresh is
		// pressed.
		if(Resources.loginStatus)
			sendSectorPerformanceRequest();
		
		return container;
	}
	
	@Override
	protected void cancelPressed() {
		CorePlugin.getRepository().miscMessagesList().removeCollectionObserver(this);
		super.cancelPressed();
	}

	@Override
	protected void okPressed() {
		CorePlugin.getRepository().miscMessagesList().removeCollectionObserver(this);
		super.okPressed();
	}

	/**
	 * In JFace, super.okPressed and super.cancelPressed finish by calling close(), so those paths
	 * request removal twice. close() also covers the window's close box.
	 */
	@Override
	public boolean close() {
		CorePlugin.getRepository().miscMessagesList().removeCollectionObserver(this);
		return super.close();
	}
	
	/**
	 * Posts the table update to the UI thread. A response whose rows are null changes nothing, so
	 * the previous rows stay. For example, a 12-row response sets the label to "12 sectors" and
	 * shows 12 lines. Errors are printed, not rethrown.
	 */
	public void recieveSectorPerformanceResponse(final SectorPerformanceResponse resp) {
		if (parent != null && !parent.isDisposed()) {
			parent.getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				try {
				if(resp.getRows()!=null){
					System.out.println("Length : "+resp.getRows().length);
					totalSectors.setText(resp.getRows().length+" sectors");
					viewer.setInput(Arrays.asList(resp.getRows()));
					viewer.refresh();
				}} catch (Exception e) {
					e.printStackTrace();
				}
			}});}
	}

	/**
	 * The request is only written when the connection check passes; otherwise Refresh does nothing
	 * visible. Failures are printed.
	 */
	private void sendSectorPerformanceRequest() {
		try {
			if (Resources.isServerConnected("", false, true)) {
				System.out.println("Sectors Request Sent");

				SectorPerformanceRequest request = new SectorPerformanceRequest();
				Resources.getServerLink("", false, true).writeData(request);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void createViewer(Composite parent) {
				
		viewer = new TableViewer(parent, selection | SWT.H_SCROLL
				| SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
		this.createColumns(parent, viewer);

		table = viewer.getTable();

		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		// Lets the label provider's getToolTipText and timing methods drive per-cell tooltips.
		ColumnViewerToolTipSupport.enableFor(viewer, ToolTip.NO_RECREATE);

		viewer.setContentProvider(new ArrayContentProvider());
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.horizontalSpan = 4;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		viewer.getControl().setLayoutData(gridData);
						
		table.addMouseListener(new MouseAdapter() {
			// A click below the last row clears the selection, so a later double-click there finds
			// no single selected row and does nothing.
			public void mouseDown(MouseEvent e) {
				if (table.getItem(new Point(e.x, e.y)) == null)
					table.deselectAll();
			}

			// Dispatches on the header text of the cell under the pointer, and then acts on the
			// table selection, which must hold exactly one row.
			public void mouseDoubleClick(MouseEvent e) {
				try {
					TableColumn column=getColumn(e);
					if(column!=null){
						if(column.getText().equalsIgnoreCase("Sector Name(s)")){
						TableItem[] item = table.getSelection();
						if (item.length == 1) {
							SectorPerformanceData data = (SectorPerformanceData) item[0].getData();
							watchlist = null;
							if(data!=null){
								// The first sub-watch whose trimmed name is a substring of the
								// sector name wins, so list order matters. When nothing matches,
								// no watchlist is opened.
								for(WatchlistData item1: list){
									if(data.getSectorName().trim().contains(item1.getName().trim())){
										// Loads the full Watchlist from the repository by the
										// matching sub-watch's id.
										watchlist = (Watchlist) CorePlugin.getRepository().load(Watchlist.class, item1.getId());
										break;
									}
								}
							}
							IWorkbenchPage page = PlatformUI.getWorkbench()
								.getActiveWorkbenchWindow().getActivePage();
							try {
								// The watchlist id is passed as the view's secondary id, so each
								// watchlist opens in its own view instance, which is brought to
								// the front.
								if (watchlist != null)
								page.showView(
										"pk.com.obbemex.tradingterminal.trading.watchlist",
										watchlist.getId() + "",
										IWorkbenchPage.VIEW_ACTIVATE);
								
							} catch (PartInitException e1) {
								CorePlugin.logException(e1);
							}
						}						}else if(column.getText().equalsIgnoreCase("Leader(s)")){
							Security security = null;
								TableItem[] item = table.getSelection();
								if (item.length == 1) {
									SectorPerformanceData data = (SectorPerformanceData) item[0].getData();
									// The symbol is upper-cased before lookup. The quote view
									// opens even when no security matches; it just gets no
									// security set.
									security = CorePlugin.getRepository().getSecurity(data.getSymbol().toUpperCase());					
									try {
										QuoteRequestView view = (QuoteRequestView)PlatformUI
												.getWorkbench()
												.getActiveWorkbenchWindow()
												.getActivePage()
												.showView("pk.com.obbemex.tradingterminal.trading.quoteRequest");
										if (security != null)
											view.setSecurity(security);
									} catch (Exception ex) {
										ex.printStackTrace();
									}
								}
							}
					}
				} catch (Exception exx) {
					exx.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Hit-tests the row under the point, then each cell's bounds in column order. A click inside
	 * the second cell returns the "Total Volume" column. It returns null when the point is off
	 * every row or between cells, or on error.
	 */
	protected TableColumn getColumn(MouseEvent e) {
		try {
			Point p = new Point(e.x, e.y);
			TableItem item = table.getItem(p);
			if (item != null) {
				for (int i = 0; i < table.getColumnCount(); i++) {
					Rectangle rect = item.getBounds(i);
					if (rect.contains(p)) {
						TableColumn column = table.getColumn(i);
						return column;
					}
				}
				return null;
			} else
				return null;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}	
	
	private void createColumns(final Composite parent, final TableViewer viewer) {
		for(int i=0; i< COLUMN_NAMES.length; i++) {				
			createTableViewerColumn(i);
		}

		// Widths add up to 490 pixels, inside the 550-pixel shell.
		viewer.getTable().getColumn(SECTOR_NAME).setWidth(170);
		viewer.getTable().getColumn(TOTAL_VOLUME).setWidth(100);
		viewer.getTable().getColumn(LEADER).setWidth(100);
		viewer.getTable().getColumn(LEADER_VOLUME).setWidth(120);

		// On GTK the last column is packed to fit its content, replacing the 120 set above.
		if("gtk".equals(SWT.getPlatform()))				
			viewer.getTable().getColumn(viewer.getTable().getColumnCount()-1).pack();
	}

	/**
	 * colNumber is captured by the label provider and picks the field each cell shows. Names and
	 * symbols are upper-cased, and volumes go through the shared formatter.
	 */
	private TableViewerColumn createTableViewerColumn(int colNumber) {
		final TableViewerColumn viewerColumn = new TableViewerColumn(viewer, SWT.NONE);
		final TableColumn column = viewerColumn.getColumn();
		column.setText(COLUMN_NAMES[colNumber]);
		column.setResizable(true);
		column.setMoveable(true);

		viewerColumn.setLabelProvider(new CellLabelProvider() {
			@Override
			public void update(ViewerCell cell) {				
				try {
					switch(colNumber) {

					case SECTOR_NAME: cell.setText(((SectorPerformanceData)cell.getElement()).getSectorName().toUpperCase());
					break;

					case TOTAL_VOLUME: 
						cell.setText(formatter.format((((SectorPerformanceData)cell.getElement()).getTotalTurnover())));					
					break;

					case LEADER: cell.setText(((SectorPerformanceData)cell.getElement()).getSymbol().toUpperCase());
					break;

					case LEADER_VOLUME: 
						cell.setText(formatter.format(((SectorPerformanceData)cell.getElement()).getTurnover()));
					break;
					
					default:
						break;
					}
				} catch (Exception e) {
					// A failing cell keeps whatever text it had and the error is printed.
					e.printStackTrace();
				}
			}
			
			// Every column's tooltip is the sector name, in its received case.
			public String getToolTipText(Object element){ 
				SectorPerformanceData sec=(SectorPerformanceData)element;
				return sec.getSectorName();
			}

			public Point getToolTipShift(Object object){
				return new Point(5, 5);
			}
			// Times are in milliseconds: the tooltip waits 100 ms to show and stays up for 5000
			// ms.
			public int getToolTipDisplayDelayTime(Object object){
				return 100;
			}
			public int getToolTipTimeDisplayed(Object object){
				return 5000;
			}

		});
		return viewerColumn;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Sector Performance Window");
		// Sets the window title and a fixed size and screen position in pixels.
		newShell.setSize(550, 400);
		newShell.setLocation(480, 250);
	}
	
	// The dialog shows no OK/Cancel buttons.
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// An empty layout, so the button bar holds no buttons.
		parent.setLayout(new GridLayout());	
	}

	@Override
	public void itemAdded(Object o) {
		if (parent != null && !parent.isDisposed()) {
			parent.getDisplay().asyncExec(new Runnable() {
				@Override
				public void run() {
					if(o instanceof SectorPerformanceResponse){
						SectorPerformanceResponse rsp = (SectorPerformanceResponse)o;
						recieveSectorPerformanceResponse(rsp);
					}
				}
			});
		}		
	}

	/**
	 * Removals are ignored, so the table keeps the last response it received.
	 */
	@Override
	public void itemRemoved(Object o) {
		
	}
}
