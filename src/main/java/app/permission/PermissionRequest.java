/*
 * Pending permission request that pairs a callback with a random request code; equality and
 * hashing use only that code, so a code-only instance can look up the saved request.
 */
package app.permission;

import java.util.ArrayList;
import java.util.Random;

public class PermissionRequest {

    /**
     * Created lazily on the first request and then shared by all requests.
     */
    public static Random random;

    public int requestCode;
    public PermissionCallback2 callback;

    public PermissionRequest(ArrayList<String> permissions, PermissionCallback2 callback) {
        this.callback = callback;

        // random number
        if (random == null) {
            random = new Random();
        }

        // nextInt(32768) yields 0 to 32767 inclusive, a range Fragment request codes accept.
        requestCode = random.nextInt(Short.MAX_VALUE + 1); // (0~32767 by short)
    }
    /**
     * Builds a lookup probe with no callback, only for equality checks.
     */
    public PermissionRequest(int requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof PermissionRequest)) {
            return false;
        }

        PermissionRequest another = (PermissionRequest) obj;
        return (another.requestCode == this.requestCode);
    }

    @Override
    public int hashCode() {
        return requestCode;
    }

}
