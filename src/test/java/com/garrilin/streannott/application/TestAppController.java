package com.garrilin.streannott.application;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.room.RoomDatabase;

import com.garrilin.streannott.storage.app.AppDatabase;
import com.garrilin.streannott.storage.user.UserDatabase;

import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * Robolectric creates this in place of AppController (its "Test" + application class hook). A
 * device starts the content providers of the manifest before the application's onCreate (Firebase,
 * Facebook and Picasso start that way); Robolectric does not, so this does it first.
 */
public class TestAppController extends AppController {

    @Override
    protected void attachBaseContext(Context base) {
        // A new process opens its own databases; Robolectric keeps static fields from the test before.
        for (Class<?> database : new Class<?>[] {AppDatabase.class, UserDatabase.class}) {
            RoomDatabase old = ReflectionHelpers.getStaticField(database, "INSTANCE");
            if (old != null) {
                old.close();
            }
            ReflectionHelpers.setStaticField(database, "INSTANCE", null);
        }
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        try {
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            Arrays.sort(providers, (a, b) -> b.initOrder - a.initOrder);
            for (ProviderInfo info : providers) {
                ((ContentProvider) Class.forName(info.name).newInstance()).attachInfo(this, info);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
