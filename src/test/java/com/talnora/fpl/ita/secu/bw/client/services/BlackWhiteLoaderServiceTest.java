package com.talnora.fpl.ita.secu.bw.client.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.getkeepsafe.relinker.MissingLibraryException;
import com.talnora.fpl.ita.secu.bw.client.BlackWhiteAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BlackWhiteLoaderServiceTest {
    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void startedServiceLoadsTheLibraryUntilTheNativeLoad() {
        shadowOf(application).grantPermissions(Manifest.permission.RECEIVE_BOOT_COMPLETED);

        // The checks pass (permission granted, service not exported); the load itself finds no .so here.
        assertThrows(MissingLibraryException.class, () -> Robolectric.buildService(BlackWhiteLoaderService.class).create());
        assertFalse(BlackWhiteAPI.isLoaded());
    }

    @Test
    public void withoutTheBootPermissionTheServiceStopsItself() {
        shadowOf(application).denyPermissions(Manifest.permission.RECEIVE_BOOT_COMPLETED);

        BlackWhiteLoaderService service = Robolectric.buildService(BlackWhiteLoaderService.class).create().get();

        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(new Intent(), 0, 1));
    }

    @Test
    public void jobServiceLoadsTheLibraryOnlyWhenAllowed() {
        shadowOf(application).denyPermissions(Manifest.permission.RECEIVE_BOOT_COMPLETED);
        BlackWhiteLoaderJobService jobService = Robolectric.buildService(BlackWhiteLoaderJobService.class).create().get();
        assertFalse(jobService.onStartJob(null));
        assertTrue(shadowOf(jobService).isStoppedBySelf());

        shadowOf(application).grantPermissions(Manifest.permission.RECEIVE_BOOT_COMPLETED);
        assertFalse(jobService.isServiceExported());
        assertThrows(MissingLibraryException.class, () -> jobService.onStartJob(null));
    }
}
