package com.garrilin.streannott.services;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives the operator's push messages. A message about an inside live (someone went live, or the
 * live ended) is handed on as the broadcast that InsideLiveService listens to.
 */
public class FCMService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        if (!data.containsKey("insideLiveId")) {
            return;
        }
        Intent intent = new Intent("insideLiveBroadcastReceiver5d14d73d2cdc1ff923c63239");
        for (String key : new String[]{"insideLiveId", "insideLiveMessage", "broadcastInsideLiveUrl"}) {
            if (data.containsKey(key)) {
                intent.putExtra(key, data.get(key));
            }
        }
        if (data.containsKey("broadcastInsideLiveStop")) {
            intent.putExtra("broadcastInsideLiveStop", Boolean.parseBoolean(data.get("broadcastInsideLiveStop")));
        }
        sendBroadcast(intent.setPackage(getPackageName()));
    }

    @Override
    public void onNewToken(@NonNull String token) {
        SharedPreferencesHelper.setFCMToken(token, true);
    }
}
