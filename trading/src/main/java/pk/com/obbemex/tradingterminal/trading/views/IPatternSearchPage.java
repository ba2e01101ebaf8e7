/*
 * Declares a pattern search page with long and short descriptions, a monitored run step, and a
 * list of results.
 */
package pk.com.obbemex.tradingterminal.trading.views;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IPatternSearchPage {

	public String getDescription();
	
	public String getShortDescription();
	
	public void run(IProgressMonitor monitor);
	
	public List getResults();
}
