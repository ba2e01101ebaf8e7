/*
 * Sends a square-up request for the program chosen on ClientSquarePositionPage when Finish is
 * pressed. The chosen program name is mapped to an employee code through Resources.progResponse.
 * That code and the user id go into a SquareUpStdPositionRequest written to the server link. The
 * wizard then waits under a busy cursor until the shared response field in Resources is filled. It
 * reports the result, and sets the static finish flag that performFinish returns.
 */
package pk.com.obbemex.tradingterminal.trading.wizards;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;

import pk.com.obbemex.messages.SquareUpStdPositionRequest;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.trading.dialogs.PinCodeVerificationDialog;

public class ClientSquarePositionWizard extends Wizard {

	/** The page. */
	private ClientSquarePositionPage page;
	/**
	 * Static and shared across instances; it is reset to false at the start of each request, so
	 * the validation and error paths return false.
	 */
	private static boolean finish = false;

	public ClientSquarePositionWizard() {
		super();
		this.setWindowTitle("Client Square Position");
	}
	/**
  	 * Set wizard pages.
 	 */
	public void addPages() {
		addPage(page = new ClientSquarePositionPage());
		
		
	}

	
	 /**
	  * Opens a PinCodeVerificationDialog on the active shell and blocks until it closes; only the
	  * OK button yields true.
	  */
	 public boolean pinCodeValidation(String message,String[] values)
  	{
  		PinCodeVerificationDialog dlg=new PinCodeVerificationDialog(Display.getCurrent().getActiveShell(), message,values);
  		int result=dlg.open();
  		if(result ==IDialogConstants.OK_ID)
  			return true;
  		else
  			return false;
  	}
	/**
	 * Called when Finish button is pressed on wizard.
	 */
	@Override
	public boolean performFinish() {
		sendSquareClientPositionRequest();
		
		return finish;
		
	}
	/**
	 * Linear search for the first program whose name equals the given one; returns "" when no name
	 * matches or progResponse is empty.
	 */
	private String getEmployeeCode(String program)
	{
		String traderCode ="";
		for(int i=0;i<Resources.progResponse.length;i++)
		{
			String program1= Resources.progResponse[i].getProgramName();
			if(program1.equals(program)){
			traderCode=Resources.progResponse[i].getEmployeeCode();
			break;}
					
		}
		return traderCode;
		
	}
	public void sendSquareClientPositionRequest() {
		finish = false;
		if(Resources.isServerConnected("", false, true)) {
			boolean result;
			
			// Reads the combo directly; an empty text means the user made no choice, or a type-3
			// user had no matching program.
			String programName = page.cmbProgram.getText();
			if((programName==null)||(programName.length() ==0))
			{
				MessageDialog.openError(
						null,
						"Invalid Program",
						"Please select program");
				// Returns before anything is sent, so the wizard stays open.
				return;
			}
			String employeeCode = getEmployeeCode(programName);
			
			
			SquareUpStdPositionRequest clientSquarePositionReq =
				new SquareUpStdPositionRequest(
						Resources.userId,
						employeeCode
						);
		
			try {
				// Cleared before the request so the loop only ends on the response to this
				// request, however quick.
				Resources.respSquareUpStdPositionResponse  = null;
				final long sent = System.currentTimeMillis();
				result = Resources.getServerLink("", false, true).writeData(clientSquarePositionReq);
				
				if (result == true) {
					
					finish  = false;
					getShell().setEnabled(false);
					try {
					BusyIndicator.showWhile(Display.getCurrent(), new Runnable() {
	
			            public void run() {
			               
			            	// Polls every 200 ms on the calling thread, dispatching pending UI events
			            	// in between, until other code stores the response, the link drops or
			            	// Resources.replyWait passes; without a response the wizard stays open.
			            	while(Resources.respSquareUpStdPositionResponse == null && Resources.awaitingReply(sent))
							{
			            		try {
									while (Display.getCurrent().readAndDispatch()) {
									}
									Thread.sleep(200);
								} catch (Exception e1) {
								}
							}
			            	if (Resources.respSquareUpStdPositionResponse == null)
			            		return;
			            	Display.getDefault().syncExec(new Runnable() {
			 					
			 					public void run() {
			 						
			 						// A result of 1 counts as success and closes the wizard; any
			 						// other result shows the server remarks and keeps the wizard
			 						// open.
			 						if(Resources.respSquareUpStdPositionResponse.getResult() ==1) {
			 							finish = true;
			 							MessageDialog.openInformation(null,
		    							"Client Square Position Response",
		    							"Square Position of all Students is done successfullly!");
			 							
			 						}else {
			 							 MessageDialog.openInformation(null,
			 		             				"Client Square Position Response",
			 		             				Resources.respSquareUpStdPositionResponse.getRemarks());
			 							 
			 						}
			 						
			 					}});
			 						
			 					
	             										             						
	 			
			            }
			        });
					} finally {
						getShell().setEnabled(true);
					}
					
				} else {
					MessageDialog.openError(null,
							"Client Square Position",
							"Could not send the square position request.");
				}
			} catch (Exception e) {
				// A failed write is logged and reported; finish stays false.
				CorePlugin.logException(e);
				MessageDialog.openError(null,
						"Client Square Position",
						"Could not send the square position request.");
			}
	
		}

	}

	/**
	 * Called when Cancel button is pressed on wizard.
	 */
	public boolean performCancel() {
		return true;
	}

	/**
	 * Dispose associated resources.
	 */
	public void dispose() {
		super.dispose();
	}

	
	
}
