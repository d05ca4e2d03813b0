/*
 * Shows the settings screen as a list built from the stored reseller's configured entries, and
 * routes each tapped entry by its tag to another screen, a confirmation dialog or a sign-out. Each
 * onResume reads the reseller from shared preferences, rebuilds the list through populateSettings
 * and reattaches the click listener, so the list follows the current login kind and linked social
 * tokens. Sign-out and create-account both clear the session, show progress and restart at the
 * splash screen in a fresh task after a 3000 ms delay. Tapping the header image eight times turns
 * on debug mode.
 */
package com.garrilin.streannott.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garrilin.streannott.R;
import com.garrilin.streannott.adapter.normal.SettingsAdapter;
import com.garrilin.streannott.analytics.FirebaseAnalyticsBundleBuilder;
import com.garrilin.streannott.application_layout.AppLayoutMixedContentFragment;
import com.garrilin.streannott.background.retrofit.RequestCallback;
import com.garrilin.streannott.background.retrofit.RetrofitTasks;
import com.garrilin.streannott.fragment.BackHandledFragment;
import com.garrilin.streannott.media.MediaDownload;
import com.garrilin.streannott.model.reseller.AppSetting;
import com.garrilin.streannott.model.reseller.ResellerDTO;
import com.garrilin.streannott.model.social.Amazon;
import com.garrilin.streannott.model.social.Instagram;
import com.garrilin.streannott.model.social.Twitter;
import com.garrilin.streannott.offline.ui.DownloadOptionsActivity;
import com.garrilin.streannott.offline.util.DownloadedMediaUtil;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.LocaleHelper;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class SettingsActivity extends BaseActivity implements BackHandledFragment.BackHandlerInterface {


    /**
     * Options menu captured in onCreateOptionsMenu; it stays null until the system creates the
     * menu, which onResume checks for.
     */
    private Menu menu;
    private ListView settings_listview;
    private ImageView settings_image;
    /**
     * Counts taps on the settings image for this activity instance; debug mode is switched on only
     * when the count equals exactly 8, so later taps do not repeat it.
     */
    private int debugClicks = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applies the saved language before the activity is created and its layout inflated.
        Helper.changeLocale(this, SharedPreferencesHelper.getSelectedLanguage());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        new FirebaseAnalyticsBundleBuilder().appendScreen("Settings").buildAndSend("OpenScreen");
        init();
        // Must run after init, because it attaches its listener to settings_image, which init
        // looks up.
        setupDebugAction();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The last menu item is treated as the notification icon and refreshed only when the menu
        // exists and holds at least two items (size - 1 > 0); a single-item menu is left alone.
        if (menu != null && menu.size() - 1 > 0) {
            MenuItem menuItem = menu.getItem(menu.size() - 1);
            Helper.checkNotificationIcon(this, menuItem);
        }

        // With no full reseller stored, nothing is built: the list stays empty, no click listener
        // is set and the title is not localized.
        ResellerDTO resellerDTO = SharedPreferencesHelper.getFullReseller();

        if (resellerDTO != null) {
            populateSettings(resellerDTO);

            // The listener is reattached on every resume so its lambdas capture the freshly read
            // resellerDTO used by the URL and social-logout cases.
            settings_listview.setOnItemClickListener((parent, view, position, id) -> {
                AppSetting item = (AppSetting) parent.getItemAtPosition(position);
                // Tags come either from the reseller's settings or from the defaults in
                // populateSettings; a tag with no matching case falls through and the tap does
                // nothing.
                switch (item.getTag()) {
                    case "language":
                        startActivity(new Intent(this, LanguageActivity.class));
                        break;
                    case "download_options":
                        startActivity(new Intent(this, DownloadOptionsActivity.class));
                        break;
                    case "instructions":
                        startActivity(new Intent(this, InstructionActivity.class));
                        break;
                    case "parental-control":
                    // Both tags show the same localized "not ready" alert with title, text and OK
                    // button.
                    case "local-users":
                        Helper.showAlert(this, LocaleHelper.getStringWithLocaleById(R.string.not_ready_title, SharedPreferencesHelper.getSelectedLanguage(), this), LocaleHelper.getStringWithLocaleById(R.string.not_ready_text, SharedPreferencesHelper.getSelectedLanguage(), this), LocaleHelper.getStringWithLocaleById(R.string.ok, SharedPreferencesHelper.getSelectedLanguage(), this));
                        break;
                    case "logout":
                        // Download state is read once when the row is tapped; it picks the warning
                        // text and decides whether downloads are removed on confirm.
                        boolean downloadedInProgress = DownloadedMediaUtil.isDownloading();
                        AlertDialog logoutDialog = Helper.showAreYouSureDialog(
                                this,
                                LocaleHelper.getStringWithLocaleById(R.string.are_you_sure_logout_title, SharedPreferencesHelper.getSelectedLanguage(), this),
                                LocaleHelper.getStringWithLocaleById(downloadedInProgress?R.string.are_you_sure_logout_text_with_download: R.string.are_you_sure_logout_text,SharedPreferencesHelper.getSelectedLanguage(), this)
                        );

                        // Replacing the positive button's listener stops the dialog from closing
                        // on its own, which is why it is dismissed explicitly further down.
                        logoutDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view1 -> {
                            if (downloadedInProgress)
                                MediaDownload.removeAllDownloads();
                            showGlobalProgress();
                            // The session is cleared immediately while the splash restart waits
                            // 3000 ms behind the progress indicator; NEW_TASK with CLEAR_TASK
                            // drops this activity and the rest of the back stack.
                            SharedPreferencesHelper.logOut();
                            mBaseHandler.postDelayed(() -> {
                                Intent logoutIntent = new Intent(this, SplashscreenActivity.class);
                                logoutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(logoutIntent);
                            }, 3000);
                            logoutDialog.dismiss();
                            Intent intent = new Intent();
                            // Broadcasts the close-float action so any receiver registered for it
                            // can react before the restart.
                            intent.setAction(getString(R.string.close_float_action));
                            sendBroadcast(intent);
                        });
                        break;
                    case "profile":
                        startActivity(new Intent(this, ProfileActivity.class));
                        break;
                    case "services":
                        startActivity(new Intent(this, ProfileServicesActivity.class));
                        break;
                    case "inbox":
                        startActivity(new Intent(this, InboxActivity.class));
                        break;
                    case "reminder":
                        startActivity(new Intent(this, ReminderActivity.class));
                        break;
                    case "linkAccount":
                        startActivity(new Intent(this, LinkAccountActivity.class));
                        break;
                    case "useCellularData":
                        startActivity(new Intent(this, CellularDataActivity.class));
                        break;
                    case "createAccount":
                        // Same delayed splash restart as logout, but with no confirmation; the
                        // open category is also reset to null before the session is cleared.
                        showGlobalProgress();
                        mBaseHandler.postDelayed(() -> {
                            Intent intent = new Intent(this, SplashscreenActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }, 3000);
                        AppLayoutMixedContentFragment.setCategoryOpen(null);
                        SharedPreferencesHelper.logOut();
                        break;
                    case "login_code":
                        startActivity(new Intent(this, LoginCodeActivity.class));
                        break;
                    case "qr_code_login":
                        startActivity(QrScannerActivity.getIntent(this, 0));
                        break;
                    case "privacy":
                        // Privacy and terms pages open only when a URL is set and contains "http";
                        // otherwise the tap does nothing.
                        if (resellerDTO.getPrivacyURL() != null && resellerDTO.getPrivacyURL().contains("http")) {
                            startActivity(WebViewActivity.createIntent(SettingsActivity.this, resellerDTO.getPrivacyURL()));
                        }
                        break;
                    case "terms":
                        if (resellerDTO.getTermsOfUseURL() != null && resellerDTO.getTermsOfUseURL().contains("http")) {
                            startActivity(WebViewActivity.createIntent(SettingsActivity.this, resellerDTO.getTermsOfUseURL()));
                        }
                        break;
                    case "logoutTwitter":
                        AlertDialog logoutDialogTwitter = Helper.showAreYouSureDialog(
                                this,
                                LocaleHelper.getStringWithLocaleById(R.string.are_you_sure_logout_twitter_title, SharedPreferencesHelper.getSelectedLanguage(), this),
                                LocaleHelper.getStringWithLocaleById(R.string.are_you_sure_logout_twitter_text,SharedPreferencesHelper.getSelectedLanguage(), this)
                        );

                        logoutDialogTwitter.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view1 -> {
                            // Fetches the reseller's Twitter settings and lets the returned object
                            // perform the logout; with an empty body nothing happens and the
                            // dialog stays open.
                            RetrofitTasks.getTwitterSettings(resellerDTO.getId(), new RequestCallback(this, true) {


                                @Override
                                public void onSuccess(Response response) {
                                    Twitter twitter = null;
                                    if (response.body() != null) {
                                        twitter = (Twitter) response.body();
                                        twitter.logout(SettingsActivity.this);
                                        logoutDialogTwitter.dismiss();
                                    }
                                }

                                @Override
                                public void onError() {
                                    // A failed request closes the dialog and reports a network
                                    // error in a snackbar.
                                    logoutDialogTwitter.dismiss();
                                    showSnackbarMessage(R.string.server_error_with_network);
                                }
                            });
                        });
                        break;
                    case "logoutInstagram":
                        AlertDialog logoutDialogInstagram = Helper.showAreYouSureDialog(
                                this,
                                LocaleHelper.getStringWithLocaleById(R.string.are_you_sure_logout_instagram_title, SharedPreferencesHelper.getSelectedLanguage(), this),
                                LocaleHelper.getStringWithLocaleById(R.string.are_you_sure_logout_instagram_text,SharedPreferencesHelper.getSelectedLanguage(), this)
                        );

                        logoutDialogInstagram.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view1 -> {
                            // Same flow as the Twitter case, using the Instagram settings request
                            // and Instagram.logout.
                            RetrofitTasks.getInstagramSettings(resellerDTO.getId(), new RequestCallback(this, true) {
                                @Override
                                public void onSuccess(Response response) {
                                    Instagram instagram = null;
                                    if (response.body() != null) {
                                        instagram = (Instagram) response.body();
                                        instagram.logout(SettingsActivity.this);
                                        logoutDialogInstagram.dismiss();
                                    }
                                }

                                @Override
                                public void onError() {
                                    logoutDialogInstagram.dismiss();
                                    showSnackbarMessage(R.string.server_error_with_network);
                                }
                            });
                        });
                        break;
                    case "logoutAmazon":
                        AlertDialog logoutDialogAmazon = Helper.showAreYouSureDialog(
                                this,
                                LocaleHelper.getStringWithLocaleById(R.string.are_you_sure_logout_amazon_title, SharedPreferencesHelper.getSelectedLanguage(), this),
                                LocaleHelper.getStringWithLocaleById(R.string.are_you_sure_logout_amazon_text,SharedPreferencesHelper.getSelectedLanguage(), this)
                        );

                        logoutDialogAmazon.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view1 -> {
                            // Same flow as the Twitter case, using the Amazon settings request and
                            // Amazon.logout.
                            RetrofitTasks.getAmazonSettings(resellerDTO.getId(), new RequestCallback(this, true) {

                                @Override
                                public void onSuccess(Response response) {
                                    Amazon amazon = null;
                                    if (response.body() != null) {
                                        amazon = (Amazon) response.body();
                                        amazon.logout(SettingsActivity.this);
                                        logoutDialogAmazon.dismiss();
                                    }
                                }

                                @Override
                                public void onError() {
                                    logoutDialogAmazon.dismiss();
                                    showSnackbarMessage(R.string.server_error_with_network);
                                }
                            });
                        });
                        break;
                    case "updateCreditCard":
                        startActivity(new Intent(this, PaymentInformationActivity.class));
                        break;
                    case "cookies":
                        if (resellerDTO.getCookiesUrl() != null && resellerDTO.getCookiesUrl().contains("http")) {
                            // Unlike privacy and terms, cookies and removal-policy pages pass the
                            // URL straight through the "intentWebURL" extra; the same "http" check
                            // applies.
                            Intent cookiesIntent = new Intent(this, WebViewActivity.class);
                            cookiesIntent.putExtra("intentWebURL", resellerDTO.getCookiesUrl());
                            startActivity(cookiesIntent);
                        }
                        break;
                    case "removalPolicy":
                        if (resellerDTO.getRemovalPolicyUrl() != null && resellerDTO.getRemovalPolicyUrl().contains("http")) {
                            Intent removalIntent = new Intent(this, WebViewActivity.class);
                            removalIntent.putExtra("intentWebURL", resellerDTO.getRemovalPolicyUrl());
                            startActivity(removalIntent);
                        }
                        break;
                    case "notification":
                        startActivity(new Intent(this, NotificationActivity.class));
                        break;
                }
            });

            // Title is localized with the saved language on every resume.
            TextView settings_title_text_view = findViewById(R.id.settings_title_text_view);
            settings_title_text_view.setText(LocaleHelper.getStringWithLocaleById(R.string.settings, SharedPreferencesHelper.getSelectedLanguage(), this));
        }

    }

    /**
     * Returns true as soon as an entry's tag equals the given tag; a null or empty list gives
     * false, and entries with a null tag are skipped.
     */
    private boolean containsTag(List<AppSetting> appSettingList, String tag) {
        if (appSettingList == null || appSettingList.isEmpty())
            return false;

        for (AppSetting item : appSettingList) {
            if (item.getTag() != null && item.getTag().equals(tag))
                return true;
        }

        return false;
    }

    /**
     * Builds the visible rows either from the reseller's configured settings or, when none are
     * configured, from a fixed default set, then installs them in a new adapter.
     */
    final void populateSettings(ResellerDTO reseller) {
        List<AppSetting> settingsList = new ArrayList<>();
        List<AppSetting> settingSettings = reseller.getSettingSettings();
        Logger.log("populateSettings" + settingSettings);

        if (settingSettings != null && settingSettings.size() > 0) {
            // Checked once up front; if the reseller list has no cellular-data entry, the loop
            // below inserts one.
            boolean hasUseCellularData = containsTag(settingSettings, "useCellularData");


            int position = 0;
            for (AppSetting settings : settingSettings) {
                // users signed in automatically or with skip don't get the account options
                if (reseller.isAutoSignIn() && SharedPreferencesHelper.getUsername().equals(reseller.getAutoSignInUsername())
                        || SharedPreferencesHelper.getLoggedWithSkip()) {
                    // The condition groups as (auto sign-in with the matching username) or skip;
                    // for those users the rows tagged logout, profile, services, inbox and
                    // linkAccount are dropped and all others kept.
                    if (!(settings.getTag().equals("logout") ||
                            settings.getTag().equals("profile") ||
                            settings.getTag().equals("services") ||
                            settings.getTag().equals("inbox") ||
                            settings.getTag().equals("linkAccount")))
                        settingsList.add(settings);
                } else {
                    settingsList.add(settings);
                }

                position++;
                // position is incremented before the check, so the cellular row lands after the
                // second-to-last reseller entry: with 3 entries it matches after the second (2 ==
                // 3 - 1) and precedes the third. With a single entry position becomes 1 while size
                // - 1 is 0, so no cellular row is added.
                if (!hasUseCellularData && position == settingSettings.size() - 1) {
                    settingsList.add(new AppSetting("useCellularData", getString(R.string.cellular_data_usage)));
                }
            }
            //add create account to the menu only if the user logged with skip or with auto sign-in, and if the restrictUserRegistration is not true
            if ((SharedPreferencesHelper.getLoggedWithSkip() || (reseller.isAutoSignIn() && SharedPreferencesHelper.getUsername().equals(reseller.getAutoSignInUsername()))) &&
                    !reseller.isRestrictUserRegistrationFromApp()) {
                settingsList.add(new AppSetting("createAccount", getString(R.string.create_account_title)));
            }

            // Social logout rows appear only for accounts with stored credentials; Twitter needs a
            // non-null token, Instagram and Amazon a non-null, non-empty value.
            if (SharedPreferencesHelper.getTwitterToken() != null) {
                settingsList.add(new AppSetting("logoutTwitter", getString(R.string.settings_logout_twitter)));
            }

            if (SharedPreferencesHelper.getInstagramAccessToken() != null && !SharedPreferencesHelper.getInstagramAccessToken().equals("")) {
                settingsList.add(new AppSetting("logoutInstagram", getString(R.string.settings_logout_instagram)));
            }

            if (SharedPreferencesHelper.getAmazonUserId() != null && !SharedPreferencesHelper.getAmazonUserId().equals("")) {
                settingsList.add(new AppSetting("logoutAmazon", getString(R.string.settings_logout_amazon)));
            }
        } else {
            // Default list when the reseller configures no settings: language first, and the
            // profile, link-account and services rows only for users who are neither
            // auto-signed-in nor skipped.
            settingsList.add(new AppSetting("language", getString(R.string.settings_language)));
            if (!reseller.isAutoSignIn() && !SharedPreferencesHelper.getLoggedWithSkip()) {
                settingsList.add(new AppSetting("profile", getString(R.string.settings_my_profile)));
                settingsList.add(new AppSetting("linkAccount", getString(R.string.settings_link_account)));
                settingsList.add(new AppSetting("services", getString(R.string.settings_services)));
            }
            settingsList.add(new AppSetting("inbox", getString(R.string.settings_inbox)));
            settingsList.add(new AppSetting("reminder", getString(R.string.settings_reminder)));
            settingsList.add(new AppSetting("instructions", getString(R.string.settings_instructions)));
            settingsList.add(new AppSetting("useCellularData", getString(R.string.cellular_data_usage)));

            // Auto-signed-in users get neither social logout rows nor the plain logout row here;
            // skip users still get them.
            if (!reseller.isAutoSignIn()) {
                if (SharedPreferencesHelper.getTwitterToken() != null) {
                    settingsList.add(new AppSetting("logoutTwitter", getString(R.string.settings_logout_twitter)));
                }

                if (SharedPreferencesHelper.getInstagramAccessToken() != null && !SharedPreferencesHelper.getInstagramAccessToken().equals("")) {
                    settingsList.add(new AppSetting("logoutInstagram", getString(R.string.settings_logout_instagram)));
                }

                if (SharedPreferencesHelper.getAmazonUserId() != null && !SharedPreferencesHelper.getAmazonUserId().equals("")) {
                    settingsList.add(new AppSetting("logoutAmazon", getString(R.string.settings_logout_amazon)));
                }

                settingsList.add(new AppSetting("logout", getString(R.string.settings_logout)));
            }
        }

        // A new adapter is set on every call, so each resume replaces the rows instead of
        // appending to them.
        SettingsAdapter settingsAdapter = new SettingsAdapter(this);
        settingsAdapter.addAll(settingsList);
        settings_listview.setAdapter(settingsAdapter);
    }

    /**
     * Looks up the list and header image used by onResume and setupDebugAction, and fills the
     * version label with a fixed string.
     */
    private void init() {
        settings_listview = findViewById(R.id.settings_listview);
        settings_image = findViewById(R.id.settings_image);

        TextView version = findViewById(R.id.version_text);
        version.setText("v. 3.8.19");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each tap increments and logs debugClicks; only the eighth tap shows the confirmation
     * snackbar and stores debug mode as enabled.
     */
    private void setupDebugAction(){
            settings_image.setOnClickListener(view -> {
                debugClicks++;
                Logger.log("debugClicks: "+debugClicks);
                if(debugClicks==8) {
                    showSnackbarMessageWithAction(R.string.debug_mode_activated_text, R.string.ok);
                    SharedPreferencesHelper.setDebugMode(true);
                }
            });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so onResume can refresh the notification icon on the last item.
        this.menu = menu;

        return super.onCreateOptionsMenu(menu);
    }

}
