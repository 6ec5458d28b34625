/*
 * Runtime-permission requests from a Fragment, matched to their answers through a static list of
 * pending requests. requestPermissions either answers at once when everything is already granted,
 * or saves the callback under a random request code and asks the system. The fragment's own result
 * handler must then pass the code and results to onRequestPermissionsResult. That method finds the
 * saved request by code, reports the outcome and removes the request.
 */
package app.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;

public class PermissionHelper2 {

    /**
     * Shared by every caller; an entry stays here until a result with its request code arrives.
     */
    public static ArrayList<PermissionRequest> pendingRequests = new ArrayList<>();

    /**
     * A null callback makes the call do nothing, not even ask for the permissions.
     */
    public static void requestPermissions(Fragment fragment, String[] permissions, PermissionCallback2 callback) {
        if (null == callback) {
            return;
        }

        Context context = fragment.getContext();

        // When everything is already granted, the callback runs synchronously and nothing is
        // queued.
        if (hasPermissions(context, permissions)) {
            callback.onGranted();
            return;
        }

        PermissionRequest permissionRequest = new PermissionRequest(new ArrayList<>(Arrays.asList(permissions)), callback);

        pendingRequests.add(permissionRequest);

        int requestCode = permissionRequest.requestCode;
        fragment.requestPermissions(permissions, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // Probe object that holds only the code; PermissionRequest.equals compares codes alone, so
        // contains and indexOf find the saved request.
        PermissionRequest permissionRequest = new PermissionRequest(requestCode);

        // Codes not issued here, such as other requests from the fragment, are ignored.
        if (!pendingRequests.contains(permissionRequest)) {
            return;
        }

        PermissionRequest pendingRequest = pendingRequests.get(pendingRequests.indexOf(permissionRequest));

        boolean allGranted = grantResults.length > 0;
        // An empty result array, as a cancelled request gives, counts as denied.
        for (int resultCode : grantResults) {
            if (resultCode != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }

        if (allGranted) {
            pendingRequest.callback.onGranted();
        } else {
            pendingRequest.callback.onDenied();
        }

        // Removed after the callback runs, so a second result with the same code is ignored.
        pendingRequests.remove(permissionRequest);
    }

    /**
     * Returns true for an empty array, since no check can fail.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            int permissionResult = ContextCompat.checkSelfPermission(context, permission);
            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }
}
