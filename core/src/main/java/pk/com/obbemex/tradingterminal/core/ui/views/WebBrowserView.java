/*
 * View that shows a web page (the FAQ and web links menus open their pages here).
 */
package pk.com.obbemex.tradingterminal.core.ui.views;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

public class WebBrowserView extends ViewPart {
	public static final String ID = "pk.com.obbemex.tradingterminal.webbrowser";

	private Browser browser;

	public void createPartControl(Composite parent) {
		browser = new Browser(parent, SWT.NONE);
	}

	public void setUrl(String url) {
		browser.setUrl(url);
	}

	public void setFocus() {
		browser.setFocus();
	}
}
