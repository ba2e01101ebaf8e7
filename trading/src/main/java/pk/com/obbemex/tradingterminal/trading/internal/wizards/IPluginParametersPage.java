/*
 * The parameters page of an alert type, named by the parametersPage attribute of its element in
 * the pk.com.obbemex.tradingterminal.trading.alerts extension point; wizards/PluginParametersPage
 * shows it as a wizard page. The parameters are String values keyed by name, as Alert keeps them
 * and AlertPlugin.init(Map) reads them.
 */
package pk.com.obbemex.tradingterminal.trading.internal.wizards;

import java.util.Map;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public interface IPluginParametersPage {

	/** Builds the page's controls in parent and returns the top one. */
	Control createContents(Composite parent);

	/** Takes the entered values as the parameters; called on Finish. */
	void performOk();

	/** The parameters taken by performOk. */
	Map getParameters();
}
