/*
 * One side of a security's level-2 book: entries in arrival order, each with its price, volume
 * and, for market-by-price books, its number of orders (0 for market-by-order books).
 */
package pk.com.obbemex.tradingterminal.core.db;

import java.util.ArrayList;
import java.util.List;

public abstract class Level2Queue {
	private List<Level> levels = new ArrayList<Level>();

	/** Adds a market-by-order entry. */
	public void add(double price, long volume) {
		add(price, volume, 0);
	}

	/** Adds a market-by-price level. */
	public void add(double price, long volume, long orders) {
		levels.add(new Level(price, volume, orders));
	}

	public int size() {
		return levels.size();
	}

	public double getPrice(int index) {
		return levels.get(index).price;
	}

	public long getVolume(int index) {
		return levels.get(index).volume;
	}

	public long getOrders(int index) {
		return levels.get(index).orders;
	}

	private static class Level {
		double price;
		long volume;
		long orders;

		Level(double price, long volume, long orders) {
			this.price = price;
			this.volume = volume;
			this.orders = orders;
		}
	}
}
