/*
 * The parameters page of the TargetVolume alert type: which volume is watched ("field", the
 * TargetVolume field code), the target ("volume") and whether crossing the target fires rather
 * than only reaching it exactly ("cross"), all kept as text.
 */
package pk.com.obbemex.tradingterminal.trading.alerts;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import pk.com.obbemex.tradingterminal.core.util.NumberVerifyListener;
import pk.com.obbemex.tradingterminal.trading.internal.wizards.IPluginParametersPage;

public class TargetVolumeParametersPage implements IPluginParametersPage {
	private Combo cmbField;
	private Text txtVolume;
	private Button btnCross;
	private Map parameters = new HashMap();

	public Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true));
		composite.setLayout(new GridLayout(2, false));

		Label lbl = new Label(composite, SWT.NULL);
		lbl.setText("Volume");
		cmbField = new Combo(composite, SWT.READ_ONLY);
		// In the order of the field codes LAST, BID, ASK, TURNOVER, so the index is the code.
		cmbField.setItems(new String[] { "Last", "Bid", "Ask", "Turnover" });
		cmbField.select(TargetVolume.LAST);

		lbl = new Label(composite, SWT.NULL);
		lbl.setText("Target");
		txtVolume = new Text(composite, SWT.BORDER);
		txtVolume.setLayoutData(new GridData(100, SWT.DEFAULT));
		txtVolume.addVerifyListener(new NumberVerifyListener());

		new Label(composite, SWT.NULL);
		btnCross = new Button(composite, SWT.CHECK);
		btnCross.setText("Fire when the volume crosses the target");

		return composite;
	}

	public void performOk() {
		parameters.put("field", String.valueOf(cmbField.getSelectionIndex()));
		// An empty target is left out, and TargetVolume keeps its default of 0.
		if (txtVolume.getText().length() > 0)
			parameters.put("volume", txtVolume.getText());
		parameters.put("cross", String.valueOf(btnCross.getSelection()));
	}

	public Map getParameters() {
		return parameters;
	}
}
