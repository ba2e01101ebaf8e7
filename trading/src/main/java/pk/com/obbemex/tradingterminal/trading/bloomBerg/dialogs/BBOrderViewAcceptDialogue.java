/*
 * Shows a small resizable dialog that asks for a client code and keeps it only once it is
 * non-empty. configureShell sizes and centres the window and registers a dispose listener.
 * createDialogArea then builds the label, the text field, an alert label and that label's Color.
 * The dispose listener frees that Color when the shell closes. Pressing OK runs saveInput: empty
 * text shows an alert and keeps the dialog open, and other text is stored. Callers then read it
 * with getClientCode.
 */
package pk.com.obbemex.tradingterminal.trading.bloomBerg.dialogs;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import pk.com.obbemex.tradingterminal.core.util.CapitalTextListener;

public class BBOrderViewAcceptDialogue extends TitleAreaDialog {
	 
    private Text txtClientCode;
    private Label lblAlert;
    private String clientCode;
    private Color clrDanger;
    
    public BBOrderViewAcceptDialogue(Shell parentShell) {
        super(parentShell);
    }
 
    @Override
    protected void configureShell(Shell parentShell) {
        super.configureShell(parentShell);
        parentShell.setText("Client Code");
        parentShell.setSize(250, 250);
		// Center window
		int x = parentShell.getDisplay().getClientArea().width;
		int y = parentShell.getDisplay().getClientArea().height;
		// The window is centred on the display's client area; on a 1920x1080 area the 250x250
		// shell lands at (835, 415).
		parentShell.setLocation(((x - parentShell.getSize().x) / 2), ((y - parentShell.getSize().y) / 2));
        // The Color is created later, in createDialogArea, so its disposal is tied to the shell's
        // lifetime here.
        parentShell.addDisposeListener(disposeListener);
    }
    private DisposeListener disposeListener = new DisposeListener() {

		@Override
		public void widgetDisposed(DisposeEvent e) {
			// The shell can be disposed before createDialogArea has created the Color, so the
			// field may still be null.
			if(clrDanger!=null ) {
				clrDanger.dispose();
			}
		}		
	};
	
    @Override
    public void create() {
        super.create();
    }
 
    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        
        Composite composite = new Composite(area, SWT.NONE);
        composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		GridLayout layout = new GridLayout(2, false);
		composite.setLayout(layout);
		Label lbClientCode = new Label(composite, SWT.NONE);
		lbClientCode.setText("Client Code");
		final Font lbFont = new Font(composite.getDisplay(), "Arial", 10, SWT.NONE);
		lbClientCode.setFont(lbFont);
		lbClientCode.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				lbFont.dispose();
			}
		});

		GridData dataClientCode = new GridData();
		dataClientCode.grabExcessHorizontalSpace = true;
		dataClientCode.horizontalAlignment = GridData.FILL;
		txtClientCode = new Text(composite, SWT.BORDER);
		txtClientCode.setLayoutData(dataClientCode);
		// Every edit to the field, typed or pasted, passes through CapitalTextListener before it
		// takes effect.
		txtClientCode.addVerifyListener(new CapitalTextListener());

		GridData gdWidthTwoSpan = new GridData(SWT.LEFT, SWT.BOTTOM, true, false);
		gdWidthTwoSpan.horizontalSpan = 2;
		// The alert label starts empty, so this width hint reserves room for a later message that
		// would otherwise be clipped.
		gdWidthTwoSpan.widthHint = 250;

		clrDanger = new Color(composite.getDisplay(), 209, 56, 61);
		lblAlert = new Label(composite, SWT.SINGLE);
		lblAlert.setLayoutData(gdWidthTwoSpan);
		lblAlert.setText("");
		lblAlert.setForeground(clrDanger);
		
		// A click that first focuses the field selects all of its text, but later clicks in a
		// focused field place the caret normally.
		final Listener listener = new Listener() {
			private boolean hasFocus = false;
			private boolean hadFocusOnMousedown = false;

			public void handleEvent(Event e) {
				switch (e.type) {
				case SWT.FocusIn: {
					Text t = (Text) e.widget;
					t.selectAll();
					t.getDisplay().asyncExec(new Runnable() {

						@Override
						public void run() {
							// Setting the flag only after the current event finishes means a
							// MouseDown from the click that gave focus still sees false.
							hasFocus = true;
						}
					});
				}
					break;
				case SWT.FocusOut:
					hasFocus = false;
					((Text) e.widget).clearSelection();
					break;
				case SWT.MouseDown:
					hadFocusOnMousedown = hasFocus;
					// Any click in the field clears an earlier validation alert.
					lblAlert.setText("");
					break;
				case SWT.MouseUp: {
					Text t = (Text) e.widget;
					// Select-all only if the user did not drag a selection and the field was
					// unfocused at mouse-down.
					if (t.getSelectionCount() == 0 && !hadFocusOnMousedown) {
						((Text) e.widget).selectAll();
					}
				}
					break;
				}
			}
		};

		txtClientCode.addListener(SWT.FocusIn, listener);
		txtClientCode.addListener(SWT.FocusOut, listener);
		txtClientCode.addListener(SWT.MouseDown, listener);
		txtClientCode.addListener(SWT.MouseUp, listener);

        return area;
    }
 
    @Override
    protected boolean isResizable() {
        return true;
    }
 
    private boolean saveInput() {
    	String text = txtClientCode.getText();
    	// Only the exact empty string is rejected, so whitespace-only input is accepted as a code.
    	if (text == null || "".equalsIgnoreCase(text)) {
    		lblAlert.setText("Provide Valid Client code!");
    		return false;
    	} else {
    		clientCode = text;
    		return true;
    	}
    }
 
    @Override
    protected void okPressed() {
    	// When validation fails, the dialog stays open with the alert shown.
    	if(saveInput()) {
            super.okPressed();
    	}
    }
 
    /**
     * Returns null until OK has been accepted with non-empty text.
     */
    public String getClientCode() {
        return clientCode;
    }
}
