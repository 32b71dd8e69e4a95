/* Stand-in for the XXPermissions library (com.hjq.permissions): the result callback. */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** The permissions that were granted; all is true when every requested one was. */
    void onGranted(List<String> permissions, boolean all);

    /** The permissions that were refused; never is true when one of them can no longer be asked for. */
    void onDenied(List<String> permissions, boolean never);
}
