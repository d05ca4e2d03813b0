/*
 * Stand-in for the native "keys" library that AppController loads. The real library hides the
 * product's keys; they are not to be had here, so each function returns an empty value.
 */
#include <jni.h>

static jstring empty(JNIEnv *env) { return (*env)->NewStringUTF(env, ""); }

JNIEXPORT jstring JNICALL
Java_com_garrilin_streannott_application_AppController_getLicenseKey(JNIEnv *env, jclass cls) { return empty(env); }

JNIEXPORT jstring JNICALL
Java_com_garrilin_streannott_application_AppController_getGoogleCloudDeveloperKey(JNIEnv *env, jclass cls) { return empty(env); }

JNIEXPORT jstring JNICALL
Java_com_garrilin_streannott_application_AppController_getGoogleCloudDeveloperBrowserKey(JNIEnv *env, jclass cls) { return empty(env); }
