package com.velvovik.camerameasure;

import android.view.View;

import com.velvovik.faceshapemetercustom.R;
import com.velvovik.vtplib.guihelper.Analytics;
import com.velvovik.vtplib.util.PermissionHelper;

/**
 * This class listens for Gallery button selection, and launches select existing photo
 * intent if permissions are granted, or request them if they've not been granted yet.
 */
final class GalleryButtonListener implements View.OnClickListener {

    final MainActivity activity;

    GalleryButtonListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {

        //Check for permissions
        if(activity.hasStoragePermission()) {

            //Event tracking
            Analytics.getInstance()
                    .trackEvent(activity.appName + " Activity", "Gallery Btn");

            //We have all permissions, open gallery intent
            activity.launchGalleryIntent();
        }
        else {  //We need to request the permissions
            //Event tracking
            Analytics.getInstance()
                    .trackEvent(activity.appName + " Activity", "Gallery Btn (req. permissions)");

            // Request code 103 marks this request; the camera button uses 102 for the same
            // permissions.
            PermissionHelper.requestPermissions(activity,
                    MainActivity.storagePermissions,
                    103,
                    v,
                    activity.getString(R.string.permission_request_retry),
                    activity.getString(R.string.permission_request_settings));
        }
        // The menu is hidden on both branches.
        activity.hideFabMenu();
    }
}
