/*
 * Lists account profiles to choose from, each row showing a name and an image. Tapping the image
 * signs in to that profile. If the profile needs a PIN, a dialog checks it first. On success the
 * profile is saved as the last logged-in one, and MainLayoutActivity starts in a fresh task.
 * ViewHolder is an inner class, so its click handler reads mData and calls showEnterPasswordDialog
 * on the adapter.
 */
package com.garrilin.streannott.adapter.normal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.MainLayoutActivity;
import com.garrilin.streannott.model.user.AccountProfile;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.util.List;

public class AccountProfileChooserAdapter extends RecyclerView.Adapter<AccountProfileChooserAdapter.ViewHolder> {

    /**
     * The list is kept by reference, so changes the caller makes to it show up after the next
     * notify.
     */
    private final List<AccountProfile> mData;
    private final Context mContext;

    public AccountProfileChooserAdapter(Context context, List<AccountProfile> data) {
        this.mData = data;
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_account_profile, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AccountProfile accountProfile = mData.get(position);

        holder.account_profile_tv.setText(accountProfile.getName());
        if (accountProfile.getImage() != null) {
            // Dropping Picasso's cached copy for this URL makes an image changed on the server
            // under the same URL load again instead of showing the stale bitmap.
            Picasso.get().invalidate(accountProfile.getImage());
            try {
                // The image is scaled to 200 by 200 pixels, and the account icon shows while it
                // loads.
                Picasso.get().load(accountProfile.getImage()).placeholder(R.drawable.ic_account_circle_white_24dp).resize(200, 200).into(holder.account_profile_image);
            } catch (Exception ex) {
                Log.e("", "getView: ", ex);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView account_profile_image;
        private final TextView account_profile_tv;

        public ViewHolder(View itemView) {
            super(itemView);

            account_profile_image = itemView.findViewById(R.id.account_profile_iv);
            account_profile_tv = itemView.findViewById(R.id.account_profile_tv);

            // Only the image reacts to taps, not the whole row. The profile is looked up by the
            // current adapter position, so moves made after binding are taken into account.
            account_profile_image.setOnClickListener(v -> {
                AccountProfile selectedProfile = mData.get(getAdapterPosition());
                if (selectedProfile.isPinAccess()) {
                    // ask for pin
                    showEnterPasswordDialog(selectedProfile, mContext);
                } else {
                    // no pin needed
                    SharedPreferencesHelper.putLastLoggedInAccountProfile(selectedProfile);
                    Intent mainLayoutActivity = new Intent(mContext, MainLayoutActivity.class);
                    // NEW_TASK lets a non-Activity context start the activity. Together with
                    // CLEAR_TASK it replaces the existing task, so Back does not return to the
                    // chooser.
                    mainLayoutActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    mContext.startActivity(mainLayoutActivity);
                }
            });
        }
    }

    /**
     * The buttons get null listeners and are rewired in the show listener. getButton returns the
     * buttons only once the dialog is shown, and the custom OK handler keeps the dialog open on a
     * wrong PIN instead of closing it on every press.
     */
    private void showEnterPasswordDialog(AccountProfile selectedProfile, Context context) {

        EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(R.string.enter_pin)
                .setView(input)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        alertDialog.setOnShowListener(dialog -> {
            Button okB = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            Button cancelB = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

            okB.setOnClickListener(view -> {
                String pin = input.getText().toString();

                // An exact, case-sensitive match against the stored PIN is needed. An empty entry
                // is compared like any other.
                if (selectedProfile.getPin().equals(pin)) {
                    SharedPreferencesHelper.putLastLoggedInAccountProfile(selectedProfile);
                    Intent mainLayoutActivity = new Intent(context, MainLayoutActivity.class);
                    mainLayoutActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    context.startActivity(mainLayoutActivity);
                } else {
                    // On a mismatch the error appears on the field and focus returns to it, so the
                    // user can try again without reopening the dialog.
                    input.setError(context.getResources().getString(R.string.invalid_pin));
                    input.requestFocus();
                }
            });

            cancelB.setOnClickListener(view -> {
                // Cancel only closes the dialog. No profile is saved.
                alertDialog.dismiss();
            });
        });

        alertDialog.show();
    }
}
