package com.norrovan.moneyearn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.network.queue.RequestQueues;
import appserver.AppServer;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// starts the server stand-in on the port that pom.xml gives the app, and waits on the main looper
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    public static AppServer server;

    @Before
    public void startServer() {
        if (server == null) {
            server = AppServer.start(8087);
        }
        if (RequestQueues.queue != null) {
            RequestQueues.queue.stop();
            RequestQueues.queue = null;
        }
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
