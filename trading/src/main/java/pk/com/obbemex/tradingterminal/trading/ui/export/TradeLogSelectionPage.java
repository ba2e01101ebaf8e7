/*
 * Builds the single wizard page for choosing which trades to export, their sort order, the
 * destination name and the file type, and exposes those choices through getters. createControl
 * sorts the repository's trade list with a comparator that reads the static SORT_ORDER. It then
 * fills an SWT list in which each item carries its Order as data, keyed by the item's index, and
 * getSelectedOrders later reads the orders back through those keys. The sort radios change
 * SORT_ORDER, re-sort the list and refill it. Every control change re-runs enablePage to decide
 * whether Finish is allowed.
 */
package pk.com.obbemex.tradingterminal.trading.ui.export;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.Order;
import pk.com.obbemex.tradingterminal.core.ui.internal.Messages;

public class TradeLogSelectionPage extends WizardPage {
	public static final int CLIENT_WISE = 0;
	public static final int SYMBOL_WISE = 1;
	/**
	 * Static, so the value is shared by every page instance and outlives a single wizard; both the
	 * comparator and updateList branch on it.
	 */
	public static int SORT_ORDER = 0;
	Button all, selected;
	List list;
	Text txtFilePath;
	Button btnClientWise, btnSymbolWise;
	Button btnTxt, btnExcel;
	/**
	 * Base name without extension. The constructor appends today's date in yyyy-MM-dd form, and
	 * getFile adds .txt or .csv.
	 */
	private String FILE_NAME = "Transaction_List_";
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	
	public TradeLogSelectionPage() {
		super("Export Trade Log");
		setTitle("Export Trade Log");
		setDescription("Export Trade Log to the local file system.");
		setPageComplete(false);
		FILE_NAME = FILE_NAME + format.format(new Date());
	}

	/**
	 * Orders by client or by symbol according to SORT_ORDER. For any other value it reports all
	 * orders as equal, and because Collections.sort is stable the existing order is kept.
	 */
	Comparator comparator = new Comparator() {

		@Override
		public int compare(Object o1, Object o2) {
			if (SORT_ORDER == CLIENT_WISE)
				return ((Order)o1).getOrderClient().compareTo(((Order)o2).getOrderClient());
			else if (SORT_ORDER == SYMBOL_WISE)
				return ((Order)o1).getSecurity().getSymbol().compareTo(((Order)o2).getSecurity().getSymbol());
			
			return 0;
		}
	};

	@SuppressWarnings("unchecked")
	public void createControl(Composite parent) {
		
		Composite comp = new Composite(parent, SWT.NONE);

		GridLayout gLayout = new GridLayout(1, false);
		gLayout.marginHeight = 0;
		gLayout.marginWidth = 0;
		comp.setLayout(gLayout);
		comp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		setControl(comp);

		// A raw list of Order objects, sorted in place here and again by each sort button, so the
		// list object returned by allTrades itself is reordered.
		final java.util.List trades = CorePlugin.getRepository().allTrades();
		
		Collections.sort(trades, comparator);

		Label label;

		all = new Button(comp, SWT.RADIO);
		all.setText("Export All");
		all.setSelection(true);
		all.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				list.setEnabled(false);
				enablePage();
			}

		});

		selected = new Button(comp, SWT.RADIO);
		selected.setText("Select the trades to export");
		selected.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				list.setEnabled(true);
				enablePage();
			}

		});

		label = new Label(comp, SWT.NONE);
		label.setText("Selec option to export data.");

		Composite parameters = new Composite(comp, SWT.NONE);
		gLayout = new GridLayout(2, false);
		gLayout.marginHeight = 0;
		gLayout.marginWidth = 0;
		parameters.setLayout(gLayout);
		parameters.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));

		btnClientWise = new Button(parameters, SWT.RADIO);
		btnClientWise.setText("Client Wise");
		btnClientWise.setSelection(true);
		btnClientWise.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// SORT_ORDER is set before sorting because both the comparator and updateList read
				// it.
				SORT_ORDER = CLIENT_WISE;
				Collections.sort(trades, comparator);
				updateList(trades);
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		btnSymbolWise = new Button(parameters, SWT.RADIO);
		btnSymbolWise.setText("Symbol Wise");
		btnSymbolWise.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				SORT_ORDER = SYMBOL_WISE;
				Collections.sort(trades, comparator);
				updateList(trades);
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		
		list = new List(comp, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
		GridData data = new GridData(GridData.FILL_BOTH);
		// Sizes the list to show about ten rows.
		data.heightHint = list.getItemHeight() * 10;
		list.setLayoutData(data);
		// Starts disabled because Export All is preselected; the two scope radios toggle it.
		list.setEnabled(!all.getSelection());
		list.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				enablePage();
			}

		});


		label = new Label(comp, SWT.NONE);
		label.setText(Messages.ExportSelectionPage_DestinationLabel);

		parameters = new Composite(comp, SWT.NONE);
		gLayout = new GridLayout(3, false);
		gLayout.marginHeight = 0;
		gLayout.marginWidth = 0;
		parameters.setLayout(gLayout);
		parameters.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));
		
		label = new Label(parameters, SWT.NONE);
		label.setText("File Name:");
		txtFilePath = new Text(parameters, SWT.BORDER);
		// The default is a bare name, so unless Browse is used, the path resolves against the
		// process working directory when the file is opened.
		txtFilePath.setText(FILE_NAME);
		txtFilePath.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));
		txtFilePath.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				enablePage();
			}
		});
		
		Button button = new Button(parameters, SWT.PUSH);
		button.setText("Browse..");
		button.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				DirectoryDialog fd = new DirectoryDialog(getShell(), SWT.SAVE);
				fd.setText("Save");
				String selected = fd.open();
				if (selected != null) {
					// Places the default name, not the current text, inside the chosen folder,
					// which replaces any name typed earlier.
					File targetFile = new File(selected, FILE_NAME);
					txtFilePath.setText(targetFile.getAbsolutePath());
					enablePage();
				}
			}

		});
		
		label = new Label(parameters, SWT.NONE);
		label.setText("Export As..");
		
		Composite fileSaveAs = new Composite(parameters, SWT.NONE);
		fileSaveAs.setLayout(new GridLayout(2, false));
		
		btnTxt = new Button(fileSaveAs, SWT.RADIO);
		btnTxt.setText("Plain Text");
		btnTxt.setSelection(true);
		
		btnExcel = new Button(fileSaveAs, SWT.RADIO);
		btnExcel.setText("Excel File");
		
		

		// Filled only after all controls exist, because enablePage, called next, reads list, all
		// and txtFilePath.
		updateList(trades);

		enablePage();
	}

	/**
	 * Finish needs three things: either Export All or at least one selected item, a non-empty
	 * path, and a list with items. An empty trade list therefore keeps Finish disabled.
	 */
	private void enablePage() {
		setPageComplete((list.getSelectionIndex() != -1 || all.getSelection())
				&& txtFilePath.getText().length() != 0 && list.getItemCount() > 0);
	}

	@SuppressWarnings("unchecked")
	private void updateList(java.util.List trades) {
		// Clearing the list and re-adding from index zero keeps each data key equal to its item's
		// current position.
		list.removeAll();
		if (trades != null) {
			Iterator<Order> iter = trades.iterator();
			while (iter.hasNext()) {
				Order trade = iter.next();
				// Client-wise lines start with the client, then symbol, exchange and market;
				// symbol-wise lines start with the symbol and end with the client.
				if (SORT_ORDER == CLIENT_WISE) {
					list.add(trade.getOrderClient() + "  :  " + trade.getSecurity().getSymbol() + "  :  " + trade.getSecurity().getExchange()
						+ "  :  " + trade.getSecurity().getMarket());
				} else {
					list.add(trade.getSecurity().getSymbol() + "  :  " + trade.getSecurity().getExchange()
						+ "  :  " + trade.getSecurity().getMarket() + "  :  " + trade.getOrderClient());
				}
				// The key is the new item's index as a string. After the third add the count is 3,
				// so that order is stored under "2".
				list.setData(String.valueOf(list.getItemCount() - 1), trade);
			}
		}
	}

	public Order[] getSelectedOrders() {
		Order[] list_trades;
		// Scope comes from the radio buttons, not from whether the list has a selection.
		if (selected.getSelection()) {
			// User selected some trades
			int[] indices = list.getSelectionIndices();
			list_trades = new Order[indices.length];
			for (int i = 0; i < list_trades.length; i++) {
				// Indices map back to orders through the keys written by updateList.
				list_trades[i] = (Order) list.getData(String.valueOf(indices[i]));
			}
		} else {
			// User selected all the trades
			list_trades = new Order[list.getItemCount()];

			for (int i = 0; i < list_trades.length; i++) {
				list_trades[i] = (Order) list.getData(String.valueOf(i));
			}
		}
		return list_trades;
	}
	
	public String getFile() {
		// The extension is appended to whatever the field holds: "trades" becomes "trades.csv"
		// when Excel File is selected and "trades.txt" otherwise.
		if (btnExcel.getSelection())
			return txtFilePath.getText() + ".csv";
		else
			return txtFilePath.getText() + ".txt";
	}
	
	public int getDataToExport() {
		// Reports the sort radio. -1 arises only when neither radio is selected, and the export
		// then writes no rows.
		if (btnClientWise.getSelection())
			return CLIENT_WISE;
		else if (btnSymbolWise.getSelection())
			return SYMBOL_WISE;
		else
			return -1;
	}
}
