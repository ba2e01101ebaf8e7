/*
 * Data row of WatchlistMenuResponse.getrows(): one node of the watchlist tree.
 */
package pk.com.obbemex.messages;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * id, name, parentID and ticker come from the constructor. parentID has no setter, so a node's
 * parent link is fixed once built.
 */
public class WatchlistData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String parentID;
	private boolean ticker;
	private String symbolList;
	/**
	 * Starts as an empty list, so hasChild and addSubWatch never meet null on a node made with
	 * new. After deserialization it holds whatever list the sender had.
	 */
	public List<WatchlistData> subWatches = new ArrayList<WatchlistData>();

	public WatchlistData(String id, String name, String parentID, boolean ticker) {
		this.id = id;
		this.name = name;
		this.parentID = parentID;
		this.ticker = ticker;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentID() {
		return parentID;
	}

	public boolean isTicker() {
		return ticker;
	}

	public void setTicker(boolean ticker) {
		this.ticker = ticker;
	}

	/** The watchlist's symbols (handed to Watchlist.setSymbols); null for a folder node. */
	public String getSymbolList() {
		return symbolList;
	}

	public void setSymbolList(String symbolList) {
		this.symbolList = symbolList;
	}

	/**
	 * Returns the live list rather than a copy, so adding to it directly is the same as calling
	 * addSubWatch.
	 */
	public List<WatchlistData> getSubWatches() {
		return subWatches;
	}

	/**
	 * Appends without checking for duplicates, so a node added twice appears twice among the
	 * children.
	 */
	public void addSubWatch(WatchlistData watch) {
		subWatches.add(watch);
	}

	/**
	 * true as soon as at least one child has been added, whether through addSubWatch or through
	 * the public list.
	 */
	public boolean hasChild() {
		return !subWatches.isEmpty();
	}
}
