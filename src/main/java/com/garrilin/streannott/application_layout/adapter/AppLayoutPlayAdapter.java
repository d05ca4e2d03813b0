/*
 * Shows a list of playable content items, each with a title, a description followed by a bullet
 * and a formatted date, a duration and an image. Tapping a row asks the API whether the user may
 * play that item. On a successful response with access, the listener's play receives the item and
 * the whole list; otherwise a no-access alert is shown. D-pad keys in all four directions step a
 * selection index through the list. A focus overlay shows while a row holds focus.
 */
package com.garrilin.streannott.application_layout.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.garrilin.streannott.R;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.application_layout.FocusView;
import com.garrilin.streannott.model.content.AppLayout;
import com.garrilin.streannott.model.reseller.FeaturedContentDTO;
import com.garrilin.streannott.model.reseller.ResellerDTO;
import com.garrilin.streannott.storage.app.AppDatabaseProvider;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.ImageUtil;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppLayoutPlayAdapter extends RecyclerView.Adapter<AppLayoutPlayAdapter.ViewHolder> {

    private final OnAdapterInteractionListener mListener;
    private final Context mContext;
    /**
     * Held by reference and passed unchanged to the listener's play along with the tapped item.
     */
    private final List<FeaturedContentDTO> mData;
    /**
     * Starts at 0 and is moved only by tryMoveSelection.
     */
    private int mSelectedItem;

    public AppLayoutPlayAdapter(Context context, List<FeaturedContentDTO> data, AppLayout appLayout,
                                OnAdapterInteractionListener listener) {
        mContext = context;
        mData = data;
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_layout_play_content, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FeaturedContentDTO item = mData.get(position);
        holder.title.setText(item.getName());
        StringBuilder descriptionAndDate = new StringBuilder();
        // The description, a bullet (U+2022) and the date are joined, giving text such as "Intro •
        // <month name> dd, yyyy".
        descriptionAndDate.append(item.getDescription())
                .append(" \u2022 ")
                .append(getDate(item));
        holder.desc.setText(descriptionAndDate.toString());
        setDuration(holder.duration, item);
        setImage(holder.image, item);
    }

    @SuppressLint("SimpleDateFormat")
    private String getDate(FeaturedContentDTO item) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(item.getDate());
        SimpleDateFormat format = new SimpleDateFormat("MMMM dd, yyyy");
        return format.format(c.getTime());
    }

    private void setDuration(TextView view, FeaturedContentDTO item) {
        String duration = convertSecondsToHMmSs(item.getDuration());
        view.setText(duration);
    }

    /**
     * Uses the first non-empty URL among player image, title image and image. If all three are
     * empty, the view is left untouched.
     */
    private void setImage(ImageView view, FeaturedContentDTO item) {
        if (!TextUtils.isEmpty(item.getImagePlayer())) {
            ImageUtil.setImage(view, item.getImagePlayer(), 2f);
        }else if (!TextUtils.isEmpty(item.getTitleImage())) {
            ImageUtil.setImage(view, item.getTitleImage(), 2f);
        } else if (!TextUtils.isEmpty(item.getImage())) {
            ImageUtil.setImage(view, item.getImage(), 2f);
        }
    }

    @SuppressLint("DefaultLocale")
    private String convertSecondsToHMmSs(long seconds) {
        if (seconds == 0) {
            return "00:00";
        }

        long s = seconds % 60;
        long m = (seconds / 60) % 60;
        long h = (seconds / (60 * 60)) % 24;

        String strSeconds = String.valueOf(s);
        String strMinutes = String.valueOf(m);
        String strHours = h + ":";

        if (strSeconds.length() == 1) {
            strSeconds = "0" + strSeconds;
        }

        if (strMinutes.length() == 1) {
            strMinutes = "0" + strMinutes;
        }

        if (h > 0) {
            // A length of 2 means one hour digit plus the colon, so a zero is prepended.
            if (strHours.length() == 2) {
                strHours = "0" + strHours;
            }
        } else {
            strHours = "";
        }

        return strHours + strMinutes + ":" + strSeconds;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Down and right both step forward and up and left both step back, so the same handler
        // serves vertical and horizontal lists.
        recyclerView.setOnKeyListener((v, keyCode, event) -> {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            boolean handled = false;
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        handled = tryMoveSelection(layoutManager, 1);
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        handled = tryMoveSelection(layoutManager, -1);
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        handled = tryMoveSelection(layoutManager, 1);
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        handled = tryMoveSelection(layoutManager, -1);
                        break;
                }
            }
            return handled;
        });
    }

    /**
     * Moves only while the target stays within 0 and getItemCount() - 1; at either end it returns
     * false so the key is not consumed.
     */
    private boolean tryMoveSelection(RecyclerView.LayoutManager lm, int direction) {
        int tryFocusItem = mSelectedItem + direction;

        if (tryFocusItem >= 0 && tryFocusItem < getItemCount()) {
            mSelectedItem = tryFocusItem;
            notifyItemChanged(mSelectedItem);
            lm.scrollToPosition(mSelectedItem);
            return true;
        }

        return false;
    }

    /**
     * With no stored reseller nothing is shown. Otherwise the alert uses the no-access title and
     * the reseller's voucher-message flag.
     */
    private void prepareVoucherCode() {
        ResellerDTO reseller = SharedPreferencesHelper.getFullReseller();
        AppDatabaseProvider.provideAppSettingsDataSource().getAppSetting("shop");

        if (reseller == null) {
            return;
        }
        if (reseller == null) {
            return;
        }
        Helper.showAlertNoAccess(mContext, mContext.getString(R.string.no_access_title), reseller.isShowMessageForVaucher(), true);
    }

    public interface OnAdapterInteractionListener {
        void play(FeaturedContentDTO item, List<FeaturedContentDTO> data);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView image;
        final ImageView playIcon;
        final FocusView focusView;
        final TextView title;
        final TextView desc;
        final TextView duration;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            itemView.setBackground(null);
            image = itemView.findViewById(R.id.item_play_img);
            playIcon = itemView.findViewById(R.id.item_play_icon);
            focusView = itemView.findViewById(R.id.item_play_focus);
            title = itemView.findViewById(R.id.item_play_title);
            desc = itemView.findViewById(R.id.item_play_desc);
            duration = itemView.findViewById(R.id.item_play_duration);

            itemView.setFocusable(true);
            // Touch input does not give the row focus, so the overlay follows only D-pad focus.
            itemView.setFocusableInTouchMode(false);
            itemView.setOnFocusChangeListener((itemView1, hasFocus) -> {
                if (hasFocus) {
                    focusView.setVisibility(View.VISIBLE);
                } else {
                    focusView.setVisibility(View.GONE);
                }
            });
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The item is read at click time, so a row recycled before the response still plays
            // the item that was tapped.
            FeaturedContentDTO item = mData.get(getLayoutPosition());
            // The access check runs asynchronously with the access token, the item id and its
            // content type; Retrofit on Android runs the callback on the main thread.
            AppController.getInstance().getApiInterface().checkAccessToPlay(SharedPreferencesHelper.getFullAccessToken(),
                    item.getId(), Helper.getContentType(item))
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            // Play starts only when the response is successful, has a body and its
                            // hasAccess field is true; any other response shows the no-access
                            // alert.
                            if (response.isSuccessful() && response.body() != null &&  response.body().get("hasAccess").getAsBoolean()) {
                                mListener.play(item, mData);
                            } else {
                                prepareVoucherCode();
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {

                        }
                    });



        }
    }
}
