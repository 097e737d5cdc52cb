/*
 * Handles the buttons of the permission rationale dialog: OK requests write-storage permission
 * using the activity's current permissionRequestCode, so the answer reaches
 * Gallery132323.onRequestPermissionsResult; any other button does nothing.
 */
package com.miterix;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionRationaleListener implements DialogInterface.OnClickListener {
    final Gallery132323 activity;

    PermissionRationaleListener(Gallery132323 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                ActivityCompat.requestPermissions(activity, new String[]
                        {   Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        activity.permissionRequestCode);
                break;
        }
    }
}
