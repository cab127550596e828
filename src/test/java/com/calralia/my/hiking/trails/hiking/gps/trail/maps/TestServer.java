package com.calralia.my.hiking.trails.hiking.gps.trail.maps;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import trailserver.TrailServer;

/**
 * The stub trail server, started once and named by the app's "trails.server" setting, and a bounded
 * wait for answers that come back through the main looper.
 */
final class TestServer {
    private static TrailServer server;

    static synchronized void start() throws Exception {
        if (server == null) {
            server = new TrailServer();
            System.setProperty("trails.server", server.url());
        }
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
