package app.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import b.m.d.e_2;
import b.m.d.o;

import java.util.ArrayList;
import java.util.Arrays;

public class PermissionHelper2 {

    public static ArrayList<PermissionRequest> pendingRequests = new ArrayList<>();

    /**
     * A null callback makes the call do nothing; if every permission is already held, onGranted
     * runs at once and no request is made.
     */
    public static void requestPermissions(Fragment fragment, String[] permissions, PermissionCallback2 callback) {
        if (null == callback) {
            return;
        }

        Context context = fragment.k();

        if (hasPermissions(context, permissions)) {
            callback.onGranted();
            return;
        }

        PermissionRequest permissionRequest = new PermissionRequest(new ArrayList<>(Arrays.asList(permissions)), callback);

        // Queued before asking so the result handler can match it by request code.
        pendingRequests.add(permissionRequest);

        int requestCode = permissionRequest.requestCode;
        o fragmentManager = fragment.t_2;
        if (fragmentManager == null) {
            throw new IllegalStateException("Fragment " + fragment + " not attached to Activity");
        }

        final e_2 activity = ((e_2.a_2)fragmentManager).this$0;
        // A random code is never -1, so the else branch is the one that runs.
        if (requestCode == -1) {
            b.i.e.a_2.m(activity, permissions, requestCode);
        } else {
            e_2.n(requestCode);

            try {
                ((e_2)activity).k = true;
                // Packs the fragment's index plus one into the upper 16 bits and the low 16 bits
                // of the code below, e.g. index 0 and code 5 give 65541.
                b.i.e.a_2.m(activity, permissions, ((activity.m(fragment) + 1) << 16) + (requestCode & '\uffff'));
            } finally {
                // Reset in finally so the flag never stays set if the request throws.
                activity.k = false;
            }
        }
    }

    /**
     * Matches by request code only; unknown codes are ignored.
     */
    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        PermissionRequest permissionRequest = new PermissionRequest(requestCode);

        if (!pendingRequests.contains(permissionRequest)) {
            return;
        }

        PermissionRequest pendingRequest = pendingRequests.get(pendingRequests.indexOf(permissionRequest));

        boolean allGranted = true;
        // An empty result array counts as all granted.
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

        // Removed after the callback so a repeated result for the same code is ignored.
        pendingRequests.remove(permissionRequest);
    }

    /**
     * An empty array returns true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            int permissionResult = b.i.f.a_2.a(context, permission);
            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }
}
