/*
 * Receives the outcome of a permission request; the interface extends Serializable.
 */
package dc.com.dumpad.pro.permissions;

import java.io.Serializable;

public interface PermissionCallback extends Serializable {
    void permissionGranted();

    void permissionRefused();
}
