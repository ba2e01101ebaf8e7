/*
 * Drives the cash screens of client C001 by setting their fields and pressing Submit through Ui.
 * The server's answer is then read from the Resources fields the screens fill (respCashWithdrawal,
 * respCashTransffer, respPayemnt) or from the dialogs shown after a Ui.saying mark. Confirmation
 * questions are answered in advance with Ui.answer and mostly removed after use, so an answer
 * meant for one test cannot answer another's dialog. transferView is the shared setup for the two
 * fund transfer tests. One test closes the fund movement view while its Submit is waiting, to show
 * that closing the view ends the wait.
 */
package pk.com.obbemex.tradingterminal.trading;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import pk.com.obbemex.messages.TransferCashResponse;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.trading.views.CashWithdrawalDialog;
import pk.com.obbemex.tradingterminal.trading.views.CashWithdrawlView;
import pk.com.obbemex.tradingterminal.trading.views.FundMovementView;
import pk.com.obbemex.tradingterminal.trading.views.PaymentRequestView;

/**
 * Cash of the client C001 (C1 to C4): the cash withdrawal dialog, a transfer between the two
 * exchanges in the fund movement view, the deprecated withdrawal view and the payment request view
 * with the confirmation the server's template makes.
 */
@ExtendWith(Ui.class)
class CashTest {

	/**
	 * Answered once for the whole class, so every fund transfer confirmation here is accepted
	 * without stopping the test.
	 */
	@BeforeAll
	static void transfersAnswered() throws Exception {
		Ui.answer("Cash Transfer Request", "Yes");
	}

	@Test
	void theCashWithdrawalDialogRegistersAChequeWithdrawal() throws Exception {
		// A parent shell handed to Ui.window only while the dialog is constructed, then reset so
		// later dialogs are not parented to it; it is disposed at the end.
		Shell window = new Shell(Session.display);
		Ui.window(window);
		CashWithdrawalDialog dialog;
		try {
			dialog = new CashWithdrawalDialog();
		} finally {
			Ui.window(null);
		}
		Ui.open(dialog);
		Ui.<Button> get(dialog, "btnBankTransfer").setSelection(false);
		Ui.<Button> get(dialog, "btnChequeDelivery").setSelection(true);
		Ui.<Text> get(dialog, "txtCashAmnt").setText("1000");
		// Answered just before Submit and removed right after, so only this submit's confirmation
		// is accepted.
		Ui.answer("Cash Withdrawal", "Yes");
		Ui.settle();
		int mark = Ui.saying();
		Ui.press(Ui.<Button> get(dialog, "btnSubmit"));
		Ui.answers.remove("Cash Withdrawal");
		assertNotNull(Ui.dialog(mark, "Cash Withdrawal", "CHEQUE DELIVERY"), Ui.said.toString());
		// The response kept in Resources must have action 1, while the dialog after the mark names
		// the cheque delivery method.
		assertEquals(1, Resources.respCashWithdrawal.getAction());
		dialog.close();
		window.dispose();
	}

	@Test
	void theDeprecatedWithdrawalViewRegistersAChequeWithdrawal() throws Exception {
		CashWithdrawlView view = Ui.open(new CashWithdrawlView());
		Ui.<Button> get(view, "btnBankTransfer").setSelection(false);
		Ui.<Button> get(view, "btnChequeDelivery").setSelection(true);
		Ui.<Text> get(view, "txtCashAmnt").setText("700");
		// The view's confirmation carries the view's title, so that title is the key that gets
		// answered.
		Ui.answer(view.getTitle(), "Yes");
		Ui.settle();
		Ui.press(Ui.<Button> get(view, "btnSubmit"));
		Ui.answers.remove(view.getTitle());
		assertNotNull(Resources.respCashTransffer);
		// The remarks serve as the failure message, and they echo the amount and method of the
		// request.
		assertEquals(1, Resources.respCashTransffer.getAction(), Resources.respCashTransffer.getRemarks());
		assertTrue(Resources.respCashTransffer.getRemarks().startsWith("Request of 700.0 by CHEQUE DELIVERY"),
				Resources.respCashTransffer.getRemarks());
	}

	static FundMovementView transferView() throws Exception {
		FundMovementView view = Ui.open(new FundMovementView());
		Button transfer = Ui.get(view, "btnTransfer");
		Ui.<Button> get(view, "btnWithdrawl").setSelection(false);
		transfer.setSelection(true);
		// In SWT, setSelection sends no event of its own, so a Selection event is sent by hand for
		// the view to switch to transfer mode.
		transfer.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
		return view;
	}

	@Test
	void aTransferBetweenExchangesIsConfirmed() throws Exception {
		FundMovementView view = transferView();
		// Index 1 picks the other exchange as the destination, LSE as the confirmation text shows,
		// with KSE as the source.
		Ui.<Combo> get(view, "cmbTo").select(1);
		Ui.<Text> get(view, "txtCashAmnt").setText("200000.01");
		Ui.settle();
		int mark = Ui.saying();
		Ui.press(Ui.<Button> get(view, "btnSubmit"));
		assertNotNull(Ui.dialog(mark, "Cash Withdrawal", "Transferred 200000.01 from KSE to LSE"), Ui.said.toString());
	}

	@Test
	void closingTheFundMovementViewWhileItWaitsEndsTheWait() throws Exception {
		final FundMovementView view = Ui.open(new FundMovementView());
		Ui.<Text> get(view, "txtCashAmnt").setText("100");
		Ui.answer("Cash Withdrawal Request", "Yes");
		Ui.settle();
		final boolean[] released = new boolean[1];
		// Fallback after 10 seconds: if Submit were still waiting, this response would end the
		// wait and set released; it is interrupted in the finally block once the press returns.
		Thread release = Session.after(10000, new Runnable() {
			public void run() {
				released[0] = true;
				Resources.respCashTransffer = new TransferCashResponse();
			}
		});
		// Closes the view half a second into the wait, while Submit is still waiting.
		Session.display.timerExec(500, new Runnable() {
			public void run() {
				try {
					Ui.close(view);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		// The press runs inside a Session.SilentServer block, so only closing the view can end the
		// wait before the fallback fires.
		try (Session.SilentServer silent = new Session.SilentServer()) {
			Ui.press(Ui.<Button> get(view, "btnSubmit"));
		} finally {
			release.interrupt();
			Ui.answers.remove("Cash Withdrawal Request");
		}
		// released still false means Submit returned before the fallback, so closing the view
		// ended the wait.
		assertFalse(released[0], "the wait went on after the view closed");
	}

	@Test
	void aTransferWithinOneExchangeIsRefused() throws Exception {
		FundMovementView view = transferView();
		// Cleared first, so a null afterwards shows that no transfer request was answered.
		Resources.respCashTransffer = null;
		// No destination is chosen here, so source and destination are the same exchange and the
		// view refuses before sending.
		Ui.<Text> get(view, "txtCashAmnt").setText("1000");
		int mark = Ui.saying();
		Ui.press(Ui.<Button> get(view, "btnSubmit"));
		assertNotNull(Ui.dialog(mark, "Cash can't be transfered in same exchange"), Ui.said.toString());
		assertNull(Resources.respCashTransffer);
	}

	@Test
	void aPaymentRequestConfirmedOnTheServersTemplateIsRegistered() throws Exception {
		PaymentRequestView view = Ui.open(new PaymentRequestView());
		// The account field starts filled with the session's client account code.
		assertEquals(Resources.clientAccCode, Ui.<Text> get(view, "txtAccountNo").getText());
		Ui.<Text> get(view, "txtCashAmnt").setText("500");
		// the confirmation is read once its page has the template's text, and then accepted
		Ui.keep("Payment Reqest");
		final String[] shown = new String[1];
		// Polls every 50 milliseconds: when a visible shell titled Payment Reqest has a Browser
		// whose text contains the template's phrase, that text is recorded and OK is pressed;
		// otherwise the task reschedules itself.
		Session.display.timerExec(50, new Runnable() {
			public void run() {
				Shell[] shells = Session.display.getShells();
				for (int i = 0; i < shells.length; i++)
					if (shells[i].isVisible() && shells[i].getText().equals("Payment Reqest")) {
						List<Control> controls = new ArrayList<Control>();
						Ui.all(shells[i], controls);
						for (int c = 0; c < controls.size(); c++)
							if (controls.get(c) instanceof Browser && ((Browser) controls.get(c)).getText().contains("request a payment")) {
								shown[0] = ((Browser) controls.get(c)).getText();
								Ui.press(Ui.button(shells[i], "OK"));
								return;
							}
					}
				Session.display.timerExec(50, this);
			}
		});
		Ui.settle();
		int mark = Ui.saying();
		Ui.press(Ui.<Button> get(view, "btnSubmit"));
		// The recorded page must show the amount and the client, filled into the server's
		// template.
		assertTrue(shown[0].contains("request a payment of PKR 500 from the account of client C001"), shown[0]);
		assertNotNull(Ui.dialog(mark, "Payment Request", "Request of 500.0 by"), Ui.said.toString());
		// The payment response kept in Resources must have action 1, the same value the other
		// registration tests check.
		assertEquals(1, Resources.respPayemnt.getAction());
	}
}
