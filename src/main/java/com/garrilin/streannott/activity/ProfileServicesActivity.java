/*
 * Lists the user's locally stored services, one multi-line entry each. onCreate subscribes to the
 * services source on an IO thread, keeps only its first emitted list, and hands it to
 * populateServices on the main thread; an error shows a snackbar instead. populateServices builds
 * the plan, period and state text for each service and fills the list. Its empty view shows when
 * that first list has no services. The subscription is disposed in onDestroy.
 */
package com.garrilin.streannott.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.model.user.ServiceDTO;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;
import com.garrilin.streannott.util.DateTimeParser;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The user's services as stored: plan, active from and to (0: no end), and state.
 */
public class ProfileServicesActivity extends BaseActivity {

    /**
     * Assigned in onCreate and disposed in onDestroy.
     */
    private Disposable mDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        ((TextView) findViewById(R.id.simple_list_title)).setText(R.string.settings_services);
        ((TextView) findViewById(R.id.simple_list_empty)).setText(R.string.not_user_services_text);
        // firstElement ends the subscription after one emission, so later changes to the stored
        // services do not refresh this list.
        mDisposable = UserDatabaseProvider.provideUserServicesDataSource().getServices().firstElement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::populateServices, throwable -> showSnackbarMessage(R.string.something_went_wrong));
    }

    private void populateServices(List<ServiceDTO> services) {
        List<String> lines = new ArrayList<>();
        for (ServiceDTO service : services) {
            // Uses the plan's display name when both the package plan and its info are present.
            // Otherwise it shows the raw package plan id.
            String plan = service.getPackagePlan() != null && service.getPackagePlan().getPackagePlanInfo() != null
                    ? service.getPackagePlan().getPackagePlanInfo().getName() : service.getPackagePlanId();
            // An activeTo of 0 means the service has no end, and shows the service_no_end text
            // instead of a formatted date.
            String activeTo = service.getActiveTo() == 0 ? getString(R.string.service_no_end) : DateTimeParser.parseStartTimeddMMyyyy(service.getActiveTo());
            // Each entry has three lines: the plan, the from/to period with both ends formatted as
            // dd-MM-yyyy style dates, and active or inactive depending on isStatus.
            lines.add(plan + "\n" + getString(R.string.service_active_from_to, DateTimeParser.parseStartTimeddMMyyyy(service.getActiveFrom()), activeTo)
                    + "\n" + getString(service.isStatus() ? R.string.service_active : R.string.service_inactive));
        }
        ListView list = findViewById(R.id.simple_list);
        list.setEmptyView(findViewById(R.id.simple_list_empty));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDisposable.dispose();
    }
}
