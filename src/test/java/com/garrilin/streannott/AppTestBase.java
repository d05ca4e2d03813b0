package com.garrilin.streannott;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.LoginConnectActivity;
import com.garrilin.streannott.activity.SplashscreenActivity;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.background.retrofit.RetrofitTasks;
import com.garrilin.streannott.model.Token;
import com.garrilin.streannott.oauth.Login;
import com.garrilin.streannott.server.StandInServer;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in server, started in-process for each test
 * class; the loadbalancer setting points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static int port;

    private static final List<ActivityController<?>> sLaunched = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        port = StandInServer.start(0);
    }

    @Before
    public void pointAppAtServer() {
        RobolectricHost.prepare("http://localhost:" + port + "/");
        AppController.setServerBaseUrl("http://localhost:" + port + "/");
        AppController.resetApiInterface();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            RobolectricHost.step();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("timed out waiting for " + what);
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        sLaunched.add(controller);
        return controller.get();
    }

    /**
     * A device closes the screens that a test leaves open, and with them their messages: snackbars
     * queue app-wide, and one queued behind a message of an earlier test may be lost.
     */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : sLaunched) {
            if (!controller.get().isDestroyed()) {
                controller.close();
            }
        }
        sLaunched.clear();
        RobolectricHost.step();
    }

    /** The next activity the app started, checked against the expected screen. */
    protected static Intent nextStarted(Class<? extends Activity> expected) {
        Intent[] next = new Intent[1];
        waitUntil(expected.getSimpleName(), () -> {
            next[0] = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null;
        });
        org.junit.Assert.assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Starts the app and signs a seed user in as the sign-in screen does: the password grant, then the user's data stored. */
    protected static void signIn(String username, String password) {
        ActivityController<SplashscreenActivity> splash = Robolectric.buildActivity(SplashscreenActivity.class, new Intent()).setup();
        nextStarted(LoginConnectActivity.class);
        Token[] token = new Token[1];
        new Login(new Login.TokenListener() {
            @Override
            public void tokenResponse(Token t) {
                token[0] = t;
            }

            @Override
            public void tokenError() {
                fail("sign-in refused");
            }
        }).execute(username, password);
        waitUntil("token", () -> token[0] != null);
        SharedPreferencesHelper.putUsername(username);
        SharedPreferencesHelper.putPassword(password);
        SharedPreferencesHelper.putToken(token[0]);
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        RetrofitTasks.getUserAndUserServicesAndResellerOnLogin(activity.get(), null, new Intent());
        waitUntil("user data", activity.get()::isFinishing);
        // a device closes the finished screens
        splash.pause().stop().destroy();
        activity.pause().stop().destroy();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Opens the side menu of a screen and waits for its items (they load after a delay). */
    protected static View openMenu(Activity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_menu);
        View menu = activity.findViewById(R.id.main_menu_fragment);
        waitUntil("menu items", () -> ((ViewGroup) menu.findViewById(R.id.main_menu_gridview)).getChildCount() > 0);
        return menu;
    }

    /** Whether a view under root shows a text containing the given one. */
    protected static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    /** The shown text view under root whose text contains the given one, or null. */
    protected static View find(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps what shows the text as a user would: its nearest clickable view, or its list item. */
    protected static void tap(View root, String text) {
        View view = find(root, text);
        org.junit.Assert.assertNotNull(text, view);
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof android.widget.AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
    }

    /** Taps download in a film's toolbar on the main screen, as the user does. */
    protected static Activity tapDownload(String vodId) {
        Activity main = launch(com.garrilin.streannott.activity.MainLayoutActivity.class,
                new Intent().putExtra("showMovie", true).putExtra("intentVodId", vodId));
        waitUntil("download button", () -> main.findViewById(R.id.downloadMovie) != null && main.findViewById(R.id.downloadMovie).isShown());
        main.findViewById(R.id.downloadMovie).performClick();
        return main;
    }

    /** Waits until a film's download is in the state, the system running the download service's starts. */
    protected static void awaitDownload(String vodId, int state) {
        waitUntil("download state " + state, () -> {
            RobolectricHost.runStarts(com.garrilin.streannott.media.MediaDownloadService.class);
            com.google.android.exoplayer2.offline.Download download = com.garrilin.streannott.offline.util.DownloadedMediaUtil.getDownload(vodId);
            return download != null && download.state == state;
        });
    }
}
