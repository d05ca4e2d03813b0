/*
 * Shows a banner about a live stream, hidden by default, with three actions: dismiss it, follow or
 * unfollow the streamer, or open the stream in the live player. showNotification fills the banner
 * and binds the clicks, reading both the stream id and the streamer id from query parameters of
 * the given link. Follow state is kept only in the button's label: the click handler reads the
 * label to pick the request, and a successful response rewrites it. Every click that closes the
 * banner goes through hideView, so the host hears about each removal. The host must be the view's
 * Context and implement InsideLiveCallback.
 */
package com.garrilin.streannott.thumbview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.players.LivePlayerWithAdsActivity;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.model.content.FollowUser;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.LocaleHelper;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InsideLiveNotificationView extends FrameLayout {

    private Context mContext;
    private ImageView exitNotificationImageView;
    private Button followUserNotificationButton;
    private InsideLiveCallback mCallback;
    private String mInsideLiveUserId;
    private String mInsideLiveId;

    public InsideLiveNotificationView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public InsideLiveNotificationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InsideLiveNotificationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Checked before inflating, so creating the view with a Context that does not implement
        // the callback throws in the constructor.
        if (!(context instanceof InsideLiveCallback)) {
            throw new RuntimeException("Must implement InsideLiveCallback");
        }
        mCallback = (InsideLiveCallback) context;
        LayoutInflater.from(mContext).inflate(R.layout.notification_inside_live, this);
        exitNotificationImageView = findViewById(R.id.notification_exit_button);
        followUserNotificationButton = findViewById(R.id.notification_follow_button);
        // Starts hidden; only showNotification makes it visible.
        setVisibility(GONE);
    }

    /**
     * Each click handler calls this after its action, so onRemoved fires once per closing click,
     * plus once for any direct call from outside.
     */
    public void hideView() {
        setVisibility(GONE);
        mCallback.onRemoved();
    }

    /**
     * Can be called again for a new notification; each call overwrites the stored ids, the label
     * and all three click listeners. Example: a link ending in ?id=42&insideLiveUserId=7 gives
     * stream id 42 to the player and user id 7 to the follow requests; a missing parameter yields
     * null.
     */
    public void showNotification(String name, String insideLiveId, String link, boolean isFollowing) {
        mInsideLiveId = insideLiveId;
        mInsideLiveUserId = Uri.parse(link).getQueryParameter("insideLiveUserId");
        if (isFollowing) {
            followUserNotificationButton.setText(mContext.getString(R.string.unfollow));
        } else {
            followUserNotificationButton.setText(mContext.getString(R.string.follow));
        }
        setVisibility(VISIBLE);
        // A null name keeps whatever text the view already had, possibly from an earlier
        // notification.
        if (name != null) {
            ((TextView) findViewById(R.id.notification_text_view)).setText(name);
        }
        exitNotificationImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideView();
            }
        });
        followUserNotificationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is chosen by comparing the label to the localized unfollow string,
                // so the label must always be set from these same resources. The callback is told
                // the new state at once, before the request answers, and the banner then hides.
                if (followUserNotificationButton.getText().toString().equals(mContext.getString(R.string.unfollow))) {
                    unfollowUser(mInsideLiveUserId);
                    mCallback.onFollowStatusChanged(false, insideLiveId);
                } else {
                    followUser(mInsideLiveUserId);
                    mCallback.onFollowStatusChanged(true, insideLiveId);
                }
                hideView();
            }
        });
        // Tapping the banner body opens the live player with the stream id from the link and the
        // extra from=fromInsideLive, then hides the banner.
        findViewById(R.id.notification_wrapper).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LivePlayerWithAdsActivity.class);
                intent.putExtra("from", "fromInsideLive");
                intent.putExtra("intentStreamingID", Uri.parse(link).getQueryParameter("id"));
                mContext.startActivity(intent);
                hideView();
            }
        });
    }

    /**
     * On success the label changes to unfollow even though the banner is already hidden; the next
     * showNotification sets it again from its isFollowing argument. A response with an error body
     * shows the localized error alert, and a successful response with an empty body changes
     * nothing. A network failure shows the same alert.
     */
    private void followUser(String insideLiveUserId) {
        AppController.getInstance().getApiInterface().followUser(SharedPreferencesHelper.getFullAccessToken(), insideLiveUserId).enqueue(new Callback<FollowUser>() {
            @Override
            public void onResponse(@NonNull Call<FollowUser> call, @NonNull Response<FollowUser> response) {
                if (response.isSuccessful() && response.body() != null) {
                    followUserNotificationButton.setText(mContext.getString(R.string.unfollow));
                } else {
                    if (response.errorBody() != null) {
                        Helper.showAlert(mContext, LocaleHelper.getStringWithLocaleById(R.string.not_available,
                                SharedPreferencesHelper.getSelectedLanguage(), mContext),
                                LocaleHelper.getStringWithLocaleById(R.string.server_error_try_again,
                                        SharedPreferencesHelper.getSelectedLanguage(), mContext),
                                LocaleHelper.getStringWithLocaleById(R.string.ok, SharedPreferencesHelper.getSelectedLanguage(), mContext));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<FollowUser> call, @NonNull Throwable t) {
                Helper.showAlert(mContext, LocaleHelper.getStringWithLocaleById(R.string.not_available,
                        SharedPreferencesHelper.getSelectedLanguage(), mContext),
                        LocaleHelper.getStringWithLocaleById(R.string.server_error_try_again,
                                SharedPreferencesHelper.getSelectedLanguage(), mContext),
                        LocaleHelper.getStringWithLocaleById(R.string.ok, SharedPreferencesHelper.getSelectedLanguage(), mContext));
            }
        });
    }

    /**
     * Mirrors followUser: on success the label goes back to follow, and error responses and
     * network failures show the same localized alert.
     */
    private void unfollowUser(String insideLiveUserId) {
        AppController.getInstance().getApiInterface().unfollowUser(SharedPreferencesHelper.getFullAccessToken(), insideLiveUserId).enqueue(new Callback<FollowUser>() {
            @Override
            public void onResponse(@NonNull Call<FollowUser> call, @NonNull Response<FollowUser> response) {
                if (response.isSuccessful() && response.body() != null) {
                    followUserNotificationButton.setText(mContext.getString(R.string.follow));
                } else {
                    if (response.errorBody() != null) {
                        Helper.showAlert(mContext, LocaleHelper.getStringWithLocaleById(R.string.not_available,
                                SharedPreferencesHelper.getSelectedLanguage(), mContext),
                                LocaleHelper.getStringWithLocaleById(R.string.server_error_try_again,
                                        SharedPreferencesHelper.getSelectedLanguage(), mContext),
                                LocaleHelper.getStringWithLocaleById(R.string.ok, SharedPreferencesHelper.getSelectedLanguage(), mContext));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<FollowUser> call, @NonNull Throwable t) {
                Helper.showAlert(mContext, LocaleHelper.getStringWithLocaleById(R.string.not_available,
                        SharedPreferencesHelper.getSelectedLanguage(), mContext),
                        LocaleHelper.getStringWithLocaleById(R.string.server_error_try_again,
                                SharedPreferencesHelper.getSelectedLanguage(), mContext),
                        LocaleHelper.getStringWithLocaleById(R.string.ok, SharedPreferencesHelper.getSelectedLanguage(), mContext));
            }
        });
    }

    /**
     * The host Context implements this: onRemoved runs after each hide, and onFollowStatusChanged
     * receives the requested state and the live id when the follow button is pressed, whether or
     * not the request later succeeds.
     */
    public interface InsideLiveCallback {
        void onRemoved();

        void onFollowStatusChanged(boolean isFollowing, String id);
    }
}
