/*
 * Builds a menu screen from the app settings stored for the reseller, plus an optional horizontal
 * strip of account profiles. onCreateView inflates the layout and binds its views through init.
 * Each onResume decides whether to show and fill the profile strip, then schedules a delayed load
 * of the settings, which populateMenus turns into a grid adapter of top-level items. A grid tap is
 * routed by the setting's tag to an activity, an alert or the host's liveClicked callback, and
 * most tags also finish the host when it is the live player. onDestroy cancels a load still
 * pending and disposes the Rx subscriptions.
 */
package com.garrilin.streannott.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.AccountProfileActivity;
import com.garrilin.streannott.activity.DVRActivity;
import com.garrilin.streannott.activity.DownloadsActivity;
import com.garrilin.streannott.activity.EventsActivity;
import com.garrilin.streannott.activity.HelpActivity;
import com.garrilin.streannott.activity.InsideLiveActivity;
import com.garrilin.streannott.activity.MainLayoutActivity;
import com.garrilin.streannott.activity.MyTicketsActivity;
import com.garrilin.streannott.activity.RadioActivity;
import com.garrilin.streannott.activity.RecordingsActivity;
import com.garrilin.streannott.activity.ReminderActivity;
import com.garrilin.streannott.activity.ScannerActivity;
import com.garrilin.streannott.activity.SettingsActivity;
import com.garrilin.streannott.activity.ShopActivity;
import com.garrilin.streannott.activity.VodActivityPager;
import com.garrilin.streannott.activity.WishlistActivity;
import com.garrilin.streannott.activity.YoutubeActivity;
import com.garrilin.streannott.activity.players.LivePlayerWithAdsActivity;
import com.garrilin.streannott.adapter.normal.AccountProfileMenuAdapter;
import com.garrilin.streannott.adapter.normal.MainMenuAdapter;
import com.garrilin.streannott.analytics.FirebaseAnalyticsBundleBuilder;
import com.garrilin.streannott.elements.CustomGridView;
import com.garrilin.streannott.inside_game.view.InsideGameMainActivity;
import com.garrilin.streannott.listener.OnItemClickListener;
import com.garrilin.streannott.model.reseller.AppSetting;
import com.garrilin.streannott.model.reseller.ResellerDTO;
import com.garrilin.streannott.model.user.AccountProfile;
import com.garrilin.streannott.model.user.UserDTO;
import com.garrilin.streannott.selfie_ads.SelfieAdCreateActivity;
import com.garrilin.streannott.storage.app.AppDatabaseProvider;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.LocaleHelper;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MainMenuFragment extends Fragment {

    private final static String TAG = "MainMenuFragment";
    /**
     * mAppSettings holds every stored setting from the last load. mMainMenuSettings holds only the
     * top-level ones; each onResume replaces it with an empty list before the delayed load appends
     * to it.
     */
    private List<AppSetting> mAppSettings, mMainMenuSettings;
    /**
     * Set in onAttach when the host implements OnFragmentInteraction and cleared in onDetach.
     * While it is null, the "live" item starts the player activity itself.
     */
    private OnFragmentInteraction mCallback;
    private CustomGridView main_menu_gridview;
    private ResellerDTO mFullReseller;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Created with the looper of the thread that constructs the fragment. It carries the delayed
     * settings load, and because getResellerAppSettings and onDestroy both call
     * removeCallbacksAndMessages(null), at most one load is pending at a time.
     */
    private Handler handler = new Handler();

    private List<AccountProfile> profiles;
    private RecyclerView account_profiles_rv;
    private Button mEditProfileButton;
    /**
     * Host listener handed to AccountProfileMenuAdapter for profile taps; it stays null when the
     * host does not implement OnItemClickListener.
     */
    private OnItemClickListener mMainLayoutCallback;
    private UserDTO user;
    /**
     * Root of the inflated layout; the progress-bar helpers search it on every call.
     */
    private View view;
    private RelativeLayout main_menu_wrapper;
    private View profiles_wrapper;

    /**
     * Lowest OpenGL ES version, compared as a double, at which the insideAR item is kept.
     */
    private static final double MIN_OPENGL_VERSION = 3.0;

    public static MainMenuFragment newInstance() {
        return new MainMenuFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs on every return to the screen, so the profile strip and the menu are rebuilt each time,
     * not once per view.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Sends an "OpenScreen" analytics event with the screen name "Menu" on each resume.
        new FirebaseAnalyticsBundleBuilder()
                .appendScreen("Menu")
                .buildAndSend("OpenScreen");

        mMainMenuSettings = new ArrayList<>();
        ResellerDTO reseller = SharedPreferencesHelper.getFullReseller();
        // The strip is shown only when a reseller is stored, that reseller has account profiles
        // and the user did not log in with skip. With auto sign-in on, it is also hidden while the
        // stored username equals the auto-sign-in username.
        if (reseller != null && reseller.isHasAccountProfiles() && !SharedPreferencesHelper.getLoggedWithSkip()) {
            if (!reseller.isAutoSignIn() || !SharedPreferencesHelper.getUsername().equals(reseller.getAutoSignInUsername())) {
                getAccountProfiles();
                profiles_wrapper.setVisibility(View.VISIBLE);
            } else {
                profiles_wrapper.setVisibility(View.GONE);
            }
        } else {
            profiles_wrapper.setVisibility(View.GONE);
        }
        getResellerAppSettings();

    }

    /**
     * If inflation throws InflateException, init is skipped and the current value of view is
     * returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            view = inflater.inflate(R.layout.fragment_main_menu, container, false);
            init(view);
        } catch (InflateException e) {

        }

        return view;
    }

    /**
     * Keeps insideAR only on Android 7.0 (API 24) or later with OpenGL ES 3.0 or higher.
     * getGlEsVersion returns a string such as "3.2", which parses to 3.2 and passes; "2.0" parses
     * to 2.0 and fails. Below API 24 it returns false without asking the device. It needs an
     * attached activity, which populateMenus checks before calling it.
     */
    private boolean checkIsSupportedDevice() {
        double glESVersion = 0;
        //check if android version is at least 7
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //check if open gl version is at least 3.0
            ConfigurationInfo configurationInfo = ((ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE)).getDeviceConfigurationInfo();
            glESVersion = Double.parseDouble(configurationInfo.getGlEsVersion());
        } else {
            return false;
        }
        return glESVersion < MIN_OPENGL_VERSION ? false : true;
    }


    /**
     * Both progress-bar helpers look the bar up in view, so onCreateView must have set view first.
     */
    public void showProgressBar() {
        View progressBar = view.findViewById(R.id.menuProgressBar);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        View progressBar = view.findViewById(R.id.menuProgressBar);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Waits 2000 ms on the main-thread handler before reading the settings; a new call replaces a
     * load still pending, and onDestroy removes the pending callback. Only settings with a null
     * parent id go into the main menu. A null settings list leaves the menu empty, and
     * populateMenus then returns without touching the grid.
     */
    private void getResellerAppSettings() {
        showProgressBar();
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            mFullReseller = SharedPreferencesHelper.getFullReseller();
            mAppSettings = AppDatabaseProvider.provideAppSettingsDataSource().getAppSettings();
            if (mAppSettings != null)
                for (AppSetting appSetting : mAppSettings) {
                    if (appSetting.getParentSettingId() == null) {
                        mMainMenuSettings.add(appSetting);
                    }
                }
            populateMenus();
            hideProgressBar();
        }, 2000);
    }

    /**
     * Builds an adapter only when there are top-level settings and the fragment is attached.
     * Otherwise it returns early and the grid keeps whatever adapter it already had.
     */
    private void populateMenus() {
        Log.d(TAG, "populateMenus: ");
        MainMenuAdapter adapter = null;
        if (!mMainMenuSettings.isEmpty() && getActivity() != null) {
            adapter = new MainMenuAdapter(getActivity());
            for (AppSetting setting : mMainMenuSettings) {
                // && binds tighter than ||. An item is dropped when it is selfieAds on a device
                // for which Helper.checkIfSTB returns true, or insideAR on a device that
                // checkIsSupportedDevice rejects.
                if (setting.getTag().equals("selfieAds") && Helper.checkIfSTB(getActivity())
                || setting.getTag().equals("insideAR") && !checkIsSupportedDevice()) {
                    continue;
                }
                adapter.add(setting);
            }
        }

        if(adapter == null) return;

        // Column count and grid width follow the number of items that passed the filter, not the
        // size of mMainMenuSettings.
        setNumberOfColumns(adapter.getCount());
        main_menu_gridview.setAdapter(adapter);
        // The listener reads the tapped setting back from the adapter by position. A tag that
        // matches no case does nothing.
        main_menu_gridview.setOnItemClickListener((parent, view, position, id) -> {
            AppSetting setting = (AppSetting) parent.getItemAtPosition(position);
            if (setting.getTag() != null) {
                String item = setting.getTag();
                switch (item) {
                    case "home":
                        // NEW_TASK with CLEAR_TOP brings an existing MainLayoutActivity to the
                        // front and removes the activities above it. This case does not use the
                        // host's homeClicked.
                        Intent intent = new Intent(getActivity(), MainLayoutActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        break;
                    case "live":
                        // Loads the channels once on the io scheduler and handles the result on
                        // the main thread; an error is logged. The subscription is disposed in
                        // onDestroy. Non-null services go to the host's liveClicked when a
                        // callback is attached; otherwise the player activity starts directly.
                        // Null services show an alert instead.
                        mCompositeDisposable.add(UserDatabaseProvider
                                .provideUserServicesDataSource()
                                .getChannelsAsync()
                                .take(1)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(userServices -> {
                                    if (userServices != null) {
                                        if (mCallback != null)
                                            mCallback.liveClicked();
                                        else
                                            startActivity(new Intent(getActivity(), LivePlayerWithAdsActivity.class));
                                    } else {
                                        Helper.showAlert(getActivity(),
                                                LocaleHelper.getStringWithLocaleById(R.string.not_user_services_title, SharedPreferencesHelper.getSelectedLanguage(), getActivity()),
                                                LocaleHelper.getStringWithLocaleById(R.string.not_user_services_text, SharedPreferencesHelper.getSelectedLanguage(), getActivity()),
                                                LocaleHelper.getStringWithLocaleById(R.string.ok, SharedPreferencesHelper.getSelectedLanguage(), getActivity()));

                                    }
                                }, throwable -> Logger.logError("live", throwable)));
                        break;
                    // For this tag and most of those below, the host is finished after the target
                    // starts when it is the live player, so the player does not stay underneath
                    // the new screen.
                    case "reminder":
                        startActivity(new Intent(getActivity(), ReminderActivity.class));
                        if (getActivity() instanceof LivePlayerWithAdsActivity)
                            getActivity().finish();
                        break;
                    case "recordings":
                        startActivity(new Intent(getActivity(), RecordingsActivity.class));
                        if (getActivity() instanceof LivePlayerWithAdsActivity)
                            getActivity().finish();
                        break;
                    // movies and VOD open the same pager with from=movies. tvshows and tvnews open
                    // that pager with their own from value.
                    case "movies":
                    case "VOD":
                        Intent intentMovies = new Intent(getActivity(), VodActivityPager.class);
                        intentMovies.putExtra("from", "movies");
                        startActivity(intentMovies);
                        if (getActivity() instanceof LivePlayerWithAdsActivity)
                            getActivity().finish();
                        break;
                    case "tvshows":
                        Intent intentTvShows = new Intent(getActivity(), VodActivityPager.class);
                        intentTvShows.putExtra("from", "tvshows");
                        startActivity(intentTvShows);
                        if (getActivity() instanceof LivePlayerWithAdsActivity)
                            getActivity().finish();
                        break;
                    case "tvnews":
                        Intent intentNews = new Intent(getActivity(), VodActivityPager.class);
                        intentNews.putExtra("from", "tvnews");
                        startActivity(intentNews);
                        if (getActivity() instanceof LivePlayerWithAdsActivity)
                            getActivity().finish();
                        break;
                    // Both tags only show a not-ready alert in the selected language. The host is
                    // still finished when it is the live player.
                    case "sotial":// same with guide
                    case "guide":// same with sotial
                        Helper.showAlert(getActivity(),
                                LocaleHelper.getStringWithLocaleById(R.string.not_ready_title, SharedPreferencesHelper.getSelectedLanguage(), getActivity()),
                                LocaleHelper.getStringWithLocaleById(R.string.not_ready_text, SharedPreferencesHelper.getSelectedLanguage(), getActivity()),
                                LocaleHelper.getStringWithLocaleById(R.string.ok, SharedPreferencesHelper.getSelectedLanguage(), getActivity()));
                        if (getActivity() instanceof LivePlayerWithAdsActivity)
                            getActivity().finish();
                        break;
                    case "tvlist":
                        startActivity(new Intent(getActivity(), DVRActivity.class));
                        if (getActivity() instanceof LivePlayerWithAdsActivity)
                            getActivity().finish();
                        break;
                    case "radio":
                        startActivity(new Intent(getActivity(), RadioActivity.class));
                        if (getActivity() instanceof LivePlayerWithAdsActivity)
                            getActivity().finish();
                        break;
                    case "shop":
                        startActivity(new Intent(getActivity(), ShopActivity.class));
                        if (getActivity() instanceof LivePlayerWithAdsActivity)
                            getActivity().finish();
                        break;
                    case "settings":
                        startActivity(new Intent(getActivity(), SettingsActivity.class));
                        if (getActivity() instanceof LivePlayerWithAdsActivity)
                            getActivity().finish();
                        break;
                    case "help":
                        startActivity(new Intent(getActivity(), HelpActivity.class));
                        if (getActivity() instanceof LivePlayerWithAdsActivity)
                            getActivity().finish();
                        break;
                    case "youtube":
                        startActivity(new Intent(getActivity(), YoutubeActivity.class));
                        if (getActivity() instanceof LivePlayerWithAdsActivity)
                            getActivity().finish();
                        break;
                    case "events":
                        startActivity(new Intent(getActivity(), EventsActivity.class));
                        if (getActivity() instanceof LivePlayerWithAdsActivity)
                            getActivity().finish();
                        break;
                    case "tickets":
                        startActivity(new Intent(getActivity(), MyTicketsActivity.class));
                        if (getActivity() instanceof LivePlayerWithAdsActivity)
                            getActivity().finish();
                        break;
                    case "scan":
                        startActivity(new Intent(getActivity(), ScannerActivity.class));
                        if (getActivity() instanceof LivePlayerWithAdsActivity)
                            getActivity().finish();
                        break;
                    case "selfieAds":
                        startActivity(new Intent(getActivity(), SelfieAdCreateActivity.class));
                        if (getActivity() instanceof LivePlayerWithAdsActivity)
                            getActivity().finish();
                        break;
                    case "insideLive":
                        startActivity(new Intent(getActivity(), InsideLiveActivity.class));
                        if (getActivity() instanceof LivePlayerWithAdsActivity)
                            getActivity().finish();
                        break;
                    // The last three cases start their activity without finishing the host,
                    // whatever the host is.
                    case "insideGame":
                        startActivity(new Intent(getActivity(), InsideGameMainActivity.class));
                        break;
                    case "wishlist":
                        startActivity(new Intent(getActivity(), WishlistActivity.class));
                        break;
                    case "downloads":
                        startActivity(new Intent(getActivity(), DownloadsActivity.class));
                        break;
                }

            }
        });
    }

    /**
     * Sizes the grid to fit its columns exactly: width = default_logos_dimens pixels × column
     * count. In landscape, more than 8 items gives 7 columns (9 items → 7), while exactly 8 stays
     * 8. In portrait the count is capped at 4 (6 items → 4). Any exception, such as getResources
     * on a detached fragment, is printed and stops the sizing.
     */
    private void setNumberOfColumns(int count) {
        try {
            if (getResources() != null
                    && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Logger.log("setNumberOfColumns params.width  ");
                if (count > 8) {
                    count = 7;
                }
                ViewGroup.LayoutParams params = main_menu_gridview.getLayoutParams();

                params.width = getResources().getDimensionPixelSize(R.dimen.default_logos_dimens) * count;

                main_menu_gridview.setNumColumns(count);
                main_menu_gridview.setLayoutParams(params);
            } else {
                if (count > 4) {
                    count = 4;
                }
                // The setNumColumns call further down overrides this with the capped count.
                main_menu_gridview.setNumColumns(4);

                ViewGroup.LayoutParams params = main_menu_gridview.getLayoutParams();

                params.width = getResources().getDimensionPixelSize(R.dimen.default_logos_dimens) * count;

                main_menu_gridview.setNumColumns(count);
                main_menu_gridview.setLayoutParams(params);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the profile strip from the stored user on each call, clearing the adapter first so
     * an old list is not shown. With no stored user the strip stays empty and the edit button gets
     * no click handler. Otherwise the list is the user's profiles plus one trailing "add profile"
     * entry, so a user with two profiles gets three items.
     */
    private void getAccountProfiles() {
        profiles = new ArrayList<>();
        user = null;
        account_profiles_rv.setAdapter(null);
        user = UserDatabaseProvider.provideUserDataSource().getUser();
        if (user != null) {
            if (user.getAccountProfiles() != null && !user.getAccountProfiles().isEmpty()) {
                profiles.addAll(user.getAccountProfiles());

                // The edit button is made visible only when profiles exist. This method never
                // hides it, so when the list is empty its visibility comes from the layout or an
                // earlier call.
                mEditProfileButton.setVisibility(View.VISIBLE);

            }

            // trailing "add profile" entry
            AccountProfile add_profile = new AccountProfile();
            add_profile.setUserId(user.getId());
            add_profile.setResellerId("RESELLER_ID_PLACEHOLDER");
            add_profile.setName(getResources().getString(R.string.add_profile));
            profiles.add(add_profile);
            account_profiles_rv.setAdapter(new AccountProfileMenuAdapter(mMainLayoutCallback, profiles));
            account_profiles_rv.setHasFixedSize(true);
            // Lays the profiles out in one horizontal row, not reversed.
            account_profiles_rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

            // Opens the profile editor for the last profile logged into. When none is stored, an
            // indefinite snackbar stays on screen until its OK action dismisses it.
            mEditProfileButton.setOnClickListener(v -> {
                if (SharedPreferencesHelper.getLastLoggedInAccountProfile() != null) {
                    Intent intent = new Intent(getContext(), AccountProfileActivity.class);
                    intent.putExtra("accountProfileData", SharedPreferencesHelper.getLastLoggedInAccountProfile());
                    getContext().startActivity(intent);
                } else {
                    Snackbar snackbar = Snackbar.make(main_menu_wrapper, R.string.account_profile_not_selected, Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction(R.string.ok, view -> {
                        snackbar.dismiss();
                    }).show();
                }

            });

        }
    }

    /**
     * Both host interfaces are optional; each field is set only when the context implements that
     * interface.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteraction) {
            mCallback = (OnFragmentInteraction) context;
        }
        if (context instanceof OnItemClickListener) {
            mMainLayoutCallback = (OnItemClickListener) context;
        }
    }

    /**
     * Removes a settings load still waiting on the handler and disposes every subscription. After
     * this, RxJava's CompositeDisposable disposes anything added to it at once.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        mCompositeDisposable.dispose();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    /**
     * Must run before onResume, which uses profiles_wrapper, and before any menu load, which uses
     * the grid. Focus is turned off on the grid and on the profile list.
     */
    private void init(View view) {
        main_menu_wrapper = view.findViewById(R.id.main_menu_wrapper);
        main_menu_gridview = view.findViewById(R.id.main_menu_gridview);
        main_menu_gridview.setExpanded(true);
        main_menu_gridview.setFocusable(false);
        account_profiles_rv = view.findViewById(R.id.account_profile_rv);
        account_profiles_rv.setFocusable(false);
        mEditProfileButton = view.findViewById(R.id.edit_profile_btn);
        profiles_wrapper = view.findViewById(R.id.profiles_wrapper);
    }

    /**
     * Implemented by the host to take over menu actions; within this fragment only liveClicked is
     * called.
     */
    public interface OnFragmentInteraction {
        void liveClicked();

        void homeClicked();
    }
}
