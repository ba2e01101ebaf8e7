/*
 * The table columns contributed for one view to the extension point
 * pk.com.obbemex.tradingterminal.core.labelProviders:
 *   <view id="VIEW_ID">
 *     <column id="COLUMN_ID" name="Header" class="a.LabelProvider" orientation="left|right|center"/>
 *   </view>
 * Each column's class is an ILabelProvider (often also a Comparator used for sorting).
 */
package pk.com.obbemex.tradingterminal.core.ui;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.SWT;

public class LabelProvidersRegistry {
	public static final String EXTENSION_POINT_ID = "pk.com.obbemex.tradingterminal.core.labelProviders";

	private static Log logger = LogFactory.getLog(LabelProvidersRegistry.class);

	/** Column id to its <column> element, in contribution order. */
	private Map<String, IConfigurationElement> columns = new LinkedHashMap<String, IConfigurationElement>();

	public LabelProvidersRegistry(String viewId) {
		IConfigurationElement[] views = Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT_ID);
		for (int i = 0; i < views.length; i++) {
			if ("view".equals(views[i].getName()) && viewId.equals(views[i].getAttribute("id"))) {
				IConfigurationElement[] column = views[i].getChildren("column");
				for (int c = 0; c < column.length; c++)
					columns.put(column[c].getAttribute("id"), column[c]);
			}
		}
	}

	/** The ids of the view's columns, in contribution order (the columns dialog offers them). */
	public String[] getColumnIds() {
		return columns.keySet().toArray(new String[columns.size()]);
	}

	/** A new label provider for the column, or null when the id is unknown or the class fails. */
	public ILabelProvider createLabelProvider(String columnId) {
		IConfigurationElement element = columns.get(columnId);
		if (element == null)
			return null;
		try {
			return (ILabelProvider) element.createExecutableExtension("class");
		} catch (Exception e) {
			logger.error("Cannot create the label provider of column " + columnId, e);
			return null;
		}
	}

	public String getName(String columnId) {
		IConfigurationElement element = columns.get(columnId);
		if (element == null || element.getAttribute("name") == null)
			return "";
		return element.getAttribute("name");
	}

	/** SWT.LEFT, SWT.RIGHT or SWT.CENTER from the column's orientation; left when not given. */
	public int getOrientation(String columnId) {
		IConfigurationElement element = columns.get(columnId);
		String orientation = element != null ? element.getAttribute("orientation") : null;
		if ("right".equalsIgnoreCase(orientation))
			return SWT.RIGHT;
		if ("center".equalsIgnoreCase(orientation))
			return SWT.CENTER;
		return SWT.LEFT;
	}
}
