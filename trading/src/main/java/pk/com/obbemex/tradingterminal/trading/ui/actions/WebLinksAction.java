/*
 * Builds a dynamic web-links menu from Resources maps and opens the chosen link. fill turns each
 * linksMenuLevel1 key into a cascade item whose comma-separated value lists its entries; an entry
 * that is also a linksMenuLevel2 key becomes a further cascade of its own comma-separated leaves,
 * and any other entry becomes a leaf. Each leaf and each top-level item passes its displayed text
 * to showSelected, which looks the text up in Resources.linksURL, inserts the Base64 client id and
 * opens the result in the internal browser view or the external browser.
 */
package pk.com.obbemex.tradingterminal.trading.ui.actions;

import java.net.URL;

import org.apache.commons.codec.binary.Base64;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.CompoundContributionItem;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.ui.views.WebBrowserView;
import pk.com.obbemex.tradingterminal.core.util.ProductNames;
import pk.com.obbemex.tradingterminal.trading.TradingPlugin;

public class WebLinksAction extends CompoundContributionItem {

	/**
	 * Overrides fill to create SWT items directly on the menu; this fill never calls
	 * getContributionItems.
	 */
	@Override
	public void fill(Menu menu, int index) {
		try {

			if (Resources.linksMenuLevel1.size() > 0) {
			
				for (String key : Resources.linksMenuLevel1.keySet()) {

					MenuItem item = new MenuItem(menu, SWT.CASCADE);
					item.setText(key);
					
					// One image per top-level item, shared by all its sub-items and freed by the
					// dispose listener when that top-level item is disposed.
					final Image img = TradingPlugin.getImageDescriptor("icons/eview16/internal_browser.gif").createImage();
					item.setImage(img);
					item.addDisposeListener(new DisposeListener() {
						public void widgetDisposed(DisposeEvent e) {
							img.dispose();
						}
					});

					String values = Resources.linksMenuLevel1.get(key);

					if (values != null) {

						Menu newMenu = new Menu(menu);

						item.setMenu(newMenu);
						// Example: level1 {"News" to "Daily,Research"} with level2 {"Research" to
						// "Reports,Notes"} gives News > Daily and News > Research > Reports,
						// Notes; adjacent commas give an empty-named leaf, and split drops
						// trailing empty entries.
						String[] submenus = values.split(",");

						for (int i = 0; i < submenus.length; i++) {
							
							if (Resources.linksMenuLevel2.size() > 0 &&
									Resources.linksMenuLevel2.containsKey(submenus[i])) { 
							
								MenuItem subMenu = new MenuItem(newMenu, SWT.CASCADE);
								
								subMenu.setText(submenus[i]);
								subMenu.setImage(img);
								
								String subMenuItems = Resources.linksMenuLevel2
										.get(submenus[i]);

								if(subMenuItems != null) {
									Menu newMenu1 = new Menu(menu);
									subMenu.setMenu(newMenu1);
									String[] submenus1 = subMenuItems.split(",");
									
									for (int j = 0; j < submenus1.length; j++) {
										MenuItem subItem1 = new MenuItem(newMenu1, SWT.NONE);
										subItem1.setText(submenus1[j]);
										subItem1.setImage(img);
										subItem1.addSelectionListener(new SelectionAdapter() {
											public void widgetSelected(SelectionEvent e) {
												System.out.println("SubMenu1 selected : "
														+ ((MenuItem) e.widget).getText());
												showSelected(((MenuItem) e.widget).getText());
											}
										});
									}
								}
							} else {
								
								MenuItem subItem = new MenuItem(newMenu, SWT.NONE);
								subItem.setText(submenus[i]);
								subItem.setImage(img);
								subItem.addSelectionListener(new SelectionAdapter() {
									public void widgetSelected(SelectionEvent e) {
										System.out.println("SubMenu selected : "
												+ ((MenuItem) e.widget).getText());
										showSelected(((MenuItem) e.widget).getText());
									}
								});
							}
						}
					}

					// The top-level cascade item also opens the link named by its own key when
					// selected.
					item.addSelectionListener(new SelectionAdapter() {
						public void widgetSelected(SelectionEvent e) {
							System.out.println("Web Link selected : "
									+ ((MenuItem) e.widget).getText());
							showSelected(((MenuItem) e.widget).getText());
						}
					});
			}
				}
		} catch (Exception e) {
			// Any failure stops the build; items already added stay in the menu and the exception
			// is logged.
			CorePlugin.logException(e);
		}
	}

	@Override
	protected IContributionItem[] getContributionItems() {
		// Returns null, since fill builds the menu itself.
		return null;
	}
	
	private void showSelected(String selected) {
		
		String authCode = "";
		
		
		try {
			
			// The internal browser view is used only when the PREFS_USE_ECLIPSE_BROWSER preference
			// is true and Resources.PRODUCT_NAME is not ProductNames.LUMS (compared by reference);
			// otherwise the link goes to the external browser.
			if(CorePlugin.getDefault().getPreferenceStore()
					.getBoolean("PREFS_USE_ECLIPSE_BROWSER") && Resources.PRODUCT_NAME != ProductNames.LUMS) {
				
				WebBrowserView browser = (WebBrowserView) PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow().getActivePage().showView("pk.com.obbemex.tradingterminal.webbrowser");

				if (browser != null) {
					// Example: a client id "abc" encodes, via the platform default charset, to
					// "YWJj", which then replaces every "<CLIENT_TOKEN>" in the URL.
					byte[] bytesEncoded = Base64.encodeBase64(Resources.clientId.getBytes());
					authCode = new String (bytesEncoded);
					
					// The key is the menu text; text with no linksURL entry gives null, so the
					// contains call throws, and that exception is caught and logged below.
					String Url = Resources.linksURL.get(selected);
					
					if(Url.contains("<CLIENT_TOKEN>")) {
						Url = Url.replace("<CLIENT_TOKEN>", authCode);
					}
					browser.setUrl(Url);
				}
				
			} else {
			
				byte[] bytesEncoded = Base64.encodeBase64(Resources.clientId.getBytes());
				authCode = new String (bytesEncoded);
				
				String Url = Resources.linksURL.get(selected);
				
				if(Url.contains("<CLIENT_TOKEN>")) {
					Url = Url.replace("<CLIENT_TOKEN>", authCode);
				}
				
				// An unparsable link makes new URL throw MalformedURLException, which the generic
				// handler below logs.
				PlatformUI
						.getWorkbench()
						.getBrowserSupport()
						.getExternalBrowser()
						.openURL(
								new URL(Url));
			}
			
		} catch (PartInitException e1) {
			CorePlugin.logException(e1);
		} catch (Exception e) {
			CorePlugin.logException(e);
		}
		
	}
}
