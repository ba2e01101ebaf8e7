/*
 * Lets the user pick an exchange, a market and a symbol, and looks up the matching security in the
 * repository whenever any of them changes. The page is complete only while that lookup finds a
 * security, and getSecurity returns the most recent result. Both dropdowns are filled from the
 * static lists in Resources.
 */
package pk.com.obbemex.tradingterminal.trading.wizards;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import pk.com.obbemex.messages.MarketData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.db.Security;
import pk.com.obbemex.tradingterminal.core.util.CapitalTextListener;

public class SymbolSelectionPage extends WizardPage{

	private Security security;
	private Combo cmbExchange;
	private Combo cmbMarket;
	private Text txtSymbol;
	
	/**
	 * Starts incomplete so the wizard cannot move on before a lookup succeeds.
	 */
	protected SymbolSelectionPage() {
		super("");
		setTitle("Symbol Selection");
		setDescription("Select the symbol to add alert");
		setPageComplete(false);
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent,SWT.NONE );
		composite.setLayoutData(new GridData(SWT.CENTER,SWT.CENTER,true,
				true));
		composite.setLayout(new GridLayout(2,true));

		setControl(composite);

		// One layout data object, a 90 by 15 size hint, is shared by both dropdowns and the symbol
		// field.
		GridData cmbGridData = new GridData(90, 15);
		
		Label lbl = new Label( composite,  SWT.NULL );
		lbl.setText("Exchange");  
		cmbExchange = new Combo( composite, SWT.READ_ONLY );
		cmbExchange.setLayoutData(cmbGridData); 
		if( Resources.exchangeNames != null ){
			cmbExchange.removeAll();
			for( int i=0;i<Resources.exchangeNames.size();i++)
				cmbExchange.add( (String) Resources.exchangeNames.get(i)); 
			// If the exchange list is empty, SWT ignores select(0) and nothing is selected.
			cmbExchange.select(0);
		}
		
		lbl = new Label( composite,  SWT.NULL );
		lbl.setText("Market");  
		cmbMarket = new Combo( composite, SWT.READ_ONLY );
		cmbMarket.setLayoutData(cmbGridData);
		if( Resources.marketTypes != null ){
			cmbMarket.removeAll(); 
			for( int i=0;i<Resources.marketTypes.size();i++)
				cmbMarket.add( (String) Resources.marketTypes.get(i)); 
			// Tries to preselect the regular market name; if reading that name throws, the first
			// market is selected instead.
			try	{
				cmbMarket.setText(MarketData.marketNames[MarketData.REGULAR]);
			}catch(Exception e1){
				cmbMarket.select(0);
			}
		}
		lbl = new Label( composite,  SWT.NULL );
		lbl.setText("Symbol");
		txtSymbol = new Text( composite, SWT.BORDER );
		txtSymbol.setLayoutData(cmbGridData);
		txtSymbol.addVerifyListener( new CapitalTextListener());
		// No lookup runs until the user first changes something, so the preselected values alone
		// never complete the page.
		txtSymbol.addModifyListener( new ModifyListener(){
			public void modifyText(ModifyEvent e) {
				createSecurity();				
			}			
		});
		cmbMarket.addSelectionListener( new SelectionListener(){

			@Override
			public void widgetSelected(SelectionEvent e) {
				createSecurity();					
			}
			// Default selection is ignored; only a normal selection triggers a lookup.
			public void widgetDefaultSelected(SelectionEvent e) {
			}			
		});
		cmbExchange.addSelectionListener( new SelectionListener(){

			@Override
			public void widgetSelected(SelectionEvent e) {
				createSecurity();					
			}
			public void widgetDefaultSelected(SelectionEvent e) {
			}			
		});
	}
	
	/**
	 * All three values are read as shown, even when empty, and the result replaces the previous
	 * one, so a failed lookup clears an earlier match and makes the page incomplete again.
	 */
	protected void createSecurity(){
		String exchange = cmbExchange.getText();
		String market = cmbMarket.getText();
		String symbol = txtSymbol.getText();
		security = CorePlugin.getRepository().getSecurity(exchange, market, symbol);
		if(security!= null)
			setPageComplete(true);
		else
			setPageComplete(false);
	}
	public Security getSecurity(){
		return security ;
	}
}
