/*
 * Drives the account profile screen along four paths: adding a profile from the side menu's strip,
 * editing then deleting the chosen profile, adding with no profile passed, and editing then
 * deleting with no profile chosen. Each test signs in, opens AccountProfileActivity from a started
 * intent or directly, and checks the result on the user kept by SharedPreferencesHelper, looking
 * profiles up by name with storedProfile. The stored user does not change at the click itself, so
 * each check waits for the change instead of asserting at once.
 */
package com.garrilin.streannott.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.garrilin.streannott.AppTestBase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.model.user.AccountProfile;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Adding, editing and deleting account profiles from the side menu's profile strip. */
public class AccountProfileActivityTest extends AppTestBase {

    /** The stored user's profile with that name, or null. */
    private static AccountProfile storedProfile(String name) {
        // Scans the stored user's profiles in order and returns the first one whose name matches.
        // Calling name.equals keeps a profile with a null name from matching. A name that is
        // absent gives null, so callers can wait for a profile to appear or to vanish.
        for (AccountProfile profile : SharedPreferencesHelper.getUser().getAccountProfiles()) {
            if (name.equals(profile.getName())) {
                return profile;
            }
        }
        return null;
    }

    /** Anna's main screen as "Anna" with its side menu open. */
    private static View menuAsAnna() {
        signIn("anna@streannott.example", "anna-pass-1");
        // Anna's own profile becomes the last one logged in before the main screen opens, so the
        // menu's edit button acts on it.
        SharedPreferencesHelper.putLastLoggedInAccountProfile(storedProfile("Anna"));
        return openMenu(launch(MainLayoutActivity.class, new Intent()));
    }

    /**
     * Types the name, taps save and waits for the screen to finish, which marks the save as done.
     * The screen is returned so the caller can keep using it.
     */
    private static AccountProfileActivity save(AccountProfileActivity screen, String name) {
        ((EditText) screen.findViewById(R.id.account_profile_name_et)).setText(name);
        screen.findViewById(R.id.accout_profile_save_tv).performClick();
        waitUntil("saved", screen::isFinishing);
        return screen;
    }

    @Test
    public void aProfileWithPinIsAdded() {
        View menu = menuAsAnna();
        waitUntil("profile strip", () -> shows(menu, menu.getContext().getString(R.string.add_profile)));
        tap(menu, menu.getContext().getString(R.string.add_profile));
        // The tap on the add entry only starts an intent; the test launches AccountProfileActivity
        // with it as the system would.
        AccountProfileActivity screen = launch(AccountProfileActivity.class, nextStarted(AccountProfileActivity.class));
        // a profile not made yet can't be deleted
        assertFalse(screen.findViewById(R.id.account_profile_delete_btn).isShown());
        // The PIN switch is turned on before the PIN is typed. The stored PIN is then compared as
        // text once the reloaded user holds the new profile.
        screen.findViewById(R.id.pin_access_sw).performClick();
        ((EditText) screen.findViewById(R.id.account_profile_pin_access_et)).setText("4321");
        save(screen, "Grandpa");
        waitUntil("stored user reloaded", () -> storedProfile("Grandpa") != null);
        assertEquals("4321", storedProfile("Grandpa").getPin());
    }

    @Test
    public void theChosenProfileIsEditedThenDeleted() {
        View menu = menuAsAnna();
        menu.findViewById(R.id.edit_profile_btn).performClick();
        // Renaming the chosen profile also renames the last-logged-in copy, which is checked by
        // name below.
        save(launch(AccountProfileActivity.class, nextStarted(AccountProfileActivity.class)), "Anna B");
        waitUntil("renamed", () -> storedProfile("Anna B") != null);
        assertEquals("Anna B", SharedPreferencesHelper.getLastLoggedInAccountProfile().getName());

        menu.findViewById(R.id.edit_profile_btn).performClick();
        launch(AccountProfileActivity.class, nextStarted(AccountProfileActivity.class))
                .findViewById(R.id.account_profile_delete_btn).performClick();
        waitUntil("deleted", () -> storedProfile("Anna B") == null);
        // Deleting the chosen profile also clears the last-logged-in profile, not only the entry
        // in the list.
        assertNull(SharedPreferencesHelper.getLastLoggedInAccountProfile());
    }

    @Test
    public void aScreenOpenedWithoutAProfileAddsOne() {
        signIn("anna@streannott.example", "anna-pass-1");
        // With no profile extra the screen adds a new profile. Here the kids switch is flipped,
        // and the flag is checked on the stored result.
        AccountProfileActivity screen = launch(AccountProfileActivity.class, new Intent());
        screen.findViewById(R.id.kids_profile_sw).performClick();
        save(screen, "Kiddo");
        waitUntil("stored user reloaded", () -> storedProfile("Kiddo") != null);
        assertTrue(storedProfile("Kiddo").isKidsProfile());
    }

    @Test
    public void withNoChosenProfileAProfileIsEditedThenDeleted() {
        signIn("ben@streannott.example", "ben-pass-2");
        // The profile to edit goes in the accountProfileData extra. No last-logged-in profile is
        // set for Ben, so after the delete it is still null.
        save(launch(AccountProfileActivity.class, new Intent().putExtra("accountProfileData", storedProfile("Ben"))), "Ben C");
        waitUntil("renamed", () -> storedProfile("Ben C") != null);
        AccountProfileActivity screen = launch(AccountProfileActivity.class, new Intent().putExtra("accountProfileData", storedProfile("Ben C")));
        screen.findViewById(R.id.account_profile_delete_btn).performClick();
        // Waits for both the stored deletion and the screen finishing, since either can come
        // first.
        waitUntil("deleted", () -> storedProfile("Ben C") == null && screen.isFinishing());
        assertNull(SharedPreferencesHelper.getLastLoggedInAccountProfile());
    }
}
