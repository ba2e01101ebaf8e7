/*
 * Drives ColumnsOptionDialog on a live SWT shell. installRegistry builds an in-memory extension
 * registry, once per JVM, holding one labelProviders contribution with three columns for the view
 * id test.view, and makes it the default. view builds an empty ViewPart whose site is a proxy
 * answering getId and getShell. The test seeds a PreferenceStore with shown columns and widths,
 * opens the dialog without blocking, reads its table through ids and presses buttons through UI.
 */
package pk.com.obbemex.tradingterminal.core.ui.dialogs;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.IRegistryProvider;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.part.ViewPart;
import org.junit.jupiter.api.Test;

import pk.com.obbemex.tradingterminal.core.UI;

/**
 * Choosing a view's columns. The columns come from an extension registry built here with one view's
 * contribution, as its plugin.xml would give it; the view is a ViewPart on a stand-alone site.
 */
class ColumnsOptionDialogTest {
	/**
	 * The extension point is declared in the same contribution under the core plug-in's
	 * contributor, so the point's full id resolves in this registry.
	 */
	static final String CONTRIBUTION = "<plugin><extension-point id=\"labelProviders\" name=\"Columns\"/>"
			+ "<extension point=\"pk.com.obbemex.tradingterminal.core.labelProviders\"><view id=\"test.view\">"
			+ "<column id=\"a\" name=\"Alpha\" class=\"x\"/><column id=\"b\" name=\"Beta\" class=\"x\"/>"
			+ "<column id=\"c\" name=\"Gamma\" class=\"x\"/></view></extension></plugin>";

	static void installRegistry() throws Exception {
		// Setting a default registry provider a second time fails, so a registry that is already
		// there is kept.
		if (RegistryFactory.getRegistry() != null)
			return;
		// The same token goes to createRegistry and addContribution; the registry takes it as the
		// key that permits adding contributions.
		Object token = new Object();
		final IExtensionRegistry registry = RegistryFactory.createRegistry(null, token, null);
		registry.addContribution(new ByteArrayInputStream(CONTRIBUTION.getBytes("UTF-8")),
				ContributorFactorySimple.createContributor("pk.com.obbemex.tradingterminal.core"), false, "test", null, token);
		RegistryFactory.setDefaultRegistryProvider(new IRegistryProvider() {
			public IExtensionRegistry getRegistry() {
				return registry;
			}
		});
	}

	static ViewPart view(final Shell shell) throws Exception {
		ViewPart view = new ViewPart() {
			public void createPartControl(Composite parent) {
			}

			public void setFocus() {
			}
		};
		// Any other site method returns null, which is enough for init and for what this test
		// touches.
		view.init((IViewSite) Proxy.newProxyInstance(IViewSite.class.getClassLoader(), new Class[] { IViewSite.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("getId"))
							return "test.view";
						if (method.getName().equals("getShell"))
							return shell;
						return null;
					}
				}));
		return view;
	}

	/**
	 * Writes each row as its data id followed by + when checked and - when not, for example "b+
	 * gone+ a- c-".
	 */
	static String ids(Table table) {
		StringBuffer ids = new StringBuffer();
		for (int i = 0; i < table.getItemCount(); i++)
			ids.append(table.getItem(i).getData()).append(table.getItem(i).getChecked() ? "+" : "-").append(' ');
		return ids.toString().trim();
	}

	@Test
	void okStoresTheCheckedColumnsInTheirOrder() throws Exception {
		installRegistry();
		Shell parent = new Shell(UI.display());
		IPreferenceStore store = new PreferenceStore();
		// gone is no column of the view, so it shows that stored ids without a contribution are
		// still listed.
		store.setValue("COLUMNS", "b;gone;");
		store.setValue("COLUMNS_SIZE", "80;90;");
		ColumnsOptionDialog dialog = new ColumnsOptionDialog(view(parent), "COLUMNS", "COLUMNS_SIZE", store);
		dialog.setBlockOnOpen(false);
		dialog.open();
		Shell shell = dialog.getShell();
		Table table = UI.find(shell, Table.class).get(0);

		// the shown columns first, in their order, then the other columns of the view
		assertEquals("b+ gone+ a- c-", ids(table));
		assertEquals("Beta", table.getItem(0).getText());

		// a view needs a column: with none checked OK keeps the dialog open and stores nothing
		table.getItem(0).setChecked(false);
		table.getItem(1).setChecked(false);
		UI.press(shell, IDialogConstants.OK_LABEL);
		assertFalse(shell.isDisposed());
		assertEquals("b;gone;", store.getString("COLUMNS"));

		table.getItem(0).setChecked(true);
		table.getItem(3).setChecked(true);
		// Row 3 holds c; two presses of Up move it from b, gone, a, c to b, gone, c, a and then to
		// b, c, gone, a.
		table.setSelection(3);
		UI.press(shell, "Up");
		UI.press(shell, "Up");
		assertEquals("b+ c+ gone- a-", ids(table));
		UI.press(shell, IDialogConstants.OK_LABEL);
		assertTrue(shell.isDisposed());
		// Only the checked rows are stored, in table order, and the sizes key is cleared.
		assertEquals("b;c;", store.getString("COLUMNS"));
		assertEquals("", store.getString("COLUMNS_SIZE"));
		parent.dispose();
	}
}
