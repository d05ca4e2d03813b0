/*
 * Shows one video-on-demand item: a header image that opens the player, the title, description and
 * ratings, a share action, a horizontal row of related items and a button that either buys or
 * plays the item. newInstance stores the item in the arguments, and onCreateView reads it back,
 * binds the views in init, then fills the text in populateScreen and the related row in
 * populateSimilar. Each onResume asks the server whether the user may play the item, and the
 * answer sets the button's label and its click listener. selectedVod is shared state:
 * populateScreen may swap it for the locally stored copy, and every later click, share or request
 * reads that copy.
 */
package com.garrilin.streannott.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.BuyActivity;
import com.garrilin.streannott.activity.ShopActivity;
import com.garrilin.streannott.activity.players.LivePlayerWithAdsActivity;
import com.garrilin.streannott.adapter.recycler.VodsAdapter;
import com.garrilin.streannott.analytics.FirebaseAnalyticsBundleBuilder;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.elements.AspectRatioVideoView;
import com.garrilin.streannott.model.content.TabLayoutContent;
import com.garrilin.streannott.model.content.VideoOnDemand;
import com.garrilin.streannott.model.reseller.ResellerDTO;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;
import com.garrilin.streannott.util.ConnectionHelper;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.garrilin.streannott.util.TextUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.List;

import org.solovyev.android.views.llm.LinearLayoutManager;

/**
 * Acts as the click listener for the three header views bound in init, so any tap on the header
 * goes to onClick.
 */
public class VodDetailsFragment extends Fragment implements View.OnClickListener {

    private LinearLayout vod_details_details_wrapper;
    private TextView vod_description;
    private TextView vod_imdb_rating;
    private ImageView vod_imdb_rating_image;
    private TextView vod_details_title;
    private AspectRatioVideoView vod_details_player_video_view;
    private ImageView vod_details_player_image;
    private RecyclerView vod_details_similar_recycler_view;
    /**
     * This instance's VOD, read in onCreateView from the arguments newInstance sets, so a fragment
     * on the back stack or one rebuilt through the empty constructor keeps its own.
     */
    private VideoOnDemand selectedVod;
    /**
     * Null means no list was supplied (or the fragment was rebuilt), so populateSimilar asks the
     * server for related content instead.
     */
    private List<VideoOnDemand> similarVods;
    /**
     * Kept across onCreateView calls, so the layout is inflated only once per instance while init
     * and the populate steps still run again on each call.
     */
    private View rootView;
    private View main_menu_fragment;
    private BackHandledFragment selectedFragment;
    /**
     * Re-read from preferences on every onCreateView, before init, because init reads its color
     * strings.
     */
    private TabLayoutContent applicationLayout;
    private ImageView vod_details_player_play_image;
    private TextView vod_content_rating;
    private Button vod_buy_btn;
    /**
     * Loaded at the end of init; while it is null onResume skips the access check, so the buy
     * button gets no listener, and sharing falls back to the default text without links.
     */
    private ResellerDTO resellerDTO;
    private boolean hasAccessToPlay = false;
    /**
     * Holds the checkAccess subscriptions made in onResume so that onDestroy can cancel any that
     * are still pending.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private Thread similarThread;
    private ImageView vod_share_button;


    /**
     * Kept empty because the system re-creates fragments through it; the VOD then comes back from
     * the arguments bundle, but a list set by the two-argument newInstance does not.
     */
    public VodDetailsFragment() {
    }

    /**
     * Without a list, populateSimilar asks the server for related content.
     */
    public static VodDetailsFragment newInstance(VideoOnDemand vod) {
        Logger.log("VodDetailsFragment newInstance 1");
        VodDetailsFragment vodDetailsFragment = new VodDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable("vod", vod);
        vodDetailsFragment.setArguments(args);
        return vodDetailsFragment;
    }

    public static VodDetailsFragment newInstance(VideoOnDemand vod, List<VideoOnDemand> vodList) {
        Logger.log("VodDetailsFragment newInstance 2");
        VodDetailsFragment vodDetailsFragment = new VodDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable("vod", vod);
        vodDetailsFragment.setArguments(args);
        // The field points at the caller's own list object, and populateSimilar later removes and
        // re-appends the current VOD in it, so the caller sees that change.
        vodDetailsFragment.similarVods = vodList;
        return vodDetailsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments leave selectedVod null, which skips all population here; onResume and
        // onClick check for null as well.
        selectedVod = getArguments() != null ? (VideoOnDemand) getArguments().getSerializable("vod") : null;
        Logger.log("VodDetailsFragment onCreateView: " + selectedVod);

        applicationLayout = SharedPreferencesHelper.getTabLayoutContent();

        // Because the view is reused, text and images from an earlier call stay in place until
        // populateScreen writes them again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_vod_details, container, false);
        }

        init(rootView);

        if (selectedVod != null) {
            if (selectedVod.getImage() != null && selectedVod.getImage().contains("http")) {
                vod_details_player_image.setVisibility(View.VISIBLE);
                if (selectedVod.getImage() != null && !selectedVod.getImage().trim().equals("")) {
                    Picasso.get().load(selectedVod.getImage()).into(vod_details_player_image);
                }
            } else if (selectedVod.getPosterImage() != null && selectedVod.getPosterImage().contains("http")) {
                vod_details_player_image.setVisibility(View.VISIBLE);
                if (selectedVod.getPosterImage() != null && !selectedVod.getPosterImage().trim().equals("")) {
                    Picasso.get().load(selectedVod.getPosterImage()).into(vod_details_player_image);
                }
            } else {
                vod_details_player_image.setVisibility(View.GONE);
            }

            // Only the play overlay is hidden; taps on the header image still reach onClick, which
            // then opens the player without the trailer flag.
            if (!selectedVod.getHasTrailer()) {
                vod_details_player_play_image.setVisibility(View.GONE);
            }
            // populateScreen must run first, since it may replace selectedVod with the stored copy
            // that populateSimilar and the analytics call then use.
            populateScreen();
            populateSimilar();
            // The event needs a title, so it is sent only when the info object exists.
            if (selectedVod != null && selectedVod.getVideoOnDemandInfo() != null) {
                new FirebaseAnalyticsBundleBuilder()
                        .appendVodId(selectedVod.getId())
                        .appendVodName(selectedVod.getVideoOnDemandInfo().getTitle())
                        .buildAndSend("VOD");
            }
        }
        return rootView;
    }

    /**
     * Binds every view field, applies the layout colors, wires the header clicks and loads the
     * reseller; onCreateView calls it before any populate step, which relies on these fields.
     */
    private void init(View rootView) {
        vod_details_details_wrapper = rootView.findViewById(R.id.vod_details_details_wrapper);
        vod_buy_btn = rootView.findViewById(R.id.vod_buy_btn);
        if (applicationLayout != null && applicationLayout.getMoviesDescriptionColor() != null) {
            // Color.parseColor throws on a malformed string, and the catch then leaves both the
            // background and the button text at their layout defaults, not white; both calls share
            // one try, so a bad value applies neither.
            try {
                vod_details_details_wrapper.setBackgroundColor(Color.parseColor(applicationLayout.getMoviesDescriptionColor()));
                vod_buy_btn.setTextColor(TextUtils.getContrastColor(Color.parseColor(applicationLayout.getMoviesDescriptionColor())));
            } catch (Exception ignored) {
            }
        } else {
            vod_buy_btn.setTextColor(Color.WHITE);
        }
        vod_details_similar_recycler_view = rootView.findViewById(R.id.vod_details_similar_recycler_view);
        // Horizontal orientation makes the related items scroll as a single row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        vod_details_similar_recycler_view.setHasFixedSize(true);
        vod_details_similar_recycler_view.setLayoutManager(layoutManager);

        if (applicationLayout != null && applicationLayout.getMoviesRelatedContentColor() != null) {
            try {
                vod_details_similar_recycler_view.setBackgroundColor(Color.parseColor(applicationLayout.getMoviesRelatedContentColor()));
            } catch (Exception ignored) {
            }
        }

        vod_details_title = rootView.findViewById(R.id.vod_details_title);
        vod_description = rootView.findViewById(R.id.vod_description);
        // Lets a long description scroll inside its own TextView instead of being cut off.
        vod_description.setMovementMethod(new ScrollingMovementMethod());
        vod_imdb_rating_image = rootView.findViewById(R.id.vod_imdb_rating_image);
        vod_imdb_rating = rootView.findViewById(R.id.vod_imdb_rating);
        vod_details_player_video_view = rootView.findViewById(R.id.vod_details_player_video_view);
        vod_details_player_image = rootView.findViewById(R.id.vod_details_player_image);
        vod_details_player_play_image = rootView.findViewById(R.id.vod_details_player_play_image);
        vod_content_rating = rootView.findViewById(R.id.vod_content_rating);
        vod_share_button = rootView.findViewById(R.id.vod_share_button);

        // Gives the buy or play button the initial focus on the screen.
        vod_buy_btn.requestFocus();

        vod_details_player_video_view.setOnClickListener(this);
        vod_details_player_image.setOnClickListener(this);
        vod_details_player_play_image.setOnClickListener(this);

        resellerDTO = SharedPreferencesHelper.getFullReseller();
    }

    /**
     * Fills the title, description, IMDb rating and content rating from the VOD info, and attaches
     * the share listener even when that info is missing.
     */
    private void populateScreen() {
        // Replaces the passed VOD with the stored copy of the same id, when the user's services
        // hold it (similar content may not). Everything after this,
        // including analytics and populateSimilar, reads that copy.
        VideoOnDemand stored = UserDatabaseProvider.provideUserServicesDataSource().getVodById(selectedVod.getId());
        selectedVod = stored != null ? stored : selectedVod;
        if (selectedVod.getVideoOnDemandInfo() != null) {
            vod_details_title.setText(selectedVod.getVideoOnDemandInfo().getTitle());
            vod_description.setText(selectedVod.getVideoOnDemandInfo().getDescription());

            Logger.log("populateScreen getImdbRating " + selectedVod.getImdbRating());
            // The rating is shown only when it is non-null and neither "0" nor ""; otherwise both
            // rating views keep the visibility set in the layout.
            if (selectedVod.getImdbRating() != null && !selectedVod.getImdbRating().equals("0") && !selectedVod.getImdbRating().equals("")) {
                vod_imdb_rating_image.setVisibility(View.VISIBLE);
                vod_imdb_rating.setVisibility(View.VISIBLE);
                vod_imdb_rating.setText(selectedVod.getImdbRating());
            }
            if (selectedVod.getContentRating() != null) {
                vod_content_rating.setText(selectedVod.getContentRating());
            }
        }
        setShareVodListener();
    }

    /**
     * Opens ShopActivity when the item is sold as part of a package plan or has no info to supply
     * a title; otherwise it opens BuyActivity with the converted price, the reseller currency, the
     * in-app product id and the "onetime" type; resellerDTO is non-null here because onResume
     * checks it before the access request.
     */
    private void setBuyMovieListener() {
        vod_buy_btn.setOnClickListener(view -> startActivity(selectedVod.isAvailableAsPackagePlan() || selectedVod.getVideoOnDemandInfo() == null ?
                new Intent(getActivity(), ShopActivity.class) :
                BuyActivity.createIntent(getActivity(), "vod", selectedVod.getId(), selectedVod.getVideoOnDemandInfo().getTitle(), String.valueOf(Helper.convertPrice(Long.valueOf(selectedVod.getPrice()))), SharedPreferencesHelper.getAccessToken(), resellerDTO.getCurrency(), selectedVod.getGoogleInAppProductId(), "onetime"))
        );
    }

    /**
     * The link tail is built only when the reseller has no share message of its own.
     */
    private void setShareVodListener() {
        vod_share_button.setOnClickListener(v -> {
            if (selectedVod != null) {
                String shareMessage = resellerDTO != null ? resellerDTO.getShareMessage() : null;
                String messageTail = "";
                if (shareMessage == null || shareMessage.equals("")) {
                    if (resellerDTO != null) {
                        if (resellerDTO.getWebURL() != null && !resellerDTO.getWebURL().equals("")) {
                            messageTail += " - " + resellerDTO.getWebURL();
                        }

                        // && binds tighter than ||, so the "get app" block is added when either
                        // store link is non-empty; for example a web URL "w" and only a Play Store
                        // link "p" give " - w\n\n<get_app_on>\n<playstore> p\n".
                        if (resellerDTO.getPlayStoreLink() != null && !resellerDTO.getPlayStoreLink().isEmpty() || resellerDTO.getAppStoreLink() != null && !resellerDTO.getAppStoreLink().isEmpty()) {
                            messageTail += "\n\n";
                            messageTail += getString(R.string.get_app_on) + "\n";
                            if (resellerDTO.getPlayStoreLink() != null && !resellerDTO.getPlayStoreLink().isEmpty()) {
                                messageTail += getString(R.string.playstore) + " " + resellerDTO.getPlayStoreLink() + "\n";
                            }

                            if (resellerDTO.getAppStoreLink() != null && !resellerDTO.getAppStoreLink().isEmpty()) {
                                messageTail += getString(R.string.appstore) + " " + resellerDTO.getAppStoreLink();
                            }
                        }
                    }
                }
                // Without VOD info nothing happens on tap, since both the analytics event and the
                // share text need the title; any exception is printed and no chooser appears.
                try {
                    if (selectedVod.getVideoOnDemandInfo() != null) {
                        new FirebaseAnalyticsBundleBuilder()
                                .appendContentType("VOD trailer")
                                .appendContentID(selectedVod.getId())
                                .appendContentName(selectedVod.getVideoOnDemandInfo().getTitle())
                                .buildAndSend("ShareContent");
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        String shareBody = getString(R.string.watch) + " " + selectedVod.getVideoOnDemandInfo().getTitle() + " " + getString(R.string.on) + " " + getString(R.string.app_name) + messageTail;
                        // A non-empty reseller share message replaces the whole default body,
                        // messageTail included, so the web and store links appear only when there
                        // is no such message. All [contentName] and [contentId] occurrences are
                        // substituted.
                        if (shareMessage != null && !shareMessage.equals("")) {
                            // For example the message "Watch [contentName] now" with the title "X"
                            // becomes "Watch X now".
                            String contentNameTag = "[contentName]";
                            String contentIdTag = "[contentId]";
                            shareBody = shareMessage;
                            if (shareBody.contains(contentNameTag)) {
                                shareBody = shareBody.replace(contentNameTag, selectedVod.getVideoOnDemandInfo().getTitle());
                            }

                            if (shareBody.contains(contentIdTag)) {
                                shareBody = shareBody.replace(contentIdTag, selectedVod.getId());
                            }
                        }
                        sendIntent.setType("text/plain");
                        // The title goes in the subject and the full body in the text, so apps
                        // that ignore the subject still show the title.
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, selectedVod.getVideoOnDemandInfo().getTitle());
                        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_via)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Replaces any buy listener on the same button; unlike onClick, the intent carries the full
     * VOD URL from ConnectionHelper and no trailer flag.
     */
    private void setWatchMovieListener() {
        vod_buy_btn.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), LivePlayerWithAdsActivity.class);
            intent.putExtra("from", "fromVod");
            intent.putExtra("intentVod", selectedVod);
            String url = ConnectionHelper.getVodURL(selectedVod.getId());
            intent.putExtra("URL", url);
            getActivity().startActivity(intent);
        });
    }

    /**
     * The list branch removes duplicates with contains, which compares by equals, then drops the
     * current VOD from the shown row; for example [A,B,A,C] with B current shows [A,C], while
     * similarVods becomes [A,A,C,B] because remove drops only the first match.
     */
    private void populateSimilar() {

        // The same lookup as populateScreen, so if that already swapped in the stored copy this
        // resolves to the same item.
        VideoOnDemand stored = UserDatabaseProvider.provideUserServicesDataSource().getVodById(selectedVod.getId());
        selectedVod = stored != null ? stored : selectedVod;

        if (similarVods != null && similarVods.size() > 0) {
            List<VideoOnDemand> values = new LinkedList<>();
            for (int i = 0; i < similarVods.size(); i++) {
                if (!values.contains(similarVods.get(i))) {
                    values.add(similarVods.get(i));
                }
            }
            values.remove(selectedVod);

            similarVods.remove(selectedVod);
            similarVods.add(selectedVod);
            vod_details_similar_recycler_view.setAdapter(new VodsAdapter(getActivity(), values, "movies", similarVods));
        } else {
            // The request runs on the io scheduler and the result is delivered on the main thread,
            // where the RecyclerView can be touched; onError does nothing, so a failure leaves the
            // row empty.
            AppController.getInstance()
                    .getApiInterface()
                    .getRelatedContent(SharedPreferencesHelper.getFullAccessToken(), selectedVod.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<VideoOnDemand>>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(List<VideoOnDemand> vods) {
                            if (vods != null && !vods.isEmpty()) {
                                // The response list becomes this fragment's similarVods. As above,
                                // the row shows it without the current VOD, which is handed on at
                                // its end. This subscription is not added to
                                // mCompositeDisposable, so onDestroy does not cancel it.
                                similarVods = vods;
                                similarVods.remove(selectedVod);
                                // Unlike the supplied-list branch, the server list is not
                                // de-duplicated before it is shown.
                                List<VideoOnDemand> values = new LinkedList<>(similarVods);
                                similarVods.add(selectedVod);

                                vod_details_similar_recycler_view.setAdapter(
                                        new VodsAdapter(getContext(), values, "movies", similarVods)
                                );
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
    }

    @Override
    public void onDestroy() {
        if (similarThread != null) {
            similarThread.interrupt();
            similarThread = null;
        }
        // Cancels a pending checkAccess call so that its callback does not touch the views or call
        // getString after the fragment is destroyed.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }

    /**
     * Opens the player for the header views; the trailer flag is added only when the VOD has a
     * trailer, and no URL is passed, unlike the play listener on the button.
     */
    @Override
    public void onClick(View v) {

        if (selectedVod != null && getActivity() != null) {
            Intent intent = new Intent(getActivity(), LivePlayerWithAdsActivity.class);
            intent.putExtra("from", "fromVod");
            intent.putExtra("intentVod", selectedVod);
            if (selectedVod.getHasTrailer()) {
                intent.putExtra("intentIsVodTrailer", true);
            }
            getActivity().startActivity(intent);
        }


    }


    @Override
    public void onResume() {
        // Applies the saved language before the access check sets any button text through
        // getString.
        Helper.changeLocale(getContext(), SharedPreferencesHelper.getSelectedLanguage());
        // Runs on every resume, so the button label and listener are set again after returning
        // from another activity; the null checks hold off the request until init and onCreateView
        // have set their fields.
        if (resellerDTO != null && vod_buy_btn != null && selectedVod != null) {
            checkAccessAndSetListeners();
        }
        super.onResume();
    }

    /**
     * Access grants a "play" label with the watch listener; otherwise the buy listener is set and
     * the label is chosen in this order: subscribe for a package plan, then the reseller currency,
     * then USD. Every call adds another disposable to the composite, and an error only shows a
     * toast, leaving the button's text and listener as they were.
     */
    private void checkAccessAndSetListeners() {
        mCompositeDisposable.add(AppController.getInstance().getApiInterface().checkAccess(SharedPreferencesHelper.getFullAccessToken(), selectedVod.getId(), "videoondemand")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        access -> {
                            hasAccessToPlay = access.isHasAccess();
                            if (hasAccessToPlay) {
                                vod_buy_btn.setText(getString(R.string.play_movie));
                                setWatchMovieListener();
                            } else {
                                setBuyMovieListener();
                                if (selectedVod.isAvailableAsPackagePlan()) {
                                    vod_buy_btn.setText(getString(R.string.subscribe));
                                } else if (resellerDTO.getCurrency() != null) {
                                    // The currency is upper-cased, so "eur" yields "<buy_for> EUR
                                    // <converted price>".
                                    vod_buy_btn.setText(getString(R.string.buy_for) + " " + resellerDTO.getCurrency().toUpperCase() + " " + Helper.convertPrice(Long.valueOf(selectedVod.getPrice())));
                                } else {
                                    vod_buy_btn.setText(getString(R.string.buy_for) + " USD " + Helper.convertPrice(Long.valueOf(selectedVod.getPrice())));
                                }
                            }
                        },
                        throwable -> Toast.makeText(getContext(), R.string.server_error_try_again, Toast.LENGTH_SHORT).show()
                ));
    }

    interface OnTaskComplete {
        void onComplete(List<VideoOnDemand> vods);
    }
}
