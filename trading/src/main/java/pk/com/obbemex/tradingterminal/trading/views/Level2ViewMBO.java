/*
 * The market-by-order level-2 view (view id ...trading.level2viewMBO), whatever its secondary id,
 * with "Compact Price Levels": when on, consecutive orders at the same price are shown as one row
 * with their volume added up.
 */
package pk.com.obbemex.tradingterminal.trading.views;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.IMenuManager;

import pk.com.obbemex.tradingterminal.core.db.Level2Queue;
import pk.com.obbemex.tradingterminal.trading.actions.TogglePriceGroupingAction;

public class Level2ViewMBO extends Level2View {
	boolean groupPrices = false;

	protected boolean isMBO() {
		return true;
	}

	protected void contributeToActionBars(IMenuManager manager) {
		super.contributeToActionBars(manager);
		manager.add(new TogglePriceGroupingAction(this));
	}

	public boolean getGroupPrices() {
		return groupPrices;
	}

	public void setGroupPrices(boolean groupPrices) {
		this.groupPrices = groupPrices;
		refreshBook();
	}

	protected List<Level> getRows(Level2Queue queue) {
		List<Level> rows = super.getRows(queue);
		if (!groupPrices)
			return rows;
		List<Level> grouped = new ArrayList<Level>();
		Level last = null;
		for (int i = 0; i < rows.size(); i++) {
			Level row = rows.get(i);
			if (last != null && last.price == row.price) {
				last.volume += row.volume;
			} else {
				last = new Level(row.price, row.volume, 0);
				grouped.add(last);
			}
		}
		return grouped;
	}
}
