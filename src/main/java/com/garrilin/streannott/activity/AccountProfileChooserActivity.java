/*
 * Shows the account profiles of the user held in the local user database as a vertical grid whose
 * items come from AccountProfileChooserAdapter. The grid has one column when there is exactly one
 * profile and two otherwise. When there is no stored user, or its profile list is null or empty,
 * an indefinite snackbar appears; its OK action dismisses it and starts MainLayoutActivity.
 */
package com.garrilin.streannott.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.garrilin.streannott.R;
import com.garrilin.streannott.adapter.normal.AccountProfileChooserAdapter;
import com.garrilin.streannott.model.user.UserDTO;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;

public class AccountProfileChooserActivity extends BaseFullscreenActivity {

    private RecyclerView recyclerView;
    private AccountProfileChooserAdapter accountProfileChooserAdapter;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_account_profile_chooser);

        recyclerView = findViewById(R.id.account_profiles_gv);
        getAccountProfiles();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getAccountProfiles() {
        // The profiles are read once in onCreate and are not reloaded in onResume.
        UserDTO userDTO = UserDatabaseProvider.provideUserDataSource().getUser();
        if (userDTO != null && userDTO.getAccountProfiles() != null && !userDTO.getAccountProfiles().isEmpty()) {

            int spanCount;
            if (userDTO.getAccountProfiles().size() == 1) {
                spanCount = 1;
            } else {
                spanCount = 2;
            }

            GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount, RecyclerView.VERTICAL, false);
            accountProfileChooserAdapter = new AccountProfileChooserAdapter(this, userDTO.getAccountProfiles());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(accountProfileChooserAdapter);
        } else {
            // The snackbar is anchored to the grid. It stays until OK is pressed, because no
            // adapter is set in this branch.
            Snackbar snackBar = Snackbar.make(recyclerView, R.string.no_account_profile_available, Snackbar.LENGTH_INDEFINITE);
            snackBar.setAction(R.string.ok, v1 -> {
                snackBar.dismiss();
                startActivity(new Intent(AccountProfileChooserActivity.this, MainLayoutActivity.class));
            }).show();
        }
    }

}
