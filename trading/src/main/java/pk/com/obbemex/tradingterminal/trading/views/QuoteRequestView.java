/*
 * Symbol summary (view id ...trading.quoteRequest, one instance): the quote and the day's figures of
 * one security (last, change, bid/ask with sizes, open/close/high/low, limits, last volume,
 * turnover, trades, average, time of the last trade), redrawn whenever the security's quote monitor
 * reports a change. setSecurity is called by the symbol-summary action and the double-click
 * handlers; the Exchange/Market/Symbol fields pick a security by hand.
 */
package pk.com.obbemex.tradingterminal.trading.views;

import java.text.NumberFormat;
import java.util.Observable;
import java.util.Observer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;

import pk.com.obbemex.messages.MarketData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.db.Security;
import pk.com.obbemex.tradingterminal.core.db.feed.Quote;
import pk.com.obbemex.tradingterminal.core.ui.WidgetFactory;
import pk.com.obbemex.tradingterminal.core.util.CapitalTextListener;

public class QuoteRequestView extends ViewPart implements Observer {

	Composite parent;
	Combo cmbExchange;
	Combo cmbMarket;
	Text txtSymbol;
	Label lblName;
	Label lblLast;
	Label lblChange;
	Label lblBid;
	Label lblAsk;
	Label lblBidSize;
	Label lblAskSize;
	Label lblOpen;
	Label lblClose;
	Label lblHigh;
	Label lblLow;
	Label lblUpperLimit;
	Label lblLowerLimit;
	Label lblLastVolume;
	Label lblTurnover;
	Label lblTrades;
	Label lblAverage;
	Label lblTime;
	Security security;
	private NumberFormat priceFormatter = CorePlugin.getPriceFormatter();
	private NumberFormat numberFormatter = CorePlugin.getNumberFormatter();

	public void createPartControl(Composite parent) {
		this.parent = parent;
		parent.setLayout(new GridLayout(1, false));

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// A row layout, so the fields wrap in a narrow view.
		RowLayout rowLayout = new RowLayout();
		rowLayout.center = true;
		composite.setLayout(rowLayout);
		new Label(composite, SWT.NONE).setText("Exchange");
		cmbExchange = new Combo(composite, SWT.READ_ONLY);
		cmbExchange.setLayoutData(new RowData(90, SWT.DEFAULT));
		new Label(composite, SWT.NONE).setText("Market");
		cmbMarket = new Combo(composite, SWT.READ_ONLY);
		cmbMarket.setLayoutData(new RowData(90, SWT.DEFAULT));
		new Label(composite, SWT.NONE).setText("Symbol");
		txtSymbol = new Text(composite, SWT.BORDER);
		txtSymbol.setLayoutData(new RowData(90, SWT.DEFAULT));
		txtSymbol.addVerifyListener(new CapitalTextListener());
		fillCombos();

		// Every change of the three fields looks the security up; a match replaces the shown one.
		txtSymbol.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				findSecurity();
			}
		});
		SelectionAdapter selectionListener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				findSecurity();
			}
		};
		cmbExchange.addSelectionListener(selectionListener);
		cmbMarket.addSelectionListener(selectionListener);

		lblName = new Label(parent, SWT.NONE);
		lblName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		lblName.setFont(WidgetFactory.font_registry.get("FONT_9_BOLD"));

		Composite price = new Composite(parent, SWT.NONE);
		price.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		price.setLayout(new GridLayout(2, false));
		lblLast = new Label(price, SWT.NONE);
		lblLast.setFont(WidgetFactory.font_registry.get("FONT_24_NORMAL"));
		lblLast.setLayoutData(new GridData(SWT.BEGINNING, SWT.END, false, false));
		lblChange = new Label(price, SWT.NONE);
		lblChange.setFont(WidgetFactory.font_registry.get("FONT_16_NORMAL"));
		lblChange.setLayoutData(new GridData(SWT.FILL, SWT.END, true, false));

		Composite values = new Composite(parent, SWT.NONE);
		values.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		values.setLayout(new GridLayout(4, false));
		lblBid = createValue(values, "Bid");
		lblAsk = createValue(values, "Ask");
		lblBidSize = createValue(values, "Bid Vol");
		lblAskSize = createValue(values, "Ask Vol");
		lblOpen = createValue(values, "Open");
		lblClose = createValue(values, "Close");
		lblHigh = createValue(values, "High");
		lblLow = createValue(values, "Low");
		lblUpperLimit = createValue(values, "Upper Limit");
		lblLowerLimit = createValue(values, "Lower Limit");
		lblLastVolume = createValue(values, "Last Vol");
		lblTurnover = createValue(values, "Turnover");
		lblTrades = createValue(values, "Trades");
		lblAverage = createValue(values, "Average");
		lblTime = createValue(values, "Time");
	}

	/** A caption and its value label, the value right-aligned; returns the value label. */
	private Label createValue(Composite composite, String caption) {
		Label label = new Label(composite, SWT.NONE);
		label.setText(caption);
		Label value = new Label(composite, SWT.RIGHT);
		value.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return value;
	}

	/** Fills the exchange and market lists, which arrive after login; the regular market is preselected. */
	private void fillCombos() {
		if (Resources.exchangeNames != null && cmbExchange.getItemCount() == 0) {
			for (int i = 0; i < Resources.exchangeNames.size(); i++)
				cmbExchange.add(Resources.exchangeNames.get(i));
			cmbExchange.select(0);
		}
		if (Resources.marketTypes != null && cmbMarket.getItemCount() == 0) {
			for (int i = 0; i < Resources.marketTypes.size(); i++)
				cmbMarket.add(Resources.marketTypes.get(i).toString());
			cmbMarket.setText(MarketData.marketNames[MarketData.REGULAR]);
		}
	}

	private void findSecurity() {
		Security found = CorePlugin.getRepository().getSecurity(cmbExchange.getText(), cmbMarket.getText(), txtSymbol.getText());
		if (found != null && found != security)
			setSecurity(found);
	}

	/** Shows this security's quote and follows its changes. */
	public void setSecurity(Security newSecurity) {
		if (security != null)
			security.getQuoteMonitor().deleteObserver(this);
		security = newSecurity;
		security.getQuoteMonitor().addObserver(this);

		cmbExchange.setText(security.getExchange());
		cmbMarket.setText(security.getMarket());
		if (!security.getSymbol().equals(txtSymbol.getText()))
			txtSymbol.setText(security.getSymbol());
		// "&&" shows a single "&" in a label.
		lblName.setText((security.getSymbol() + " ( " + security.getDescription() + " )   " + security.getExchange() + " / " + security.getMarket()).replaceAll("&", "&&"));
		setPartName("Quote - " + security.getSymbol());
		refreshQuote();
	}

	/** Called by the quote monitor, off the UI thread, with the security as the argument. */
	public void update(Observable o, final Object arg) {
		if (parent != null && !parent.isDisposed()) {
			parent.getDisplay().asyncExec(new Runnable() {
				public void run() {
					if (arg == security && !parent.isDisposed())
						refreshQuote();
				}
			});
		}
	}

	private void refreshQuote() {
		Quote quote = Quote.getQuoteShallow(security.getQuote());
		lblLast.setText(priceFormatter.format(quote.getLast()));
		double change = security.getChange();
		lblChange.setText((change > 0 ? "+" : "") + priceFormatter.format(change) + " (" + priceFormatter.format(security.getChangePerc()) + " %)");
		if (change > 0)
			lblChange.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_DARK_GREEN));
		else if (change < 0)
			lblChange.setForeground(WidgetFactory.color_registry.get("COLOR_RED"));
		else
			lblChange.setForeground(null);
		lblBid.setText(priceFormatter.format(quote.getBid()));
		lblAsk.setText(priceFormatter.format(quote.getAsk()));
		lblBidSize.setText(numberFormatter.format(quote.getBidSize()));
		lblAskSize.setText(numberFormatter.format(quote.getAskSize()));
		lblOpen.setText(priceFormatter.format(security.getOpen()));
		lblClose.setText(priceFormatter.format(security.getClose()));
		lblHigh.setText(security.getHigh() == null ? "" : priceFormatter.format(security.getHigh()));
		lblLow.setText(security.getLow() == null ? "" : priceFormatter.format(security.getLow()));
		lblUpperLimit.setText(priceFormatter.format(security.getUpperLimit()));
		lblLowerLimit.setText(priceFormatter.format(security.getLowerLimit()));
		lblLastVolume.setText(numberFormatter.format(quote.getVolume()));
		lblTurnover.setText(numberFormatter.format(security.getTotalTurnover()));
		lblTrades.setText(numberFormatter.format(security.getTotalTrades()));
		lblAverage.setText(priceFormatter.format(security.getAverage()));
		lblTime.setText(quote.getDate() == null ? "" : CorePlugin.getTimeFormat().format(quote.getDate()));
		lblLast.getParent().layout();
		lblTime.getParent().layout();
	}

	public void setFocus() {
		fillCombos();
		txtSymbol.setFocus();
	}

	public void dispose() {
		if (security != null)
			security.getQuoteMonitor().deleteObserver(this);
		super.dispose();
	}
}
