/*
 * An Eclipse view that fetches a client's COT positions from the server, shows them in a table,
 * and sends edited rows back or asks the server to clear them. The view subscribes to the
 * repository's misc messages list from its constructor. Server replies arrive through itemAdded,
 * which passes them to the UI thread with asyncExec. A fetch disables the Fetch button until a
 * COTPositionResponse arrives, and recieveResponse then refills the shared list that the table
 * viewer uses as input. Update copies that list's rows into a new COTPositionResponse and writes
 * it to the server link for the entered client code.
 */
package pk.com.obbemex.tradingterminal.trading.views;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;

import pk.com.obbemex.messages.COTConfirmation;
import pk.com.obbemex.messages.COTData;
import pk.com.obbemex.messages.COTPositionRequest;
import pk.com.obbemex.messages.COTPositionResponse;
import pk.com.obbemex.messages.LoginConfirmation;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.ICollectionObserver;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.db.Security;
import pk.com.obbemex.tradingterminal.core.util.CapitalTextListener;

public class DeliveryRequestView extends ViewPart implements
		ICollectionObserver {

	private Composite parent;
	private Text txtClientCode;
	private Button btnFetch;
	private Button btnUpdate;
	private Button btnClear;
	private TableViewer viewer;
	public static String VIEW_ID = "pk.com.obbemex.tradingterminal.trading.DeliveryRequestView";
	/**
	 * Rows shown in the table. The list is created in createPartControl, so it is null before
	 * that. It is the viewer's input and is refilled in place by recieveResponse.
	 */
	private ArrayList<COTData> list;
	/**
	 * pf formats the computed market value and nf formats every volume column.
	 */
	NumberFormat pf = CorePlugin.getPriceFormatter();
	NumberFormat nf = CorePlugin.getNumberFormatter();

	/**
	 * Registration happens before any widget exists. itemAdded checks parent for null, so messages
	 * that arrive before createPartControl are ignored. dispose removes the registration.
	 */
	public DeliveryRequestView() {
		CorePlugin.getRepository().miscMessagesList().addCollectionObserver(
				this);
	}

	@Override
	public void createPartControl(Composite parent) {
		this.parent = parent;
		// The list must exist before createViewer passes it to viewer.setInput.
		list = new ArrayList<COTData>();
		Composite composite = new Composite(parent, SWT.NONE);
		// Five grid columns hold the label, the text field and the three buttons; the table below
		// spans all five.
		composite.setLayout(new GridLayout(5, false));
		Label lbl = new Label(composite, SWT.NONE);
		lbl.setText("Client code: ");
		GridData txtGridData = new GridData(120, 15);
		GridData btnGridData = new GridData(100, 25);
		txtClientCode = new Text(composite, SWT.BORDER);
		txtClientCode.setLayoutData(txtGridData);
		txtClientCode.setText(Resources.clientId);
		// Client-type users cannot edit the code, so it stays fixed to Resources.clientId.
		txtClientCode.setEnabled(!Resources.isClientType());
		txtClientCode.addVerifyListener(new CapitalTextListener());
		txtClientCode.addListener (SWT.KeyDown, new Listener () {
	          public void handleEvent (Event e) {
	              // Pressing Enter in the code field does the same as clicking Fetch.
	              if(e.character == '\r')
	            	  sendRequest();
	            
	          }
	     });
		btnFetch = new Button(composite, SWT.PUSH);
		btnFetch.setText("Fetch");
		btnFetch.setLayoutData(btnGridData);
		btnFetch.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				sendRequest();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});

		btnUpdate = new Button(composite, SWT.PUSH);
		btnUpdate.setText("Update");
		btnUpdate.setLayoutData(btnGridData);
		btnUpdate.addSelectionListener(new SelectionListener() {

			// Nothing is sent when the table is empty. Otherwise each row is rebuilt from its
			// symbol, client, settlement date, total volume and delivery volume.
			@Override
			public void widgetSelected(SelectionEvent e) {
				// send message to server to update
				// the data.
				if (list.size() > 0) {

					COTData[] data = new COTData[list.size()];

					for (int i = 0; i < data.length; i++) {
						COTData temp = list.get(i);
						COTData d = new COTData(temp.getSymbol(), temp
								.getClient(), temp.getSettlementDate(), temp
								.getTotalVolume(), temp.getDeliveryVolume());
						data[i] = d;
					}

					COTPositionResponse cotPositionResponse = new COTPositionResponse(
							data);
					// The user id comes from Resources.clientId, while the connection is looked up
					// by the code typed in the field.
					cotPositionResponse.setUserId(Resources.clientId);
					// With no connection the click does nothing. Write failures are only logged.
					if (Resources.isServerConnected(txtClientCode.getText(),
							true, false))
						try {
							Resources.getServerLink(txtClientCode.getText(),
									true, false).writeData(
									cotPositionResponse);
						} catch (Exception ex) {
							CorePlugin.logException(ex);
						}

				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});

		btnClear = new Button(composite, SWT.PUSH);
		btnClear.setText("Clear");
		btnClear.setLayoutData(btnGridData);
		btnClear.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				requestCOTClear();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});

		createViewer(composite);

	}

	private void requestCOTClear() {
		if (Resources.isServerConnected(txtClientCode.getText(), true, false)) {
			// A clear request is a COTPositionRequest with code 2, where sendRequest uses code 1.
			// The field text is used untrimmed here.
			COTPositionRequest req = new COTPositionRequest(2, txtClientCode
					.getText());
			try {
				Resources.getServerLink(txtClientCode.getText(), true, false)
						.writeData(req);
			} catch (Exception e) {
				CorePlugin.logException(e);
			}
		}
	}

	public void sendRequest() {
		// The code is trimmed before use, unlike in requestCOTClear and Update.
		String clientCode = txtClientCode
		.getText().trim();
		if (Resources.isServerConnected(clientCode, true, false)) {
			COTPositionRequest req = new COTPositionRequest(1,
					clientCode);
			try {
				// A request is written only while Fetch is enabled. The button is disabled only
				// when writeData returns true, and itemAdded re-enables it when a
				// COTPositionResponse arrives, so repeated Enter presses or clicks send one
				// request. If no response comes back, Fetch stays disabled.
				if (btnFetch.isEnabled()
						&& Resources.getServerLink(clientCode, true,
								false).writeData(req)) {
					btnFetch.setEnabled(false);
				}
			} catch (Exception e) {
				CorePlugin.logException(e);
			}
		}
		
	}

	private TableViewerColumn createTableViewerColumn(String title, int bound,
			final int colNumber) {
		final TableViewerColumn viewerColumn;
		// Indexes above 2 are the numeric columns and are right-aligned. For example, Buy Volume
		// (3) is right-aligned and Symbol (2) is left-aligned.
		if (colNumber > 2)
			viewerColumn = new TableViewerColumn(viewer, SWT.RIGHT);
		else
			viewerColumn = new TableViewerColumn(viewer, SWT.LEFT);

		final TableColumn column = viewerColumn.getColumn();
		column.setText(title);
		column.setWidth(bound);
		column.setResizable(true);
		column.setMoveable(false);
		return viewerColumn;
	}

	private void createColumns(final Composite parent, final TableViewer viewer) {
		String[] titles = { "Sett. Date", "Client", "Symbol", "Buy Volume",
				"Market Value", "CFS", "Delivery" };
		// Only the first seven widths are read, one for each title.
		int[] bounds = { 100, 100, 100, 100, 100, 100, 100, 100, 100 };

		// Sett. Date
		TableViewerColumn col = createTableViewerColumn(titles[0], bounds[0], 0);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				COTData cotData = (COTData) element;
				return "" + cotData.getSettlementDate();
			}

		});

		// Client
		col = createTableViewerColumn(titles[1], bounds[1], 1);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				COTData cotData = (COTData) element;
				return cotData.getClient();
			}

		});

		// Symbol
		col = createTableViewerColumn(titles[2], bounds[2], 2);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				COTData cotData = (COTData) element;
				return cotData.getSymbol();
			}

		});

		// Buy Volume
		col = createTableViewerColumn(titles[3], bounds[3], 3);
		col.setLabelProvider(new ColumnLabelProvider() {

			@Override
			public String getText(Object element) {
				COTData cotData = (COTData) element;
				return nf.format(cotData.getTotalVolume());
			}

		});

		// Market Value
		col = createTableViewerColumn(titles[4], bounds[4], 4);
		col.setLabelProvider(new ColumnLabelProvider() {

			@Override
			public String getText(Object element) {
				COTData cotData = (COTData) element;
				// Market value is recomputed on every repaint as total volume times the security's
				// last quote. For example, 500 × 12.5 gives 6250, formatted by pf. A symbol
				// missing from the repository shows "0".
				Security sec = CorePlugin.getRepository().getSecurity(
						cotData.getSymbol());
				if (sec != null) {
					return pf.format(cotData.getTotalVolume()
							* sec.getQuote().getLast());
				} else {
					return "0";
				}
			}
		});

		// CFS
		col = createTableViewerColumn(titles[5], bounds[5], 5);
		col.setLabelProvider(new ColumnLabelProvider() {

			@Override
			public String getText(Object element) {
				COTData cotData = (COTData) element;
				// CFS is total volume minus delivery volume. For example, 1000 total and 400
				// delivery show 600.
				return nf.format(cotData.getTotalVolume()
						- cotData.getDeliveryVolume());
			}
		});

		// Delivery
		col = createTableViewerColumn(titles[6], bounds[6], 6);
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				COTData cotData = (COTData) element;
				return nf.format(cotData.getDeliveryVolume());
			}
		});
		// Delivery is the only column with editing support.
		col.setEditingSupport(new DeliveryVolumeEditingSupport(viewer));

	}

	private void createViewer(Composite parent) {
		viewer = new TableViewer(parent, SWT.MULTI | SWT.H_SCROLL
				| SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
		createColumns(parent, viewer);
		final Table table = viewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		// Every row is drawn 20 pixels high, whatever its content.
		table.addListener(SWT.MeasureItem, new Listener() {
			@Override
			public void handleEvent(Event event) {
				event.height = 20;
			}
		});

		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setInput(list);
		// The table selection is published to the workbench through the site.
		getSite().setSelectionProvider(viewer);
		GridData gridData = new GridData();
		gridData.horizontalSpan = 5;
		gridData.verticalSpan = 1;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		viewer.getControl().setLayoutData(gridData);
	}

	@Override
	public void setFocus() {
	}

	/**
	 * This can be called from whichever thread adds to the repository list, so all widget work is
	 * posted to the display thread. The disposal check is repeated inside run because the view can
	 * close before the runnable executes. Messages of any other type are ignored.
	 */
	public void itemAdded(final Object o) {
		if (parent != null && !parent.isDisposed()) {
			parent.getDisplay().asyncExec(new Runnable() {
				@Override
				public void run() {
					if (parent.isDisposed())
						return;
					if (o instanceof LoginConfirmation) {
						// After a login the code field is reset to the logged-in id and its
						// editable state is recalculated.
						txtClientCode.setText(Resources.clientId);
						txtClientCode.setEnabled(!Resources.isClientType());
					} else if (o instanceof COTPositionResponse) {

						COTPositionResponse resp = (COTPositionResponse) o;
						recieveResponse(resp);
						// Fetch is re-enabled here, which allows the next fetch request.
						btnFetch.setEnabled(true);

					} else if (o instanceof COTConfirmation) {
						COTConfirmation resp = (COTConfirmation) o;
						// The dialog has no parent shell and blocks until it is dismissed. A
						// REJECT action then triggers a new fetch, which is sent only if Fetch is
						// enabled.
						MessageDialog.openInformation(null, "COT Confirmation",
								resp.getRemarks());
						if (resp.getAction() == COTConfirmation.REJECT) {
							sendRequest();
						}
					}
				}
			});
		}
	}

	protected void recieveResponse(COTPositionResponse resp) {

		COTData[] rows = resp.getRows();
		// The list is cleared in place so the viewer keeps the same input object. When rows is
		// null the table is left empty.
		list.removeAll(list);
		if (rows != null) {
			list.addAll(Arrays.asList(rows));
			// The input is set again before the refresh so the table rebuilds from the refilled
			// list.
			viewer.setInput(list);
			viewer.refresh();
		} else {
			// the input list is now empty; redraw so the old rows disappear
			viewer.refresh();
		}
	}

	@Override
	public void itemRemoved(Object o) {
	}

	@Override
	public void dispose() {
		// Unsubscribing stops itemAdded from posting work to a disposed view.
		CorePlugin.getRepository().miscMessagesList()
				.removeCollectionObserver(this);
		super.dispose();
	}
}
