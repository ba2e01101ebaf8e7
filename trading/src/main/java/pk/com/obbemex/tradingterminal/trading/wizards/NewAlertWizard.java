/*
 * The "New Alert" wizard of the alerts view: the security, the alert type (one of those
 * contributed to the pk.com.obbemex.tradingterminal.trading.alerts extension point) and, when the
 * type names a parametersPage, that type's parameters. Finish saves a new Alert in the repository;
 * the alerts view hears of it through the repository's alert list.
 */
package pk.com.obbemex.tradingterminal.trading.wizards;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.Alert;
import pk.com.obbemex.tradingterminal.trading.TradingPlugin;
import pk.com.obbemex.tradingterminal.trading.internal.wizards.IPluginParametersPage;

public class NewAlertWizard extends Wizard {

	private IConfigurationElement[] alertTypes;
	private SymbolSelectionPage symbolPage;
	private AlertTypePage typePage;
	/** One per alert type, at the same index; null for a type without a parametersPage. */
	private PluginParametersPage[] parametersPages;

	public NewAlertWizard() {
		super();
		setWindowTitle("New Alert");
		alertTypes = Platform.getExtensionRegistry().getConfigurationElementsFor(TradingPlugin.ALERTS_EXTENSION_POINT);
	}

	/**
	 * Opens the wizard in a dialog on the active shell and blocks until it closes.
	 */
	public int open() {
		WizardDialog dialog = new WizardDialog(Display.getCurrent().getActiveShell(), this);
		return dialog.open();
	}

	public void addPages() {
		addPage(symbolPage = new SymbolSelectionPage());
		addPage(typePage = new AlertTypePage());
		parametersPages = new PluginParametersPage[alertTypes.length];
		for (int i = 0; i < alertTypes.length; i++) {
			if (alertTypes[i].getAttribute("parametersPage") == null)
				continue;
			try {
				IPluginParametersPage page = (IPluginParametersPage) alertTypes[i].createExecutableExtension("parametersPage");
				parametersPages[i] = new PluginParametersPage(page);
				parametersPages[i].setTitle(alertTypes[i].getAttribute("name"));
				parametersPages[i].setDescription("Enter the parameters of the alert");
				addPage(parametersPages[i]);
			} catch (CoreException e) {
				CorePlugin.logException(e);
			}
		}
	}

	/**
	 * The type page leads to the parameters page of the chosen type only, so the pages of the other
	 * types are never shown.
	 */
	public IWizardPage getNextPage(IWizardPage page) {
		if (page == symbolPage)
			return typePage;
		if (page == typePage && typePage.getSelection() != -1)
			return parametersPages[typePage.getSelection()];
		return null;
	}

	/**
	 * Finish comes on the last page of the chosen type, so its parameters have been seen.
	 */
	public boolean canFinish() {
		IWizardPage current = getContainer().getCurrentPage();
		return symbolPage.isPageComplete() && typePage.isPageComplete() && current != symbolPage
				&& getNextPage(current) == null;
	}

	public boolean performFinish() {
		int index = typePage.getSelection();
		Map parameters = new HashMap();
		if (parametersPages[index] != null) {
			parametersPages[index].performFinish();
			parameters = parametersPages[index].getParameters();
		}
		Alert alert = new Alert(symbolPage.getSecurity(), alertTypes[index].getAttribute("id"), parameters);
		CorePlugin.getRepository().save(alert);
		return true;
	}

	/**
	 * Lists the alert types by name.
	 */
	private class AlertTypePage extends WizardPage {
		private Combo cmbType;

		AlertTypePage() {
			super("");
			setTitle("Alert Type");
			setDescription("Select the type of alert");
			setPageComplete(alertTypes.length > 0);
		}

		public void createControl(Composite parent) {
			Composite composite = new Composite(parent, SWT.NONE);
			composite.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true));
			composite.setLayout(new GridLayout(2, false));
			setControl(composite);

			Label lbl = new Label(composite, SWT.NULL);
			lbl.setText("Alert");
			cmbType = new Combo(composite, SWT.READ_ONLY);
			for (int i = 0; i < alertTypes.length; i++)
				cmbType.add(alertTypes[i].getAttribute("name"));
			cmbType.select(0);
			// Another type has another parameters page, or none, so Next and Finish change.
			cmbType.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					getContainer().updateButtons();
				}
			});
		}

		/** The index of the chosen type in alertTypes, or -1. */
		int getSelection() {
			return cmbType.getSelectionIndex();
		}
	}
}
