/*
 * Builds a scrollable dashboard with a two-line header and twelve tiles laid out in a four-column
 * grid, each tile holding a caption and a value label whose value starts empty. The constructor
 * registers the view as an observer of the repository's miscellaneous messages list. Once the
 * widgets exist, createPartControl queues a HousePerformanceRequest to the server. itemAdded moves
 * each notification onto the UI thread and passes HousePerformanceResponse objects to updateForm.
 * dispose unregisters the observer and frees the colours the view created; the fonts come from a
 * shared registry and are not freed here.
 */
package pk.com.obbemex.tradingterminal.trading.views;

import java.text.NumberFormat;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.part.ViewPart;

import pk.com.obbemex.messages.HousePerformanceRequest;
import pk.com.obbemex.messages.HousePerformanceResponse;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.ICollectionObserver;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.ui.WidgetFactory;

/**
 * A workbench view that also receives collection notifications, so its callbacks can run on
 * threads other than the UI thread.
 */
public class TargetSaleView extends ViewPart implements ICollectionObserver {

	/**
	 * Equals the fully qualified class name and is the id under which the workbench opens this
	 * view.
	 */
	public static final String VIEW_ID = "pk.com.obbemex.tradingterminal.trading.views.TargetSaleView";
	private Table table;
	private Composite parent;
	
	/**
	 * Fetched when the view object is constructed, before any widget exists.
	 */
	private NumberFormat numberFormatter = CorePlugin.getPriceFormatterLong();
	/**
	 * These public colours stay null until createPartControl runs, and dispose releases them.
	 */
	public Color alert_danger_fg;
	public Color alert_success_fg;
	public Color color_camel_bg;
	public Color color_gray_fg;
	public Color color_light_gray_fg;
	public Color alert_primary_fg;
	
	/**
	 * Fonts are looked up in WidgetFactory.font_registry, and dispose does not release them.
	 */
	private Font font_normal_16;
	private Font font_bold_36;
	
	/**
	 * Each tile pairs a head label holding the caption with a sub-head label holding the value;
	 * every sub-head is created with empty text.
	 */
	private Label lblHeadTargetVolume;
	private Label lblSubHeadTargetVolume;
	private Label  lblHeadRemainingVolume;
	private Label  lblSubHeadRemainingVolume;
	private Label  lblHeadFutureVolume;
	private Label  lblSubHeadFutureVolume;
	private Label  lblHeadRegularVolume;
	private Label  lblSubHeadRegularVolume;
	
	private Label lblHeadTotalDayVolume;
	private Label lblSubHeadTotalDayVolume;
	private Label lblHeadTotalTrades;
	private Label lblSubHeadTotalTrades;
	private Label lblHeadLastMonthTargetRecord;
	private Label lblSubHeadLastMonthTargetRecord;
	private Label lblHeadBestTraderWeek;
	private Label lblSubHeadBestTraderWeek;
	
	
	private Label lblHeadBestBranchWeek;
	private Label lblSubHeadBestBranchWeek;
	private Label lblHeadBestTraderMonth;
	private Label lblSubHeadBestTraderMonth;
	private Label lblHeadBestBranchMonth;
	private Label lblSubHeadBestBranchMonth;
	/**
	 * Only the value label of the active users tile is kept, because its caption label is created
	 * without storing a reference.
	 */
	private Label lblSubHeadActiveUsers;
	
	private Color alert_primary_fg2;
	
	
	private Color color_red_bg;
	private Color color_white_fg;
	private Label lblHeading;
	private Label lblSubHeading;
	private Font font_normal_24;
	private ScrolledComposite sc;
	
	private Color color_camel_dark_fg;
	/**
	 * Registration happens before createPartControl sets parent, so a notification that arrives
	 * earlier makes itemAdded throw on the null parent; the catch there drops that message.
	 */
	public TargetSaleView() {
		CorePlugin.getRepository().miscMessagesList().addCollectionObserver(this);
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize
	 * it.
	 */
	public void createPartControl(Composite parent) {
		this.parent = parent;
		// A single column lets the scrolled composite take the whole view.
		this.parent.setLayout(new GridLayout(1, false));

		// The scrolled composite gets its content and minimum size only at the end of this method,
		// after every tile exists.
		this.sc = new ScrolledComposite(parent, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		sc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		

		// Each colour made with new Color is owned by this view and must be disposed in dispose.
		alert_primary_fg = new Color(null, 228,216,46);
		alert_primary_fg2 = new Color(null, 171,224,236);
		alert_success_fg = new Color(null, 16,97,16);
		alert_danger_fg = new Color(null, 176,15,20);
		color_white_fg = new Color(null, 255,255,255);
		color_camel_bg = new Color(null, 202, 153, 74);
		color_camel_dark_fg = new Color(null, 90,59,0);
		
		// It has the same RGB values as alert_danger_fg but is a separate object, and each is
		// disposed on its own.
		color_red_bg = new Color(null, 176,15,20);
		
		color_gray_fg = new Color(null, 51,51,51);
		
		// The three keys must exist in the shared font registry for the header and tile labels to
		// get their fonts.
		font_normal_16 = WidgetFactory.font_registry.get("FONT_16_NORMAL");
		font_bold_36 = WidgetFactory.font_registry.get("FONT_36_BOLD");
		font_normal_24 = WidgetFactory.font_registry.get("FONT_24_NORMAL");
		
		
		
		// The header and all twelve tile composites share this one layout instance, each stacking
		// its labels in one column.
		GridLayout layout1Elem = new GridLayout(1, false);
		
		
		
		
		
		// Both heading lines use copies of this 800x50 cell, and the header composite spans all four
		// columns.
		GridData  txtGridDataHead = new GridData(SWT.CENTER, SWT.CENTER, false, false);
		txtGridDataHead.heightHint = 50;
		txtGridDataHead.widthHint = 800;
		
		// Unlike the tile and label data, this instance is attached directly because only the
		// header uses it.
		GridData gridDataHead = new GridData(SWT.CENTER, SWT.CENTER, false, false);
		gridDataHead.horizontalSpan = 4;
		
		// Each of the twelve tiles gets its own copy of this GridData, so changing a field here
		// changes every tile. For example, 4 tiles of 300 give at least 1200 pixels of width, and
		// 3 rows of 200 give 600 pixels of height before spacing.
		GridData gridDataDivs = new GridData(SWT.CENTER, SWT.CENTER, false, false);
		gridDataDivs.widthHint = 300;
		gridDataDivs.heightHint = 200;
		
		
		
		// Head labels sit at the bottom of their cell and sub-head labels at the top. Both grab
		// space, so each pair meets at the tile's vertical centre. Every head label gets a copy of
		// this instance.
		GridData lblCenterHead = new GridData(SWT.CENTER, SWT.BOTTOM, true, true);		
		lblCenterHead.widthHint = 250;
		
		
		// Sub-head cells hang from the top of their half of the tile, directly below the caption.
		GridData lblCenterSubHead = new GridData(SWT.CENTER, SWT.TOP, true, true);
		lblCenterSubHead.widthHint = 250;	
		
		
		Composite mainComposite = new Composite(this.sc, SWT.FILL);
		mainComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		// The header fills row one across all four columns, and the tiles then fill three rows of
		// four in creation order.
		GridLayout mainLayout = new GridLayout(4, false);
		mainComposite.setLayout(mainLayout);
		mainComposite.setBackground(color_red_bg);
		
		Composite subCompositeHead = new Composite(mainComposite, SWT.FILL);
		subCompositeHead.setLayoutData(gridDataHead);
		subCompositeHead.setLayout(layout1Elem);
		
		subCompositeHead.setBackground(color_red_bg);
		
		
		// Creation order alone sets each tile's place: the 1_x tiles form the first row of tiles,
		// 2_x the second and 3_x the third, left to right.
		Composite subComposite_1_1 = new Composite(mainComposite, SWT.FILL);
		subComposite_1_1.setLayoutData(GridDataFactory.copyData(gridDataDivs));
		subComposite_1_1.setLayout(layout1Elem);
		
		subComposite_1_1.setBackground(color_camel_bg);
		
		
		
		Composite subComposite_1_2 = new Composite(mainComposite, SWT.FILL);
		subComposite_1_2.setLayoutData(GridDataFactory.copyData(gridDataDivs));
		subComposite_1_2.setLayout(layout1Elem);
		
		subComposite_1_2.setBackground(color_camel_bg);
		
		
		Composite subComposite_1_3 = new Composite(mainComposite, SWT.FILL);
		subComposite_1_3.setLayoutData(GridDataFactory.copyData(gridDataDivs));
		subComposite_1_3.setLayout(layout1Elem);
		
		subComposite_1_3.setBackground(color_camel_bg);
		
		
		Composite subComposite_1_4 = new Composite(mainComposite, SWT.FILL);
		subComposite_1_4.setLayoutData(GridDataFactory.copyData(gridDataDivs));
		subComposite_1_4.setLayout(layout1Elem);
		
		subComposite_1_4.setBackground(color_camel_bg);
		
		
		
		
		Composite subComposite_2_1 = new Composite(mainComposite, SWT.FILL);
		subComposite_2_1.setLayoutData(GridDataFactory.copyData(gridDataDivs));
		subComposite_2_1.setLayout(layout1Elem);
		
		subComposite_2_1.setBackground(color_camel_bg);
		
		
		Composite subComposite_2_2 = new Composite(mainComposite, SWT.FILL);
		subComposite_2_2.setLayoutData(GridDataFactory.copyData(gridDataDivs));
		subComposite_2_2.setLayout(layout1Elem);
		
		
		subComposite_2_2.setBackground(color_camel_bg);
		
		Composite subComposite_2_3 = new Composite(mainComposite, SWT.FILL);
		subComposite_2_3.setLayoutData(GridDataFactory.copyData(gridDataDivs));
		subComposite_2_3.setLayout(layout1Elem);
		
		
		
		subComposite_2_3.setBackground(color_camel_bg);
		
		Composite subComposite_2_4 = new Composite(mainComposite, SWT.FILL);
		subComposite_2_4.setLayoutData(GridDataFactory.copyData(gridDataDivs));
		subComposite_2_4.setLayout(layout1Elem);
				
		
		
		subComposite_2_4.setBackground(color_camel_bg);
		
		
		
		
		Composite subComposite_3_1 = new Composite(mainComposite, SWT.FILL);
		subComposite_3_1.setLayoutData(GridDataFactory.copyData(gridDataDivs));
		subComposite_3_1.setLayout(layout1Elem);
				
		
		
		subComposite_3_1.setBackground(color_camel_bg);
		
		
		
		Composite subComposite_3_2 = new Composite(mainComposite, SWT.FILL);
		subComposite_3_2.setLayoutData(GridDataFactory.copyData(gridDataDivs));
		subComposite_3_2.setLayout(layout1Elem);
				
		
		subComposite_3_2.setBackground(color_camel_bg);
		
		
		Composite subComposite_3_3 = new Composite(mainComposite, SWT.FILL);
		subComposite_3_3.setLayoutData(GridDataFactory.copyData(gridDataDivs));
		subComposite_3_3.setLayout(layout1Elem);
		
	
		
		
		subComposite_3_3.setBackground(color_camel_bg);
		
		
		Composite subComposite_3_4 = new Composite(mainComposite, SWT.FILL);
		subComposite_3_4.setLayoutData(GridDataFactory.copyData(gridDataDivs));
		subComposite_3_4.setLayout(layout1Elem);
		subComposite_3_4.setBackground(color_camel_bg);
		
		
		
			
		// Both header lines use the red background on the label as well as on its composite, so no
		// other colour shows behind the text.
		lblHeading = new Label(subCompositeHead, SWT.CENTER);
		lblHeading.setLayoutData(GridDataFactory.copyData(txtGridDataHead));
		lblHeading.setFont(font_bold_36);
		lblHeading.setText("NORTHWIND TRADING HOUSE");
		lblHeading.setBackground(color_red_bg);
		lblHeading.setForeground(color_white_fg);

		lblSubHeading = new Label(subCompositeHead, SWT.CENTER);
		lblSubHeading.setLayoutData(GridDataFactory.copyData(txtGridDataHead));
		lblSubHeading.setFont(font_normal_24);
		lblSubHeading.setText("TARGET SALE DASHBOARD");
		lblSubHeading.setBackground(color_red_bg);
		lblSubHeading.setForeground(color_white_fg);
		
		// The head label is created before the sub-head label, which puts the caption above the
		// value in the one-column tile.
		lblHeadTargetVolume = createHeadLabel(subComposite_1_1, lblCenterHead, "TARGET VOLUME");
		lblSubHeadTargetVolume = createSubHeadLabel(subComposite_1_1, lblCenterSubHead,"");
		
		
		lblHeadRemainingVolume = createHeadLabel(subComposite_1_2, lblCenterHead, "REMAINING VOLUME");
		lblSubHeadRemainingVolume = createSubHeadLabel(subComposite_1_2, lblCenterSubHead,"");
		
		
		lblHeadFutureVolume = createHeadLabel(subComposite_1_3, lblCenterHead, "FUTURE VOLUME");
		lblSubHeadFutureVolume = createSubHeadLabel(subComposite_1_3, lblCenterSubHead,"");
		
		
		lblHeadRegularVolume = createHeadLabel(subComposite_1_4, lblCenterHead, "REGULAR VOLUME");
		lblSubHeadRegularVolume = createSubHeadLabel(subComposite_1_4, lblCenterSubHead,"");

		
	
		
		
		lblHeadTotalDayVolume = createHeadLabel(subComposite_2_1, lblCenterHead, "TOTAL DAY VOLUME");
		lblSubHeadTotalDayVolume = createSubHeadLabel(subComposite_2_1, lblCenterSubHead,"");
		
		
		lblHeadTotalTrades = createHeadLabel(subComposite_2_2, lblCenterHead, "TOTAL TRADES");
		lblSubHeadTotalTrades = createSubHeadLabel(subComposite_2_2, lblCenterSubHead,"");
		
		lblHeadLastMonthTargetRecord = createHeadLabel(subComposite_2_3, lblCenterHead, "LAST MONTH TARGET");
		lblSubHeadLastMonthTargetRecord = createSubHeadLabel(subComposite_2_3, lblCenterSubHead,"");
		
		
		lblHeadBestTraderWeek = createHeadLabel(subComposite_2_4, lblCenterHead, "BEST TRADER WEEK");
		lblSubHeadBestTraderWeek = createSubHeadLabel(subComposite_2_4, lblCenterSubHead,"");
		
		
		lblHeadBestBranchWeek = createHeadLabel(subComposite_3_1, lblCenterHead, "BEST BRANCH WEEK");
		lblSubHeadBestBranchWeek = createSubHeadLabel(subComposite_3_1, lblCenterSubHead,"");
		
		lblHeadBestTraderMonth = createHeadLabel(subComposite_3_2, lblCenterHead, "BEST TRADER MONTH");
		lblSubHeadBestTraderMonth = createSubHeadLabel(subComposite_3_2, lblCenterSubHead,"");
		
		lblHeadBestBranchMonth = createHeadLabel(subComposite_3_3, lblCenterHead, "BEST BRANCH MONTH");
		lblSubHeadBestBranchMonth = createSubHeadLabel(subComposite_3_3, lblCenterSubHead,"");
		
		// The caption label's reference is not stored, so it cannot be changed later.
		createHeadLabel(subComposite_3_4, lblCenterHead, "ACTIVE USERS");
		lblSubHeadActiveUsers = createSubHeadLabel(subComposite_3_4, lblCenterSubHead,"");
		
		// asyncExec delays the request until the event loop runs again, after this method has
		// returned and the view's widgets exist.
		parent.getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				sendTargetSaleViewRequest();
			}
		});
		
		// The minimum size must be computed after all children exist. If the view is smaller than
		// about 1200 by 700 pixels plus spacing, the scroll bars appear instead of the tiles
		// shrinking.
		this.sc.setContent(mainComposite);
		this.sc.setExpandHorizontal(true);
		this.sc.setExpandVertical(true);		
		this.sc.setMinSize(mainComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	}


	/**
	 * The label takes the tile background so that no other colour shows around the text. The
	 * caller's GridData is attached as a copy, so one instance can serve many labels.
	 */
	public Label createHeadLabel(Composite box, GridData gData, String value) {
		Label label = new Label(box, SWT.CENTER | SWT.WRAP | SWT.FILL);
		label.setText(value);
		label.setFont(font_normal_16);
		label.setLayoutData(GridDataFactory.copyData(gData));
		label.setBackground(color_camel_bg);
		label.setForeground(color_camel_dark_fg);
		return label;
	}

	/**
	 * Shows values in the bold 36-point font and the tile colour, attaching a copy of the caller's
	 * GridData like createHeadLabel.
	 */
	public Label createSubHeadLabel(Composite box, GridData gData, String value) {
		Label label = new Label(box, SWT.CENTER | SWT.WRAP | SWT.FILL);		
		label.setText(value);
		label.setFont(font_bold_36);
		label.setLayoutData(GridDataFactory.copyData(gData));
		label.setBackground(color_camel_bg);
		label.setForeground(color_gray_fg);
		return label;
	}

	
	/**
	 * Column 0 is skipped because the loop starts at 1. For example, widths of 60 and 120 become
	 * 200 and 120.
	 */
	void resetDefaultColumnWidth() {
        for (Integer i = 1; i < table.getColumnCount(); i++) {
            Integer width = table.getColumn(i).getWidth();
            // Widen columns narrower than 90 pixels to 200
            if (width < 90) {
                table.getColumn(i).setWidth(200);
            }
        }
    }
	
	
	
	/**
	 * The request is only sent, with no wait for a reply. A false result from writeData and any
	 * exception both lead to the same error dialog, shown with no parent shell.
	 */
	public void sendTargetSaleViewRequest() {
		try {
			HousePerformanceRequest request = new HousePerformanceRequest();
			boolean result =  Resources.getServerLink("", false, true).writeData(request);
			if(!result)
				MessageDialog.openError(null, "Connection Error",
						"You seem to be disconnected from the server. \n Please re-connect again from the file menu.");
		} catch (Exception ex) {
			MessageDialog.openError(null, "Connection Error",
					"You seem to be disconnected from the server. \n Please re-connect again from the file menu.");
		}
		
	}

	private void change() {

	}

	public void setFocus() {
	}
	
	
	/**
	 * itemAdded calls this inside syncExec, so it runs on the UI thread and may touch widgets
	 * directly.
	 */
	public void updateForm(HousePerformanceResponse obj){
	
		
	}
	

	/**
	 * The observer may call this from any thread, so all widget work is passed to the display
	 * thread.
	 */
	@Override
	public void itemAdded(final Object o) {
		final Object obj = o;
		try{
			// syncExec blocks the calling thread until the runnable finishes. Any exception,
			// including one from a display disposed after the check, is swallowed and the message
			// is dropped.
			if(!this.parent.isDisposed()){
				this.parent.getDisplay().syncExec(new Runnable() {
					public void run() {
						// The list carries other message types as well, and any object that is not
						// a HousePerformanceResponse is ignored.
						if (obj instanceof HousePerformanceResponse) {
							updateForm((HousePerformanceResponse)obj);					
						}
					}
				});
			}
		}catch(Exception eee){
			
		}
		
	}

	/**
	 * Removals from the observed list do not change the dashboard.
	 */
	@Override
	public void itemRemoved(Object o) {
	}
	
	@Override
	public void dispose() {
		// Stop observing repository messages before the view goes away
		CorePlugin.getRepository().miscMessagesList().removeCollectionObserver(this);
		// The nine colours released here are the nine made in createPartControl; the registry
		// fonts are left alone because the registry owns them.
		color_camel_dark_fg.dispose();
		color_camel_bg.dispose();
		alert_primary_fg.dispose();
		alert_primary_fg2.dispose();
		alert_success_fg.dispose();
		alert_danger_fg.dispose();
		color_white_fg.dispose();
		color_red_bg.dispose();
		color_gray_fg.dispose();
		// The superclass cleanup runs last, after the observer is removed and the colours are
		// freed.
		super.dispose();
	}

	
}
