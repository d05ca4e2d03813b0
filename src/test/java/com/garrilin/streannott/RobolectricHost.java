package com.garrilin.streannott;

import android.app.Application;
import android.content.ComponentName;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.garrilin.streannott.services.InsideLiveService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** What the device does for the app and Robolectric leaves to the test: the host's side of the start and the tests. */
public final class RobolectricHost {

    private RobolectricHost() {
    }

    public static void prepare(String loadbalancerUrl) {
        // Retrofit hands its answers to the main thread only on Android's VM, which it tells by name.
        System.setProperty("java.vm.name", "Dalvik");
        com.garrilin.streannott.application.AppController.setLoadbalancerUrl(loadbalancerUrl);
        // The system creates a bound service and hands its binder to the connection.
        Application app = RuntimeEnvironment.getApplication();
        InsideLiveService service = Robolectric.setupService(InsideLiveService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, InsideLiveService.class), service.onBind(null));
        // The system tells the registered network callbacks that the network is up.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
    }

    /** Lets the main looper run, with its clock, for a little real time (network answers come on other threads). */
    public static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
