/*
 * Reads the stored user from the user database and shows one row per social network with its
 * linked id, or the not_linked text. Without a stored user the screen closes at once. addAccount
 * formats each row, and the rows are shown in the order they are added.
 */
package com.garrilin.streannott.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.model.user.UserDTO;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The social accounts linked to the user: each network with its id, or "not linked".
 */
public class LinkAccountActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        ((TextView) findViewById(R.id.simple_list_title)).setText(R.string.settings_link_account);
        UserDTO user = UserDatabaseProvider.provideUserDataSource().getUser();
        // Without a stored user there is nothing to list; return stops the rest of onCreate from
        // running after finish.
        if (user == null) {
            finish();
            return;
        }
        List<String> accounts = new ArrayList<>();
        addAccount(accounts, "Facebook", user.getExternalFacebookId());
        // This one network keeps its id as a number, where 0 means not linked. It is turned into
        // null so addAccount shows not_linked; for example, 0 is shown as not_linked and 12345 as
        // "12345".
        addAccount(accounts, "Twitter", user.getExternalTwitterId() != 0 ? String.valueOf(user.getExternalTwitterId()) : null);
        addAccount(accounts, "Instagram", user.getExternalInstagramId());
        addAccount(accounts, "Amazon", user.getExternalAmazonId());
        addAccount(accounts, "Google", user.getExternalGoogleId());
        ((ListView) findViewById(R.id.simple_list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, accounts));
    }

    private void addAccount(List<String> accounts, String network, String id) {
        // A null id and an empty id are treated alike. For example, an empty id gives the network
        // name, ": " and the not_linked text.
        accounts.add(network + ": " + (id != null && !id.isEmpty() ? id : getString(R.string.not_linked)));
    }
}
