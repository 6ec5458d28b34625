package dc.com.dumpad.pro.layout;

import android.content.Context;
import android.view.View;

/**
 * One pad of a {@link PadLayout}.
 */
public class PadButton extends View {

    /**
     * This is only the code constructor. Inflating from XML needs the (Context, AttributeSet)
     * constructor.
     */
    public PadButton(Context context) {
        super(context);
    }
}
