/*
 * The properties of one alert, opened from the alerts view: its security, its type, the
 * description its alert plug-in gives, its parameters and when it last fired, with the highlight
 * flag, which OK stores in the repository.
 */
package pk.com.obbemex.tradingterminal.trading.views;

import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.Alert;
import pk.com.obbemex.tradingterminal.trading.AlertPlugin;
import pk.com.obbemex.tradingterminal.trading.TradingPlugin;

public class AlertPropertiesDialog extends Dialog {

	private Alert alert;
	private Button btnHilight;

	public AlertPropertiesDialog(Alert alert, Shell shell) {
		super(shell);
		this.alert = alert;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Alert Properties");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		container.setLayout(new GridLayout(2, false));

		addRow(container, "Symbol", alert.getSecurity().getSymbol());
		addRow(container, "Exchange", alert.getSecurity().getExchange());
		addRow(container, "Market", alert.getSecurity().getMarket());
		addRow(container, "Alert", TradingPlugin.getAlertPluginName(alert.getPluginId()));
		// The alerts view builds the plug-in of every alert it lists and keeps it as the data.
		addRow(container, "Description", ((AlertPlugin) alert.getData()).getDescription());
		addRow(container, "Last Seen", alert.getLastSeen() != null
				? CorePlugin.getDateTimeFormatLong().format(alert.getLastSeen()) : "");

		Group group = new Group(container, SWT.NONE);
		group.setText("Parameters");
		group.setLayout(new GridLayout(2, false));
		group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		Map parameters = alert.getParameters();
		for (Iterator iter = parameters.entrySet().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			addRow(group, (String) entry.getKey(), (String) entry.getValue());
		}

		btnHilight = new Button(container, SWT.CHECK);
		btnHilight.setText("Highlight");
		btnHilight.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		btnHilight.setSelection(alert.isHilight());

		return container;
	}

	private void addRow(Composite parent, String name, String value) {
		Label lbl = new Label(parent, SWT.NONE);
		lbl.setText(name);
		lbl = new Label(parent, SWT.NONE);
		lbl.setText(value != null ? value : "");
	}

	@Override
	protected void okPressed() {
		alert.setHilight(btnHilight.getSelection());
		// The alert is already listed, so saving it only has the file written again.
		CorePlugin.getRepository().save(alert);
		super.okPressed();
	}
}
