/*
 * Request for the Bloomberg order behind a FIX log entry; answered by BBOriginalOrderResponse.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class BBOriginalOrderRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String exchSeqId;
	private String extExchSeq;

	public BBOriginalOrderRequest() {
	}

	public String getExchSeqId() {
		return exchSeqId;
	}

	public void setExchSeqId(String exchSeqId) {
		this.exchSeqId = exchSeqId;
	}

	public String getExtExchSeq() {
		return extExchSeq;
	}

	public void setExtExchSeq(String extExchSeq) {
		this.extExchSeq = extExchSeq;
	}
}
