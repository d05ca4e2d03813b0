/*
 * Lets the user create or edit one account profile: its name, a kids flag, optional PIN access and
 * an image picked through a crop screen. A profile passed in the accountProfileData extra opens
 * the screen in edit mode; without one, a blank AccountProfile is made and the delete button is
 * hidden. The switch listeners and the image upload write straight into the shared accountProfile
 * field, and Save turns that field into a JSON body for createUpdateAccountProfile. After a save
 * or delete succeeds, getAndUpdateUser fetches the user again, stores it in the local user
 * database and closes the activity.
 */
package com.garrilin.streannott.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.garrilin.streannott.R;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.background.retrofit.RetrofitTasks;
import com.garrilin.streannott.fragment.BackHandledFragment;
import com.garrilin.streannott.listener.OnImageUploadCallback;
import com.garrilin.streannott.model.user.AccountProfile;
import com.garrilin.streannott.model.user.UserDTO;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.LocaleHelper;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AccountProfileActivity extends BaseFullscreenActivity implements BackHandledFragment.BackHandlerInterface {
    private TextView accout_profile_cancel_tv;
    private TextView accout_profile_add_edit_tv;
    private TextView accout_profile_save_tv;
    private EditText account_profile_name_et;
    private Switch kids_profile_sw;
    private EditText account_profile_pin_access_et;
    private Switch pin_access_sw;
    private Button account_profile_delete_btn;
    private ImageView account_profile_iv;
    /**
     * Profile saved as last logged in, read once in onCreate. It only limits what a new profile
     * may be when it is a kids profile.
     */
    private AccountProfile mLoggedAccountProfile;
    /**
     * Profile being edited or created. The switches, Save and the image upload all change this
     * object, and prepareRequest serialises it.
     */
    private AccountProfile accountProfile;
    /**
     * Holds the save and user-refresh subscriptions so that onDestroy can dispose them.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mLoggedAccountProfile = SharedPreferencesHelper.getLastLoggedInAccountProfile();
        // Edit mode needs this extra to carry a profile with a non-empty id. Otherwise a fresh
        // profile with no id is used, and it is later sent without an id field.
        accountProfile = (AccountProfile) getIntent().getSerializableExtra("accountProfileData");
        if (accountProfile == null) {
            accountProfile = new AccountProfile();
        }

        // The locale is applied before super.onCreate and setContentView, so the layout is
        // inflated after the language change.
        Helper.changeLocale(this, SharedPreferencesHelper.getSelectedLanguage());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_profile);

        // init must run before selectProfileIcon and populateAccountProfile, because both use the
        // views it looks up. Its switch listeners are already attached when populateAccountProfile
        // calls setChecked.
        init();
        selectProfileIcon();

        if (accountProfile != null && !TextUtils.isEmpty(accountProfile.getId())) {
            populateAccountProfile(accountProfile);
        } else {
            account_profile_iv.setImageResource(R.drawable.ic_account_circle_white_24dp);
            // A profile that doesn't exist yet has nothing to delete.
            account_profile_delete_btn.setVisibility(View.GONE);
            if (mLoggedAccountProfile != null) {
                // A logged-in kids profile may only create kids profiles. setChecked(true) fires
                // the kids listener from init, which clears the PIN text, unchecks and disables
                // the PIN switch and sets kidsProfile on accountProfile. The PIN switch is then
                // disabled here as well.
                if (mLoggedAccountProfile.isKidsProfile()) {
                    kids_profile_sw.setEnabled(false);
                    kids_profile_sw.setChecked(true);
                    pin_access_sw.setEnabled(false);
                }
            }
        }
    }

    @SuppressLint("ResourceType")
    protected void init() {
        accout_profile_cancel_tv = findViewById(R.id.accout_profile_cancel_tv);
        accout_profile_add_edit_tv = findViewById(R.id.accout_profile_add_edit_tv);
        accout_profile_save_tv = findViewById(R.id.accout_profile_save_tv);
        account_profile_name_et = findViewById(R.id.account_profile_name_et);
        kids_profile_sw = findViewById(R.id.kids_profile_sw);
        account_profile_pin_access_et = findViewById(R.id.account_profile_pin_access_et);
        pin_access_sw = findViewById(R.id.pin_access_sw);
        account_profile_delete_btn = findViewById(R.id.account_profile_delete_btn);
        account_profile_iv = findViewById(R.id.account_profile_iv);
        account_profile_delete_btn = findViewById(R.id.account_profile_delete_btn);

        // The button is hidden in create mode, so a click comes only from a profile that has an
        // id.
        account_profile_delete_btn.setOnClickListener(v -> {
            deleteAccountProfile(accountProfile.getId());
        });

        accout_profile_cancel_tv.setOnClickListener(v -> {
            finish();
        });

        accout_profile_save_tv.setOnClickListener(v -> {
            // An empty name stops with an error on the name field. Otherwise the name is stored,
            // and the PIN field must be non-empty only when pin access is on. With pin access off,
            // the PIN is not read and prepareRequest leaves it out.
            if (TextUtils.isEmpty(account_profile_name_et.getText())) {
                account_profile_name_et.setError(getResources().getString(R.string.account_profile_name_required));
                return;
            }

            accountProfile.setName(String.valueOf(account_profile_name_et.getText()));
            if (accountProfile.isPinAccess()) {
                if (TextUtils.isEmpty(account_profile_pin_access_et.getText())) {
                    account_profile_pin_access_et.setError(getResources().getString(R.string.pin_access_required));
                    return;
                } else {
                    accountProfile.setPin(String.valueOf(account_profile_pin_access_et.getText()));
                }
            }

            prepareRequest(accountProfile);
        });

        // The switches get a custom tint only when the default theme color resource reads as
        // #ff000000. ColorStateList takes the first matching state, so a disabled switch is white
        // even when checked, an enabled checked one is gray, and any other is light gray.
        if (getResources().getString(R.color.default_theme_color).equals("#ff000000")) {
            int[][] states = new int[][]{
                    new int[]{-android.R.attr.state_enabled}, // disabled
                    new int[]{android.R.attr.state_checked}, // checked
                    new int[]{}  // default
            };

            int[] trackColors = new int[]{
                    Color.WHITE,
                    Color.GRAY,
                    Color.LTGRAY
            };

            ColorStateList csl = new ColorStateList(states, trackColors);
            DrawableCompat.setTintList(DrawableCompat.wrap(kids_profile_sw.getThumbDrawable()), csl);
            DrawableCompat.setTintList(DrawableCompat.wrap(kids_profile_sw.getTrackDrawable()), csl);
            DrawableCompat.setTintList(DrawableCompat.wrap(pin_access_sw.getThumbDrawable()), csl);
            DrawableCompat.setTintList(DrawableCompat.wrap(pin_access_sw.getTrackDrawable()), csl);
        }


        // Keeps accountProfile.pinAccess in step with the switch and shows the PIN field only
        // while the switch is on. Save reads the flag from the profile, not from the switch.
        pin_access_sw.setOnCheckedChangeListener((buttonView, isChecked) -> {
            accountProfile.setPinAccess(isChecked);
            if (isChecked) {
                account_profile_pin_access_et.setVisibility(View.VISIBLE);
            } else {
                account_profile_pin_access_et.setVisibility(View.GONE);
            }
        });

        // Checking kids clears the PIN text and unchecks the PIN switch. If that switch was on,
        // the listener above then sets pinAccess false and hides the field.
        kids_profile_sw.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                account_profile_pin_access_et.setText("");
                pin_access_sw.setChecked(false);
                pin_access_sw.setEnabled(false);
            } else {
                pin_access_sw.setEnabled(true);
            }
            accountProfile.setKidsProfile(isChecked);
        });
    }


    /**
     * Builds the request body from the profile. The id is added only when it is non-null, and the
     * pin only when pinAccess is set. For example, a new kids profile named Sam yields name,
     * pinAccess false, kidsProfile true and image, with no id and no pin. Gson stores image as
     * JSON null until an upload has set it.
     */
    private void prepareRequest(AccountProfile userAccountProfile) {
        JsonObject postParam = new JsonObject();

        try {
            if (userAccountProfile.getId() != null)
                postParam.addProperty("id", userAccountProfile.getId());

            postParam.addProperty("name", userAccountProfile.getName());
            postParam.addProperty("pinAccess", userAccountProfile.isPinAccess());
            postParam.addProperty("kidsProfile", userAccountProfile.isKidsProfile());
            postParam.addProperty("image", userAccountProfile.getImage());

            if (userAccountProfile.isPinAccess()) {
                postParam.addProperty("pin", userAccountProfile.getPin());
            }

        } catch (JsonIOException e) {
            e.printStackTrace();
        }

        createUpdateAccountProfile(postParam);
    }

    /**
     * Fills the form from an existing profile. Each setChecked that changes a switch runs the
     * listeners set in init, which write the value back into accountProfile and toggle the PIN
     * field. The kids switch is set first, so its listener clears the PIN text before the PIN is
     * filled in below.
     */
    private void populateAccountProfile(AccountProfile accountProfile) {
        account_profile_name_et.setText(accountProfile.getName());
        accout_profile_add_edit_tv.setText(getResources().getString(R.string.edit_profile));
        kids_profile_sw.setChecked(accountProfile.isKidsProfile());
        pin_access_sw.setChecked(accountProfile.isPinAccess());
        try {
            // Any exception thrown while starting the load is ignored, and the view keeps its
            // current image.
            Picasso.get().load(accountProfile.getImage()).into(account_profile_iv);
        } catch (Exception ignored) {
        }

        if (accountProfile.isPinAccess()) {
            account_profile_pin_access_et.setVisibility(View.VISIBLE);
            account_profile_pin_access_et.setText(accountProfile.getPin());
        }

    }

    @Override
    public void setSelectedFragment(BackHandledFragment backHandledFragment) {
    }


    private void selectProfileIcon() {
        account_profile_iv.setOnClickListener(view ->
        {
            cropImage();
        });
    }


    /**
     * Opens the crop screen with guidelines on. Its result returns to onActivityResult under
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void cropImage() {
        CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(AccountProfileActivity.this);
    }

    /**
     * Only a successful crop yields a URI. A cancelled crop or any other request code leaves
     * imageUri null, and nothing more happens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri imageUri = null;
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                imageUri = result.getUri();

            }
        }
        if (imageUri != null) {
            try {
                // The cropped image is decoded and rewritten as a PNG in the cache directory,
                // named after the current time in milliseconds, and then uploaded. PNG is
                // lossless, so the quality argument of 0 has no effect.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                File file = new File(this.getCacheDir(), System.currentTimeMillis() + ".png");
                file.createNewFile();
                file.deleteOnExit();

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
                byte[] bitmapdata = bos.toByteArray();

                FileOutputStream fos = new FileOutputStream(file);
                fos.write(bitmapdata);
                fos.flush();
                fos.close();
                RetrofitTasks.uploadAccountProfileImage(file, new OnImageUploadCallback() {
                    @Override
                    public void uploaded(UserDTO userDTO) {

                    }

                    @Override
                    public void uploadedAccountProfileImage(JsonObject jsonObject) {
                        account_profile_iv.setImageBitmap(bitmap);
                        accountProfile.setImage((jsonObject.get("imageUrl").getAsString()));
                    }
                });

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the save and user-refresh callbacks from reaching this destroyed
        // activity.
        mCompositeDisposable.dispose();
    }


    /**
     * Shows the progress bar. It stays visible until this request fails, or until getAndUpdateUser
     * completes or fails.
     */
    public void createUpdateAccountProfile(JsonObject object) {
        showGlobalProgress();
        mCompositeDisposable.add(AppController.getInstance().getApiInterface().createUpdateAccountProfile(SharedPreferencesHelper.getFullAccessToken(), object)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // When the edited profile is the one saved as last logged in, the stored copy
                    // is replaced so it carries the new name, flags, PIN and image.
                    if (!TextUtils.isEmpty(accountProfile.getId())) {
                        if (SharedPreferencesHelper.getLastLoggedInAccountProfile() != null
                                && accountProfile.getId().equals(SharedPreferencesHelper.getLastLoggedInAccountProfile().getId())) {
                            SharedPreferencesHelper.putLastLoggedInAccountProfile(accountProfile);
                        }
                    }
                    getAndUpdateUser();

                }, throwable -> {
                    Helper.showAlert(this,
                            LocaleHelper.getStringWithLocaleById(R.string.server_error, SharedPreferencesHelper.getSelectedLanguage(), this),
                            LocaleHelper.getStringWithLocaleById(R.string.error, SharedPreferencesHelper.getSelectedLanguage(), this),
                            LocaleHelper.getStringWithLocaleById(R.string.ok, SharedPreferencesHelper.getSelectedLanguage(), this));
                    hideGlobalProgress();
                }));

    }


    /**
     * Deletes the profile by id without showing progress. On success, the stored last-logged-in
     * profile is cleared if it was this one, and the user is fetched again.
     */
    private void deleteAccountProfile(String accountProfileId) {
        AppController.getInstance().getApiInterface().deleteAccountProfile(SharedPreferencesHelper.getFullAccessToken(), accountProfileId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        if (SharedPreferencesHelper.getLastLoggedInAccountProfile() != null
                                && accountProfile.getId().equals(SharedPreferencesHelper.getLastLoggedInAccountProfile().getId())) {
                            SharedPreferencesHelper.putLastLoggedInAccountProfile(null);
                        }
                        getAndUpdateUser();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * Fetches the user with both tokens and saves it to the local user database on an io thread
     * without waiting for the insert, then hides progress and finishes. On failure only the
     * progress bar is hidden, and the screen stays open.
     */
    private void getAndUpdateUser() {
        mCompositeDisposable.add(AppController.getInstance().getApiInterface().getUser(SharedPreferencesHelper.getFullAccessToken(),
                SharedPreferencesHelper.getXAuthToken(), true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userDTO -> {
                    UserDatabaseProvider.provideUserDataSource().insertUser(userDTO)
                            .subscribeOn(Schedulers.io()).subscribe();
                    hideGlobalProgress();
                    finish();
                }, throwable -> {
                    hideGlobalProgress();
                }));
    }

}
