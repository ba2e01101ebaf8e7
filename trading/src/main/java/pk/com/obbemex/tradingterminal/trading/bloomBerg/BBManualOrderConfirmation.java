/*
 * An Eclipse view that shows one order's fields in a seven-column grid of text boxes and combos,
 * lets the operator pick a manual status action and sends the edited order to the server as a
 * BBManualClientRequest. Data comes in two ways: setOrder fills the widgets on the UI thread from
 * an Order and a BBOrderMessage, and recieveOrderFilterResponse copies a BBOriginalOrderResponse
 * into a new OrderMessage that becomes the parent order of the held orderMessage. The status combo
 * writes the chosen action into orderMessage and bbmanualAction. Proceed reads the boxes back into
 * the parent order and maps bbmanualAction to a request action index. createPartControl must run
 * before any other widget-touching method, since every widget is created there.
 */
package pk.com.obbemex.tradingterminal.trading.bloomBerg;

import java.text.SimpleDateFormat;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;

import pk.com.obbemex.messages.BBManualClientRequest;
import pk.com.obbemex.messages.BBOrderMessage;
import pk.com.obbemex.messages.BBOriginalOrderResponse;
import pk.com.obbemex.messages.OrderMessage;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.ICollectionObserver;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.Utility;
import pk.com.obbemex.tradingterminal.core.db.Order;
import pk.com.obbemex.tradingterminal.core.db.Security;
import pk.com.obbemex.tradingterminal.core.util.ProductNames;
import pk.com.obbemex.util.BBManualStatusTypes;

/**
 * The property and collection callbacks here have empty bodies; dispose only detaches this view
 * from two repository lists.
 */
public class BBManualOrderConfirmation extends ViewPart implements IPropertyChangeListener,ICollectionObserver {

	public static final String VIEW_ID = "pk.com.obbemex.tradingterminal.trading.bloomBerg.BloombergManualOrderView"; //$NON-NLS-1$
	/**
	 * Minimum width given to the second composite under the field grid.
	 */
	static final int VIEW_WIDTH = 500;
	private Text txtOrderNo;
	private Text txtSymbol;
	private Text txtVolume;
	private Text txtPrice;
	/**
	 * Name of the chosen status action, matched against BBManualClientRequest.statusNames when
	 * sending; it starts as NEW_ACCEPT, so a send before any combo change uses that name.
	 */
	private String bbmanualAction = "NEW_ACCEPT";
	private Text txtClientCode;
	private Text txtRefNo;
	private Text txtDiscountValue;
	private Text txtNull;
	private Text txtParentVolume;
	private Text txtExecutedVol;
	private Button btnBuy;
	/**
	 * Message being confirmed; setOrder assigns it and can set it to null. While it is null,
	 * sending skips filling the request and most combo choices are ignored.
	 */
	BBOrderMessage orderMessage;
	ComboViewer comboStatusTypesViewer;
	private Combo orderTypeCombo;
	private Combo orderPropertyCombo;
	private Combo marketCombo;
	private Combo exchangeCombo;

	/**
	 * Copied from the Order in setOrder and written back into the parent order on send.
	 */
	Integer traceOrigOrderId;
	private Combo comboStatusTypes;
	ScrolledComposite sc;
	Composite content;
	Composite parent;

	Composite cmpositeUpper;
	Label dateLabel = null;
	int comboActionIndex = 0;
	/**
	 * Created in createPartControl and disposed together with the scrolled composite.
	 */
	Color clrBlack = null;
	Color clrWhite = null;

	private Log logger;

	public BBManualOrderConfirmation() {
		logger = LogFactory.getLog(getClass());
	}

	private Text txtStatusAction;
	private Text txtExchSeq;
	private Text txtExchSeqId;
	private Text txtExchUser;
	private Text txtParentSeqId;
	private Text txtOnHold;
	private Text txtExecutionType;

	protected Security security;

	/**
	 * Create contents of the view part.
	 * 
	 * @param parent
	 */
	@Override
	public void createPartControl(final Composite parent) {
		this.parent = parent;
		// One fixed 90x15 size object handed to every text box that is created with it.
		GridData txtGridData = new GridData(90, 15);
		// Wraps all content so the grid scrolls when the view is smaller than the minimum size
		// computed at the end of this method.
		sc = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		sc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		content = new Composite(sc, SWT.NONE);
		content.setLayout(new GridLayout(1, true));

		final Composite composite = new Composite(content, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Widgets fill the seven equal columns row by row in creation order: seven labels, then
		// their seven inputs. Adding or removing one widget shifts every later widget into another
		// column.
		composite.setLayout(new GridLayout(7, true));
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.FILL).grab(true, false).applyTo(composite);
		// Background (255,170,0) for the input boxes; with clrBlack and clrWhite it is an OS
		// resource that must be disposed explicitly.
		final Color clr = new Color(parent.getDisplay(), 255, 170, 000);
		clrBlack = new Color(parent.getDisplay(), 000, 000, 000);
		clrWhite = new Color(parent.getDisplay(), 255, 255, 255);
		// Tied to the scrolled composite because every widget using these colors is its
		// descendant.
		sc.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(final DisposeEvent e) {
				clr.dispose();
				clrBlack.dispose();
				clrWhite.dispose();
			}
		});

		// A second seven-column composite under the field grid, given a minimum width of
		// VIEW_WIDTH.
		this.cmpositeUpper = new Composite(content, SWT.NONE);
		cmpositeUpper.setLayout(new GridLayout(7, true));
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.FILL).minSize(VIEW_WIDTH, -1).grab(true, false).applyTo(cmpositeUpper);

		composite.setBackground(clrBlack);

		// LINE-1
		createLabel(composite, "Status");
		createLabel(composite, "Exch Seq");
		createLabel(composite, "Exch Seq Id");
		createLabel(composite, "Exch User");
		createLabel(composite, "Parent Seq Id");
		createLabel(composite, "Order On Hold");
		createLabel(composite, "Execution Type");

		// Status is written only by recieveOrderFilterResponse, and clearFields does not reset it.
		txtStatusAction = createText(composite, txtGridData);
		txtStatusAction.setBackground(clr);

		txtExchSeq = createText(composite, txtGridData);
		txtExchSeq.setBackground(clr);

		txtExchSeqId = createText(composite, txtGridData);
		txtExchSeqId.setBackground(clr);

		txtExchUser = createText(composite, txtGridData);
		txtExchUser.setBackground(clr);

		txtParentSeqId = createText(composite, txtGridData);
		txtParentSeqId.setBackground(clr);

		txtOnHold = createText(composite, txtGridData);
		txtOnHold.setBackground(clr);

		txtExecutionType = createText(composite, txtGridData);
		txtExecutionType.setBackground(clr);

		// LINE-2
		createLabel(composite, "Order Number");
		createLabel(composite, "Volume");
		createLabel(composite, "Symbol");
		createLabel(composite, "Price");
		createLabel(composite, "Client Code");
		createLabel(composite, "Order Type");
		createLabel(composite, "Order Property");

		// Made editable explicitly. On send this text is parsed as an int and used as both the buy
		// and the sell order number.
		txtOrderNo = createText(composite, txtGridData);
		txtOrderNo.setBackground(clr);
		txtOrderNo.setEnabled(true);
		txtOrderNo.setEditable(true);

		txtVolume = createText(composite, txtGridData);
		txtVolume.setBackground(clr);

		txtSymbol = createText(composite, txtGridData);
		txtSymbol.setBackground(clr);

		txtPrice = createText(composite, txtGridData);
		txtPrice.setBackground(clr);

		txtClientCode = createText(composite, txtGridData);
		txtClientCode.setBackground(clr);

		// Item positions follow Resources.orderTypes, and setOrder selects by the numeric order
		// type, so list order must match those codes.
		orderTypeCombo = new Combo(composite, SWT.READ_ONLY);
		orderTypeCombo.removeAll();
		// Preselects only when the list has items; an empty or null list leaves the combo empty.
		if (Resources.orderTypes != null && Resources.orderTypes.size() > 0) {
			for (int i = 0; i < Resources.orderTypes.size(); i++) {
				orderTypeCombo.add((String) Resources.orderTypes.get(i));
			}
			orderTypeCombo.select(0);
		}
		orderTypeCombo.setLayoutData(new GridData(75, -1));
		orderTypeCombo.setVisible(true);

		orderPropertyCombo = new Combo(composite, SWT.READ_ONLY);
		orderPropertyCombo.removeAll();
		// select(0) on an empty list is ignored by SWT, so an empty property list leaves nothing
		// selected.
		if (Resources.orderProperties != null) {
			for (int i = 0; i < Resources.orderProperties.size(); i++) {
				orderPropertyCombo.add((String) Resources.orderProperties.get(i));
			}
			orderPropertyCombo.select(0);
		}
		orderPropertyCombo.setLayoutData(new GridData(75, -1));

		// LINE-3
		createLabel(composite, "Ref Number");
		createLabel(composite, "Disc Vol");
		createLabel(composite, "Orignal Vol");
		createLabel(composite, "Executed Vol");
		createLabel(composite, "Market");
		createLabel(composite, "Exchange");
		createLabel(composite, "Action");

		txtRefNo = createText(composite, txtGridData);
		txtRefNo.setBackground(clr);

		txtDiscountValue = createText(composite, txtGridData);
		txtDiscountValue.setBackground(clr);

		txtParentVolume = createText(composite, txtGridData);
		txtParentVolume.setBackground(clr);

		txtExecutedVol = createText(composite, txtGridData);
		txtExecutedVol.setBackground(clr);

		// Entries are matched later by case-insensitive name against the order's market.
		marketCombo = new Combo(composite, SWT.READ_ONLY);
		marketCombo.removeAll();
		if (Resources.marketTypes != null) {
			for (int i = 0; i < Resources.marketTypes.size(); i++) {
				marketCombo.add((String) Resources.marketTypes.get(i));
			}
			marketCombo.select(0);
		}
		marketCombo.setLayoutData(new GridData(75, -1));
		marketCombo.setVisible(true);

		// setOrder and recieveOrderFilterResponse select this combo by the integer value of the
		// exchange code, so list order must match those codes.
		exchangeCombo = new Combo(composite, SWT.READ_ONLY);
		if (Resources.exchangeNames != null) {
			exchangeCombo.removeAll();
			for (int i = 0; i < Resources.exchangeNames.size(); i++)
				exchangeCombo.add((String) Resources.exchangeNames.get(i));
			exchangeCombo.select(0);
		}
		exchangeCombo.setLayoutData(new GridData(75, -1));
		exchangeCombo.setVisible(true);

		// Lists every BBManualStatusTypes constant, labelled by its toString value.
		comboStatusTypesViewer = new ComboViewer(composite, SWT.NONE);
		comboStatusTypesViewer.setContentProvider(new ArrayContentProvider());
		comboStatusTypesViewer.setLabelProvider(new LabelProvider());
		comboStatusTypesViewer.setInput(BBManualStatusTypes.values());
		comboStatusTypes = comboStatusTypesViewer.getCombo();
		comboActionIndex = 0;
		comboStatusTypes.setLayoutData(new GridData(75, -1));
		comboStatusTypes.setVisible(true);
		comboStatusTypes.select(0);

		comboStatusTypesViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(final SelectionChangedEvent event) {
				final IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				final BBManualStatusTypes selectedItem = (BBManualStatusTypes) selection.getFirstElement();
				// With no orderMessage, only the two fill-ack choices get through, because they
				// are the only cases that leave orderMessage untouched. Any other choice returns
				// early and leaves bbmanualAction unchanged.
				if (orderMessage == null && selectedItem != BBManualStatusTypes.PARTIAL_FILL_ACK && selectedItem != BBManualStatusTypes.FILL_ACK) {
					return;
				}
				// NEW choices set action 0, MODIFY 1 and CANCEL 2, and also store the enum on the
				// parent order. For example, MODIFY_REJECT gives action 1 and bbmanualAction
				// "MODIFY_REJECT"; fill acks only change bbmanualAction.
				switch (selectedItem) {
				case NEW_ACCEPT:
					orderMessage.setAction(0);
					orderMessage.getParentOrder().setManualAction(BBManualStatusTypes.NEW_ACCEPT);
					bbmanualAction = "NEW_ACCEPT";
					break;
				case NEW_REJECT:
					orderMessage.setAction(0);
					orderMessage.getParentOrder().setManualAction(BBManualStatusTypes.NEW_REJECT);
					bbmanualAction = "NEW_REJECT";
					break;
				case MODIFY_ACCEPT:
					orderMessage.setAction(1);
					orderMessage.getParentOrder().setManualAction(BBManualStatusTypes.MODIFY_ACCEPT);
					bbmanualAction = "MODIFY_ACCEPT";
					break;
				case MODIFY_REJECT:
					orderMessage.setAction(1);
					orderMessage.getParentOrder().setManualAction(BBManualStatusTypes.MODIFY_REJECT);
					bbmanualAction = "MODIFY_REJECT";
					break;
				case CANCEL_ACCEPT:
					orderMessage.setAction(2);
					orderMessage.getParentOrder().setManualAction(BBManualStatusTypes.CANCEL_ACCEPT);
					bbmanualAction = "CANCEL_ACCEPT";
					break;
				case CANCEL_REJECT:
					orderMessage.setAction(2);
					orderMessage.getParentOrder().setManualAction(BBManualStatusTypes.CANCEL_REJECT);
					bbmanualAction = "CANCEL_REJECT";
					break;
				case PARTIAL_FILL_ACK:
					bbmanualAction = "PARTIAL_FILL_ACK";
					break;
				case FILL_ACK:
					bbmanualAction = "FILL_ACK";
					break;
				default:
					break;
				}
			}
		});

		// The third row is full after the status combo, so this button starts a fourth row and
		// spans two columns.
		btnBuy = new Button(composite, SWT.PUSH);
		btnBuy.setText("Proceed");
		final GridData gdButton = new GridData(SWT.LEFT, SWT.BOTTOM, true, false);
		gdButton.horizontalSpan = 2;
		gdButton.verticalSpan = 1;
		btnBuy.setLayoutData(gdButton);
		btnBuy.setBackground(clrBlack);
		btnBuy.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				sendBloombergManualOrderRequest();
			}
		});

		// Min size is computed after every widget exists, so scrollbars appear once the view is
		// smaller than the whole grid.
		sc.setContent(content);
		sc.setExpandHorizontal(true);
		sc.setExpandVertical(true);
		sc.setMinSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT));

	}

	@Override
	public void setFocus() {

	}

	/**
	 * Copies the edited boxes into orderMessage's parent order, puts that order and the exchange
	 * code on a new request, sets the action index from bbmanualAction and writes the request to
	 * the trader's server link.
	 */
	protected void sendBloombergManualOrderRequest() {
		try {
			final BBManualClientRequest req = new BBManualClientRequest();
			if (orderMessage != null) {
				// Each numeric parse throws on empty or non-numeric text. The outer catch then
				// logs it, and nothing is written to the server.
				final int volume = Integer.parseInt(txtVolume.getText());
				orderMessage.getParentOrder().setExchOrderNumber(txtExchSeq.getText());
				// Parsed as a double, then narrowed to float, so "12.345" is stored as 12.345f.
				final float price_val = (float) Double.parseDouble(txtPrice.getText());
				orderMessage.getParentOrder().setPrice(price_val);
				orderMessage.getParentOrder().setExchSeqId(txtExchSeqId.getText());
				orderMessage.getParentOrder().setVolume(volume);
				final int origVolume = Integer.parseInt(txtParentVolume.getText());
				final int execVolume = Integer.parseInt(txtExecutedVol.getText());
				orderMessage.getParentOrder().setOriginalVolume(origVolume);
				orderMessage.getParentOrder().setExecutedVolume(execVolume);
				orderMessage.getParentOrder().setBuyOrderNumber(Integer.parseInt(txtOrderNo.getText()));
				orderMessage.getParentOrder().setSellOrderNumber(Integer.parseInt(txtOrderNo.getText()));
				orderMessage.getParentOrder().setTraceOrigOrderId(traceOrigOrderId);
				// For the FOUNDATION product, buy and sell client are set to a fixed code whatever
				// the client code box holds.
				if (Resources.PRODUCT_NAME == ProductNames.FOUNDATION) {
					orderMessage.getParentOrder().setBuyClient("09400");
					orderMessage.getParentOrder().setSellClient("09400");
				}

				orderMessage.getParentOrder().setExchSeqId(txtExchSeqId.getText());
				// The exch seq box feeds both the exch order number set above and the ext exch
				// seq.
				orderMessage.getParentOrder().setExtExchSeq(txtExchSeq.getText());

				// The request carries the parent order object itself, with all the edits made
				// above.
				req.setOrder(orderMessage.getParentOrder());
				req.setStExCode(orderMessage.getStExCode());

				// Linear search for bbmanualAction in statusNames. A match sets that index, and
				// later duplicates would override earlier ones. With no match, the request keeps
				// its default action.
				for (int i = 0; i < BBManualClientRequest.statusNames.length; i++) {
					if (BBManualClientRequest.statusNames[i].equals(bbmanualAction)) {
						req.setAction(i);
					}
				}

			}

			// Reached even when orderMessage is null, in which case the request goes out with only
			// its defaults.
			try {
				// Sends the request to the server.
				if (Resources.getServerLink(Resources.traderId, true, false).writeData(req)) {
					logger.info("Sending bb Manual Order request ");
				}
				System.out.println("manual order :: " + req.toString());
				System.out.println("Sending bb Manual Order request ");
			} catch (final Exception e) {
				// Send failures are reported through CorePlugin and do not reach the outer catch.
				CorePlugin.logException(e);
			}
		} catch (final Exception e) {
			logger.error("", e);
		}
	}

	/**
	 * Resets only the editable order fields and the four combos to index 0. Status, exch seq, exch
	 * user, parent seq, on-hold and execution type boxes keep their text until one of the fill
	 * methods overwrites them. It touches widgets, so it must run on the UI thread.
	 */
	public void clearFields() {
		txtClientCode.setText("");
		txtOrderNo.setText("");
		txtSymbol.setText("");
		txtVolume.setText("");
		txtPrice.setText("");
		txtClientCode.setText("");
		txtRefNo.setText("");
		txtDiscountValue.setText("");

		orderTypeCombo.select(0);
		orderTypeCombo.setEnabled(true);
		orderPropertyCombo.select(0);
		orderPropertyCombo.setEnabled(true);
		marketCombo.select(0);
		marketCombo.setEnabled(true);

		exchangeCombo.select(0);
		exchangeCombo.setEnabled(true);

		txtParentVolume.setText("");
		txtExecutedVol.setText("");

	}

	@Override
	public void dispose() {

		// Detaches this view from both repository lists before the part itself is disposed.
		CorePlugin.getRepository().allReportList().removeCollectionObserver(this);
		CorePlugin.getRepository().miscMessagesList().removeCollectionObserver(this);
		super.dispose();

	}

	@Override
	public void propertyChange(final PropertyChangeEvent event) {

	}

	/**
	 * Formats Resources.systemDate with pattern dd MMM yyyy in the default locale and appends the
	 * server time. Any exception from formatting or from getServerTime returns null instead of a
	 * string.
	 */
	public String getServerDateTime() {
		final SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");
		try {
			final String d = format.format(Resources.systemDate);
			return "Date : " + d + "  :  " + Resources.getServerTime();
		} catch (final Exception e) {
			return null;
		}
	}

	@Override
	public void itemAdded(final Object item) {

	}

	@Override
	public void itemRemoved(final Object item) {

	}

	/**
	 * Does nothing before createPartControl has stored parent, or after parent is disposed. The
	 * field is replaced before the UI work, and syncExec blocks the caller until the UI thread has
	 * refilled the boxes.
	 */
	void setOrder(final Order order, final BBOrderMessage orderMessage) {
		if (parent != null && !parent.isDisposed()) {

			this.orderMessage = orderMessage;
			parent.getDisplay().syncExec(new Runnable() {
				@Override
				public void run() {
					clearFields();
					if (orderMessage != null) {
						// When the message is non-null, order must be non-null too, since many of
						// its getters are read below.
						BBManualOrderConfirmation.this.traceOrigOrderId = order.getTraceOrigOrder();

						// getValueOrDefault substitutes an empty string for null values before
						// display.
						txtExchSeq.setText((String) Utility.getValueOrDefault(orderMessage.getParentOrder().getExtExchSeq(), ""));
						txtExchSeqId.setText((String) Utility.getValueOrDefault(orderMessage.getParentOrder().getExchSeqId(), ""));
						txtExchUser.setText((String) Utility.getValueOrDefault(orderMessage.getParentOrder().getExtUserId(), ""));
						txtParentSeqId.setText(String.valueOf(Utility.getValueOrDefault(orderMessage.getParentOrder().getParentSeqId(), "")));

						txtOnHold.setText("" + Utility.getValueOrDefault(orderMessage.getParentOrder().isOrderOnHold(), ""));
						txtExecutionType.setText("" + Utility.getValueOrDefault(orderMessage.getParentOrder().getExecutionType(), ""));

						// Order number, symbol, price, disclosed and original volume come from the
						// Order; the rest come from the message's parent order.
						txtOrderNo.setText(String.valueOf(order.getParentOrderNumber()));
						txtVolume.setText(String.valueOf(orderMessage.getParentOrder().getVolume()));
						txtSymbol.setText(String.valueOf(order.getSymbol()));
						txtPrice.setText(String.valueOf(order.getPrice()));
						txtClientCode.setText(String.valueOf(orderMessage.getParentOrder().getBuyClient()));
						txtRefNo.setText(String.valueOf(orderMessage.getParentOrder().getReferenceNumber()));
						txtDiscountValue.setText(String.valueOf(order.getDiscVol()));
						// Order type and property codes are used directly as combo indices.
						orderTypeCombo.select(orderMessage.getParentOrder().getOrderType());

						orderPropertyCombo.select(orderMessage.getParentOrder().getProperty());

						txtParentVolume.setText(String.valueOf(order.getQuantity()));
						txtExecutedVol.setText(String.valueOf(orderMessage.getParentOrder().getExecutedVolume()));
						// First case-insensitive market match wins. With no match the combo stays
						// at index 0 from clearFields.
						for (int i = 0; i < Resources.marketTypes.size(); i++) {
							if (orderMessage.getParentOrder().getMarket().equalsIgnoreCase((String) Resources.marketTypes.get(i))) {
								marketCombo.select(i);
								orderMessage.getParentOrder().setMarket(orderMessage.getParentOrder().getMarket());
								break;
							}
						}
						// The exchange code must be numeric; "2" selects the third exchange name,
						// and non-numeric text throws.
						final int exchInd = Integer.parseInt(orderMessage.getParentOrder().getStExCode());
						exchangeCombo.select(exchInd);
					}
				}
			});
		}
	}

	/**
	 * Runs on the caller's thread without syncExec, so it must be called on the UI thread. It
	 * needs orderMessage already set by setOrder, because the copied message becomes that object's
	 * parent order.
	 */
	public void recieveOrderFilterResponse(final BBOriginalOrderResponse order) {
		clearFields();
		final OrderMessage orderMessage = new OrderMessage();

		final BBOrderMessage tempOrder = order.getOrder();
		final OrderMessage tempOrderMsg = tempOrder.getParentOrder();

		// The response's own order number becomes the original order number of the copy.
		orderMessage.setOrignalOrderNumber(tempOrder.getOrderNumber());
		orderMessage.setVolume(tempOrderMsg.getVolume());
		orderMessage.setSymbol(String.valueOf(tempOrderMsg.getSymbol()));
		orderMessage.setPrice(tempOrderMsg.getPrice());

		orderMessage.setBuyClient(tempOrderMsg.getBuyClient());
		orderMessage.setSellClient(tempOrderMsg.getSellClient());
		orderMessage.setReferenceNumber(tempOrderMsg.getReferenceNumber());
		orderMessage.setDisclosedVolume(tempOrderMsg.getDisclosedVolume());
		orderMessage.setOrderType(tempOrderMsg.getOrderType());

		final String exchangeCode = tempOrderMsg.getStExCode();
		orderMessage.setUserId(tempOrderMsg.getUserId());
		orderMessage.setStExCode(exchangeCode);
		orderMessage.setExpiryDate(tempOrderMsg.getExpiryDate());

		orderMessage.setExchSeqId(tempOrderMsg.getExchSeqId());
		orderMessage.setExtExchSeq(tempOrderMsg.getExtExchSeq());
		orderMessage.setAction(tempOrderMsg.getAction());

		orderMessage.setParentSeqId(tempOrderMsg.getParentSeqId());

		orderMessage.setHouseOrderNumber(tempOrderMsg.getHouseOrderNumber());

		orderMessage.setParentSeqId(tempOrderMsg.getParentSeqId());

		orderMessage.setSide(tempOrderMsg.getSide());
		orderMessage.setSellOrderNumber(tempOrderMsg.getSellOrderNumber());
		orderMessage.setBuyOrderNumber(tempOrderMsg.getBuyOrderNumber());

		// Status text comes from the response's order status, not from the parent order.
		txtStatusAction.setText((String) Utility.getValueOrDefault(tempOrder.getOrderStatus(), ""));

		txtExchSeq.setText((String) Utility.getValueOrDefault(tempOrderMsg.getExtExchSeq(), ""));
		txtExchSeqId.setText((String) Utility.getValueOrDefault(tempOrderMsg.getExchSeqId(), ""));
		txtExchUser.setText((String) Utility.getValueOrDefault(tempOrderMsg.getExtUserId(), ""));
		txtParentSeqId.setText(String.valueOf(Utility.getValueOrDefault(tempOrderMsg.getParentSeqId(), "")));

		txtOnHold.setText("" + Utility.getValueOrDefault(tempOrderMsg.isOrderOnHold(), ""));
		txtExecutionType.setText((String) Utility.getValueOrDefault(tempOrderMsg.getExecutionType(), ""));

		// Shows the response's order number, whereas setOrder shows the Order's parent order
		// number.
		txtOrderNo.setText(String.valueOf(tempOrder.getOrderNumber()));
		txtVolume.setText(String.valueOf(tempOrderMsg.getVolume()));
		txtSymbol.setText(String.valueOf(tempOrderMsg.getSymbol()));
		txtPrice.setText(String.valueOf(tempOrderMsg.getPrice()));
		txtClientCode.setText(String.valueOf(tempOrderMsg.getBuyClient()));
		txtRefNo.setText(String.valueOf(tempOrderMsg.getReferenceNumber()));
		txtDiscountValue.setText(String.valueOf(tempOrderMsg.getDisclosedVolume()));
		orderTypeCombo.select(tempOrderMsg.getOrderType());

		orderPropertyCombo.select(tempOrderMsg.getProperty());
		txtParentVolume.setText(String.valueOf(tempOrderMsg.getOriginalVolume()));
		txtExecutedVol.setText(String.valueOf(tempOrderMsg.getExecutedVolume()));

		// No break here, so when several entries match case-insensitively the last one is
		// selected. The copy's market is set only when some entry matches.
		for (int i = 0; i < Resources.marketTypes.size(); i++) {
			if (tempOrderMsg.getMarket().equalsIgnoreCase((String) Resources.marketTypes.get(i))) {
				marketCombo.select(i);
				orderMessage.setMarket(tempOrderMsg.getMarket());
			}
		}

		// Same rule as setOrder: the numeric exchange code is the combo index.
		exchangeCombo.select(Integer.parseInt(tempOrderMsg.getStExCode()));

		// Replaces the previous parent order, so a later Proceed edits and sends this copy.
		this.orderMessage.setParentOrder(orderMessage);
	}

	/**
	 * Create a label object.
	 * 
	 * @param parent
	 * @param label
	 * @return label object.
	 */
	private Label createLabel(final Composite parent, final String label) {
		// Each label gets its own 90x15 size object, unlike text boxes, which reuse the one passed
		// in.
		final GridData txtGridData = new GridData(90, 15);
		final Label temp = new Label(parent, SWT.NONE);
		temp.setLayoutData(txtGridData);
		temp.setText(label);
		temp.setBackground(clrBlack);
		temp.setForeground(clrWhite);
		return temp;
	}

	/**
	 * Create a text object.
	 * 
	 * @param parent
	 * @param gridData
	 * @return Text field
	 */
	private Text createText(final Composite parent, final GridData gridData) {
		// Bordered, left-aligned box; the given layout data is applied as passed.
		final Text temp = new Text(parent, SWT.BORDER | SWT.LEFT);
		temp.setLayoutData(gridData);
		return temp;
	}
}
