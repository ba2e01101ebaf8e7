/*
 * Wizard page for choosing watchlist columns, with two tables: available column providers sorted
 * by name, and shown columns in user order. The two backing lists are the viewers' inputs. Every
 * button mutates a list and then refreshes the matching viewer. Providers come from ColumnRegistry
 * and all start as available. setColumns moves saved columns across by id, and getColumns turns
 * the shown list into WatchlistColumn objects. Up and down buttons reorder the shown list, and
 * their enablement is recomputed after every selection change or move.
 */
package pk.com.obbemex.tradingterminal.trading.wizards;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

import pk.com.obbemex.tradingterminal.core.db.WatchlistColumn;
import pk.com.obbemex.tradingterminal.trading.TradingPlugin;
import pk.com.obbemex.tradingterminal.trading.internal.watchlist.ColumnRegistry;

public class ColumnsPage extends CommonPreferencePage
{
	private Table available;
	private Table shown;
	private TableViewer viewerShown;
	private TableViewer viewerAvailable;
	/**
	 * Each provider is meant to be in exactly one of the two lists; the move buttons keep that by
	 * adding to one list and removing the same elements from the other.
	 */
	private List<IConfigurationElement> availableList;
	private List<IConfigurationElement> selectedList;
	private Button buttonUp;
	private Button buttonDown;
	
	public ColumnsPage()
	{
		this.setTitle("Columns");
		this.setDescription("Select the watchlist columns to show");
	}

	public void createControl(Composite parent)
	{
		GridLayout gridLayout;
		
		Composite content = new Composite(parent, SWT.NONE);
		gridLayout = new GridLayout(2, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		content.setLayout(gridLayout);
		content.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		// The page control is set before the children are built; the tables and buttons are added
		// to this same composite.
		setControl(content);
		
		availableList = new ArrayList<IConfigurationElement>();
		selectedList = new ArrayList<IConfigurationElement>();
		
		Label label = new Label(content, SWT.NONE);
		label.setText("Available columns");
		label = new Label(content, SWT.NONE);
		label.setText("Shown columns");
		
		Composite column = new Composite(content, SWT.NONE);
		gridLayout = new GridLayout(2, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		column.setLayout(gridLayout);
		column.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		createViewerAvailable(column);
		Composite buttons = new Composite(column, SWT.NONE);
		gridLayout = new GridLayout(1, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		buttons.setLayout(gridLayout);
		buttons.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));
		
		Button button = new Button(buttons, SWT.PUSH);
		setButtonImage(button, "icons/buttons16/right.gif");
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e)
			{
				// Selected providers are appended to the end of the shown list, then removed from
				// the available list; the comparator re-sorts the available side on refresh.
				IStructuredSelection selection = (IStructuredSelection)viewerAvailable.getSelection();
				selectedList.addAll(selection.toList());
				viewerShown.refresh();
				availableList.removeAll(selection.toList());
				viewerAvailable.refresh();
			}
		});
		
		button = new Button(buttons, SWT.PUSH);
		setButtonImage(button, "icons/buttons16/all-right.gif");
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e)
			{
				// Moves every available provider to the end of the shown list in the available
				// list's current order.
				selectedList.addAll(availableList);
				viewerShown.refresh();
				availableList.clear();
				viewerAvailable.refresh();
			}
		});
		
		button = new Button(buttons, SWT.PUSH);
		setButtonImage(button, "icons/buttons16/all-left.gif");
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e)
			{
				// Returns all shown providers to the available side; their user order is lost
				// because that viewer sorts by name.
				availableList.addAll(selectedList);
				viewerAvailable.refresh();
				selectedList.clear();
				viewerShown.refresh();
			}
		});
		
		button = new Button(buttons, SWT.PUSH);
		setButtonImage(button, "icons/buttons16/left.gif");
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e)
			{
				// Reverse of the right button: the selected shown providers go back to the
				// available list.
				IStructuredSelection selection = (IStructuredSelection)viewerShown.getSelection();
				selectedList.removeAll(selection.toList());
				viewerShown.refresh();
				availableList.addAll(selection.toList());
				viewerAvailable.refresh();
			}
		});
		
		column = new Composite(content, SWT.NONE);
		gridLayout = new GridLayout(2, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		column.setLayout(gridLayout);
		column.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		createViewerShown(column);
		
		
		buttons = new Composite(column, SWT.NONE);
		gridLayout = new GridLayout(1, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		buttons.setLayout(gridLayout);
		buttons.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));
		
		buttonUp = new Button(buttons, SWT.PUSH);
		setButtonImage(buttonUp, "icons/buttons16/up.gif");
		buttonUp.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e)
			{
				// The selection is read again in the handler; moving does not change it, so the
				// moved elements stay selected for repeated clicks.
				if (!viewerShown.getSelection().isEmpty())
				{
					Object[] s = ((IStructuredSelection)viewerShown.getSelection()).toArray();
					moveSelectionUp(s);
					updateControlsEnablement();
				}
			}
		});
		
		buttonDown = new Button(buttons, SWT.PUSH);
		setButtonImage(buttonDown, "icons/buttons16/down.gif");
		buttonDown.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e)
			{
				if (!viewerShown.getSelection().isEmpty())
				{
					Object[] s = ((IStructuredSelection)viewerShown.getSelection()).toArray();
					moveSelectionDown(s);
					updateControlsEnablement();
				}
			}
		});		
		
		// Populates the available list only; the viewers get their inputs afterwards, so no
		// refresh is needed here.
		IConfigurationElement[] providers = ColumnRegistry.getProviders();
		for (int i = 0; i < providers.length; i++)
		{
			availableList.add(providers[i]);			
		}
		
		// Sizes the single column to its content now; the resize listener widens it to the table
		// width later.
		available.getColumn(0).pack();
		
		viewerShown.setInput(selectedList);
		viewerAvailable.setInput(availableList);
		
		updateControlsEnablement();
	}
	
	private void setButtonImage(Button button, String path)
	{
		final Image image = TradingPlugin.getImageDescriptor(path).createImage();
		button.setImage(image);
		button.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e)
			{
				image.dispose();
			}
		});
	}
	
	private void createViewerAvailable(Composite parent)
	{
		viewerAvailable = new TableViewer(parent, SWT.FULL_SELECTION | SWT.MULTI);
		GridData gridData = new GridData();
		gridData.widthHint = 150;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		available = viewerAvailable.getTable();
		
		viewerAvailable.getControl().setLayoutData(gridData);
		available.setHeaderVisible(false);
		available.setLinesVisible(false);
		
		createColumnsAvailable(parent, viewerAvailable);
		
		viewerAvailable.setContentProvider(new ArrayContentProvider());
		
		// Only the available side is sorted; the shown side has no comparator because its order is
		// the column order that is saved.
		viewerAvailable.setComparator(new SymbolComparator());
		
		viewerAvailable.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return ((IConfigurationElement)element).getAttribute("name");
			}
		});
		
		viewerAvailable.addSelectionChangedListener(new ISelectionChangedListener() {
			
			public void selectionChanged(SelectionChangedEvent event)
			{
				updateControlsEnablement();
			}
		});
	}
	
	private void createViewerShown(Composite parent)
	{
		viewerShown = new TableViewer(parent, SWT.FULL_SELECTION | SWT.MULTI);
		GridData gridData = new GridData();
		gridData.widthHint = 150;
		// Uses the available table's row height, so createViewerAvailable must run first; the hint
		// is 15 rows high.
		gridData.heightHint = available.getItemHeight() * 15;
		gridData.grabExcessVerticalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		shown = viewerShown.getTable();
		viewerShown.getControl().setLayoutData(gridData);
		shown.setHeaderVisible(false);
		shown.setLinesVisible(false);
		
		createColumns(parent, viewerShown);
		
		viewerShown.setContentProvider(new ArrayContentProvider());
		
		viewerShown.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return ((IConfigurationElement)element).getAttribute("name");
			}
		});
		
		viewerShown.addSelectionChangedListener(new ISelectionChangedListener() {
			
			public void selectionChanged(SelectionChangedEvent event)
			{
				updateControlsEnablement();
			}
		});
	}
	
	// This will create the columns for the table
	private void createColumnsAvailable(Composite parent, TableViewer viewerAvailable)
	{
		TableViewerColumn viewerColumn = new TableViewerColumn(viewerAvailable, SWT.NONE);
		TableColumn column = viewerColumn.getColumn();
		column.setResizable(false);
		column.setMoveable(false);
		column.setText("Available");
				
		// Keeps the one header-less column as wide as the table whenever the table is resized.
		available.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e)
			{
				int width = available.getSize().x;
				available.getColumn(0).setWidth(width);
			}
		});
	}
	
	private void createColumns(Composite parent, TableViewer viewerShown)
	{
		TableViewerColumn viewerColumn = new TableViewerColumn(viewerShown, SWT.NONE);
		TableColumn column = viewerColumn.getColumn();
		column.setResizable(false);
		column.setMoveable(false);
		column.setText("Shown");
				
		shown.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e)
			{
				int width = shown.getSize().x;
				shown.getColumn(0).setWidth(width);
			}
		});
	}
	
	/**
	 * upperIndex ends as the largest index of the selected elements and lowerIndex as the
	 * smallest; 999999 only seeds the minimum. Example with five shown and index 3 selected: up is
	 * enabled since 3 > 0, down since 3 < 4. With only index 4 selected, down is disabled.
	 */
	protected void updateControlsEnablement() {
		int upperIndex = -1;
		int lowerIndex = 999999;
		
		Object[] s = ((IStructuredSelection)viewerShown.getSelection()).toArray();
		for (int i = 0; i < s.length; i++)
		{
			upperIndex = Math.max(upperIndex, selectedList.indexOf(s[i]));
			lowerIndex = Math.min(lowerIndex, selectedList.indexOf(s[i]));
		}
		
		buttonUp.setEnabled(!viewerShown.getSelection().isEmpty() && lowerIndex > 0);
		buttonDown.setEnabled(!viewerShown.getSelection().isEmpty() && upperIndex < selectedList.size() - 1);
	}
	
	/**
	 * Finds the smallest selected index, removes the whole selection and reinserts it one place
	 * above that index as a contiguous block. The block follows the order of the selection array.
	 * Example: [A,B,C,D,E] with C and E selected gives index 2, then 1, [A,B,D] after removal,
	 * then [A,C,E,B,D]. Nothing happens when the smallest index is already 0.
	 */
	protected void moveSelectionUp(Object[] s) {
		List<IConfigurationElement> l = new ArrayList<IConfigurationElement>();
		int index = 999999;
		for (int i = 0; i < s.length; i++)
		{
			index = Math.min(index, selectedList.indexOf((IConfigurationElement)s[i]));
			l.add((IConfigurationElement)s[i]);
		}
		
		if (index > 0)
		{
			index--;
			selectedList.removeAll(l);
			selectedList.addAll(index, l);
			viewerShown.refresh();
		}
	}

	/**
	 * Finds the largest selected index and reinserts the block just after the element that
	 * followed it. Example: [A,B,C,D,E] with B and C selected gives index 2, then 3. Removal
	 * leaves [A,D,E], and the index becomes 3-(2-1)=2, giving [A,D,B,C,E].
	 */
	protected void moveSelectionDown(Object[] s) {
		List<IConfigurationElement> l = new ArrayList<IConfigurationElement>();
		int index = -1;
		for (int i = 0; i < s.length; i++)
		{
			index = Math.max(index, selectedList.indexOf((IConfigurationElement)s[i]));
			l.add((IConfigurationElement)s[i]);
		}
		
		if (index < selectedList.size() - 1)
		{
			index++;
			selectedList.removeAll(l);
			// All removed elements lay at or before the largest index, so the insertion point
			// shifts left by the block size minus one. The block then lands just after the element
			// that was below it.
			index = index - (l.size() - 1);
			selectedList.addAll(index, l);
			viewerShown.refresh();
		}
	}

	@Override
	public void performFinish() {
	}
	
	class SymbolComparator extends ViewerComparator {
		
		@Override
		public int compare(Viewer viewer, Object e1, Object e2) {
			// Compares the providers' name attributes with String.compareTo, so the ordering is
			// case-sensitive.
			return ((IConfigurationElement)e1).getAttribute("name").compareTo(((IConfigurationElement)e2).getAttribute("name"));
		}
	}
	
	/**
	 * Returns one WatchlistColumn per shown provider, in shown order, carrying only the provider's
	 * id attribute; the list is empty if nothing is shown.
	 */
	public List getColumns()
	{
		List list = new ArrayList();
		
		// The input is selectedList, set in createControl, so this must not be called before the
		// control is created.
		List<IConfigurationElement> items = (ArrayList<IConfigurationElement>)viewerShown.getInput(); 
		for (int i = 0; i < items.size(); i++)
		{
			WatchlistColumn column = new WatchlistColumn();
			column.setId(items.get(i).getAttribute("id"));
			list.add(column);
		}
		
		return list;
	}
	
	/**
	 * Moves each saved column's provider from the available to the shown side, keeping the saved
	 * order. Ids with no matching available provider are skipped. The available input must already
	 * be set, so createControl has to run first.
	 */
	public void setColumns(List list)
	{
		List<IConfigurationElement> temp = new ArrayList<IConfigurationElement>();
		for (Iterator iter = list.iterator(); iter.hasNext();)
		{
			WatchlistColumn column = (WatchlistColumn)iter.next();
			List totalList = (ArrayList<IConfigurationElement>)viewerAvailable.getInput();
			for (int i = 0; i < totalList.size(); i++)
			{
				IConfigurationElement provider = (IConfigurationElement)totalList.get(i);
				if (column.getId().equals(provider.getAttribute("id")))
				{
					selectedList.add(provider);
					temp.add(provider);
					break;
				}
			}
		}
		// Removal is deferred until after the loop because the loop searches the available list
		// itself. A duplicated id therefore finds the same provider again and adds it to the shown
		// list twice.
		availableList.removeAll(temp);
		viewerShown.refresh();
		viewerAvailable.refresh();
	}
}
