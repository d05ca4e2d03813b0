/*
 * Shows one campaign item at a time over the content, either a poll or an inside ad, inside a
 * single FrameLayout. showPoll tears the ad player down first, and getAdPlayerView removes the
 * poll, so the two are never kept together. showAd picks the route for an ad. A "vast" ad is
 * placed as a GoogleImaPlayerFragment into the inner mContainer. Other types load a URL into the
 * web view after a delay posted on mAdHandler, sometimes with an image size read in the
 * background. Those pending loads and reads sit in mAdHandler and mDisposable, which
 * destroyAdPlayer and detaching both clear.
 */
package com.garrilin.streannott.campaign;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrilin.streannott.activity.players.LivePlayerWithAdsActivity;
import com.garrilin.streannott.background.retrofit.RetrofitTasks;
import com.garrilin.streannott.campaign.inside_ad.AdPlayerView;
import com.garrilin.streannott.campaign.inside_ad.model.InsideAd;
import com.garrilin.streannott.campaign.inside_poll.PollView;
import com.garrilin.streannott.campaign.inside_poll.model.Poll;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;
import com.garrilin.streannott.util.Helper;
import com.zalvomex.exo2player.LollipopFixedWebView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CampaignView extends FrameLayout {

	private AdPlayerView mAdPlayerView = null;
	private PollView mPollView = null;
	private FrameLayout mContainer;
	/**
	 * Set in showAd before it waits for layout, and reset only by destroyAdPlayer or
	 * setAddPlaying. An ad ending inside the web view or the fragment does not clear it here.
	 */
	private boolean isAddPlaying = false;
	/**
	 * clear is used rather than dispose, because a disposed CompositeDisposable drops anything
	 * added later; after clear, a later showAd can still track new image reads.
	 */
	private CompositeDisposable mDisposable = new CompositeDisposable();
	private Handler mAdHandler = new Handler();

	public CampaignView(@NonNull Context context) {
		super(context);
		init(context);
	}

	public CampaignView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CampaignView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		setForegroundGravity(Gravity.CENTER);
		setBackgroundColor(Color.TRANSPARENT);

		mContainer = new FrameLayout(context);
		// The fragment transaction in showAd finds its container by id, so mContainer needs one;
		// generateViewId gives a value that does not clash with other generated ids.
		mContainer.setId(View.generateViewId());
		// mContainer is the first child; the ad web view is later inserted at index 0, beneath it.
		addView(mContainer);
	}

	public void showPoll(Poll poll) {

		destroyAdPlayer();
		// Without a signed-in user no poll is shown and the whole view is hidden.
		if (UserDatabaseProvider.provideUserDataSource().getUser() == null) {
			setVisibility(GONE);
		} else {
			// loadPoll runs only when the PollView is created; while one exists, later calls
			// re-attach it without loading the poll passed in.
			if (mPollView == null) {
				mPollView = new PollView(getContext());
				mPollView.loadPoll(poll);
			}
			// addView throws if the child already has a parent, so any old parent lets go first.
			if (mPollView.getParent() != null) {
				((ViewGroup) mPollView.getParent()).removeView(mPollView);
			}
			addView(mPollView);

			setVisibility(VISIBLE);
			mPollView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			mPollView.requestLayout();
		}
	}

	public void destroyPoll() {
		if (mPollView != null) {
			removeView(mPollView);
			mPollView.removeAllViews();
			mPollView = null;
			// INVISIBLE keeps this view's layout space, while destroyAdPlayer hides with GONE.
			setVisibility(INVISIBLE);
		}
	}

	/**
	 * The Handler binds to the Looper of the thread that built this view. destroyAdPlayer (and so
	 * showPoll) and detaching cancel the pending load, as they do the image size read in showAd.
	 */
	private void playAd(String url, int waitInMills) {
		mAdHandler.postDelayed(() -> playAd(url), waitInMills);
	}

	private void playAd(String url) {
		getAdPlayerView().loadUrl(url);
	}

	public LollipopFixedWebView getAdPlayerView() {
		// Every call removes the poll, including the layout-param lookups in showAd and
		// onAttachedToWindow, so merely reaching the ad player ends a poll.
		destroyPoll();
		if (mAdPlayerView == null) {
			mAdPlayerView = new AdPlayerView(getContext());

			// A new player starts hidden; showAd makes it visible.
			mAdPlayerView.setVisibility(View.GONE);

			if (mAdPlayerView.getParent() != null) {
				((ViewGroup) mAdPlayerView.getParent()).removeView(mAdPlayerView);
			}
			// Index 0 keeps the web view beneath mContainer and any poll added later, which
			// FrameLayout draws on top of it.
			addView(mAdPlayerView, 0);
		}
		return mAdPlayerView;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Centers whichever child is present; with no poll, getAdPlayerView builds the ad player
		// so there are layout params to change.
		if (mPollView != null) {
			FrameLayout.LayoutParams params = (LayoutParams) mPollView.getLayoutParams();
			params.gravity = Gravity.CENTER;
		} else {
			FrameLayout.LayoutParams params = (LayoutParams) getAdPlayerView().getLayoutParams();
			params.gravity = Gravity.CENTER;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Only pending work stops here; the ad player, poll and fragment stay, so a view attached
		// again still shows them.
		mAdHandler.removeCallbacksAndMessages(null);
		mDisposable.clear();
	}

	public void destroyAdPlayer() {
		isAddPlaying = false;
		// Cancelling first stops a delayed load from rebuilding the player just destroyed, since
		// playAd goes through getAdPlayerView.
		mAdHandler.removeCallbacksAndMessages(null);
		mDisposable.clear();
		if (mAdPlayerView != null) {
			// FragmentManager.getFragments exists only from API 26, so below that no fragment is
			// removed here.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// Every fragment in the activity's platform fragment manager is removed, not only
				// the one in mContainer, and the context must be an Activity for the cast.
				List<Fragment> fragments = ((Activity) getContext()).getFragmentManager().getFragments();
				if (fragments.size() > 0) {
					for (Fragment fragment : fragments) {
						((Activity) getContext()).getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
					}
				}
			}
			mContainer.removeAllViews();
			mAdPlayerView.destroy();
			removeView(mAdPlayerView);
			mAdPlayerView = null;
			// All of this runs only when an ad player exists; with none, visibility and mContainer
			// are left as they are.
			setVisibility(GONE);
		}
	}

	public void showAd(InsideAd ad) {
		setVisibility(VISIBLE);
		getAdPlayerView().setVisibility(VISIBLE);
		isAddPlaying = true;
		// Width 0 means no measure pass yet. The listener removes itself before re-running showAd,
		// so it fires once, with visibility and the flag already set.
		if (getMeasuredWidth() == 0) {
			getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					getViewTreeObserver().removeOnGlobalLayoutListener(this);
					showAd(ad);
				}
			});
			return;
		}
		// VAST ads play in the fragment inside mContainer, although the web view was made visible
		// above as well.
		if (ad != null && "vast".equals(ad.getType())) {
			mContainer.setVisibility(View.VISIBLE);
			// Ads start muted unless hosted by the live player with ads
			((Activity) getContext()).getFragmentManager().beginTransaction()
					.replace(mContainer.getId(),
							GoogleImaPlayerFragment.newInstance(ad, getContext().toString().contains(LivePlayerWithAdsActivity.class.getSimpleName()) ? 0 : 1))
					.disallowAddToBackStack()
					.commitAllowingStateLoss();

			mContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			if (ad.getShowInsideAdsInFullScreen()) {
				mContainer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
			} else {
				// The division happens first, in integers: width 1080 gives 1080 / 16 = 67, times
				// 9 = 603 px rather than 607.
				mContainer.getLayoutParams().height = getMeasuredWidth() / 16 * 9;
			}
		} else {
			mContainer.setVisibility(View.GONE);

			// A null ad or a null type plays nothing, though the view and web view were already
			// made visible.
			if (ad != null && ad.getType() != null) {

				if (ad.getShowInsideAdsInFullScreen()) {
					getAdPlayerView().getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
				} else {
					getAdPlayerView().getLayoutParams().height = getMeasuredWidth() / 16 * 9;
				}

				if (ad.getType().equals("vast")
						|| ad.getType().equals("local_video")
						|| ad.getType().equals("selfie_ad")
						|| ad.getType().equals("local_image")) {
					if (ad.getType().equals("local_image")) {
						// The image size is read on a new thread and the height is set back on the
						// main thread, alongside the delayed load below. With width 1080 and
						// dimensions {800, 600}, the height is 1080 * 600 / 800 = 810.
						Observable.fromCallable(() -> AdPlayerView.getImageDimensions(ad.getUrl()))
								.subscribeOn(Schedulers.newThread())
								.observeOn(AndroidSchedulers.mainThread())
								.subscribe(new Observer<int[]>() {
									@Override
									public void onSubscribe(Disposable d) {
										mDisposable.add(d);
									}

									@Override
									public void onNext(int[] imageDimension) {
										try {
											int width = getMeasuredWidth();
											// A zero first entry throws ArithmeticException, which
											// is caught and leaves the height set above.
											getAdPlayerView().getLayoutParams().height = width * imageDimension[1] / imageDimension[0];
										} catch (Exception e) {

										}
									}

									@Override
									public void onError(Throwable e) {

									}

									@Override
									public void onComplete() {

									}
								});
					}
					String url = Helper.prepareWebViewAdURL(getContext(), ad);
					Log.d("Campaign", "showAd with url: " + url);
					// Delay in milliseconds: a getStartAfterSeconds of 5 posts the load 5000 ms
					// later.
					playAd(url, ad.getStartAfterSeconds() * 1000);
				} else if (ad.getType().equals("affiliate_banners")) {
					playAd(ad.getUrl(), ad.getStartAfterSeconds() * 1000);
					// The impression is reported as soon as the banner is scheduled, not when the
					// delayed load runs.
					RetrofitTasks.putInsideAdImpression(ad.getId());
				}

			}
		}
	}

	public boolean isAddPlaying() {
		return isAddPlaying;
	}

	public void setAddPlaying(boolean addPlaying) {
		isAddPlaying = addPlaying;
	}
}
