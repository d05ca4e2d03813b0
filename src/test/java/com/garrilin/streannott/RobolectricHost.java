package com.garrilin.streannott;

import android.app.Application;
import android.content.ComponentName;

import com.garrilin.streannott.services.InsideLiveService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
    }
}
