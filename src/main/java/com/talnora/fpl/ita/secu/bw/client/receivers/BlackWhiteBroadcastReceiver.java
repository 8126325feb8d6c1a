package com.talnora.fpl.ita.secu.bw.client.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.talnora.fpl.ita.secu.bw.client.services.BlackWhiteLoaderService;

/**
 * A broadcast receiver which will be used to provide the BLACK&WHITE Secured On Device solution.
 */

public class BlackWhiteBroadcastReceiver extends BroadcastReceiver {

    /**
     * Determine the way to start the BLACK&WHITE services regarding the sdk version
     * From Android Oreo on, @BlackWhiteJobScheduler is used to schedule the BLACK&WHITE job service.
     * Before Android Oreo, the BLACK&WHITE service @BlackWhiteLoaderService is started directly.
     *
     * @param context The application context @Context
     * @param intent  The incoming intent @Intent
     * @see BlackWhiteJobScheduler
     * @see BlackWhiteLoaderService
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // From API 26 (O), apps are limited in starting background services, so the work is handed
        // to JobScheduler. Older releases start the service directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.d("BW_API", "BroadcastReceiver: Use of BlackWhiteJobScheduler");
            BlackWhiteJobScheduler.scheduleJob(context);
        } else {
            Log.d("BW_API", "BroadcastReceiver: Use of BlackWhiteLoaderService");
            context.startService(new Intent(context, BlackWhiteLoaderService.class));
        }
    }
}
