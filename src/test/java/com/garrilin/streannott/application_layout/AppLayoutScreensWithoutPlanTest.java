/*
 * Signs in Ben, who has no plan, puts a single radio station into the first layout's profile
 * categories, launches the main screen and waits for the station's name to show.
 */
package com.garrilin.streannott.application_layout;

import android.content.Intent;
import android.view.View;

import com.garrilin.streannott.AppTestBase;
import com.garrilin.streannott.activity.MainLayoutActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

/** The layout tabs for a user without a plan (Ben). */
public class AppLayoutScreensWithoutPlanTest extends AppTestBase {

    @Test
    public void aStationOutsideTheUsersPlansShowsAsAProfileCategory() {
        signIn("ben@streannott.example", "ben-pass-2");
        // The station is built as the server would send it: an id, a type and a categoryInfos
        // array with one entry carrying its name and language code.
        JsonObject info = new JsonObject();
        info.addProperty("name", "Pop Radio");
        info.addProperty("languageCode", "en");
        JsonObject station = new JsonObject();
        station.addProperty("id", "triton-1");
        station.addProperty("type", "triton");
        station.add("categoryInfos", new JsonArray());
        station.getAsJsonArray("categoryInfos").add(info);
        AppLayoutScreensTest.editLayout(0, layout -> {
            layout.add("profileCategories", new JsonArray());
            layout.getAsJsonArray("profileCategories").add(station);
        });
        View root = launch(MainLayoutActivity.class, new Intent()).getWindow().getDecorView();
        waitUntil("station", () -> shows(root, "Pop Radio"));
    }
}
