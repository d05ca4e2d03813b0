package com.crashlytics.android.ndk;

/**
 * Stand-in for the Crashlytics native-crash kit: a kit handed to Fabric.with, with nothing to
 * report here.
 */
public class CrashlyticsNdk {
}
