package com.garrilin.streannott;

import android.app.Application;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioTrack;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;

import androidx.core.content.FileProvider;

import com.garrilin.streannott.services.InsideLiveService;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/** What the device does for the app and Robolectric leaves to the test: the host's side of the start and the tests. */
public final class RobolectricHost {

    private static final Map<Class<?>, Service> sServices = new HashMap<>();

    private RobolectricHost() {
    }

    public static void prepare(String loadbalancerUrl) {
        // Retrofit hands its answers to the main thread only on Android's VM, which it tells by name.
        System.setProperty("java.vm.name", "Dalvik");
        com.garrilin.streannott.application.AppController.setLoadbalancerUrl(loadbalancerUrl);
        // A device keeps one loadbalancer client for its one server; here each test class starts its own.
        ReflectionHelpers.setStaticField(com.garrilin.streannott.application.AppController.class, "apiInterfaceLoadbalancer", null);
        // The system creates a bound service and hands its binder to the connection.
        Application app = RuntimeEnvironment.getApplication();
        InsideLiveService service = Robolectric.setupService(InsideLiveService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, InsideLiveService.class), service.onBind(null));
        // A device calls onServiceDisconnected when the service dies, not on unbindService.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // The device reports the free space of its data partition (8 GB).
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 4_000_000, 2_000_000, 2_000_000);
        // A new process starts with no services, download manager or file provider paths of an earlier one (Robolectric keeps statics).
        sServices.clear();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(DownloadService.class, "downloadManagerHelpers")).clear();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // The device is on mobile data and tells the registered network callbacks that the network is up.
        connect(ConnectivityManager.TYPE_MOBILE);
    }

    /** The device joins a validated network of this type (TYPE_WIFI unmetered, TYPE_MOBILE metered) and tells the callbacks. */
    public static void connect(int type) {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        Network network = connectivity.getActiveNetwork();
        NetworkCapabilities capabilities = connectivity.getNetworkCapabilities(network);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        if (type == ConnectivityManager.TYPE_WIFI) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
        }
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(connectivity).getNetworkCallbacks())) {
            callback.onAvailable(network);
        }
    }

    /** The device loses its network and tells the callbacks. */
    public static void disconnect() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        Network network = connectivity.getActiveNetwork();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(connectivity).getNetworkCallbacks())) {
            callback.onLost(network);
        }
    }

    /** The system creates a started service on its first start and hands it each start intent (other services' starts are dropped). */
    public static void runStarts(Class<? extends Service> type) {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                sServices.computeIfAbsent(type, t -> Robolectric.setupService(type)).onStartCommand(intent, 0, 1);
            }
        }
    }

    /** The system runs the pending jobs of a job service, their conditions taken as met. */
    public static void runJobs(Class<? extends JobService> type) {
        for (JobInfo job : RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class).getAllPendingJobs()) {
            if (job.getService().getClassName().equals(type.getName())) {
                Robolectric.setupService(type).onStartJob(null);
            }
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

    /**
     * A device plays audio as its clock goes, not as fast as the player writes it: the playback
     * head moves with the time played (robolectric.properties names this shadow).
     */
    @Implements(AudioTrack.class)
    public static class RealTimeAudioTrack extends ShadowAudioTrack {
        @RealObject
        private AudioTrack mTrack;
        private long mPlayedMs;
        private long mSince = -1;

        @Override
        @Implementation
        protected void play() {
            super.play();
            mSince = mSince < 0 ? SystemClock.uptimeMillis() : mSince;
        }

        @Implementation
        protected void native_pause() {
            mPlayedMs = playedMs();
            mSince = -1;
        }

        @Override
        @Implementation
        protected void flush() {
            super.flush();
            mPlayedMs = 0;
            mSince = mSince < 0 ? -1 : SystemClock.uptimeMillis();
        }

        @Override
        @Implementation
        protected int getPlaybackHeadPosition() {
            return (int) Math.min(super.getPlaybackHeadPosition(), playedMs() * mTrack.getSampleRate() / 1000);
        }

        private long playedMs() {
            return mPlayedMs + (mSince < 0 ? 0 : SystemClock.uptimeMillis() - mSince);
        }
    }

    /**
     * Android's HttpURLConnection gives the response headers case-insensitively (a radio stream's
     * "icy-metaint"), the JVM's does not (robolectric.properties names this shadow).
     */
    @Implements(DefaultHttpDataSource.class)
    public static class AndroidHeaders {
        @RealObject
        private DefaultHttpDataSource mReal;

        @Implementation
        public Map<String, List<String>> getResponseHeaders() {
            Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            reflector(Source.class, mReal).getResponseHeaders().forEach((k, v) -> {
                if (k != null) {
                    headers.put(k, v);
                }
            });
            return headers;
        }

        @ForType(DefaultHttpDataSource.class)
        interface Source {
            @Direct
            Map<String, List<String>> getResponseHeaders();
        }
    }
}
