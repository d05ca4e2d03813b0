/*
 * Lists the package plans that are for sale and lets the user buy one, redeem an access code for
 * it or claim it free. Plans are fetched on every onResume, filtered in populatePlans and shown
 * with a trailing null row; tapping a paid plan opens a dialog leading to buyClicked or
 * submitCode, while a zero-price plan is bought directly. buyClicked needs a stored user country
 * before opening the purchase screen, and the adapter's buy callback passes through the same
 * check. Back navigation sends logged-out users to one of two login screens, chosen by the
 * reseller's registration restrictions and the device kind.
 */
package com.garrilin.streannott.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.garrilin.streannott.R;
import com.garrilin.streannott.adapter.normal.ShopAdapter;
import com.garrilin.streannott.analytics.FirebaseAnalyticsBundleBuilder;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.background.retrofit.RetrofitTasks;
import com.garrilin.streannott.fragment.BackHandledFragment;
import com.garrilin.streannott.interfaces.ShopAdapterInteracted;
import com.garrilin.streannott.model.reseller.BasicResellerDTO;
import com.garrilin.streannott.model.reseller.PackagePlan;
import com.garrilin.streannott.model.reseller.ResellerDTO;
import com.garrilin.streannott.model.user.UserDTO;
import com.garrilin.streannott.model.user.UserServicesDTO;
import com.garrilin.streannott.storage.app.AppDatabaseProvider;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopActivity extends BaseActivity implements BackHandledFragment.BackHandlerInterface, ShopAdapterInteracted {

    private ListView plan_lv;
    private BasicResellerDTO mBasicReseller;
    private ResellerDTO mFullReseller;
    /**
     * Set in populatePlans from the full reseller, else the basic reseller, else left empty;
     * passed on to the purchase screen.
     */
    private String currency;
    /**
     * Hidden once a plan response arrives; it stays visible when the request fails.
     */
    private View progress;
    /**
     * Compared with "stb" in onBackPressed to choose which registration restriction applies.
     */
    private String mDeviceKind;

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Helper.changeLocale(this, SharedPreferencesHelper.getSelectedLanguage());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        new FirebaseAnalyticsBundleBuilder().appendScreen("Shop").buildAndSend("OpenScreen");

        mDeviceKind = Helper.getDeviceKind(AppController.getInstance());
        init();

        // The presence of a "success" extra, whatever its value, shows a paid confirmation whose
        // action opens the main layout.
        if (getIntent().hasExtra("success")) {
            showSnackbarMessageWithAction(getString(R.string.successfully_paid_title), getString(R.string.ok), view -> {
                Intent intent = new Intent(ShopActivity.this, MainLayoutActivity.class);
                startActivity(intent);
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Plans are reloaded on each resume so their purchase state reflects purchases made on
        // other screens.
        getPlans();
    }

    private void getPlans() {
        AppController.getInstance().getApiInterface().getPackagePlans(SharedPreferencesHelper.getFullAccessToken(), SharedPreferencesHelper.getXAuthToken(), true)
                .enqueue(new Callback<List<PackagePlan>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<PackagePlan>> call, @NonNull retrofit2.Response<List<PackagePlan>> response) {
                        // A null body reaches populatePlans as null, leaves no plans and ends in
                        // the no-shop message.
                        populatePlans(response.body());
                        progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<PackagePlan>> call, @NonNull Throwable t) {
                        showSnackbarMessage(R.string.server_error_try_again);
                    }
                });
    }

    private void populatePlans(List<PackagePlan> plans) {
        List<PackagePlan> planList = new ArrayList<>();
        currency = "";

        mFullReseller = SharedPreferencesHelper.getFullReseller();
        mBasicReseller = AppDatabaseProvider.provideBasicResellerDataSource().getBasicReseller();
        if (mFullReseller != null) {
            currency = mFullReseller.getCurrency();
        } else if (mBasicReseller != null) {
            currency = mBasicReseller.getCurrency();
        }
        if (plans != null) {
            for (PackagePlan plan : plans) {
                // Only plans flagged for sale are shown; a null plan list simply yields none.
                if (plan.getIsForSale()) {
                    planList.add(plan);
                }
            }
        }

        // The adapter gets the plans plus a trailing null item; the click handler below ignores
        // that null row.
        if (planList.size() > 0) {
            ShopAdapter shopAdapter = new ShopAdapter(this, this);
            shopAdapter.addAll(planList);
            shopAdapter.add(null);
            plan_lv.setAdapter(shopAdapter);

            plan_lv.setOnItemClickListener((parent, view, position, id) -> {
                PackagePlan planItem = (PackagePlan) parent.getItemAtPosition(position);

                if (planItem != null) {
                    // Plans the user already owns ignore taps.
                    if (planItem.isPurchasedByUser()) {
                        return;
                    }
                    // A price above zero opens the buy/code dialog, exactly zero buys the free
                    // plan at once, and a negative price does nothing.
                    if (planItem.getPrice() > 0) {
                        View alertView = getLayoutInflater().inflate(R.layout.dialog_shop, null);
                        AlertDialog.Builder alert = new AlertDialog.Builder(this);
                        alert.setView(alertView).setCancelable(true);
                        final AlertDialog alertDialog = alert.create();
                        alertDialog.show();

                        alertView.findViewById(R.id.dialog_shop_buy).setOnClickListener(v -> {
                            alertDialog.cancel();
                            buyClicked(planItem);
                        });
                        alertView.findViewById(R.id.dialog_shop_cancel).setOnClickListener(v -> alertDialog.cancel());
                        alertView.findViewById(R.id.dialog_shop_enter).setOnClickListener(v -> {
                            alertDialog.cancel();
                            String code = ((TextView) alertView.findViewById(R.id.dialog_shop_code)).getText().toString();
                            // After the dialog closes, a blank or whitespace-only code is dropped
                            // without any message.
                            if (!code.trim().isEmpty()) {
                                submitCode(planItem, code);
                            }
                        });

                    } else if (planItem.getPrice() == 0) {
                        RetrofitTasks.buyFreePlan(this, planItem.getId(), "package_plan");
                    }
                }
            });

        } else {
            // With no plans for sale, the snackbar's action navigates back.
            showSnackbarMessageWithAction(getString(R.string.dont_have_shop), getString(R.string.ok), view -> {
                onBackPressed();
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mCompositeDisposable.dispose();
    }

    /**
     * Opens the purchase screen only when the stored user has a non-empty country; otherwise
     * offers to open the profile to complete it. The price is converted with Helper.convertPrice
     * and passed as a string together with the plan name, product id, payment type and current
     * currency.
     */
    private void buyClicked(PackagePlan planItem) {
        UserDTO user = UserDatabaseProvider.provideUserDataSource().getUser();
        if (user != null && user.getCountry() != null && !user.getCountry().equals("")) {
            Intent mIntent = BuyActivity.createIntent(ShopActivity.this, "package_plan", planItem.getId(), planItem.getPackagePlanInfo().getName(),
                    String.valueOf(Helper.convertPrice(planItem.getPrice())), SharedPreferencesHelper.getAccessToken(), currency, planItem.getGoogleInAppProductId(), planItem.getPaymentType());
            startActivity(mIntent);
        } else {
            String message = getString(R.string.need_more_info_text);
            showSnackbarMessageWithAction(message, getString(R.string.ok), view -> {
                Intent intent = new Intent(ShopActivity.this, ProfileActivity.class);
                startActivity(intent);
            });
        }
    }

    /**
     * Redeems the code for this plan; a successful response with a body stores the returned user
     * services and marks the plan purchased so later taps on it are ignored. Any other response is
     * shown as a wrong code, and a request failure as a server error.
     */
    private void submitCode(PackagePlan item, String code) {
        AppController.getInstance().getApiInterface().setCouponCode(
                SharedPreferencesHelper.getFullAccessToken(),
                SharedPreferencesHelper.getXAuthToken(),
                code, item.getId()).enqueue(new Callback<UserServicesDTO>() {
            @Override
            public void onResponse(@NonNull Call<UserServicesDTO> call, @NonNull Response<UserServicesDTO> response) {
                Logger.log("setCouponCode response ");
                if (response.isSuccessful() && response.body() != null) {
                    SharedPreferencesHelper.putUserServices(response.body());
                    item.setPurchasedByUser(true);
                    showSnackbarMessageWithAction(R.string.plan_purchased, R.string.ok);
                } else {
                    showSnackbarMessageWithAction(R.string.wrong_access_code, R.string.ok);
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserServicesDTO> call, @NonNull Throwable t) {
                Logger.logError("setCouponCode ", t);
                showSnackbarMessageWithAction(R.string.server_error, R.string.ok);
            }
        });
    }

    private void init() {

        progress = findViewById(R.id.progress);
        plan_lv = findViewById(R.id.plan_listview);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only logged-in users get an options menu; returning false shows none.
        if (AppController.isUserLoggedIn) {
            return super.onCreateOptionsMenu(menu);
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // The selected fragment sees the back press first; the activity acts only when no fragment
        // consumes it.
        if (selectedFragment == null || !selectedFragment.onBackPressed()) {
            if (AppController.isUserLoggedIn) {
                super.onBackPressed();
            } else {
                // Uses mFullReseller as last set by populatePlans; registration counts as
                // restricted by the STB flag on "stb" devices and by the app flag elsewhere,
                // leading to LoginActivity, otherwise to LoginConnectActivity.
                if ((mFullReseller.isRestrictUserRegistrationFromApp() && !mDeviceKind.equals("stb")) || (mFullReseller.isRestrictUserRegistrationFromAppSTB() && mDeviceKind.equals("stb"))) {
                    Intent skipIntent = new Intent(this, LoginActivity.class);
                    startActivity(skipIntent);
                } else {
                    Intent skipIntent = new Intent(this, LoginConnectActivity.class);
                    startActivity(skipIntent);
                }
            }
        }
    }

    @Override
    public void buy(Object itemObject) {
        PackagePlan item = (PackagePlan) itemObject;
        buyClicked(item);
    }
}
