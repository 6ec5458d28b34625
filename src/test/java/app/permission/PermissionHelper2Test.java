/*
 * Checks that a fragment's storage permission request goes through PermissionHelper2 to the
 * platform, and that each answer reaches the PermissionCallback2 passed with it. A loop asks
 * twice, each time from a fresh UnzipFragment in a fresh activity. It feeds the recorded request
 * back through the activity, first with a denied result and then with a granted one. A final
 * request is made after the permissions are granted to the activity. The static answers list
 * collects every Recorder's calls in order, so it is cleared first.
 */
package app.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import app.ui.unzip.UnzipFragment;
import dc.com.dumpad.pro.Application;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelper2Test {
    /**
     * Static and shared by every Recorder, so the list's order is the order in which callbacks
     * fired across all three requests.
     */
    static final List<String> answers = new ArrayList<>();

    /**
     * Writes one word per callback into answers, so the test can compare the whole sequence at the
     * end.
     */
    static class Recorder implements PermissionCallback2 {
        @Override
        public void onGranted() {
            answers.add("granted");
        }

        @Override
        public void onDenied() {
            answers.add("denied");
        }
    }

    @Test
    public void aFragmentsRequestIsAskedAndItsAnswerReachesTheCallback() {
        answers.clear();
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // Declared outside the loop so the last fragment created can make the third request.
        Fragment fragment = null;

        for (int[] results : new int[][]{denied, granted}) {
            // One activity per prompt: while a prompt is open, the platform answers the next at once, empty.
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // UnzipFragment hands its permission results to PermissionHelper2.
            fragment = new UnzipFragment();
            activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
            PermissionHelper2.requestPermissions(fragment, Application.STORAGE_PERMISSIONS, new Recorder());
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            // The prompt must name exactly the storage permissions, in the same order.
            assertEquals(List.of(Application.STORAGE_PERMISSIONS), List.of(request.requestedPermissions));
            // Delivers the result through the activity as the platform would, so it passes to the
            // fragment and then to PermissionHelper2: denied on the first pass, granted on the
            // second.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        // Once held, the permissions are granted at once with no request.
        shadowOf(fragment.requireActivity()).grantPermissions(Application.STORAGE_PERMISSIONS);
        PermissionHelper2.requestPermissions(fragment, Application.STORAGE_PERMISSIONS, new Recorder());

        // The two prompted answers, then the immediate grant.
        assertEquals(List.of("denied", "granted", "granted"), answers);
        // After all three answers, PermissionHelper2 is expected to hold no pending request.
        assertEquals(0, PermissionHelper2.pendingRequests.size());
    }
}
