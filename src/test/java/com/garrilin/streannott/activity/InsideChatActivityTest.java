/*
 * Checks that a chat message broadcast after sign-in opens the chat screen with its sender. The
 * device is registered first, so that a signature is stored. A local broadcast then carries a JSON
 * message under the inside_chat action. The intent the app starts in response is launched as
 * InsideChatActivity. Its window must show the sender's name, and its container must hold an
 * InsideChatView as the first child.
 */
package com.garrilin.streannott.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garrilin.streannott.AppTestBase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.background.retrofit.RetrofitTasks;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.zalvomex.insidechat.InsideChatView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

public class InsideChatActivityTest extends AppTestBase {

    @Test
    public void aChatMessageOpensTheChatWithItsSender() {
        signIn("anna@streannott.example", "anna-pass-1");
        RetrofitTasks.sendUserDevice();
        // Waiting until a signature is stored keeps the broadcast below from racing the
        // registration started just above.
        waitUntil("device registered", () -> SharedPreferencesHelper.getSignature() != null);
        // the chat service's message from another user
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(
                new Intent(RuntimeEnvironment.getApplication().getString(R.string.inside_chat)).putExtra("msg",
                        "{\"resellerTopicArn\": \"topic-5d14d73d2cdc1ff923c63239\", \"fromId\": \"user-2\", \"fromName\": \"Ben Nosub\", \"chatId\": \"chat-1\"}"));
        InsideChatActivity chat = launch(InsideChatActivity.class, nextStarted(InsideChatActivity.class));
        View root = chat.getWindow().getDecorView();
        assertTrue(shows(root, "Ben Nosub"));
        assertTrue(((ViewGroup) chat.findViewById(R.id.inside_chat_container)).getChildAt(0) instanceof InsideChatView);
    }
}
