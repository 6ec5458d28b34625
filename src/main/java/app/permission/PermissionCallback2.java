/*
 * Callback told whether all the requested permissions were granted; it extends Serializable.
 */
package app.permission;

import java.io.Serializable;

public interface PermissionCallback2 extends Serializable {
    void onGranted();
    void onDenied();
}
