/*
 * Single wizard page with a label and a drop-down listing every TradingStregy value. The choice is
 * not kept on the page but written to the static Resources.comboBBAlgoAction: first as the first
 * entry when the control is built, then on each selection change. Code outside the wizard reads
 * the chosen action from there.
 */
package pk.com.obbemex.tradingterminal.trading.bloomBerg;

import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.util.TradingStregy;

class BBAlgoPage extends WizardPage {
	public static final String PAGE_NAME = "Select An Action";
	private Combo comboAlgoAction; 
	public Label lblActionCode;
	ComboViewer comboAlgoActionViewer;

	public BBAlgoPage() {
		super(PAGE_NAME, PAGE_NAME, null);
	}

	public void createControl(Composite parent) {
		// Two equal-width columns with 10-pixel margins place the label and the drop-down side by
		// side.
		GridLayoutFactory.fillDefaults().margins(10, 10).numColumns(2)
				.equalWidth(true).applyTo(parent);

		GridData gd = new GridData(100, 15);

		lblActionCode = new Label(parent, SWT.CENTER);
		lblActionCode.setText("Action : ");
		comboAlgoActionViewer = new ComboViewer(parent, SWT.NONE);
		comboAlgoActionViewer.setContentProvider(new ArrayContentProvider());
		comboAlgoActionViewer.setLabelProvider(new LabelProvider());
		comboAlgoActionViewer.setInput(TradingStregy.values());
		comboAlgoAction= comboAlgoActionViewer.getCombo();

		// Sets the widget and publishes the initial value. The listener below updates
		// Resources.comboBBAlgoAction when the selection changes.
		comboAlgoAction.select(0);
		Resources.comboBBAlgoAction = (TradingStregy) comboAlgoActionViewer.getElementAt(0);
		// Width hint of 75 pixels; -1 is SWT.DEFAULT, which leaves the height to the control.
		comboAlgoAction.setLayoutData(new GridData(75, -1));
		comboAlgoAction.setVisible(true);

		comboAlgoActionViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				// With the array content provider the selected element is the enum constant
				// itself.
				Resources.comboBBAlgoAction = (TradingStregy) selection.getFirstElement();
			}
		});

		setErrorMessage(null);
		// The page is complete from the start because the first entry is preselected, so Finish is
		// enabled at once.
		setPageComplete(true);
		// The parent composite itself is registered as the page's control.
		setControl(parent);
	}

}
