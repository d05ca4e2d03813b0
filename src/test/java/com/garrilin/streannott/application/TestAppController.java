package com.garrilin.streannott.application;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import java.util.Arrays;

/**
 * Robolectric creates this in place of AppController (its "Test" + application class hook). A
 * device starts the content providers of the manifest before the application's onCreate (Firebase,
 * Facebook and Picasso start that way); Robolectric does not, so this does it first.
 */
public class TestAppController extends AppController {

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
