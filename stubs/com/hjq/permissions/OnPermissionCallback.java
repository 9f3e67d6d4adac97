// Replacement for XXPermissions' result callback (com.hjq.permissions): not served by any registry here.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * @param permissions the permissions granted
     * @param all         whether every requested permission was granted
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * @param permissions the permissions denied
     * @param never       whether Android will no longer ask for one of them (denied for good)
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
