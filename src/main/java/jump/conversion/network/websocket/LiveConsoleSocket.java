/*
 * Keeps a WebSocket open to a LiveConsole server and exchanges channel-protocol JSON over it.
 * connect stores the credentials, opens the socket with identifying headers and installs a
 * listener. Incoming text goes to handleMessage, which subscribes to the LiveConsoleChannel on the
 * welcome frame and passes pushed experiments to JumpConversionPrivate. A close or failure
 * schedules retryConnection, which calls connect again after TIMEOUT milliseconds with the stored
 * credentials, so MAT and device must stay set between calls. Outgoing events are wrapped by
 * sendMessage and written through send, which needs connect to have run first.
 */
package jump.conversion.network.websocket;

import android.os.Handler;
import android.os.HandlerThread;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import jump.conversion.core.JumpConversionPrivate;
import jump.conversion.models.api.experiments.Experiment;
import jump.conversion.network.websocket.models.Data;
import jump.conversion.network.websocket.models.ExperimentMessage;
import jump.conversion.network.websocket.models.GoalMessage;
import jump.conversion.network.websocket.models.Identifier;
import jump.conversion.network.websocket.models.Message;
import jump.conversion.network.websocket.models.Payload;
import jump.conversion.network.websocket.models.SocketMessage;
import jump.conversion.network.websocket.models.VariableMessage;
import jump.conversion.utilities.Utilities;
import jump.libs.gson.Gson;
import jump.libs.gson.GsonBuilder;
import jump.libs.gson.internal.LinkedTreeMap;
import jump.libs.okhttp3.OkHttpClient;
import jump.libs.okhttp3.Request;
import jump.libs.okhttp3.Response;
import jump.libs.okhttp3.WebSocket;
import jump.libs.okhttp3.WebSocketListener;
import jump.utilities.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveConsoleSocket {

    /**
     * Milliseconds; used as the read timeout, the write timeout and the delay before a reconnect.
     */
    private static final int TIMEOUT = 5000;
    private static final String SERVER = "wss://console.example/cable";

    /**
     * Static and shared by the three message builders at the end; each constructor call sets its
     * zone to UTC.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS");


    private OkHttpClient client;
    private WebSocket ws;

    private String MAT;
    private String device;

    public LiveConsoleSocket(){
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Connects to LiveConsole Websocket
     */
    public void connect(String MAT, String device) throws IOException {

        // Kept so retryConnection can reconnect with the same key and device id.
        this.MAT = MAT;
        this.device = device;

        // A new client is built on every connect, including each retry.
        client = new OkHttpClient.Builder()
                .readTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .build();

        Request request = new Request.Builder()
                .addHeader("JUMP-APP-Key", MAT)
                .addHeader("JUMP-Device-Id", device)
                .addHeader("JUMP-Device-Name", Utilities.getDeviceName())
                .addHeader("JUMP-SDK-Version", "2.6.1")
                .url(SERVER).build();

        WebSocketListener listener = new WebSocketListener() {
            private static final int NORMAL_CLOSURE_STATUS = 1000;

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                Logger.log(Logger.Section.LIVECONSOLE, "open: " + response, Logger.LogType.DEBUG);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                Logger.log(Logger.Section.LIVECONSOLE, "Message : " + text, Logger.LogType.DEBUG);
                try {
                    handleMessage(text);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                Logger.log(Logger.Section.LIVECONSOLE, "Closing : " + code + " / " + reason, Logger.LogType.DEBUG);
                // Answers the server's close with the normal-closure code before scheduling a
                // reconnect.
                webSocket.close(NORMAL_CLOSURE_STATUS, null);

                retryConnection();
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                Logger.log(Logger.Section.LIVECONSOLE, "Failure: " + t.getMessage(), Logger.LogType.DEBUG);

                retryConnection();
            }
        };
        ws = client.newWebSocket(request, listener);

        client.dispatcher().executorService().shutdown();
    }

    /**
     * Handles websocket events
     */
    private void handleMessage(String jsonMessage) throws JSONException {
        // Throws JSONException on malformed text or on a missing key that a branch reads;
        // onMessage catches it and only prints the stack trace.
        JSONObject json = new JSONObject(jsonMessage);
        if (json.has("type")) {
            // subscribe on welcome, log once the subscription is confirmed
            switch (json.getString("type")) {
                case "welcome":
                    JSONObject subscrObj = new JSONObject();
                    subscrObj.put("command", "subscribe");

                    JSONObject identifierObj = new JSONObject();
                    identifierObj.put("channel", "Conversion::LiveConsoleChannel");

                    // The identifier is sent as a JSON string, not a nested object, and names the
                    // same channel that sendMessage uses. Any other type value falls through the
                    // switch and is ignored.
                    subscrObj.put("identifier", "{\"channel\":\"Conversion::LiveConsoleChannel\",\"data\":{}}");
                    send(subscrObj.toString());
                    break;
                case "confirm_subscription":
                    Logger.log(Logger.Section.LIVECONSOLE, "Connected to LiveConsole", Logger.LogType.PUBLIC);
                    break;
            }

        } else if (json.has("message")) {

            JSONObject messageObj = json.getJSONObject("message");

            // A frame without a type must carry message.experiment; it is parsed with Gson into an
            // Experiment and handed to JumpConversionPrivate as the live experiment response.
            Experiment experiment = new Gson().fromJson(messageObj.getJSONObject("experiment").toString(), Experiment.class);

            JumpConversionPrivate.getInstance().setLiveExperimentResponse(experiment);
        }
    }

    /**
     * Sends message to open websocket connection
     */
    private void send(String message) {
        // ws is null until connect has run, so calling this earlier throws a NullPointerException.
        ws.send(message);
    }

    /**
     * Each constant carries the action string written into the data part of a message built by
     * sendMessage.
     */
    public enum Action {
        EXPERIMENT_RECEIVED("experiment_received"),
        VISIT_VARIABLE("visit_variable"),
        VISIT_GOAL("visit_goal");

        String action;

        Action(String action) {
            this.action = action;
        }

        public String getAction() {
            return this.action;
        }
    }

    /**
     * Wraps socket message and sends it to LiveConsoleChannel.
     */
    void sendMessage(Message socketMessage, Action type) throws JSONException {

        // HTML escaping is off so characters such as <, >, & and = in values are written as-is
        // instead of as Unicode escapes.
        GsonBuilder builder = new GsonBuilder();
        builder.disableHtmlEscaping();
        Gson gson = builder.create();

        SocketMessage msg = new SocketMessage();
        msg.setCommand("message");

        Identifier identifier = new Identifier();
        identifier.setChannel("Conversion::LiveConsoleChannel");
        identifier.setData(new LinkedTreeMap<>());

        // Identifier and data are each serialized to a string first and stored in the message as
        // strings. The final JSON therefore carries them as escaped JSON text inside string
        // fields, as the subscribe command in handleMessage does for its identifier.
        String identJSON = gson.toJson(identifier);
        msg.setIdentifier(identJSON);

        Data data = new Data();
        data.setAction(type.getAction());

        Payload payload = new Payload();
        payload.setMessage(socketMessage);
        data.setPayload(payload);

        String dataJSON = gson.toJson(data);
        msg.setData(dataJSON);

        String messageJson = gson.toJson(msg);
        send(messageJson);
    }

    /**
     * Waits 5 seconds before trying to connect again
     */
    private void retryConnection() {
        // Every retry starts its own HandlerThread so the delayed connect runs off the socket
        // callback thread; the thread ends once its connect has run.
        HandlerThread handlerThread = new HandlerThread("WebSocketRetry");
        handlerThread.start();

        Handler handler = new Handler(handlerThread.getLooper());
        // Each new attempt installs a fresh listener, so its own close or failure schedules the
        // next retry; there is no limit on the number of attempts.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    connect(MAT, device);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    handlerThread.quit();
                }
            }
        }, TIMEOUT);
    }

    public static ExperimentMessage getExperimentReceivedJSON(String experimentId, String variationId) {
        // Each builder stamps its message with the current time formatted by the shared
        // dateFormat.
        return new ExperimentMessage(experimentId, variationId, dateFormat.format(new Date().getTime()));
    }

    public static VariableMessage getVisitVariableJSON(String key, Object value) {
        return new VariableMessage(key, value, dateFormat.format(new Date().getTime()));
    }

    public static GoalMessage getVisitGoalJSON(String goalName) {
        return new GoalMessage(goalName, dateFormat.format(new Date().getTime()));
    }

}
