/* Replacement for the permission helper library's callback: the outcome of a runtime permission request. */
package com.permission;

import java.util.List;

public interface IPermissionListener {

    void onGranted();

    void onDenied(List<String> deniedPermissions);
}
