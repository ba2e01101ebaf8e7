/*
 * The buy side of a security's level-2 book.
 */
package pk.com.obbemex.tradingterminal.core.db;

public class Level2Bid extends Level2Queue {
}
