package pk.com.obbemex.tradingterminal.trading.bloomBerg;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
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
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;

import pk.com.obbemex.messages.BBOriginalOrderRequest;
import pk.com.obbemex.messages.FIXLogMessage;
import pk.com.obbemex.messages.FIXLogMessageRequest;
import pk.com.obbemex.messages.MarginData;
import pk.com.obbemex.messages.MarginRequest;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.ICollectionObserver;
import pk.com.obbemex.tradingterminal.core.ObservableList;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.link.TCPLink;
import pk.com.obbemex.tradingterminal.core.notificationimpl.AnnouncementNotification;
import pk.com.obbemex.tradingterminal.core.ui.actions.ResizeColumnsAction;
import pk.com.obbemex.tradingterminal.trading.TradingPlugin;

public class BBFixLogMessages extends ViewPart
		implements IPropertyChangeListener, ICollectionObserver {

	public static final String VIEW_ID = "pk.com.obbemex.tradingterminal.trading.bloomBerg.BloombergFixLogMessages";

	private static final String[] COLUMN_NAMES = { "Time", "Direction", "Fix Message" };

	public final static int time = 0;

	public final static int direction = 1;

	public final static int fixMessage = 2;


	public static final String PREFS_FIXMESSAGE_COLUMNS 		= "BB_FIXMESSAGE_COLUMNS";
	public static final String PREFS_FIXMESSAGE_COLUMNS_SIZE 	= "BB_FIXMESSAGE_COLUMNS_SIZE";
	public static final String PREFS_SORT_COLUMN 				= "BB_FIXMESSAGE_SORT_COLUMN";
	public static final String PREFS_SORT_DIRECTION 			= "BB_FIXMESSAGE_SORT_DIRECTION";

	int sortColumn = 0;
	// 0 = ascending, 1 = descending
	int sortDirection = 1;

	static final int VIEW_WIDTH = 1370 ;
	static final int VIEW_HIEGHT = 100;

	private static final int TEXT_WIDTH  = 90;
	private static final int TEXT_HEIGHT =15;
	
	ArrayList <String> msgData 	=	new ArrayList<>();
	private 	TableViewer 	tableViewer;
	private     Table			tableFixLog;

	DateFormat df = CorePlugin.getDateFormat();
	DateFormat dfT = CorePlugin.getTimeFormat();

	MarginRequest rt = null;
	Composite parent;
	Composite composite;
	Text txtClientName;
	Text txtTraderName,txtTraderCode;

	String[] cashListData;
	Label dateLabel = null;
	Button inRadioButton;
	private Button outRadioButton;
	private Button allRadioButton;

	MarginData[] marginData;
	long sumOfValue;

	private Log logger = LogFactory.getLog(getClass());
	NumberFormat pf = CorePlugin.getPriceFormatter();
	NumberFormat nf = CorePlugin.getNumberFormatter();
	private BBFixLogFilter filter;
	
	private BBFixLogComparator comparator;
	private Color clrDirIn;
	private Color clrDirOut;
	private Font fontBold;
	

	String DIR_IN = "IN";
	String DIR_OUT = "OUT";
	String DIR_ALL = "ALL";
	private Action refreshAction;
	private Action copyTextAction;

	ControlListener columnControlListener = new ControlAdapter() {
		public void controlResized(ControlEvent e) {
			StringBuffer sizes = new StringBuffer();
			for (int i = 0; i < tableViewer.getTable().getColumnCount(); i++) {
				sizes.append(tableViewer.getTable().getColumn(i).getWidth() + ";");
			}

			CorePlugin.getDefault().getPreferenceStore().setValue(PREFS_FIXMESSAGE_COLUMNS_SIZE, sizes.toString());
		}
	};


	SelectionListener columnSelectionListener = new SelectionAdapter() {
		public void widgetSelected(SelectionEvent e) {
			int index = tableViewer.getTable().indexOf((TableColumn) e.widget);
			if (sortColumn == index) {
				sortDirection = (sortDirection == 0) ? 1 : 0;
			} else {
				sortColumn = index;
				sortDirection = 0;
			}

			IPreferenceStore prefs = CorePlugin.getDefault().getPreferenceStore();
			prefs.setValue(PREFS_SORT_COLUMN, sortColumn);
			prefs.setValue(PREFS_SORT_DIRECTION, sortDirection);

			tableViewer.getTable().setSortColumn(tableViewer.getTable().getColumn(sortColumn));
			tableViewer.getTable().setSortDirection(sortDirection == 0 ? SWT.UP : SWT.DOWN);
			
			comparator.setColumn(sortColumn);
			tableViewer.refresh();
		}
	};

	public void makeActions() {

		refreshAction = new Action() {
			public void run() {
				if (Resources.isServerConnected("", false, true)) 
					sendFixLogMessagesRequest(DIR_ALL);
			}
		};
		refreshAction.setText("Refresh");
		refreshAction.setToolTipText("Refresh");
		refreshAction.setImageDescriptor(TradingPlugin.getImageDescriptor("icons/etool16/refresh.gif"));
		refreshAction.setDisabledImageDescriptor(TradingPlugin.getImageDescriptor("icons/etool16/refresh.gif"));
		refreshAction.setEnabled(true);


		copyTextAction = new Action() {
			public void run() {
				List<FIXLogMessage> selectedFixMsgs 	= getSelectedMessages();
				if(selectedFixMsgs!=null)
				{

					FIXLogMessage selectedFixMsg 		= selectedFixMsgs.get(0);
					if(selectedFixMsg != null) {
						StringSelection  selection = new StringSelection(selectedFixMsg.getText());
						Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
						clipboard.setContents(selection, selection);
					}else {
						MessageDialog.openInformation(null, "Warning","NO! TEXT FOUND");
					}				
				}
				else
				{
					MessageDialog.openInformation(null, "Warning","EMPTY ROW SELECTED!");
				}
			}
		};	
		copyTextAction.setText("Copy");
		copyTextAction.setToolTipText("Copy");
		copyTextAction.setImageDescriptor(TradingPlugin.getImageDescriptor("icons/etool16/paste_special_edit.gif"));
		copyTextAction.setDisabledImageDescriptor(TradingPlugin.getImageDescriptor("icons/etool16/paste_special_edit.gif"));
		copyTextAction.setEnabled(true);
	}

	private void makeChildMenu() {

		MenuManager menuMgr = new MenuManager("#popupMenu", "popupMenu");
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager mgr) {
				mgr.add(new Separator("top"));
				mgr.add(copyTextAction);
				mgr.add(new Separator("additions"));
			}
		});

		tableViewer.getTable().setMenu(menuMgr.createContextMenu(tableViewer.getTable()));
		getSite().registerContextMenu(menuMgr, getSite().getSelectionProvider());
	}

	private void contributeToActionBars() {
		IMenuManager manager = getViewSite().getActionBars().getMenuManager();
		manager.add(new Separator("top"));
		manager.add(new ResizeColumnsAction(tableViewer.getTable()));
		manager.add(new Separator("group0"));
		manager.add(new Separator("group1"));
		manager.add(new Separator("group2"));
		manager.add(new Separator("group3"));
		manager.add(new Separator("group4"));
		manager.add(new Separator("group5"));
		manager.add(new Separator("additions"));
		manager.add(new Separator("bottom"));


		IToolBarManager manager2 = getViewSite().getActionBars().getToolBarManager();
		manager2.add(new Separator("top"));
		manager2.add(refreshAction);
		manager2.add(new Separator("group0"));
		manager2.add(new Separator("group1"));
		manager2.add(new Separator("group2"));
		manager2.add(new Separator("group3"));
		manager2.add(new Separator("group4"));
		manager2.add(new Separator("group5"));
		manager2.add(new Separator("additions"));
		manager2.add(new Separator("bottom"));



	}

	/**
	 * Create contents of the fix log view.
	 * 
	 * @param parent
	 */
	public void createPartControl(Composite parent) {
		
		this.parent = parent;

		parent.getDisplay().asyncExec(new Runnable() {
			public void run() {
				sendFixLogMessagesRequest(DIR_ALL);
			}
		});

		clrDirOut = new Color(parent.getDisplay(), 109,    4, 4);
		clrDirIn  = new Color(parent.getDisplay(),  20,   47, 86);
		fontBold  = new Font(parent.getDisplay(), "Arial", 9, SWT.BOLD);
		composite = new Composite(parent, SWT.NULL);
		composite.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		composite.setLayout(new GridLayout(1, false));


		Group gpSummary = new Group(composite, 1);
		gpSummary.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false, false));
		gpSummary.setLayout(new GridLayout(6, true));
		gpSummary.setText("Filter");
		gpSummary.setFont(fontBold);

		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.FILL).span(3, 1).grab(true, false).applyTo(gpSummary);
		gpSummary.setText("Filter");
		gpSummary.setFont(fontBold);

		inRadioButton = new Button(gpSummary, SWT.RADIO);
		inRadioButton.setText(DIR_IN);
		inRadioButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent theEvent) {
				if (inRadioButton.getSelection()) {
					filter.setSearchText("", DIR_IN, "");
					tableViewer.refresh();
				}
			}
		});

		outRadioButton = new Button(gpSummary, SWT.RADIO);
		outRadioButton.setText(DIR_OUT);
		outRadioButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent theEvent) {
				if (outRadioButton.getSelection()) {
					filter.setSearchText("", DIR_OUT, "");
					tableViewer.refresh();
				}
			}
		});

		allRadioButton = new Button(gpSummary, SWT.RADIO);
		allRadioButton.setText(DIR_ALL);
		allRadioButton.setSelection(true);
		allRadioButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent theEvent) {
				if (allRadioButton.getSelection()) {
					filter.setSearchText("", "", "");
					tableViewer.refresh();
				}
			}
		});

		createViewer(composite);
		tableViewer.setComparator(comparator = new BBFixLogComparator());
		tableViewer.addFilter(filter = new BBFixLogFilter());

		IPreferenceStore prefs = CorePlugin.getDefault().getPreferenceStore();
		prefs.setDefault(PREFS_SORT_COLUMN, sortColumn);
		prefs.setDefault(PREFS_SORT_DIRECTION, sortDirection);

		sortColumn 		= prefs.getInt(PREFS_SORT_COLUMN);
		sortDirection 	= prefs.getInt(PREFS_SORT_DIRECTION);

		tableViewer.getTable().setSortColumn(tableViewer.getTable().getColumn(sortColumn));
		tableViewer.getTable().setSortDirection(sortDirection == 0 ? SWT.UP : SWT.DOWN);
		comparator.setColumn(sortColumn);

		parent.getDisplay().asyncExec(new Runnable() {
			public void run() {
				if (tableViewer != null && CorePlugin.getRepository() != null
						&& CorePlugin.getRepository().allBBFixLogMsgs()!= null) {
				ObservableList observableList = CorePlugin.getRepository().allBBFixLogMsgs();
				tableViewer.setInput(observableList);
				}		
			}
		});

		tableViewer.addDoubleClickListener(new IDoubleClickListener()
		{
			public void doubleClick(DoubleClickEvent event) 
			{
				try {
					IStructuredSelection selection = (IStructuredSelection) event.getSelection();
					Object firstElement = (Object) selection
							.getFirstElement();
					FIXLogMessage selectedFixMsg 	= (FIXLogMessage) firstElement;

					if(selectedFixMsg ==null) 
						return;

					String msgSelected = selectedFixMsg.getText();
					if(msgSelected == null)
					{
						MessageDialog.openError(getViewSite().getShell(), "Invalid Results", "No Sequence ID Found In message");
					}
					else
					{
						// FIX fields are separated by SOH; tag 11 = ClOrdID, tag 41 = OrigClOrdID
						String[] values = msgSelected.split("\u0001");
						String exchSeq 	= null;
						String	exchSeqId 	= null;
						for(String item:values)
						{
							if(item.startsWith("11="))
							{
								exchSeq =  item;
								exchSeq = exchSeq.substring(3);
							}
							else if(item.startsWith("41="))
							{
								exchSeqId =  item;
								exchSeqId = exchSeqId.substring(3);
							}
						}

						if(exchSeqId != null &&  exchSeq != null
								)
						{
							sendOriginalOrderFilterRequest(exchSeqId,exchSeq);
							AnnouncementNotification announcementNotification = new AnnouncementNotification(
									"Fix Log Message Request Has Been Sent!");
							CorePlugin.getDefault().triggerNofication(announcementNotification);      
						}
						else
						{
							MessageDialog.openInformation(null, "Invalid Data","Exchange Sequence Or Exchange ID Is Not Available!");
						}
					}
				} catch (Exception e) 
				{
					e.printStackTrace();
				}				
			}
		});

		makeActions();
		contributeToActionBars();
		makeChildMenu();
	}

	private void createViewer(Composite content) {

		tableViewer = new TableViewer(content, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION| SWT.BORDER);
		createColumns(content, tableViewer);
		tableFixLog = tableViewer.getTable();

		tableFixLog.setHeaderVisible(true);
		tableFixLog.setLinesVisible(true);
		tableFixLog.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL));

		ColumnViewerToolTipSupport.enableFor(tableViewer, ToolTip.NO_RECREATE);
		tableViewer.setContentProvider(new ArrayContentProvider());

	}

	private void createColumns(final Composite parent,	final TableViewer viewer) {

		for (int i = 0; i < COLUMN_NAMES.length; i++) {
			final int colIndex = i;
			TableViewerColumn column = createTableViewerColumn(COLUMN_NAMES[i], i);
			switch (colIndex) 
			{
			case time: // "Time",
			{
				column.setLabelProvider(new StyledCellLabelProvider() {
					public String getToolTipText(Object element) {
						FIXLogMessage fixMsg = (FIXLogMessage) element;
						String temp = "";
						temp += (fixMsg.getTime() != null) ? fixMsg.getTime() : "";
						return temp;
					}
					public void update(ViewerCell cell) {
						FIXLogMessage fixMsg = (FIXLogMessage) cell.getElement();
						cell.setText("" +fixMsg.getTime());
						super.update(cell);
					}
				});
			}
			break;
			case direction: // "Direction",
			{
				column.setLabelProvider(new StyledCellLabelProvider() {

					public String getToolTipText(Object element) {
						FIXLogMessage fixMsg = (FIXLogMessage) element;
						String temp = "";
						temp += (fixMsg.getDirection() != null) ? fixMsg.getDirection(): "";
						return temp;
					}

					public void update(ViewerCell cell) {
						FIXLogMessage fixMsg = (FIXLogMessage) cell.getElement();
						String cellText 	 = fixMsg.getDirection();
						cell.setText(cellText);
						cell.setFont(fontBold);
						if(fixMsg.getDirection().equalsIgnoreCase(DIR_IN))
							cell.setForeground(clrDirIn);
						else if(fixMsg.getDirection().equalsIgnoreCase(DIR_OUT))
							cell.setForeground(clrDirOut);
						super.update(cell);
					}
				});
			}
			break;
			case 2: // "Fix Message
			{
				column.setLabelProvider(new StyledCellLabelProvider() {

					public String getToolTipText(Object element) {
						FIXLogMessage fixMsg = (FIXLogMessage) element;
						String temp = "";
						temp += (fixMsg.getText() != null) ? fixMsg.getText(): "";
						return temp;
					}

					public void update(ViewerCell cell) {
						FIXLogMessage fixMsg = (FIXLogMessage) cell.getElement();
						String cellText = fixMsg.getText();
						cell.setText(cellText);
						super.update(cell);
					}
				});
			}
			break;

			}
		}

		String[] sizes = CorePlugin.getDefault().getPreferenceStore().getString(PREFS_FIXMESSAGE_COLUMNS_SIZE).split(";");
		for (int i = 0; i < viewer.getTable().getColumnCount(); i++) {
			if (i < sizes.length && sizes[i].length() != 0) {
				viewer.getTable().getColumn(i).setWidth(Integer.parseInt(sizes[i]));
			} else {
				viewer.getTable().getColumn(i).pack();
				if (viewer.getTable().getColumn(i).getWidth() == 0)
					viewer.getTable().getColumn(i).setWidth(100);
			}
		}

		if ("gtk".equals(SWT.getPlatform()))
			viewer.getTable().getColumn(viewer.getTable().getColumnCount() - 1).pack();

		if (sortColumn >= 0 && sortColumn < viewer.getTable().getColumnCount()) {
			viewer.getTable().setSortColumn(viewer.getTable().getColumn(sortColumn));
			viewer.getTable().setSortDirection(sortDirection == 0 ? SWT.UP : SWT.DOWN);
		} else {
			viewer.getTable().setSortColumn(null);
			sortColumn = -1;
			sortDirection = 0;
		}
	}
	private TableViewerColumn createTableViewerColumn(String colHead, int colIndex) 
	{
		final TableViewerColumn viewerColumn 	= new TableViewerColumn(tableViewer, SWT.RIGHT);
		final TableColumn column 				= viewerColumn.getColumn();
		column.setText(colHead);
		column.setResizable(true);
		column.setMoveable(true);
		column.addSelectionListener(columnSelectionListener);
		column.addControlListener(columnControlListener);
		viewerColumn.setLabelProvider(new CellLabelProvider() {
			public void update(final ViewerCell cell) {
				switch (colIndex) {
				case time:{
					FIXLogMessage fixMsg = (FIXLogMessage) cell.getElement();
					cell.setText(""+fixMsg.getTime());
					break;
				}
				case direction: {	
					FIXLogMessage fixMsg = (FIXLogMessage) cell.getElement();
					cell.setText(fixMsg.getDirection());
					break;
				}
				case fixMessage: {			
					FIXLogMessage fixMsg = (FIXLogMessage) cell.getElement();
					cell.setText(fixMsg.getText());
					break;
				}

				}
			}

			public String getToolTipText(Object element) {
				FIXLogMessage obj = (FIXLogMessage) element;
				return String.valueOf(obj.getText());
			}
			public Point getToolTipShift(Object object) {
				return new Point(5, 5);
			}
			public int getToolTipDisplayDelayTime(Object object) {
				return 100;
			}
			public int getToolTipTimeDisplayed(Object object) {
				return 5000;
			}
		});
		return viewerColumn;

	}

	public BBFixLogMessages() {
		CorePlugin.getRepository().allBBFixLogMsgs().addCollectionObserver(this);
	}

	protected TableColumn createTableColumn(Table table, int style, String title, int size) {

		TableColumn column = new TableColumn(table, style);
		column.setText(title);
		column.setResizable(true);
		column.setWidth(size);

		return column;

	}

	protected void sendFixLogMessagesRequest(String val) {
		try {

			FIXLogMessageRequest req =null;

			if(val==DIR_IN)
			{
				req = new FIXLogMessageRequest("IN");
			}
			else if(val==DIR_OUT)
			{
				req = new FIXLogMessageRequest("OUT");
			}
			else
			{
				req = new FIXLogMessageRequest("%");
			}
			try {
				TCPLink link = Resources.getServerLink(Resources.traderId, true, false);
				if (link != null && link.writeData(req)) 
					logger.info("Sending Fix log Message request ");

			} catch (Exception e) {
				CorePlugin.logException(e);
			}

		} catch (Exception e) {
			logger.error("", e);
		}
	}

	protected void sendOriginalOrderFilterRequest(String exchSeqId,String exchSeq) {
		try {
			BBOriginalOrderRequest req 	= null;
			if(exchSeqId !=null){
				req = new BBOriginalOrderRequest();
				req.setExchSeqId(exchSeqId);
				if(exchSeq != null)
					req.setExtExchSeq(exchSeq);
				else
					req.setExtExchSeq("");
			}
			try {
				TCPLink link = Resources.getServerLink(Resources.traderId, true, false);
				if (link.writeData(req)) { 
					logger.info("Sending Manual Order Request Get Description");
				}
			} catch (Exception e) {
				CorePlugin.logException(e);
			}

		} catch (Exception e) {
			logger.error("", e);
		}
	}

	public void itemAdded(final Object o) {

		if (parent == null)
			return;
		parent.getDisplay().asyncExec(new Runnable() {
			public void run() {
				if (o instanceof FIXLogMessage) {
					FIXLogMessage fixMsg = (FIXLogMessage) o;
					tableViewer.refresh();
					tableViewer.add(fixMsg);
					tableViewer.refresh();
				}


			}
		});
	}
	public void itemRemoved(Object o) {
	}

	public void setFocus() {
	}

	private String getColumn(Event e) {
		Point p = new Point(e.x, e.y);
		TableItem item = tableFixLog.getItem(p);
		if (item != null) {
			for (int i = 0; i < tableFixLog.getColumnCount(); i++) {
				Rectangle rect = item.getBounds(i);
				if (rect.contains(p)) {
					TableColumn column = tableFixLog.getColumn(i);
					return column.getText();
				}
			}
		}
		return null;
	}

	public String[] getSelection() {

		msgData.clear();
		if (tableFixLog != null) {

			int[] selection = tableFixLog.getSelectionIndices();
			for (int i = 0; i < selection.length; i++) {
				TableItem item = tableFixLog.getItem(selection[i]);
				msgData.add(((FIXLogMessage) item.getData()).getText());
			}
		}
		return msgData.toArray(new String[msgData.size()]);
	}

	public void dispose() {
		fontBold.dispose();
		clrDirIn.dispose();
		clrDirOut.dispose();
		
		CorePlugin.getRepository().allBBFixLogMsgs().removeCollectionObserver(this);
		super.dispose();
	}

	public void	propertyChange(PropertyChangeEvent event) {

	}

	public void populateChild() {
		tableFixLog.getDisplay().asyncExec(new Runnable() {
			public void run() {
			}
		});

	}

	public String getServerDateTime(){
		SimpleDateFormat format 	= new SimpleDateFormat("dd MMM yyyy");
		String d;
		try 
		{
			d = format.format(Resources.systemDate);
			return "Date : "+d+"  :  "+Resources.getServerTime();
		}
		catch (Exception e) 
		{
			return null;
		} 
	}
	/**
	 * 
	 * Method  :	getSelectedMessages(){
	 * Remarks :	get selected fix log messages 
	 *
	 * @return the selected messages, or null if nothing is selected
	 */
	private List<FIXLogMessage> getSelectedMessages(){
		List<FIXLogMessage> msgs = null;
		if(tableViewer != null){
			IStructuredSelection selection  = (IStructuredSelection) tableViewer.getSelection();
			if(!selection.isEmpty()){	
				msgs 			= selection.toList();
			}
		}
		return msgs;
	}
}
