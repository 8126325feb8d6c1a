package com.talnora.fpl.ita.secu.bw.client.services;

import android.Manifest;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.util.Log;

import com.talnora.fpl.ita.secu.bw.client.BlackWhiteAPI;
import com.talnora.fpl.ita.secu.bw.client.exceptions.BlackWhiteAlreadyLoadedException;

/**
 * A Job service which will be run when the BLACK&WHITE Job scheduler triggers it.
 * <p>
 * This Job service is used from Android Oreo on.
 * <p>
 * In order to have access to the BLACK&WHITE SOD features, we have put the BlackWhiteAPI class in this service.
 *
 * @see JobService
 */


public class BlackWhiteLoaderJobService extends JobService {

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
                Log.d("BW_API", "BlackWhiteLoaderJobService: permission RECEIVE_BOOT_COMPLETED is not granted, the service will be unable to start at boot");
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
            // Inspects the manifest entry of BlackWhiteLoaderService, not of this job service.
            ComponentName serviceName = new ComponentName(this
                    .getApplicationContext(), BlackWhiteLoaderService.class);
            ServiceInfo serviceInfo = this.getPackageManager().getServiceInfo(serviceName, 0);

            if (serviceInfo.exported) {
                Log.d("BW_API", "BlackWhiteLoaderJobService: The exported attribute value of BlackWhiteLoaderService is true, making the service accessible to other apps, which is not wanted");
                return true;
            }

        } catch (PackageManager.NameNotFoundException e) {
            // An undeclared service is treated as not exported, so loading may go ahead.
            Log.d("BW_API", "BlackWhiteLoaderJobService: service attribute error", e);
        }
        return false;
    }

    /**
     * Defines what the service will do when the job starts :
     * - check the right permission
     * - check the service is not exported
     * - run blackwhiteAPI.loadNativeLibrary(this)
     *
     * @return <code>false</code>
     * @see JobService
     */

    @Override
    public boolean onStartJob(JobParameters params) {

        Log.d("BW_API", "BlackWhiteLoaderJobService: onStartJob begins");

        // Can't start the service without RECEIVE_BOOT_COMPLETED, nor when the service is exported
        if (hasBootPermission() && !isServiceExported()) {
            try {
                // Loading is skipped whenever either check fails. An already-loaded library is
                // only logged and the job carries on.
                if (BlackWhiteAPI.loadNativeLibrary(this)) {
                    Log.d("BW_API", "BlackWhiteLoaderJobService: blackwhiteAPI has loaded");
                } else {
                    Log.d("BW_API", "BlackWhiteLoaderJobService: blackwhiteAPI did not load properly");
                    stopSelf();
                }
            } catch (BlackWhiteAlreadyLoadedException e) {
                Log.d("BW_API", "BlackWhiteLoaderJobService: The blackwhiteAPI is already loaded");
            }
        } else {
            Log.d("BW_API", "BlackWhiteLoaderJobService: not allowed to run");
            stopSelf();
        }

        // All work is done synchronously, so returning false marks the job as finished.
        return false;
    }

    /**
     * Defines what the service will do when the job is stopped.
     *
     * @return <code>true</code>
     * @see JobService
     */

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks the scheduler to reschedule the job when it is stopped early.
        return true;
    }
}
