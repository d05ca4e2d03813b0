/*
 * Splits a player container between the video area and an in-app chat panel, and reshapes them
 * when the orientation, chat visibility, system bars or soft keyboard change. The constructor
 * finds the two child wrappers and calls load, which waits for the first layout to size the panes
 * through setInsideChatSize and then moves to a layout listener on the chat view that watches for
 * the keyboard. Both resize paths are debounced: each posts one cached Runnable after
 * REFRESH_DELAY and cancels the pending copy when another request comes, with a flag marking a
 * pending run. Results reach the host through InsideChatWrapperCallback.
 */
package com.garrilin.streannott.activity.players;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.zalvomex.insidechat.InsideChatView;
import com.garrilin.streannott.R;

public class InsideChatWrapper {

    /**
     * Milliseconds the fullscreen branch waits before resetting the player height.
     */
    private static final long DEFAULT_DELAY = 11;
    /**
     * Length of every height or width animation in milliseconds; at one millisecond the change
     * lands almost at once.
     */
    private static final long ANIM_DURATION = 1;
    /**
     * Debounce delay in milliseconds for both resize Runnables; a new request within this window
     * cancels and restarts the wait.
     */
    private static final long REFRESH_DELAY = 301;

    private final Context context;
    private final FrameLayout activity_player_wrapper;
    private final FrameLayout inside_chat_wrapper;
    private final FrameLayout activity_player_main_wrapper;
    private final InsideChatView insideChatView;
    private final InsideChatWrapperCallback callback;

    /**
     * True while the sizing Runnable is posted and not yet run; cleared at the end of that
     * Runnable.
     */
    private boolean isSettingSize;
    private Runnable insideChatSizeRunnable;
    /**
     * True while the keyboard check is posted and not yet run; cleared at its end.
     */
    private boolean globalLayoutChanging;
    private Runnable globalLayoutChangeRunnable;
    private static int insideChatHeight;
    /**
     * Makes the first global layout trigger setInsideChatSize only once.
     */
    private boolean sizeSet;

    public InsideChatWrapper(Context context, FrameLayout activity_player_main_wrapper, InsideChatView insideChatView, InsideChatWrapperCallback callback) {
        this.context = context;
        this.activity_player_main_wrapper = activity_player_main_wrapper;
        this.insideChatView = insideChatView;
        this.callback = callback;
        activity_player_wrapper = activity_player_main_wrapper.findViewById(R.id.activity_player_wrapper);
        inside_chat_wrapper = activity_player_main_wrapper.findViewById(R.id.inside_chat_wrapper);

        load();
    }

    private void load() {
        // One-shot listener: the first layout pass gives the container a measured size so sizing
        // can start, then the listener removes itself and hands over to setTreeObserver.
        activity_player_main_wrapper.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!sizeSet) {
                    sizeSet = true;
                    setInsideChatSize();
                }
                activity_player_main_wrapper.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                setTreeObserver();
            }
        });
        // Visibility bits without SYSTEM_UI_FLAG_FULLSCREEN mean the system bars are showing, and
        // in landscape the controller is then hidden and disabled. With the flag set, phones (not
        // tablets) drop the container padding and, after DEFAULT_DELAY, give the player the chat
        // view's height when chat is visible or the full container height otherwise.
        insideChatView.setOnSystemUiVisibilityChangeListener(visibility -> {
            if (insideChatView != null && ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)) {
                if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    callback.hideController();
                    callback.useController(false);
                }
            } else {

                if (!context.getResources().getBoolean(R.bool.isTablet)) {
                    activity_player_main_wrapper.setPadding(0, 0, 0, 0);

                    activity_player_wrapper.postDelayed(() -> {
                        if (insideChatView != null) {
                            if (insideChatView.isChatVisible()) {
                                activity_player_wrapper.getLayoutParams().height = insideChatView.getHeight();
                            } else {
                                activity_player_wrapper.getLayoutParams().height = getHeight();
                            }
                        }
                        activity_player_wrapper.requestLayout();
                    }, DEFAULT_DELAY);

                    callback.useController(true);
                }
            }
        });
        callback.onWindoiwFocusChanged();
    }

    /**
     * Every layout pass of the chat view, such as the keyboard opening, reposts the keyboard
     * check; only the last of a burst runs, REFRESH_DELAY after it.
     */
    private void setTreeObserver() {
        insideChatView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (globalLayoutChanging) {
                // Cancelling works only because globalLayoutChange returns the same cached
                // instance that was posted.
                insideChatView.removeCallbacks(globalLayoutChange());
            } else {
                globalLayoutChanging = true;
            }
            insideChatView.postDelayed(globalLayoutChange(), REFRESH_DELAY);
        });
    }

    public void release() {
        activity_player_main_wrapper.removeCallbacks(null);
        activity_player_wrapper.removeCallbacks(null);
        inside_chat_wrapper.removeCallbacks(null);
        insideChatView.removeCallbacks(null);
    }


    /**
     * Lazily builds and caches the keyboard check so removeCallbacks can match the posted
     * instance.
     */
    private Runnable globalLayoutChange() {
        return globalLayoutChangeRunnable != null ? globalLayoutChangeRunnable : (globalLayoutChangeRunnable = () -> {
            Rect r = new Rect();
            insideChatView.getWindowVisibleDisplayFrame(r);
            int screenHeight = insideChatView.getRootView().getHeight();

            // r.bottom is the position above soft keypad or device button.
            // if keypad is shown, the r.bottom is smaller than that before.
            int keypadHeight = screenHeight - r.bottom;

            // The keyboard counts as open when the strip below the visible frame exceeds 15% of
            // the root height: with a 2000 px root and r.bottom at 1200 the strip is 800, above
            // 300, while a 120 px navigation bar stays below.
            if (keypadHeight > screenHeight * 0.15) {

                insideChatView.minimiseView();
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Starts from the chat view's measured height; if a focused view exists, it
                    // becomes the gap between that view's bottom and the container's bottom. With
                    // no focused view getCurrentFocus returns null, and the caught exception keeps
                    // the fallback.
                    int input_height = insideChatView.getMeasuredHeight();
                    try {
                        Rect focusRect = new Rect();
                        ((Activity) context).getCurrentFocus().getGlobalVisibleRect(focusRect);
                        input_height = getHeight() - focusRect.bottom;
                    } catch (Exception x) {
                        x.printStackTrace();
                    }

                    // A gap above 201 px keeps the player unpadded; a smaller gap pushes the
                    // player content down by the keyboard height.
                    if (input_height > 201) {
                        activity_player_wrapper.setPadding(0, 0, 0, 0);
                    } else {
                        activity_player_wrapper.setPadding(0, keypadHeight, 0, 0);
                    }
                    if (activity_player_wrapper.getLayoutParams() != null) {
                        // Target is container height minus chat height plus the gap: 1800 - 900 +
                        // 300 gives 1200.
                        animateHeight(activity_player_wrapper, (getHeight() - insideChatView.getMeasuredHeight()) + input_height);
                    }
                } else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                    // Landscape always pads by the keyboard height and keeps the full container
                    // height.
                    activity_player_wrapper.setPadding(0, keypadHeight, 0, 0);
                    if (activity_player_wrapper.getLayoutParams() != null) {
                        animateHeight(activity_player_wrapper, getHeight());
                    }
                }
                // While typing, the player controller is hidden and ignored.
                callback.hideController();
                callback.useController(false);
            } else {

                // Keyboard closed: the chat view returns to its normal form, and the player goes
                // back to the chat's height when chat is shown, else the full container height,
                // without padding.
                insideChatView.optimiseView();
                if (activity_player_wrapper != null && activity_player_wrapper.getLayoutParams() != null) {
                    if (insideChatView.isChatVisible()) {
                        animateHeight(activity_player_wrapper, insideChatView.getHeight());
                    } else {
                        animateHeight(activity_player_wrapper, getHeight());
                    }
                    activity_player_wrapper.setPadding(0, 0, 0, 0);
                }
                callback.onWindoiwFocusChanged();
                callback.useController(true);

            }
            callback.onWindoiwFocusChanged();
            // Clears the pending flag so the next layout pass posts a fresh check instead of
            // cancelling one.
            globalLayoutChanging = false;
        });
    }

    /**
     * Public entry for resizing the panes; ignored until the container has a nonzero measured
     * size, since every dimension below is derived from it.
     */
    public void setInsideChatSize() {
        Log.d("InsideChatWrapper", "setInsideChatSize");
        if (insideChatView != null && getHeight() != 0 && getWidth() != 0) {
            if (isSettingSize) {
                activity_player_main_wrapper.removeCallbacks(getSetInsideChatSizeRunnable());
            } else {
                isSettingSize = true;
            }
            activity_player_main_wrapper.postDelayed(getSetInsideChatSizeRunnable(), REFRESH_DELAY);
        }
    }

    private Runnable getSetInsideChatSizeRunnable() {
        // Lazily builds and caches the sizing Runnable so setInsideChatSize can cancel a pending
        // run.
        return insideChatSizeRunnable != null ? insideChatSizeRunnable : (insideChatSizeRunnable = () -> {
            // Divisor for the player's share: 2 when chat is shown and splits the space with it, 1
            // when the player fills it.
            int portion = insideChatView.isChatVisible() ? 2 : 1;
            // Landscape puts the chat in the right half at full height. For a 2000 x 1000
            // container the chat is 1000 wide and the player 1000 wide at the start edge, or 2000
            // wide and centred when chat is hidden.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (insideChatView.getLayoutParams() == null) {
                    insideChatView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
                insideChatView.setHeight(getHeight());
                insideChatView.setWidth(getWidth() / 2);
                inside_chat_wrapper.getLayoutParams().height = getHeight();
                inside_chat_wrapper.getLayoutParams().width = getWidth() / 2;
                activity_player_wrapper.getLayoutParams().height = getHeight();
                activity_player_wrapper.getLayoutParams().width = getWidth() / portion;
                if (portion == 1) {
                    ((FrameLayout.LayoutParams) activity_player_wrapper.getLayoutParams()).gravity = Gravity.CENTER;
                } else {
                    ((FrameLayout.LayoutParams) activity_player_wrapper.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL | Gravity.START;
                }
                ((FrameLayout.LayoutParams) inside_chat_wrapper.getLayoutParams()).gravity = Gravity.END | Gravity.TOP;
            } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (insideChatView.getLayoutParams() == null) {
                    insideChatView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
                // Portrait puts the chat in the bottom half at full width; for an 1800 px tall
                // container the chat is 900 tall and the player takes the top 900, or all 1800
                // centred when chat is hidden.
                insideChatView.setHeight(getHeight() / 2);
                insideChatView.setWidth(getWidth());
                insideChatView.getLayoutParams().height = getHeight() / 2;
                insideChatView.getLayoutParams().width = getWidth();
                inside_chat_wrapper.getLayoutParams().height = getHeight() / 2;
                inside_chat_wrapper.getLayoutParams().width = getWidth();
                if(portion == 1) {
                    activity_player_wrapper.getLayoutParams().height = getHeight();
                } else{
                    activity_player_wrapper.getLayoutParams().height = getHeight() / portion;
                }
                activity_player_wrapper.getLayoutParams().width = getWidth();
                if (portion == 1) {
                    ((FrameLayout.LayoutParams) activity_player_wrapper.getLayoutParams()).gravity = Gravity.CENTER;
                } else {
                    ((FrameLayout.LayoutParams) activity_player_wrapper.getLayoutParams()).gravity = Gravity.TOP;
                }
                ((FrameLayout.LayoutParams) inside_chat_wrapper.getLayoutParams()).gravity = Gravity.START | Gravity.BOTTOM;
            }

            // Layout params were changed in place, so each view needs requestLayout for them to
            // take effect.
            activity_player_wrapper.requestLayout();
            insideChatView.requestLayout();
            inside_chat_wrapper.requestLayout();
            activity_player_main_wrapper.requestLayout();
            insideChatView.requestLayout();

            // After sizing, the host hides ads and the channel list.
            callback.hideAds();
            callback.hideChannels();

            isSettingSize = false;
        });
    }

    /**
     * Measured height of the outer container; zero before its first layout pass.
     */
    public int getHeight() {
        return activity_player_main_wrapper.getMeasuredHeight();
    }

    private int getWidth() {
        return activity_player_main_wrapper.getMeasuredWidth();
    }

    private void animateWidth(View view, int width) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(view.getMeasuredWidth(), width);
        valueAnimator.addUpdateListener((animation) -> {
            int val = (Integer) animation.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = val;
            view.setLayoutParams(layoutParams);
            view.requestLayout();
        });
        valueAnimator.setDuration(ANIM_DURATION);
        valueAnimator.start();
    }

    /**
     * Tells the host the target height first, then steps the view's layout height from its current
     * measured height to the target over ANIM_DURATION.
     */
    private void animateHeight(View view, int height) {
        callback.getInsideChatHeight(height);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(view.getMeasuredHeight(), height);
        valueAnimator.addUpdateListener((animation) -> {
            int val = (Integer) animation.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = val;
            view.setLayoutParams(layoutParams);
            view.requestLayout();
        });
        valueAnimator.setDuration(ANIM_DURATION);
        valueAnimator.start();
    }

    /**
     * Hooks the wrapper calls into its host; getInsideChatHeight receives each target height
     * passed to animateHeight.
     */
    public interface InsideChatWrapperCallback {
        void hideAds();

        void hideChannels();

        void hideController();

        void showController();

        void useController(boolean use);

        void getInsideChatHeight(int height);

        void onWindoiwFocusChanged();
    }
}
