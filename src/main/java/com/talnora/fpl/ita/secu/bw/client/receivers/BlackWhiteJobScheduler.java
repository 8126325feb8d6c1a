package com.talnora.fpl.ita.secu.bw.client.receivers;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import com.talnora.fpl.ita.secu.bw.client.services.BlackWhiteLoaderJobService;

/**
 * A Job scheduler which will be used to start the BLACK&WHITE job service.
 * <p>
 * This Job scheduler is used from Android Oreo on.
 */

public class BlackWhiteJobScheduler {

    /**
     * Defined the behavior of the BLACK&WHITE job scheduler
     *
     * @param context the application context
     * @see JobScheduler
     */

    public static void scheduleJob(Context context) {

        Log.i("BW_API", "BroadcastReceiver: scheduleJob begins");

        ComponentName serviceName = new ComponentName(context,
                BlackWhiteLoaderJobService.class);

        // The job id is always 0, so a new schedule replaces any pending job with that id.
        JobInfo.Builder builder = new JobInfo.Builder(0, serviceName);
        // With no other constraints, the job runs between one and three seconds after scheduling.
        builder.setMinimumLatency(1000);
        builder.setOverrideDeadline(3000);

        JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
        jobScheduler.schedule(builder.build());
    }
}
