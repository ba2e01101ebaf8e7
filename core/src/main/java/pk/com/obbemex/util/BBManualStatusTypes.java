/*
 * The dealer's decisions on a Bloomberg order in the manual order confirmation view.
 */
package pk.com.obbemex.util;

public enum BBManualStatusTypes {
	NEW_ACCEPT, NEW_REJECT, MODIFY_ACCEPT, MODIFY_REJECT, CANCEL_ACCEPT, CANCEL_REJECT, PARTIAL_FILL_ACK, FILL_ACK
}
