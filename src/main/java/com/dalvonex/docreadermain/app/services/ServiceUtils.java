/*
 * Starts a service only when no service of that class is listed as running, and logs instead of
 * throwing on failure.
 */
package com.dalvonex.docreadermain.app.services;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ServiceUtils {
    public static String TAG= "ServiceUtils";

    public static void startService(Context context,Class<?> theClass) {
        try {
            if (!isMyServiceRunning(context,theClass)) {
                Intent intent = new Intent(context, theClass);
                context.startService(intent);
            } else {
                Log.d(TAG,"service already running");
            }
        } catch (Exception e) {
            Log.e(TAG,e.getMessage());

        }
    }

    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Services are matched by fully qualified class name; on newer Android versions the list
        // holds only the caller's own services, which still covers this app's classes.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;

    }

}
