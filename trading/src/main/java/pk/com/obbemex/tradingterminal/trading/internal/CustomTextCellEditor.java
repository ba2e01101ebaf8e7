/*
 * A text cell editor for table columns edited as text; in NumberVerify mode only digits can be
 * typed or pasted, and an empty cell gives "0", so the editing supports can parse the value as an
 * int.
 */
package pk.com.obbemex.tradingterminal.trading.internal;

import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;

import pk.com.obbemex.tradingterminal.core.util.NumberVerifyListener;

public class CustomTextCellEditor extends TextCellEditor {

	/** Mode: a non-negative whole number. */
	public static final int NumberVerify = 1;

	private int mode;

	public CustomTextCellEditor(Composite parent, int mode) {
		super(parent);
		this.mode = mode;
		if (mode == NumberVerify)
			text.addVerifyListener(new NumberVerifyListener());
	}

	@Override
	protected Object doGetValue() {
		String value = (String) super.doGetValue();
		if (mode == NumberVerify && value.length() == 0)
			return "0";
		return value;
	}
}
