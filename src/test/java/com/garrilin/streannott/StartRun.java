package com.garrilin.streannott;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.garrilin.streannott.activity.SplashscreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test (scripts/start.sh runs it): launches the launcher activity as the system
 * would, against the stand-in server named by -Dstart.url, follows each screen the app starts and
 * writes a PNG of it under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

    @Test
    public void start() throws Exception {
        RobolectricHost.prepare(System.getProperty("start.url", "http://localhost:8080/"));
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashscreenActivity.class);
        Activity activity = Robolectric.buildActivity(SplashscreenActivity.class, intent).setup().get();
        for (int screen = 1; activity != null; screen++) {
            Intent next = settle();
            save(activity, new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png"));
            System.out.println("Screen " + screen + ": " + activity.getClass().getName());
            activity = next == null ? null : start(next);
        }
    }

    /** Lets the app work (network answers come on other threads) until it starts a screen or goes quiet. */
    private static Intent settle() {
        for (int i = 0; i < 300; i++) {
            RobolectricHost.step();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
