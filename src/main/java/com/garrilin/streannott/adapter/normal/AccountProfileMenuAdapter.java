/*
 * Shows the account profiles in a menu and highlights the one currently signed in. A row whose
 * profile has no id acts as the entry for adding a new profile. The signed-in profile is read from
 * SharedPreferencesHelper in the constructor, and its row index is found during binding. A click
 * on a real profile switches to it directly, or after a PIN dialog. It saves the choice and then
 * either calls the listener's refresh or sets MainLayoutActivity.RECREATE. A click on the add
 * entry opens AccountProfileActivity unless the profile limit is reached. mSelectedPosition and
 * mLastLoggedAccountProfile are shared by binding, clicks and the dialog.
 */
package com.garrilin.streannott.adapter.normal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.AccountProfileActivity;
import com.garrilin.streannott.activity.MainLayoutActivity;
import com.garrilin.streannott.listener.OnItemClickListener;
import com.garrilin.streannott.model.user.AccountProfile;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.util.List;

public class AccountProfileMenuAdapter extends RecyclerView.Adapter<AccountProfileMenuAdapter.ViewHolder> {

    /**
     * Limit on real profiles. It is compared with data.size() - 1 because one row is the add
     * entry, so 7 rows (6 profiles plus the add entry) block adding another.
     */
    private static int MAX_NUM_ACCOUNT_PROFILES = 6;
    private List<AccountProfile> data;
    /**
     * Integer.MAX_VALUE stands for "no row selected", because it matches no real position. It
     * stays in place until binding finds the signed-in profile's row.
     */
    private int mSelectedPosition = Integer.MAX_VALUE;
    /**
     * Starts as the profile saved in SharedPreferencesHelper and follows every switch made in this
     * menu.
     */
    private AccountProfile mLastLoggedAccountProfile;

    private final OnItemClickListener mCallback;

    public AccountProfileMenuAdapter(OnItemClickListener onItemClickListener, List<AccountProfile> data) {
        this.data = data;
        mCallback = onItemClickListener;
        mLastLoggedAccountProfile = SharedPreferencesHelper.getLastLoggedInAccountProfile();
    }

    @NonNull
    @Override
    public AccountProfileMenuAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_account_profile_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AccountProfileMenuAdapter.ViewHolder holder, int position) {
        AccountProfile accountProfile = data.get(position);

        // The selected index is found while binding. For example, if the saved profile is at row
        // 2, binding row 2 sets mSelectedPosition to 2, and that row is then highlighted.
        if (mLastLoggedAccountProfile != null && accountProfile.getId() != null && accountProfile.getId().equals(mLastLoggedAccountProfile.getId())) {
            mSelectedPosition = position;
        }

        // A profile with an empty or null image shows the plus drawable, which is what the add
        // entry uses.
        if (!TextUtils.isEmpty(accountProfile.getImage())) {
            Picasso.get().load(accountProfile.getImage()).into(holder.account_profile_menu_image);
        } else {
            holder.account_profile_menu_image.setImageResource(R.drawable.plus_account_profile);
        }

        holder.account_profile_menu_tv.setText(accountProfile.getName());
        // Only the selected row that has a real id is highlighted. The add entry is never
        // highlighted, even after a tap on it selects it.
        holder.account_profile_menu_cv.setCardBackgroundColor(mSelectedPosition == position && accountProfile.getId() != null ? Color.WHITE : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView account_profile_menu_image;
        private TextView account_profile_menu_tv;
        private CardView account_profile_menu_cv;

        public ViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this::onClick);

            account_profile_menu_image = itemView.findViewById(R.id.account_profile_menu_iv);
            account_profile_menu_tv = itemView.findViewById(R.id.account_profile_menu_tv);
            account_profile_menu_cv = itemView.findViewById(R.id.account_profile_menu_cv);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION comes back while the adapter is changing. The tap is ignored so no stale
            // index is used.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }

            // Tapping the row that is already selected does nothing. No reload and no dialog.
            if (mSelectedPosition == getAdapterPosition()) {
                return;
            }

            // The old row is rebound so that it can lose its highlight. That only happens once
            // mSelectedPosition has moved on, which on the PIN path waits for a correct PIN.
            notifyItemChanged(mSelectedPosition);

            if (data.get(getAdapterPosition()).getId() != null) {
                if (data.get(getAdapterPosition()).isPinAccess()) {
                    showEnterPasswordDialog(getAdapterPosition(), v.getContext());
                } else {
                    mLastLoggedAccountProfile = data.get(getAdapterPosition());
                    // With a listener the screen reloads at once. Without one, the static flag
                    // asks MainLayoutActivity to recreate itself later.
                    if (mCallback != null) {
                        mCallback.refresh();
                    } else {
                        MainLayoutActivity.RECREATE = true;
                    }

                    SharedPreferencesHelper.putLastLoggedInAccountProfile(data.get(getAdapterPosition()));
                    notifyItemChanged(getAdapterPosition());
                    // RecyclerView rebinds after the notify calls, not during them, so by then
                    // mSelectedPosition already points at the new row and its highlight shows.
                    mSelectedPosition = getAdapterPosition();
                }
            } else {
                // This branch handles the add entry, which has no id.
                if (data.size() - 1 == MAX_NUM_ACCOUNT_PROFILES) {
                    Snackbar snack = Snackbar.make(v, R.string.max_account_profile_reached, Snackbar.LENGTH_INDEFINITE);
                    snack.setAction(R.string.ok, v1 -> snack.dismiss()).show();
                } else {
                    // The add entry becomes the selected position, but binding never highlights it
                    // because its id is null.
                    mSelectedPosition = getAdapterPosition();
                    Intent accountProfileIntent = new Intent(v.getContext(), AccountProfileActivity.class);
                    accountProfileIntent.putExtra("accountProfileData", data.get(mSelectedPosition));
                    v.getContext().startActivity(accountProfileIntent);
                }
            }
        }
    }

    /**
     * itemPosition is captured when the row is tapped, and the OK handler uses it later to look up
     * the profile. The buttons are rewired in the show listener, as in the chooser dialog, so a
     * wrong PIN leaves the dialog open.
     */
    private void showEnterPasswordDialog(int itemPosition, Context context) {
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

                // The typed text is the receiver of equals, so a profile with a null PIN simply
                // fails the check instead of throwing.
                if (pin.equals(data.get(itemPosition).getPin())) {
                    // The old row is rebound before the selection moves, and it loses its
                    // highlight on that rebind.
                    notifyItemChanged(mSelectedPosition);

                    mLastLoggedAccountProfile = data.get(itemPosition);
                    SharedPreferencesHelper.putLastLoggedInAccountProfile(mLastLoggedAccountProfile);
                    // The main screen reloads for the new profile, as on a switch without a PIN.
                    if (mCallback != null) {
                        mCallback.refresh();
                    } else {
                        MainLayoutActivity.RECREATE = true;
                    }
                    // The position is updated before the notify and the dismiss, so the rebind
                    // highlights the row that was just unlocked.
                    mSelectedPosition = itemPosition;
                    notifyItemChanged(itemPosition);
                    alertDialog.dismiss();
                } else {
                    input.setError(context.getResources().getString(R.string.invalid_pin));
                    input.requestFocus();
                }
            });

            cancelB.setOnClickListener(view -> {
                alertDialog.dismiss();
            });
        });

        alertDialog.show();
    }
}
