package com.talnora.fpl.ita.secu.bw.client.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.talnora.fpl.ita.secu.bw.client.services.BlackWhiteLoaderJobService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BlackWhiteBroadcastReceiverTest {

    @Test
    public void bootCompletedSchedulesTheLoaderJob() {
        Context context = RuntimeEnvironment.getApplication();

        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        List<JobInfo> jobs = context.getSystemService(JobScheduler.class).getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(0, jobs.get(0).getId());
        assertEquals(BlackWhiteLoaderJobService.class.getName(), jobs.get(0).getService().getClassName());
        assertEquals(1000, jobs.get(0).getMinLatencyMillis());
        assertEquals(3000, jobs.get(0).getMaxExecutionDelayMillis());
    }
}
