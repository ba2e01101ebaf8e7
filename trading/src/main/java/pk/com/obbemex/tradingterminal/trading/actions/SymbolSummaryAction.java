/*
 * Opens the quote-request view and, when it can find one, passes it a security. The security comes
 * from the first selected row of a SecuritiesView or WatchlistView. For any other view it falls
 * back to the page's current selection when that is a SecuritySelection. Unlike the order-book
 * actions, the view is opened even when no security is found.
 */
package pk.com.obbemex.tradingterminal.trading.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.db.Security;
import pk.com.obbemex.tradingterminal.core.db.WatchlistItem;
import pk.com.obbemex.tradingterminal.core.ui.SecuritySelection;
import pk.com.obbemex.tradingterminal.trading.views.QuoteRequestView;
import pk.com.obbemex.tradingterminal.trading.views.SecuritiesView;
import pk.com.obbemex.tradingterminal.trading.views.WatchlistView;

public class SymbolSummaryAction extends Action{
		private ViewPart view=null;
		
		public SymbolSummaryAction(ViewPart view) {
			setText("View Symbol Summary");
			this.view=view;
		}

		
		public void run() {
			if (view!=null) {
				IWorkbenchPage page= PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				// Read up front but used only in the last branch, when the action's view is
				// neither a securities nor a watchlist view.
				ISelection selection=page.getSelection();
				try {
						Security security=null;
						if (view instanceof SecuritiesView){
							SecuritiesView v=(SecuritiesView)view;
							if (v.getSelection()!=null && v.getSelection().length>0)
								security=v.getSelection()[0];
						}
						else if ( view instanceof WatchlistView){
							WatchlistView  v=(WatchlistView)view;
							WatchlistItem[] watchItem=v.getSelection();
							if (watchItem!=null && watchItem.length>0)
								security=watchItem[0].getSecurity();
						} else if (selection!=null && selection instanceof SecuritySelection){
							security=((SecuritySelection)selection).getSecurity();
						}
						// Shown without a secondary id, so every run targets the same single
						// instance.
						QuoteRequestView view=(QuoteRequestView)page.showView("pk.com.obbemex.tradingterminal.trading.quoteRequest");
						// With no security, the view is shown but left as it was.
						if (security!=null)
							view.setSecurity(security);
				} catch (PartInitException e) {
					// Logged, not rethrown.
					CorePlugin.logException(e);
				}
			}
		}
}
