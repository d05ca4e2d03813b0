/*
 * Each step gates the next one: the terms dialog, a captured photo, a successful upload and then
 * sharing. onActivityResult saves the camera photo to the cache and enables upload; upload posts
 * it and, when the answer holds an id, keeps the id and enables share; share opens the chooser
 * with a broadcast callback. The receiver records the picked target under that id in the user
 * database, so it stays registered from onCreate to onDestroy.
 */
package com.garrilin.streannott.selfie_ads;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.BaseActivity;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.model.post.SelfieAdsShare;
import com.garrilin.streannott.model.user.UserDTO;
import com.garrilin.streannott.storage.user.UserDatabase;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The selfie ad screen: once the user has accepted the selfie ad terms, it takes a photo with the
 * device's camera app, uploads it as a selfie ad and shares it through the system's share sheet,
 * keeping a record of each share.
 */
public class SelfieAdCreateActivity extends BaseActivity {

    /**
     * Request code that tells the camera result apart in onActivityResult.
     */
    private static final int REQUEST_CAPTURE = 1;
    /**
     * App-private action of the chooser callback; share() sends it to this package only and the
     * receiver listens for it.
     */
    private static final String ACTION_SHARED = "com.garrilin.streannott.SELFIE_AD_SHARED";

    private ImageView mImage;
    private View mUploadButton;
    private View mShareButton;
    private File mPhoto;
    private String mSelfieAdId;

    /** The share sheet reports the target the user picked; the share is recorded with its name. */
    private final BroadcastReceiver mSharedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ComponentName target = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
            SelfieAdsShare share = new SelfieAdsShare();
            share.setId(UUID.randomUUID().toString());
            share.setSelfieAdId(intent.getStringExtra("selfieAdId"));
            share.setSocialMedia(target != null ? target.getPackageName() : null);
            // Written on an IO thread; the result is not observed, so a failed insert goes
            // unreported.
            UserDatabase.getInstance().selfieAdsShareDao().insertSelfieAdsShare(share).subscribeOn(Schedulers.io()).subscribe();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfie_ad_create);
        setTitle(R.string.selfie_ad_title);
        mImage = findViewById(R.id.selfie_ad_image);
        mUploadButton = findViewById(R.id.selfie_ad_upload);
        mShareButton = findViewById(R.id.selfie_ad_share);
        findViewById(R.id.selfie_ad_take).setOnClickListener(v -> startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE));
        mUploadButton.setOnClickListener(v -> upload());
        mShareButton.setOnClickListener(v -> share());
        // From Android 13 the receiver must be registered exported or not; RECEIVER_NOT_EXPORTED
        // limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mSharedReceiver, new IntentFilter(ACTION_SHARED), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mSharedReceiver, new IntentFilter(ACTION_SHARED));
        }

        UserDTO user = SharedPreferencesHelper.getUser();
        // A missing user or a null flag counts as not accepted, so the dialog shows until the
        // server confirms acceptance.
        if (user == null || !Boolean.TRUE.equals(user.isAcceptedSelfieAdsTerms())) {
            askToAcceptTerms();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mSharedReceiver);
        super.onDestroy();
    }

    /** Declining closes the screen; accepting is kept on the user. */
    private void askToAcceptTerms() {
        AlertDialog dialog = Helper.showAreYouSureDialog(this, getString(R.string.selfie_ad_terms_title), getString(R.string.selfie_ad_terms_text));
        // Negative button, back press or touch outside all end in cancel, which closes the screen.
        dialog.setOnCancelListener(d -> finish());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> dialog.cancel());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            // dismiss, unlike cancel, does not trigger the cancel listener, so the screen stays
            // open while the acceptance is sent.
            dialog.dismiss();
            JsonObject fields = new JsonObject();
            fields.addProperty("acceptedSelfieAdsTerms", true);
            AppController.getInstance().getApiInterface().updateUserFields(SharedPreferencesHelper.getFullAccessToken(),
                    SharedPreferencesHelper.getXAuthToken(), fields).enqueue(new Callback<UserDTO>() {
                @Override
                public void onResponse(@NonNull Call<UserDTO> call, @NonNull Response<UserDTO> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        // Storing the returned user makes later visits skip the dialog.
                        SharedPreferencesHelper.putUser(response.body());
                    } else {
                        showSnackbarMessage(R.string.server_error_try_again);
                        finish();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<UserDTO> call, @NonNull Throwable t) {
                    showSnackbarMessage(R.string.server_error_with_network);
                    finish();
                }
            });
        });
    }

    /** The camera app hands back the photo; it is shown and kept as a JPEG for the upload and the share. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        // Without an output uri the camera app returns the photo as a Bitmap in the "data" extra.
        Bitmap photo = (Bitmap) data.getExtras().get("data");
        File dir = new File(getCacheDir(), "selfie_ads");
        dir.mkdirs();
        // Same file name each time, so a new photo replaces the previous one.
        mPhoto = new File(dir, "selfie_ad.jpg");
        try (FileOutputStream out = new FileOutputStream(mPhoto)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            showSnackbarMessage(R.string.something_went_wrong);
            return;
        }
        mImage.setImageBitmap(photo);
        // A new photo is not yet on the server: the old id is dropped and share stays off until
        // this photo is uploaded.
        mSelfieAdId = null;
        mUploadButton.setEnabled(true);
        mShareButton.setEnabled(false);
    }

    /** The answer names the new selfie ad's id, which its shares are recorded under. */
    private void upload() {
        MultipartBody.Part image = MultipartBody.Part.createFormData("image", mPhoto.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), mPhoto));
        // Disabled while the request runs so one photo is not posted twice; re-enabled only on
        // failure.
        mUploadButton.setEnabled(false);
        AppController.getInstance().getSelfieAdApiInterface().uploadSelfieAd(SharedPreferencesHelper.getFullAccessToken(), image)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        // Success needs an "id" in the body, because shares are recorded under
                        // that id.
                        if (response.isSuccessful() && response.body() != null && response.body().has("id")) {
                            mSelfieAdId = response.body().get("id").getAsString();
                            mShareButton.setEnabled(true);
                            showSnackbarMessage(R.string.selfie_ad_uploaded);
                        } else {
                            mUploadButton.setEnabled(true);
                            showSnackbarMessage(R.string.server_error_try_again);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        mUploadButton.setEnabled(true);
                        showSnackbarMessage(R.string.server_error_with_network);
                    }
                });
    }

    private void share() {
        // The file lives in the cache dir, so it is handed out through the FileProvider authority
        // with a temporary read grant instead of a file path.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mPhoto);
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Carries the id of the uploaded ad, which the receiver stores with the share.
        Intent shared = new Intent(ACTION_SHARED).setPackage(getPackageName()).putExtra("selfieAdId", mSelfieAdId);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates its extras
        // to the latest id; it must be mutable from Android 12 so the chooser can add
        // EXTRA_CHOSEN_COMPONENT.
        PendingIntent callback = PendingIntent.getBroadcast(this, 0, shared,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0));
        // The callback fires only when the user picks a target, so closing the chooser records no
        // share.
        startActivity(Intent.createChooser(send, getString(R.string.share_via), callback.getIntentSender()));
    }
}
