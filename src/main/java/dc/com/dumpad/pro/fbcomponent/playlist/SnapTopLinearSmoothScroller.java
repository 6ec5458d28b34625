/*
 * Smooth scroller that aligns the target item with the start edge and spends five times the
 * default time on each pixel.
 */
package dc.com.dumpad.pro.fbcomponent.playlist;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class SnapTopLinearSmoothScroller extends LinearSmoothScroller {

    public SnapTopLinearSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // The value is milliseconds per pixel, so multiplying it by five makes the scroll five
        // times slower.
        return super.calculateSpeedPerPixel(displayMetrics) * 5;
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }
}
