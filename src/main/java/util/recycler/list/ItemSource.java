package util.recycler.list;

import im.ene.toro.CacheManager;

/**
 * A list whose items serve as the keys under which the player container keeps playback positions.
 */
public interface ItemSource extends CacheManager {

    Object getItem(int position);

    int getItemCount();

    @Override
    default Object getKeyForOrder(int order) {
        // An order is a list position, so its key is the item there.
        return getItem(order);
    }

    @Override
    default Integer getOrderForKey(Object key) {
        // A linear search by equals; every item must be non-null. A key no longer in the list
        // gives null.
        for (int i = 0; i < getItemCount(); i++) {
            if (getItem(i).equals(key)) {
                return i;
            }
        }
        return null;
    }
}
