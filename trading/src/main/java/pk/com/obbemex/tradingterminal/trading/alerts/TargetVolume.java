/*
 * Alert that watches one size figure of a security (last-trade volume, bid size, ask size or total
 * turnover) and fires when it reaches or crosses a target. init reads the field, target and mode
 * from string parameters and snapshots the current figure as a baseline. apply rereads the figure
 * on each call and compares it with the target in the direction the baseline implies. The field,
 * target and mode are set only in init and are read by getDescription and apply.
 */
package pk.com.obbemex.tradingterminal.trading.alerts;

import java.text.NumberFormat;
import java.util.Map;

import pk.com.obbemex.tradingterminal.core.CorePlugin;
import pk.com.obbemex.tradingterminal.trading.AlertPlugin;

public class TargetVolume extends AlertPlugin {
	
	/**
	 * Codes for the field parameter; init parses that parameter as an int, and both init and apply
	 * switch on it.
	 */
	public static final int LAST = 0;
	public static final int BID = 1;
	public static final int ASK = 2;
	public static final int TURNOVER = 3;
	
	private int field = LAST;
	private long volume = 0;
	private boolean cross = false;
	/**
	 * Baseline reading that decides whether apply waits for a rise or a fall; 0 means none yet, so
	 * apply adopts its first reading.
	 */
	private long initialValue = 0;
	private NumberFormat volumeFormatter = CorePlugin.getNumberFormatter();
	
	public TargetVolume(){
		
	}
	
	@Override
	public void init(Map params){
		String value = (String)params.get("field");
		if(value != null){
			this.field = Integer.parseInt(value);
		}
		value = (String)params.get("volume");
		if(value != null){
			this.volume = Long.parseLong(value);
		}	
		value = (String)params.get("cross");
		if(value != null){
			// new Boolean gives true only for "true" in any letter case; any other text gives
			// false.
			this.cross = new Boolean(value);
		}
		if(getSecurity().getQuote() != null){
			switch(field){
			case LAST:
				initialValue = getSecurity().getQuote().getVolume();
				break;
			case BID:
				initialValue = getSecurity().getQuote().getBidSize();
				break;
			case ASK:
				initialValue = getSecurity().getQuote().getAskSize();
				break;
			case TURNOVER:
				initialValue = getSecurity().getTotalTurnover();
				break;
			}
		}
	}
	
	@Override
	public String getDescription(){
		String s = "Last";
		if(field == BID){
			s="Bid";
		}
		else if(field == ASK){
			s="Ask";
		}
		else if(field ==TURNOVER){
			s="Turnover";
		}
		s+=" volume ";
		s+=(cross?"crosses":"reaches");
		return s +=" "+volumeFormatter.format(volume);
	}
	
	@Override
	public boolean apply(){
		long value = 0;
		if(getSecurity().getQuote() == null){
			return false;
		}

		switch(field){
		case LAST:
			value = getSecurity().getQuote().getVolume();
			break;
		case BID:
			value = getSecurity().getQuote().getBidSize();
			break;
		case ASK:
			value = getSecurity().getQuote().getAskSize();
			break;
		case TURNOVER:
			value = getSecurity().getTotalTurnover();
			break;
		}
		if(initialValue == 0){
			initialValue = value;
		}
		// A target at or above the baseline means waiting for a rise, otherwise a fall: with
		// baseline 1,000 and target 5,000, crosses fires above 5,000, but with baseline 8,000 it
		// fires below 5,000.
		boolean result = volume >= initialValue?value > volume:value < volume;
		if(!cross){
			// In "reaches" mode a reading equal to the target, or one that jumps past it, fires.
			result = volume >= initialValue?value >= volume:value <= volume;
		}	
		// An event is fired on every call whose test passes, and the message names the mode.
		if(result){
			if(!cross){
				fireEvent("Target volume "+volumeFormatter.format(volume)+" reached");
			}	
			else if(this.cross){
				fireEvent("Target volume "+volumeFormatter.format(volume)+" crossed");
			}	
		}
		return result;
	}
}
