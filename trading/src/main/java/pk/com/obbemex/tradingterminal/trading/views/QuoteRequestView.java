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
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.part.ViewPart;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.Security;
import pk.com.obbemex.tradingterminal.core.db.feed.Quote;
import pk.com.obbemex.tradingterminal.core.ui.WidgetFactory;

/**
 * Shows one security at a time and observes that security's quote monitor. createPartControl must
 * run before setSecurity, because setSecurity writes to the picker and to the labels that
 * createPartControl builds.
 */
public class QuoteRequestView extends ViewPart implements Observer {

	/**
	 * Kept for its Display in update and refreshQuote. Its disposed state tells a queued refresh
	 * whether the view still exists.
	 */
	Composite parent;
	SymbolPicker picker;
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
	/**
	 * The shown security, null until the first setSecurity; update compares the notification
	 * argument with it by identity.
	 */
	Security security;
	/**
	 * Both formatters are fetched once, when the view is constructed: priceFormatter for prices
	 * and the change, numberFormatter for sizes, volumes and counts.
	 */
	private NumberFormat priceFormatter = CorePlugin.getPriceFormatter();
	private NumberFormat numberFormatter = CorePlugin.getNumberFormatter();

	public void createPartControl(Composite parent) {
		this.parent = parent;
		parent.setLayout(new GridLayout(1, false));

		picker = new SymbolPicker(parent) {
			void picked(Security found) {
				// Picking the instance already shown is ignored, so the view neither re-registers
				// with the monitor nor redraws.
				if (found != security)
					setSecurity(found);
			}
		};

		lblName = new Label(parent, SWT.NONE);
		lblName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		lblName.setFont(WidgetFactory.font_registry.get("FONT_9_BOLD"));

		// The last price and the change share one row, both aligned to the bottom, so the 24-point
		// and 16-point texts line up along their lower edge.
		Composite price = new Composite(parent, SWT.NONE);
		price.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		price.setLayout(new GridLayout(2, false));
		lblLast = new Label(price, SWT.NONE);
		lblLast.setFont(WidgetFactory.font_registry.get("FONT_24_NORMAL"));
		lblLast.setLayoutData(new GridData(SWT.BEGINNING, SWT.END, false, false));
		lblChange = new Label(price, SWT.NONE);
		lblChange.setFont(WidgetFactory.font_registry.get("FONT_16_NORMAL"));
		lblChange.setLayoutData(new GridData(SWT.FILL, SWT.END, true, false));

		// Four columns hold two caption/value pairs per row. The fifteen fields below therefore
		// fill eight rows (Bid|Ask, Bid Vol|Ask Vol, and so on), and Time sits alone on the last
		// row.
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
		// The value label takes the spare width of its column, so SWT.RIGHT pushes the number to
		// the column's right edge.
		value.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return value;
	}

	/** Shows this security's quote and follows its changes. */
	public void setSecurity(Security newSecurity) {
		// Unregisters from the previous monitor first; otherwise its notifications would keep
		// arriving, though update would drop them.
		if (security != null)
			security.getQuoteMonitor().deleteObserver(this);
		security = newSecurity;
		// newSecurity must not be null: it is dereferenced here.
		security.getQuoteMonitor().addObserver(this);

		picker.show(security);
		// "&&" shows a single "&" in a label.
		lblName.setText((security.getSymbol() + " ( " + security.getDescription() + " )   " + security.getExchange() + " / " + security.getMarket()).replaceAll("&", "&&"));
		setPartName("Quote - " + security.getSymbol());
		// Draws at once instead of waiting for the monitor's next change.
		refreshQuote();
	}

	/** Called by the quote monitor, off the UI thread, with the security as the argument. */
	public void update(Observable o, final Object arg) {
		// The monitor may notify before createPartControl has run (parent still null) or after the
		// widgets are gone.
		if (parent != null && !parent.isDisposed()) {
			// SWT widgets may only be touched on the UI thread, so the redraw is queued there and
			// the notifying thread is not blocked.
			parent.getDisplay().asyncExec(new Runnable() {
				public void run() {
					// Checked again when the queued work runs. A notification queued before a
					// switch to another security is dropped, and so is one that arrives after the
					// view is disposed.
					if (arg == security && !parent.isDisposed())
						refreshQuote();
				}
			});
		}
	}

	private void refreshQuote() {
		Quote quote = Quote.getQuoteShallow(security.getQuote());
		// All quote-based labels read from this one quote object, while the day's figures come
		// straight from the security.
		lblLast.setText(priceFormatter.format(quote.getLast()));
		double change = security.getChange();
		// A positive change gets an explicit "+". A negative change keeps the formatter's minus
		// sign, and zero gets no sign.
		lblChange.setText((change > 0 ? "+" : "") + priceFormatter.format(change) + " (" + priceFormatter.format(security.getChangePerc()) + " %)");
		// Green when up, red when down; null restores the default foreground when there is no
		// change.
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
		// High and low can be null, for example before any trade, and then show blank.
		lblHigh.setText(security.getHigh() == null ? "" : priceFormatter.format(security.getHigh()));
		lblLow.setText(security.getLow() == null ? "" : priceFormatter.format(security.getLow()));
		lblUpperLimit.setText(priceFormatter.format(security.getUpperLimit()));
		lblLowerLimit.setText(priceFormatter.format(security.getLowerLimit()));
		lblLastVolume.setText(numberFormatter.format(quote.getVolume()));
		lblTurnover.setText(numberFormatter.format(security.getTotalTurnover()));
		lblTrades.setText(numberFormatter.format(security.getTotalTrades()));
		lblAverage.setText(priceFormatter.format(security.getAverage()));
		lblTime.setText(quote.getDate() == null ? "" : CorePlugin.getTimeFormat().format(quote.getDate()));
		// Label texts change width, so both composites are laid out again; otherwise new text can
		// be clipped at the old size.
		lblLast.getParent().layout();
		lblTime.getParent().layout();
	}

	public void setFocus() {
		// The picker's choices are refreshed each time the view gains focus, and the cursor goes
		// to its symbol field.
		picker.fillCombos();
		picker.txtSymbol.setFocus();
	}

	public void dispose() {
		// Stops observing, so the monitor no longer calls into a disposed view.
		if (security != null)
			security.getQuoteMonitor().deleteObserver(this);
		super.dispose();
	}
}
