package com.talnora.fpl.ita.secu.bw.client.services;

import android.Manifest;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.talnora.fpl.ita.secu.bw.client.BlackWhiteAPI;
import com.talnora.fpl.ita.secu.bw.client.exceptions.BlackWhiteAlreadyLoadedException;

/**
 * A service which loads the BLACK&WHITE API when it is created.
 * It is started by the BLACK&WHITE Broadcast receiver on Android versions before Oreo.
 * <p>
 * In order to have access to the BLACK&WHITE SOD features, we have put the BlackWhiteAPI class in this service.
 */

public class BlackWhiteLoaderService extends Service {

    /**
     * Test if the application has the RECEIVE_BOOT_COMPLETED permission
     * This is mandatory to allow to start the BLACK&WHITE service at boot.
     *
     * @return <code>true</code> if the application has the RECEIVE_BOOT_COMPLETED permission.
     */
    public boolean hasBootPermission() {
        // checkSelfPermission exists only from API 23. Earlier releases treat the permission as
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.getApplicationContext().
                    checkSelfPermission(Manifest.permission.RECEIVE_BOOT_COMPLETED)
                    == PackageManager.PERMISSION_DENIED) {
                Log.d("BW_API", "BlackWhiteLoaderService: permission RECEIVE_BOOT_COMPLETED is not granted, the service will be unable to start at boot");
                return false;
            }
        }
        return true;
    }

    /**
     * Test if the BLACK&WHITE service has the exported = true attribute.
     * The service must not be exported, so that other applications can't interact with it.
     *
     * @return <code>true</code> if the BLACK&WHITE service has the exported = true attribute.
     */
    public boolean isServiceExported() {
        try {
            // Looks up this service's own manifest entry.
            ComponentName serviceName = new ComponentName(this
                    .getApplicationContext(), BlackWhiteLoaderService.class);
            ServiceInfo serviceInfo = this.getPackageManager().getServiceInfo(serviceName, 0);

            if (serviceInfo.exported) {
                Log.d("BW_API", "BlackWhiteLoaderService: The exported attribute value of BlackWhiteLoaderService is true, making the service accessible to other apps, which is not wanted");
                return true;
            }

        } catch (PackageManager.NameNotFoundException e) {
            // An undeclared service is treated as not exported.
            Log.d("BW_API", "BlackWhiteLoaderService: service attribute error", e);
        }
        return false;
    }

    /**
     * Defines what the service will do at the service bind operation. In this case :
     * - send a log to LogCat
     *
     * @return NULL
     * @see Service
     */

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("BW_API", "BlackWhiteLoaderService: onBind begins");
        // Returning null refuses binding, so the service can only be started, as the broadcast
        // receiver does.
        return null;
    }

    /**
     * Defines what the service will do at the service creation :
     * - check the right permission
     * - check the service is not exported
     * - run blackwhiteAPI.loadNativeLibrary(this)
     *
     * @see Service
     */

    @Override
    public void onCreate() {

        Log.d("BW_API", "BlackWhiteLoaderService: onCreate begins");

        // Uses a different logcat tag from the "BW_API" tag on the other lines.
        String LOG = "BlackWhiteLoaderService";

        // onCreate runs once per instance, while onStartCommand repeats these checks on every
        // start request.
        if (hasBootPermission() && !isServiceExported()) {

            try {
                // If this returns false, the service stops itself. If the library is already
                // loaded, the service keeps running.
                boolean loaded = BlackWhiteAPI.loadNativeLibrary(this);
                Log.d(LOG, "BlackWhiteLoaderService: blackwhiteAPI loaded ? " + loaded);

                if (loaded) {
                    Log.d("BW_API", "BlackWhiteLoaderService: blackwhiteAPI has loaded");
                } else {
                    Log.d("BW_API", "BlackWhiteLoaderService: blackwhiteAPI did not load properly");
                    stopSelf();
                }

            } catch (BlackWhiteAlreadyLoadedException e) {
                Log.d("BW_API", "BlackWhiteLoaderService: The blackwhiteAPI is already loaded");
                e.printStackTrace();
            }
        } else {
            Log.d("BW_API", "BlackWhiteLoaderService: Black&White service not allowed to run");
            stopSelf();
        }
    }

    /**
     * Defines what the service will do at the service destruction :
     * - send a log to LogCat
     *
     * @see Service
     */

    @Override
    public void onDestroy() {
        Log.d("BW_API", "BlackWhiteLoaderService: onDestroy begins");
        super.onDestroy();
    }

    /**
     * Defines what the service will do at the service start :
     * - send a log to LogCat
     * - check the right permission
     * - check the service is not exported
     *
     * @return START_STICKY when the service is allowed to run, START_NOT_STICKY otherwise
     * @see Service
     */

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.d("BW_API", "BlackWhiteLoaderService: onStartCommand begins");

        if (hasBootPermission() && !isServiceExported()) {
            // START_STICKY lets the system recreate the service after killing it. onStartCommand
            // is then called again with a null intent.
            return START_STICKY;
        } else {
            Log.d("BW_API", "BlackWhiteLoaderService: Black&White service not allowed to run");
            stopSelf();
            return START_NOT_STICKY;
        }
    }
}
