/*
 * Checks that choosing a PIN-protected profile in AccountProfileChooserActivity asks for its PIN,
 * refuses a wrong one and opens the main screen only with the right one, storing that profile as
 * the last logged in.
 */
package com.garrilin.streannott.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garrilin.streannott.AppTestBase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AccountProfileChooserActivityTest extends AppTestBase {

    @Test
    public void aPinProfileOpensTheMainScreenOnlyWithItsPin() {
        signIn("anna@streannott.example", "anna-pass-1");
        AccountProfileChooserActivity chooser = launch(AccountProfileChooserActivity.class, new Intent());
        View root = chooser.getWindow().getDecorView();
        waitUntil("profiles", () -> shows(root, "Kids"));
        ((View) find(root, "Kids").getParent()).findViewById(R.id.account_profile_iv).performClick();

        waitUntil("pin dialog", () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The PIN field is reached as the first child of the dialog's custom container.
        EditText pin = (EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        pin.setText("4321");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A wrong PIN puts an error on the field and starts no activity. The same dialog, field
        // and button are used again for the second try.
        assertEquals(chooser.getString(R.string.invalid_pin), pin.getError().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        pin.setText("1234");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        nextStarted(MainLayoutActivity.class);
        // ap-2 is the id the stored Kids profile must have, so this confirms the chosen row's
        // profile was stored.
        assertEquals("ap-2", SharedPreferencesHelper.getLastLoggedInAccountProfile().getId());
    }
}
