/*
 * Opens a market-by-price book for the first security selected in the view the action was built
 * with. The security comes from a SecuritiesView selection, or from a WatchlistView's first item.
 * For any other view nothing opens. The level-2 view is shown under its own secondary id and is
 * then given the security.
 */
package pk.com.obbemex.tradingterminal.trading.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.Security;
import pk.com.obbemex.tradingterminal.core.db.WatchlistItem;
import pk.com.obbemex.tradingterminal.trading.views.Level2View;
import pk.com.obbemex.tradingterminal.trading.views.SecuritiesView;
import pk.com.obbemex.tradingterminal.trading.views.WatchlistView;

public class ShowMBPAction extends Action{
		private ViewPart view=null;
		
		public ShowMBPAction(ViewPart view) {
			setText("Market By Price");
			this.view=view;
		}

	
		public void run() {
			if (view!=null) {
				IWorkbenchPage page= PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				try {
						Security selection=null;
						if (view instanceof SecuritiesView){
							SecuritiesView v=(SecuritiesView)view;
							if (v.getSelection()!=null && v.getSelection().length>0)
								selection=v.getSelection()[0];
						}
						if ( view instanceof WatchlistView){
							WatchlistView  v=(WatchlistView)view;
							WatchlistItem[] watchItem=v.getSelection();
							if (watchItem!=null && watchItem.length>0)
								selection=watchItem[0].getSecurity();
						}
						// Without a selected security, no view is opened.
						if (selection!=null){
							// The fixed secondary id MBP- makes repeated runs reuse one instance,
							// kept apart from the MBO- instance, and activates it.
							Level2View view=(Level2View)page.showView("pk.com.obbemex.tradingterminal.trading.level2view","MBP-",IWorkbenchPage.VIEW_ACTIVATE );
							view.setSecurity(selection);
						}
				} catch (PartInitException e) {
					// View-creation failures are logged and not rethrown.
					CorePlugin.logException(e);
				}

			}
		}
}
