/*
 * Checks that profile edits, a password change and a new avatar reach the server, and that
 * failures are reported. serverUser reads the user back through the app's own API interface with
 * the stored tokens, so assertions compare with the server's copy, not local state. changePassword
 * fills the three password fields and submits. It then waits for a new dialog to replace the form
 * and reports whether that dialog shows the expected title.
 */
package com.garrilin.streannott.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.garrilin.streannott.AppTestBase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.model.user.UserDTO;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileActivityTest extends AppTestBase {

    private static UserDTO serverUser() {
        // blockingGet waits on the test thread for the single response.
        return AppController.getInstance().getApiInterface()
                .getUser(SharedPreferencesHelper.getFullAccessToken(), SharedPreferencesHelper.getXAuthToken(), false).blockingGet();
    }

    /** Opens the change-password dialog and submits it; whether the answer's alert shows the title. */
    private static boolean changePassword(int title, ProfileActivity profile, String oldPassword, String newPassword) {
        profile.findViewById(R.id.register_password).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.change_password_old)).setText(oldPassword);
        ((EditText) dialog.findViewById(R.id.change_password_new)).setText(newPassword);
        ((EditText) dialog.findViewById(R.id.change_password_new_again)).setText(newPassword);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The answer is recognized only as a dialog other than the form, so the title is checked
        // after it appears.
        waitUntil("answer", () -> ShadowDialog.getLatestDialog() != dialog);
        return shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getString(title));
    }

    @Test
    public void editsPasswordAndAvatarReachTheServer() throws IOException {
        signIn("anna@streannott.example", "anna-pass-1");
        ProfileActivity profile = launch(ProfileActivity.class, new Intent());
        EditText firstname = profile.findViewById(R.id.register_firstname);
        assertEquals("Anna", firstname.getText().toString());
        firstname.setText("Annabel");
        profile.findViewById(R.id.register_button).performClick();
        // The stored user changes once the save returns; only then is the server copy read, and
        // the unedited country must be kept.
        waitUntil("saved", () -> "Annabel".equals(SharedPreferencesHelper.getUser().getFirstname()));
        UserDTO saved = serverUser();
        assertEquals("Annabel", saved.getFirstname());
        assertEquals("Germany", saved.getCountry());

        assertTrue(changePassword(R.string.password_successfully_changed_title, profile, "anna-pass-1", "anna-pass-9"));
        // A successful change also replaces the locally stored password.
        assertEquals("anna-pass-9", SharedPreferencesHelper.getPassword());

        // the picker hands back an image; the cropper stand-in squares it and the profile uploads it
        File picked = new File(profile.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // The image is 60 by 40 pixels, so it does not start out square.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        profile.findViewById(R.id.ivSelectIcon).performClick();
        // The activity started by the avatar button receives an OK result carrying the file's URI,
        // as a picker would return it.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        // The image reference before the upload; the wait ends when the server reports a different
        // one.
        String image = saved.getImage();
        waitUntil("avatar uploaded", () -> !image.equals(serverUser().getImage()));
    }

    @Test
    public void wrongOldPasswordIsTold() {
        signIn("ben@streannott.example", "ben-pass-2");
        ProfileActivity profile = launch(ProfileActivity.class, new Intent());
        // A wrong old password yields the invalid-old-password alert, and the stored password
        // stays unchanged.
        assertTrue(changePassword(R.string.invalid_old_password, profile, "not-bens-pass", "ben-pass-7"));
        assertEquals("ben-pass-2", SharedPreferencesHelper.getPassword());
    }

    @Test
    public void anUnsetGenderStaysUnsetAndAFailedSaveCanBeTriedAgain() {
        signIn("ben@streannott.example", "ben-pass-2");
        ProfileActivity profile = launch(ProfileActivity.class, new Intent());
        View save = profile.findViewById(R.id.register_button);
        save.performClick();
        // The save has finished once a dialog exists and the button is enabled again.
        waitUntil("saved", () -> ShadowDialog.getLatestDialog() != null && save.isEnabled());
        // Saving without choosing a gender must leave the server's value at 2.
        assertEquals(Integer.valueOf(2), serverUser().getGender());

        // Pointing the base URL at port 1 on localhost and resetting the API interface makes the
        // next save fail to connect.
        AppController.setServerBaseUrl("http://localhost:1/");
        AppController.resetApiInterface();
        Dialog saved = ShadowDialog.getLatestDialog();
        save.performClick();
        // The failure shows as a dialog newer than the success one, and the button must be enabled
        // again so the save can be retried.
        waitUntil("failure told", () -> ShadowDialog.getLatestDialog() != saved && save.isEnabled());
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getString(R.string.server_error_try_again)));
    }
}
