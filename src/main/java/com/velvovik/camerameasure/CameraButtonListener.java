package com.velvovik.camerameasure;

import android.view.View;

import com.velvovik.faceshapemetercustom.R;
import com.velvovik.vtplib.guihelper.Analytics;
import com.velvovik.vtplib.util.PermissionHelper;

/**
 * This class listens for the selection of Camera Button and launches the camera
 * if the permissions are granted, or requests them.
 */
final class CameraButtonListener implements View.OnClickListener {

    final MainActivity activity;

    CameraButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        //Check for permissions
        if(activity.hasStoragePermission()) {
            //We have all permissions, open camera for capture intent

            //Event tracking
            Analytics.getInstance()
                    .trackEvent(activity.appName + " Activity", "Camera Btn");

            //Launch Camera intent
            activity.launchCameraIntent();
        }
        else {  //We need to request the permissions
            //Event tracking
            Analytics.getInstance()
                    .trackEvent(activity.appName + " Activity", "Camera Btn (req. permissions)");

            // Request code 102 marks this request; the gallery button asks for the same
            // permissions with 103.
            PermissionHelper.requestPermissions(activity,
                    MainActivity.storagePermissions,
                    102,
                    v,
                    activity.getString(R.string.permission_request_retry),
                    activity.getString(R.string.permission_request_settings));
        }
        // The menu is hidden on both branches, after either the launch or the permission request.
        activity.hideFabMenu();
    }
}
