/*
 * Movie detail toolbar that fills itself from a VideoOnDemand. showView inflates the layout and
 * binds every child view. It then fills the title, collapsible description, credits, artwork,
 * likes, wish-list state and play button, and starts an access check. Access answers from the
 * backend update mHasAccess, the locked badge and the download controls, and a Handler re-polls
 * download state every three seconds while a download is active. Clicks go through one onClick
 * switch to the rating, wish-list, play and download handlers, and showView must run before any
 * other member touches the child views.
 */
package com.garrilin.streannott.application_layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.google.android.exoplayer2.offline.Download;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.BaseActivity;
import com.garrilin.streannott.activity.DownloadsActivity;
import com.garrilin.streannott.activity.ShopActivity;
import com.garrilin.streannott.activity.players.LivePlayerWithAdsActivity;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.fragment.BuyVodDialogFragment;
import com.garrilin.streannott.media.MediaDownload;
import com.garrilin.streannott.model.content.Category;
import com.garrilin.streannott.model.content.Name;
import com.garrilin.streannott.model.content.VideoOnDemand;
import com.garrilin.streannott.model.reseller.AppSetting;
import com.garrilin.streannott.model.reseller.FeaturedContentDTO;
import com.garrilin.streannott.model.reseller.ResellerDTO;
import com.garrilin.streannott.model.user.UserDTO;
import com.garrilin.streannott.offline.util.DownloadedMediaUtil;
import com.garrilin.streannott.storage.app.AppDatabaseProvider;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;
import com.garrilin.streannott.util.ConnectionHelper;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.LikesManager;
import com.garrilin.streannott.util.LocaleHelper;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.garrilin.streannott.util.VodUitls;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnClickListener itself, so every child registered in setClickListeners shares the
 * single switch in onClick.
 */
public class MovieToolbarView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "MovieToolbarView";
    /**
     * Stays empty when no account profile is stored and is sent as it is with both wish-list
     * requests.
     */
    private String mAccountProfileId = "";

    public MovieToolbarView(@NonNull Context context) {
        super(context);
    }

    public MovieToolbarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieToolbarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts as the caller's hasAccess and is overwritten by each access-check answer; setDownload
     * reads it to decide whether the download controls are touched at all.
     */
    private boolean mHasAccess;
    private VideoOnDemand mVod;
    /**
     * Holds the wish-list requests so they can be disposed on detach; once disposed, an RxJava
     * CompositeDisposable disposes anything added to it afterwards.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private FragmentManager mFragmentManager;

    private TextView mTitleView, mDescView;
    private ProgressBar mDownloadProgress;
    private TextView movieYearRatingDurationView, movieInfoDirectorView, movieInfoGenreView, movieInfoStarringView,
            playTextView;
    private View mPlayBtn, mDownloadBtn, moviePlay;
    private ImageView mShareView, mUpView, mDownView, mArtworkView, movieHasAccess, mWishList;
    private FrameLayout mMoviePlayWrapper;

    /**
     * Created in showView for the current wish-list icon; the pulse runs while a wish-list request
     * is pending, and the grow-back follows when the pulse is cancelled.
     */
    private ObjectAnimator mWishListPulse, mWishListGrowBack;

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // The locale is reapplied before super, so the strings re-read below come out in the
        // chosen app language rather than the system one.
        Helper.changeLocale(getContext(), SharedPreferencesHelper.getSelectedLanguage());
        super.onConfigurationChanged(newConfig);
        // Before showView there is no VideoOnDemand and the child views are unbound, so nothing is
        // refreshed.
        if (mVod != null) {
            setTitle(mVod);
            setDescription(mVod);
            setInfo(mVod);
            setPlayButtonText();
        }
    }

    /**
     * Waits for one global layout pass, then shortens tv to end in a clickable expand label or
     * shows it in full followed by a collapse label. maxLine 3 collapses to three lines, and -1
     * (used by the expand click) shows the full text with simplifyText appended. isFirstDraw stops
     * the collapse when the laid-out text has three lines or fewer.
     */
    public static void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final String simplifyText, final boolean isFirstDraw) {
        // The tag keeps the first full text this view got, since it is set only while empty; both
        // click handlers restore the text from it before re-running this method.
        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                ViewTreeObserver obs = tv.getViewTreeObserver();

                // Removed at once so the listener handles a single layout pass; otherwise each
                // setText below would trigger it again.
                obs.removeGlobalOnLayoutListener(this);

                if (isFirstDraw) {
                    if (!isFirstDraw) {
                        return;
                    }
                    if (tv == null || tv.getLayout() == null || tv.getLayout().getLineCount() <= 3) {
                        return;
                    }
                }
                // At zero only the first line is kept; the line end plus one minus the label
                // length leaves room for the space and label on that line.
                if (maxLine == 0) {
                    int lineEndIndex = tv.getLayout().getLineEnd(0);
                    String text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                    tv.setText(text);
                    // LinkMovementMethod is what lets taps reach the ClickableSpan set right
                    // after.
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    // The plain text is parsed as HTML and given a span over the label, then set
                    // as spannable so the span survives.
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine,
                                    expandText, simplifyText), TextView.BufferType.SPANNABLE);
                } else if (maxLine > 0 && tv.getLineCount() > maxLine) {
                    // Example with maxLine 3, the third line ending at index 180 and a
                    // seven-character label: the first 172 characters are kept, then a space and
                    // the label, so the shortened text again ends at 180 and still fits in three
                    // lines.
                    int lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    String text = tv.getText().subSequence(0, lineEndIndex - expandText.length() - 1) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine,
                                    expandText, simplifyText), TextView.BufferType.SPANNABLE);
                } else {
                    // Reached for maxLine -1, or when the text already fits in maxLine lines with
                    // isFirstDraw false; the full laid-out text gets simplifyText appended with no
                    // space.
                    int lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                    String text = tv.getText().subSequence(0, lineEndIndex) + simplifyText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex,
                                    expandText, simplifyText), TextView.BufferType.SPANNABLE);
                }
            }
        });

    }

    /**
     * Finds the first occurrence of the expand label, or failing that of the collapse label, and
     * covers it with a MySpannable; a text containing neither comes back with no span.
     */
    final static private SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned,
                                                                                  final TextView tv, final int maxLine, String spanableMoreText, String spanableLessText) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        if (str.contains(spanableMoreText)) {
            ssb.setSpan(new MySpannable(false) {

                @Override
                public void onClick(View widget) {
                    // Clicking the expand label restores the full text from the tag and re-runs
                    // the resize with -1, which appends the collapse label.
                    tv.setLayoutParams(tv.getLayoutParams());
                    tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                    tv.invalidate();
                    makeTextViewResizable(tv, -1, spanableMoreText, spanableLessText, false);

                }
            }, str.indexOf(spanableMoreText), str.indexOf(spanableMoreText) + spanableMoreText.length(), 0);

        } else if (str.contains(spanableLessText)) {
            ssb.setSpan(new MySpannable(false) {
                @Override
                public void onClick(View widget) {
                    tv.setLayoutParams(tv.getLayoutParams());
                    tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                    tv.invalidate();
                    // Clicking the collapse label restores the full text and collapses it back to
                    // three lines, with isFirstDraw false so the short-text check is skipped.
                    makeTextViewResizable(tv, 3, spanableMoreText, spanableLessText, false);

                }
            }, str.indexOf(spanableLessText), str.indexOf(spanableLessText) + spanableLessText.length(), 0);

        }
        return ssb;

    }

    /**
     * Inflates a fresh layout and binds every child; removeAllViews first keeps repeated calls
     * from stacking copies. isInList can only turn the wish-list icon on, and hasAccess drives the
     * like buttons and the locked badge until updateAccess answers.
     */
    public void showView(VideoOnDemand vod, FragmentManager fragmentManager, boolean hasAccess, String src, boolean isInList) {
        if (SharedPreferencesHelper.getLastLoggedInAccountProfile() != null) {
            mAccountProfileId = SharedPreferencesHelper.getLastLoggedInAccountProfile().getId();
        }
        mFragmentManager = fragmentManager;
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.part_movie_toolbar, this);
        setLayoutDirection(getContext().getResources().getConfiguration().getLayoutDirection());
        mTitleView = findViewById(R.id.movieTitle);
        movieYearRatingDurationView = findViewById(R.id.movieYearRatingDurationInfo);
        mDescView = findViewById(R.id.movieDesc);
        movieInfoDirectorView = findViewById(R.id.movieInfoDirector);
        movieInfoStarringView = findViewById(R.id.movieInfoStarring);
        movieInfoGenreView = findViewById(R.id.movieInfoGenre);
        mUpView = findViewById(R.id.movieUp);
        mDownView = findViewById(R.id.movieDown);
        mShareView = findViewById(R.id.movieShare);
        mArtworkView = findViewById(R.id.movieArtwork);
        mMoviePlayWrapper = findViewById(R.id.moviePlay);
        mPlayBtn = findViewById(R.id.playButton);
        moviePlay = findViewById(R.id.moviePlay);
        movieHasAccess = findViewById(R.id.movieHasAccess);
        playTextView = findViewById(R.id.playTextView);
        mWishList = findViewById(R.id.movieWishList);
        // The animators are built here because they target the icon from this inflation; a later
        // showView replaces them together with the views.
        mWishListPulse = ObjectAnimator.ofFloat(mWishList, "scaleX", 1f, 0f);
        mWishListGrowBack = ObjectAnimator.ofFloat(mWishList, "scaleX", 0f, 1f);
        mDownloadBtn = findViewById(R.id.downloadMovie);
        mDownloadProgress = findViewById(R.id.downloadProgress);
        mShareView.setVisibility(GONE);
        movieHasAccess.setVisibility(View.GONE);
        mHasAccess = hasAccess;
        mVod = vod;
        // The access check is asynchronous, so its answer may land after the rest of this method
        // has run and then overrides setMovieHasAccess below.
        updateAccess();

        setTitle(vod);
        setDescription(vod);
        setInfo(vod);

        setArtwork(vod);
        if (isInList) {
            mWishList.setSelected(true);
            mWishList.setImageDrawable(getResources().getDrawable(R.drawable.my_list_on));
        }
        mWishList.setVisibility(View.VISIBLE);
        setLikes(vod, hasAccess);
        setClickListeners();
        setPlayButton();
        setMovieHasAccess(hasAccess);
        setPlayButtonText();


    }

    /**
     * Only ever shows the wrapper; when the VideoOnDemand hides the play button, the visibility
     * from the inflated layout is left as it is.
     */
    private void setPlayButton() {
        if (mVod.isShowPlayButton()) {
            mMoviePlayWrapper.setVisibility(VISIBLE);
        }
    }

    /**
     * Without access both thumbs are disabled and greyed. With access the user's existing vote is
     * shown, and a like is checked before a dislike.
     */
    private void setLikes(VideoOnDemand vod, boolean hasAccess) {
        if (!hasAccess) {
            mUpView.setEnabled(false);
            mUpView.setColorFilter(Color.parseColor("#808080"), PorterDuff.Mode.SRC_ATOP);
            mDownView.setEnabled(false);
            mDownView.setColorFilter(Color.parseColor("#808080"), PorterDuff.Mode.SRC_ATOP);
        } else {
            if (vod.isLikedByUser()) {
                upVote();
            } else if (vod.isDislikedByUser()) {
                downVote();
            }
        }
    }

    private void setArtwork(VideoOnDemand vod) {
        if (!TextUtils.isEmpty(vod.getImage())) {
            Picasso.get().load(vod.getImage()).into(mArtworkView);
        } else if (!TextUtils.isEmpty(vod.getPosterImage())) {
            Picasso.get().load(vod.getPosterImage()).into(mArtworkView);
        } else {
            mArtworkView.setVisibility(GONE);
        }
    }

    private void setMovieHasAccess(boolean hasAccess) {
        // The locked badge shows only when access is denied and there is a play button to lock.
        movieHasAccess.setVisibility(mVod != null && !hasAccess && mVod.isShowPlayButton() ? VISIBLE : GONE);
    }

    private void setClickListeners() {
        mWishList.setOnClickListener(this);
        mUpView.setOnClickListener(this);
        mDownView.setOnClickListener(this);
        mShareView.setOnClickListener(this);
        mArtworkView.setOnClickListener(this);
        mPlayBtn.setOnClickListener(this);
        moviePlay.setOnClickListener(this);
        mDownloadBtn.setOnClickListener(this);
        mDownloadProgress.setOnClickListener(this);
    }

    private void setTitle(VideoOnDemand vod) {
        // The title and description both come from the info entry that
        // VodUitls.findVideoOnDemandInfo picks from the VideoOnDemand's infos.
        mTitleView.setText(VodUitls.findVideoOnDemandInfo(vod.getVideoOnDemandInfos()).getTitle());
    }

    private void setPlayButtonText() {
        playTextView.setText(getContext().getString(R.string.play));
    }

    /**
     * Each thumb toggles: tapping an unselected one selects it and clears the other, and tapping a
     * selected one clears both. Example: with the dislike shown, tapping like calls upVote and
     * LikesManager.toggleLike(id, true), while toggleDislike is not called.
     */
    private void rateClicked(boolean up) {
        if (up) {
            if (!mUpView.isSelected()) {
                upVote();
                LikesManager.toggleLike(mVod.getId(), true);
            } else {
                removeVote();
                LikesManager.toggleLike(mVod.getId(), false);
            }
        } else {
            if (!mDownView.isSelected()) {
                downVote();
                LikesManager.toggleDislike(mVod.getId(), true);
            } else {
                removeVote();
                LikesManager.toggleDislike(mVod.getId(), false);
            }
        }
    }

    /**
     * These three methods only change icons and selected flags, and the selected flag is what
     * rateClicked reads as the current vote.
     */
    private void removeVote() {
        mDownView.setSelected(false);
        mDownView.setImageResource(R.drawable.ic_outline_thumb_down_36dp);
        mUpView.setImageResource(R.drawable.ic_outline_thumb_up_36dp);
        mUpView.setSelected(false);
    }

    private void downVote() {
        mDownView.setSelected(true);
        mDownView.setImageResource(R.drawable.ic_thumb_down_white_36dp);
        mUpView.setImageResource(R.drawable.ic_outline_thumb_up_36dp);
        mUpView.setSelected(false);
    }

    private void upVote() {
        mUpView.setSelected(true);
        mUpView.setImageResource(R.drawable.ic_thumb_up_white_36dp);
        mDownView.setImageResource(R.drawable.ic_outline_thumb_down_36dp);
        mDownView.setSelected(false);
    }

    /**
     * The icon's selected flag is the wish-list state: selected means remove and unselected means
     * add. The button stays disabled until the request finishes, so a second tap can't send
     * another, and the flag flips only on success.
     */
    private void playlistClicked() {
        mWishList.setEnabled(false);
        if (mWishList.isSelected()) {
            animateWishListImage(getResources().getDrawable(R.drawable.my_list_off));
            mCompositeDisposable.add(AppController.getInstance().getApiInterface()
                    .removeFromWishList(SharedPreferencesHelper.getFullAccessToken(), mVod.getId(), mAccountProfileId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                                // Cancelling the pulse on success starts the grow-back, which
                                // swaps in the new icon when it ends.
                                mWishList.setSelected(false);
                                mWishListPulse.cancel();
                                mWishList.setEnabled(true);
                            }
                            , throwable -> {
                                // The pulse stops without the grow-back, so the old icon stays.
                                mWishListPulse.removeAllListeners();
                                mWishListPulse.cancel();
                                mWishList.setScaleX(1f);
                                mWishList.setEnabled(true);
                            }));
        } else {
            // The add request body is a JSON object with type "vod" and contentId set to this
            // VideoOnDemand's id.
            JsonObject postParams = new JsonObject();
            try {
                postParams.addProperty("type", "vod");
                postParams.addProperty("contentId", mVod.getId());

            } catch (JsonIOException e) {
                e.printStackTrace();
            }
            animateWishListImage(getResources().getDrawable(R.drawable.my_list_on));
            mCompositeDisposable.add(AppController.getInstance().getApiInterface()
                    .addToWishList(SharedPreferencesHelper.getFullAccessToken(), postParams, mAccountProfileId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                                        mWishList.setSelected(true);
                                        mWishListPulse.cancel();
                                        mWishList.setEnabled(true);
                                    }
                            , throwable -> {
                                        // Same error handling as removal: listeners are dropped
                                        // first so the cancel doesn't start the grow-back, and the
                                        // scale is reset by hand.
                                        mWishListPulse.removeAllListeners();
                                        mWishListPulse.cancel();
                                        mWishList.setScaleX(1f);
                                        mWishList.setEnabled(true);
                                    }
                    ));
        }
    }

    private void animateWishListImage(Drawable drawable) {
        // mWishListPulse shrinks the icon horizontally and then expands it again, 500 ms each way, until it
        // is cancelled. That gives a pulsing effect while the request is pending.
        mWishListPulse.setRepeatCount(ObjectAnimator.INFINITE);
        mWishListPulse.setRepeatMode(ObjectAnimator.REVERSE);
        mWishListPulse.setDuration(500);
        mWishListPulse.setInterpolator(new DecelerateInterpolator());
        // mWishListGrowBack brings the scale back from 0 to 1 in 500 ms and then swaps in the new drawable.
        mWishListGrowBack.setInterpolator(new AccelerateDecelerateInterpolator());

        mWishListGrowBack.setDuration(500);
        mWishListPulse.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // The cancel is the signal that the request finished; the grow-back then restores
                // full width before the drawable swap.
                mWishListGrowBack.start();
            }
        });
        mWishListGrowBack.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mWishList.setImageDrawable(drawable);
            }
        });
        mWishListPulse.start();
    }

    private void shareClicked() {
    }

    /**
     * Used only for the download poll; it is created with the view, so posted ticks run on the
     * thread that built it.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the download poll and disposes the wish-list requests; Retrofit access checks
        // already enqueued are not cancelled here.
        mHandler.removeCallbacksAndMessages(null);
        mCompositeDisposable.dispose();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.movieUp:
                rateClicked(true);
                break;
            case R.id.movieDown:
                rateClicked(false);
                break;
            case R.id.movieWishList:
                playlistClicked();
                break;
            case R.id.movieShare:
                shareClicked();
                break;
            case R.id.playButton:
            case R.id.moviePlay:
                playMovie();
                break;
            case R.id.downloadMovie:
                // A selected download button marks a finished download, as set by setDownload, so
                // the tap opens the downloads screen instead of downloading again.
                if (view.isSelected()) {
                    getContext().startActivity(new Intent(getContext(), DownloadsActivity.class));
                    return;
                }
                download();
                break;
            case R.id.downloadProgress:
                // The progress bar doubles as a cancel control: tapping it removes the running
                // download.
                MediaDownload.removeDownload(mVod.getId());
                break;
        }
    }

    private void download() {

        // Disabled until the update or start callback runs, so repeated taps don't queue more
        // work.
        mDownloadBtn.setEnabled(false);
        // An existing download is refreshed and the controls are redrawn from its new state.
        if (DownloadedMediaUtil.isDownloaded(mVod.getId())) {
            DownloadedMediaUtil.updateDownload(mVod, () -> {
                mDownloadBtn.setEnabled(true);
                setDownload();
            });
        } else if (DownloadedMediaUtil.isDownloaded(mVod.getId())) {
            DownloadedMediaUtil.updateDownload(mVod, () -> {
                mDownloadBtn.setEnabled(true);
                mDownloadBtn.setVisibility(GONE);
                mDownloadProgress.setVisibility(VISIBLE);
                startProgressWatcher();
            });
        } else {
            // New downloads use the stream URI for this id; downloadStarted swaps the button for
            // the progress bar and starts polling.
            MediaDownload.download(AppController.getInstance(), mVod, MediaDownload.getStreamUri(mVod.getId()), new MediaDownload.DownloadListener() {
                @Override
                public void downloadStarted() {

                    mDownloadBtn.setEnabled(true);
                    mDownloadBtn.setVisibility(GONE);
                    mDownloadProgress.setVisibility(VISIBLE);
                    startProgressWatcher();
                }

                @Override
                public void downloadError(String message) {

                    // Errors re-enable the button and show the message as a snackbar inside a
                    // BaseActivity, or as a toast in any other context.
                    mDownloadBtn.setEnabled(true);
                    if (getContext() instanceof BaseActivity) {
                        ((BaseActivity) getContext()).showSnackbarMessage(message);
                    } else {
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private void showSubscriptionMessage() {
        // Ok leads to the shop screen; any exception from the string lookup or from showing the
        // dialog is logged, not thrown.
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        try {
            String subscription = LocaleHelper.getStringWithLocaleById(R.string.movie_subscription_message,
                    SharedPreferencesHelper.getSelectedLanguage(), getContext());
            alertDialog.setMessage(subscription);
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", (dialog, which) -> {
                getContext().startActivity(new Intent(getContext(), ShopActivity.class));
            });
            alertDialog.show();
            // The message TextView exists only after show, so the centring has to follow it.
            TextView textView = alertDialog.findViewById(android.R.id.message);
            if (textView != null)
                textView.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            Logger.logError("showAlert ", e);
        }
    }

    private void playMovie() {
        // Asks the backend again at tap time rather than relying on mHasAccess.
        AppController.getInstance().getApiInterface().checkAccessToPlay(SharedPreferencesHelper.getFullAccessToken(),
                mVod.getId(), "videoondemand")
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        // A missing body counts as no access.
                        mHasAccess = response.body() != null ? response.body().get("hasAccess").getAsBoolean() : false;

                        if (mHasAccess) {
                            // The player receives a new VideoOnDemand built from mVod, the source
                            // marker "fromVod" and the VOD URL for this id.
                            Intent intent = new Intent(getContext(), LivePlayerWithAdsActivity.class);
                            intent.putExtra("from", "fromVod");
                            intent.putExtra("intentVod", new VideoOnDemand(mVod, null, false));
                            intent.putExtra("URL", ConnectionHelper.getVodURL(mVod.getId()));
                            getContext().startActivity(intent);
                        } else {
                            // Denied access always shows the badge; a null body stops there.
                            // Otherwise "simultaneous-users-reached" gives a centred dialog and
                            // "no-services" the subscription dialog.
                            movieHasAccess.setVisibility(View.VISIBLE);
                            if (response.body() == null) {
                                return;
                            }
                            if (response.body().get("message") != null && response.body().get("message").getAsString().equals("simultaneous-users-reached")) {
                                Helper.showDialogWithCenteredMessage(getContext(), LocaleHelper.getStringWithLocaleById(R.string.movie_simultaneous_users_reached, SharedPreferencesHelper.getSelectedLanguage(), getContext()), "Ok");

                            } else {
                                if (response.body().get("message") != null &&
                                        response.body().get("message").getAsString().equals("no-services")) {
                                    showSubscriptionMessage();
                                } else {
                                    if (response.body().get("message") != null && response.body().get("message").getAsString().equals("simultaneous-users-reached")) {
                                    }
                                    // Any other message leads to the voucher alert for
                                    // package-plan content and to the buy dialog otherwise.
                                    if (mVod.isAvailableAsPackagePlan()) {
                                        prepareVoucherCode();
                                    } else {
                                        showBuyVodDialog(mVod);
                                    }

                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                });
    }

    /**
     * Package-private; on a successful response with a body it refreshes mHasAccess, the badge and
     * the download controls, while error responses and failures change nothing.
     */
    void updateAccess() {
        if (mVod != null)
            AppController.getInstance().getApiInterface().checkAccessToPlay(SharedPreferencesHelper.getFullAccessToken(), mVod.getId(), "videoondemand").enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        mHasAccess = response.body().get("hasAccess").getAsBoolean();
                        setMovieHasAccess(mHasAccess);
                        setDownload();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                }
            });
    }

    private void setDownload() {
        // The controls are touched only with access, a reseller download option and no series id,
        // so episodes never get them; otherwise they keep their layout state.
        if (mHasAccess &&
                SharedPreferencesHelper.getFullReseller().isHasDownloadOption() &&
                TextUtils.isEmpty(mVod.getSeriesId())) {
            ResellerDTO resellerDTO = SharedPreferencesHelper.getFullReseller();
            UserDTO user = UserDatabaseProvider.provideUserDataSource().getUser();

            Download download = DownloadedMediaUtil.getDownload(mVod.getId());
            boolean downloadLinked = DownloadedMediaUtil.getIsDownloadLinkedWithUser(download, user, resellerDTO);

            // A download not linked to the current user and reseller is treated as absent (-1),
            // falling to the default case with an unselected download button.
            int state = download != null && downloadLinked ? download.state : -1;
            switch (state) {
                // A completed download leaves the button selected, so the next tap opens the
                // downloads screen, and any pending poll tick is cleared.
                case Download.STATE_COMPLETED:
                    mDownloadBtn.setSelected(true);
                    mDownloadBtn.setVisibility(VISIBLE);
                    mDownloadProgress.setVisibility(GONE);
                    mHandler.removeCallbacksAndMessages(null);
                    break;
                // Failed or stopped items are deleted and then fall through to the removing case,
                // which shows a fresh, unselected download button.
                case Download.STATE_FAILED:
                case Download.STATE_STOPPED:
                    MediaDownload.deleteItem(mVod.getId());
                case Download.STATE_REMOVING:
                    mDownloadBtn.setVisibility(VISIBLE);
                    mDownloadProgress.setVisibility(GONE);
                    mDownloadBtn.setSelected(false);
                    break;
                // Active states show the progress bar with the rounded percentage; for example
                // 42.6 percent shows as 43.
                case Download.STATE_DOWNLOADING:
                case Download.STATE_QUEUED:
                case Download.STATE_RESTARTING:
                    startProgressWatcher();
                    mDownloadBtn.setVisibility(GONE);
                    mDownloadProgress.setVisibility(VISIBLE);
                    mDownloadProgress.setProgress(Math.round(download.getPercentDownloaded()));
                    break;

                default:
                    mDownloadBtn.setVisibility(VISIBLE);
                    mDownloadProgress.setVisibility(GONE);
                    mDownloadBtn.setSelected(false);
            }
        }
    }

    private void startProgressWatcher() {
        // Clearing first keeps at most one pending tick, even though setDownload also calls this
        // method while a download is active. Each tick redraws the controls from the stored
        // download state and schedules the next one 3000 ms later.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(() -> {
            setDownload();
            startProgressWatcher();
        }, 3000);
    }

    private void prepareVoucherCode() {
        AppSetting appSetting = AppDatabaseProvider.provideAppSettingsDataSource().getAppSetting("shop");
        ResellerDTO resellerDTO = SharedPreferencesHelper.getFullReseller();

        // The alert appears only when both the reseller and the "shop" app setting exist;
        // otherwise the tap ends with just the locked badge.
        if (resellerDTO != null && appSetting != null) {
            Helper.showAlertNoAccess(getContext(), getResources().getString(R.string.no_access_title), resellerDTO.isShowMessageForVaucher(), true);
        }
    }

    private void showBuyVodDialog(VideoOnDemand vod) {
        // Relies on the FragmentManager given to showView.
        BuyVodDialogFragment
                .newInstance(new FeaturedContentDTO(vod))
                .show(mFragmentManager, BuyVodDialogFragment.class.getSimpleName());
    }

    private void setDescription(VideoOnDemand vod) {
        mDescView.setText(VodUitls.findVideoOnDemandInfo(vod.getVideoOnDemandInfos()).getDescription());
        // The labels are "..." plus the lowercase more and less strings; the description collapses
        // to three lines on first draw only if it lays out in more than three.
        makeTextViewResizable(mDescView, 3, "..." + getResources().getString(R.string.more).toLowerCase(), "..." + getResources().getString(R.string.less).toLowerCase(), true);
    }

    private void setInfo(VideoOnDemand vod) {
        // Each credit view starts as a grey "label : " and stays hidden unless a name is appended;
        // a text still ending in ": " means nothing was added.
        movieInfoDirectorView.setTextColor(Color.parseColor("#a8a8a8"));
        String director = String.format("%s : ", getResources().getString(R.string.director));
        movieInfoDirectorView.setText(director);
        movieInfoDirectorView.setVisibility(GONE);
        movieInfoStarringView.setTextColor(Color.parseColor("#a8a8a8"));
        String starring = String.format("%s : ", getResources().getString(R.string.starring));
        movieInfoStarringView.setText(starring);
        movieInfoStarringView.setVisibility(GONE);
        movieInfoGenreView.setTextColor(Color.parseColor("#a8a8a8"));
        String genre = String.format("%s : ", getResources().getString(R.string.genre));
        movieInfoGenreView.setText(genre);
        movieInfoGenreView.setVisibility(GONE);

        // Year, rating and duration are joined with " | "; the duration is in seconds and is
        // multiplied to milliseconds for formatting, so 5400 becomes 5,400,000.
        if (vod.getYear() != 0) {
            movieYearRatingDurationView.setText(vod.getYear() + " | ");
        }

        if (!TextUtils.isEmpty(vod.getContentRating())) {
            movieYearRatingDurationView.setText(movieYearRatingDurationView.getText() + vod.getContentRating() + " | ");
        }

        if (vod.getDuration() != 0) {
            String time = Helper.convertTimeForMovie(vod.getDuration() * 1000);
            movieYearRatingDurationView.setText(movieYearRatingDurationView.getText() + time);
        }

        // Only the first info name of each category is used, and names after the first are
        // comma-separated; categories named Drama and Comedy give "label : Drama, Comedy".
        if (vod.getCategories() != null) {
            for (Category category : vod.getCategories()) {
                if (category.getCategoryInfos() != null &&
                        category.getCategoryInfos().size() > 0) {
                    movieInfoGenreView.append(
                            movieInfoGenreView.getText().toString().endsWith(": ") ? category.getCategoryInfos().get(0).getName() :
                                    String.format(", %s", category.getCategoryInfos().get(0).getName()));
                }
            }
            movieInfoGenreView.setVisibility(movieInfoGenreView.getText().toString().endsWith(": ") ? GONE : VISIBLE);
        }
        if (vod.getNames() != null) {
            for (Name name : vod.getNames()) {
                // Names with an empty full name or no role are skipped, and roles other than
                // "cast" and "director" are ignored.
                if (name.getFullName().isEmpty() || name.getRole() == null) continue;
                if (name.getRole().equals("cast")) {
                    movieInfoStarringView.append(
                            movieInfoStarringView.getText().toString().endsWith(": ") ? name.getFullName() :
                                    String.format(", %s", name.getFullName()));
                } else if (name.getRole().equals("director")) {
                    movieInfoDirectorView.append(
                            movieInfoDirectorView.getText().toString().endsWith(": ") ? name.getFullName() :
                                    String.format(", %s", name.getFullName()));
                }
            }
            // Visibility is recomputed only when the names list exists; with a null list these
            // views stay hidden from above.
            movieInfoStarringView.setVisibility(movieInfoStarringView.getText().toString().endsWith(": ") ? GONE : VISIBLE);
            movieInfoDirectorView.setVisibility(movieInfoDirectorView.getText().toString().endsWith(": ") ? GONE : VISIBLE);
        }
    }

    /**
     * Clickable span that paints its text in a fixed accent colour and underlines it only if
     * asked; both uses here pass false. Its own onClick does nothing, so the anonymous subclasses
     * in addClickablePartTextViewResizable supply the click behaviour.
     */
    public static class MySpannable extends ClickableSpan {

        private boolean isUnderline = true;

        public MySpannable(boolean isUnderline) {
            this.isUnderline = isUnderline;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(isUnderline);
            ds.setColor(Color.parseColor("#eda128"));
        }

        @Override
        public void onClick(View widget) {

        }


    }

}
