/*
 * Opens the watchlist view for the user's "MY WATCH" list, resolving it lazily and caching it in
 * Resources.MyWatch. Unlike the sibling handlers, no access code is checked. Once the cache is
 * set, later runs skip the lookup and open the view directly.
 */
package pk.com.obbemex.tradingterminal.trading.ui.actions;

import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

import pk.com.obbemex.messages.WatchlistData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.db.Watchlist;

public class MyWatchAction extends AbstractHandler{
 
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// The scan runs only while the cache is empty and a system watch tree exists. If no match
		// is found, MyWatch stays null, nothing opens, and the next execution scans again.
		if(Resources.MyWatch == null && Resources.sysWatch !=null){
			List<WatchlistData> watches = Resources.sysWatch.subWatches;	
			for (int i = 0; i < watches.size(); i++) {	
				WatchlistData syswatchData = watches.get(i);
				// Only entries without children in the top-level subWatches list are considered;
				// entries with children are not descended into.
				if(syswatchData.hasChild() == false){
					// Every such entry is loaded from the repository before its name is compared.
					Watchlist watchlist = (Watchlist)CorePlugin.getRepository().load(Watchlist.class, syswatchData.getId());	
					// Names are compared ignoring case, and the loop never breaks, so the last
					// match wins. Example: leaves "Banks" and "my watch" mean the second one's
					// loaded Watchlist is cached.
					if(syswatchData.getName().equalsIgnoreCase("MY WATCH")){
						Resources.MyWatch = watchlist;
					}
				}
			}
		}	
		Watchlist watchlist = Resources.MyWatch;
		if(watchlist != null) {
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();	
			try {
				// The watchlist id serves as the secondary id, so each list gets its own view
				// instance, reused on later calls.
				page.showView("pk.com.obbemex.tradingterminal.trading.watchlist", String.valueOf(watchlist.getId()),
						IWorkbenchPage.VIEW_ACTIVATE);
			} catch (PartInitException e1) {	
				CorePlugin.logException(e1);
			}
		}	
		return null;
	}	
}
