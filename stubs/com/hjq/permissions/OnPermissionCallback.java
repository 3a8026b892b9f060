// Stand-in for XXPermissions' OnPermissionCallback: hears which of the requested permissions are granted or denied.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** The granted part of the request; all is true when every requested permission is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** The denied part of the request; never is true when Android will not ask the user again. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
