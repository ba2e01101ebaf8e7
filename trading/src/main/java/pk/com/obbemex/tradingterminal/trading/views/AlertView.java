/*
 * Shows the repository's alerts in a four-column SWT table (symbol, alert name, description, last
 * seen) and offers New, Delete, Reset and Properties actions in both the view menu and a context
 * menu. The constructor subscribes to the repository's alert collection, and fillTableItems
 * subscribes to each alert and to its security's quote monitor. A quote update re-evaluates the
 * alerts on that security. When one fires, its last-seen time is stamped and the alert notifies,
 * which calls update again and redraws the row on the display thread. dispose undoes these
 * subscriptions.
 */
package pk.com.obbemex.tradingterminal.trading.views;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.part.ViewPart;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.ICollectionObserver;
import pk.com.obbemex.tradingterminal.core.db.Alert;
import pk.com.obbemex.tradingterminal.core.db.Security;
import pk.com.obbemex.tradingterminal.core.ui.actions.DeleteAction;
import pk.com.obbemex.tradingterminal.trading.AlertPlugin;
import pk.com.obbemex.tradingterminal.trading.TradingPlugin;
import pk.com.obbemex.tradingterminal.trading.wizards.NewAlertWizard;

public class AlertView extends ViewPart implements ICollectionObserver, Observer 
{
	/**
	 * View Id
	 */
	public static final String VIEW_ID= "pk.com.obbemex.tradingterminal.trading.alertView";
	private Table table;
	private Action newAlertAction;
	private Action propertiesAction;
	private Action deleteAction;
	private Action resetAction;
	/**
	 * Counter for the sequential string ids given to alerts loaded in createPartControl, so the
	 * first alert gets "1". update uses these ids to find an alert's row.
	 */
	private int alertID = 0;
	private Composite parent;



	/**
	 * Subscribing here means alerts added to the repository collection later are passed to
	 * itemAdded, which builds their rows.
	 */
	public AlertView()
	{
		CorePlugin.getRepository().allAlerts().addCollectionObserver(this);
	}
	/**
	 * Create Part Control
	 */

	public void createPartControl(Composite parent) {

		this.parent = parent;
		newAlertAction = new Action("New Alert")
		{
			public void run()
			{
				openNewAlertWizard();
			}
		};

		propertiesAction = new Action("Properties")
		{
			public void run()
			{
				// The table is SWT.SINGLE, so the first entry is the only selected row. Its data
				// is the Alert stored by fillTableItems.
				TableItem[] selection=table.getSelection();
				if(selection.length!=0)
				{
					AlertPropertiesDialog dlg=new AlertPropertiesDialog((Alert)selection[0].getData(),getViewSite().getShell());
					dlg.open();
				}
			}
		};
		deleteAction=new DeleteAction()
		{
			public void run()
			{
				if(table.getSelectionIndex() != -1)
				{
					// The alert is deleted from the repository before its row is disposed, while
					// the selection still points at it.
					CorePlugin.getRepository().delete((Alert)table.getSelection()[0].getData());				
					table.getItem(table.getSelectionIndex()).dispose();
				}

			}
		};

		resetAction=new Action("Reset")
		{
			public void run()
			{
				if(table.getSelectionIndex() != -1)
				{

					// Last-seen is cleared on both the plugin and the alert, so isSeenToday no
					// longer blocks the next apply. java.util.Observable only notifies after
					// setChanged, and that notification runs update, which blanks the Last Seen
					// cell.
					int index =table.getSelectionIndex();
					Alert resetAlert =(Alert)table.getItem(index).getData();
					((AlertPlugin)resetAlert.getData()).setLastSeen(null);
					resetAlert.setLastSeen(null);
					resetAlert.setChanged();
					resetAlert.notifyObservers();
				}
			}
		};

		resetAction.setToolTipText("Reset last seen");
		addActions();
		// The table is built after the actions are created, but the actions only read the table
		// field when they run.
		table= new Table(parent, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		TableColumn tc1=new TableColumn(table,SWT.CENTER);
		TableColumn tc2=new TableColumn(table,SWT.CENTER);
		TableColumn tc3=new TableColumn(table,SWT.CENTER);
		TableColumn tc4=new TableColumn(table,SWT.CENTER);


		tc1.setText("Symbol");
		tc2.setText("Alert");
		tc3.setText("Description");
		tc4.setText("Last Seen");
		table.setHeaderVisible(true);

		MenuManager menuManager=new MenuManager();
		menuManager.add(newAlertAction);
		menuManager.add(deleteAction);
		menuManager.add(resetAction);
		menuManager.add(propertiesAction);
		Menu menu = menuManager.createContextMenu(table);
		table.setMenu(menu);

		// A click on empty space clears the selection. The actions are then enabled only when a
		// row is selected, and Reset also needs that row to have a last-seen time.
		table.addListener(SWT.MouseDown, new Listener() {
			public void handleEvent(Event e) {
				if (table.getItem(new Point(e.x,e.y)) == null)
					table.deselectAll();
				deleteAction.setEnabled(table.getSelectionIndex() != -1);
				propertiesAction.setEnabled(table.getSelectionIndex() != -1);
				resetAction.setEnabled(table.getSelectionIndex() != -1 && ((Alert)table.getItem(table.getSelectionIndex()).getData()).getLastSeen() != null);

			}
		});

		// Alerts already in the repository are numbered 1, 2, 3 and so on as their rows are built.
		Iterator alertIter=CorePlugin.getRepository().allAlerts().iterator(); 
		while(alertIter.hasNext())
		{
			Alert alert=(Alert)alertIter.next();
			alert.setId(""+(++alertID));
			fillTableItems(alert);
		}

		// Columns are packed after the rows exist, so their widths fit the loaded text.
		for(int i=0;i<table.getColumnCount();i++)
		{

			table.getColumn(i).pack();
		}

	}

	protected void openNewAlertWizard()
	{
		NewAlertWizard wizard=new NewAlertWizard();
		wizard.open();
	}

	private void addActions()
	{
		IActionBars actionBars = getViewSite().getActionBars();
		IMenuManager menuManager = actionBars.getMenuManager();
		menuManager.add(newAlertAction);
		menuManager.add(deleteAction);
		menuManager.add(resetAction);
		menuManager.add(propertiesAction);

	}

	public void setFocus() {
	}
	/* (non-Javadoc)
	 * @see pk.com.obbemex.tradingterminal.core.ICollectionObserver#itemAdded(java.lang.Object)
	 */
	public void itemAdded(Object o)
	{
		fillTableItems((Alert)o);
	}

	/**
	 * A null alert is logged and gets no row. A missing plugin is created from the alert's plugin
	 * id and given the alert's stored last-seen time, so an alert that already fired today is not
	 * fired again.
	 */
	private void fillTableItems(Alert alert) 
	{
		if(alert==null)
		{
			CorePlugin.logException("Null alert in AlertsView");
			return;
		}
		alert.addObserver(this);
		// Several alerts may share a quote monitor. java.util.Observable keeps one entry per
		// observer, so adding the view again has no effect, and itemRemoved must check for sharing
		// before unsubscribing.
		alert.getSecurity().getQuoteMonitor().addObserver(this);
		AlertPlugin plugin=(AlertPlugin) alert.getData();
		if(plugin == null)
		{
			plugin=TradingPlugin.createAlertPlugin(alert.getPluginId());
			plugin.init(alert.getSecurity(), alert.getParameters());		    	
			plugin.setLastSeen(alert.getLastSeen());
			alert.setData(plugin);
		}

		// isSeenToday is tested before apply, so a plugin that already fired today is not
		// evaluated again.
		if(plugin != null && !plugin.isSeenToday() && plugin.apply())
		{
			plugin.setLastSeen(Calendar.getInstance().getTime());
			alert.setLastSeen(plugin.getLastSeen());
			if(alert.isHilight())
				System.out.println("*************alert******************");
		}	    		



		// Column indices follow the headers set in createPartControl. Last Seen stays blank while
		// the alert has no last-seen time.
		TableItem tableItem=new TableItem(table,SWT.NULL );
		tableItem.setText(0,alert.getSecurity().getId());
		tableItem.setText(1, TradingPlugin.getAlertPluginName(alert.getPluginId()));
		tableItem.setText(2, plugin.getDescription());
		if(alert.getLastSeen() != null)
			tableItem.setText(3, CorePlugin.getDateTimeFormatLong().format(alert.getLastSeen()));

		tableItem.setData(alert);
	}
	/* (non-Javadoc)
	 * @see pk.com.obbemex.tradingterminal.core.ICollectionObserver#itemRemoved(java.lang.Object)
	 */
	public void itemRemoved(Object o)
	{
		Alert alert=(Alert)o;
		alert.deleteObserver(this);
		// The quote monitor stays observed while another alert still uses it.
		boolean shared=false;
		Iterator alertIter=CorePlugin.getRepository().allAlerts().iterator(); 
		while(alertIter.hasNext())
		{
			Alert other=(Alert)alertIter.next();
			// Monitors are compared by identity, and the removed alert itself is skipped, so it
			// never counts as sharing its own monitor.
			if(other != alert && other.getSecurity().getQuoteMonitor() == alert.getSecurity().getQuoteMonitor())
				shared=true;
		}
		if(!shared)
			alert.getSecurity().getQuoteMonitor().deleteObserver(this);
		System.out.println("item removed from alerts"+alert.getSecurity().getId());
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.WorkbenchPart#dispose()
	 */
	@Override
	public void dispose()
	{
		// All three kinds of subscription (collection, each alert, each quote monitor) are removed
		// so the disposed view gets no further callbacks.
		CorePlugin.getRepository().allAlerts().removeCollectionObserver(this);
		Iterator alertIter=CorePlugin.getRepository().allAlerts().iterator(); 
		while(alertIter.hasNext())
		{
			Alert alert=(Alert)alertIter.next();
			alert.getSecurity().getQuoteMonitor().deleteObserver(this);
			alert.deleteObserver(this);
		}
		super.dispose();
	}

	@Override
	public void update(Observable o, Object arg1) 
	{
		if(o instanceof Alert)
		{

			// SWT widgets may only be touched on the display thread, so the row work is posted
			// there with asyncExec.
			parent.getDisplay().asyncExec(new Runnable()
			{									
				public void run()
				{	
					Alert alert=(Alert)o;
					AlertPlugin plugin=(AlertPlugin) alert.getData();

					for(int i=0;i<table.getItemCount();i++)
					{
						Alert row=(Alert) table.getItem(i).getData();
						// The matching row has columns 1 to 3 rewritten. Last Seen is set to an
						// empty string when the time is null, so a reset shows as blank.
						if(row.getId() == alert.getId() )
						{	table.getItem(i).setText(1,TradingPlugin.getAlertPluginName(alert.getPluginId()));
						table.getItem(i).setText(2,plugin.getDescription());
						if(alert.getLastSeen() != null)
							table.getItem(i).setText(3, CorePlugin.getDateTimeFormatLong().format(alert.getLastSeen()));
						else
							table.getItem(i).setText(3, "");	

						table.getItem(i).setData(alert);
						}								
					}
					// The alert is re-evaluated after redrawing. Here it is only stamped and does
					// not notify, so this branch does not call itself again.
					if(plugin != null && !plugin.isSeenToday() && plugin.apply())				    		
					{
						plugin.setLastSeen(Calendar.getInstance().getTime());
						alert.setLastSeen(plugin.getLastSeen());
						if(alert.isHilight())
							System.out.println("###############################");
					}	


				}
			});
		}
		else if(arg1 instanceof Security)
		{

			// A quote-monitor notification carries the Security as its argument. Alerts are
			// matched by security id, so with two alerts on one security, only the one whose
			// plugin fires is stamped and notified.
			Security sec=(Security)arg1;
			for(int i=0;i<CorePlugin.getRepository().allAlerts().size();i++)
			{

				Alert alert=(Alert)CorePlugin.getRepository().allAlerts().get(i);
				if(alert.getSecurity().getId().equals( sec.getId()))
				{
					AlertPlugin plugin=(AlertPlugin) alert.getData();
					if(plugin != null && !plugin.isSeenToday() && plugin.apply())
					{
						plugin.setLastSeen(Calendar.getInstance().getTime());
						alert.setLastSeen(plugin.getLastSeen());

						// This notification reaches the Alert branch above, which redraws that
						// alert's row.
						alert.setChanged();
						alert.notifyObservers();
					}	
				}
			}			
		}
	}
}
