package dc.com.dumpad.pro;

/**
 * The app: holds its instance for the code that needs a context.
 */
public class Application extends android.app.Application {
    public static Application instance;
    public static java.util.ArrayList<app.model.VideoItem> recordings;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
