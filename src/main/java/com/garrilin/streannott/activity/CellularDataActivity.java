/*
 * Settings screen with one switch bound to the stored "use cellular data for playback" preference,
 * with back handling that may send logged-out users to a login screen. init loads the stored basic
 * reseller asynchronously into basicReseller, and onBackPressed reads its registration restriction
 * flags. Until the reseller emits, basicReseller stays null, and back falls through to
 * LoginConnectActivity.
 */
package com.garrilin.streannott.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.widget.Switch;

import com.garrilin.streannott.R;
import com.garrilin.streannott.analytics.FirebaseAnalyticsBundleBuilder;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.fragment.BackHandledFragment;
import com.garrilin.streannott.model.reseller.BasicResellerDTO;
import com.garrilin.streannott.storage.app.AppDatabaseProvider;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import io.reactivex.FlowableSubscriber;

import org.reactivestreams.Subscription;

public class CellularDataActivity extends BaseActivity implements BackHandledFragment.BackHandlerInterface{

    private Switch mCellularDataSwitch;
    /**
     * Filled by the reseller subscription in init and read only in onBackPressed.
     */
    private BasicResellerDTO basicReseller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale is set before super.onCreate so the inflated layout uses the selected
        // language.
        Helper.changeLocale(this, SharedPreferencesHelper.getSelectedLanguage());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cellular_data);
        new FirebaseAnalyticsBundleBuilder()
                .appendScreen("Cellular Data Usage")
                .buildAndSend("OpenScreen");
        init();
    }

    @Override
    protected void onResume(){
        super.onResume();

    }

    private void init(){
        // Requesting Long.MAX_VALUE asks for unbounded emissions, so each new reseller replaces
        // the field. Errors are ignored, which leaves the previous value in place.
        AppDatabaseProvider.provideBasicResellerDataSource().getBasicResellerAsync().subscribe(new FlowableSubscriber<BasicResellerDTO>() {
            @Override
            public void onSubscribe(Subscription s) {
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(BasicResellerDTO basicResellerDTO) {
                basicReseller = basicResellerDTO;
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onComplete() {

            }
        });
        mCellularDataSwitch = findViewById(R.id.cellular_data_item_switch);
        // The switch starts unchecked and is checked only when the stored preference is true.
        if(SharedPreferencesHelper.getUseCellularDataForPlayback()){
            mCellularDataSwitch.setChecked(true);
        }

        mCellularDataSwitch.setOnClickListener(v -> {

        });

        // Each toggle writes the preference at once, with no separate save step.
        mCellularDataSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mCellularDataSwitch.setChecked(isChecked);
            SharedPreferencesHelper.putUseCellularDataForPlayback(isChecked);
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
       return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed(){
        // The fragment gets back first. Logged-out users are then sent to a login screen before
        // this one closes: the "stb" kind checks the STB restriction, other kinds the app
        // restriction, and a restricted one goes to LoginActivity. An empty kind, or a reseller not
        // loaded yet, goes to LoginConnectActivity.
        if(selectedFragment == null || !selectedFragment.onBackPressed()) {

            // Only logged-out users are redirected. Logged-in users just close the screen.
            if(!AppController.isUserLoggedIn) {
                String deviceType = Helper.getDeviceKind(AppController.getInstance());
                if (!TextUtils.isEmpty(deviceType) && basicReseller != null && ((basicReseller.isRestrictUserRegistrationFromApp() && !deviceType.equals("stb")) || (basicReseller.isRestrictUserRegistrationFromAppSTB() && deviceType.equals("stb")))) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, LoginConnectActivity.class));
                }
            }
            // Runs after any startActivity call, so this screen closes in every branch that
            // reaches it.
            super.onBackPressed();

        }
    }
}
