/*
 * Small static helpers the trading views share: a null default, the exchange list sent with trade
 * log and pending order requests, printing a view's table, and a stack trace as text.
 */
package pk.com.obbemex.tradingterminal.core;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class Utility {

	public static Object getValueOrDefault(Object value, Object defaultValue) {
		return value == null ? defaultValue : value;
	}

	/**
	 * The exchange codes joined with ",", as the stExCode of a request that covers every exchange
	 * of the user; for example "01,02".
	 */
	public static String getClientExchanges(Vector<String> exchangeCodes) {
		StringBuffer codes = new StringBuffer();
		for (int i = 0; i < exchangeCodes.size(); i++) {
			if (i > 0)
				codes.append(",");
			codes.append(exchangeCodes.get(i));
		}
		return codes.toString();
	}

	/**
	 * Asks for a printer and prints the part name, then the table's header and rows. Column widths
	 * keep their proportions on the page: the table is laid out as if it were width pixels wide
	 * and scaled to the printable width. Rows that do not fit go on to further pages, each
	 * starting with the header again.
	 */
	public static void print(Composite content, String partName, Table table, int width) {
		PrintDialog dialog = new PrintDialog(content.getShell(), SWT.NONE);
		dialog.setText(partName);
		PrinterData data = dialog.open();
		if (data == null)
			return;

		Printer printer = new Printer(data);
		try {
			if (!printer.startJob(partName))
				return;
			GC gc = new GC(printer);
			Rectangle area = printer.getClientArea();
			Point dpi = printer.getDPI();
			// half-inch margins
			int left = dpi.x / 2;
			int top = dpi.y / 2;
			int bottom = area.height - dpi.y / 2;
			double scale = (double) (area.width - dpi.x) / width;
			int lineHeight = gc.getFontMetrics().getHeight() * 3 / 2;

			int columnCount = table.getColumnCount();
			int[] x = new int[columnCount + 1];
			x[0] = left;
			for (int i = 0; i < columnCount; i++)
				x[i + 1] = x[i] + (int) (table.getColumn(i).getWidth() * scale);
			String[] header = new String[columnCount];
			for (int i = 0; i < columnCount; i++)
				header[i] = table.getColumn(i).getText();

			printer.startPage();
			gc.drawString(partName, left, top, true);
			int y = top + 2 * lineHeight;
			printRow(gc, header, x, y, lineHeight);
			y += lineHeight;

			TableItem[] items = table.getItems();
			for (int r = 0; r < items.length; r++) {
				if (y + lineHeight > bottom) {
					printer.endPage();
					printer.startPage();
					y = top;
					printRow(gc, header, x, y, lineHeight);
					y += lineHeight;
				}
				String[] row = new String[columnCount];
				for (int i = 0; i < columnCount; i++)
					row[i] = items[r].getText(i);
				printRow(gc, row, x, y, lineHeight);
				y += lineHeight;
			}
			printer.endPage();
			printer.endJob();
			gc.dispose();
		} finally {
			printer.dispose();
		}
	}

	/** Draws each cell clipped to its column, so long texts do not run into the next one. */
	private static void printRow(GC gc, String[] cells, int[] x, int y, int lineHeight) {
		for (int i = 0; i < cells.length; i++) {
			gc.setClipping(x[i], y, x[i + 1] - x[i] - 4, lineHeight);
			gc.drawString(cells[i], x[i], y, true);
		}
		gc.setClipping((Rectangle) null);
	}

	public static String captureStackTrace(Throwable t) {
		StringWriter text = new StringWriter();
		t.printStackTrace(new PrintWriter(text));
		return text.toString();
	}
}
