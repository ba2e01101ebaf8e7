/*
 * Builds the single page of the client square-position wizard: a label and a read-only combo
 * listing program names taken from Resources.progResponse. What the combo holds depends on
 * Resources.userType. Type 0 sees every program. Type 3 sees only the program whose trader code
 * equals the logged-in trader id. The wizard reads the chosen name back from cmbProgram or
 * getcomboText.
 */
package pk.com.obbemex.tradingterminal.trading.wizards;

import javax.swing.UIManager;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import pk.com.obbemex.tradingterminal.core.Resources;

class ClientSquarePositionPage extends WizardPage  {
	public static final String PAGE_NAME = "Client Square Position";
	public Label lblProgram;
	public Label lblProgramInstructor;

	public Combo cmbProgram;
	public String [] lstProgram= null;
	

	public ClientSquarePositionPage() {
		super(PAGE_NAME, PAGE_NAME,null);
		
	}

	public void createControl(Composite parent) {
		try {
			// Sets the Swing look and feel; any failure is silently ignored.
			UIManager
					.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
		}

		Composite composite = new Composite(parent, SWT.NONE);
		GridData gd = new GridData(SWT.CENTER, SWT.CENTER, true, true);
		composite.setLayoutData(gd);
		composite.setLayout(new GridLayout(2, false));

		
		
		lblProgram = new Label(composite, SWT.NONE);
		lblProgram.setText("Program :");
		
		// Program Data
		cmbProgram = new Combo(composite, SWT.READ_ONLY);
		
		if ((Resources.progResponse == null) || (Resources.progResponse.length == 0))
			cmbProgram.select(0);

		try {
			// If progResponse is null this throws, the catch below prints it, and the combo stays
			// empty.
			lstProgram = new String[Resources.progResponse.length];

			String [] employeeCodes = new String[Resources.progResponse.length];
			String traderProgram="";
			for(int i=0;i<Resources.progResponse.length;i++)
			{
				lstProgram[i]= Resources.progResponse[i].getProgramName();
				employeeCodes[i]=Resources.progResponse[i].getTraderCode();
				// For type 3 both codes are parsed as integers, so a non-numeric code throws
				// before removeAll and leaves the combo empty; the loop stops at the first match.
				if(Resources.userType==3)
				{
					int employeeCode = Integer.parseInt(employeeCodes[i]);
					int loggedInTrader = Integer.parseInt(Resources.traderId);
					if(employeeCode==loggedInTrader)
					{
						traderProgram=lstProgram[i];
						break;
					}
				}
						
			}
			
			cmbProgram.removeAll();
			if(Resources.userType==3)
			{
				// When no program matches the trader, traderProgram stays "" and a single empty
				// entry is added.
				cmbProgram.add(traderProgram);
				
				
			}
			else if(Resources.userType == 0)
			{
				for (int j = 0; j < lstProgram.length; j++)
					cmbProgram.add(lstProgram[j]);
			
			}
		
			
		} catch (Exception e1) {

			e1.printStackTrace();
		}
		
		cmbProgram.select(0);
		
		
		setControl(composite);

	}

	public String getcomboText() {

		// Returns the selected program name, or "" when nothing is selected.
		return cmbProgram.getText();
	}


	
	
}
