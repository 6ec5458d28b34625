package dc.com.dumpad.pro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.song.list.SongListFragment;
import dc.com.dumpad.pro.screen.main.MainActivity;

/**
 * The start command's runner, the host's part (README, "Start"): it starts the content stand-in
 * and points the app's setting at it (KitHost, which also answers the permission prompts yes),
 * starts the launcher as a person would, waits for Home's kits, prints the texts on screen and
 * writes a screenshot to target/start-screen.png. Not a test: `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        KitHost host = new KitHost();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home is the activity's first fragment.
        SongListFragment home = (SongListFragment) activity.firstFragment;
        // Waits until Home's list is filled from the local server.
        KitHost.await(() -> home.adapter.getData().size() > 0);

        View screen = activity.getWindow().getDecorView();
        // 720 by 1280 pixels is the 360 by 640 dp screen of the qualifiers at xhdpi, where 1 dp is
        // 2 px.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        System.out.println("== " + activity.getTitle());
        printTexts(screen);

        Bitmap shot = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // A relative path, resolved from the working directory; the target directory must already
        // exist or the stream fails to open.
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file.getAbsolutePath());
        host.close();
    }

    /**
     * Prints the non-empty texts of visible views, depth first; a hidden group hides its children
     * too.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
