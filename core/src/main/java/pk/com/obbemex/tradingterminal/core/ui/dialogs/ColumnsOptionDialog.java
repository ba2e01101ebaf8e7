/*
 * Lets the user choose which columns a view shows and in what order. The view's columns are
 * those contributed for its id (view.getViewSite().getId()) to the labelProviders extension
 * point. OK stores the chosen ids as "id1;id2;...;" under columnsPrefKey, after clearing the
 * widths under sizesPrefKey; the view listens to the store and rebuilds its columns.
 */
package pk.com.obbemex.tradingterminal.core.ui.dialogs;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.part.ViewPart;

import pk.com.obbemex.tradingterminal.core.ui.LabelProvidersRegistry;

public class ColumnsOptionDialog extends Dialog {
	private ViewPart view;
	private String columnsPrefKey;
	private String sizesPrefKey;
	private IPreferenceStore store;
	private Table table;

	public ColumnsOptionDialog(final ViewPart view, String columnsPrefKey, String sizesPrefKey, IPreferenceStore store) {
		// The view's shell is looked up when the dialog opens: the site may not exist yet here.
		super(new IShellProvider() {
			public Shell getShell() {
				return view.getSite().getShell();
			}
		});
		this.view = view;
		this.columnsPrefKey = columnsPrefKey;
		this.sizesPrefKey = sizesPrefKey;
		this.store = store;
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(view.getPartName() + " Columns");
	}

	protected boolean isResizable() {
		return true;
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		((GridLayout) composite.getLayout()).numColumns = 2;
		new Label(composite, SWT.NONE).setText("Check the columns to show; move them to order them.");
		new Label(composite, SWT.NONE);

		table = new Table(composite, SWT.CHECK | SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.widthHint = 250;
		data.heightHint = 300;
		table.setLayoutData(data);

		// Shown columns first, in their order, then the others the view knows.
		LabelProvidersRegistry registry = new LabelProvidersRegistry(view.getViewSite().getId());
		List<String> shown = new ArrayList<String>();
		String[] ids = store.getString(columnsPrefKey).split(";");
		for (int i = 0; i < ids.length; i++) {
			if (ids[i].length() != 0 && !shown.contains(ids[i]))
				shown.add(ids[i]);
		}
		for (String id : shown)
			addItem(registry, id, true);
		String[] known = registry.getColumnIds();
		for (int i = 0; i < known.length; i++) {
			if (!shown.contains(known[i]))
				addItem(registry, known[i], false);
		}

		Composite buttons = new Composite(composite, SWT.NONE);
		buttons.setLayout(new GridLayout(1, true));
		buttons.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
		Button up = new Button(buttons, SWT.PUSH);
		up.setText("Up");
		up.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		up.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				move(-1);
			}
		});
		Button down = new Button(buttons, SWT.PUSH);
		down.setText("Down");
		down.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		down.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				move(1);
			}
		});
		return composite;
	}

	private void addItem(LabelProvidersRegistry registry, String id, boolean checked) {
		TableItem item = new TableItem(table, SWT.NONE);
		String name = registry.getName(id);
		item.setText(name.length() != 0 ? name : id);
		item.setData(id);
		item.setChecked(checked);
	}

	/** Swaps the selected row with its neighbour above (-1) or below (1). */
	private void move(int direction) {
		int index = table.getSelectionIndex();
		int other = index + direction;
		if (index == -1 || other < 0 || other >= table.getItemCount())
			return;
		TableItem a = table.getItem(index);
		TableItem b = table.getItem(other);
		String text = a.getText();
		Object data = a.getData();
		boolean checked = a.getChecked();
		a.setText(b.getText());
		a.setData(b.getData());
		a.setChecked(b.getChecked());
		b.setText(text);
		b.setData(data);
		b.setChecked(checked);
		table.setSelection(other);
	}

	protected void okPressed() {
		StringBuffer ids = new StringBuffer();
		TableItem[] items = table.getItems();
		for (int i = 0; i < items.length; i++) {
			if (items[i].getChecked())
				ids.append(items[i].getData() + ";");
		}
		// A view needs at least one column.
		if (ids.length() == 0)
			return;
		// Widths go first, so the rebuild that the column list triggers starts from the defaults.
		store.setValue(sizesPrefKey, "");
		store.setValue(columnsPrefKey, ids.toString());
		super.okPressed();
	}
}
