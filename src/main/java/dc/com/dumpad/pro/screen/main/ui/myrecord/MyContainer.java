package dc.com.dumpad.pro.screen.main.ui.myrecord;

import android.content.Context;
import android.util.AttributeSet;

import im.ene.toro.widget.Container;

/**
 * The Record tab's list of recordings, which plays its rows.
 */
public class MyContainer extends Container {

    /**
     * This two-argument constructor is the one used when the layout inflates the view.
     */
    public MyContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
