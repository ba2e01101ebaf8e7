/*
 * Builds a wizard page for a watchlist's name and currency: a name field, a read-only currency
 * dropdown, and a checkbox that switches the dropdown on or off. Every edit of the name is checked
 * case-insensitively against all system and custom watchlists, which sets the error message and
 * page completeness. Starting values come from the watchlist given to the constructor, or defaults
 * when it is null. The getters and setters work directly on the widgets, so call them only after
 * createControl has run.
 */
package pk.com.obbemex.tradingterminal.trading.wizards;

import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.CurrencyConverter;
import pk.com.obbemex.tradingterminal.core.db.Watchlist;

public class GeneralPage extends CommonPreferencePage {
	private Watchlist watchlist;
	
	private Text text;
	private Combo currency;
	private Button btnUseDefaultCurrency;
	
	public GeneralPage() {
		this(null);
	}
	
	public GeneralPage(Watchlist watchlist) {
		setTitle("General");
		setDescription("Set the name of the watchlist");
		this.watchlist = watchlist;
	}
	
	@Override
	public void createControl(Composite parent) {
		Composite content = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout(3, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		content.setLayout(gridLayout);
		content.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		setControl(content);
		
		/* name */
		Label label = new Label(content, SWT.NONE);
		label.setText("Name");
		label.setLayoutData(new GridData(125, -1));
		
		text = new Text(content, SWT.BORDER);
		text.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false, 2, 1));
		// The field is still empty here, so a watchlist of type 0 starts incomplete; any other
		// type locks the name and is complete at once.
		if (this.watchlist != null) {
			if (this.watchlist.getWatchlistType() == 0) {
				text.setEnabled(true);
				setPageComplete(text.getText().length() != 0);
			} else {
				text.setEnabled(false);
				setPageComplete(true);
			}
		} else {
			setPageComplete(false);
		}
		text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Both lists are fetched from the repository again on each keystroke.
				List<Watchlist> systemWatchlist = CorePlugin.getRepository().allSystemWatchlists();
				List<Watchlist> customWatchlist = CorePlugin.getRepository().allWatchlists();
				boolean duplicate = false;
				for (int i = 0; i < systemWatchlist.size(); i++) {
					if (systemWatchlist.get(i).getDescription().equalsIgnoreCase(text.getText())) {
						duplicate = true;
						break;
					}
				}
				for (int j = 0; j < customWatchlist.size(); j++) {
					// Identity comparison skips the watchlist being edited, so keeping its own
					// name is not a duplicate; system watchlists get no such exemption.
					if (customWatchlist.get(j) == watchlist) {
						continue;
					}
					if (customWatchlist.get(j).getDescription().equalsIgnoreCase(text.getText())) {
						duplicate = true;
						break;
					}
				}
				if (duplicate) {
					setErrorMessage("Watchlist name already exists !");
				} else if (text.getText().length() == 0) {
					setErrorMessage("Set the name of the watchlist");
				} else {
					setErrorMessage(null);
				}
				
				// A disabled field never reports complete through this listener, even with a valid
				// name.
				setPageComplete(text.getText().length() != 0 && !duplicate && text.isEnabled());
			}
		});
		
		
		/* currency */
		label = new Label(content, SWT.NONE);
		label.setText("Currency");
		label.setLayoutData(new GridData(125, -1));
		
		currency = new Combo(content, SWT.DROP_DOWN | SWT.READ_ONLY);
		currency.setVisibleItemCount(10);
		
		// Currency codes are sorted as plain strings before filling the dropdown.
		List list = CurrencyConverter.getInstance().getCurrencies();
		Collections.sort(list, new Comparator(){
			@Override
			public int compare(Object first, Object second) {
				return ((String)first).compareTo((String)second);
			}
		});
		Iterator iter = list.iterator();
		while( iter.hasNext() ){
			currency.add((String)iter.next());
		}
	
		// A watchlist without a currency, or no watchlist at all, shows PKR.
		if( watchlist != null ){
			if( watchlist.getCurrency() != null ){
				currency.setText(watchlist.getCurrency().getCurrencyCode());
			} else {
				currency.setText("PKR");
			}
			
			currency.setEnabled(!watchlist.isUseDefaultCurrency());
		} else {
			currency.setText("PKR");
			currency.setEnabled(false);
		}
		
		// use default currency of security
		btnUseDefaultCurrency = new Button(content, SWT.CHECK);
		btnUseDefaultCurrency.setText("Use default currency of security");
		// With no watchlist the box starts checked, matching the dropdown disabled above.
		btnUseDefaultCurrency.setSelection(watchlist != null ? watchlist.isUseDefaultCurrency() : true);
		btnUseDefaultCurrency.addSelectionListener(new SelectionListener(){

			@Override
			public void widgetSelected(SelectionEvent e) {
				// The dropdown is enabled exactly when the box is unchecked.
				currency.setEnabled( !btnUseDefaultCurrency.getSelection() );
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				currency.setEnabled( !btnUseDefaultCurrency.getSelection() );
			}
		});
		
		text.setFocus();
	}

	@Override
	public void performFinish() {
		
	}
	
	public String getText() {
		return text.getText();
	}
	
	/**
	 * Text.setText fires the modify listener first; the call after it then marks the page complete
	 * whatever the listener decided.
	 */
	public void setText(String text) {
		this.text.setText(text);
		setPageComplete(true);
	}
	
	/**
	 * A null argument leaves the dropdown unchanged; the returned value is always null.
	 */
	public Currency setCurrency( Currency currency ){
		if( currency != null ){
			this.currency.setText(currency.getCurrencyCode());
		}
		
		return null;
	}

	public Currency getCurrency() {
		if( this.currency.getText().length() != 0 ){
			// Currency.getInstance throws IllegalArgumentException for text that is not a known
			// ISO 4217 code; empty text yields null instead.
			return Currency.getInstance(this.currency.getText());
		}
		
		return null;
	}

	public boolean isUseDefaultCurrency() {
		return btnUseDefaultCurrency.getSelection();
	}
	
	public void setUseDefaultCurrency( boolean flag ){
		btnUseDefaultCurrency.setSelection(flag);
	}
}
