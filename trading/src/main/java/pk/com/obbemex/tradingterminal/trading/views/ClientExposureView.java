/*
 * Shows one client's exposure as an Eclipse view: a client-code field with Refresh and Print
 * buttons, an account summary of allowed, utilized and available exposure, and a per-symbol margin
 * table. The constructor registers the view as an observer on two repository lists, and dispose
 * removes it. Refresh, Enter in the code field and the toolbar action all call sendReportRequest,
 * which writes an ExposureRequest and disables both refresh controls. When an ExposureResponse
 * later reaches itemAdded, it is moved onto the UI thread, fills the summary and table, and
 * re-enables the controls. Column widths are saved to the plugin preference store as a semicolon
 * string on every resize and restored when the widgets are built.
 */
package pk.com.obbemex.tradingterminal.trading.views;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;

import pk.com.obbemex.messages.ExposureRequest;
import pk.com.obbemex.messages.ExposureResponse;
import pk.com.obbemex.messages.LoginConfirmation;
import pk.com.obbemex.messages.MarginData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.ICollectionObserver;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.Utility;
import pk.com.obbemex.tradingterminal.core.ui.WidgetFactory;
import pk.com.obbemex.tradingterminal.core.ui.actions.ResizeColumnsAction;
import pk.com.obbemex.tradingterminal.core.util.CapitalTextListener;
import pk.com.obbemex.tradingterminal.trading.TradingPlugin;

public class ClientExposureView extends ViewPart implements IPropertyChangeListener,ICollectionObserver{

	public final static String VIEW_ID = "pk.com.obbemex.tradingterminal.trading.clientExposureView"; 

	/**
	 * Header texts, index-aligned with COLUMN_ORIENTATION and with the setText indices 0 to 10
	 * used when rows are filled; both arrays are read with the same index in createPartControl, so
	 * they must keep equal length.
	 */
	private static final String[] COLUMN_NAMES_SYMBOL = new String[] { "Symbol", " Day Trade", " Custody", "Pending Orders" , "CFS", "Future", "Provisional", "Available Bal.", "Blocked Bal.", "Market Rate", "Value"};
	
	private static final int[] COLUMN_ORIENTATION = new int[] { SWT.LEFT,SWT.RIGHT, SWT.RIGHT,SWT.RIGHT, SWT.RIGHT, SWT.RIGHT,SWT.RIGHT, SWT.RIGHT, SWT.RIGHT,SWT.RIGHT, SWT.RIGHT};
    /**
     * Preference key whose value is a string of column widths, each followed by ';', written by
     * columnControlListener and read back by setColumnsSizes.
     */
    public static final String PREFS_CLIENT_MARGIN_COLUMNS_SIZE_SYM = "CLIENT_MARGIN_COLUMNS_SIZE_SYM";

	
	 /**
	  * Minimum width given to the upper summary composite and to the portfolio group; VIEW_HIEGHT
	  * is the portfolio group's minimum height.
	  */
	 static final int VIEW_WIDTH = 995;
	 static final int VIEW_HIEGHT = 100;
	 
	private Text txtClientCode;
	private Text txtExposureAllowed;
	private Text txtExposureUtilized;
	private Text txtAvailable;
	 
	 private Button btnRefresh;
	 private Button btnPrint;
		 
	private static final int LABEL_WIDTH  = 115;
	private static final int LABEL_HEIGHT = 15;
	private static final int TEXT_WIDTH   = 120;
	private static final int TEXT_HEIGHT  = 15;
	private static final int BUTTON_WIDTH = 80;
	private static final int BUTTON_HEIGHT = 22;
	private Table table;
	/**
	 * Scratch reference to the most recently created table row, reassigned for every data row and
	 * for the total row.
	 */
	TableItem item_symbol; 
	ExposureRequest rt = null;

	ScrolledComposite sc;
	Composite content;
	Composite parent;
	Composite cmpositeUpper;
	/**
	 * Rows of the latest response, read later by the queued runnable, so a newer response stored
	 * before that runnable runs is the one that gets drawn.
	 */
	MarginData[] marginData;
	long sumOfValue;
	
	private Log logger = LogFactory.getLog(getClass());
	/**
	 * pf formats exposure amounts, rates and values; nf formats the per-symbol balance columns.
	 */
	NumberFormat pf = CorePlugin.getPriceFormatter();
	NumberFormat nf =  CorePlugin.getNumberFormatter();

	/**
	 * Registers before any widget exists; itemAdded copes with that by ignoring events while
	 * parent is still null.
	 */
	public ClientExposureView() {
		CorePlugin.getRepository().miscMessagesList().addCollectionObserver(this);
		CorePlugin.getRepository().allReportList().addCollectionObserver(this);
	}
	Action refreshAction;
	/**
	 * Rebuilds the whole width string from every column on any single column resize, e.g. eleven
	 * columns of 90 give "90;90;...;90;"; the trailing ';' is harmless because String.split drops
	 * trailing empty pieces.
	 */
	private ControlListener columnControlListener = new ControlAdapter() {
	    public void controlResized(ControlEvent e) {
		    StringBuffer sizes = new StringBuffer();
		    sizes = new StringBuffer();
		    for (int i = 0; i < table.getColumnCount(); i++) {
		    	sizes.append(table.getColumn(i).getWidth() + ";");
		    	}
		    TradingPlugin.getDefault().getPreferenceStore().setValue(ClientExposureView.PREFS_CLIENT_MARGIN_COLUMNS_SIZE_SYM, sizes.toString());
	    }
    };	
	/**
	 * Builds a scrolled composite whose content holds the six-cell control row, the summary group
	 * and the portfolio table, then restores column widths and registers the refresh and resize
	 * actions. It must run before sendReportRequest or recieveMarginResponse, since both use the
	 * widgets created here.
	 */
	@Override
	public void createPartControl(Composite parent) {
		this.parent = parent;
		font_bold = WidgetFactory.font_registry.get("FONT_9_BOLD");
		GridData genericTextGridData = new GridData(TEXT_WIDTH, TEXT_HEIGHT);
		
	    sc = new ScrolledComposite(parent, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
	    sc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		content =  new Composite(sc, SWT.NONE);		
		content.setLayout(new GridLayout(1, true));
		
		Composite composite = new Composite(content,SWT.NONE);
	    composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		composite.setLayout(new GridLayout(6, false));
		
		createLabel(composite, "Client Code:", new GridData(75, LABEL_HEIGHT), font_bold);
		txtClientCode = new Text(composite, SWT.BORDER);

		// A client-type user gets the field prefilled and disabled, so requests go out only for
		// the logged-in client id.
		txtClientCode.setText(Resources.clientId);
		txtClientCode.setEnabled(!Resources.isClientType());
		txtClientCode.setLayoutData(new GridData(90, -1));
		txtClientCode.addVerifyListener(new CapitalTextListener());
		// Enter sends the same request as the Refresh button and is likewise ignored while Refresh
		// is disabled.
		txtClientCode.addListener(SWT.KeyDown, new Listener() {
			public void handleEvent(Event e) {
				if(e.character == SWT.CR) {
					sendReportRequest();
				}
			}
		});
		
		btnRefresh = new Button(composite, SWT.PUSH);
		btnRefresh.setText("Refresh");
		btnRefresh.setLayoutData(new GridData(BUTTON_WIDTH, BUTTON_HEIGHT));
		btnRefresh.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				sendReportRequest(); 
        	}
        });
		
		btnPrint = new Button(composite,SWT.PUSH);
		btnPrint.setText("Print");
		btnPrint.setLayoutData(new GridData(BUTTON_WIDTH, BUTTON_HEIGHT));
		btnPrint.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				Utility.print(content, getPartName(), table, 1015);
			}
		});
		
		// Two blank labels fill the last cells of the six-column row: label, text, two buttons and
		// two blanks.
		Label lbl1 = createLabel(composite, ""); lbl1.setLayoutData(new GridData(80, LABEL_HEIGHT));
		Label lbl2 = createLabel(composite, ""); lbl2.setLayoutData(new GridData(80, LABEL_HEIGHT));
		Color clr = parent.getDisplay().getSystemColor(SWT.COLOR_BLACK);
		//cmpositeUpper
		
		cmpositeUpper = new Composite(content, SWT.NONE);
		// Four equal columns, of which the summary group spans three.
		cmpositeUpper.setLayout(new GridLayout(4,true));
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.FILL).minSize(VIEW_WIDTH, -1).grab(true, false).applyTo(cmpositeUpper);
		
		Group gpSummary = new Group(cmpositeUpper, 1);
		 
		// Eight cells hold the three label/text pairs, leaving the last two empty.
		GridLayout layout = new GridLayout(8,false);
		layout.horizontalSpacing = 10;
		gpSummary.setLayout(layout);
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.FILL).span(3, 1).grab(true, false).applyTo(gpSummary);
		gpSummary.setText("Account Summary");
		gpSummary.setFont(font_bold);
		
		createLabel(gpSummary, "Exposure Allowed").setFont(font_bold);
		txtExposureAllowed = createText(gpSummary, genericTextGridData);
		txtExposureAllowed.setForeground(clr);
		// createText disabled the field; it is enabled again here but read-only, so the value is
		// shown in the black foreground without being editable.
		txtExposureAllowed.setEnabled(true);
		txtExposureAllowed.setEditable(false);
		
		createLabel(gpSummary, "Exposure Utilized").setFont(font_bold);
		txtExposureUtilized = createText(gpSummary, genericTextGridData);
		txtExposureUtilized.setForeground(clr);
		txtExposureUtilized.setEnabled(true);
		txtExposureUtilized.setEditable(false);
		
		createLabel(gpSummary, "Available").setFont(font_bold);
		txtAvailable = createText(gpSummary, genericTextGridData);
		txtAvailable.setForeground(clr);
		txtAvailable.setEnabled(true);
		txtAvailable.setEditable(false);


		
		{
			
			Group grpPortfolioDetail = new Group(content, SWT.NONE);
		    grpPortfolioDetail.setText("Portfolio Details");
		    grpPortfolioDetail.setFont(font_bold);
		    
		    GridLayoutFactory.swtDefaults().numColumns(1).applyTo(grpPortfolioDetail);
		    GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.FILL).minSize(VIEW_WIDTH, VIEW_HIEGHT)
		    .grab(true, true).applyTo(grpPortfolioDetail);
			{
				table = new Table(grpPortfolioDetail, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
				table.setHeaderVisible(true);
				table.setLinesVisible(false);
				table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
				//create all columns
				for (int i = 0; i < COLUMN_NAMES_SYMBOL.length; i++){
					TableColumn col = createTableColumn(table, COLUMN_ORIENTATION[i], COLUMN_NAMES_SYMBOL[i], 90);
					col.addControlListener(columnControlListener);
				}
				setColumnsSizes(table, PREFS_CLIENT_MARGIN_COLUMNS_SIZE_SYM);
				table.getHorizontalBar().setEnabled(true);
				table.getVerticalBar().setEnabled(true);
			}
		}
	    sc.setContent(content);
	    sc.setExpandHorizontal(true);
	    sc.setExpandVertical(true);
	    // Minimum scroll size for the empty layout; it is recomputed from the row count when a
	    // response is drawn.
	    sc.setMinSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	    
	    makeViewActions();
		contributeToActionBars();
	    
	}
	
    /**
     * Applies stored widths by position and uses 90 for missing or empty entries: with eleven
     * columns and a stored "120;80;", column 0 gets 120, column 1 gets 80 and columns 2 to 10 get
     * 90. A non-numeric entry makes Integer.parseInt throw NumberFormatException, which is not
     * caught here.
     */
    private void setColumnsSizes(Table table, String pref) {
		String[] sizes = TradingPlugin.getDefault().getPreferenceStore().getString(pref).split(";");
		for (int i = 0; i < table.getColumnCount(); i++) {
			if (i < sizes.length && sizes[i].length() != 0) {
				table.getColumn(i).setWidth(Integer.parseInt(sizes[i]));
			} else {
				table.getColumn(i).setWidth(90);
			}
		}
	}


	/**
	 * Toolbar twin of the Refresh button; it must exist before contributeToActionBars adds it and
	 * before sendReportRequest or itemAdded toggle it.
	 */
	private void makeViewActions() {
		refreshAction = new Action() {
            public void run() {
                sendReportRequest(); 
            }
        };
        refreshAction.setText("Refresh");
        refreshAction.setToolTipText("Refresh");
        refreshAction.setImageDescriptor(TradingPlugin.getImageDescriptor("icons/etool16/refresh.gif"));
        refreshAction.setDisabledImageDescriptor(TradingPlugin.getImageDescriptor("icons/dtool16/refresh.gif"));
        refreshAction.setEnabled(true);
    }	
	
    /**
     * Named separators give the view menu and toolbar group slots; the menu receives the
     * column-resize action and the toolbar receives the refresh action.
     */
    private void contributeToActionBars() {
		IMenuManager manager = getViewSite().getActionBars().getMenuManager();
		manager.add(new Separator("top"));
		manager.add(new ResizeColumnsAction(table));
		manager.add(new Separator("group0"));
		manager.add(new Separator("group1"));
		manager.add(new Separator("group2"));
		manager.add(new Separator("group3"));
		manager.add(new Separator("group4"));
		manager.add(new Separator("group5"));
		manager.add(new Separator("additions"));
		manager.add(new Separator("bottom"));
		
		IToolBarManager toolBarManager = getViewSite().getActionBars().getToolBarManager();
		toolBarManager.add(new Separator("top"));
		toolBarManager.add(refreshAction);
		toolBarManager.add(new Separator("group0"));
		toolBarManager.add(new Separator("group1"));
		toolBarManager.add(new Separator("group2"));
		toolBarManager.add(new Separator("group3"));
		toolBarManager.add(new Separator("group4"));
		toolBarManager.add(new Separator("group5"));
		toolBarManager.add(new Separator("additions"));
		toolBarManager.add(new Separator("bottom"));
	}
	
	protected TableColumn createTableColumn(Table table, int style, String title, int size) {
		TableColumn column = new TableColumn(table, style);
		column.setText(title);
		column.setResizable(true);
		column.setWidth(size);
		return column;
	}
	
	/**
	 * Sends only when the server link for the typed code is connected and Refresh is still
	 * enabled. A successful write disables the button and the action, so repeated clicks or Enter
	 * presses send nothing more until an ExposureResponse re-enables them. A failed write leaves
	 * both enabled, and any exception is passed to CorePlugin.logException.
	 */
	public void sendReportRequest(){
		if(Resources.isServerConnected(txtClientCode.getText(),true,false)){
			rt = new ExposureRequest(txtClientCode.getText());
			try {
				if (btnRefresh.isEnabled()){
					// The server link is looked up once for the null check and again for the
					// write.
					if(Resources.getServerLink(txtClientCode.getText(),true,false)!=null){
						if(Resources.getServerLink(txtClientCode.getText(),true,false).writeData(rt)){
							btnRefresh.setEnabled(false);
							refreshAction.setEnabled(false);
							logger.info("Sending Client Exposure Request");
						}else{
							logger.info("Unable to send Client Exposure Request");
						}
					}else logger.info("TradeLink is null");
				}	
			} catch (Exception e) {
				CorePlugin.logException(e);
			}
		}
	
	}
	 /**
	  * A null response is ignored. Available is allowed minus net exposure, e.g. 500000 minus
	  * 120000 shows 380000. Summary texts change at once, while table rows are rebuilt later in a
	  * runnable queued on the display.
	  */
	 public  void recieveMarginResponse(ExposureResponse mrp){
		if(mrp!=null){
			txtExposureAllowed.setText(pf.format(mrp.getExposureAllowed()));
			txtExposureUtilized.setText(pf.format(mrp.getNetExposure()));
			txtAvailable.setText(pf.format(mrp.getExposureAllowed()-mrp.getNetExposure()));
			marginData = mrp.getrows();
			// Old rows are removed right away; the new rows appear only when the queued runnable
			// runs.
			table.removeAll();
			table.getDisplay().asyncExec(new Runnable() {
				public void run() {
					// This local total shadows the field of the same name; it adds getValue over
					// the non-null rows only.
					double sumOfValue = 0;
					if(marginData!=null){
						for ( int i = 0 ; i < marginData.length ; i++){
					        // A row item is added even for a null entry, which leaves a blank
					        // white row.
					        item_symbol = new TableItem(table, SWT.RIGHT); 
					        item_symbol.setBackground(content.getDisplay().getSystemColor(SWT.COLOR_WHITE));
							if(marginData[i]!=null){
						        item_symbol.setText(0,String.valueOf(marginData[i].getSymbol()));
						        item_symbol.setText(1,nf.format(marginData[i].getTodayReceivedDelivery()));
						        item_symbol.setText(2,nf.format(marginData[i].getBilledBalance()));
						        item_symbol.setText(3,nf.format(marginData[i].getPendingOrdersBalance()));
						        item_symbol.setText(4,nf.format(marginData[i].getUnbilledBalance()));
						        item_symbol.setText(5,nf.format(marginData[i].getFutureBalance()));
						        item_symbol.setText(6,nf.format(marginData[i].getProvisionalBalance()));
						        item_symbol.setText(7,nf.format(marginData[i].getAvailableBalance()));						        
						        item_symbol.setText(8,nf.format(marginData[i].getBlockedBalance()));
						        
						        item_symbol.setText(9,pf.format(marginData[i].getCloseRate()));
					 	        item_symbol.setText(10,pf.format(marginData[i].getValue()));
					        	
					        	sumOfValue += marginData[i].getValue();
							}
						}
				        // Total row: columns 0 to 8 blank, label in column 9 and the summed value
				        // in column 10; it is added only when marginData is not null.
				        item_symbol = new TableItem(table, SWT.RIGHT); 
				        item_symbol.setBackground(content.getDisplay().getSystemColor(SWT.COLOR_WHITE));
				        item_symbol.setText(0,"");
				        item_symbol.setText(1,"");
				        item_symbol.setText(2,"");
				        item_symbol.setText(3,"");
				        item_symbol.setText(4,"");
				        item_symbol.setText(5,"");
				        item_symbol.setText(6,"");
				        item_symbol.setText(7,"");
				        item_symbol.setText(8,"");
				        
						item_symbol.setText(9,"Total Value");
					    item_symbol.setText(10,pf.format(sumOfValue));
					        
				       // Height grows with the row count, e.g. item height 20 and 10 rows give
				       // 20*10+250 = 450 pixels; the width comes from the content's preferred
				       // size.
				       sc.setMinSize(content.computeSize(SWT.DEFAULT,SWT.DEFAULT).x,table.getItemHeight()*marginData.length + 250);
					}
				}
			});		
		}
	}
	
    /**
     * Table.clearAll empties the cell contents but keeps the rows.
     */
    private void clearFields(){
		table.clearAll();
	}
	@Override
	public void setFocus() {
	}
	/**
	 * Called for every item added to either observed list, possibly off the UI thread, so the work
	 * runs through syncExec on the display thread. An ExposureResponse fills the view and
	 * re-enables both refresh controls, whatever client code it belongs to. A LoginConfirmation
	 * refreshes the client code and its enabled state when Resources.trnCode contains "OA02". Any
	 * other object is ignored.
	 */
	public void itemAdded(final Object o) {
		if(parent!=null && !parent.isDisposed()){
			parent.getDisplay().syncExec(new Runnable(){
				public void run() {
					if(o instanceof ExposureResponse){
						ExposureResponse mrp = (ExposureResponse) o;
						recieveMarginResponse(mrp);
						btnRefresh.setEnabled(true);
						refreshAction.setEnabled(true);
					}
					if(o instanceof LoginConfirmation){
						if (Resources.trnCode.contains("OA02")) {
				  	  		txtClientCode.setText(Resources.clientId);
				  			txtClientCode.setEnabled(!Resources.isClientType());
				  	  	}
					}
			    }
			});
		}
	}
	public void itemRemoved(Object arg0) {
	}
	private Label createLabel(Composite parent, String label) {
		Label temp = new Label(parent, SWT.NONE);
		temp.setText(label);
		return temp;
	}
	private Label createLabel(Composite parent, String label, GridData gridData, Font font) {
		Label temp = new Label(parent, SWT.NONE);
		temp.setFont(font);
		temp.setText(label);
		temp.setLayoutData(gridData);
		return temp;
	}
	/**
	 * Text fields start disabled and right-aligned; the summary fields are enabled again by their
	 * callers.
	 */
	private Text createText(Composite parent, GridData gridData) {
		Text temp = new Text(parent, SWT.BORDER | SWT.RIGHT);
		temp.setLayoutData(gridData);
		temp.setEnabled(false);
		return temp;
	}
	/**
	 * Assigned in createPartControl and shared by the bold labels and group titles.
	 */
	private Font font_bold;
	/**
	 * Removes the observers added in the constructor so the repository lists stop calling
	 * itemAdded for a disposed view.
	 */
	@Override
	public void dispose() {
		CorePlugin.getRepository().allReportList().removeCollectionObserver(this);
		CorePlugin.getRepository().miscMessagesList().removeCollectionObserver(this);
		super.dispose();
	}

	public void propertyChange(PropertyChangeEvent event) {
	}
	/**
	 * Formats Resources.systemDate with the pattern "dd MMM yyyy" and appends the server time
	 * after a colon separator; any exception, such as a null date, yields null instead of a
	 * string.
	 */
	public String getServerDateTime(){
    	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
    	try {
    		String d = simpleDateFormat.format(Resources.systemDate);
    		return "Date : "+d+"  :  "+ Resources.getServerTime();
		}catch (Exception e) {
			 return null;
		}
    }
}
