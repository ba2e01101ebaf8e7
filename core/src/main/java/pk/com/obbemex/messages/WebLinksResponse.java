/*
 * Reply to WebLinksRequest: web and FAQ link menus, each entry "Top;Sub@Label,url$Label,url|Label,url".
 */
package pk.com.obbemex.messages;

import java.io.Serializable;

public class WebLinksResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Each flag is independent of its array. A flag can be false while the array is non-null, so a
	 * reader checks the flag before using the links.
	 */
	private boolean useWebLinks;
	/**
	 * Entries are kept as whole unparsed strings. Splitting one into menu levels, labels and URLs
	 * is left to whoever reads the response.
	 */
	private String[] webLinks;
	private boolean useFaqLinks;
	private String[] faqLinks;

	/**
	 * Returns false unless setUseWebLinks(true) was called or the value arrived as true.
	 */
	public boolean getUseWebLinks() {
		return useWebLinks;
	}

	public void setUseWebLinks(boolean useWebLinks) {
		this.useWebLinks = useWebLinks;
	}

	public String[] getWebLinks() {
		return webLinks;
	}

	public void setWebLinks(String[] webLinks) {
		this.webLinks = webLinks;
	}

	public boolean getUseFaqLinks() {
		return useFaqLinks;
	}

	public void setUseFaqLinks(boolean useFaqLinks) {
		this.useFaqLinks = useFaqLinks;
	}

	public String[] getFaqLinks() {
		return faqLinks;
	}

	public void setFaqLinks(String[] faqLinks) {
		this.faqLinks = faqLinks;
	}
}
