/*
 * Texts of core's shared views and pages, read from messages.properties in this package.
 */
package pk.com.obbemex.tradingterminal.core.ui.internal;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "pk.com.obbemex.tradingterminal.core.ui.internal.messages"; //$NON-NLS-1$

	public static String EventsView_Date;
	public static String EventsView_Time;
	public static String EventsView_Security;
	public static String EventsView_Message;
	public static String EventsView_RemoveActionTooltip;
	public static String EventsView_RemoveAllActionTooltip;
	public static String ExportSelectionPage_DestinationLabel;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
