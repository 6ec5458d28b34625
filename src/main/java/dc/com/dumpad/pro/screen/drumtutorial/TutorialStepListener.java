/*
 * Replays a lesson during playback. Each tick sets the progress bar to the timer's reported time
 * and converts that time to a step number. For every numeric pad key with a step starting at that
 * number, it clicks the pad's visible grid cell and flashes its hint for 200 ms. At the end it
 * resets the bar and clears the activity's timer reference.
 */
package dc.com.dumpad.pro.screen.drumtutorial;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import dc.com.dumpad.pro.R;
import dc.com.dumpad.pro.model.Lesson;
import dc.com.dumpad.pro.timer.CNTimer;

import java.util.Iterator;
import java.util.List;

class TutorialStepListener implements CNTimer.TimerListener {

    private final DrumTutorialActivity activity;
    /**
     * Seconds per sequencer step, the activity's 15 / tempo.
     */
    private final float time4Step;

    TutorialStepListener(DrumTutorialActivity activity, float time4Step) {
        this.activity = activity;
        this.time4Step = time4Step;
    }

    @Override
    public void onTimerStart(CNTimer timer, long timeInMillis) {
        activity.progressBar.setProgress((int) timeInMillis);
    }

    @Override
    public void onTimerCountDown(CNTimer timer, long timeInMillis) {
        activity.progressBar.setProgress((int) timeInMillis);
        // Converts milliseconds to a step index; at 0.125 s per step, 500 ms gives 500 / 0.125 /
        // 1000 = 4.
        int position = Math.round(timeInMillis / time4Step / 1000);
        Iterator<String> iterator = activity.lesson.pads.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            List<Lesson.Step> steps = activity.lesson.pads.get(key);
            for (Lesson.Step step : steps) {
                if (step.start == position) {
                    if (key.matches("[0-9]+")) {
                        // Pads of the other bank give positions outside 0–11, for which no holder
                        // is found, so they are skipped; performClick goes through the adapter's
                        // click listener and so plays the sound.
                        RecyclerView.ViewHolder holder = activity.recyclerView.findViewHolderForAdapterPosition(Integer.parseInt(key) - DrumTutorialActivity.getPadOffset());
                        if(holder != null){
                            holder.itemView.performClick();
                            holder.itemView.setPressed(true);
                            holder.itemView.findViewById(R.id.ivHint).setVisibility(View.VISIBLE);
                            int delay = 200;
                            new android.os.Handler().postDelayed(() -> {
                                holder.itemView.setPressed(false);
                                holder.itemView.findViewById(R.id.ivHint).setVisibility(View.GONE);
                            }, delay);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onTimerEnd(CNTimer timer, long timeInMillis) {
        activity.progressBar.setProgress(0);
        // Clearing the reference lets the next play tap start a new timer instead of stopping one.
        activity.playbackTimer = null;
    }
}
