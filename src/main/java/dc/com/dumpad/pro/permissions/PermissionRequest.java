package dc.com.dumpad.pro.permissions;

import java.util.ArrayList;
import java.util.Random;

/**
 * A pending permission request: its random request code and the callback that its result goes to.
 * Equality and hash use only the request code, so a code-only instance finds the pending one.
 */
public class PermissionRequest {
    /**
     * Shared by all requests and created by the first one.
     */
    private static Random random;

    private int requestCode;
    private PermissionCallback permissionCallback;

    public PermissionRequest(ArrayList<String> permissions, PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
        if (random == null) {
            random = new Random();
        }
        // 0 to 32767, so the code fits in the 16 bits that a request code may use
        requestCode = random.nextInt(Short.MAX_VALUE + 1);
    }

    /**
     * Lookup key only: it has no callback.
     */
    public PermissionRequest(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public PermissionCallback getPermissionCallback() {
        return permissionCallback;
    }

    @Override
    public boolean equals(Object obj) {
        // The callback is ignored, so a key from the result's request code matches the pending
        // request.
        return obj instanceof PermissionRequest && ((PermissionRequest) obj).requestCode == requestCode;
    }

    @Override
    public int hashCode() {
        return requestCode;
    }
}
