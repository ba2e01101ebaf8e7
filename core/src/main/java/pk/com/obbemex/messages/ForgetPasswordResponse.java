/*
 * Reply to a forgotten-password request; the client keeps it in Resources.respForgotPasswordResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class ForgetPasswordResponse implements Serializable {
	private static final long serialVersionUID = 1L;
}
