/*
 * Stand-in for Toro's PlayerSelector (Toro is not served here): picks, among the rows that want to
 * play, the ones the Container plays.
 */
package im.ene.toro;

import im.ene.toro.widget.Container;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public interface PlayerSelector {

    /** The first row (lowest order) of those that want to play. */
    PlayerSelector DEFAULT = (container, items) -> items.isEmpty()
            ? Collections.<ToroPlayer>emptyList()
            : Collections.singletonList(items.get(0));

    /** None: every row stays paused. */
    PlayerSelector NONE = (container, items) -> Collections.<ToroPlayer>emptyList();

    /** items: the rows that want to play, sorted by player order. */
    Collection<ToroPlayer> select(Container container, List<ToroPlayer> items);
}
