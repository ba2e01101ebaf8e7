/*
 * Shows a fixed two-column table that pairs each window or action name with its keyboard shortcut,
 * and keeps the table's colors and font in step with the workbench theme. createPartControl builds
 * the table from the parallel values and keys arrays. It then registers one listener with the
 * theme manager and applies the current theme through setTheme, which registers the same listener
 * on that theme too. The listener handles both whole-theme switches and single color or font
 * changes, and dispose removes it from the manager and from the last applied theme.
 */
package pk.com.obbemex.tradingterminal.trading.views;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.themes.ITheme;
import org.eclipse.ui.themes.IThemeManager;

public class ShortcutKeysView extends ViewPart{
	public static final String VIEW_ID = "pk.com.obbemex.tradingterminal.trading.shortcutKeysView"; 
	private Table viewer;
	/**
	 * Registry keys for the table's background, foreground and font; a property-change event
	 * carrying one of these names reapplies only that value.
	 */
	public static final String TABLE_BACKGROUND = "SECURITY_TABLE_BACKGROUND";
	public static final String TABLE_FOREGROUND = "SECURITY_TABLE_FOREGROUND";
	public static final String TABLE_FONT = "SECURITY_TABLE_FONT";
	
	
	/**
	 * Last theme passed to setTheme; the listener reads colors and fonts from it, and dispose
	 * detaches from it.
	 */
	ITheme theme;
	Color colorYellow;
	Color gray;
	private Composite parent;
	
	
	
	
	/**
	 * Row labels, each paired with the keys entry at the same index, so both arrays must keep the
	 * same order and length (41 each here).
	 */
	String values[] = {"Login","Lock","Change Pin","Change Password","Orders","Orders Summary","Trades", "Trades Summary",
					"Buy","Sell","Short Sell","Modify","Cancel","Short Sell(By-Pass)","Buy(By-Pass)","MTS",
					"Margin Detail","Client Margin View", "Fund Movement","Securities","Events","Shortcut Keys", "Cut","Copy","Paste",
					"Delete", "Save","Save All", "Print", "Properties","New Wizard","Select All","Close","Close All",
					"Exit","My Watch","MF Buy Order","LS Order","MSF Buy","MSF Sell","Reset Trading Views"};
	
	String keys[] = {"Ctrl+Shift+L","Ctrl+L","Ctrl+Alt+P","Ctrl+Shift+P","Ctrl+O","Ctrl+Shift+O","Ctrl+R","Ctrl+Shift+R",
					"F4","F5","F8","F9","F11","Ctrl+F8","Ctrl+F4","F7","Ctrl+M","Ctrl+Shift+M","Ctrl+F",
					"F3","Ctrl+E","F1","Ctrl+X","Ctrl+C","Ctrl+V","Del","Ctrl+S","Ctrl+Shift+S","Ctrl+P", 
					"Alt+Enter", "Ctrl+N", "Ctrl+A", "Ctrl+W", "Ctrl+Shift+W", "Ctrl+Q", "F12", "F6", "F2", "Shift+F4",
					"Shift+F5", "Ctrl+F5"};
	
	@Override
	public void init(IViewSite site) throws PartInitException {
		super.init(site);
	}
	
	/**
	 * Registered on both the theme manager and the current theme, so it receives theme switches as
	 * well as individual color or font changes inside the active theme.
	 */
	IPropertyChangeListener themeChangeListener = new IPropertyChangeListener() {
		
		@Override
		public void propertyChange(PropertyChangeEvent event) {
			if(event.getProperty().equals(IThemeManager.CHANGE_CURRENT_THEME)){
				
				// Detaching from the outgoing theme before setTheme attaches to the new one means
				// only the current theme's changes reach the table.
				ITheme oldTheme = (ITheme)event.getOldValue();
				oldTheme.removePropertyChangeListener(this);
				ITheme theme = (ITheme)event.getNewValue();
				setTheme(theme);
				
			}else if(event.getProperty().equals(TABLE_BACKGROUND)){
				// Reads the theme field, not the local declared in the first branch, so the value
				// comes from the last theme applied.
				viewer.setBackground(theme.getColorRegistry().get(TABLE_BACKGROUND));
				
			}else if(event.getProperty().equals(TABLE_FOREGROUND)){
				viewer.setForeground(theme.getColorRegistry().get(TABLE_FOREGROUND));
				
			}else if(event.getProperty().equals(TABLE_FONT)){
				viewer.setFont(theme.getFontRegistry().get(TABLE_FONT));
				
			}
		}
		};
		
		
		/**
		 * Applies all three table settings at once and subscribes to the theme; a null theme
		 * leaves the field and the table styling unchanged. It writes to viewer, so it may only
		 * run after the table is built.
		 */
		protected void setTheme(ITheme theme) {
			if(theme != null){
				
				this.theme = theme;

				viewer.setBackground(theme.getColorRegistry().get(TABLE_BACKGROUND));
				viewer.setForeground(theme.getColorRegistry().get(TABLE_FOREGROUND));
				viewer.setFont(theme.getFontRegistry().get(TABLE_FONT));

				theme.addPropertyChangeListener(themeChangeListener);
			}
		}	
		
		
	
	@Override
	public void createPartControl(Composite parent) {
		this.parent = parent;
		viewer = new Table(parent, SWT.BORDER | SWT.MULTI);
		viewer.setLinesVisible(true);
		viewer.setHeaderVisible(true);
		
		TableColumn column1 = new TableColumn(viewer, SWT.NONE);
	    column1.setText("Window");
	    column1.setWidth(200);
	    
	    TableColumn column2 = new TableColumn(viewer, SWT.NONE);
	    column2.setText("Shortcut Keys");
	    column2.setWidth(150);
	    
	    
		TableItem item;
		// One row per label, for example index 8 gives "Buy" with "F4"; a keys array shorter than
		// values would throw ArrayIndexOutOfBoundsException here.
		for(int i=0;i<values.length;i++){
			item = new TableItem(viewer, SWT.NONE );
		    item.setText(0,values[i]);
		    item.setText(1,keys[i]);
		}
		
		
		IThemeManager themeManager = PlatformUI.getWorkbench().getThemeManager();
		themeManager.addPropertyChangeListener(themeChangeListener);
		ITheme theme = themeManager.getCurrentTheme();
		setTheme(theme);
		
	}

	@Override
	public void setFocus() {
		// Focus goes to the composite holding the table rather than to the table itself.
		viewer.getParent().setFocus();
	}
	
	@Override
    public void dispose() {
    	// Both registrations are removed so that no theme event reaches the table after the view
    	// is disposed.
    	IThemeManager themeManager = PlatformUI.getWorkbench().getThemeManager();
    	themeManager.removePropertyChangeListener(themeChangeListener);
    	if(theme != null){
        	theme.removePropertyChangeListener(themeChangeListener);
        }
    	if(colorYellow != null)colorYellow.dispose();
        
        super.dispose();
    }
}
