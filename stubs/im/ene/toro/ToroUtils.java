/*
 * Stand-in for Toro's ToroUtils (Toro is not served here): how much of a row's player view shows
 * on screen.
 */
package im.ene.toro;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

public final class ToroUtils {

    private ToroUtils() {
    }

    /**
     * The share of the player view's area that is visible on screen, from 0 to 1; 0 when the row
     * has no parent or no size.
     */
    public static float visibleAreaOffset(ToroPlayer player, ViewParent parent) {
        View view = player.getPlayerView();
        if (parent == null || view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return 0f;
        }
        Rect visible = new Rect();
        if (!view.getGlobalVisibleRect(visible)) {
            return 0f;
        }
        return (visible.width() * (float) visible.height()) / (view.getWidth() * (float) view.getHeight());
    }
}
