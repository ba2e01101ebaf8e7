/*
 * The broker products this terminal can be built as. Resources.PRODUCT_NAME holds the one in use;
 * code that differs between products compares it with these constants.
 */
package pk.com.obbemex.tradingterminal.core.util;

public enum ProductNames {
	ABBASI, ASKARI, BIPL_DIRECT, FOUNDATION, IBROKER, IMTRADE, LUMS, OMNI, ZAFFAR
}
