/*
 * The watchlist columns contributed to the extension point
 * pk.com.obbemex.tradingterminal.core.watchlistColumns:
 *   <column id="watchlist.symbol" name="Symbol" class="a LabelProvider over WatchlistItem"
 *           orientation="left|right|center"/>
 * The ids are those a Watchlist's WatchlistColumns carry. Each class is an ILabelProvider of
 * WatchlistItem rows, and a Comparator of them when the column can be sorted.
 */
package pk.com.obbemex.tradingterminal.trading.internal.watchlist;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.SWT;

public class ColumnRegistry {
	public static final String EXTENSION_POINT_ID = "pk.com.obbemex.tradingterminal.core.watchlistColumns";

	private static Log logger = LogFactory.getLog(ColumnRegistry.class);

	/** Every contributed column, in contribution order. */
	public static IConfigurationElement[] getProviders() {
		IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT_ID);
		List list = new ArrayList();
		for (int i = 0; i < elements.length; i++) {
			if ("column".equals(elements[i].getName()))
				list.add(elements[i]);
		}
		return (IConfigurationElement[]) list.toArray(new IConfigurationElement[list.size()]);
	}

	/** The column with that id, or null. */
	public static IConfigurationElement getProvider(String id) {
		IConfigurationElement[] providers = getProviders();
		for (int i = 0; i < providers.length; i++) {
			if (providers[i].getAttribute("id").equals(id))
				return providers[i];
		}
		return null;
	}

	/** A new label provider of the column, or null when the id is unknown or its class fails. */
	public static ILabelProvider createLabelProvider(String id) {
		IConfigurationElement provider = getProvider(id);
		if (provider == null)
			return null;
		try {
			return (ILabelProvider) provider.createExecutableExtension("class");
		} catch (Exception e) {
			logger.error("Cannot create the watchlist column " + id, e);
			return null;
		}
	}

	/** SWT.LEFT, SWT.RIGHT or SWT.CENTER from the column's orientation; left when not given. */
	public static int getOrientation(String id) {
		IConfigurationElement provider = getProvider(id);
		String orientation = provider != null ? provider.getAttribute("orientation") : null;
		if ("right".equalsIgnoreCase(orientation))
			return SWT.RIGHT;
		if ("center".equalsIgnoreCase(orientation))
			return SWT.CENTER;
		return SWT.LEFT;
	}
}
