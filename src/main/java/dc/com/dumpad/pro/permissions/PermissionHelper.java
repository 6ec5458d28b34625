/*
 * Checks runtime permissions and requests the missing ones for an Activity or Fragment, then
 * routes each request's outcome to its PermissionCallback. When everything is already granted, the
 * callback fires at once. Otherwise the request is queued with its own request code and sent to
 * the system. The host must later forward the system result to onRequestPermissionsResult, which
 * finds the queued request by code, calls granted or refused, and removes it.
 */
package dc.com.dumpad.pro.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;

public class PermissionHelper {
    /**
     * Static, so pending requests from every Activity and Fragment share one list until their
     * results arrive.
     */
    private static ArrayList<PermissionRequest> permissionRequests = new ArrayList<>();

    /**
     * An empty grantResults array, as a cancelled request gives, returns false.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return grantResults.length > 0;
    }

    public static boolean hasPermission(Context context, String permission) {
        return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * An empty array returns true, since no permission fails the check.
     */
    public static boolean hasPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Wraps the single permission in an array and uses the array form, with the same callback
     * handling.
     */
    public static void askForPermission(Activity activity, String permission, PermissionCallback permissionCallback) {
        askForPermission(activity, new String[]{permission}, permissionCallback);
    }

    public static void askForPermission(Fragment fragment, String[] permissions, PermissionCallback permissionCallback) {
        // With no callback nothing is checked or requested, because there would be nothing to
        // notify.
        if (permissionCallback == null) {
            return;
        }
        if (hasPermission(fragment.getActivity(), permissions)) {
            permissionCallback.permissionGranted();
        } else {
            PermissionRequest permissionRequest = new PermissionRequest(new ArrayList<>(Arrays.asList(permissions)), permissionCallback);
            permissionRequests.add(permissionRequest);
            // The callback only fires once the host passes the result to
            // onRequestPermissionsResult; otherwise the request stays queued.
            fragment.requestPermissions(permissions, permissionRequest.getRequestCode());
        }
    }

    public static void askForPermission(Activity activity, String[] permissions, PermissionCallback permissionCallback) {
        if (permissionCallback == null) {
            return;
        }
        if (hasPermission(activity, permissions)) {
            permissionCallback.permissionGranted();
        } else {
            PermissionRequest permissionRequest = new PermissionRequest(new ArrayList<>(Arrays.asList(permissions)), permissionCallback);
            permissionRequests.add(permissionRequest);
            ActivityCompat.requestPermissions(activity, permissions, permissionRequest.getRequestCode());
        }
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permissionCode) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // This probe has only the code, so contains and indexOf match it against queued requests
        // by however PermissionRequest compares instances; unknown codes are ignored.
        PermissionRequest permissionRequest = new PermissionRequest(requestCode);
        if (permissionRequests.contains(permissionRequest)) {
            // The stored request replaces the probe because the stored one holds the callback.
            permissionRequest = permissionRequests.get(permissionRequests.indexOf(permissionRequest));
            if (verifyPermissions(grantResults)) {
                permissionRequest.getPermissionCallback().permissionGranted();
            } else {
                permissionRequest.getPermissionCallback().permissionRefused();
            }
            // Removing the request after notifying means a repeated result for the same code finds
            // nothing and is ignored.
            permissionRequests.remove(permissionRequest);
        }
    }

}
