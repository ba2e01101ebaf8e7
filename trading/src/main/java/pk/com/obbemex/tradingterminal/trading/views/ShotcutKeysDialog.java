/*
 * Shows the shortcut table as a JFace dialog with no buttons, listing two more entries than the
 * view (43 rows) inside a scrolled area. createDialogArea builds and fills the table, sizes the
 * scrolled content and then hooks the theme listener and applies the current theme. The listener
 * and setTheme keep the table's colors and font in step with theme switches and single color or
 * font changes, sharing the theme field. close detaches the listener from the manager and the
 * current theme before the shell closes.
 */
package pk.com.obbemex.tradingterminal.trading.views;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.themes.ITheme;
import org.eclipse.ui.themes.IThemeManager;

public class ShotcutKeysDialog extends Dialog {
	
	/**
	 * Same ID string as the view's VIEW_ID.
	 */
	public static final String VIEW_ID = "pk.com.obbemex.tradingterminal.trading.shortcutKeysView"; 
	private Table viewer;
	public static final String TABLE_BACKGROUND = "SECURITY_TABLE_BACKGROUND";
	public static final String TABLE_FOREGROUND = "SECURITY_TABLE_FOREGROUND";
	public static final String TABLE_FONT = "SECURITY_TABLE_FONT";
	
	
	ITheme theme;
	Color colorYellow;
	Color gray;
	private Composite parent;
	
	
	
	
	/**
	 * 43 labels, each paired with the keys entry at the same index, for example index 41 "Market
	 * By Order" with "Ctrl+Alt+N"; both arrays must stay the same length.
	 */
	String values[] = {"Login","Lock","Change Pin","Change Password","Orders","Orders Summary","Trades", "Trades Summary",
					"Buy","Sell","Short Sell","Modify","Cancel","Short Sell(By-Pass)","Buy(By-Pass)","MTS",
					"Margin Detail","Client Margin View", "Fund Movement","Securities","Events","Shortcut Keys", "Cut","Copy","Paste",
					"Delete", "Save","Save All", "Print", "Properties","New Wizard","Select All","Close","Close All",
					"Exit","My Watch","MF Buy Order","LS Order","MSF Buy","MSF Sell","Reset Trading Views","Market By Order",
					"Market By Price"};
	
	String keys[] = {"Ctrl+Shift+L","Ctrl+L","Ctrl+Alt+P","Ctrl+Shift+P","Ctrl+O","Ctrl+Shift+O","Ctrl+R","Ctrl+Shift+R",
					"F4","F5","F8","F9","F11","Ctrl+F8","Ctrl+F4","F7","Ctrl+M","Ctrl+Shift+M","Ctrl+F",
					"F3","Ctrl+E","F1","Ctrl+X","Ctrl+C","Ctrl+V","Del","Ctrl+S","Ctrl+Shift+S","Ctrl+P", 
					"Alt+Enter", "Ctrl+N", "Ctrl+A", "Ctrl+W", "Ctrl+Shift+W", "Ctrl+Q", "F12", "F6", "F2", "Shift+F4",
					"Shift+F5", "Ctrl+F5", "Ctrl+Alt+N","Ctrl+Alt+M"};
	
	/**
	 * The parent shell is the active workbench window's shell, so the dialog has to be created
	 * while a workbench window is active.
	 */
	public ShotcutKeysDialog() {
		super(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
		}

	
	@Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText("Shortcut Keys");
        // Fixed pixel size and screen position, applied regardless of the monitor or the table's
        // content.
        newShell.setSize(400, 400);
        newShell.setLocation(480, 250);
    }
	/**
	 * Not calling super means no OK or Cancel buttons are created; the empty bar only gets a
	 * layout.
	 */
	@Override
    protected void createButtonsForButtonBar(Composite parent) {
        // do not create buttons, only set the layout of the button bar
        parent.setLayout(new GridLayout());
    }
	@Override
    protected Control createDialogArea(Composite parent) {
        Composite container = (Composite) super.createDialogArea(parent);
        // Stores the outer composite passed in, not the container the table is placed in.
        this.parent = parent;
      
      //for scroller 
      ScrolledComposite sc = new ScrolledComposite(container, SWT.BORDER | SWT.H_SCROLL
              | SWT.V_SCROLL);
      	// Fills and grabs the container's grid cell, so the scrolled area grows and shrinks with
      	// the dialog.
      	sc.setLayoutData(new GridData( SWT.FILL, SWT.FILL, true, true, 1, 1));
        Composite content = new Composite(sc, SWT.NONE);
        content.setLayout(new GridLayout(1, true));
      
		viewer = new Table(content, SWT.BORDER | SWT.MULTI);
		viewer.setLinesVisible(true);
		viewer.setHeaderVisible(true);
		
		TableColumn column1 = new TableColumn(viewer, SWT.NONE);
	    column1.setText("Window");
	    column1.setWidth(200);
	    
	    TableColumn column2 = new TableColumn(viewer, SWT.NONE);
	    column2.setText("Shortcut Keys");
	    column2.setWidth(150);
	    
	    
		TableItem item;
		// One row per label; keys must have at least as many entries as values, or indexing
		// keys[i] throws ArrayIndexOutOfBoundsException.
		for(int i=0;i<values.length;i++){
			item = new TableItem(viewer, SWT.NONE );
		    item.setText(0,values[i]);
		    item.setText(1,keys[i]);
		}
		
		sc.setContent(content);
        // expand both horizontally and vertically
        sc.setExpandHorizontal(true);
        sc.setExpandVertical(true);

        // The minimum size is the content's preferred size, measured after all rows exist; once
        // the 400 by 400 shell is smaller than the table, scroll bars appear instead of the
        // content shrinking.
        sc.setMinSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		
		// Theming runs last because setTheme writes to viewer, which only exists from this point.
		IThemeManager themeManager = PlatformUI.getWorkbench().getThemeManager();
		themeManager.addPropertyChangeListener(themeChangeListener);
		ITheme theme = themeManager.getCurrentTheme();
		setTheme(theme);

        return container;
    }

	 
	 /**
	  * Registered on both the theme manager and the current theme, so it sees theme switches as
	  * well as single color or font changes.
	  */
	 IPropertyChangeListener themeChangeListener = new IPropertyChangeListener() {
			
			@Override
			public void propertyChange(PropertyChangeEvent event) {
				if(event.getProperty().equals(IThemeManager.CHANGE_CURRENT_THEME)){
					
					// The old theme is detached before setTheme subscribes to the new one, leaving
					// the listener on one theme at a time.
					ITheme oldTheme = (ITheme)event.getOldValue();
					oldTheme.removePropertyChangeListener(this);
					ITheme theme = (ITheme)event.getNewValue();
					setTheme(theme);
					
				}else if(event.getProperty().equals(TABLE_BACKGROUND)){
					// Uses the theme field, which the first branch's local does not affect, so
					// values come from the last applied theme.
					viewer.setBackground(theme.getColorRegistry().get(TABLE_BACKGROUND));
					
				}else if(event.getProperty().equals(TABLE_FOREGROUND)){
					viewer.setForeground(theme.getColorRegistry().get(TABLE_FOREGROUND));
					
				}else if(event.getProperty().equals(TABLE_FONT)){
					viewer.setFont(theme.getFontRegistry().get(TABLE_FONT));
					
				}
			}
		};
			
			
			/**
			 * A null theme keeps the previous field and styling; otherwise all three settings are
			 * reapplied and the listener is added to the new theme.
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
	public boolean close() {
		// The listener is removed from both sources before super.close disposes the shell and its
		// table, so no later theme event reaches the disposed table.
		IThemeManager themeManager = PlatformUI.getWorkbench().getThemeManager();
    	themeManager.removePropertyChangeListener(themeChangeListener);
    	if(theme != null){
        	theme.removePropertyChangeListener(themeChangeListener);
        }
    	if(colorYellow != null)colorYellow.dispose();
       
		return super.close();
	}
}
