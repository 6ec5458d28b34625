/*
 * Checks that PermissionHelper passes a permission result only to the callback of the request with
 * the matching code, and only once. ask() requests RECORD_AUDIO from an activity and reads back
 * the request code that Robolectric recorded. Results are then passed straight to
 * PermissionHelper.onRequestPermissionsResult with null permission names.
 */
package dc.com.dumpad.pro.permissions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    static class Counter implements PermissionCallback {
        int granted, refused;

        @Override
        public void permissionGranted() {
            granted++;
        }

        @Override
        public void permissionRefused() {
            refused++;
        }
    }

    private static int ask(Activity activity, Counter counter) {
        PermissionHelper.askForPermission(activity, Manifest.permission.RECORD_AUDIO, counter);
        return shadowOf(activity).getLastRequestedPermission().requestCode;
    }

    @Test
    public void resultGoesToItsRequestsCallbackOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        int[] denied = {PackageManager.PERMISSION_DENIED};

        Counter first = new Counter();
        int code = ask(activity, first);
        // A code one away from the request's code reaches no callback.
        PermissionHelper.onRequestPermissionsResult(code + 1, null, granted);
        assertEquals(0, first.granted + first.refused);
        PermissionHelper.onRequestPermissionsResult(code, null, granted);
        // Delivering the same result a second time calls nothing further, so granted stays at 1.
        PermissionHelper.onRequestPermissionsResult(code, null, granted);
        assertEquals(1, first.granted);

        Counter second = new Counter();
        // A new request gets its own code, and a denied result calls only permissionRefused.
        PermissionHelper.onRequestPermissionsResult(ask(activity, second), null, denied);
        assertEquals(1, second.refused);
        assertEquals(0, second.granted);
    }
}
