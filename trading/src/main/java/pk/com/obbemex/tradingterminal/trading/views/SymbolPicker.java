/*
 * The Exchange, Market and Symbol fields with which Level2View and QuoteRequestView pick their
 * security by hand: every change of the three fields looks the security up in the repository, and
 * a match is handed to picked(). The fields wrap in a narrow view.
 */
package pk.com.obbemex.tradingterminal.trading.views;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import pk.com.obbemex.messages.MarketData;
import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.core.Resources;
import pk.com.obbemex.tradingterminal.core.db.Security;
import pk.com.obbemex.tradingterminal.core.util.CapitalTextListener;

abstract class SymbolPicker {
	Combo cmbExchange;
	Combo cmbMarket;
	Text txtSymbol;

	SymbolPicker(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		RowLayout rowLayout = new RowLayout();
		rowLayout.center = true;
		composite.setLayout(rowLayout);

		new Label(composite, SWT.NONE).setText("Exchange");
		cmbExchange = new Combo(composite, SWT.READ_ONLY);
		cmbExchange.setLayoutData(new RowData(90, SWT.DEFAULT));
		new Label(composite, SWT.NONE).setText("Market");
		cmbMarket = new Combo(composite, SWT.READ_ONLY);
		cmbMarket.setLayoutData(new RowData(90, SWT.DEFAULT));
		new Label(composite, SWT.NONE).setText("Symbol");
		txtSymbol = new Text(composite, SWT.BORDER);
		txtSymbol.setLayoutData(new RowData(90, SWT.DEFAULT));
		txtSymbol.addVerifyListener(new CapitalTextListener());
		fillCombos();

		txtSymbol.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				find();
			}
		});
		SelectionAdapter selectionListener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				find();
			}
		};
		cmbExchange.addSelectionListener(selectionListener);
		cmbMarket.addSelectionListener(selectionListener);
	}

	/** A security of the repository matches the fields. */
	abstract void picked(Security security);

	/** Fills the exchange and market lists, which arrive after login; the regular market is preselected. */
	void fillCombos() {
		if (Resources.exchangeNames != null && cmbExchange.getItemCount() == 0) {
			for (int i = 0; i < Resources.exchangeNames.size(); i++)
				cmbExchange.add(Resources.exchangeNames.get(i));
			cmbExchange.select(0);
		}
		if (Resources.marketTypes != null && cmbMarket.getItemCount() == 0) {
			for (int i = 0; i < Resources.marketTypes.size(); i++)
				cmbMarket.add(Resources.marketTypes.get(i).toString());
			cmbMarket.setText(MarketData.marketNames[MarketData.REGULAR]);
		}
	}

	/** Shows a security the view was given in the fields. */
	void show(Security security) {
		cmbExchange.setText(security.getExchange());
		cmbMarket.setText(security.getMarket());
		if (!security.getSymbol().equals(txtSymbol.getText()))
			txtSymbol.setText(security.getSymbol());
	}

	private void find() {
		Security found = CorePlugin.getRepository().getSecurity(cmbExchange.getText(), cmbMarket.getText(), txtSymbol.getText());
		if (found != null)
			picked(found);
	}
}
