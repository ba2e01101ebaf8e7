/*
 * Lets a user choose a date range and a student, asks the server for that student's portfolio
 * rows, shows them in a table and saves them as an .xls workbook. The constructor registers the
 * view as an observer of the repository's miscellaneous message list, so the server reply arrives
 * later through itemAdded instead of as a return value. Fetch checks the filters and calls
 * requestPortfolioData. The reply is copied into dataList, which both the table and the Export
 * handler read. The fromDate and toDate fields are set only by the two calendar dialogs, and the
 * enabled states of Fetch, Clear and Export step through a cycle: fetch, then export or clear,
 * then fetch again. Column widths are kept in the plugin preference store across sessions.
 */
package pk.com.obbemex.tradingterminal.trading.views;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;

import pk.com.obbemex.messages.ImportUserResponse;
import pk.com.obbemex.messages.ProgramsRequest;
import pk.com.obbemex.messages.StudentPortfolioData;
import pk.com.obbemex.messages.StudentPortfolioRequest;
import pk.com.obbemex.messages.StudentPortfolioResponse;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.ICollectionObserver;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.ui.WidgetFactory;
import pk.com.obbemex.tradingterminal.core.ui.actions.ResizeColumnsAction;
import pk.com.obbemex.tradingterminal.core.util.CapitalTextListener;
import pk.com.obbemex.util.SaveFileDialog;

public class ExportPortfolioDataView extends ViewPart implements ICollectionObserver {

	/**
	 * Widgets are created in createPartControl and read by the listeners and by the response
	 * handler, so none of them may be used before the part control exists.
	 */
	Font font_bold;
	Combo cmbProgm, cmbClients;
	Text txtOpening, txtTo, txtFrom, txtUserId;
	Button btnFetch, btnClear, btnExport;

	/*
	 * Table to display the User data against each student
	 * 
	 */
	private Composite parent;
	private TableViewer viewer;
	Table table_acc = null;
	/**
	 * Column indexes. They are switch labels in the label provider, indexes into COLUMN_NAMES, and
	 * the cell positions written by createList and createHeadRow, so all four must keep the same
	 * order of 0 to 12.
	 */
	public static final int tradeDate = 0;
	public static final int clientCode = 1;
	public static final int symbol = 2;
	public static final int quantity = 3;
	public static final int costPerUnit = 4;
	public static final int totalCost = 5;
	public static final int currentPrice = 6;
	public static final int currentValue = 7;
	public static final int capGainLoss = 8;
	public static final int invResults = 9;
	public static final int retOnInvPerc = 10;
	public static final int pfWeightPerc = 11;
	public static final int actCostPerUnit = 12;

	// Set column names
	private static String[] COLUMN_NAMES = new String[] { "Trade Date", "Client Code", "Symbol", "Quantity",
			"Cost Per Unit", "Total Cost", "Current Price", "Current Value", "Cap Gain Loss", "Inv Result",
			"Ret On Inv %", "PF Weight %", "Act Cost Per Unit" };

	private static final int LABEL_WIDTH = 50;
	private static final int LABEL_HEIGHT = 20;
	private static final int TEXT_WIDTH_L = 195;
	private static final int TEXT_WIDTH = 100;
	private static final int TEXT_HEIGHT = 15;
	private static final int BUTTON_WIDTH = 100;
	private static final int BUTTON_HEIGHT = 22;
	private String[] lstProgram = null;

	/**
	 * Set only when a calendar dialog's OK accepts a date. Fetch refuses to send while either is
	 * null, and clear() leaves both as they are, so the next fetch reuses the last range.
	 */
	public Date toDate, fromDate;
	public String actProgram;
	protected Log logger = LogFactory.getLog(getClass());
	/**
	 * Holds the rows of the latest response. It is the viewer's input and the source for Export,
	 * so changing it changes both.
	 */
	List<StudentPortfolioData> dataList = new ArrayList<StudentPortfolioData>();

	public static final String VIEW_ID = "pk.com.obbemex.tradingterminal.trading.views.ExportPortfolioDataView";

	/**
	 * Stored value is each column width followed by ';', for example "120;90;" for two columns,
	 * and is read back in createColumns.
	 */
	public static final String PREFS_EXPORT_STUDENT_DATA_VIEW_COLUMNS_SIZE = "PREFS_EXPORT_STUDENT_DATA_VIEW_COLUMNS_SIZE";

	/**
	 * The registration must be matched by the removal in dispose, or the repository keeps calling
	 * a closed view.
	 */
	public ExportPortfolioDataView() {
		CorePlugin.getRepository().miscMessagesList().addCollectionObserver(this);
	}

	/**
	 * Runs on every column resize and rewrites the whole preference string from all current
	 * widths. One column changing still saves all thirteen.
	 */
	private ControlListener columnControlListener = new ControlAdapter() {
		public void controlResized(final ControlEvent e) {
			StringBuffer sizes = new StringBuffer();
			for (int i = 0; i < viewer.getTable().getColumnCount(); i++) {
				sizes.append(viewer.getTable().getColumn(i).getWidth() + ";");
			}
			CorePlugin.getDefault().getPreferenceStore()
					.setValue(PREFS_EXPORT_STUDENT_DATA_VIEW_COLUMNS_SIZE, sizes.toString());
		}
	};

	/**
	 * Keeps requestProgramsList from sending a second ProgramsRequest once one has gone out. It is
	 * reset to false when the server is found disconnected, so a later call tries again.
	 */
	private boolean programFetched = false;

	/**
	 * Empties the row list and clears the table's items. clearSelection on the date fields only
	 * removes the highlighted text, so their text stays. Only the student field is blanked.
	 */
	private void clear() {
		dataList.clear();
		table_acc.clearAll();
		viewer.refresh();
		txtFrom.clearSelection();
		txtTo.clearSelection();
		txtUserId.setText("");
	}

	/**
	 * Builds the layout top to bottom: a filter row, an action button row and then the table. All
	 * three sit in one composite inside a scrolled composite.
	 */
	public void createPartControl(Composite parent) {
		this.parent = parent;

		font_bold = WidgetFactory.font_registry.get("FONT_9_BOLD");
		GridData lblGridData = new GridData(LABEL_WIDTH, LABEL_HEIGHT);
		GridData txtGridData = new GridData(TEXT_WIDTH, TEXT_HEIGHT);
		GridData txtGridData_Cmb = new GridData(TEXT_WIDTH_L, TEXT_HEIGHT);
		GridData btnGridData = new GridData(BUTTON_WIDTH, BUTTON_HEIGHT);

		ScrolledComposite mainComposite = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		mainComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		GridLayout grid = new GridLayout();
		grid.marginTop = 10;
		mainComposite.setLayout(grid);
		Composite composite = new Composite(mainComposite, SWT.NONE);

		composite.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));
		composite.setLayout(new GridLayout(1, false));

		/*
		 * Main Group
		 */
		Group mainGroup = new Group(composite, SWT.SHADOW_ETCHED_IN);
		mainGroup.setText("");
		mainGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL, SWT.BEGINNING, false, false, 1, 1));
		mainGroup.setLayout(new GridLayout(1, true));

		/*
		 * Filter Group No 1
		 */
		Group grpFilter = new Group(mainGroup, SWT.NONE);
		grpFilter.setText("Student Filter");
		grpFilter.setFont(font_bold);
		// Ten columns so that the two date text and button pairs plus the Student label and text
		// all sit on a single row.
		GridLayout grplayout = new GridLayout(10, false);
		grpFilter.setLayout(grplayout);

		// From Date Filter
		txtFrom = createText(grpFilter, SWT.LEFT, txtGridData);
		// Disabled so the from date can be entered only through the calendar dialog and its
		// checks.
		txtFrom.setEnabled(false);

		Button setFromDate = new Button(grpFilter, SWT.PUSH);
		setFromDate.setText("From Date");
		setFromDate.setLayoutData(btnGridData);
		setFromDate.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				final Shell dialog = new Shell(Display.getDefault().getActiveShell());

				dialog.setLayout(new GridLayout(1, true));
				dialog.setActive();
				dialog.setText("Calendar");
				dialog.setLocation(520, 250);

				final DateTime calendar = new DateTime(dialog, SWT.CALENDAR | SWT.BORDER);
				// Captured as soon as the calendar is created, before the user clicks, so it is
				// the calendar's starting date. SWT months are zero-based, hence the +1. Fields
				// are not zero-padded, and the MM/dd/yyyy parser still accepts them.
				final String currentDate = (calendar.getMonth() + 1) + "/" + calendar.getDay() + "/"
						+ calendar.getYear();

				Label lblDash = new Label(dialog, SWT.NONE);
				Label lblDash1 = new Label(dialog, SWT.NONE);

				Button ok = new Button(dialog, SWT.PUSH);
				ok.setText("OK");
				ok.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
				ok.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						String dateString = (calendar.getMonth() + 1) + "/" + calendar.getDay() + "/"
								+ calendar.getYear();

						Date cDate = covertStringToDate(currentDate);
						Date sDate = covertStringToDate(dateString);

						// Date.compareTo returns only -1, 0 or 1, so the two tests together pass
						// only for -1. The chosen date must be strictly earlier than the
						// calendar's starting date. Picking that same day shows the message and
						// leaves the dialog open.
						if (sDate.compareTo(cDate) < 1 && sDate.compareTo(cDate) != 0) {
							txtFrom.setText(dateString);
							fromDate = sDate;
							dialog.close();
						} else {
							MessageDialog.openInformation(null, "Not Allowed",
									"From date filter is not allowed to the current date");
							txtFrom.setText("");
						}
					}
				});
				dialog.setDefaultButton(ok);
				dialog.pack();
				dialog.open();
			}
		});

		// To Date Filter
		txtTo = createText(grpFilter, SWT.LEFT, txtGridData);
		txtTo.setEnabled(false);

		Button setToDate = new Button(grpFilter, SWT.PUSH);
		setToDate.setText("To Date");
		setToDate.setLayoutData(btnGridData);
		setToDate.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				final Shell dialog = new Shell(Display.getDefault().getActiveShell());
				dialog.setLayout(new GridLayout(1, true));
				dialog.setActive();
				dialog.setText("Calendar");
				dialog.setLocation(520, 250);

				final DateTime calendar = new DateTime(dialog, SWT.CALENDAR | SWT.BORDER);
				final String currentDate = (calendar.getMonth() + 1) + "/" + calendar.getDay() + "/"
						+ calendar.getYear();

				Label lblDash = new Label(dialog, SWT.NONE);
				Label lblDash1 = new Label(dialog, SWT.NONE);

				Button ok = new Button(dialog, SWT.PUSH);
				ok.setText("OK");
				ok.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
				ok.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						String dateString = (calendar.getMonth() + 1) + "/" + calendar.getDay() + "/"
								+ calendar.getYear();

						Date cDate = covertStringToDate(currentDate);
						Date tDate = covertStringToDate(dateString);

						// a future date is not allowed
						if (tDate.compareTo(cDate) >= 1 && tDate.compareTo(cDate) != 0) {
							MessageDialog.openInformation(null, "Not Allowed",
									"Invalid date selection , To date filter less then the current date");
							txtTo.setText("");
						} else {
							// The to date needs a from date to compare with. Equal dates pass, so
							// a one-day range is allowed. Without a from date the dialog closes,
							// unlike the other rejections, which keep it open.
							if (fromDate != null) {
								if (tDate.compareTo(fromDate) >= 0) {

									txtTo.setText(dateString);
									toDate = tDate;
									dialog.close();
								} else {
									MessageDialog.openInformation(null, "Not Allowed",
											"Invalid date selection , To date filter must be greater then from date filter.");
									txtTo.setText("");
								}
							} else {
								MessageDialog.openInformation(null, "Information",
										"Please select from date filter first.");
								txtTo.setText("");
								dialog.close();
							}

						}
					}
				});
				dialog.setDefaultButton(ok);
				dialog.pack();
				dialog.open();
			}
		});

		createLabel(grpFilter, "Student", lblGridData);
		txtUserId = createText(grpFilter, SWT.LEFT, txtGridData);
		txtUserId.addVerifyListener(new CapitalTextListener());

		Group grpFilter2 = new Group(mainGroup, SWT.NONE);
		grpFilter2.setText("Actions");
		grpFilter2.setFont(font_bold);
		grpFilter2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		grpFilter2.setLayout(new GridLayout(3, true));

		btnFetch = createButton(grpFilter2, "Fetch", btnGridData);
		btnFetch.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				try {

					/* Check if gateway is still connected */
					if (!Resources.isServerConnected("", false, true)) {
						return;
					}

					String userId = txtUserId.getText();

					// All three filters are required. The student id must be non-empty, and both
					// dates must have been accepted by their dialogs.
					if (userId == null || "".equalsIgnoreCase(userId) || toDate == null || fromDate == null) {
						btnFetch.setEnabled(true);
						MessageDialog.openError(null, "Export Portfolio Detail", "Please Fill Filter Data Properly.");
						txtUserId.setFocus();
					} else {
						// Fetch stays disabled while a request is outstanding. It comes back on
						// when the reply has no rows, when Clear is pressed, or when sending
						// fails.
						btnFetch.setEnabled(false);
						requestPortfolioData(userId);
					}
				} catch (Exception ex) {
				}

			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		btnClear = createButton(grpFilter2, "Clear", btnGridData);
		btnExport = createButton(grpFilter2, "Export", btnGridData);
		// Export and Clear start disabled and are enabled only by a response that carries rows.
		btnExport.setEnabled(false);
		btnClear.setEnabled(false);
		btnClear.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Returns the buttons to their starting states, so a new fetch is needed before
				// the next export.
				clear();
				btnFetch.setEnabled(true);
				btnExport.setEnabled(false);
				btnClear.setEnabled(false);

			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		btnExport.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				try {

					// Export does nothing when there are no rows. The button is switched off while
					// the workbook is built and written.
					if (dataList != null && dataList.size() > 0) {
						btnExport.setEnabled(false);
						HSSFWorkbook workbook = new HSSFWorkbook();
						HSSFSheet sheet = workbook.createSheet("Student Portfolio Data");

						CellStyle cellstyle = workbook.createCellStyle();
						HSSFFont font = workbook.createFont();
						font.setFontName("Arial");
						font.setFontHeightInPoints((short) 11);
						font.setColor(IndexedColors.BLUE.getIndex());
						CellStyle headerStyle = workbook.createCellStyle();
						headerStyle.setFont(font);
						headerStyle.setAlignment(CellStyle.ALIGN_CENTER);

						// Row 0 is the header and data follows from row 1. Three rows of data, for
						// example, fill sheet rows 0 to 3.
						int rownum = 0;
						Row headRow = sheet.createRow(rownum++);
						createHeadRow(headerStyle, sheet, headRow);

						for (StudentPortfolioData stdObj : dataList) {
							Row row = sheet.createRow(rownum++);
							createList(stdObj, row);
						}

						Shell shell = getSite().getShell();
						SaveFileDialog saveFileDlgObj = new SaveFileDialog(shell);
						saveFileDlgObj.setFilterNames(new String[] { "Excel Files", "All Files (*.*)" });
						saveFileDlgObj.setFilterExtensions(new String[] { "*.xls", "*.*" });
						saveFileDlgObj.setFilterPath(System.getProperty("user.home") + "/Desktop");
						saveFileDlgObj.setFileName("PortfolioStudent_" + txtUserId.getText() + ".xls");
						// Cancel writes nothing and leaves Export on. The target path is rebuilt
						// from the chosen folder and file name, joined with '/'.
						if (saveFileDlgObj.open() == null) {
							btnExport.setEnabled(true);
							return;
						}

						String path = saveFileDlgObj.getFilterPath() + "/" + saveFileDlgObj.getFileName();
						FileOutputStream out = new FileOutputStream(new File(path));
						try {
							workbook.write(out);
						} finally {
							out.close();
						}

						// Re-enabled after a successful write. The catch below also re-enables it,
						// so a failed save does not leave Export off.
						btnExport.setEnabled(true);
						MessageDialog.openInformation(shell, "Success", "Data is export at this path " + path);
					}
				} catch (Exception ex) {
					btnExport.setEnabled(true);
					logger.error("", ex);
					MessageDialog.openError(null, "Export Portfolio Detail", "Data could not be exported.");

				}

			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		/*
		 * Stack for table
		 */

		createViewer(composite);

		/* Giving Adjust the scroll bar according to Screen Size */
		mainComposite.setContent(composite);
		mainComposite.setExpandHorizontal(true);
		mainComposite.setExpandVertical(true);
		// Sets the minimum to the content's natural size, so scroll bars appear when the view is
		// smaller than the filters plus table.
		mainComposite.setMinSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));

		IMenuManager manager = getViewSite().getActionBars().getMenuManager();
		// Adds a menu action to the view's menu, bound to the table built above.
		manager.add(new ResizeColumnsAction(table_acc));

	}

	/**
	 * Writes one data row. Cell positions 0 to 12 follow the column constants. The trade date is
	 * turned into text by string concatenation, so the sheet holds it as a string and not as a
	 * spreadsheet date.
	 */
	private static void createList(StudentPortfolioData stdObj, Row row) {

		Cell cell_13 = row.createCell(0);
		cell_13.setCellValue(stdObj.getTradeDate() + "");

		Cell cell_1 = row.createCell(1);
		cell_1.setCellValue(stdObj.getClient_code());

		Cell cell_2 = row.createCell(2);
		cell_2.setCellValue(stdObj.getSymbol());

		Cell cell_3 = row.createCell(3);
		cell_3.setCellValue(stdObj.getQuantity());

		Cell cell_4 = row.createCell(4);
		cell_4.setCellValue(stdObj.getCost_per_unit());

		Cell cell_5 = row.createCell(5);
		cell_5.setCellValue(stdObj.getTotal_cost());

		Cell cell_6 = row.createCell(6);
		cell_6.setCellValue(stdObj.getCurrent_price());

		Cell cell_7 = row.createCell(7);
		cell_7.setCellValue(stdObj.getCurrent_value());

		Cell cell_8 = row.createCell(8);
		cell_8.setCellValue(stdObj.getCap_gain_loss());

		Cell cell_9 = row.createCell(9);
		cell_9.setCellValue(stdObj.getInv_results());

		Cell cell_10 = row.createCell(10);
		cell_10.setCellValue(stdObj.getRet_on_inv_perc());

		Cell cell_11 = row.createCell(11);
		cell_11.setCellValue(stdObj.getPf_wght_perc());

		Cell cell_12 = row.createCell(12);
		cell_12.setCellValue(stdObj.getAct_cost_per_unit());

	}

	/**
	 * Header row is 30 points tall with the blue Arial style on every cell.
	 */
	private void createHeadRow(CellStyle headerStyle, HSSFSheet sheet, Row row) {

		row.setHeightInPoints(30);

		Cell cell_1 = row.createCell(0);
		cell_1.setCellValue(COLUMN_NAMES[0]);
		cell_1.setCellStyle(headerStyle);

		Cell cell_2 = row.createCell(1);
		cell_2.setCellValue(COLUMN_NAMES[1]);
		cell_2.setCellStyle(headerStyle);

		Cell cell_3 = row.createCell(2);
		cell_3.setCellValue(COLUMN_NAMES[2]);
		cell_3.setCellStyle(headerStyle);

		Cell cell_4 = row.createCell(3);
		cell_4.setCellValue(COLUMN_NAMES[3]);
		cell_4.setCellStyle(headerStyle);

		Cell cell_5 = row.createCell(4);
		cell_5.setCellValue(COLUMN_NAMES[4]);
		cell_5.setCellStyle(headerStyle);

		Cell cell_6 = row.createCell(5);
		cell_6.setCellValue(COLUMN_NAMES[5]);
		cell_6.setCellStyle(headerStyle);

		Cell cell_7 = row.createCell(6);
		cell_7.setCellValue(COLUMN_NAMES[6]);
		cell_7.setCellStyle(headerStyle);

		Cell cell_8 = row.createCell(7);
		cell_8.setCellValue(COLUMN_NAMES[7]);
		cell_8.setCellStyle(headerStyle);

		Cell cell_9 = row.createCell(8);
		cell_9.setCellValue(COLUMN_NAMES[8]);
		cell_9.setCellStyle(headerStyle);

		Cell cell_10 = row.createCell(9);
		cell_10.setCellValue(COLUMN_NAMES[9]);
		cell_10.setCellStyle(headerStyle);

		Cell cell_11 = row.createCell(10);
		cell_11.setCellValue(COLUMN_NAMES[10]);
		cell_11.setCellStyle(headerStyle);

		Cell cell_12 = row.createCell(11);
		cell_12.setCellValue(COLUMN_NAMES[11]);
		cell_12.setCellStyle(headerStyle);

		Cell cell_13 = row.createCell(12);
		cell_13.setCellValue(COLUMN_NAMES[12]);
		cell_13.setCellStyle(headerStyle);

		// POI column widths are in 1/256ths of a character, so 256 * 15 gives each of the thirteen
		// columns, 0 to 12, a width of 15 characters.
		for (int i = 0; i <= 12; i++) {
			sheet.setColumnWidth(i, 256 * 15);
		}

	}

	/**
	 * The viewer field is assigned before createColumns runs, because the column code and the
	 * resize listener read it.
	 */
	private void createViewer(Composite content2) {
		viewer = new TableViewer(content2,
				SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
		createColumns(content2, viewer);
		table_acc = viewer.getTable();
		table_acc.setHeaderVisible(true);
		table_acc.setLinesVisible(true);

		// Turns on the tooltip methods of each column's label provider. NO_RECREATE reuses one
		// tooltip window as the pointer moves.
		ColumnViewerToolTipSupport.enableFor(viewer, ToolTip.NO_RECREATE);

		// ArrayContentProvider turns the List passed to setInput into table rows, one
		// StudentPortfolioData per row.
		viewer.setContentProvider(new ArrayContentProvider());

		GridData lblTblGridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		viewer.getControl().setLayoutData(lblTblGridData);

	}

	private void createColumns(final Composite parent, final TableViewer viewer) {

		createTableViewerColumn(tradeDate);
		createTableViewerColumn(clientCode);
		createTableViewerColumn(symbol);
		createTableViewerColumn(quantity);
		createTableViewerColumn(costPerUnit);
		createTableViewerColumn(totalCost);
		createTableViewerColumn(currentPrice);
		createTableViewerColumn(currentValue);
		createTableViewerColumn(capGainLoss);
		createTableViewerColumn(invResults);
		createTableViewerColumn(retOnInvPerc);
		createTableViewerColumn(pfWeightPerc);
		createTableViewerColumn(actCostPerUnit);

		// Restores saved widths by position. With "120;90;" stored, columns 0 and 1 get 120 and 90
		// and the other eleven are packed. With nothing stored, split gives one empty string, so
		// every column is packed. A column that packs to 0 gets 100.
		final String[] sizes = CorePlugin.getDefault().getPreferenceStore()
				.getString(PREFS_EXPORT_STUDENT_DATA_VIEW_COLUMNS_SIZE).split(";");
		for (int i = 0; i < viewer.getTable().getColumnCount(); i++) {
			if (i < sizes.length && sizes[i].length() != 0) {
				viewer.getTable().getColumn(i).setWidth(Integer.parseInt(sizes[i]));
			} else {
				viewer.getTable().getColumn(i).pack();
				if (viewer.getTable().getColumn(i).getWidth() == 0)
					viewer.getTable().getColumn(i).setWidth(100);
			}
		}

		// On the GTK platform the last column is packed again after the saved widths are applied.
		if ("gtk".equals(SWT.getPlatform())) {
			viewer.getTable().getColumn(viewer.getTable().getColumnCount() - 1).pack();
		}

	}

	/**
	 * colNumber is fixed for each column when it is created, so dragging a column to a new place
	 * does not change which field it shows. Cells are right-aligned.
	 */
	private TableViewerColumn createTableViewerColumn(final int colNumber) {
		final TableViewerColumn viewerColumn = new TableViewerColumn(viewer, SWT.RIGHT);
		final TableColumn column = viewerColumn.getColumn();
		column.setText(COLUMN_NAMES[colNumber]);
		column.setResizable(true);
		column.setMoveable(true);
		column.addControlListener(columnControlListener);

		viewerColumn.setLabelProvider(new CellLabelProvider() {

			@Override
			public void update(ViewerCell cell) {
				switch (colNumber) {
				case tradeDate:
					// Numbers and the trade date are shown through string concatenation, while
					// client code and symbol are set as the strings themselves.
					cell.setText(((StudentPortfolioData) cell.getElement()).getTradeDate() + "");
					break;

				case clientCode:
					cell.setText(((StudentPortfolioData) cell.getElement()).getClient_code());
					break;

				case symbol:
					cell.setText(((StudentPortfolioData) cell.getElement()).getSymbol());
					break;

				case quantity:
					cell.setText(((StudentPortfolioData) cell.getElement()).getQuantity() + "");
					break;

				case costPerUnit:
					cell.setText(((StudentPortfolioData) cell.getElement()).getCost_per_unit() + "");
					break;

				case totalCost:
					cell.setText(((StudentPortfolioData) cell.getElement()).getTotal_cost() + "");
					break;

				case currentPrice:
					cell.setText(((StudentPortfolioData) cell.getElement()).getCurrent_price() + "");
					break;

				case currentValue:
					cell.setText(((StudentPortfolioData) cell.getElement()).getCurrent_value() + "");
					break;

				case capGainLoss:
					cell.setText(((StudentPortfolioData) cell.getElement()).getCap_gain_loss() + "");
					break;

				case invResults:
					cell.setText(((StudentPortfolioData) cell.getElement()).getInv_results() + "");
					break;

				case retOnInvPerc:
					cell.setText(((StudentPortfolioData) cell.getElement()).getRet_on_inv_perc() + "");
					break;

				case pfWeightPerc:
					cell.setText(((StudentPortfolioData) cell.getElement()).getPf_wght_perc() + "");
					break;

				case actCostPerUnit:
					cell.setText(((StudentPortfolioData) cell.getElement()).getAct_cost_per_unit() + "");
					break;

				default:
					break;
				}
			}

			// Every column shows the row's symbol as its tooltip, offset 5,5 from the pointer. It
			// appears after 100 ms and stays for 5000 ms.
			public String getToolTipText(Object element) {
				StudentPortfolioData sec = (StudentPortfolioData) element;
				return sec.getSymbol();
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

	public boolean fieldValidation() {
		return true;
	}

	/**
	 * Fills the program combo from Resources.progResponse and does nothing when that array is null
	 * or empty.
	 */
	public void showScreen() {
		if (Resources.progResponse == null || Resources.progResponse.length == 0) {
			return;
		}

		try {
			lstProgram = new String[Resources.progResponse.length];
			String[] traderCodes = new String[Resources.progResponse.length];
			String traderProgram = "";
			for (int i = 0; i < Resources.progResponse.length; i++) {
				lstProgram[i] = Resources.progResponse[i].getProgramName();
				traderCodes[i] = Resources.progResponse[i].getTraderCode();

				// For user type 3, picks the first program whose trader code equals the logged-in
				// trader id. Both are compared as integers, so "007" matches "7". A non-numeric
				// code throws, and the catch below prints it.
				if (Resources.userType == 3) {
					int traderCode = Integer.parseInt(traderCodes[i]);
					int loggedInTrader = Integer.parseInt(Resources.traderId);
					if (traderCode == loggedInTrader) {
						traderProgram = lstProgram[i];
						break;
					}
				}

			}

			cmbProgm.removeAll();

			// Type 3 sees only its own program and type 0 sees all of them. Any other type leaves
			// the combo empty before select(0).
			if (Resources.userType == 3) {
				cmbProgm.add(traderProgram);
			} else if (Resources.userType == 0) {
				for (int i = 0; i < lstProgram.length; i++) {
					cmbProgm.add(lstProgram[i]);
				}
			}
		}

		catch (Exception ex) {
			ex.printStackTrace();
		}
		cmbProgm.select(0);
	}

	private void requestProgramClients(String actProgram) {
	}

	/**
	 * Send request for fetching programs data against trader..
	 * 
	 */
	public void requestProgramsList() {

		try {
			if (programFetched) {
				return;
			}

			String traderCode = Resources.traderId;
			String userId = Resources.userId;
			// A ProgramsRequest carries the trader id and user id from Resources. The flag is set
			// only after writeData returns, so a write that throws leaves it false for a retry.
			if (Resources.isServerConnected("", false, true)) {
				// Send program request to server to fetch program data against
				// trader code...

				if (Resources.isServerConnected("", false, true)) {
					Resources.getServerLink("", false, true).writeData(new ProgramsRequest(traderCode, userId));
					programFetched = true;
				}

			} else {
				programFetched = false;

				logger.info("No Program Fetched, Because server is not connected");
			}
		} catch (Exception e) {
			System.out.println("requestUserListing():" + e);
			e.printStackTrace();
		}

	}

	/**
	 * Returns the trader code of the first program whose name equals the argument, or an empty
	 * string when none matches.
	 */
	private String getTraderCode(String program) {
		String traderCode = "";

		for (int i = 0; i < Resources.progResponse.length; i++) {
			String program1 = Resources.progResponse[i].getProgramName();
			if (program1.equals(program)) {
				traderCode = Resources.progResponse[i].getTraderCode();
				break;
			}
		}

		return traderCode;
	}

	private Label createLabel(Composite parent, String label, GridData gridData) {
		Label temp = new Label(parent, SWT.BEGINNING);
		temp.setText(label);
		temp.setLayoutData(gridData);
		return temp;
	}

	/**
	 * Every text is created enabled. The date fields are disabled by their callers afterwards.
	 */
	private Text createText(Composite parent, int allignment, GridData gridData) {
		Text temp = new Text(parent, SWT.BORDER | allignment);
		temp.setLayoutData(gridData);
		temp.setEnabled(true);
		return temp;
	}

	private Button createButton(Composite parent, String label, GridData gridData) {
		Button button = new Button(parent, SWT.NONE);
		button.setText(label);
		button.setLayoutData(gridData);
		return button;
	}

	/**
	 * Items are added in array order, so index i in the combo matches arrCombo[i].
	 */
	private Combo createCombo(Composite parent, String[] arrCombo, GridData gridData) {
		Combo cmbUserType = new Combo(parent, SWT.BORDER);

		for (int i = 0; i < arrCombo.length; i++) {
			cmbUserType.add(arrCombo[i]);
		}
		cmbUserType.setLayoutData(gridData);
		return cmbUserType;
	}

	/**
	 * Called by the repository's message list for every new message, possibly off the UI thread.
	 * Work is moved to the display thread with asyncExec, and a disposed view is skipped. Messages
	 * of any other type are ignored.
	 */
	public void itemAdded(final Object o) {
		if (parent != null && !parent.isDisposed()) {
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					if ((o instanceof ImportUserResponse)) {
						ImportUserResponse response = (ImportUserResponse) o;
						if (response.isUserImported()) {
							MessageDialog.openInformation(null, "User Creation", "New User has been created Successfully");
						} else {
							MessageDialog.openInformation(null, "User Creation",
									"User could not be created. " + response.getError());
						}
					} else if (o instanceof StudentPortfolioResponse) {
						StudentPortfolioResponse rsp = (StudentPortfolioResponse) o;
						// The response handler schedules its own asyncExec, so the table update
						// runs one more turn of the event loop later.
						recievePortfolioDetailResponse(rsp);
					}

				}
			});
		}
	}

	public void itemRemoved(Object o) {
	}

	@Override
	public void dispose() {
		CorePlugin.getRepository().miscMessagesList().removeCollectionObserver(this);
		super.dispose();
	}

	public void setFocus() {
	}

	/**
	 * Replaces the current rows with copies whose client code and symbol are upper-cased. In the
	 * constructor call the trade date comes last, unlike the column order.
	 */
	private void recievePortfolioDetailResponse(final StudentPortfolioResponse resp) {

		parent.getDisplay().asyncExec(new Runnable() {
			public void run() {
				table_acc.clearAll();
				dataList.clear();
				// A null or empty row array clears the table, shows a message and brings back
				// Fetch so another range can be tried.
				if (resp.getRows() != null && resp.getRows().length > 0) {
					for (int i = 0; i < resp.getRows().length; i++) {
						StudentPortfolioData temp = resp.getRows()[i];
						dataList.add(new StudentPortfolioData(temp.getClient_code().toUpperCase(),
								temp.getSymbol().toUpperCase(), temp.getQuantity(), temp.getCost_per_unit(),
								temp.getTotal_cost(), temp.getCurrent_price(), temp.getCurrent_value(),
								temp.getCap_gain_loss(), temp.getInv_results(), temp.getRet_on_inv_perc(),
								temp.getPf_wght_perc(), temp.getAct_cost_per_unit(), temp.getTradeDate()));
					}
					viewer.setInput(dataList);
					btnFetch.setEnabled(false);
					btnExport.setEnabled(true);
					btnClear.setEnabled(true);
				} else {
					MessageDialog.openInformation(null, "Information", "No Data Available To Export");
					btnFetch.setEnabled(true);
					btnExport.setEnabled(false);
					btnClear.setEnabled(false);
				}
			}
		});
	}

	/**
	 * Sends nothing when the server is not connected. Only user types 0 and 3 may request, and
	 * others get an error. The request carries the student id with the stored from and to dates.
	 */
	public void requestPortfolioData(String userId) {
		try {
			if (Resources.isServerConnected("", false, true)) {
				if (Resources.userType != 0 && Resources.userType != 3) {
					MessageDialog.openError(null, "Error", "Invalid user access!");
					btnFetch.setEnabled(true);
				} else {
					StudentPortfolioRequest request = new StudentPortfolioRequest(userId, fromDate, toDate);
					Resources.getServerLink("", false, true).writeData(request);
				}
			} else {
				btnFetch.setEnabled(true);
			}
		} catch (Exception e) {
			logger.error("", e);
			MessageDialog.openError(null, "Error", "No Request is sent for this client!");
			btnClear.setEnabled(true);
			btnFetch.setEnabled(true);
			btnExport.setEnabled(false);
		}
	}

	/**
	 * Convert String To Date
	 * 
	 * @param dateText
	 *            date in MM/dd/yyyy format
	 * @return the parsed date, or null if it cannot be parsed
	 */
	public Date covertStringToDate(String dateText) {
		// A new formatter is made on each call. Inputs here always come from the calendar dialogs
		// in month/day/year order.
		DateFormat df = new SimpleDateFormat("MM/dd/yyyy");
		Date date;
		try {
			date = df.parse(dateText);
			return date;
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
