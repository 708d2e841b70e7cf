package com.quamedor.easyapp.misc.helpers;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class PermissionHelper {
    /**
     * Requests, under requestCode, every permission the manifest declares that is not granted yet
     * (on a device that leaves the dangerous ones); nothing when all are granted.
     */
    public static void checkAndRequestPermission(Activity activity, int requestCode) {
        List<String> missing = new ArrayList<>();
        String[] requested;

        try {
            requested = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            requested = null;
        }
        for (int i = 0; requested != null && i < requested.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, requested[i]) != PackageManager.PERMISSION_GRANTED) {
                missing.add(requested[i]);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
        }
    }
}
