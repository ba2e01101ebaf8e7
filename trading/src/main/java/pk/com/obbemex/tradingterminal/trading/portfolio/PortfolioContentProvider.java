/*
 * Feeds a JFace tree viewer from a PortfolioInput and gives that input a listener that passes
 * model changes on to the viewer. When the viewer's input changes, the old input is disposed and
 * the new one receives the listener. The listener queues refresh and update on the display thread,
 * so model code on other threads can call it. Children, parents and leaf status are looked up on
 * the tree node classes by type.
 */
package pk.com.obbemex.tradingterminal.trading.portfolio;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;

public class PortfolioContentProvider implements ITreeContentProvider {

	StructuredViewer viewer;
	
	/**
	 * Each callback queues the viewer call with asyncExec, then checks disposal again when it
	 * runs, because the control may close between queueing and execution.
	 */
	IStructuredViewerListener listener = new IStructuredViewerListener() {

		@Override
		public void refresh(final Object element) {
				try {
						viewer.getControl().getDisplay().asyncExec(new Runnable() {
							
							@Override
							public void run() {
								if(!viewer.getControl().isDisposed())
								viewer.refresh(element);
							}
						});
				} catch (SWTException e) {
					// a disposed widget is ignored
					if(e.code != SWT.ERROR_WIDGET_DISPOSED) throw e;
				}
		}
		
		@Override
		public void update(final Object element, final String[] properties) {
				try {
					viewer.getControl().getDisplay().asyncExec(new Runnable() {
						
						@Override
						public void run() {
							if(!viewer.getControl().isDisposed())
								viewer.update(element, properties);
						}
					});
				} catch (SWTException e) {
					// a disposed widget is ignored
					if(e.code != SWT.ERROR_WIDGET_DISPOSED) throw e;
				}
							
		}
	};
	
	
	@Override
	public Object[] getElements(Object inputElement) {
		// Assumes the input is a PortfolioInput; any other input throws ClassCastException.
		return ((PortfolioInput)inputElement).getElements();
	}

	@Override
	public void dispose() {
	
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		if(parentElement instanceof AccountGroupTreeNode)
			return ((AccountGroupTreeNode)parentElement).getChildren();
		else if(parentElement instanceof AccountTreeNode)
			return ((AccountTreeNode)parentElement).getChildren();
		
		// PositionTreeNode and unknown elements have no children here, matching the false that
		// hasChildren returns for them.
		return null;
	}

	@Override
	public Object getParent(Object element) {
		if(element instanceof AccountGroupTreeNode)
			return ((AccountGroupTreeNode)element).getParent();
		else if(element instanceof AccountTreeNode)
			return ((AccountTreeNode)element).getParent();
		else if(element instanceof PositionTreeNode)
			return ((PositionTreeNode)element).getParent();
		
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		if(element instanceof AccountGroupTreeNode)
			return ((AccountGroupTreeNode)element).hasChildren();
		else if(element instanceof AccountTreeNode)
			return ((AccountTreeNode)element).hasChildren();
		
		return false;
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		
		// This field must be set before the input gets the listener, since both callbacks
		// dereference it.
		this.viewer =  (StructuredViewer)viewer;
		
		if(oldInput instanceof PortfolioInput)
			((PortfolioInput)oldInput).dispose();
		
		if(newInput instanceof PortfolioInput)
			((PortfolioInput)newInput).setListener(listener);
	}

}
