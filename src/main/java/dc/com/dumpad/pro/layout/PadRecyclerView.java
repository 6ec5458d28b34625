/*
 * RecyclerView that, when it is wider than a 3:4 box at its offered height, pads left and right
 * equally so its content sits in a centred 3:4 column with an extra 2dp on each side.
 */
package dc.com.dumpad.pro.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Best fit a gridlayout for devices.
 */
public class PadRecyclerView extends RecyclerView {

    public PadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final float scaleFactor = getResources().getDisplayMetrics().density;

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        float expectedWidth = heightSize / 4f * 3;
        if (expectedWidth < widthSize) {
            // Height 1600 gives an expected width of 1200; with width 1440 and density 2, padding
            // is 120 + 4 = 124 on each side. When not wider, the padding stays as it was.
            int padding = Math.round((widthSize - expectedWidth) / 2 + 2 * scaleFactor);
            setPadding(padding, 0, padding, 0);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
