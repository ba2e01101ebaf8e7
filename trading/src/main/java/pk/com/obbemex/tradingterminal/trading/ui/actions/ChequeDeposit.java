/*
 * Opens the cheque deposit address held in Resources in the workbench's external browser when the
 * command runs, or shows an error dialog if the address is null or empty.
 */
package pk.com.obbemex.tradingterminal.trading.ui.actions;

import java.net.URL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;

import pk.com.obbemex.tradingterminal.core.Resources;

public class ChequeDeposit extends AbstractHandler {

	private Log logger =LogFactory.getLog(getClass());
	
	public Object execute(ExecutionEvent event) throws ExecutionException {

		try
		{
			String response=	Resources.chequeDepositURL;

			logger.info("Response : "+response);


			if(response!=null && !response.equals(""))
			{
				try
				{
					logger.info("Response : "+response);

					// A malformed address makes the URL constructor throw, and the inner catch
					// only logs it, so the user sees no dialog in that case.
					PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser().openURL(new URL(response));
				}
				catch(Exception e)
				{
					e.printStackTrace();
					logger.info("Exception in Cheque Delivery Link : "+e.getMessage());
				}
			}
			else
			{
				// Passing null as the parent shell opens the dialog without tying it to a window.
				MessageDialog.openError(null, "Error in Opening Link","Link is Invalid or Null");
			}


		}
		catch(Exception e)
		{
			logger.info("Exception : "+e.getMessage());
		}

		// The command yields no result value.
		return null;
	}

}
