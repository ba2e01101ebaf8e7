package pk.com.obbemex.tradingterminal.trading.dialogs;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

import pk.com.obbemex.messages.LoginMessage;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.link.TCPLink;
import pk.com.obbemex.tradingterminal.core.util.FIFOQueue;
import pk.com.obbemex.tradingterminal.trading.UIDriver;

/**
 * The login dialog's checks before it sends anything. Its link goes to a local socket that rejects
 * every login it reads; the session's link and flags are put back afterwards.
 */
class LoginDialogTest {

	@Test
	void anEmptyNameOrPasswordIsReportedAndNothingIsSent() throws Exception {
		TCPLink sessionLink = Resources.tradeLink;
		boolean connected = Resources.tcpLink;
		boolean status = Resources.loginStatus;
		boolean rejected = Resources.loginRejected;
		String reason = Resources.loginRejReason;
		final ServerSocket server = new ServerSocket(0);
		final List<Object> received = Collections.synchronizedList(new ArrayList<Object>());
		Thread rejecter = new Thread() {
			public void run() {
				try {
					Socket socket = server.accept();
					new ObjectOutputStream(socket.getOutputStream()).flush();
					ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
					while (true) {
						received.add(in.readObject());
						Resources.loginRejReason = "Invalid user or password.";
						Resources.loginRejected = true;
					}
				} catch (Exception e) {
				}
			}
		};
		rejecter.setDaemon(true);
		rejecter.start();
		Shell parent = new Shell(UIDriver.display());
		try {
			Resources.tradeLink = new TCPLink(new FIFOQueue());
			Resources.tcpLink = Resources.tradeLink.initTcpLink("localhost", "" + server.getLocalPort());
			Resources.loginStatus = false;
			LoginDialog dialog = new LoginDialog(parent, "Login Test");
			dialog.setBlockOnOpen(false);
			dialog.open();
			Shell shell = dialog.getShell();
			Text name = UIDriver.find(shell, Text.class).get(0);
			Text password = UIDriver.find(shell, Text.class).get(1);

			password.setText("secret");
			UIDriver.pressClosingBoxes(shell, IDialogConstants.OK_LABEL);
			assertEquals(1, UIDriver.boxes.size());
			assertTrue(UIDriver.boxes.get(0).contains("User Id not entered. Please enter."));

			name.setText("ahmed");
			password.setText("");
			UIDriver.pressClosingBoxes(shell, IDialogConstants.OK_LABEL);
			assertEquals(1, UIDriver.boxes.size());
			assertTrue(UIDriver.boxes.get(0).contains("Password not entered. Please enter."));
			Thread.sleep(300);
			assertTrue(received.isEmpty());
			assertFalse(shell.isDisposed());

			// both given: the login goes out upper-cased, and a rejection keeps the dialog open
			password.setText("secret");
			UIDriver.pressClosingBoxes(shell, IDialogConstants.OK_LABEL);
			assertEquals(1, received.size());
			assertEquals("AHMED", ((LoginMessage) received.get(0)).getUserId());
			assertEquals("SECRET", ((LoginMessage) received.get(0)).getPassword());
			assertEquals(1, UIDriver.boxes.size());
			assertTrue(UIDriver.boxes.get(0).contains("Invalid user or password."));
			assertFalse(shell.isDisposed());
			dialog.close();
		} finally {
			Resources.tradeLink.close();
			Resources.tradeLink = sessionLink;
			Resources.tcpLink = connected;
			Resources.loginStatus = status;
			Resources.loginRejected = rejected;
			Resources.loginRejReason = reason;
			server.close();
			parent.dispose();
		}
	}
}
