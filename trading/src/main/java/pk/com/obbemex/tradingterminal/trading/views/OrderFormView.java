/*
 * The order entry form (view id ...trading.buytrade, one instance). The order handlers open it and
 * call setFormTitle, which alone decides the mode: the side, a fixed order type (short sell, MTS,
 * MF, MFS/LB, leverage, MSF), the by-pass of the margin check, or the modification of the order
 * given to setOrder. Send checks the fields, asks for the PIN confirmation and writes an
 * OrderMessage to the server link; Send stays disabled until MessageCollector hands the server's
 * answer to receiveOrderInfo, which shows its remarks in the form.
 */
package pk.com.obbemex.tradingterminal.trading.views;

import java.text.NumberFormat;
import java.util.List;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;

import pk.com.obbemex.messages.OrderConfirmation;
import pk.com.obbemex.messages.OrderMessage;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.ICollectionObserver;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.db.Order;
import pk.com.obbemex.tradingterminal.core.db.Security;
import pk.com.obbemex.tradingterminal.core.link.TCPLink;
import pk.com.obbemex.tradingterminal.core.ui.WidgetFactory;
import pk.com.obbemex.tradingterminal.core.util.CapitalTextListener;
import pk.com.obbemex.tradingterminal.core.util.NumberVerifyListener;
import pk.com.obbemex.tradingterminal.core.util.PriceVerifyListener;
import pk.com.obbemex.tradingterminal.trading.TradingPlugin;

public class OrderFormView extends ViewPart {

	/**
	 * Heading colours of the modes. PinCodeVerificationDialog colours its order summary with the
	 * public ones, so they are made when the class loads (on the UI thread).
	 */
	public static Color buyBPBackground = new Color(Display.getDefault(), 0, 102, 153);
	public static Color shortSellBPBackground = new Color(Display.getDefault(), 153, 0, 102);
	public static Color editBackground = new Color(Display.getDefault(), 0, 0, 204);
	public static Color cancelBackground = new Color(Display.getDefault(), 128, 64, 0);
	private static Color buyBackground = new Color(Display.getDefault(), 0, 128, 0);
	private static Color sellBackground = new Color(Display.getDefault(), 204, 0, 0);

	/** ResetTradingDialog re-enables it when the user gives up waiting for a confirmation. */
	public Button btnSend;
	private Label lblHeading;
	private Label lblDescription;
	private Label lblRemarks;
	private Combo cmbExchange;
	private Combo cmbMarket;
	private Combo cmbType;
	private Combo cmbProperty;
	private Combo cmbValidity;
	private Text txtSymbol;
	private Text txtClientCode;
	private Text txtVolume;
	private Text txtPrice;
	private Text txtTriggerPrice;
	private Text txtDisclosedVolume;
	private Text txtOrderNo;
	Composite parent;

	private NumberFormat priceFormatter = CorePlugin.getPriceFormatter();
	private NumberFormat numberFormatter = CorePlugin.getNumberFormatter();
	private Log logger = LogFactory.getLog(getClass());

	/** The order being modified; for a child order form, the order it is made from. */
	protected Order order;
	private String formTitle = "Buy Order Form";
	private boolean modify;
	private boolean byPass;
	/** 0 buy, 1 sell; in Modify mode the side of the order. */
	private int side;
	/** The order type name the mode fixes (as in OrderMessage.propertyNames), or null for a free choice. */
	private String fixedType;
	/** The type codes of the entries of cmbType, in the same order. */
	private Vector typeCodes = new Vector();
	/** True from a send until the server's answer (or a trading reset). */
	private boolean orderSent;
	/**
	 * MessageCollector posts the markets, order types and properties to allOrderFormList; a form
	 * made before they came (a view restored at start) reads its lists again then.
	 */
	private ICollectionObserver referenceData = new ICollectionObserver() {
		public void itemAdded(Object o) {
			if (parent != null && !parent.isDisposed())
				parent.getDisplay().asyncExec(new Runnable() {
					public void run() {
						if (!cmbType.isDisposed())
							setFormTitle(formTitle);
					}
				});
		}

		public void itemRemoved(Object o) {
		}
	};

	@Override
	public void createPartControl(Composite parent) {
		this.parent = parent;
		parent.setLayout(new GridLayout(1, false));

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		GridLayout layout = new GridLayout(4, false);
		layout.verticalSpacing = 6;
		layout.horizontalSpacing = 8;
		composite.setLayout(layout);

		GridData headingData = new GridData(SWT.FILL, SWT.CENTER, true, false, 4, 1);
		lblHeading = new Label(composite, SWT.CENTER);
		lblHeading.setLayoutData(headingData);
		lblHeading.setFont(WidgetFactory.font_registry.get("FONT_9_BOLD"));
		lblHeading.setForeground(WidgetFactory.color_registry.get("COLOR_WHITE"));

		GridData lblGridData = new GridData(90, SWT.DEFAULT);

		// Exchange and market map back to their codes by position in the Resources vectors.
		newLabel(composite, "Exchange", lblGridData);
		cmbExchange = new Combo(composite, SWT.READ_ONLY);
		cmbExchange.setLayoutData(new GridData(120, SWT.DEFAULT));
		newLabel(composite, "Market", lblGridData);
		cmbMarket = new Combo(composite, SWT.READ_ONLY);
		cmbMarket.setLayoutData(new GridData(120, SWT.DEFAULT));

		SelectionAdapter securityChanged = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				showDescription();
			}
		};
		cmbExchange.addSelectionListener(securityChanged);
		cmbMarket.addSelectionListener(securityChanged);

		newLabel(composite, "Symbol", lblGridData);
		txtSymbol = newText(composite);
		txtSymbol.addVerifyListener(new CapitalTextListener());
		txtSymbol.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				showDescription();
			}
		});

		newLabel(composite, "Client Code", lblGridData);
		txtClientCode = newText(composite);
		txtClientCode.addVerifyListener(new CapitalTextListener());

		newLabel(composite, "Volume", lblGridData);
		txtVolume = newText(composite);
		txtVolume.addVerifyListener(new NumberVerifyListener());

		newLabel(composite, "Price", lblGridData);
		txtPrice = newText(composite);
		txtPrice.addVerifyListener(new PriceVerifyListener());

		// Enter in the volume or price field sends like the Send button.
		SelectionAdapter enterSends = new SelectionAdapter() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				if (btnSend.isEnabled())
					sendOrder();
			}
		};
		txtVolume.addSelectionListener(enterSends);
		txtPrice.addSelectionListener(enterSends);

		newLabel(composite, "Order Type", lblGridData);
		cmbType = new Combo(composite, SWT.READ_ONLY);
		cmbType.setLayoutData(new GridData(120, SWT.DEFAULT));

		newLabel(composite, "Property", lblGridData);
		cmbProperty = new Combo(composite, SWT.READ_ONLY);
		cmbProperty.setLayoutData(new GridData(120, SWT.DEFAULT));

		newLabel(composite, "Trigger Price", lblGridData);
		txtTriggerPrice = newText(composite);
		txtTriggerPrice.addVerifyListener(new PriceVerifyListener());

		newLabel(composite, "Disclosed Vol", lblGridData);
		txtDisclosedVolume = newText(composite);
		txtDisclosedVolume.addVerifyListener(new NumberVerifyListener());

		newLabel(composite, "Validity", lblGridData);
		cmbValidity = new Combo(composite, SWT.READ_ONLY);
		cmbValidity.setLayoutData(new GridData(120, SWT.DEFAULT));
		cmbValidity.add("DAY");
		cmbValidity.add("GTC");
		cmbValidity.select(0);

		// In Modify mode without an order, the order is looked up by its number on Enter.
		newLabel(composite, "Order No", lblGridData);
		txtOrderNo = newText(composite);
		txtOrderNo.addVerifyListener(new NumberVerifyListener());
		txtOrderNo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				findOrder(txtOrderNo.getText().trim());
			}
		});

		lblDescription = new Label(composite, SWT.NONE);
		lblDescription.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 4, 1));
		lblDescription.setFont(WidgetFactory.font_registry.get("FONT_9_BOLD"));

		Composite buttons = new Composite(composite, SWT.NONE);
		buttons.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 4, 1));
		buttons.setLayout(new GridLayout(2, true));
		GridData btnGridData = new GridData(100, SWT.DEFAULT);

		btnSend = new Button(buttons, SWT.PUSH);
		btnSend.setText("Send");
		btnSend.setLayoutData(btnGridData);
		btnSend.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				sendOrder();
			}
		});

		Button btnClear = new Button(buttons, SWT.PUSH);
		btnClear.setText("Clear");
		btnClear.setLayoutData(new GridData(100, SWT.DEFAULT));
		btnClear.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				clearForm();
			}
		});

		lblRemarks = new Label(composite, SWT.WRAP);
		GridData remarksData = new GridData(SWT.FILL, SWT.TOP, true, false, 4, 1);
		remarksData.widthHint = 420;
		remarksData.heightHint = 36;
		lblRemarks.setLayoutData(remarksData);

		txtClientCode.setText(savedClientCode());
		setFormTitle(formTitle);
		CorePlugin.getRepository().allOrderFormList().addCollectionObserver(referenceData);
	}

	@Override
	public void dispose() {
		CorePlugin.getRepository().allOrderFormList().removeCollectionObserver(referenceData);
		super.dispose();
	}

	private Label newLabel(Composite composite, String text, GridData data) {
		Label label = new Label(composite, SWT.NONE);
		label.setText(text);
		label.setLayoutData(data);
		return label;
	}

	private Text newText(Composite composite) {
		Text text = new Text(composite, SWT.BORDER);
		text.setLayoutData(new GridData(115, SWT.DEFAULT));
		return text;
	}

	/**
	 * Switches the form to the mode the title names ("Buy Order Form", "Short Sell Order Form
	 * (By-Pass)", "MSF Sell Form", "Modify Order Form", ...). The fields keep their text; an order
	 * loaded for Modify stays loaded only while the form stays in Modify mode.
	 */
	public void setFormTitle(String title) {
		formTitle = title;
		modify = title.startsWith("Modify");
		byPass = title.indexOf("(By-Pass)") >= 0;
		if (!modify) {
			order = null;
			side = title.indexOf("Sell") >= 0 ? 1 : 0;
		} else if (order != null && order.getSide() != null)
			side = order.getSide().getValue();
		if (title.startsWith("Short Sell"))
			fixedType = "SHORT SELL";
		else if (title.startsWith("MTS"))
			fixedType = "MTS";
		else if (title.startsWith("MF Buy"))
			fixedType = "MF BUY";
		else if (title.startsWith("MFS/LB"))
			fixedType = "MFS/LB SELL";
		else if (title.startsWith("Leverage"))
			fixedType = "LEVERAGE SELL";
		else if (title.startsWith("MSF"))
			fixedType = "MSF";
		else
			fixedType = null;

		setPartName(title);
		// The reference data may have come after the form was made, so the lists are read again.
		boolean noExchange = cmbExchange.getSelectionIndex() < 0;
		fillCombo(cmbExchange, Resources.exchangeNames);
		if (noExchange)
			select(cmbExchange, exchangeName(Resources.defaultStExCode));
		fillCombo(cmbMarket, Resources.marketTypes);
		boolean noProperty = cmbProperty.getSelectionIndex() < 0;
		fillCombo(cmbProperty, Resources.orderProperties);
		if (noProperty)
			select(cmbProperty, "NONE");

		if (Resources.isClientType() || Resources.isClientTypeAbbasiSupport())
			txtClientCode.setText(Resources.clientId);
		else if (txtClientCode.getText().length() == 0)
			txtClientCode.setText(savedClientCode());

		updateForm();
	}

	/** Fills the form from an order: the one to modify, or the one a new order is made from. */
	public void setOrder(Order order) {
		this.order = order;
		if (order == null) {
			updateForm();
			return;
		}
		if (modify && order.getSide() != null)
			side = order.getSide().getValue();
		Security security = order.getSecurity();
		if (security != null) {
			select(cmbExchange, security.getExchange());
			select(cmbMarket, security.getMarket());
		} else if (order.getMarket() != null)
			select(cmbMarket, order.getMarket());
		txtSymbol.setText(security != null ? security.getSymbol() : text(order.getSymbol()));
		txtClientCode.setText(text(order.getOrderClient()));
		txtVolume.setText(String.valueOf(order.getQuantity()));
		txtPrice.setText(plain(order.getPrice()));
		txtTriggerPrice.setText(order.getStopPrice() > 0 ? plain(order.getStopPrice()) : "");
		txtDisclosedVolume.setText(order.getDiscVol() > 0 ? String.valueOf(order.getDiscVol()) : "");
		cmbValidity.select(order.getGTC() == 1 ? 1 : 0);
		select(cmbProperty, propertyName(order.getOrderProperty()));
		updateForm();
		if (order.getType() != null)
			select(cmbType, propertyName(order.getType().getValue()));
		lblRemarks.setText("");
	}

	/** The same as setOrder (BBOrderView calls it before setFormTitle). */
	public void setSelectedOrder(Order order) {
		setOrder(order);
	}

	/** Fills exchange, market and symbol, and the price from the ask for a buy and the bid for a sell. */
	public void setSecurity(Security security) {
		if (security == null || modify)
			return;
		select(cmbExchange, security.getExchange());
		select(cmbMarket, security.getMarket());
		txtSymbol.setText(text(security.getSymbol()));
		if (security.getQuote() != null) {
			double price = side == 0 ? security.getQuote().getAsk() : security.getQuote().getBid();
			if (price > 0)
				txtPrice.setText(plain(price));
		}
		txtVolume.setFocus();
	}

	/**
	 * The server's answer (RECEIVED, REJECT or SAVED) to an order, from MessageCollector on the UI
	 * thread: its remarks are shown and Send is enabled again.
	 */
	public void receiveOrderInfo(OrderConfirmation confirmation) {
		if (parent == null || parent.isDisposed())
			return;
		String remarks = confirmation.getRemarks();
		if (remarks == null && confirmation.getOrder() != null)
			remarks = "Order " + confirmation.getOrder().getHouseOrderNumber();
		boolean rejected = confirmation.getAction() == OrderConfirmation.REJECT;
		lblRemarks.setForeground(rejected ? sellBackground : buyBackground);
		lblRemarks.setText(text(remarks));
		logger.info("order confirmation " + confirmation.getAction() + ": " + remarks);
		// The volume is cleared for the next order only when this form's order went through.
		if (orderSent && !rejected && !modify)
			txtVolume.setText("");
		orderSent = false;
		updateSendButton();
	}

	/** Sets the heading, the order type list and which fields may change, for the mode and the loaded order. */
	private void updateForm() {
		String action = actionName();
		Color color;
		if (modify)
			color = editBackground;
		else if (action.equals("Buy (By-Pass)"))
			color = buyBPBackground;
		else if (action.equals("Short Sell (By-Pass)"))
			color = shortSellBPBackground;
		else
			color = side == 0 ? buyBackground : sellBackground;
		lblHeading.setBackground(color);
		lblHeading.setText(formTitle);

		// Modify offers the order's own type; a fixed mode offers its type; otherwise the
		// general types (codes below SHORT SELL) the server sent.
		String current = cmbType.getText();
		cmbType.removeAll();
		typeCodes.clear();
		if (modify) {
			if (order != null && order.getType() != null) {
				cmbType.add(propertyName(order.getType().getValue()));
				typeCodes.add(Integer.valueOf(order.getType().getValue()));
			}
		} else {
			for (int i = 0; i < Resources.orderTypes.size() && i < Resources.orderTypeCodes.size(); i++) {
				String name = String.valueOf(Resources.orderTypes.get(i));
				int code = ((Integer) Resources.orderTypeCodes.get(i)).intValue();
				if (fixedType != null ? name.equals(fixedType) : code < 8) {
					cmbType.add(name);
					typeCodes.add(Integer.valueOf(code));
				}
			}
		}
		if (!select(cmbType, current) && !select(cmbType, "LIMIT") && cmbType.getItemCount() > 0)
			cmbType.select(0);

		boolean fresh = !modify;
		cmbExchange.setEnabled(fresh);
		cmbMarket.setEnabled(fresh);
		txtSymbol.setEnabled(fresh);
		txtClientCode.setEnabled(fresh && !Resources.isClientType());
		cmbType.setEnabled(fresh && fixedType == null);
		cmbProperty.setEnabled(fresh);
		cmbValidity.setEnabled(fresh);
		txtOrderNo.setEnabled(modify);
		txtOrderNo.setText(modify && order != null ? text(order.getOrderId()) : "");
		updateSendButton();
	}

	/** Send follows the buy, sell or modify option of the login, and waits for the answer to a sent order. */
	private void updateSendButton() {
		boolean allowed;
		if (modify)
			allowed = Resources.modifyOrderOption;
		else
			allowed = side == 0 ? Resources.buyOrderOption : Resources.sellOrderOption;
		btnSend.setEnabled(allowed && (!orderSent || Resources.orderConfRecieved));
	}

	/** values[0] of the PIN confirmation. */
	private String actionName() {
		if (modify)
			return "Modify";
		if ("SHORT SELL".equals(fixedType))
			return byPass ? "Short Sell (By-Pass)" : "Short Sell";
		if (side == 0)
			return byPass ? "Buy (By-Pass)" : "Buy";
		return "Sell";
	}

	private void sendOrder() {
		if (!Resources.isServerConnected(txtClientCode.getText().trim(), true, false)) {
			MessageDialog.openError(getSite().getShell(), "Order Sending Failed", "Not connected to the trading server.");
			return;
		}
		try {
			OrderMessage msg = buildOrderMessage();
			if (msg == null)
				return;

			String action = actionName();
			String[] values = new String[5];
			values[0] = action;
			values[1] = msg.getSymbol();
			values[2] = numberFormatter.format(msg.getVolume());
			values[3] = priceFormatter.format(msg.getPrice());
			values[4] = priceFormatter.format((double) msg.getPrice() * msg.getVolume());
			String question;
			if (modify)
				question = "Are you sure you want to modify order " + order.getOrderId() + " to " + txtVolume.getText() + " "
						+ msg.getSymbol() + " at " + txtPrice.getText() + " ?";
			else
				question = "Are you sure you want to " + action + " " + txtVolume.getText() + " " + msg.getSymbol() + " at "
						+ txtPrice.getText() + " ?";
			if (!TradingPlugin.getDefault().pinCodeValidation(question, values))
				return;

			String client = msg.getOrderClient();
			TCPLink link = Resources.getServerLink(client, true, false);
			// The flag is reset before the write, so the confirmation that sets it again answers this order.
			Resources.orderConfRecieved = false;
			if (link != null && link.writeData(msg)) {
				logger.info(Resources.getServerTime() + " order sent >> " + msg.formatString());
				if (!Resources.isClientType())
					TradingPlugin.getDefault().getPreferenceStore().setValue(TradingPlugin.PREFS_ORDER_VIEW_CLIENT_CODE, client);
				orderWritten(msg);
			} else {
				Resources.orderConfRecieved = true;
				MessageDialog.openError(getSite().getShell(), "Order Sending Failed", "The order could not be sent to the server.");
			}
		} catch (Exception e) {
			MessageDialog.openError(getSite().getShell(), "Order Sending Failed", "Invalid Information " + e.getMessage());
			logger.error(e, e);
		}
	}

	/** After the write: Send waits for the server's answer, which receiveOrderInfo shows. */
	protected void orderWritten(OrderMessage msg) {
		orderSent = true;
		showRemarks("Order sent, waiting for the server...");
		updateSendButton();
	}

	/** Shows a line under the buttons about what was done. */
	protected void showRemarks(String remarks) {
		lblRemarks.setForeground(null);
		lblRemarks.setText(remarks);
	}

	/**
	 * The OrderMessage of the form's fields: a new order, or in Modify mode the modification of
	 * the loaded order (its house order number, new volume and price). Shows the first invalid
	 * field and returns null when something is missing.
	 */
	protected OrderMessage buildOrderMessage() {
		if (modify && order == null)
			return invalid("Enter the number of the order to modify and press Enter.");
		String client = txtClientCode.getText().trim();
		if (client.length() == 0)
			return invalid("Account code is not entered.");
		String symbol = txtSymbol.getText().trim();
		if (symbol.length() == 0)
			return invalid("Enter a valid symbol.");
		int volume;
		try {
			volume = Integer.parseInt(txtVolume.getText().trim());
		} catch (NumberFormatException e) {
			volume = 0;
		}
		if (volume <= 0)
			return invalid("Invalid order volume.");
		float price;
		try {
			price = Float.parseFloat(txtPrice.getText().trim());
		} catch (NumberFormatException e) {
			price = 0;
		}
		if (price <= 0)
			return invalid("Invalid order price.");
		float triggerPrice = txtTriggerPrice.getText().trim().length() == 0 ? 0 : Float.parseFloat(txtTriggerPrice.getText().trim());
		int disclosedVolume = txtDisclosedVolume.getText().trim().length() == 0 ? 0 : Integer.parseInt(txtDisclosedVolume.getText().trim());
		if (cmbType.getSelectionIndex() < 0)
			return invalid("Invalid order type.");
		int orderType = ((Integer) typeCodes.get(cmbType.getSelectionIndex())).intValue();
		int orderProperty;
		if (modify)
			orderProperty = order.getOrderProperty();
		else {
			int index = Resources.orderProperties.indexOf(cmbProperty.getText());
			if (index < 0)
				return invalid("Invalid order property.");
			orderProperty = ((Integer) Resources.orderPropertyCodes.get(index)).intValue();
		}
		int exchangeIndex = Resources.exchangeNames.indexOf(cmbExchange.getText());
		int marketIndex = Resources.marketTypes.indexOf(cmbMarket.getText());
		if (exchangeIndex < 0 || marketIndex < 0)
			return invalid("Select the exchange and the market.");
		String exchangeCode = Resources.exchangeCodes.get(exchangeIndex);
		String marketCode = Resources.marketTypeCodes.get(marketIndex).toString();
		int gtc = cmbValidity.getSelectionIndex() == 1 ? 1 : 0;

		OrderMessage msg;
		if (modify) {
			int number = Integer.parseInt(order.getOrderId());
			msg = new OrderMessage(Resources.userId, 1, 0, marketCode, symbol, Resources.memberId, Resources.traderId,
					price, (float) order.getPrice(), triggerPrice, Resources.systemDate,
					side == 0 ? client : "", side == 0 ? number : 0, side == 0 ? "" : client, side == 0 ? 0 : number,
					orderProperty, orderType, volume, volume - order.getFilledQuantity(), disclosedVolume, side,
					text(order.getRefNumber()), order.getQuantity(), order.getAfterHour(), gtc);
			msg.setHouseOrderNumber(number);
			msg.setClientUIN(text(order.getSubAccount()));
		} else {
			// Only the order's side carries the client code.
			msg = new OrderMessage(Resources.userId, 0, 0, marketCode, symbol, Resources.memberId, Resources.traderId,
					price, 0.0f, triggerPrice, Resources.systemDate,
					side == 0 ? client : "", 0, side == 0 ? "" : client, 0,
					orderProperty, orderType, volume, volume, disclosedVolume, side, "", 0, 0, gtc);
			msg.setClientUIN("");
		}
		msg.setStExCode(exchangeCode);
		msg.setByPassMargin(byPass);
		return msg;
	}

	private OrderMessage invalid(String message) {
		MessageDialog.openError(getSite().getShell(), "Invalid Order:", message);
		logger.info("Invalid order: " + message);
		return null;
	}

	/** Modify mode: loads the order with that house order number from the repository. */
	private void findOrder(String number) {
		if (!modify || number.length() == 0)
			return;
		Object[] orders = CorePlugin.getRepository().allOrders().toArray();
		for (int i = 0; i < orders.length; i++) {
			if (number.equals(((Order) orders[i]).getOrderId())) {
				setOrder((Order) orders[i]);
				return;
			}
		}
		lblRemarks.setForeground(sellBackground);
		lblRemarks.setText("Order " + number + " not found.");
	}

	private void clearForm() {
		if (modify)
			order = null;
		txtSymbol.setText("");
		txtVolume.setText("");
		txtPrice.setText("");
		txtTriggerPrice.setText("");
		txtDisclosedVolume.setText("");
		lblRemarks.setText("");
		if (!Resources.isClientType())
			txtClientCode.setText(savedClientCode());
		updateForm();
	}

	/** The repository security of the entered exchange, market and symbol, named under the fields. */
	private void showDescription() {
		Security security = CorePlugin.getRepository().getSecurity(cmbExchange.getText(), cmbMarket.getText(), txtSymbol.getText().trim());
		lblDescription.setText(security != null ? (security.getSymbol() + " ( " + text(security.getDescription()) + " )").replaceAll("&", "&&") : "");
	}

	private String savedClientCode() {
		if (Resources.isClientType() || Resources.isClientTypeAbbasiSupport())
			return text(Resources.clientId);
		return TradingPlugin.getDefault().getPreferenceStore().getString(TradingPlugin.PREFS_ORDER_VIEW_CLIENT_CODE);
	}

	/** Refills a combo from a Resources list, keeping the selected text when it is still there. */
	private void fillCombo(Combo combo, List items) {
		String current = combo.getText();
		combo.removeAll();
		for (int i = 0; i < items.size(); i++)
			combo.add(String.valueOf(items.get(i)));
		if (!select(combo, current) && combo.getItemCount() > 0)
			combo.select(0);
	}

	private boolean select(Combo combo, String item) {
		int index = item == null ? -1 : combo.indexOf(item);
		if (index >= 0)
			combo.select(index);
		return index >= 0;
	}

	private String exchangeName(String code) {
		int index = Resources.exchangeCodes.indexOf(code);
		return index >= 0 ? Resources.exchangeNames.get(index) : null;
	}

	private static String propertyName(int code) {
		return code >= 0 && code < OrderMessage.propertyNames.length ? OrderMessage.propertyNames[code] : String.valueOf(code);
	}

	/** A price as the price field takes it (no grouping). */
	private String plain(double price) {
		return priceFormatter.format(price).replaceAll(",", "");
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}

	@Override
	public void setFocus() {
		if (txtSymbol.isEnabled())
			txtSymbol.setFocus();
		else
			txtVolume.setFocus();
	}
}
