/*
 * Writes the trade log to a file as one quoted, comma-separated row per order, using the choices
 * made on the wizard's single TradeLogSelectionPage. performFinish reads the selected orders, the
 * sort option and the file path on the calling thread, then passes them to a background Job. The
 * job writes a header line and the rows, reports progress per order, and on success adds an Event
 * with the file's absolute path to the repository's event list. The wizard closes as soon as the
 * job is scheduled, so write errors appear only through the job's returned status.
 */
package pk.com.obbemex.tradingterminal.trading.ui.export;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.db.Event;
import pk.com.obbemex.tradingterminal.core.db.Order;

/**
 * Used to export the Trade Log. 
 */
public class TradeLogExport extends Wizard implements IExportWizard {
	/**
	 * Sole page of the wizard; performFinish reads every export setting from it.
	 */
	TradeLogSelectionPage ordersSelectionPage;
	/**
	 * Delimiter between quoted values; the last field of a row is written without it.
	 */
	String separator = ",";
	/**
	 * Row terminator, written after the header and after each order row.
	 */
	String eol = "\r\n";

	public TradeLogExport() {
		super();
		ordersSelectionPage = new TradeLogSelectionPage();
		setWindowTitle("Export Trade Log");
		addPage(ordersSelectionPage);
	}

	/**
	 * Nothing is taken from the workbench selection; the page gathers all input itself.
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}


	public boolean performFinish() {
		// Widget values are read here, before the job starts, because the job's run method
		// executes off the SWT display thread, where the page's widgets cannot be queried.
		final Order[] orders = ordersSelectionPage.getSelectedOrders();
		final int export = ordersSelectionPage.getDataToExport();
		final String  file = ordersSelectionPage.getFile();

		Job job = new Job("Job Name") {

			@Override
			protected IStatus run(IProgressMonitor monitor) {
				SimpleDateFormat timeFormat = CorePlugin.getTimeFormat();
				// Header with eighteen names; each order row below writes eighteen quoted fields
				// in the same order.
				String fieldsFormat = "Gateway ID, Market, Symbol, Client Account, Blank,Trade Time, Order Number, Status, Side,Executed Volume, Remaining Volume, Order Volume,Trade Price, Clearing Type, Trade Number, Blank,Blank,Value";

				Writer writer = null;
				try {
					
					File outputFile = new File(file);

					// FileWriter creates or truncates the target. If opening fails, control
					// reaches the IOException handler while writer is still null, so nothing is
					// closed there.
					writer = new BufferedWriter(new FileWriter(outputFile));

					char DOUBLE_QUOTES = '"';

					String blank = "";

					// With any other export value the file is still created and closed empty, and
					// the success event is still posted.
					if (export == TradeLogSelectionPage.CLIENT_WISE
							|| export == TradeLogSelectionPage.SYMBOL_WISE) {

						monitor.beginTask("Begin Task " + "Client Wise name",
								orders.length);

						writer.write(fieldsFormat + eol);


						for (int i = 0; i< orders.length; i++) {
							monitor.subTask(orders[i].getId());

							// Each value is wrapped in double quotes. Client Account becomes
							// client//subaccount when the sub account is non-empty, so client C1
							// with sub S2 gives "C1//S2". Remaining Volume is quantity minus
							// filled, so 100 and 30 give 70. Value is quantity times price.
							Order order = orders[i];

							// Gateway ID
							writer.write(DOUBLE_QUOTES + blank + Resources.memberIdentificationId + DOUBLE_QUOTES + separator);
							//Market
							writer.write(DOUBLE_QUOTES + orders[i].getSecurity().getMarket() + DOUBLE_QUOTES + separator);
							//Symbol
							writer.write(DOUBLE_QUOTES + orders[i].getSecurity().getSymbol() + DOUBLE_QUOTES + separator);

							//Client Account
							if (!orders[i].getSubAccount().equals(""))
								writer.write(DOUBLE_QUOTES + blank + orders[i].getOrderClient() + "//"
									+ orders[i].getSubAccount() + DOUBLE_QUOTES + separator);

							else
								writer.write(DOUBLE_QUOTES + blank + orders[i].getOrderClient() + DOUBLE_QUOTES + separator);

							//Blank
							writer.write(DOUBLE_QUOTES + blank + DOUBLE_QUOTES + separator);
							//Trade Time
							writer.write(DOUBLE_QUOTES + blank + timeFormat.format(order.getDate()) + DOUBLE_QUOTES + separator);

							//Order Number
							writer.write(DOUBLE_QUOTES + blank + orders[i].getOrderId() + DOUBLE_QUOTES + separator);
							
							//Status
							writer.write(DOUBLE_QUOTES + orders[i].getStatus().toString() + DOUBLE_QUOTES + separator);
							
							//Side
							writer.write(DOUBLE_QUOTES + orders[i].getSide().toString() + DOUBLE_QUOTES + separator);
							
							//Executed Volume
							writer.write(DOUBLE_QUOTES + blank + orders[i].getFilledQuantity() + DOUBLE_QUOTES + separator);
							//Remaining Volume
							writer.write(DOUBLE_QUOTES + blank + (orders[i].getQuantity() - orders[i].getFilledQuantity()) + DOUBLE_QUOTES + separator);
							//Order Volume
							writer.write(DOUBLE_QUOTES + blank + orders[i].getQuantity() + DOUBLE_QUOTES + separator);
							//Trade Price
							writer.write(DOUBLE_QUOTES + blank + orders[i].getPrice() + DOUBLE_QUOTES + separator);
							//Clearing Type
							writer.write(DOUBLE_QUOTES + "dc" + DOUBLE_QUOTES + separator);
							//Trade Number
							writer.write(DOUBLE_QUOTES + blank + orders[i].getTradeNumber() + DOUBLE_QUOTES + separator);
							//Blank
							writer.write(DOUBLE_QUOTES + blank + DOUBLE_QUOTES + separator);
							//Blank
							writer.write(DOUBLE_QUOTES + blank + DOUBLE_QUOTES + separator);
							//Value
							writer.write(DOUBLE_QUOTES + blank + orders[i].getQuantity() * orders[i].getPrice() + DOUBLE_QUOTES);
							
							// Value is the last field, so the row ends here without a trailing
							// separator.
							writer.write(eol);
							
							// One unit per order, matching the orders.length total given to
							// beginTask.
							monitor.worked(1);

						}

					}

					// Flushing and closing before the event is posted means the file is complete
					// when the message reports its path.
					writer.flush();
					writer.close();
					Event event = new Event();
					event.setMessage("Trade Log Exported to : "
							+ outputFile.getAbsolutePath());
					event.setMessage_Type(13);
					CorePlugin.getRepository().allEvents().add(event);


				} catch (IOException e) {
					CorePlugin.logException(e);
					// Closes a writer that was opened before the failure. A second failure on
					// close is only logged, so the original error is still the one returned.
					if (writer != null) {
						try {
							writer.close();
						} catch (IOException closeException) {
							CorePlugin.logException(closeException);
						}
					}
					return new Status(IStatus.ERROR, "org.eclipse.core.runtime",
							Status.OK, "Trade Log Export Error Message", e);
				}

				monitor.done();

				return Status.OK_STATUS;
			}

		};

		// Marks the job as user-initiated so the platform shows its progress to the user.
		job.setUser(true);
		job.schedule();
		// Returning true closes the wizard at once while the export continues in the background.
		return true;
	}



}
