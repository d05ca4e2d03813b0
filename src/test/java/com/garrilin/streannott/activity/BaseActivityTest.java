/*
 * Checks that the search bar on MainLayoutActivity opens SearchActivity with the typed query in
 * its searchQuery extra, and that the results then show a matching episode.
 */
package com.garrilin.streannott.activity;

import android.content.Intent;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.SearchView;

import com.garrilin.streannott.AppTestBase;
import com.garrilin.streannott.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class BaseActivityTest extends AppTestBase {

    @Test
    public void theSearchBarOpensTheSearchWithTheQuery() {
        signIn("anna@streannott.example", "anna-pass-1");
        MainLayoutActivity main = launch(MainLayoutActivity.class, new Intent());
        waitUntil("search icon", () -> main.findViewById(R.id.action_search) != null);
        ActionMenuItemView icon = main.findViewById(R.id.action_search);
        icon.performClick();
        // The SearchView is the action view of the menu item behind the icon. Calling setQuery
        // with submit set to true sends the query as if it had been submitted from the keyboard.
        SearchView search = (SearchView) icon.getItemData().getActionView();
        search.setQuery("harbour", true);
        Intent intent = nextStarted(SearchActivity.class);
        assertEquals("harbour", intent.getStringExtra("searchQuery"));
        SearchActivity results = launch(SearchActivity.class, intent);
        waitUntil("results", () -> shows(results.getWindow().getDecorView(), "Harbour Town, Episode 1"));
    }
}
