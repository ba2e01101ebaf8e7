/*
 * Wraps an IPluginParametersPage as a wizard page: the delegate supplies the control, runs
 * performOk on finish and provides the parameter map.
 */
package pk.com.obbemex.tradingterminal.trading.wizards;

import java.util.Map;

import org.eclipse.swt.widgets.Composite;

import pk.com.obbemex.tradingterminal.trading.internal.wizards.IPluginParametersPage;

public class PluginParametersPage extends CommonPreferencePage {
	private IPluginParametersPage page;
	
	public PluginParametersPage( IPluginParametersPage page ){
		this.page = page;
	}
	
	@Override
	public void createControl(Composite parent) {
		setControl( page.createContents(parent) );
	}

	@Override
	public void performFinish() {
		page.performOk();
	}
	
	public Map getParameters(){
		return page.getParameters();
	}
}
