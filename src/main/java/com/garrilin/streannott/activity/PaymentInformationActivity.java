/*
 * Shows the user's balance and PayPal e-mail from the locally stored user in the simple text
 * layout. It offers a card-update button only when a buy web URL is configured, and the button
 * opens that URL in WebViewActivity.
 */
package com.garrilin.streannott.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.model.user.UserDTO;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;

/**
 * The user's payment information (balance, PayPal e-mail). The card is updated on the operator's
 * buy web page, opened in the web view.
 */
public class PaymentInformationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_text);
        // With no stored user the balance reads 0 and the e-mail reads "-", which is also what a
        // stored user with a null e-mail gets.
        UserDTO user = UserDatabaseProvider.provideUserDataSource().getUser();
        ((TextView) findViewById(R.id.simple_title)).setText(R.string.payment_information);
        ((TextView) findViewById(R.id.simple_text)).setText(getString(R.string.payment_information_text,
                String.valueOf(user != null ? user.getBalance() : 0),
                user != null && user.getPaypalEmail() != null ? user.getPaypalEmail() : "-"));
        String buyWebUrl = AppController.getBuyWebUrl();
        // The button is made visible and wired only when the URL is non-null and contains "http"
        // somewhere in it. Otherwise it keeps the visibility the layout gives it.
        if (buyWebUrl != null && buyWebUrl.contains("http")) {
            Button updateCard = findViewById(R.id.simple_button);
            updateCard.setText(R.string.update_card);
            updateCard.setVisibility(View.VISIBLE);
            updateCard.setOnClickListener(v -> startActivity(WebViewActivity.createIntent(this, buyWebUrl)));
        }
    }
}
