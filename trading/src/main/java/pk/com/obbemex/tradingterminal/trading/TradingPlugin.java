/*
 * The trading plug-in's activator: its preference store (column lists and widths, colours, the
 * saved PIN), its images, the PIN confirmation that every order goes through, and the alert types
 * contributed to pk.com.obbemex.tradingterminal.trading.alerts.
 */
package pk.com.obbemex.tradingterminal.trading;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.trading.dialogs.PinCodeVerificationDialog;

public class TradingPlugin extends AbstractUIPlugin {
	public static final String PLUGIN_ID = "pk.com.obbemex.tradingterminal.trading";
	/** The client code last used in the order form. */
	public static final String PREFS_ORDER_VIEW_CLIENT_CODE = "ORDER_VIEW_CLIENT_CODE";
	public static final String ALERTS_EXTENSION_POINT = PLUGIN_ID + ".alerts";
	private static TradingPlugin plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		initializeDefaults(getPreferenceStore());
	}

	/**
	 * The columns the table views show until the user chooses others: ";"-separated column ids of
	 * the label providers contributed in plugin.xml, and their widths.
	 */
	private void initializeDefaults(IPreferenceStore store) {
		store.setDefault("TRADES_VIEW_COLUMNS", "trades.TimeColumn;trades.OrderIdColumn;trades.TradeNumber;trades.SymbolColumn;trades.SideColumn;trades.QuantityColumn;trades.PriceColumn;trades.FilledQuantityColumn;trades.AveragePriceColumn;trades.StatusColumn;trades.TypeColumn;trades.MarketColumn;trades.ExchangeColumn;trades.AccountColumn;");
		store.setDefault("TRADES_VIEW_COLUMNS_SIZE", "100;100;100;100;100;100;100;100;100;100;100;100;100;100;");
		store.setDefault("BLOOMBERG_ORDERS_VIEW_COLUMNS", "orders.TimeColumn;orders.OrderIdColumn;orders.SymbolColumn;orders.SideColumn;orders.QuantityColumn;orders.PriceColumn;orders.FilledQuantityColumn;orders.RemainingVolumeColumn;orders.AveragePriceColumn;orders.StatusColumn;orders.OrderTypeColumn;orders.ValidityColumn;orders.MarketColumn;orders.ExchangeColumn;orders.AccountColumn;");
		store.setDefault("BLOOMBERG_ORDERS_VIEW_COLUMNS_SIZE", "100;100;100;100;100;100;100;100;100;100;100;100;100;100;100;");
		store.setDefault("MARKET_SUMMARY_VIEW_COLUMNS", "marketSummary.SymbolColumn;marketSummary.LastTradeColumn;marketSummary.ChangeColumn;marketSummary.ChangePercColumn;marketSummary.CloseColumn;marketSummary.TurnoverColumn;");
		store.setDefault("MARKET_SUMMARY_VIEW_COLUMNS_SIZE", "100;100;100;100;100;100;");
		store.setDefault("MARGIN_DETAIL_VIEW_COLUMNS", "marginDetail.ExchangeColumn;marginDetail.ShareColumn;marginDetail.NHoldingVolumeColumn;marginDetail.SellableHoldingColumn;marginDetail.AvailableHoldingColumn;marginDetail.MarketPriceColumn;marginDetail.NHoldingValueColumn;marginDetail.BuyQuantityColumn;marginDetail.SellQuantityColumn;marginDetail.PendingBuyColumn;marginDetail.PendingSellColumn;marginDetail.ValuationPercColumn;marginDetail.MarginRequestColumn;marginDetail.PLColumn;");
		store.setDefault("MARGIN_DETAIL_VIEW_COLUMNS_SIZE", "100;100;100;100;100;100;100;100;100;100;100;100;100;100;");
		store.setDefault("COMBINED_MARGIN_VIEW_COLUMNS", "combinedMargin.ExchangeColumn;combinedMargin.ShareColumn;combinedMargin.NHoldingVolumeColumn;combinedMargin.SellableHoldingColumn;combinedMargin.MarketPriceColumn;combinedMargin.NHoldingValueColumn;combinedMargin.BuyQuantityColumn;combinedMargin.SellQuantityColumn;combinedMargin.PendingBuyColumn;combinedMargin.PendingSellColumn;combinedMargin.ValuationPercColumn;combinedMargin.MarginRequestColumn;combinedMargin.PLColumn;");
		store.setDefault("COMBINED_MARGIN_VIEW_COLUMNS_SIZE", "100;100;100;100;100;100;100;100;100;100;100;100;100;");
		store.setDefault("CLIENT_PORTFOLIO_VIEW_COLUMNS", "clientPortfolio.SymbolColumn;clientPortfolio.NetHoldingColumn;clientPortfolio.TotalBuyColumn;clientPortfolio.TotalSellColumn;clientPortfolio.AvgPriceColumn;clientPortfolio.TotalCostColumn;clientPortfolio.CurrentPriceColumn;clientPortfolio.MarketValueColumn;clientPortfolio.GainLossColumn;");
		store.setDefault("CLIENT_PORTFOLIO_VIEW_COLUMNS_SIZE", "100;100;100;100;100;100;100;100;100;");
		store.setDefault("MARK_MFS_VIEW_COLUMNS", "markMFS.ClientCodeColumn;markMFS.ClientNameColumn;markMFS.UINColumn;markMFS.TradeDateColumn;markMFS.SymbolColumn;markMFS.BuyQuantityColumn;markMFS.SellQuantityColumn;markMFS.NetQuantityColumn;markMFS.MarkDelieveryColumn;");
		store.setDefault("MARK_MFS_VIEW_COLUMNS_SIZE", "100;100;100;100;100;100;100;100;100;");
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static TradingPlugin getDefault() {
		return plugin;
	}

	/** An image of this plug-in; never null, so callers may create the image at once. */
	public static ImageDescriptor getImageDescriptor(String path) {
		ImageDescriptor descriptor = imageDescriptorFromPlugin(PLUGIN_ID, path);
		return descriptor != null ? descriptor : ImageDescriptor.getMissingImageDescriptor();
	}

	/**
	 * Asks the user to confirm with the PIN (values: action, symbol, volume, price, value of an
	 * order, or null for a plain question). Runs on the UI thread.
	 */
	public boolean pinCodeValidation(String message, String[] values) {
		PinCodeVerificationDialog dlg = new PinCodeVerificationDialog(Display.getCurrent().getActiveShell(), message, values);
		return dlg.open() == IDialogConstants.OK_ID;
	}

	/** A new instance of the alert type with that id. */
	public static AlertPlugin createAlertPlugin(String pluginId) {
		IConfigurationElement element = getAlertElement(pluginId);
		try {
			return (AlertPlugin) element.createExecutableExtension("class");
		} catch (Exception e) {
			CorePlugin.logException(e);
			return null;
		}
	}

	/** The name of the alert type with that id, or the id when it is unknown. */
	public static String getAlertPluginName(String pluginId) {
		IConfigurationElement element = getAlertElement(pluginId);
		return element != null ? element.getAttribute("name") : pluginId;
	}

	private static IConfigurationElement getAlertElement(String pluginId) {
		IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor(ALERTS_EXTENSION_POINT);
		for (int i = 0; i < elements.length; i++)
			if (elements[i].getAttribute("id").equals(pluginId))
				return elements[i];
		return null;
	}
}
