/*
 * The sell side of a security's level-2 book.
 */
package pk.com.obbemex.tradingterminal.core.db;

public class Level2Ask extends Level2Queue {
}
