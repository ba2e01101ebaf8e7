/*
 * Shows a small order-entry dialog for one security and sends a limit buy or sell order to the
 * trading server. The caller uses open(Security, String), which builds the widgets, prefills
 * symbol, price and account through setSecurity, and then shows the dialog. The BUY and SELL
 * buttons are Swing components placed inside the SWT window through the SWT_AWT bridge, and they
 * start disabled until enableButton turns them on. A click calls sendOrder, which moves to the SWT
 * UI thread, checks each field, asks for PIN confirmation and writes an OrderMessage to the server
 * link.
 */
package pk.com.obbemex.tradingterminal.trading.dialogs;

import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.JButton;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import pk.com.obbemex.messages.OrderMessage;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.db.Security;
import pk.com.obbemex.tradingterminal.core.ui.WidgetFactory;
import pk.com.obbemex.tradingterminal.core.util.CapitalTextListener;
import pk.com.obbemex.tradingterminal.core.util.NumberVerifyListener;
import pk.com.obbemex.tradingterminal.core.util.PriceVerifyListener;
import pk.com.obbemex.tradingterminal.trading.TradingPlugin;

public class TradeDialog extends Dialog {

	/**
	 * The verify listeners filter keystrokes in the volume and price fields, so the later Integer
	 * and Float parsing mostly sees numeric text.
	 */
	NumberVerifyListener numberVerifier = new NumberVerifyListener();
	PriceVerifyListener priceVerifier = new PriceVerifyListener();
	private NumberFormat priceFormatter = CorePlugin.getPriceFormatter();
	private NumberFormat numberFormatter = CorePlugin.getNumberFormatter();
	Composite parent;
	Label symbolName;
	Text txtClientCode;
	Text txtPin;
	Text txtPrice;
	Text txtVolume;
	Security security;
	/**
	 * The buttons are static, so every TradeDialog instance shares the pair created most recently,
	 * and the static enableButton can reach them without a dialog reference.
	 */
	public static JButton btnBuy;
	public static JButton btnSell;
	private Log logger = LogFactory.getLog(this.getClass());

	public TradeDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// no standard buttons; orders are placed with the embedded BUY/SELL buttons
		parent.setLayout(new GridLayout());
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Trade");
		// The shell has a fixed size and screen position and does not size itself to its contents.
		newShell.setSize(375, 170);
		newShell.setLocation(480, 300);
		
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// create a composite with standard margins and spacing
		this.parent = parent;
		// green colors the three column labels and orange the symbol heading.
		Display device = Display.getCurrent();
		final Color green = new Color(device, 0, 153, 0);
		final Color orange = new Color(device, 255, 128, 0);
		Composite composite = new Composite(parent, SWT.NONE);
		composite.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				green.dispose();
				orange.dispose();
			}
		});
		// There are three columns: the symbol heading spans a full row, then the labels Volume,
		// Price and Account, then the three text fields in the same order, so each field sits
		// under its label.
		GridLayout layout = new GridLayout(3, false);
		layout.verticalSpacing = 10;
		layout.marginBottom = 10;
		layout.marginLeft = 5;
		layout.marginRight = 5;
		composite.setLayout(layout);
		
		GridData txtGridData = new GridData(100, 20);
		GridData lblGridData = new GridData(100, 12);

		Font font_bold = WidgetFactory.font_registry.get("FONT_9_BOLD");

		symbolName = new Label(composite, 1);
		GridDataFactory.fillDefaults().span(3, 1).applyTo(symbolName);
		symbolName.setFont(font_bold);
		symbolName.setForeground(orange);

		Label lblvolume = new Label(composite, SWT.NONE);
		lblvolume.setText("Volume");
		lblvolume.setAlignment(SWT.LEFT);
		lblvolume.setLayoutData(lblGridData);
		lblvolume.setForeground(green);

		Label lblprice = new Label(composite, SWT.NONE);
		lblprice.setText("Price");
		lblprice.setAlignment(SWT.LEFT);
		lblprice.setLayoutData(lblGridData);
		lblprice.setForeground(green);

		Label lblaccount = new Label(composite, SWT.NONE);
		lblaccount.setText("Account");
		lblaccount.setAlignment(SWT.LEFT);
		lblaccount.setLayoutData(lblGridData);
		lblaccount.setForeground(green);

		txtVolume = new Text(composite, SWT.BORDER);
		txtVolume.setLayoutData(txtGridData);
		txtVolume.addVerifyListener(numberVerifier);

		txtPrice = new Text(composite, SWT.BORDER);
		txtPrice.setLayoutData(txtGridData);
		txtPrice.addVerifyListener(priceVerifier);
		txtClientCode = new Text(composite, SWT.BORDER);
		txtClientCode.setLayoutData(txtGridData);
		txtClientCode.addVerifyListener(new CapitalTextListener());

		GridData data = new GridData(200, 25);
		data.horizontalAlignment = SWT.CENTER;

		// embedded composite hosting the AWT/Swing buttons
		Composite embedded = new Composite(parent, SWT.EMBEDDED | SWT.NO_TRIM);
		embedded.setLayoutData(data);

		// SWT_AWT.new_Frame gives an AWT Frame drawn inside the embedded composite, and the Swing
		// buttons are added to this Frame.
		Frame buttonFrame = SWT_AWT.new_Frame(embedded);
		buttonFrame.setBackground(new java.awt.Color(235, 237, 239));
		
		java.awt.GridLayout lay = new java.awt.GridLayout(1, 2);
		lay.setHgap(10);
		Panel panel = new Panel(lay);

		btnBuy = new JButton();
		btnBuy.setText("BUY");
		btnBuy.setForeground(java.awt.Color.BLACK);
		btnBuy.setBackground(new java.awt.Color(153, 204, 255));
		btnBuy.setSize(100, 25);
		btnBuy.setEnabled(false);
		// The listener runs on the AWT event thread, and sendOrder moves the work onto the SWT
		// thread. The isEnabled check stops an order from being sent while the option has not
		// turned the button on.
		btnBuy.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				
				if (btnBuy.isEnabled())
					sendOrder("buy");
			}
		});

		btnSell = new JButton();
		btnSell.setText("SELL");
		btnSell.setForeground(java.awt.Color.BLACK);
		btnSell.setBackground(new java.awt.Color(255, 204, 204));
		btnSell.setSize(100, 25);
		btnSell.setEnabled(false);
		btnSell.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if(btnSell.isEnabled())
					sendOrder("sell");
			}
		});
		panel.add(btnBuy);
		panel.add(btnSell);
		buttonFrame.add(panel);
		
		// The buttons are created disabled, so the buy and sell options in Resources decide which
		// of them can be used.
		enableButton();
		
		return super.createDialogArea(parent);
	}

	@Override
	protected void cancelPressed() {
		super.cancelPressed();
	}

	@Override
	public boolean close() {
		return super.close();
	}

	/**
	 * The empty override replaces the JFace default of setting the return code and closing the
	 * dialog, so OK handling never closes it.
	 */
	@Override
	protected void okPressed() {
	}

	/**
	 * Needs the widgets from createDialogArea, so it must run after create(). The price is
	 * prefilled from the ask for a buy and from the bid for a sell, and commas are stripped so
	 * Float.parseFloat in sendOrder accepts it. For example, "1,234.50" becomes "1234.50". With a
	 * null quote, only the account field is set. Any exception is printed and the fields stay
	 * partly filled.
	 */
	public void setSecurity(Security newSecurity, String type) {

		security = newSecurity;

		try {
			if (newSecurity != null) {
				if (newSecurity.getQuote() != null) {
					symbolName.setText(newSecurity.getSymbol() + " ( " + newSecurity.getDescription() + " ) ");
					txtVolume.setText("0");
					if (type.equalsIgnoreCase("buy")) {
						txtPrice.setText(priceFormatter.format(newSecurity.getQuote().getAsk()).replaceAll(",", ""));
					}
					else if (type.equalsIgnoreCase("sell")) {
						txtPrice.setText(priceFormatter.format(newSecurity.getQuote().getBid()).replaceAll(",", ""));	
					}
				}
				// Client-type logins get their own clientId. The field is locked only for
				// isClientType, so the other client type can still edit the prefilled code.
				if (Resources.isClientType() || Resources.isClientTypeAbbasiSupport()) {
					txtClientCode.setText(Resources.clientId);
					
				}else{
						txtClientCode.setText("");
				}
				txtClientCode.setEnabled(!Resources.isClientType());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Calls create() first so the widgets exist before setSecurity fills them, and only then opens
	 * the dialog.
	 */
	public int open(Security security, String type) {
		create();
		setSecurity(security, type);
		return super.open();
	}

	public void sendOrder(String ty) {
		final String type = ty;
		
		// syncExec runs the order logic on the SWT UI thread and blocks the calling AWT thread
		// until it ends. This is needed because SWT widgets and MessageDialog may only be used
		// from that thread.
		Display.getDefault().syncExec(new Runnable() { 
        public void run() { 
		
		// When the server is not connected for this account, the method does nothing and shows no
		// message.
		if(Resources.isServerConnected(txtClientCode.getText(),true, false)){
		try {
			boolean valid = true;
			boolean sendMessage = true;
			// Holds the confirmation summary in this order: side, symbol, formatted volume,
			// formatted price and formatted total. For example, 100 at 12.5 gives a total of 1250.
			String[] values = new String[5];

            // The zero, empty and -1 values are fixed fields for a new order. Only the side,
            // account, symbol, volume, price, type, property and codes are filled in below.
            int action = 0;
		    int orderSide = -1;
			String memberId = Resources.memberId;
			String sTraderId = Resources.traderId;
			Date expiryDate = Resources.systemDate;
			String symbol = "";
			int orderVolume = 0;
			float orderPrice = 0.0f;
			String buyClientAcc = txtClientCode.getText();
		    int buyOrderNumber = 0;
			String sellClientAcc = txtClientCode.getText();
		    int sellOrderNumber = 0;
			float oldPrice = 0.0f;
		    int remainingVolume = 0;
		    int oldVolume = 0;
		    int orderType = -1;
		    int orderProperty = -1;
			String refNumber = "";
		    int discloseVolume = 0;
			float triggerPrice = 0.0f;
			String exchangeCode = "";
			String marketTypeCode ="";
			int afterHour =0;
			int gtc=0;
			
			
			// The checks below run in a fixed order: account, symbol, volume, price, order type,
			// order property, then market and exchange codes. The first failure shows an error,
			// where there is one, and returns before anything is sent.
			logger.info("**************************** ORDER INFO START ****************************");
			
			try {
				if (txtClientCode.getText().equals("") || txtClientCode.getText().equals(null)) {
					valid = false;
					MessageDialog.openError(Display.getDefault().getActiveShell(), "Invalid Order:", "Account code is not entered.");
					logger.info("Invalid client code");
					return;
				}
			} catch (Exception e) {
				valid = false;
				MessageDialog.openError(Display.getDefault().getActiveShell(), "Invalid Order:", "Account code is not entered.");
				logger.info("Invalid client code" + e.getMessage());
				return;
			}

            try {
                symbol = security.getSymbol();
                if(symbol == null)
                {
                    valid = false;
                    MessageDialog.openError(Display.getDefault().getActiveShell(), "Invalid Order:", "Enter a valid symbol.");
                    logger.info("Invalid order symbol");
                    return;
                }

            }
            catch (Exception e) {
                valid = false;
                MessageDialog.openError(Display.getDefault().getActiveShell(), "Invalid Order:", "Enter a valid symbol.");
                logger.info("Invalid order symbol " + e.getMessage());
                return;
            }
            try {
                // remainingVolume starts equal to the ordered volume. Text that is not a number,
                // or a value of zero or less, gives the same "Invalid order volume" error.
                orderVolume = Integer.parseInt(txtVolume.getText());
                remainingVolume = Integer.parseInt(txtVolume.getText());
                if(orderVolume <= 0){
                    valid = false;
                    MessageDialog.openError(Display.getDefault().getActiveShell(), "Invalid Order:", "Invalid order volume.");
                    logger.info("Invalid order volume");
                    return;
                }
            }
            catch (Exception e) {
                valid = false;
	 			MessageDialog.openError(Display.getDefault().getActiveShell(), "Invalid Order:", "Invalid order volume.");
                logger.info("Invalid order volume" +e.getMessage());
                return;
            }

            try {
                orderPrice = Float.parseFloat(txtPrice.getText());
                if(orderPrice <= 0){
                    valid = false;
                    MessageDialog.openError(Display.getDefault().getActiveShell(), "Invalid Order:", "Invalid order price.");
                    logger.info("Invalid order price");
                    return;
                }
            }
            catch (Exception e) {
                valid = false;
	 			MessageDialog.openError(Display.getDefault().getActiveShell(), "Invalid Order:", "Invalid order price.");
                logger.info("Invalid order price" +e.getMessage());
                return;
            }

            try {
				// orderTypes and orderTypeCodes are parallel lists, and the code at the index of
				// "LIMIT" is used. If "LIMIT" is missing, indexOf gives -1, get throws, and the
				// catch returns with only a log entry.
				orderType = (Integer) Resources.orderTypeCodes.get(Resources.orderTypes.indexOf("LIMIT"));
                if(orderType < 0) {
                	valid = false;
                	logger.info("Invalid order type");
                	return;
                }
            }
            catch (Exception e) {
                valid = false;
                logger.info("Invalid order type "+e.getMessage());
                return;
            }		
            
            try {
				orderProperty = (Integer) Resources.orderPropertyCodes.get(Resources.orderProperties.indexOf("NONE"));
                if(orderProperty < 0){
                	valid = false;
                	logger.info("Invalid order property");
                	return;
                }
            }
            catch (Exception e) {
                valid = false;
                logger.info("Invalid order property "+e.getMessage());
                return;
            }

			try {
				// Market and exchange names are mapped to codes through parallel lists in the same
				// way. A failure here does not return; it clears valid and shows an error, so the
				// order is skipped.
				marketTypeCode = Resources.marketTypeCodes.get(Resources.marketTypes.indexOf(security.getMarket())).toString();
                exchangeCode = Resources.exchangeCodes.get(Resources.exchangeNames.indexOf(security.getExchange())).toString();
			} catch (Exception e) {
				valid = false;
				MessageDialog.openError(Display.getDefault().getActiveShell(), "Invalid Order:", "Invalid market or exchange.");
				logger.info("Invalid market or exchange " + e.getMessage());
			}
			
			logger.info("ORDER DATA VALID FLAG  = " + valid);
			if (valid) {

				// The type must match "buy" or "sell" exactly in lower case, while setSecurity
				// compares without case. The other side's account is blanked so that only one side
				// carries the client code.
				if (type.equals("buy")) {
					action = 0;
					orderSide = 0;
					sellClientAcc="";
					values[0] = "Buy";
					values[1] = symbol;
					values[2] = "" + numberFormatter.format(orderVolume);
					values[3] = "" + priceFormatter.format(orderPrice);
					values[4] = "" + priceFormatter.format((orderPrice * orderVolume));

					// pinCodeValidation decides whether the order goes out. The prompt shows the
					// raw field text, while values carries the formatted figures.
					sendMessage = TradingPlugin.getDefault().pinCodeValidation("Are you sure you want to Buy " + txtVolume.getText() + " " + symbol + " at " + txtPrice.getText() + " ?", values);

				} else if (type.equals("sell")) {
					action = 0;
					orderSide = 1;
					buyClientAcc="";
					values[0] = "Sell";
					values[1] = symbol;
					values[2] = "" + numberFormatter.format(orderVolume);
					values[3] = "" + priceFormatter.format(orderPrice);
					values[4] = "" + priceFormatter.format((orderPrice * orderVolume));

					sendMessage = TradingPlugin.getDefault().pinCodeValidation("Are you sure you want to Sell " + txtVolume.getText() + " " + symbol + " at " + txtPrice.getText() + " ?", values);
				}

				logger.info("FORM TITLE = " + type);
				logger.info("SEND MESSAGE FLAG =  " + sendMessage);

				if (sendMessage) {
                    
                    OrderMessage orderMsg = new OrderMessage(Resources.userId,
                    	action,0, marketTypeCode, symbol, memberId, 
                    	sTraderId, orderPrice, oldPrice, triggerPrice,  
                        expiryDate, buyClientAcc,buyOrderNumber, sellClientAcc, sellOrderNumber,
                        orderProperty, orderType, orderVolume, remainingVolume, discloseVolume, orderSide,
                        refNumber, oldVolume, afterHour, gtc);
                    
                    orderMsg.setStExCode(exchangeCode);
                    orderMsg.setClientUIN("");
                    orderMsg.setByPassMargin(false);
                    
					logger.info(Resources.getServerTime().toString() + " sending order " + exchangeCode + "." + marketTypeCode + "." + symbol + " at " + orderVolume + "," + orderPrice);
					try {
						
						// The confirmation flag in Resources is reset before the write, so a
						// confirmation for this order can be told apart from an earlier one.
						Resources.orderConfRecieved = false;
						
						// The form is reset only when writeData reports success. The buttons are
						// disabled, so another order needs enableButton to run again. If the write
						// fails, the entered values stay for another try.
						if(Resources.getServerLink(txtClientCode.getText(), true, false).writeData(orderMsg)){
							logger.debug("order sent >> " + orderMsg.formatString());
							orderMsg = null;

								btnBuy.setEnabled(false);
								btnSell.setEnabled(false);
								txtVolume.setText("0");
								txtClientCode.setText("");
						}else{
							MessageDialog.openError(Display.getDefault().getActiveShell(), "Order Sending Failed", "Order could not be sent.");
						}

					} catch (Exception e) {
						CorePlugin.logException(e);
						MessageDialog.openError(Display.getDefault().getActiveShell(), "Order Sending Failed", "Order could not be sent.");
					}

				}

			}

		} catch (Exception e) {
			// Any unexpected exception in the checks or the message build is shown to the user and
			// logged.
			MessageDialog.openError(Display.getDefault().getActiveShell(), "Order Sending Failed", "Invalid Information " + e.getMessage());
			logger.error(e, e);
		}
		
		logger.info("************************ ORDER INFO END ****************************");
		
		}
		}
		});
		
		
	}
	
	/**
	 * Only ever enables buttons and never disables them. It needs createDialogArea to have created
	 * the static buttons first, or it fails on a null field.
	 */
	public static void enableButton(){
		if(Resources.buyOrderOption)
			btnBuy.setEnabled(true);
		if(Resources.sellOrderOption)
			btnSell.setEnabled(true);
	}
}
