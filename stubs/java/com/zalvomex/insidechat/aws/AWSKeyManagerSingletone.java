package com.zalvomex.insidechat.aws;

import android.util.Log;

import com.zalvomex.insidechat.model.AWSKey;

/**
 * Stand-in for the chat library's AWS key manager: it holds the chat key the app fetched. No
 * chat service exists here, so the device is not registered for chat pushes and the key never
 * needs renewing.
 */
public class AWSKeyManagerSingletone {

    private static AWSKeyManagerSingletone sInstance;

    private AWSKey mAWSKey;

    public static synchronized AWSKeyManagerSingletone getInstance() {
        if (sInstance == null) {
            sInstance = new AWSKeyManagerSingletone();
        }
        return sInstance;
    }

    /** The device would be registered for chat pushes here. */
    public void prepare(String deviceId, String pushToken, String googleApiId) {
        Log.d("AWSKeyManager", "prepare: no chat service, device " + deviceId + " not registered");
    }

    /** The held key never runs out here, so the callback is never asked. */
    public void setRefreshCallback(RefreshCallback refreshCallback) {
    }

    public AWSKey getAWSKey() {
        return mAWSKey;
    }

    public void setAWSKey(AWSKey awsKey) {
        mAWSKey = awsKey;
    }

    /** Asked to fetch a new key when the held one runs out. */
    public interface RefreshCallback {
        void refresh();
    }
}
