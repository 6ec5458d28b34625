/*
 * Stand-in for Toro's CacheManager (Toro is not served here): maps a row's order to a key and back,
 * so the Container keeps a playback position with the item rather than with the position.
 */
package im.ene.toro;

public interface CacheManager {

    Object getKeyForOrder(int order);

    Integer getOrderForKey(Object key);
}
