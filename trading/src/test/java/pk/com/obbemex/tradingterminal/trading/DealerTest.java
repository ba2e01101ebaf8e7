package pk.com.obbemex.tradingterminal.trading;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileInputStream;
import java.util.Calendar;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import pk.com.obbemex.messages.SquareUpStdPositionResponse;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.trading.dialogs.ClientSearchDialog;
import pk.com.obbemex.tradingterminal.trading.views.ExportPortfolioDataView;
import pk.com.obbemex.tradingterminal.trading.wizards.ClientSquarePositionDlg;
import pk.com.obbemex.tradingterminal.trading.wizards.ClientSquarePositionWizard;

/**
 * The screens of a trader (S11, Z3, P8, R2), the last of the session tests: the server disconnects
 * AHMED's terminal, DEALER (a trader of the program Finance 101, whose student is C003) logs in
 * through the login dialog, searches the clients, squares up his students' positions and exports
 * a student's portfolio to an .xls workbook.
 */
@ExtendWith(Ui.class)
class DealerTest {

	@BeforeAll
	static void dealerSession() throws Exception {
		stubs.StandInServer.running.command("logout AHMED");
		assertTrue(Session.waitFor(new Session.Condition() {
			public boolean holds() {
				return !Resources.loginStatus;
			}
		}), "the terminal was not disconnected");
		assertFalse(Resources.tcpLink);
		assertTrue(Resources.logoutStatus);
		Session.login("DEALER", "dealer");
		assertEquals(3, Resources.userType);
		Session.waitFor(new Session.Condition() {
			public boolean holds() {
				return Resources.progResponse != null && Resources.progResponse.length > 0;
			}
		});
		Ui.settle();
	}

	@Test
	void theClientSearchListsTheBrokersClients() throws Exception {
		ClientSearchDialog dialog = Ui.open(new ClientSearchDialog(null));
		assertTrue(Ui.shows(dialog.getViewer().getTable(), "C003"));
		dialog.close();
	}

	@Test
	void theTradersStudentsAreSquaredUp() throws Exception {
		ClientSquarePositionDlg dialog = Ui.open(new ClientSquarePositionDlg(null, new ClientSquarePositionWizard()));
		int mark = Ui.saying();
		Ui.press(Ui.button(dialog.getShell(), "Submit"));
		assertNotNull(Ui.dialog(mark, "Square Position of all Students is done successfullly!"), Ui.said.toString());
		assertNull(dialog.getShell());
	}

	@Test
	void aSquareUpWhoseServerGoesAwayEndsItsWaitAndStaysOpen() throws Exception {
		ClientSquarePositionDlg dialog = Ui.open(new ClientSquarePositionDlg(null, new ClientSquarePositionWizard()));
		final boolean[] released = new boolean[1];
		Thread release = Session.after(10000, new Runnable() {
			public void run() {
				released[0] = true;
				Resources.respSquareUpStdPositionResponse = new SquareUpStdPositionResponse();
			}
		});
		try (final Session.SilentServer silent = new Session.SilentServer()) {
			Session.display.timerExec(500, new Runnable() {
				public void run() {
					try {
						silent.drop();
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			});
			Ui.press(Ui.button(dialog.getShell(), "Submit"));
		} finally {
			release.interrupt();
		}
		assertFalse(released[0], "the wizard waited on a dropped link");
		assertNotNull(dialog.getShell());
		dialog.close();
	}

	@Test
	void aStudentsPortfolioIsFetchedAndExported(@TempDir File home) throws Exception {
		ExportPortfolioDataView view = Ui.open(new ExportPortfolioDataView());
		// as the two calendars give them: midnight of a day before today, and of today
		Calendar day = Calendar.getInstance();
		day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE), 0, 0, 0);
		day.set(Calendar.MILLISECOND, 0);
		view.toDate = day.getTime();
		day.add(Calendar.DATE, -1);
		view.fromDate = day.getTime();
		Ui.<Text> get(view, "txtUserId").setText("STUDENT");
		Ui.press(Ui.<Button> get(view, "btnFetch"));
		assertTrue(Ui.shows(Ui.<TableViewer> get(view, "viewer").getTable(), "FFC"));

		// the save dialog proposes PortfolioStudent_STUDENT.xls on the desktop: Escape cancels it, Enter takes it
		new File(home, "Desktop").mkdir();
		String userHome = System.getProperty("user.home");
		System.setProperty("user.home", home.getPath());
		File file = new File(home, "Desktop/PortfolioStudent_STUDENT.xls");
		int mark;
		try {
			export(view, file, SWT.ESC);
			assertFalse(file.exists(), "a cancelled export wrote the workbook");
			mark = Ui.saying();
			export(view, file, SWT.CR);
		} finally {
			System.setProperty("user.home", userHome);
		}
		assertNotNull(Ui.dialog(mark, "Success"), Ui.said.toString());
		FileInputStream in = new FileInputStream(file);
		HSSFWorkbook workbook = new HSSFWorkbook(in);
		in.close();
		String rows = "";
		for (int i = 0; i <= workbook.getSheetAt(0).getLastRowNum(); i++)
			rows += workbook.getSheetAt(0).getRow(i).getCell(0) + ";" + workbook.getSheetAt(0).getRow(i).getCell(2) + ";";
		assertTrue(rows.contains("FFC"), rows);
	}

	/** Presses Export and then, until Export returns or the file is written, the key in the save dialog. */
	static void export(ExportPortfolioDataView view, final File file, final int keyCode) throws Exception {
		final boolean[] done = new boolean[1];
		Runnable press = new Runnable() {
			public void run() {
				if (done[0] || file.exists())
					return;
				// with no window manager the keys go to the window under the pointer: the dialog is centred
				Event move = new Event();
				move.type = SWT.MouseMove;
				move.x = Session.display.getPrimaryMonitor().getBounds().width / 2;
				move.y = Session.display.getPrimaryMonitor().getBounds().height / 2;
				Session.display.post(move);
				Event key = new Event();
				key.type = SWT.KeyDown;
				key.character = (char) keyCode;
				key.keyCode = keyCode;
				Session.display.post(key);
				key.type = SWT.KeyUp;
				Session.display.post(key);
				Session.display.timerExec(500, this);
			}
		};
		Session.display.timerExec(1000, press);
		try {
			Ui.press(Ui.<Button> get(view, "btnExport"));
		} finally {
			done[0] = true;
		}
	}
}
