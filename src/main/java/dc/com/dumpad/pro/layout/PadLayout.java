/*
 * LinearLayout that measures itself as the largest 3:4 width-to-height box fitting inside the size
 * it is offered. It also holds a list of PadButton and a Listener that callers set and read; in
 * this code they are only stored and returned. Touch handling is left to LinearLayout.
 */
package dc.com.dumpad.pro.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Best fit a pad layout for devices.
 */
public class PadLayout extends LinearLayout {
    private List<PadButton> padButtons;
    private Listener listener;

    public List<PadButton> getPadButtons() {
        return padButtons;
    }

    public void setPadButtons(List<PadButton> padButtons) {
        this.padButtons = padButtons;
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public PadLayout(Context context) {
        super(context);
    }

    public PadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PadLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // With 900x1600 offered, 1200 > 900, so height becomes 1200 and the box is 900x1200; with
        // 1200x1200 offered, width becomes 900.
        if (heightSize / 4f * 3 > widthSize) {
            heightSize = (int) (widthSize / 3f * 4);
        } else {
            widthSize = (int) (heightSize / 4f * 3);
        }

        // Both new specs take the height spec's mode; the width spec's mode is not passed on.
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, heightMode),
                MeasureSpec.makeMeasureSpec(heightSize, heightMode));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Takes no touch from its pad buttons, so each one receives its own touch events.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Callback taking a pad number and an action code.
     */
    public interface Listener {
        void onPadAction(int pad, int action);
    }
}
