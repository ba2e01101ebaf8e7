/*
 * Converts amounts between currencies for the watchlist and portfolio views, which convert a
 * security's currency into the watchlist's or the parent currency. The servers send no exchange
 * rates, so an amount is only ever kept as it is: equal currencies need no conversion, and for
 * any other pair no rate is known.
 */
package pk.com.obbemex.tradingterminal.core;

import java.util.ArrayList;
import java.util.Currency;
import java.util.Iterator;
import java.util.List;

public class CurrencyConverter {
	private static CurrencyConverter instance = new CurrencyConverter();

	private CurrencyConverter() {
	}

	public static CurrencyConverter getInstance() {
		return instance;
	}

	/**
	 * Returns the amount in the currency "to". With no rate known for a pair (or the same
	 * currency on both sides), the amount is returned unchanged.
	 */
	public double convert(double amount, Currency from, Currency to) {
		return amount;
	}

	/**
	 * The ISO codes of every currency the JVM knows, as Strings, in a new list the caller may sort.
	 */
	public List getCurrencies() {
		List codes = new ArrayList();
		for (Iterator it = Currency.getAvailableCurrencies().iterator(); it.hasNext();)
			codes.add(((Currency) it.next()).getCurrencyCode());
		return codes;
	}
}
