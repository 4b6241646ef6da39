/*
 * Starts the upload service with an action-8 intent under Robolectric. It reads the private
 * taskQueue to check that the task is queued but not run while no cloud session exists. It also
 * checks that a restart with no intent adds nothing and that the not-ready warning is logged.
 */
package com.garlarex.g526.android.app.l1l.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garlarex.imagebrowser.android.app.main.AppSettings;

import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SkyDiskServiceTest {

    @Test
    public void uploadIsQueuedButWaitsWithoutASession() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SkyDiskService.class).putExtra("action", 8);
        SkyDiskService service = Robolectric.buildService(SkyDiskService.class, intent).create().startCommand(0, 1).get();
        // Waits up to 2 seconds (100 × 20 ms) for the service to raise the static serviceRunning
        // flag, then 200 ms more before reading the queue and the log.
        for (int i = 0; i < 100 && !AppSettings.serviceRunning; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
        Collection queue = ReflectionHelpers.getField(service, "taskQueue");
        assertEquals(1, queue.size());
        assertEquals(8, ((UploadTask) queue.iterator().next()).getAction());
        // the system restarts a killed service with no intent, which queues nothing
        service.onStartCommand(null, 0, 2);
        assertEquals(1, queue.size());
        boolean warned = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SkyDiskService")) {
            warned |= item.msg.equals("SkyDisk or network not ready!");
        }
        assertTrue(warned);
        // The flag is static, so it is cleared for tests that run later in the same JVM.
        AppSettings.serviceRunning = false;
    }
}
