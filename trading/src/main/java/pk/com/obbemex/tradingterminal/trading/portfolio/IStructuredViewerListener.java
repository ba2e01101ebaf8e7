/*
 * Callbacks letting a model ask its viewer to refresh or relabel one element.
 */
package pk.com.obbemex.tradingterminal.trading.portfolio;

public interface IStructuredViewerListener   {
	public void update(Object element, String[] properties);
	public void refresh(Object element);
}
