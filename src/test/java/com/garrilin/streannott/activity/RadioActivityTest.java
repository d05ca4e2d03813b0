/*
 * Checks that a recycled radio list row does not keep another station's logo. The triton-1
 * station's image is cleared in the user database, and the list is shown on a short screen. Once
 * the first row's logo is drawn, the list is scrolled until Streannott Pop shows.
 */
package com.garrilin.streannott.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.garrilin.streannott.AppTestBase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.model.content.Triton;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

public class RadioActivityTest extends AppTestBase {

    /** A short screen: scrolling the list binds the first station's row to the third. */
    @Test
    @Config(qualifiers = "h120dp")
    public void aStationWithoutAnImageDoesNotShowTheLogoOfAnother() {
        signIn("anna@streannott.example", "anna-pass-1");
        Triton pop = UserDatabaseProvider.provideUserServicesDataSource().getTritonById("triton-1");
        pop.setImage(null);
        // The change is awaited, so the activity reads the station without an image.
        UserDatabaseProvider.provideUserServicesDataSource().insertTritons(pop).blockingAwait();

        RadioActivity radios = launch(RadioActivity.class, new Intent());
        ListView list = radios.findViewById(R.id.list_view);
        View screen = radios.getWindow().getDecorView();
        waitUntil("first logo", () -> list.getChildCount() > 0
                && ((ImageView) list.getChildAt(0).findViewById(R.id.item_radio_image)).getDrawable() != null);
        Drawable first = ((ImageView) list.getChildAt(0).findViewById(R.id.item_radio_image)).getDrawable();

        // Scrolls ten pixels at a time, at most 200 times, and stops as soon as the title shows.
        for (int i = 0; i < 200 && !shows(screen, "Streannott Pop"); i++) {
            list.scrollListBy(10);
        }
        assertTrue(shows(screen, "Streannott Pop"));
        // The logo sits in the row two levels above the title's text view.
        ImageView logo = ((View) find(screen, "Streannott Pop").getParent().getParent()).findViewById(R.id.item_radio_image);
        // A drawable must appear, and it must differ from the first row's logo.
        waitUntil("the default logo", () -> logo.getDrawable() != null && logo.getDrawable() != first);
    }
}
