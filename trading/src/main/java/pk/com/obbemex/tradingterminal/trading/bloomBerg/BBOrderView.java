/*
 * Lists orders from the repository's order collection in a five-tab table (All, Pending, Filled,
 * Cancelled, Rejected), with a filter bar that sends child-order queries to the servers. Each tab
 * is an OrdersTable that observes the repository collection for additions and removals and
 * observes each listed Order for changes, and it applies every widget change on the UI thread
 * through asyncExec. Column ids and widths are stored in the plug-in preference store, and a
 * change to the column-id key rebuilds all tabs through propertyChange. Row colors are read from
 * the current workbench theme into fields by setTheme, and the theme listener keeps them current.
 * Cancel, Modify and Refresh work on the rows selected in the visible tab.
 */
package pk.com.obbemex.tradingterminal.trading.bloomBerg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.themes.ITheme;
import org.eclipse.ui.themes.IThemeManager;

import pk.com.obbemex.messages.BBChildPendingOrderRequest;
import pk.com.obbemex.messages.PendingOrderRequest;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.ICollectionObserver;
import pk.com.obbemex.tradingterminal.core.ObservableList;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.Utility;
import pk.com.obbemex.tradingterminal.core.db.ClientCode;
import pk.com.obbemex.tradingterminal.core.db.Order;
import pk.com.obbemex.tradingterminal.core.db.OrderStatus;
import pk.com.obbemex.tradingterminal.core.ui.LabelProvidersRegistry;
import pk.com.obbemex.tradingterminal.core.ui.WidgetFactory;
import pk.com.obbemex.tradingterminal.core.ui.actions.EditColumnsAction;
import pk.com.obbemex.tradingterminal.core.ui.actions.ResizeColumnsAction;
import pk.com.obbemex.tradingterminal.core.ui.dialogs.ColumnsOptionDialog;
import pk.com.obbemex.tradingterminal.trading.TradingPlugin;
import pk.com.obbemex.tradingterminal.trading.views.OrderFormView;

/**
 * A workbench view whose lifecycle runs init, then createPartControl, then dispose. init takes the
 * preference store and subscribes to server support messages. createPartControl builds the widgets
 * and registers the preference and theme listeners. dispose removes each of these registrations.
 */
@SuppressWarnings("rawtypes")
public class BBOrderView extends ViewPart implements IPropertyChangeListener, Observer {

    /**
     * One tab's table. The list field holds the orders shown, and list index i always matches
     * table item i, because every insert, remove and sort touches both at the same position.
     * getSelectedOrders, update(Observable, Object) and itemRemoved all depend on that match to
     * turn a row index into an Order.
     */
    public class OrdersTable implements ICollectionObserver, Observer {

        /**
         * Kept false while updateTable rebuilds columns, so column moves and resizes caused by the
         * rebuild itself are not written back to the preferences.
         */
        boolean columnMove = false;
        Table table;
        /**
         * Statuses this tab accepts. An empty list accepts every status, which is how the All tab
         * is set up.
         */
        List filter = new ArrayList();
        /**
         * Orders currently shown, in the same order as the table rows.
         */
        List list = new ArrayList();
        /**
         * Index of the column used for sorting, or -1 when no sort is active; updateTable resets
         * it to -1 whenever it is out of range.
         */
        int sortColumn = -1;
        /**
         * 0 sorts ascending (shown as SWT.UP) and any other value sorts descending; updateTable
         * sets it to 0 when the sort is cleared.
         */
        int sortDirection = -1;

        /**
         * Shared by every column. It persists widths and column order to the preferences, but only
         * while columnMove is true, so that updateTable's own rebuild does not write back.
         */
        private ControlListener columnControlListener = new ControlAdapter() {
            public void controlResized(ControlEvent e) {
                if (!columnMove)
                    return;
                // Widths are saved in physical column order, e.g. widths 120, 80 and 95 become
                // "120;80;95;".
                StringBuffer sizes = new StringBuffer();
                for (int i = 0; i < table.getColumnCount(); i++)
                    sizes.append(table.getColumn(i).getWidth() + ";"); //$NON-NLS-1$
                preferences.setValue(PREFS_ORDERS_VIEW_COLUMNS_SIZE, sizes
                        .toString());
            }

            // Fires after the user drags a column header to a new place.
            public void controlMoved(ControlEvent e) {
                if (!columnMove)
                    return;
                else
                {
                    // getColumnOrder gives the physical index of the column shown at each visual
                    // position; the ids and widths are then written in that visual order.
                    int[] ord = table.getColumnOrder();
                    int[] newOrd = new int[ord.length];
                    StringBuffer ids = new StringBuffer();
                    StringBuffer sizes = new StringBuffer();
                    // Example: with three columns dragged so the visual order is [2,0,1], ids
                    // become "id2;id0;id1;" and widths are listed in the same order.
                    for (int i = 0; i < table.getColumnCount(); i++) {
                        newOrd[i] = i;
                        TableColumn col = table.getColumn(ord[i]);
                        ids.append(col.getData("columnId") + ";"); //$NON-NLS-1$
                        sizes.append(col.getWidth() + ";"); //$NON-NLS-1$
                    }
                    // Resets the visual order to identity, so visual and physical positions agree
                    // again. When the id string changes, the store notifies propertyChange, which
                    // rebuilds every tab with the columns physically in the saved order;
                    // updateTable restores widths and sorts by physical index.
                    table.setColumnOrder(newOrd);
                    // Sizes are stored before ids, so the rebuild triggered by the id change
                    // already reads widths in the new order.
                    preferences.setValue(PREFS_ORDERS_VIEW_COLUMNS_SIZE, sizes
                            .toString());
                    preferences.setValue(PREFS_ORDERS_VIEW_COLUMNS, ids
                            .toString());
                }

            }
        };

        /**
         * Header click: a first click on a column sorts it ascending, and a later click on the
         * same column toggles the direction.
         */
        SelectionListener columnSelectionListener = new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                int index = table.indexOf((TableColumn) e.widget);
                // Example: clicking column 2 sets sortColumn 2 with direction 0; clicking it again
                // flips direction to 1; clicking column 0 then sets sortColumn 0 with direction 0.
                if (sortColumn == index) {
                    sortDirection = sortDirection == 0 ? 1 : 0;
                } else {
                    sortColumn = index;
                    sortDirection = 0;
                }
                updateTable();
            }
        };

        /**
         * Sorts by the label provider of the sort column, but only when that provider also
         * implements Comparator. Otherwise it returns 0, and since Collections.sort is stable the
         * current order is kept.
         */
        Comparator comparator = new Comparator() {
            public int compare(Object first, Object second) {
                // Guards against a stale sortColumn after the columns have been rebuilt.
                if (sortColumn < 0 || sortColumn >= (int) table.getColumnCount())
                    return 0;
                Object provider = table.getColumn(sortColumn).getData(
                        "labelProvider");
                if (provider instanceof Comparator) {
                    // Direction 0 compares in natural order; any other value swaps the arguments
                    // to reverse it.
                    if (sortDirection == 0)
                        return ((Comparator) provider).compare(first, second);
                    else
                        return ((Comparator) provider).compare(second, first);
                }
                return 0;
            }
        };

        /**
         * Subscribes to the repository collection, builds the table and its listeners and context
         * menu, loads the matching existing orders, and then builds columns and rows with
         * updateTable.
         */
        public OrdersTable(Composite parent, List filter) {
             CorePlugin.getRepository().allOrders()
                    .addCollectionObserver(this);
            this.filter = filter;
            table = new Table(parent, SWT.FULL_SELECTION | SWT.MULTI);
            table.setHeaderVisible(true);
            table.setLinesVisible(true);
            // When the table goes away, it unsubscribes from the collection and from every listed
            // order so they no longer call into a disposed widget.
            table.addDisposeListener(new DisposeListener() {
                public void widgetDisposed(DisposeEvent e) {
                    CorePlugin.getRepository().allOrders()
                            .removeCollectionObserver(OrdersTable.this);
                    for (Iterator iter = list.iterator(); iter.hasNext();) {
                        Order order = (Order) iter.next();
                        order.deleteObserver(OrdersTable.this);
                    }
                }
            });

            // Row selection changes which actions are enabled.
            table.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    logger.info("Table Selection Listener");
                    updateActionsEnablement();
                }
            });

            // A click below the last row selects nothing, so the selection is cleared and the
            // actions are disabled.
            table.addMouseListener(new MouseAdapter() {
                public void mouseDown(MouseEvent e) {
                    if (table.getItem(new Point(e.x, e.y)) == null) {
                        logger.info("Mouse Down Listener");
                        table.deselectAll();
                        updateActionsEnablement();
                    }
                }
            });
            // getSelectedOrders reads this back to go from the selected Table to its OrdersTable.
            table.setData(this);

            // Because setRemoveAllWhenShown is true, the menu is refilled each time it opens, so
            // the Resources cancel and modify flags are read again on every open.
            MenuManager menuMgr = new MenuManager("#popupMenu", "popupMenu"); //$NON-NLS-1$ //$NON-NLS-2$
            menuMgr.setRemoveAllWhenShown(true);
            menuMgr.addMenuListener(new IMenuListener() {
                public void menuAboutToShow(IMenuManager menuManager) {
                    menuManager.add(new Separator("top")); //$NON-NLS-1$
                    if (Resources.cancelOrderOption) {
                        menuManager.add(cancelRequest);
                    }
                    menuManager.add(new Separator("additions")); //$NON-NLS-1$
                    if (Resources.modifyOrderOption)
                        menuManager.add(modifyRequest);
                    menuManager.add(new Separator("bottom")); //$NON-NLS-1$
                }
            });
            table.setMenu(menuMgr.createContextMenu(table));
            // Registering the menu with the site lets other plug-ins add items to the named
            // groups.
            getSite().registerContextMenu(menuMgr, getSite().getSelectionProvider());


            // Initial load from the repository's current contents; orders added later arrive
            // through itemAdded.
            ObservableList observableList = (ObservableList) CorePlugin.getRepository().allOrders();
            for (Iterator itr = observableList.iterator(); itr.hasNext();) {
                Order order = (Order)itr.next();
                if (order != null) {
                    Integer bbOrderId = order.getParentOrderNumber();
                    // The initial load takes orders whose status the filter accepts; under VIEW_ID
                    // only child orders: a positive parent order number and an order id other than "0".
                    if ((!VIEW_ID.equals(getViewSite().getId()) || bbOrderId != null && bbOrderId > 0  && !(order.getOrderId().equalsIgnoreCase("0"))) && (filter.size() == 0 || filter.contains(order.getStatus()))) {
                       list.add(order);
                    }
                }
            }
            // Builds the columns from the preferences and the rows from the list just loaded.
            updateTable();
        }
        public Table getControl() {
            return table;
        }

        @SuppressWarnings("unchecked")
        public void updateTable() {
        	columnMove = false;

            // Leaves columnMove true on the early return, so later user moves are still saved.
            if (table == null || table.isDisposed()) {
                columnMove = true;
                return;
            }
            int index = 0;
            // Ids are separated by ';'. For example "A;B;" splits into ["A","B"], because
            // String.split drops trailing empty strings.
            String[] id = preferences.getString(PREFS_ORDERS_VIEW_COLUMNS)
                    .split(";"); //$NON-NLS-1$
            for (int i = 0; i < id.length; i++) {
                String name = ""; //$NON-NLS-1$
                int style = SWT.LEFT;
                Image image = null;

                // The registry is keyed by VIEW_ID and creates a new label provider for each
                // column on each rebuild.
                ILabelProvider provider = (ILabelProvider) registry
                        .createLabelProvider(id[i]);

                if (provider != null) {
                    name = registry.getName(id[i]);
                    style = registry.getOrientation(id[i]);
                    // A table label provider supplies the header text and image itself, through
                    // getColumnText and getColumnImage with a null element and the column
                    // position.
                    if (provider instanceof ITableLabelProvider) {
                        name = ((ITableLabelProvider) provider).getColumnText(
                                null, i);
                        image = ((ITableLabelProvider) provider)
                                .getColumnImage(null, i);
                    }
                } else {
                    LogFactory.getLog(getClass()).warn(
                            "Missing column [" + id[i] + "]");
                }

                TableColumn tableColumn;

                // An existing column at this position is reused. Its old provider is disposed
                // first, so each column owns exactly one live provider.
                if (index < table.getColumnCount()) {

                    tableColumn = table.getColumn(index);
                    if (tableColumn.getData("labelProvider") != null) {
                        ((ILabelProvider) tableColumn.getData("labelProvider"))
                                .dispose();
                    }

                } else {
                    // A new column gets the listeners only once, when it is created. Its dispose
                    // listener releases whatever provider it holds at that moment.
                    tableColumn = new TableColumn(table, style);
                    tableColumn.addControlListener(columnControlListener);
                    tableColumn.addSelectionListener(columnSelectionListener);
                    tableColumn.addDisposeListener(new DisposeListener() {
                        public void widgetDisposed(DisposeEvent e) {
                            if (e.widget.getData("labelProvider") != null) {
                                ((ILabelProvider) e.widget
                                        .getData("labelProvider")).dispose();
                            }
                        }
                    });
                }

                tableColumn.setText(name);
                tableColumn.setAlignment(style);
                tableColumn.setMoveable(true);
                tableColumn.setImage(image);
                tableColumn.setData("labelProvider", provider);
                tableColumn.setData("columnId", id[i]);
                index++;
            }
            // Each dispose removes the column at this index, so the count falls until it equals
            // the number of saved ids.
            while (index < table.getColumnCount()) {
                table.getColumn(index).dispose();
            }
            // A sort index past the new column count cancels the sort and clears the header
            // indicator.
            if (sortColumn < 0 || sortColumn >= table.getColumnCount()) {
                table.setSortColumn(null);
                sortColumn = -1;
                sortDirection = 0;
            } else {
                table.setSortColumn(table.getColumn(sortColumn));
                table.setSortDirection(sortDirection == 0 ? SWT.UP
                        : SWT.DOWN);
                // The list is sorted before the rows are recreated, so the new rows follow the
                // sorted order and stay aligned with the list.
                Collections.sort(list, comparator);
            }
            // Every row is dropped and recreated from the list below.
            table.removeAll();

            for (Iterator iter = list.iterator(); iter.hasNext();) {
                Order order = (Order) iter.next();
                TableItem tableItem = new TableItem(table, SWT.NULL);
                update(tableItem, order);
                // java.util.Observable adds an observer only once, so repeated rebuilds do not
                // stack duplicate registrations.
                order.addObserver(this);
            }

            // Widths are matched by position. With "120;80;" and three columns, column 0 gets 120,
            // column 1 gets 80 and column 2 the default 100.
            String[] sizes = preferences.getString(PREFS_ORDERS_VIEW_COLUMNS_SIZE).split(";"); //$NON-NLS-1$
            for (int j = 0; j < table.getColumnCount(); j++) {
                if (j < sizes.length && sizes[j].length() != 0)
                    table.getColumn(j).setWidth(Integer.parseInt(sizes[j]));
                else
                    table.getColumn(j).setWidth(100);
            }

            // On GTK the last column is packed to its content after each rebuild.
            if ("gtk".equals(SWT.getPlatform())) { //$NON-NLS-1$
            	table.getColumn(table.getColumnCount() - 1).pack();
            }
            // From here on, user resizes and moves are written to the preferences again.
            columnMove = true;
        }

        @SuppressWarnings("deprecation")
        void update(TableItem tableItem, Order order) {
            for (int i = 0; i < table.getColumnCount(); i++) {
                TableColumn tableColumn = table.getColumn(i);
                ILabelProvider label = (ILabelProvider) tableColumn
                        .getData("labelProvider");
                if (label != null) {
                    // A null text leaves the cell's previous text in place and only logs the order
                    // id.
                    if (label.getText(order) != null) {
                        tableItem.setText(i, label.getText(order));
                    } else {
                        logger.info(label.getText(order) + "  "+ order.getOrderId());
                    }

                    Image image = label.getImage(order);
                    // The image is set only when it differs from the current one.
                    if (image != tableItem.getImage(i))
                        tableItem.setImage(i, image);
                }
            }
            // side value 0 is buy, 1 is sell
            if (OrderStatus.QUEUED.equals(order.getStatus())
                    || OrderStatus.NEW.equals(order.getStatus())
                    || OrderStatus.PENDING_CANCEL.equals(order.getStatus())
                    || OrderStatus.PARTIAL.equals(order.getStatus())
                    || OrderStatus.PENDING_NEW.equals(order.getStatus())
                    || OrderStatus.AFTER_HOUR.equals(order.getStatus())) {
                // These six statuses are the same set as the Pending tab filter. A side value
                // other than 0 or 1 sets no color, so the row keeps its previous colors.
                if (order.getSide().getValue() == 0) {
                    tableItem.setBackground(queuedBuyBackgroundColor);
                    tableItem.setForeground(queuedBuyForegroundColor);
                } else if (1 == order.getSide().getValue()) {
                    tableItem.setBackground(queuedSellBackgroundColor);
                    tableItem.setForeground(queuedSellForegroundColor);
                }
            } else if (OrderStatus.FILLED.equals(order.getStatus())) {
                if (order.getSide().getValue() == 0) {
                    tableItem.setBackground(filledBuyBackgroundColor);
                    tableItem.setForeground(filledBuyForegroundColor);
                } else if (1 == order.getSide().getValue()) {
                    tableItem.setBackground(filledSellBackgroundColor);
                    tableItem.setForeground(filledSellForegroundColor);
                }
            } else if (OrderStatus.CANCELED.equals(order.getStatus())) {
                if (order.getSide().getValue() == 0) {
                    tableItem.setBackground(canceledBuyBackgroundColor);
                    tableItem.setForeground(canceledBuyForegroundColor);
                } else if (1 == order.getSide().getValue()) {
                    tableItem.setBackground(canceledSellBackgroundColor);
                    tableItem.setForeground(canceledSellForegroundColor);
                }
            } else if (OrderStatus.REJECTED.equals(order.getStatus())) {
                if (order.getSide().getValue() == 0) {
                    tableItem.setBackground(rejectedBuyBackgroundColor);
                    tableItem.setForeground(rejectedBuyForegroundColor);
                } else if (1 == order.getSide().getValue()) {
                    tableItem.setBackground(rejectedSellBackgroundColor);
                    tableItem.setForeground(rejectedSellForegroundColor);
                }
            } else {
                // Statuses outside the four groups fall back to the table's default colors.
                tableItem.setBackground(null);
                tableItem.setForeground(null);
            }
        }

        /*
         * (non-Javadoc)
         *
         * @see java.util.Observer#update(java.util.Observable,
         *      java.lang.Object)
         */
        public void update(Observable o, Object arg) {
            // java.util.Observable notifies on the thread that changed the order, so the row work
            // is deferred to the UI thread, and by that time the table may have been disposed.
            final Order order = (Order) o;
            if (table == null || table.isDisposed())
                return;
            table.getDisplay().asyncExec(new Runnable() {
                public void run() {
                    // The row is found through the list, which relies on list index equal to row
                    // index.
                    int index = list.indexOf(order);
                    if (index != -1 && !table.isDisposed()) {
                        TableItem tableItem = table.getItem(index);
                        // When the new status no longer passes this tab's filter, the row and the
                        // list entry are removed together, which keeps the two aligned.
                        if (filter.size() != 0
                                && !filter.contains(order.getStatus())) {
                            tableItem.dispose();
                            list.remove(order);
                        } else {
                            update(tableItem, order);
                        }
                    }
                        // Only the All tab runs this: it passes the order to the tab for its new
                        // status unless that tab already lists it. For example, a pending order
                        // that becomes FILLED is added to the Filled tab, while the Pending tab
                        // drops it through its own filter check.
                        if (filter.size() == 0) {
                            if (OrderStatus.FILLED.equals(order.getStatus())) {
                                if (filled.list.indexOf(order) == -1)
                                    filled.itemAdded(order);
                            } else if (OrderStatus.CANCELED.equals(order
                                    .getStatus())) {
                                if (canceled.list.indexOf(order) == -1)
                                    canceled.itemAdded(order);
                            } else if (OrderStatus.REJECTED.equals(order
                                    .getStatus())) {
                                if (rejected.list.indexOf(order) == -1)
                                    rejected.itemAdded(order);
                            } else {
                                if (pending.list.indexOf(order) == -1)
                                    pending.itemAdded(order);
                            }
                        }
                    // Keeps the GTK last-column packing after a row change.
                    if ("gtk".equals(SWT.getPlatform()) && !table.isDisposed())
                        table.getColumn(table.getColumnCount() - 1).pack();
                }
            });
        }

        /*
         * (non-Javadoc)
         *
         * @see pk.com.obbemex.tradingterminal.core.ICollectionObserver#itemAdded(java.lang.Object)
         */
        public void itemAdded(Object o) {
            // Repository callback for a new order. It applies the same admission test as the
            // constructor's initial load.
            try {
                if (o instanceof Order) {
                    Order order = (Order) o;
                    Integer bbOrderId = order.getParentOrderNumber();
                    if ((!VIEW_ID.equals(getViewSite().getId()) || bbOrderId != null && bbOrderId > 0  && !(order.getOrderId().equalsIgnoreCase("0"))) && (filter.size() == 0 || filter.contains(order.getStatus()))) {
                        // The order is added to the list right away on the calling thread, and its
                        // row is created later on the UI thread. In between, the list may hold
                        // entries that have no row yet.
                        list.add(order);
                        if (table == null || table.isDisposed())
                            return;
                        table.getDisplay().asyncExec(new Runnable() {

                            public void run() {
                                try {
                                    // If itemRemoved already took the order out before this ran,
                                    // no row is created for it.
                                    if (list.indexOf(order) == -1)
                                        return;
                                    TableItem tableItem = new TableItem(table,
                                            SWT.NULL);
                                    update(tableItem, order);
                                    // The order is observed only once it has a row, because update
                                    // looks the row up by list index.
                                    order.addObserver(OrdersTable.this);
                                    if ("gtk".equals(SWT.getPlatform())) {
                                        table.getColumn(
                                                table.getColumnCount()
                                                        - 1).pack();
                                    }
                                } catch (Exception e) {
                                    logger.error("Exception: ", e);
                                }

                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        public void itemRemoved(Object o) {
            try {

                // Repository callback for a removed order. The removal is done on the UI thread.
                final Order order = (Order) o;
                if (table == null || table.isDisposed())
                    return;
                table.getDisplay().asyncExec(new Runnable() {
                    public void run() {
                        int index = list.indexOf(order);
                        // The row-count check covers an order whose row creation is still queued:
                        // its list index can point past the last row.
                        if (index != -1 && index < table.getItemCount()) {
                            table.getItem(index).dispose();
                            list.remove(index);
                            order.deleteObserver(OrdersTable.this);
                            if ("gtk".equals(SWT.getPlatform())) {
                                table.getColumn(table.getColumnCount() - 1)
                                .pack();

                            }
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaced with the workbench part name in init.
     */
    String VIEW_NAME = "Bloomberg Child Orders";
    /**
     * Also used as the key of the label provider registry and in the admission test that limits
     * rows to child orders.
     */
    public static final String VIEW_ID = "pk.com.obbemex.tradingterminal.trading.bloomBerg.BBOrderView"; //$NON-NLS-1$
    //Preference Store Ids

    public final static String PREFS_ORDERS_VIEW_COLUMNS = "BLOOMBERG_ORDERS_VIEW_COLUMNS"; //$NON-NLS-1$
    /**
     * Preference key holding the ';'-separated column widths, in the same order as the ids.
     */
    public final static String PREFS_ORDERS_VIEW_COLUMNS_SIZE = "BLOOMBERG_ORDERS_VIEW_COLUMNS_SIZE"; //$NON-NLS-1$
    /**
     * Color keys serve both as theme color registry keys and as the property names that
     * themeChangeListener compares.
     */
    public final static String PREFS_PENDING_BUY_FG = "PENDING_BUY_FG"; //$NON-NLS-1$
    public final static String PREFS_PENDING_BUY_BG = "PENDING_BUY_BG"; //$NON-NLS-1$
    public final static String PREFS_PENDING_SELL_FG = "PENDING_SELL_FG"; //$NON-NLS-1$
    public final static String PREFS_PENDING_SELL_BG = "PENDING_SELL_BG"; //$NON-NLS-1$

    public final static String PREFS_FILLED_BUY_FG = "FILLED_BUY_FG"; //$NON-NLS-1$
    public final static String PREFS_FILLED_BUY_BG = "FILLED_BUY_BG"; //$NON-NLS-1$
    public final static String PREFS_FILLED_SELL_FG = "FILLED_SELL_FG"; //$NON-NLS-1$
    public final static String PREFS_FILLED_SELL_BG = "FILLED_SELL_BG"; //$NON-NLS-1$

    public final static String PREFS_CANCELLED_BUY_FG = "CANCELLED_BUY_FG"; //$NON-NLS-1$
    public final static String PREFS_CANCELLED_BUY_BG = "CANCELLED_BUY_BG"; //$NON-NLS-1$
    public final static String PREFS_CANCELLED_SELL_FG = "CANCELLED_SELL_FG"; //$NON-NLS-1$
    public final static String PREFS_CANCELLED_SELL_BG = "CANCELLED_SELL_BG"; //$NON-NLS-1$

    public final static String PREFS_REJECTED_BUY_FG = "REJECTED_BUY_FG"; //$NON-NLS-1$
    public final static String PREFS_REJECTED_BUY_BG = "REJECTED_BUY_BG"; //$NON-NLS-1$
    public final static String PREFS_REJECTED_SELL_FG = "REJECTED_SELL_FG"; //$NON-NLS-1$
    public final static String PREFS_REJECTED_SELL_BG = "REJECTED_SELL_BG"; //$NON-NLS-1$

    /**
     * Theme key for the background of every order table.
     */
    public final static String PREFS_TABLE_BG = "TABLE_BG"; //$NON-NLS-1$
    /**
     * Theme key for the font of every order table.
     */
    public final static String PREFS_TABLE_FONT = "TABLE_FONT"; //$NON-NLS-1$
    //*************************************Table Filters******************//

    protected Text txtFilterorderNo;
    protected Text txtFilterSymbol;
    protected Text txtFilterClient;
    private Button btnFilter;
    protected boolean childreq;
    private Button btnNew;
    private Button btnReset;
    private Font font_registry;
    ScrolledComposite sc;
    Composite cmpositeUpper;
    Composite content;
    static final int VIEW_WIDTH = 1200;
    static final int VIEW_HIEGHT = 100;
    /**
     * Index chosen in statusCombo; sendChildOrderRequest sends it as the status.
     */
    int comboStatusIndex = 0;
    private Combo  statusCombo;
    /**
     * The position of each name is the value sent: 0, 1 or 2.
     */
    private String[] statusNames = new String[] {"Cancel","Valid", "Invalid"};
    private static final int TEXT_WIDTH = 90;
    private static final int TEXT_HEIGHT = 15;

    /**
     * Theme whose registries supply the table colors and font; setTheme replaces it.
     */
    ITheme theme;

    Composite parent;
    /**
     * Each tab item's data is its OrdersTable. The selection listener, setTheme and
     * themeChangeListener depend on this to find the visible tab's table.
     */
    CTabFolder tabFolder;
    OrdersTable all;
    OrdersTable pending;
    OrdersTable filled;
    OrdersTable canceled;
    OrdersTable rejected;
    IPreferenceStore preferences;

    // Queued Orders Foreground color
    private Color queuedBuyForegroundColor = null;
    // Queued Orders Background color
    private Color queuedBuyBackgroundColor = null;
    // Queued Orders Foreground color
    private Color queuedSellForegroundColor = null;
    // Queued Orders Background color
    private Color queuedSellBackgroundColor = null;

    // Filled Orders Foreground color
    private Color filledBuyForegroundColor = null;
    // Filled Orders Background color
    private Color filledBuyBackgroundColor = null;
    // Filled Orders Foreground color
    private Color filledSellForegroundColor = null;
    // Filled Orders Background color
    private Color filledSellBackgroundColor = null;

    // Cancled Orders Foreground color
    private Color canceledBuyForegroundColor = null;
    // Cancled Orders Background color
    private Color canceledBuyBackgroundColor = null;
    // Cancled Orders Foreground color
    private Color canceledSellForegroundColor = null;
    // Cancled Orders Background color
    private static Color canceledSellBackgroundColor = null;

    // Rejected Orders Foreground color
    private Color rejectedBuyForegroundColor = null;
    // Rejected Orders Background color
    private Color rejectedBuyBackgroundColor = null;
    // Rejected Orders Foreground color
    private Color rejectedSellForegroundColor = null;
    // Rejected Orders Background color
    private Color rejectedSellBackgroundColor = null;

    /**
     * Reacts to theme switches and to changes of this view's theme keys.
     */
    IPropertyChangeListener themeChangeListener = new IPropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent event) {
            // Requires a selected tab; only that tab is rebuilt for color changes.
            OrdersTable ordTable = (OrdersTable) tabFolder.getSelection()
                    .getData();
            // On a theme switch it stops listening to the old theme; setTheme then loads the new
            // colors and starts listening to the new theme.
            if (event.getProperty().equals(
                    IThemeManager.CHANGE_CURRENT_THEME)) {
                ((ITheme) event.getOldValue())
                        .removePropertyChangeListener(this);
                setTheme((ITheme) event.getNewValue());
            }
            if (event.getProperty().equals(PREFS_TABLE_BG)) {

                // Applies the new background to each Table among the folder's tab-list controls
                // without rebuilding rows.
                Control[] list = tabFolder.getTabList();
                for (int i = 0; i < list.length; i++) {
                    if (list[i] instanceof Table) {
                        Table t = (Table) list[i];
                        t.setBackground(theme.getColorRegistry().get(PREFS_TABLE_BG));
                    }
                }
                return;
            }
            if (event.getProperty().equals(PREFS_TABLE_FONT)) {

                Control[] list = tabFolder.getTabList();
                for (int i = 0; i < list.length; i++) {
                    if (list[i] instanceof Table) {
                        Table t = (Table) list[i];
                        t.setFont(theme.getFontRegistry().get(PREFS_TABLE_FONT));
                    }
                }
                return;
            }
            // Each row color key updates only its own field and rebuilds only the selected tab.
            // The other tabs pick up the color the next time they are selected, because tab
            // selection calls updateTable.
            if (event.getProperty().equals(
                    PREFS_PENDING_BUY_BG)) {
                queuedBuyBackgroundColor= theme
                        .getColorRegistry().get(
                                PREFS_PENDING_BUY_BG);
                ordTable.updateTable();
            } else if (event.getProperty().equals(
                    PREFS_PENDING_BUY_FG)) {
                queuedBuyForegroundColor = theme
                .getColorRegistry().get(
                        PREFS_PENDING_BUY_FG);
                ordTable.updateTable();
            } else if (event.getProperty().equals(
                    PREFS_PENDING_SELL_FG)) {
                queuedSellForegroundColor = theme
                .getColorRegistry().get(
                        PREFS_PENDING_SELL_FG);
                ordTable.updateTable();
            } else if (event.getProperty().equals(
                    PREFS_PENDING_SELL_BG)) {
                queuedSellBackgroundColor= theme
                .getColorRegistry().get(
                        PREFS_PENDING_SELL_BG);
                ordTable.updateTable();
            } else if (event.getProperty().equals(
                    PREFS_FILLED_BUY_FG)) {
                filledBuyForegroundColor = theme
                .getColorRegistry().get(
                        PREFS_FILLED_BUY_FG);
                ordTable.updateTable();
            } else if (event.getProperty().equals(
                    PREFS_FILLED_BUY_BG)) {
                filledBuyBackgroundColor = theme
                .getColorRegistry().get(
                        PREFS_FILLED_BUY_BG);
                ordTable.updateTable();
            } else if (event.getProperty().equals(
                    PREFS_FILLED_SELL_FG)) {
                filledSellForegroundColor = theme
                .getColorRegistry().get(
                        PREFS_FILLED_SELL_FG);
                ordTable.updateTable();
            } else if (event.getProperty().equals(
                    PREFS_FILLED_SELL_BG)) {
                filledSellBackgroundColor= theme
                .getColorRegistry().get(
                        PREFS_FILLED_SELL_BG);
                ordTable.updateTable();
            } else if (event.getProperty().equals(
                    PREFS_CANCELLED_BUY_FG)) {
                canceledBuyForegroundColor = theme
                .getColorRegistry().get(
                        PREFS_CANCELLED_BUY_FG);
                ordTable.updateTable();
            } else if (event.getProperty().equals(
                    PREFS_CANCELLED_BUY_BG)) {
                canceledBuyBackgroundColor = theme
                .getColorRegistry().get(
                        PREFS_CANCELLED_BUY_BG);
                ordTable.updateTable();
            } else if (event.getProperty().equals(
                    PREFS_CANCELLED_SELL_FG)) {
                canceledSellForegroundColor = theme
                .getColorRegistry().get(
                        PREFS_CANCELLED_SELL_FG);
                ordTable.updateTable();
            } else if (event.getProperty().equals(
                    PREFS_CANCELLED_SELL_BG)) {
                canceledSellBackgroundColor = theme
                .getColorRegistry().get(
                        PREFS_CANCELLED_SELL_BG);
                ordTable.updateTable();
            } else if (event.getProperty().equals(
                    PREFS_REJECTED_BUY_FG)) {
                rejectedBuyForegroundColor = theme
                .getColorRegistry().get(
                        PREFS_REJECTED_BUY_FG);
                ordTable.updateTable();
            } else if (event.getProperty().equals(
                    PREFS_REJECTED_BUY_BG)) {
                rejectedBuyBackgroundColor = theme
                .getColorRegistry().get(
                        PREFS_REJECTED_BUY_BG);
                ordTable.updateTable();
            } else if (event.getProperty().equals(
                    PREFS_REJECTED_SELL_FG)) {
                rejectedSellForegroundColor= theme
                .getColorRegistry().get(
                        PREFS_REJECTED_SELL_FG);
                ordTable.updateTable();
            } else if (event.getProperty().equals(
                    PREFS_REJECTED_SELL_BG)) {
                rejectedSellBackgroundColor= theme
                .getColorRegistry().get(
                        PREFS_REJECTED_SELL_BG);
                ordTable.updateTable();
            }
        }
    };

    /**
     * Created in makeViewActions, which must run before updateActionsEnablement and
     * contributeToActionbar use them.
     */
    Action cancelRequest;
    Action modifyRequest;
    Action refreshAction;
    Action editColumnsAction;


    /**
     * Creates a label provider, name and alignment for each column id under this view's id.
     */
    LabelProvidersRegistry registry = new LabelProvidersRegistry(
            VIEW_ID);

    private Log logger = LogFactory.getLog(getClass());

    /**
     * Loads the table background, the font and all sixteen row colors from the theme, rebuilds the
     * selected tab and subscribes to the theme's changes. It needs a tab already selected, and a
     * null theme changes nothing.
     */
    protected void setTheme(ITheme theme) {
        OrdersTable ordTable = (OrdersTable)tabFolder.getSelection().getData();
        if (theme != null) {
            this.theme = theme;
            // Background and font are applied only to the Table controls in the folder's tab list.
            Control[] list = tabFolder.getTabList();
            int i = 0;
            for (i = 0; i < list.length; i++) {
                if (list[i] instanceof Table) {
                    Table t = (Table) list[i];
                    t.setBackground(theme.getColorRegistry().get(
                            PREFS_TABLE_BG));
                }
            }
            for (i = 0; i < list.length; i++) {
                if (list[i] instanceof Table) {
                    Table t = (Table) list[i];
                    t.setFont(theme.getFontRegistry().get(
                            PREFS_TABLE_FONT));
                }
            }
            // Every row color is refreshed here, so rows drawn afterwards use only the new theme.
            queuedBuyBackgroundColor= theme
            .getColorRegistry().get(
                    PREFS_PENDING_BUY_BG);
            queuedBuyForegroundColor = theme
            .getColorRegistry().get(
                    PREFS_PENDING_BUY_FG);
            queuedSellForegroundColor = theme
            .getColorRegistry().get(
                    PREFS_PENDING_SELL_FG);
            queuedSellBackgroundColor = theme
            .getColorRegistry().get(
                    PREFS_PENDING_SELL_BG);

            filledBuyForegroundColor = theme
            .getColorRegistry().get(
                    PREFS_FILLED_BUY_FG);
            filledBuyBackgroundColor = theme
            .getColorRegistry().get(
                    PREFS_FILLED_BUY_BG);
            filledSellForegroundColor = theme
            .getColorRegistry().get(
                    PREFS_FILLED_SELL_FG);
            filledSellBackgroundColor = theme
            .getColorRegistry().get(
                    PREFS_FILLED_SELL_BG);

            canceledBuyForegroundColor = theme
            .getColorRegistry().get(
                    PREFS_CANCELLED_BUY_FG);
            canceledBuyBackgroundColor = theme
            .getColorRegistry().get(
                    PREFS_CANCELLED_BUY_BG);
            canceledSellForegroundColor = theme
            .getColorRegistry().get(
                    PREFS_CANCELLED_SELL_FG);
            canceledSellBackgroundColor = theme
            .getColorRegistry().get(
                    PREFS_CANCELLED_SELL_BG);

            rejectedBuyForegroundColor = theme
            .getColorRegistry().get(
                    PREFS_REJECTED_BUY_FG);
            rejectedBuyBackgroundColor = theme
            .getColorRegistry().get(
                    PREFS_REJECTED_BUY_BG);
            rejectedSellBackgroundColor = theme
            .getColorRegistry().get(
                    PREFS_REJECTED_SELL_BG);
            rejectedSellForegroundColor = theme
            .getColorRegistry().get(
                    PREFS_REJECTED_SELL_FG);
            // Only the selected tab is redrawn now; the others are redrawn when they are next
            // selected.
            ordTable.updateTable();
            // dispose removes this registration again.
            theme.addPropertyChangeListener(themeChangeListener);
        }
    }

    /**
     * The preference store must be ready before createPartControl, because the OrdersTable
     * constructors read it.
     */
    public void init(IViewSite site) throws PartInitException {
        preferences = TradingPlugin.getDefault().getPreferenceStore();
        Resources.supportServerMessage.addObserver(this);
        // The part name is read before super.init.
        VIEW_NAME = getPartName();
        super.init(site);
    }

    /**
     * Builds the filter bar and the tab folder with its five tables, then connects preferences and
     * theme, and finally creates the actions. The order matters: setTheme needs the tab selection,
     * and updateActionsEnablement needs the actions.
     */
    public void createPartControl(Composite parent) {
        logger.info("*********************Orders View*********************");
        this.parent = parent;

        font_registry = WidgetFactory.font_registry.get("FONT_9_BOLD");

        Composite content = new Composite(parent, SWT.NONE);
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        content.setLayout(gridLayout);

        // One size shared by the three filter text fields: 90 by 15.
        GridData txtGridData = new GridData(TEXT_WIDTH, TEXT_HEIGHT);

        Color clr = parent.getDisplay().getSystemColor(SWT.COLOR_BLACK);
        cmpositeUpper = new Composite(content, SWT.NONE);
        // Four equal columns; the filter group spans three of them.
        cmpositeUpper.setLayout(new GridLayout(4, true));
        GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.FILL).minSize(VIEW_WIDTH, -1).grab(true, false).applyTo(cmpositeUpper);

        Group gpSummary = new Group(cmpositeUpper, 1);
        // Ten columns hold four labels, three texts, the combo and two buttons, so the whole
        // filter bar fits on one row.
        GridLayout layout = new GridLayout(10, false);
        layout.horizontalSpacing = 12;
        gpSummary.setLayout(layout);
        GridDataFactory.fillDefaults().align(SWT.BEGINNING,
                SWT.FILL).span(3, 1).grab(true, false).applyTo(
                gpSummary);
        gpSummary.setText("Filter");
        gpSummary.setFont(font_registry);

        createLabel(gpSummary, "Exc. Order No.");
        txtFilterorderNo = createText(gpSummary, txtGridData);
        txtFilterorderNo.setForeground(clr);
        txtFilterorderNo.setEnabled(true);
        txtFilterorderNo.setEditable(true);


        createLabel(gpSummary, "Symbol");
        txtFilterSymbol = createText(gpSummary,txtGridData);
        txtFilterSymbol.setForeground(clr);
        txtFilterSymbol.setEnabled(true);
        txtFilterSymbol.setEditable(true);

        createLabel(gpSummary, "Client");
        txtFilterClient = createText(gpSummary,txtGridData);
        txtFilterClient.setForeground(clr);
        txtFilterClient.setEnabled(true);
        txtFilterClient.setEditable(true);

        createLabel(gpSummary, "Status");

        statusCombo = new Combo(gpSummary, SWT.READ_ONLY);
        for(int i = 0 ; i < statusNames.length; i++) {
            statusCombo.add(statusNames[i]);
        }
        statusCombo.select(0);
        comboStatusIndex=0;
        statusCombo.setLayoutData(new GridData(75, -1));
        statusCombo.setVisible(true);
        // Only records the chosen index; nothing is sent until Filter is pressed.
        statusCombo.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e)
            {
                int selectedIndex = statusCombo.getSelectionIndex();
                comboStatusIndex=selectedIndex;
            }
            public void widgetDefaultSelected(SelectionEvent e) { }
        });

        btnFilter=new Button(gpSummary, SWT.READ_ONLY);
        btnFilter.setText("Filter");
        btnFilter.setBackground(clr);
        // When the server is connected, sends the child-order query built from the fields.
        // Otherwise it clears the repository's order list.
        btnFilter.addSelectionListener(new SelectionListener(){
            public void widgetSelected(SelectionEvent e) {
                String tradercode=Resources.traderId;
                if(Resources.isServerConnected(tradercode,true,false)){
                    sendChildOrderRequest();
                }
                else{
                    clearFields();
                }
            }
            public void widgetDefaultSelected(SelectionEvent e) {}
        });

        btnReset=new Button(gpSummary, SWT.READ_ONLY);
        btnReset.setText("Reset");
        btnReset.setBackground(clr);
        // When connected, only clears the inputs and sends no query. Otherwise it clears the
        // repository's order list.
        btnReset.addSelectionListener(new SelectionListener(){
            public void widgetSelected(SelectionEvent e) {
                String tradercode=Resources.traderId;
                if(Resources.isServerConnected(tradercode,true,false)){
                    clearFilterFields();
                }
                else {
                    clearFields();
                }
            }
            public void widgetDefaultSelected(SelectionEvent e) {}
        });

        Group grpPortfolioDetail = new Group(content, SWT.NONE);
        grpPortfolioDetail.setText("");
        grpPortfolioDetail.setFont(font_registry);
        GridLayoutFactory.swtDefaults().numColumns(1).applyTo(
                grpPortfolioDetail);
        GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.FILL).minSize(
                VIEW_WIDTH, VIEW_HIEGHT).grab(true, true).applyTo(
                grpPortfolioDetail);

        // Tabs sit at the bottom. Each tab item gets its OrdersTable as data.
        tabFolder = new CTabFolder(grpPortfolioDetail, SWT.BOTTOM);
        tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
                true));

        CTabItem tabItem = new CTabItem(tabFolder, SWT.NONE);
        tabItem.setText("All");
                // An empty filter lets this tab show every status and route status changes to the
                // other tabs.
                all = new OrdersTable(tabFolder, new ArrayList());
        tabItem.setControl(all.getControl());
        tabItem.setData(all);

        tabItem = new CTabItem(tabFolder, SWT.NONE);
        tabItem.setText("Pending");
        // These statuses are the ones update(TableItem, Order) colors with the queued colors.
        OrderStatus[] pendingFilter = new OrderStatus[] { OrderStatus.NEW,
                OrderStatus.PARTIAL, OrderStatus.PENDING_CANCEL,
                OrderStatus.PENDING_NEW, OrderStatus.QUEUED,
                OrderStatus.AFTER_HOUR };
        pending = new OrdersTable(tabFolder, Arrays.asList(pendingFilter));
        tabItem.setControl(pending.getControl());
        tabItem.setData(pending);
        tabItem = new CTabItem(tabFolder, SWT.NONE);
        tabItem.setText("Filled");
        OrderStatus[] filledFilter = new OrderStatus[] { OrderStatus.FILLED };
        filled = new OrdersTable(tabFolder, Arrays.asList(filledFilter));
        tabItem.setControl(filled.getControl());
        tabItem.setData(filled);
        tabItem = new CTabItem(tabFolder, SWT.NONE);
        tabItem.setText("Cancelled");
        OrderStatus[] canceledFilter = new OrderStatus[] { OrderStatus.CANCELED };
        canceled = new OrdersTable(tabFolder, Arrays.asList(canceledFilter));
        tabItem.setControl(canceled.getControl());
        tabItem.setData(canceled);
        tabItem = new CTabItem(tabFolder, SWT.NONE);
        tabItem.setText("Rejected");
        OrderStatus[] rejectedFilter = new OrderStatus[] { OrderStatus.REJECTED };
        rejected = new OrdersTable(tabFolder, Arrays.asList(rejectedFilter));
        tabItem.setControl(rejected.getControl());
        tabItem.setData(rejected);


        // Switching tabs rebuilds the newly shown table and recomputes the actions for its
        // selection.
        tabFolder.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                CTabFolder folder = (CTabFolder) e.getSource();
                CTabItem item = folder.getSelection();
                OrdersTable tab = (OrdersTable) item.getData();
                tab.updateTable();
                updateActionsEnablement();
            }
        });
        // setTheme and contributeToActionbar both read the selected tab, so a tab has to be
        // selected first.
        tabFolder.setSelection(0);

        // Lets propertyChange rebuild all tabs when the column ids change.
        preferences.addPropertyChangeListener(this);

        IThemeManager themeManager = PlatformUI.getWorkbench()
        .getThemeManager();
        // Catches theme switches.
        themeManager.addPropertyChangeListener(themeChangeListener);
        ITheme theme = themeManager.getCurrentTheme();
        setTheme(theme);

        // The All tab is rebuilt once more after the theme colors are loaded.
        all.updateTable();

        makeViewActions();
        contributeToActionbar();
        updateActionsEnablement();
    }
    private Label createLabel(Composite parent, String label) {
        Label temp = new Label(parent, SWT.NONE);
        temp.setText(label);
        return temp;
    }
    private Label createLabel(Composite parent, String label, GridData gridData, Font font) {
        Label temp = new Label(parent, SWT.NONE);
        temp.setFont(font);
        temp.setText(label);
        temp.setLayoutData(gridData);
        return temp;
    }
    /**
     * Text fields start disabled; the filter bar enables each one after creating it.
     */
    private Text createText(Composite parent, GridData gridData) {
        Text temp = new Text(parent, SWT.BORDER | SWT.RIGHT);
        temp.setLayoutData(gridData);
        temp.setEnabled(false);
        return temp;
    }

    /**
     * Resets the inputs and the status index to 0; it sends no query.
     */
    public void clearFilterFields(){
        txtFilterSymbol.setText("");
        txtFilterorderNo.setText("");
        txtFilterClient.setText("");
        comboStatusIndex=0;
        statusCombo.select(0);


        btnFilter.setEnabled(true);
        btnReset.setEnabled(true);
    }

    private void makeViewActions() {
        // Opens the order form view for the single selected order and loads that order into it for
        // modification.
        modifyRequest = new Action() {
            public void run() {
                logger.info("Modify Request Recieved");
                Order[] selection = getSelectedOrders();
                logger.info("Selection Length : " + selection.length);

                // With more than one selected order nothing happens, matching
                // updateActionsEnablement, which enables Modify only for a single row.
                if (selection.length == 1) {
                    Order order = selection[0];

                    try {
                        // showView creates or activates the view with this id, and the result is
                        // cast to OrderFormView.
                        IViewPart viewPart = PlatformUI.getWorkbench()
                                .getActiveWorkbenchWindow().getActivePage()
                                .showView("pk.com.obbemex.tradingterminal.trading.buytrade");
                        if (viewPart != null) {

                            logger.info("Edit Order Form Request");
                            OrderFormView view = (OrderFormView) viewPart;
                            view.setSelectedOrder(order);
                            view.setFormTitle("Modify Order Form");

                        }
                    } catch (PartInitException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        modifyRequest.setText("Modify");
        modifyRequest.setToolTipText("Modify");
        modifyRequest.setImageDescriptor(TradingPlugin.getImageDescriptor("icons/elcl16/defaultview_misc.gif"));
        modifyRequest.setDisabledImageDescriptor(TradingPlugin.getImageDescriptor("icons/dlcl16/defaultview_misc.gif"));
        modifyRequest.setEnabled(false);

        // After a PIN confirmation naming the count, sends a cancel request for each selected
        // order. Without a connection it clears the repository's order list instead.
        cancelRequest = new Action() {
            public void run() {
                logger.info("Cancel Request Recieved");
                try {
                    if (Resources.isServerConnected("",false,true)) {
                        Order[] selection = getSelectedOrders();
                        logger.info("Selection Length : " + selection.length);
                        if (TradingPlugin.getDefault().pinCodeValidation("Are you sure you want to cancel selected " + selection.length + " order(s) ?", null)) {
                            try {
                                // A RuntimeException stops the loop and shows its message. Orders
                                // earlier in the selection have already had their cancel requests
                                // sent.
                                for (int i = 0; i < selection.length; i++) {
                                    logger.info("Orders Cancel Confirmation Recieved");
                                    logger.info("Cancel Object " + i + ":::"+ selection[i]);
                                    selection[i].cancelRequest();

                                }
                            } catch (RuntimeException e) {
                                MessageDialog.openError(null, "Error in Order Cancellation", e.getMessage());
                            }
                        }
                    }
                    else {
                        clearFields();
                    }
                    // Runs on every path that is not stopped by NumberFormatException, so the
                    // action states follow the new statuses.
                    updateActionsEnablement();
                } catch (NumberFormatException e) {
                }
            }
        };

        cancelRequest.setText("Cancel");
        cancelRequest.setToolTipText("Cancel");
        cancelRequest.setImageDescriptor(TradingPlugin.getImageDescriptor("icons/elcl16/delete_edit.gif"));
        cancelRequest.setDisabledImageDescriptor(TradingPlugin.getImageDescriptor("icons/dlcl16/delete_edit.gif"));
        cancelRequest.setEnabled(false);

        // Reloads pending orders from the servers when connected; otherwise it clears the
        // repository's order list.
        refreshAction = new Action() {
            public void run() {
                if (Resources.isServerConnected("",false,true)) {
                    sendPendingOrderRequest();
                }
                else {
                    clearFields();
                }
            }
        };
        refreshAction.setText("Refresh");
        refreshAction.setToolTipText("Refresh");
        refreshAction.setImageDescriptor(TradingPlugin.getImageDescriptor("icons/etool16/refresh.gif"));
        refreshAction.setDisabledImageDescriptor(TradingPlugin.getImageDescriptor("icons/etool16/refresh.gif"));
        refreshAction.setEnabled(true);

        // The dialog edits the same two preference keys, so its changes reach the tables through
        // propertyChange.
        editColumnsAction = new EditColumnsAction(new ColumnsOptionDialog(this, PREFS_ORDERS_VIEW_COLUMNS, PREFS_ORDERS_VIEW_COLUMNS_SIZE, preferences));
    }

    /**
     * Clears the selection and the repository's order list, then asks every server for pending
     * orders on the client's exchanges, so the replies fill the tables again.
     */
    private void sendPendingOrderRequest(){
        logger.info("Send Pending Order Request");
        deselectAll();
        updateActionsEnablement();
        logger.info("Sending pendOrd Request for exchange " + Utility.getClientExchanges(Resources.exchangeCodes));
        PendingOrderRequest pendOrdRequest = new PendingOrderRequest(2);
        pendOrdRequest.setStExCode(Utility.getClientExchanges(Resources.exchangeCodes));
        // The old orders are dropped before the request goes out, so replies are not mixed with
        // stale rows.
        clearFields();
        Resources.sendToAllMS(pendOrdRequest);
    }

    /**
     * Empties the repository's shared order list, which feeds every table in this view.
     */
    private void clearFields(){
        CorePlugin.getRepository().allOrders().clear();
    }

    /**
     * Builds a child pending order request from the filter bar and sends it to all servers. Empty
     * text fields are left out, and any exception is logged.
     */
    protected void sendChildOrderRequest() {
        System.out.println("Sending Child Request");
        String orderNo=txtFilterorderNo.getText();
        String filterSymbol=txtFilterSymbol.getText();
        String filterClient=txtFilterClient.getText();
        try {
            BBChildPendingOrderRequest req = new BBChildPendingOrderRequest(2);
            // Example: order number empty, symbol "X", client empty, status index 1 gives a
            // request with only symbol "X" and status 1.
            if(orderNo.length() != 0)
                req.setOrderNumber(orderNo);
            if(filterSymbol.length() != 0)
                req.setSymbol(filterSymbol);
            if(filterClient.length() != 0)
                req.setClient(filterClient);
            // The combo index is always 0, 1 or 2 here, so the status is always set.
            if(comboStatusIndex >= 0 && comboStatusIndex < 3)
                req.setStatus(comboStatusIndex);
            Resources.sendToAllMS(req);


        } catch (Exception e) {
            logger.error("catching", e);
        }
    }

    /**
     * Adds named groups to the view menu and toolbar. Edit Columns and Resize Columns go in the
     * menu; Refresh goes in the toolbar.
     */
    private void contributeToActionbar() {
        IMenuManager menuManager = getViewSite().getActionBars().getMenuManager();
        menuManager.add(new Separator("top")); //$NON-NLS-1$
        menuManager.add(new Separator("group0")); //$NON-NLS-1$
        menuManager.add(new Separator("group1")); //$NON-NLS-1$
        menuManager.add(new Separator("group2")); //$NON-NLS-1$
        menuManager.add(new Separator("group3")); //$NON-NLS-1$
        menuManager.add(new Separator("group4")); //$NON-NLS-1$
        menuManager.add(new Separator("group5")); //$NON-NLS-1$
        menuManager.add(new Separator("additions")); //$NON-NLS-1$
        menuManager.add(new Separator("bottom")); //$NON-NLS-1$
        menuManager.appendToGroup("top", editColumnsAction); //$NON-NLS-1$
        // Bound to the table selected at this moment, which is the All tab, and it stays bound to
        // that table after tab switches.
        menuManager.appendToGroup("top", new ResizeColumnsAction(((Table) tabFolder.getSelection().getControl()))); //$NON-NLS-1$


        IToolBarManager toolBarManager = getViewSite().getActionBars().getToolBarManager();
        toolBarManager.add(new Separator("top")); //$NON-NLS-1$
        toolBarManager.add(new Separator("group0")); //$NON-NLS-1$
        toolBarManager.add(new Separator("group1")); //$NON-NLS-1$
        toolBarManager.add(new Separator("group2")); //$NON-NLS-1$
        toolBarManager.add(new Separator("group3")); //$NON-NLS-1$
        toolBarManager.add(new Separator("group4")); //$NON-NLS-1$
        toolBarManager.add(new Separator("group5")); //$NON-NLS-1$
        toolBarManager.add(new Separator("additions")); //$NON-NLS-1$
        toolBarManager.add(new Separator("bottom")); //$NON-NLS-1$
        toolBarManager.appendToGroup("bottom", refreshAction); //$NON-NLS-1$


    }

    public void setFocus() {
    }

    /**
     * Undoes the registrations made in init, createPartControl and setTheme; the tables
     * unsubscribe themselves in their dispose listeners.
     */
    public void dispose() {
        preferences.removePropertyChangeListener(this);
        Resources.supportServerMessage.deleteObserver(this);
        IThemeManager themeManager = PlatformUI.getWorkbench().getThemeManager();
        themeManager.removePropertyChangeListener(themeChangeListener);
        ITheme theme = themeManager.getCurrentTheme();
        if (theme != null) {
            theme.removePropertyChangeListener(themeChangeListener);
        }
        super.dispose();
    }

    /**
     * Cancel is enabled only when every selected order can still be cancelled. An empty selection
     * leaves Cancel disabled.
     */
    void updateActionsEnablement() {
        logger.info("Update Action Enablement");
        // Cancel starts disabled, so it stays disabled when nothing is selected.
        boolean cancelEnable = false;
        Order[] selection=getSelectedOrders();
        logger.info("No of Selected Orders : " + selection.length);
        // Any final status in the selection disables Cancel. For example, [NEW, PARTIAL] gives
        // true, while [NEW, FILLED] stops at FILLED and gives false.
        for (int i = 0; i < selection.length; i++){
            logger.info("Selection Status " + selection[i].getStatus());

            if (OrderStatus.CANCELED.equals(selection[i].getStatus()) || OrderStatus.FILLED.equals(selection[i].getStatus()) || OrderStatus.REJECTED.equals(selection[i].getStatus())){
                cancelEnable = false;
                break;
            } else {
                cancelEnable = true;
            }
        }

        logger.info("Cancel Enable : " + cancelEnable);
        cancelRequest.setEnabled(cancelEnable);

        // Modify is enabled only for a single selected order whose status is PARTIAL, QUEUED or
        // AFTER_HOUR.
        modifyRequest.setEnabled(false);
        if (selection.length == 1){
            if (OrderStatus.PARTIAL.equals(selection[0].getStatus()) || OrderStatus.QUEUED.equals(selection[0].getStatus()) || OrderStatus.AFTER_HOUR.equals(selection[0].getStatus())){
                logger.info("Modify Enable : true ");
                modifyRequest.setEnabled(true);
            }
        }
    }

    /**
     * Maps the visible tab's selected row indices to Orders through that tab's list, which relies
     * on list index matching row index. Returns an empty array when no tab is selected.
     */
    Order[] getSelectedOrders(){
        List orders = new ArrayList();
         CTabItem item = tabFolder.getSelection();
        if(item != null){
            Table table = (Table)item.getControl();
            int[] selection = table.getSelectionIndices();
            OrdersTable ordersTable = (OrdersTable)table.getData();
            for (int i = 0; i < selection.length; i++) {
                orders.add(ordersTable.list.get(selection[i]));
            }
        }
        logger.info("Get Selected Orders : " + orders.size());
        return (Order[]) orders.toArray(new Order[orders.size()]);
    }


    /**
     * Clears the selection in the visible tab only.
     */
    private void deselectAll() {
        logger.info("Deselect All");
        CTabItem item = tabFolder.getSelection();
        if (item != null) {
            Table table = (Table) item.getControl();
            table.deselectAll();
        }
    }

    /**
     * Only a change to the column-id key rebuilds the tabs, and it rebuilds all five, because they
     * share one column layout. Width changes alone rebuild nothing.
     */
    public void propertyChange(PropertyChangeEvent event) {
        if(event.getProperty().equals(PREFS_ORDERS_VIEW_COLUMNS)){
            all.updateTable();
            pending.updateTable();
            filled.updateTable();
            canceled.updateTable();
            rejected.updateTable();
        }
    }

    /**
     * A server support message carrying a ClientCode reloads pending orders, but only while the
     * view's widgets exist.
     */
    public void update(Observable observable, Object arg) {
    if (observable instanceof ClientCode && parent != null && !parent.isDisposed()) {
        // syncExec makes the notifying thread wait until the request has been sent from the UI
        // thread.
        parent.getDisplay().syncExec(new Runnable() {
            @Override
            public void run() {
                sendPendingOrderRequest();
            }
        });
        }
    }

    }
