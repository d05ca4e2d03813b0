/*
 * Shows and edits the signed-in user's profile. onCreate either redirects to SettingsActivity or
 * binds the form, fills the country spinner and loads the user into the fields. registerUser
 * validates the form, builds a RegisterUser and passes it to editUser; changePassword collects
 * passwords in a dialog and sendPostToChangePassword posts them. When either request gets a 401,
 * it asks RetrofitTasks to refresh the token with a method tag, and the receiver registered in
 * init repeats the matching action when a broadcast carrying that tag arrives, using the
 * paramsEditedUser saved by editUser. Tapping the avatar starts cropping, and onActivityResult
 * writes the cropped image to a PNG in the cache directory and uploads it.
 */
package com.garrilin.streannott.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.zalvomex.insidechat.util.BaseUtils;
import com.squareup.picasso.Picasso;
import com.garrilin.streannott.R;
import com.garrilin.streannott.analytics.FirebaseAnalyticsBundleBuilder;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.background.retrofit.CustomError;
import com.garrilin.streannott.background.retrofit.RetrofitTasks;
import com.garrilin.streannott.fragment.BackHandledFragment;
import com.garrilin.streannott.listener.OnImageUploadCallback;
import com.garrilin.streannott.model.post.RegisterUser;
import com.garrilin.streannott.model.reseller.ResellerDTO;
import com.garrilin.streannott.model.user.UserDTO;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;
import com.garrilin.streannott.util.ConnectionHelper;
import com.garrilin.streannott.util.DateTimeParser;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.LocaleHelper;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.garrilin.streannott.util.constants.CountryDetails;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

/**
 * Implements the back-handler interface so that a fragment can register itself through
 * setSelectedFragment, which stores it in the selectedFragment field inherited from BaseActivity.
 */
public class ProfileActivity extends BaseActivity implements BackHandledFragment.BackHandlerInterface
{
   private Spinner register_country;
   private RadioGroup register_gender;
   private EditText register_address;
   private EditText register_firstname;
   private EditText register_lastname;
   private Button register_password;
   private EditText register_phone;
   private EditText register_state;
   private EditText register_username;
   private EditText register_city;
   private EditText register_zip;
   private EditText register_birth_date;
   /**
    * Birth date in epoch milliseconds, set either from the loaded user or from the date picker; it
    * stays 0 when neither supplies one, and it is sent as is in the RegisterUser.
    */
   private long birthDate;
   private Button datePickButton;
   private Button register_button;
   private ImageView ivSelectIcon;
   /**
    * Comes from the "user" extra or, failing that, from the local user database in init; a
    * successful avatar upload replaces it with the returned user.
    */
   private UserDTO user;
   private TokenRefreshBroadcastReceiver tokenRefreshBroadcastReceiver;
   private ResellerDTO mResellerDTO;
/**
 * Last parameters passed to editUser, kept so the token-refresh receiver can resend the same
 * update after a 401.
 */
private RegisterUser paramsEditedUser;
   /**
    * Read from the "forceUser" extra; when set, onCreate flags a missing birth date or gender as
    * soon as the screen opens.
    */
   private boolean forceUserToUpdate;
   
   public static Intent createIntent(Context context)
   {
      return new Intent(context, ProfileActivity.class);
   }
   
   /**
    * The "user" key must match the extra that onCreate reads back with getSerializableExtra.
    */
   public static Intent createIntent(Context context, UserDTO user)
   {
      Intent intent = new Intent(context, ProfileActivity.class);
      intent.putExtra("user", user);
      return intent;
   }
	
	/**
	 * Adds the "forceUser" flag under the key that onCreate reads with a default of false.
	 */
	public static Intent createIntent(Context context, UserDTO user, boolean forceUserToUpdate)
	{
		Intent intent = new Intent(context, ProfileActivity.class);
		intent.putExtra("user", user);
		intent.putExtra("forceUser", forceUserToUpdate);
		return intent;
	}

   protected void onCreate(Bundle savedInstanceState)
   {
		// Runs before super.onCreate, so the locale change comes before any layout is inflated.
		Helper.changeLocale(this, SharedPreferencesHelper.getSelectedLanguage());
      super.onCreate(savedInstanceState);
	   mResellerDTO = SharedPreferencesHelper.getFullReseller();
	   
	   // Any one of three cases sends the user to settings instead of the form: an auto-login
	   // whose stored username equals the reseller's auto sign-in username, a session entered
	   // through skip, or no logged-in user. The early return means no layout, views or receiver
	   // are set up.
	   if ((SharedPreferencesHelper.ismIsAutoLogin()
            && SharedPreferencesHelper.getUsername().equals(this.mResellerDTO.getAutoSignInUsername()))
            || SharedPreferencesHelper.getLoggedWithSkip() || !AppController.isUserLoggedIn)
		{
			Intent intent = new Intent(this, SettingsActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
			return;
		}
      setContentView(R.layout.activity_profile);
			new FirebaseAnalyticsBundleBuilder().appendScreen("My Profile").buildAndSend("OpenScreen");
      // Falls back to null when there is no extra; init then tries the local database before
      // giving up.
      this.user = getIntent().hasExtra("user") ?
                  (UserDTO) getIntent().getSerializableExtra("user") : null;
	   this.forceUserToUpdate = getIntent().getBooleanExtra("forceUser", false);
      // init must run first because populateCountries, selectProfileIcon and populateUser all use
      // the views it binds; populateCountries must precede populateUser so that setSelection has
      // entries to pick from.
      init();
      populateCountries();
      selectProfileIcon();
      if (user != null)
      {
         populateUser(user);
      }

		// Records the forced redirect in preferences and reports only the first missing item. Both
		// missing gives the combined message. The birth-date field gets an inline error, while
		// gender, having no text field, is reported only by snackbar.
		if (mResellerDTO != null && this.forceUserToUpdate)
		{
			SharedPreferencesHelper.setUserForceRedirectToProfile(true);
			if (register_birth_date.getText().length() == 0 && register_gender.getCheckedRadioButtonId() == -1)
			{
				register_birth_date.setError(getString(R.string.required_field));
				showSnackbarMessage(getResources().getString(R.string.force_user_update_profile_message));
			}
			else if (register_birth_date.getText().length() == 0)
			{
				register_birth_date.setError(getString(R.string.required_field));
				showSnackbarMessage(getResources().getString(R.string.date_of_birth_required_message));
			}
			else if (register_gender.getCheckedRadioButtonId() == -1)
			{
				showSnackbarMessage(getResources().getString(R.string.gender_required_message));
			}
		}
   }


   /**
    * Copies each non-null field into the form and leaves the other fields untouched.
    */
   private void populateUser(UserDTO user)
   {
      if (user.getAddress() != null)
      {
         register_address.setText(user.getAddress());
      }

      if (user.getFirstname() != null)
      {
         register_firstname.setText(user.getFirstname());
      }

      if (user.getLastname() != null)
      {
         register_lastname.setText(user.getLastname());
      }

      if (user.getPhone() != null)
      {
         register_phone.setText(user.getPhone());
      }

      if (user.getState() != null)
      {
         register_state.setText(user.getState());
      }

      if (user.getUsername() != null)
      {
         register_username.setText(user.getUsername());
         // The username is locked once it is known, so registerUser always sends the stored
         // username back.
         register_username.setEnabled(false);
      }

      // Gender 0 checks male and 1 checks female; any other value, including the 2 that
      // registerUser sends for no choice, leaves the group unchecked.
      if (user.getGender() == 0)
      {
         register_gender.check(R.id.male);
      }
      else if (user.getGender() == 1)
      {
         register_gender.check(R.id.female);
      }

      // A value of 0 means no birth date. Otherwise the value is shown and kept in birthDate, so a
      // save that does not touch the picker resends the stored value.
      if (user.getDateOfBirth() != 0)
      {
				register_birth_date.setText(DateTimeParser.parseStartTimeddMMyyyy(user.getDateOfBirth()));
         birthDate = new Date(user.getDateOfBirth()).getTime();
      }

      if (user.getCity() != null)
      {
         register_city.setText(user.getCity());
      }

      if (user.getCountry() != null)
      {
         // findCountry returns 0 for an unknown name, which selects the "select country"
         // placeholder.
         register_country.setSelection(findCountry(user.getCountry()));
      }

      // A zip of 0 is treated as empty, so the field shows its hint instead of "0".
      if (user.getZip() != null && user.getZip() != 0)
      {
         register_zip.setText(String.valueOf(user.getZip()));
      }
   }

   // Positions are shifted by one because the spinner starts with a "select country" entry.
   private int findCountry(String country)
   {
      // Counts before comparing, so a match with CountryDetails.country[0] returns 1, the spinner
      // position just after the placeholder; no match returns 0.
      int i = 0;
      for (String countryName : CountryDetails.country)
      {
         i++;
         if (country.equals(countryName))
         {
            return i;
         }
      }
      return 0;
   }

   /**
    * Builds the spinner list as the placeholder at position 0 followed by the country array, so
    * spinner position k (k > 0) is country[k - 1], the mapping that findCountry relies on.
    */
   private void populateCountries()
   {
      ArrayList<String> list = new ArrayList<>();
      list.add(0, getString(R.string.select_country));
      list.addAll(Arrays.asList(CountryDetails.country));
      ArrayAdapter<String> adapter =
                  new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                                     list);
      register_country.setAdapter(adapter);
   }

   @SuppressLint ("ResourceType")
   protected void init()
   {
      // Binds every form view; the password control is a button that opens the change-password
      // dialog rather than a text field.
      datePickButton = findViewById(R.id.date_pick_btn);
      register_address = findViewById(R.id.register_address);
      register_firstname = findViewById(R.id.register_firstname);
      register_lastname = findViewById(R.id.register_lastname);
      register_password = findViewById(R.id.register_password);
      register_phone = findViewById(R.id.register_phone);
      register_state = findViewById(R.id.register_state);
      register_username = findViewById(R.id.register_username);
      register_gender = findViewById(R.id.genderRadioGroup);
      register_birth_date = findViewById(R.id.register_birth_date);
      register_city = findViewById(R.id.register_city);
      register_country = findViewById(R.id.register_country);
      register_zip = findViewById(R.id.register_zip);
      LinearLayout llAdditionalWrapper = findViewById(R.id.additional_wrapper);
      // The additional section is forced visible here regardless of the layout's default.
      llAdditionalWrapper.setVisibility(View.VISIBLE);
      register_button = findViewById(R.id.register_button);
		register_password.setOnClickListener(view->changePassword());

      // Only when no user came in the intent is the locally stored user loaded.
      if (user == null)
      {
         user = UserDatabaseProvider.provideUserDataSource().getUser();
      }
      ivSelectIcon = findViewById(R.id.ivSelectIcon);
      // With no user at all the activity is finished; the avatar setup and receiver registration
      // below are skipped in that case.
      if (user == null)
      {
         finish();
      }
      else
      {
         if (user.getUsername() != null)
         {
            // A text drawable built from the username is shown first; if an image URL exists,
            // Picasso replaces it once loading finishes.
            ivSelectIcon.setImageDrawable(BaseUtils.createTextDrawable(user.getUsername()));
         }

         if (user.getImage() != null)
         {
            Picasso.get()
                   .load(user.getImage())
                   .into(ivSelectIcon);
         }

			tokenRefreshBroadcastReceiver = new TokenRefreshBroadcastReceiver();
			// On API 33 and above the receiver is registered as not exported, so only broadcasts
			// from this app reach it; older versions lack the flag overload.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(tokenRefreshBroadcastReceiver, new IntentFilter("tokenBroadcastReceiverIntent"), Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(tokenRefreshBroadcastReceiver, new IntentFilter("tokenBroadcastReceiverIntent"));
			}
      }
   }

   /**
    * Repeats the action that failed with a 401 once a token-refresh broadcast names it:
    * "changeUserPassword" reopens the password dialog (the user must retype), and "editUser"
    * resends paramsEditedUser. The tags match those passed to RetrofitTasks.refreshTokenIfExist.
    */
   public class TokenRefreshBroadcastReceiver extends BroadcastReceiver
   {
      @Override
      public void onReceive(Context context, Intent intent)
      {
         Logger.log("TokenRefreshBroadcastReceiver onReceive " + intent.getStringExtra("tokenBroadcastInfo"));
         // Broadcasts without the "tokenBroadcastInfo" extra, or with an unknown tag, are ignored.
         if (intent != null && intent.getExtras() != null && intent.hasExtra("tokenBroadcastInfo")) {
            String method = intent.getStringExtra("tokenBroadcastInfo");
            if (method.equals("changeUserPassword"))
            {
               changePassword();
            }
				else if (method.equals("editUser"))
            {
               editUser(paramsEditedUser);
            }
         }
      }
   }

   /**
    * Tapping the avatar image is the only way to start cropping.
    */
   private void selectProfileIcon()
   {
      ivSelectIcon.setOnClickListener(view -> {
         cropImage();
      });
   }

   private void cropImage()
   {
		// Launches the cropper for this activity; its result returns through onActivityResult
		// under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
		CropImage.activity()
				 .setGuidelines(CropImageView.Guidelines.ON)
				 .start(this);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data)
   {
      Uri resultUri = null;
      // Only a crop request that finished with RESULT_OK yields a URI; any other request code or a
      // cancelled crop leaves resultUri null and nothing happens.
      if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE)
      {
         CropImage.ActivityResult result = CropImage.getActivityResult(data);
         if (resultCode == RESULT_OK)
         {
            resultUri = result.getUri();
         }
      }

      if (resultUri != null)
      {
         Bitmap bitmap = null;
         try
         {
            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
            // The file is named after the current millisecond time so each crop gets its own file
            // in the cache directory.
            File file = new File(getCacheDir(), System.currentTimeMillis() + ".png");
            file.createNewFile();
            file.deleteOnExit();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 0 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
            byte[] bytes = stream.toByteArray();

            final FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bytes);
            fileOutputStream.flush();
            fileOutputStream.close();

            final Bitmap img = bitmap;
            // The new image is shown only after the upload callback returns the updated user;
            // until then the old avatar stays visible.
            RetrofitTasks.uploadAvatar(file, new OnImageUploadCallback()
            {
               @Override
               public void uploaded(UserDTO userDTO)
               {
                  user = userDTO;
                  ivSelectIcon.setImageBitmap(img);
               }

               @Override
               public void uploadedAccountProfileImage(JsonObject jsonObject)
               {

               }
            });
         }
         catch (IOException e)
         {
            e.printStackTrace();
         }
      }
   }

   @Override
   protected void onDestroy()
   {
      // The receiver may be null or never registered (the redirect and no-user paths), and
      // unregisterReceiver throws in those cases, so every exception is swallowed here.
      try
      {
         unregisterReceiver(tokenRefreshBroadcastReceiver);
      }
      catch (Exception e)
      {

      }
      super.onDestroy();
   }

   /**
    * Validates in a fixed order and stops at the first failure: username of at least 6 characters
    * after trimming, non-blank first name, non-blank last name, then birth date and gender when
    * the reseller requires the profile redirect. Only when all checks pass and the device is
    * online is the update sent.
    */
   public void registerUser(View v)
   {
      if (register_username.getText().toString().trim().length() < 6)
      {
         register_username.setError(getString(R.string.invalid_value));
         Helper.showAlert(this, LocaleHelper.getStringWithLocaleById
                                                  (R.string.invalid_value,
                                                                           SharedPreferencesHelper.getSelectedLanguage(),
                                                                           this),
                          LocaleHelper.getStringWithLocaleById
                                                   (R.string.invalid_value_for_username,
                                                                            SharedPreferencesHelper
                                                                                                   .getSelectedLanguage(),
                                                                            this),
                          LocaleHelper.getStringWithLocaleById(R.string.ok,
                                                               SharedPreferencesHelper.getSelectedLanguage(),
                                                               this));

      }
      else if (register_firstname.getText().toString().trim().length() == 0)
      {
         register_firstname.setError(getString(R.string.invalid_value));
         Helper.showAlert(this, LocaleHelper.getStringWithLocaleById
                                                  (R.string.invalid_value,
                                                                           SharedPreferencesHelper.getSelectedLanguage(),
                                                                           this),
                          LocaleHelper.getStringWithLocaleById
                                                   (R.string.invalid_value_for_firstname,
                                                                            SharedPreferencesHelper
                                                                                                   .getSelectedLanguage(),
                                                                            this),
                          LocaleHelper.getStringWithLocaleById(R.string.ok,
                                                               SharedPreferencesHelper.getSelectedLanguage(),
                                                               this));
      }
      else if (register_lastname.getText().toString().trim().length() == 0)
      {
         register_lastname.setError(getString(R.string.invalid_value));
         Helper.showAlert(this, LocaleHelper.getStringWithLocaleById
                                                  (R.string.invalid_value,
                                                                           SharedPreferencesHelper.getSelectedLanguage(),
                                                                           this),
                          LocaleHelper.getStringWithLocaleById
                                                   (R.string.invalid_value_for_lastname,
                                                                            SharedPreferencesHelper
                                                                                                   .getSelectedLanguage(),
                                                                            this),
                          LocaleHelper.getStringWithLocaleById(R.string.ok,
                                                               SharedPreferencesHelper.getSelectedLanguage(),
                                                               this));
		} else if (mResellerDTO != null && mResellerDTO.isRedirectToProfileScreenAfterLogin() && (register_birth_date.getText().length() == 0 || register_gender.getCheckedRadioButtonId() == -1))
		{
			if (mResellerDTO != null && mResellerDTO.isRedirectToProfileScreenAfterLogin())
			{
				if (register_birth_date.getText().length() == 0 && register_gender.getCheckedRadioButtonId() == -1)
				{
					register_birth_date.setError(getString(R.string.required_field));
					showSnackbarMessage(getResources().getString(R.string.force_user_update_profile_message));
				}
				else if (register_birth_date.getText().length() == 0)
				{
					register_birth_date.setError(getString(R.string.required_field));
					showSnackbarMessage(getResources().getString(R.string.date_of_birth_required_message));
				}
				else if (register_gender.getCheckedRadioButtonId() == -1)
				{
					showSnackbarMessage(getResources().getString(R.string.gender_required_message));
				}
			}
      }
      else
      {
         if (ConnectionHelper.isConnectedToInternet(this))
         {
            Integer zip = 0;
            HashMap<String, String> device = new HashMap<>();
            try
            {
               // Empty, non-numeric or out-of-range input makes Integer.valueOf throw, so the zip
               // falls back to 0; for example "12a" sends 0, while "01234" sends 1234.
               zip = Integer.valueOf(register_zip.getText().toString());
            }
            catch (Exception e)
            {
               zip = 0;
            }
            ArrayList<String> groups = new ArrayList<>();
            // Maps the checked radio button to 0 for male, 1 for female and 2 when none is
            // checked.
            int gender = register_gender.getCheckedRadioButtonId() == R.id.male ? 0 : register_gender.getCheckedRadioButtonId() == R.id.female ? 1 : 2;
            // The password is null, and groups and device are empty. The country is the spinner's
            // selected text, so the placeholder label is sent when no country was chosen.
            RegisterUser params =
                        new RegisterUser(register_username.getText().toString(), null,
                                         register_firstname.getText().toString(),
                                         register_lastname.getText().toString(), birthDate,
                                         register_city.getText().toString(),
                                         register_state.getText().toString(), gender,
                                         register_address.getText().toString(),
                                         register_phone.getText().toString(), groups, "APP_ID_PLACEHOLDER", zip,
                                         register_country.getSelectedItem().toString(),
                                         device);

            // Disabled to block repeated submits; each response and failure path in editUser
            // enables it again.
            register_button.setEnabled(false);

            editUser(params);

         }
         else
         {
            ConnectionHelper.showNetworkProblemDialog(this);
         }
      }

   }

   public void showDatePickerDialog(View v)
   {
      // The birth date is read when the dialog is dismissed, not through a date-set callback.
      AlertDialog alert = Helper.showDateOfBirthDialog(this);

      alert.setOnDismissListener(dialog -> {
         DatePicker datePicker = alert.findViewById(R.id.register_birth_date_picker);
         // The cutoff is now minus 18 years minus one day, keeping the current time of day. For
         // example, a date exactly 18 years back is later than the cutoff and is rejected, while
         // one 18 years and 2 days back passes.
         Calendar c = Calendar.getInstance();
         c.add(Calendar.YEAR, -18);
         c.add(Calendar.DATE, -1);
         Date currentTime = c.getTime();
         birthDate = Helper.getDateFromDatePicker(datePicker);
         if (birthDate > currentTime.getTime())
         {
            register_birth_date.setError(getString(R.string.invalid_value));
            Helper.showAlert(this, LocaleHelper.getStringWithLocaleById
                                                     (R.string.invalid_value,
                                                                              SharedPreferencesHelper
                                                                                                     .getSelectedLanguage(),
                                                                              this),
                             LocaleHelper.getStringWithLocaleById
                                                      (R.string.invalid_value_for_birthdate,
                                                                               SharedPreferencesHelper
                                                                                                      .getSelectedLanguage(),
                                                                               this),
                             LocaleHelper.getStringWithLocaleById
                                                      (R.string.ok,
                                                                               SharedPreferencesHelper
                                                                                                      .getSelectedLanguage(),
                                                                               this));
         }
         else
         {
            register_birth_date.setError(null);
            // Only an accepted date is written to the field, and any earlier error is cleared.
            register_birth_date.setText(DateTimeParser.parseStartTimeyyyyMMdd(birthDate));
         }
      });
   }

   @Override
   public void setSelectedFragment(BackHandledFragment selectedFragment)
   {
      this.selectedFragment = selectedFragment;
   }

   /**
    * Replaces the positive button's listener after the dialog is shown, which keeps the dialog
    * open on validation errors. The checks are that the new password matches its repeat and has at
    * least 6 characters; the old password is not checked locally.
    */
   public void changePassword()
   {
	   Logger.log("changePassword clicked");
      AlertDialog alertDialog = Helper.showChangePasswordDialog(this);

      alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                 .setOnClickListener(new View.OnClickListener()
                 {
                    @Override
						  public void onClick(View view)
						  {
							  EditText oldPass = alertDialog.findViewById(R.id.change_password_old);
							  EditText newPassAgain = alertDialog.findViewById(R.id.change_password_new_again);
							  EditText newPass = alertDialog.findViewById(R.id.change_password_new);

							  if (!newPass.getText().toString().equals(newPassAgain.getText().toString()))
							  {
								  newPass.setError(getString(R.string.password_mismatch));
								  newPassAgain.setError(getString(R.string.password_mismatch));
							  } else if (newPass.getText().toString().length() < 6)
								{
									newPass.setError(getString(R.string.invalid_value_for_password));
									newPassAgain.setError(getString(R.string.invalid_value_for_password));
							  } else {
									sendPostToChangePassword(alertDialog, oldPass.getText().toString(), newPass.getText().toString());
							  }
						  }
                 });
   }

	/**
	 * Posts both stored tokens with the old and new password. On success it stores the new
	 * password and closes the dialog. A 401 triggers a token refresh tagged "changeUserPassword";
	 * other error bodies are parsed into CustomError.
	 */
	private void sendPostToChangePassword(AlertDialog alert, String oldPassword, String newPassword)
	{
		Logger.log("change password ");
		AppController.getInstance().getApiInterface().changeUserPassword(SharedPreferencesHelper.getFullAccessToken(), SharedPreferencesHelper.getXAuthToken(), oldPassword, newPassword).enqueue(new Callback<Object>()
		{
			@Override
			public void onResponse(Call<Object> call, Response<Object> response)
			{
				if (response.isSuccessful() && response.body() != null)
				{
					Helper.showAlert(ProfileActivity.this, LocaleHelper.getStringWithLocaleById
							(R.string.password_successfully_changed_title,
									SharedPreferencesHelper.getSelectedLanguage(), ProfileActivity.this), LocaleHelper.getStringWithLocaleById(R.string.password_successfully_changed_text,
							SharedPreferencesHelper.getSelectedLanguage(), ProfileActivity.this), LocaleHelper
							.getStringWithLocaleById(R.string.ok,
									SharedPreferencesHelper.getSelectedLanguage(), ProfileActivity.this));

					SharedPreferencesHelper.putPassword(newPassword);
					alert.dismiss();
				} else
				{
					try
					{
						// An unsuccessful response without an error body shows no message.
						if (response != null && response.errorBody() != null)
						{
							if (response.code() == 401)
							{
								RetrofitTasks.refreshTokenIfExist("changeUserPassword");
							} else
							{
								CustomError errorResponse = null;
								try
								{
									// Uses Retrofit's response-body converter for CustomError, so
									// the error body is parsed the same way as normal responses;
									// any parse failure falls through to the server-error alert.
									Converter<ResponseBody, CustomError> responseBodyConverter = AppController.getInstance().getApiInterfaceRetrofit().responseBodyConverter(CustomError.class, new Annotation[0]);
									errorResponse = responseBodyConverter.convert(response.errorBody());
									// Error code 630 shows the invalid-old-password alert; every
									// other code shows the generic server error.
									if (errorResponse.getCode() == 630)
									{
										AlertDialog alert = Helper.showAlert(ProfileActivity.this, LocaleHelper.getStringWithLocaleById
												(R.string.invalid_old_password,
														SharedPreferencesHelper.getSelectedLanguage(), ProfileActivity.this), LocaleHelper.getStringWithLocaleById(R.string.invalid_old_password_text,
												SharedPreferencesHelper.getSelectedLanguage(), ProfileActivity.this), LocaleHelper
												.getStringWithLocaleById(R.string.ok,
														SharedPreferencesHelper.getSelectedLanguage(), ProfileActivity.this));

										// Its OK button only closes this alert; the
										// change-password dialog stays open so the user can
										// correct the old password.
										if (alert != null)
										{
											alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
											{
												public void onClick(View view)
												{
													alert.dismiss();
												}
											});
										}
									} else
									{
										Helper.showAlert(ProfileActivity.this, LocaleHelper.getStringWithLocaleById
												(R.string.server_error,
														SharedPreferencesHelper
																.getSelectedLanguage(),
														ProfileActivity.this),
												LocaleHelper.getStringWithLocaleById(R.string.server_error_try_again,
														SharedPreferencesHelper.getSelectedLanguage(), ProfileActivity.this),
												LocaleHelper.getStringWithLocaleById(R.string.ok,
														SharedPreferencesHelper.getSelectedLanguage(), ProfileActivity.this));
									}

								} catch (Exception exc)
								{
									Helper.showAlert(ProfileActivity.this, LocaleHelper.getStringWithLocaleById
											(R.string.server_error,
													SharedPreferencesHelper
															.getSelectedLanguage(),
													ProfileActivity.this),
											LocaleHelper.getStringWithLocaleById(R.string.server_error_try_again,
													SharedPreferencesHelper.getSelectedLanguage(), ProfileActivity.this),
											LocaleHelper.getStringWithLocaleById(R.string.ok,
													SharedPreferencesHelper.getSelectedLanguage(), ProfileActivity.this));
								}
							}
						}
					} catch (Exception e)
					{
						Logger.logError(" sendPostToChangePassword exception ", e);
					}

			}
		}

		@Override
		public void onFailure (Call < Object > call, Throwable t)
		{

		}
	});
	}

   /**
    * Saves params first so the token-refresh receiver can resend exactly this update after a 401,
    * then posts it with both stored tokens.
    */
   public void editUser(RegisterUser params)
   {
	   this.paramsEditedUser = params;
	   Logger.log("editUser ");
      AppController.getInstance().getApiInterface().updateUser(SharedPreferencesHelper.getFullAccessToken(), SharedPreferencesHelper.getXAuthToken(), params).enqueue(new Callback<UserDTO>()
      {
         @Override
         public void onResponse(Call<UserDTO> call, Response<UserDTO> response)
         {
				if (response.isSuccessful() && response.body() != null)
            {
               // The username is taken from the form field, not from the response, and the
               // returned user replaces the stored one.
               SharedPreferencesHelper
                           .putUsername(register_username.getText().toString());
               SharedPreferencesHelper.putUser(response.body());
					AlertDialog alert = Helper.showOnlyAlert(ProfileActivity.this, LocaleHelper.getStringWithLocaleById
									(R.string.successfully_edited_title,
											SharedPreferencesHelper
													.getSelectedLanguage(),
											ProfileActivity.this),
							LocaleHelper.getStringWithLocaleById(R.string.successfully_edited_text,
									SharedPreferencesHelper.getSelectedLanguage(), ProfileActivity.this),
							LocaleHelper
									.getStringWithLocaleById(R.string.ok,
											SharedPreferencesHelper.getSelectedLanguage(), ProfileActivity.this));

					// Pressing OK opens MainLayoutActivity and then closes the alert.
					if (alert != null){
						alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> {
							Intent intent = new Intent(ProfileActivity.this, MainLayoutActivity.class);
							startActivity(intent);
							alert.dismiss();
						});
					}

               register_button.setEnabled(true);
            }
				else
            {
					register_button.setEnabled(true);
					try
					{

						if (response != null && response.errorBody() != null)
						{
							// A 401 asks for a token refresh tagged "editUser"; the receiver then
							// calls editUser again with the saved paramsEditedUser. Any other
							// error with a body shows the server-error alert.
							if (response.code() == 401)
							{
								RetrofitTasks.refreshTokenIfExist("editUser");
							} else
							{
								Helper.showAlert(ProfileActivity.this, LocaleHelper.getStringWithLocaleById
												(R.string.server_error,
														SharedPreferencesHelper
																.getSelectedLanguage(),
														ProfileActivity.this),
										LocaleHelper.getStringWithLocaleById(R.string.server_error_try_again,
												SharedPreferencesHelper.getSelectedLanguage(), ProfileActivity.this),
										LocaleHelper.getStringWithLocaleById(R.string.ok,
												SharedPreferencesHelper.getSelectedLanguage(), ProfileActivity.this));

							}
						}
					} catch (Exception exc)
					{
						Helper.showAlert(ProfileActivity.this, LocaleHelper.getStringWithLocaleById
										(R.string.server_error,
												SharedPreferencesHelper
														.getSelectedLanguage(),
												ProfileActivity.this),
								LocaleHelper.getStringWithLocaleById(R.string.server_error_try_again,
										SharedPreferencesHelper.getSelectedLanguage(), ProfileActivity.this),
								LocaleHelper.getStringWithLocaleById(R.string.ok,
										SharedPreferencesHelper.getSelectedLanguage(), ProfileActivity.this));
					}
            }
         }

         @Override
         public void onFailure(Call<UserDTO> call, Throwable t)
         {
				// A network or conversion failure re-enables the button and shows the same
				// server-error alert as an error response.
				register_button.setEnabled(true);
				Helper.showAlert(ProfileActivity.this, LocaleHelper.getStringWithLocaleById
								(R.string.server_error,
										SharedPreferencesHelper
												.getSelectedLanguage(),
										ProfileActivity.this),
						LocaleHelper.getStringWithLocaleById(R.string.server_error_try_again,
								SharedPreferencesHelper.getSelectedLanguage(), ProfileActivity.this),
						LocaleHelper.getStringWithLocaleById(R.string.ok,
								SharedPreferencesHelper.getSelectedLanguage(), ProfileActivity.this));
         }
      });
   }
}
