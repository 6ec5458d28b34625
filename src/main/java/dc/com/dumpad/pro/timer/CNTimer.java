package dc.com.dumpad.pro.timer;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;

/**
 * Counts up to a total time on the activity's main thread, telling its listener the elapsed ms at
 * the start, at every step (the first at 0) and at the end.
 */
public class CNTimer {

    public TimerListener listener;

    private final Handler handler;
    private final long totalTime;
    private final int step;
    private long startTime;
    private int ticks;

    public CNTimer(Activity activity, long totalTime, int step) {
        // The main looper runs every tick, so the listener is always called on the main thread.
        this.handler = new Handler(activity.getMainLooper());
        this.totalTime = totalTime;
        this.step = step;
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - startTime;
            // The end is reported with totalTime, not the elapsed time, and nothing is posted
            // after it.
            if (elapsed >= totalTime) {
                if (listener != null) {
                    listener.onTimerEnd(CNTimer.this, totalTime);
                }
                return;
            }
            if (listener != null) {
                listener.onTimerCountDown(CNTimer.this, elapsed);
            }
            // Each step is timed from the start, so late ticks do not push the later ones back.
            ticks++;
            // Step 100 and total 250 tick at 0, 100 and 200, then end at 250; the cast keeps ticks
            // × step from overflowing int.
            handler.postAtTime(this, startTime + Math.min((long) ticks * step, totalTime));
        }
    };

    public void start() {
        startTime = SystemClock.uptimeMillis();
        // Resetting ticks times a restart's steps from the new start.
        ticks = 0;
        if (listener != null) {
            listener.onTimerStart(this, 0);
        }
        tick.run();
    }

    /**
     * Ends the run early; the listener hears nothing more.
     */
    public void stop() {
        // Removing the posted tick means onTimerEnd never fires for this run.
        handler.removeCallbacks(tick);
    }

    public interface TimerListener {
        void onTimerStart(CNTimer timer, long timeInMillis);

        void onTimerCountDown(CNTimer timer, long timeInMillis);

        void onTimerEnd(CNTimer timer, long timeInMillis);
    }
}
