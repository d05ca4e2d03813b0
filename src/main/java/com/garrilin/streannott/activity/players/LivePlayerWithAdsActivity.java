/*
 * Plays one item at a time in a Player view. handleIntent turns the intent's "from" extra and its
 * model into a stream address, and taps in the side lists, the EPG and the auto-play offer, as
 * well as new intents, all go back through handleIntent with a fresh intent. mFrom and mContent
 * hold what plays and are shared by the favourite mark, the campaign request, the Triton history
 * and the hand-over in onPause. Side panels are split views of the Player: channels or favourites
 * on the left, the EPG or Triton history on the right. A campaign shows its first ad, then its
 * first poll. Pausing while playing hands the content to FloatingPlayerService, and onResume takes
 * it back.
 */
package com.garrilin.streannott.activity.players;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalvomex.exo2player.OnSplitView;
import com.zalvomex.exo2player.Player;
import com.zalvomex.exo2player.PlayerListener;
import com.zalvomex.exo2player.TritonInfo;
import com.zalvomex.exo2player.TritonInfoCallback;
import com.zalvomex.insidechat.InsideChatView;
import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.BaseActivity;
import com.garrilin.streannott.adapter.normal.EpgRightAdapter;
import com.garrilin.streannott.adapter.normal.SearchContentAdapter;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.application_layout.AppLayoutRetrofitTask;
import com.garrilin.streannott.background.retrofit.RetrofitTasks;
import com.garrilin.streannott.campaign.CampaignView;
import com.garrilin.streannott.campaign.CampaignViewModel;
import com.garrilin.streannott.campaign.GoogleImaPlayerFragment;
import com.garrilin.streannott.campaign.model.Campaign;
import com.garrilin.streannott.database.EpgDatabaseHelper;
import com.garrilin.streannott.fragment.RegisterDialogFragment;
import com.garrilin.streannott.listener.OnItemClickListener;
import com.garrilin.streannott.model.content.AppLayout;
import com.garrilin.streannott.model.content.Channel;
import com.garrilin.streannott.model.content.Radio;
import com.garrilin.streannott.model.content.Triton;
import com.garrilin.streannott.model.content.TvProgram;
import com.garrilin.streannott.model.content.VideoOnDemand;
import com.garrilin.streannott.model.reseller.FeaturedContentDTO;
import com.garrilin.streannott.model.user.UserDTO;
import com.garrilin.streannott.storage.app.AppDatabaseProvider;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;
import com.garrilin.streannott.thumbview.AutoPlayFragment;
import com.garrilin.streannott.util.ConnectionHelper;
import com.garrilin.streannott.util.FloatingPlayerService;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.garrilin.streannott.util.UrlHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The player screen: a channel, radio, VOD, Triton station, recorded programme, inside-live
 * stream or news item plays in a Player, with the channel list and its EPG, the favourites, the
 * Triton song history and the chat beside it, campaigns over it and the next VOD at its end.
 * Left while playing, it hands the playback to FloatingPlayerService.
 */
public class LivePlayerWithAdsActivity extends BaseActivity implements PlayerListener, OnSplitView, TritonInfoCallback,
        GoogleImaPlayerFragment.GoogleImaListener, AutoPlayFragment.AutoPlayCallback, InsideChatWrapper.InsideChatWrapperCallback,
        PopulateFavouriteChannelsAsync.FavouritesListCallback, SearchContentAdapter.Listener, OnItemClickListener {

    private static final String TAG = "LivePlayerWithAds";
    /**
     * The tag under which the Triton history fragment is found again and replaced.
     */
    private static final String HISTORY_TAG = "tritonHistory";

    View part_controller_chat;
    /**
     * The hidden Twitter sign-in control. There is no Twitter sign-in here, so it stays null.
     */
    View player_twitter_login_invisible;
    /**
     * Set while the screen is left for a moment (a sign-in): the playback is then not handed over.
     */
    boolean keepActivity;
    /**
     * The VOD being checked or played; playVod and the auto-play offer read it, so it must be set
     * before either runs.
     */
    VideoOnDemand selectedVod;
    /**
     * Set only for channels and kept while other content plays, so a recorded programme can show
     * the image of the channel played last.
     */
    Channel selectedChannel;

    private Player mPlayer;
    private CampaignView mCampaignView;
    private CampaignViewModel mCampaignViewModel;
    /**
     * Cleared in handleIntent for each new content, so showPoll finds nothing until the new
     * content's campaign arrives.
     */
    private Campaign mCampaign;
    /**
     * The root in which the chat wrapper lays out the player and the chat.
     */
    private FrameLayout mMainWrapper;
    private View mHistoryControl;
    private ImageButton mFavouriteVod;
    private InsideChatView mInsideChatView;
    private InsideChatWrapper mInsideChatWrapper;
    /**
     * Holds only for this activity instance; it is not saved, so a new instance asks for the rules
     * again.
     */
    private boolean mChatAccepted;
    /**
     * The EPG list's token-refresh receiver; showEpg unregisters the old one before registering a
     * new one, so at most one is registered at a time.
     */
    private BroadcastReceiver mEpgReceiver;
    /**
     * The "from" extra of what plays, and what plays: its model, or the inside-live stream id.
     */
    private String mFrom;
    private Object mContent;

    /**
     * Builds the intent to play a channel; onItemClick uses it too, so a channel tapped in a list
     * takes the same path as one opened from elsewhere.
     */
    public static Intent getIntent(Context context, Channel channel) {
        Intent intent = new Intent(context, LivePlayerWithAdsActivity.class);
        intent.putExtra("from", "fromChannels");
        intent.putExtra("intentChannel", channel);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_player_with_ads);
        mMainWrapper = findViewById(R.id.activity_player_main_wrapper);
        mPlayer = findViewById(R.id.player);
        mCampaignView = findViewById(R.id.campaign_view);
        mHistoryControl = findViewById(R.id.part_controller_history);
        part_controller_chat = findViewById(R.id.part_controller_chat);
        mPlayer.setOnSplitViewCallback(this);
        // Lets the Player split its view so that the channel list, the EPG and the Triton history
        // can sit beside the video.
        mPlayer.setIsViewSplittable(true);

        // Each side control closes the split when its side is already open, and opens its panel
        // otherwise.
        findViewById(R.id.part_controller_channels).setOnClickListener(v -> toggleSide(Player.LEFT, this::showChannels));
        View favourites = findViewById(R.id.part_controller_favourites);
        // The favourites are the signed-in user's.
        favourites.setVisibility(UserDatabaseProvider.provideUserDataSource().getUser() == null ? View.GONE : View.VISIBLE);
        // The favourites list is built asynchronously and arrives in completed.
        favourites.setOnClickListener(v -> toggleSide(Player.LEFT, () -> new PopulateFavouriteChannelsAsync(this)));
        mFavouriteVod = findViewById(R.id.part_controller_favourite_vod);
        // The heart flips the current mark and sends the change to the server.
        mFavouriteVod.setOnClickListener(v -> markFavouriteVod(!mFavouriteVod.isSelected(), true));
        mHistoryControl.setOnClickListener(v -> toggleSide(Player.RIGHT, this::showTritonHistory));
        findViewById(R.id.part_controller_audio).setOnClickListener(v -> mPlayer.showAudioSelectionDialog());
        part_controller_chat.setOnClickListener(v -> toggleChat());

        mCampaignViewModel = new ViewModelProvider(this).get(CampaignViewModel.class);
        // Runs for each campaign requested in play; only the first inside ad is shown, and endAd
        // shows the poll after it, while a campaign without ads goes straight to its poll.
        mCampaignViewModel.getCampaign().observe(this, campaign -> {
            mCampaign = campaign;
            if (campaign.getInsideAds() != null && !campaign.getInsideAds().isEmpty()) {
                mCampaignView.showAd(campaign.getInsideAds().get(0));
            } else {
                showPoll();
            }
        });
        // The launching intent is handled like any later one; with nothing to play, the activity
        // finishes there.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first because playVod reads the URL and trailer extras from getIntent.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Finds what the intent asks to play and plays it, or, coming from the floating player, shows
     * what already plays.
     */
    private void handleIntent(Intent intent) {
        // A missing "from" counts as a channel request, so a bare intent plays the first stored
        // channel.
        String from = intent.getStringExtra("from") == null ? "fromChannels" : intent.getStringExtra("from");
        boolean fromFloating = intent.getBooleanExtra("fromFloating", false);
        // An explicit stream address; for a radio, a VOD or a recorded programme it takes the
        // place of the address built from the id.
        String url = intent.getStringExtra("URL");
        String image = null;
        Object content = null;
        switch (from) {
            case "fromChannels":
                Channel channel = (Channel) intent.getSerializableExtra("intentChannel");
                if (channel == null) {
                    // Without a channel, the first stored one plays.
                    List<Channel> channels = UserDatabaseProvider.provideUserServicesDataSource().getChannels();
                    channel = channels == null || channels.isEmpty() ? null : channels.get(0);
                }
                if (channel != null) {
                    selectedChannel = channel;
                    // A channel's own address replaces any "URL" extra.
                    url = ConnectionHelper.getChannelURL(channel.getId());
                    image = channel.getImage();
                }
                content = channel;
                break;
            case "fromRadio":
                Radio radio = (Radio) intent.getSerializableExtra("intentRadio");
                if (radio != null) {
                    url = url == null ? ConnectionHelper.getRadioURL(radio.getId(), radio.getExternalStreamType()) : url;
                    image = radio.getImagePlayer();
                }
                content = radio;
                break;
            case "fromVod":
                selectedVod = (VideoOnDemand) intent.getSerializableExtra("intentVod");
                content = selectedVod;
                break;
            case "fromTriton":
                // The station's address is built in showTritonStation, so no URL is set here.
                content = intent.getSerializableExtra("intentTriton");
                break;
            case "fromInsideLive":
                content = intent.getStringExtra("intentStreamingID");
                // The stream id itself, a String, is the content; the hand-over to the floating
                // player tests for that type.
                url = content == null ? null : ConnectionHelper.getInsideLiveURL((String) content);
                break;
            case "fromRss":
                FeaturedContentDTO rss = (FeaturedContentDTO) intent.getSerializableExtra("intentRssVod");
                if (rss != null) {
                    // A news item's link plays without the access token unless it starts with the
                    // server's base URL.
                    url = rss.getVideoLink();
                    image = rss.getImage();
                }
                content = rss;
                break;
            case "fromTvProgram":
                TvProgram program = (TvProgram) intent.getSerializableExtra("intentTvProgram");
                if (program != null && url == null) {
                    url = ConnectionHelper.getProgramURL(program.getId());
                }
                // A programme borrows the image of the channel played last, if there is one.
                image = selectedChannel == null ? null : selectedChannel.getImage();
                content = program;
                break;
        }
        // Reached when the extra is missing or, for a channel request, when no channel is stored.
        if (content == null) {
            Toast.makeText(this, R.string.not_user_services_text, Toast.LENGTH_SHORT).show();
            // With nothing playing yet, the screen has nothing to show.
            if (mContent == null) {
                finish();
            }
            return;
        }
        mFrom = from;
        mContent = content;
        // The previous content's campaign, ad, poll and auto-play offer are dropped before the new
        // content starts, so none of them carries over.
        mCampaign = null;
        mCampaignView.destroyAdPlayer();
        mCampaignView.destroyPoll();
        hideAutoPlay();
        // The history control serves only Triton stations.
        mHistoryControl.setVisibility(content instanceof Triton ? View.VISIBLE : View.GONE);
        // Only these four kinds are stored as the last played item; inside-live streams, news
        // items and recorded programmes are not.
        if (Arrays.asList("fromChannels", "fromRadio", "fromVod", "fromTriton").contains(from)) {
            SharedPreferencesHelper.putLastPlayedChannel(from, content);
        }

        if (content instanceof Triton) {
            // From the floating player the station plays on; only its view comes back.
            showTritonStation((Triton) content, !fromFloating);
        } else if (fromFloating) {
            Log.d(TAG, "handleIntent: the floating player's " + from + " plays on");
        } else if (content instanceof VideoOnDemand && url == null && !intent.getBooleanExtra("intentIsVodTrailer", false)) {
            // Access is asked first; VodAccessCallback then plays the VOD.
            AppController.getInstance().getApiInterface()
                    .checkAccessToPlay(SharedPreferencesHelper.getFullAccessToken(), selectedVod.getId(), "videoondemand")
                    .enqueue(new VodAccessCallback(this));
        } else if (content instanceof VideoOnDemand) {
            // A trailer, or a VOD with its own URL, plays without the access check.
            playVod();
        } else {
            play(url, image);
        }
    }

    /**
     * Plays selectedVod: the intent's URL, else the film or, when the intent asks for it, its
     * trailer.
     */
    void playVod() {
        // Read from getIntent, so the intent being handled must already be set; every handleIntent
        // caller here calls setIntent first.
        String url = getIntent().getStringExtra("URL");
        if (url == null) {
            url = ConnectionHelper.getVodURL(selectedVod.getId())
                    + (getIntent().getBooleanExtra("intentIsVodTrailer", false) ? "?trailer=true" : "");
        }
        play(url, selectedVod.getImage());
    }

    private void play(String url, String image) {
        // For example, a news item without a video link.
        if (url == null) {
            showSnackbarMessage(R.string.player_error);
            return;
        }
        // The server's stream addresses take the access token; other addresses play as they are.
        Uri uri = url.startsWith(UrlHandler.getBaseUrl()) ? ConnectionHelper.generateURL(this, url, 0, 0) : Uri.parse(url);
        mPlayer.play(uri, image == null ? "" : image, "", true, false);
        // Playback starts at once; onPlayerComplete and onPause read this flag to tell a real end
        // and a running playback apart.
        mPlayer.getPlayer().setPlayWhenReady(true);

        UserDTO user = UserDatabaseProvider.provideUserDataSource().getUser();
        // The heart is only for VODs of a signed-in user; its first state comes from the user's
        // stored favourite ids, with no server call.
        mFavouriteVod.setVisibility(mContent instanceof VideoOnDemand && user != null ? View.VISIBLE : View.GONE);
        if (mContent instanceof VideoOnDemand && user != null) {
            markFavouriteVod(user.getFavoriteVodIds() != null && user.getFavoriteVodIds().contains(((VideoOnDemand) mContent).getId()), false);
        }

        // Campaigns are requested only for channels and VODs; radios, stations and the rest play
        // without ads or polls.
        String contentId = mContent instanceof Channel ? ((Channel) mContent).getId()
                : mContent instanceof VideoOnDemand ? ((VideoOnDemand) mContent).getId() : null;
        if (contentId != null) {
            mCampaignViewModel.requestCampaign(contentId, getString(R.string.app_name), null);
        }
    }

    /** The playing film's favourite mark; a change goes to the server, which answers with the user's favourites. */
    private void markFavouriteVod(boolean favourite, boolean send) {
        if (send) {
            // Called with send only from the heart, which is visible only while a VOD plays, so
            // the cast holds.
            String id = ((VideoOnDemand) mContent).getId();
            if (favourite) {
                AppLayoutRetrofitTask.addFavoriteVod(id);
            } else {
                AppLayoutRetrofitTask.removeFavoriteVod(id);
            }
        }
        // The mark changes at once, before the server answers.
        mFavouriteVod.setSelected(favourite);
        mFavouriteVod.setImageResource(favourite ? R.drawable.heart_full : R.drawable.heart);
    }

    private void showTritonStation(Triton triton, boolean play) {
        // The Player takes the reseller id as text.
        String resellerId = String.valueOf(triton.getResellerId());
        // The thumb icons reach the Player as android.resource addresses.
        String like = resourceUri(R.drawable.ic_outline_thumb_up_36dp);
        String liked = resourceUri(R.drawable.ic_thumb_up_white_36dp);
        String dislike = resourceUri(R.drawable.ic_outline_thumb_down_36dp);
        String disliked = resourceUri(R.drawable.ic_thumb_down_white_36dp);
        if (play) {
            // The previous stream stops before the station starts.
            mPlayer.stop();
            // The station's address gets the access token in the same way as the server's other
            // streams.
            String url = ConnectionHelper.generateURL(this, ConnectionHelper.getTritonURL(triton.getId()), 0, 0).toString();
            mPlayer.playTritonStation(triton.getStationId(), url, triton.getName(), triton.getImage(), this, false,
                    like, liked, dislike, disliked, true, resellerId, "");
        } else {
            // Without play, only the station's view is restored, and the audio keeps going where
            // it already plays.
            mPlayer.setTritonStationView(triton.getImage(), triton.getName(), this, false, like, liked, dislike, disliked, true, resellerId);
        }
    }

    private String resourceUri(int drawableId) {
        return "android.resource://" + getPackageName() + "/" + drawableId;
    }

    private void toggleSide(boolean side, Runnable show) {
        // When this side already shows a panel, the tap closes the split instead of building the
        // panel again.
        if (mPlayer.isViewSplitted(side)) {
            mPlayer.cancelSplit();
        } else {
            show.run();
        }
    }

    /**
     * The stored channels on the left; the playing channel's EPG on the right.
     */
    private void showChannels() {
        List<FeaturedContentDTO> items = new ArrayList<>();
        List<Channel> channels = UserDatabaseProvider.provideUserServicesDataSource().getChannels();
        if (channels != null) {
            for (Channel channel : channels) {
                // Each channel becomes a featured item, so channels and favourites share one
                // adapter and one tap handler.
                items.add(new FeaturedContentDTO(channel, channel.getImage(), 0));
            }
        }
        mPlayer.splitView(createList(items), Player.LEFT);
        // The EPG opens only for a channel; for other content, only the left list shows.
        if (mContent instanceof Channel) {
            showEpg((Channel) mContent);
        }
    }

    @Override
    public void completed(List<FeaturedContentDTO> list) {
        // The favourites replace whatever list was on the left.
        mPlayer.splitView(createList(list), Player.LEFT);
    }

    private RecyclerView createList(List<FeaturedContentDTO> items) {
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The activity receives the taps on the list's items.
        list.setAdapter(new SearchContentAdapter(this, items, this));
        return list;
    }

    /**
     * A tap in the channel or favourites list plays the item.
     */
    @Override
    public void onItemClick(FeaturedContentDTO content) {
        // Types other than the four below leave an intent without "from", which handleIntent
        // treats as a request for the first stored channel.
        Intent intent = new Intent(this, LivePlayerWithAdsActivity.class);
        switch (content.getType()) {
            case "channel":
                // This is the static builder, not the activity's own intent; if the lookup gives a
                // null channel, the first stored one plays.
                intent = getIntent(this, UserDatabaseProvider.provideUserServicesDataSource().getChannelById(content.getId()));
                break;
            case "radio":
                intent.putExtra("from", "fromRadio");
                intent.putExtra("intentRadio", UserDatabaseProvider.provideUserServicesDataSource().getRadioById(content.getId()));
                break;
            case "vod":
                intent.putExtra("from", "fromVod");
                intent.putExtra("intentVod", SharedPreferencesHelper.getVodById(content.getId()));
                break;
            case "triton":
                intent.putExtra("from", "fromTriton");
                intent.putExtra("intentTriton", UserDatabaseProvider.provideUserServicesDataSource().getTritonById(content.getId()));
                break;
        }
        // Set as the activity's intent because playVod reads its extras.
        setIntent(intent);
        handleIntent(intent);
        // An open EPG panel follows the new channel.
        if (mContent instanceof Channel && mPlayer.isViewSplitted(Player.RIGHT)) {
            showEpg((Channel) mContent);
        }
    }

    /**
     * The channel's programmes from the EPG store, each day under its date.
     */
    private void showEpg(Channel channel) {
        // The recordings setting decides whether the adapter offers recording.
        EpgRightAdapter adapter = new EpgRightAdapter(this,
                AppDatabaseProvider.provideAppSettingsDataSource().getAppSetting("recordings") != null, this);
        // The day of the previous row, as yyyyMMdd; a header row goes in whenever it changes.
        String day = null;
        // The cursor closes with the try block. Rows come in start order, which the per-day
        // headers rely on.
        try (Cursor cursor = AppController.getInstance().getEpgWritableDatabase().query(EpgDatabaseHelper.TABLE_EPG, null,
                EpgDatabaseHelper.COLUMN_CHANNEL_ID + " = ?", new String[]{channel.getId()}, null, null, EpgDatabaseHelper.COLUMN_START)) {
            while (cursor.moveToNext()) {
                // Only these four columns are copied, and Gson maps them onto TvProgram by those
                // names.
                JsonObject row = new JsonObject();
                for (String column : new String[]{EpgDatabaseHelper.COLUMN_ID, EpgDatabaseHelper.COLUMN_TITLE,
                        EpgDatabaseHelper.COLUMN_START, EpgDatabaseHelper.COLUMN_END}) {
                    row.addProperty(column, cursor.getString(cursor.getColumnIndexOrThrow(column)));
                }
                TvProgram program = new Gson().fromJson(row, TvProgram.class);
                // Example: programmes late on one day and early on the next get one header each,
                // in start order.
                String programDay = DateFormat.format("yyyyMMdd", program.getStartDateTime()).toString();
                if (!programDay.equals(day)) {
                    adapter.add(new TvProgram(program.getStartDateTime()));
                    day = programDay;
                }
                adapter.add(program);
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        // A tap on a programme shows or hides its actions: reminder, recording, play.
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (adapter.getItem(position).getId() != null) {
                toggleProgramActions(view);
            }
        });
        // The previous panel's receiver is dropped first, so only the current adapter gets the
        // broadcasts.
        unregisterEpgReceiver();
        // Repeats a reminder or recording request after a token refresh.
        mEpgReceiver = adapter.new TokenRefreshBroadcastReceiver();
        // It stays registered while the panel is open; onChanged and onDestroy unregister it.
        registerReceiver(mEpgReceiver, new IntentFilter("tokenBroadcastReceiverIntent"));
        mPlayer.splitView(list, Player.RIGHT);
    }

    private void toggleProgramActions(View row) {
        View actions = row.findViewById(R.id.programs_additional_wrapper);
        TextView title = row.findViewById(R.id.programs_title);
        // Hiding fades the actions out, and HideAdditionalViewListener finishes once the fade
        // ends; showing cancels any fade still running, so a quick second tap shows the actions
        // fully.
        if (actions.getVisibility() == View.VISIBLE) {
            actions.animate().alpha(0).setListener(new HideAdditionalViewListener(this, actions, title));
        } else {
            // The listener is removed before cancel so that the cancelled fade cannot hide the
            // actions that are just being shown.
            actions.animate().setListener(null).cancel();
            actions.setAlpha(1);
            actions.setVisibility(View.VISIBLE);
            // The title wraps while the actions show.
            title.setSingleLine(false);
        }
    }

    private void unregisterEpgReceiver() {
        // The guard is needed because unregisterReceiver throws for a receiver that is not
        // registered; setting the field to null makes a second call harmless.
        if (mEpgReceiver != null) {
            unregisterReceiver(mEpgReceiver);
            mEpgReceiver = null;
        }
    }

    /**
     * The play action of a finished programme plays its recording.
     */
    @Override
    public void onItemClick(Object item, int position, View view, AppLayout appLayout) {
        Intent intent = new Intent(this, LivePlayerWithAdsActivity.class);
        intent.putExtra("from", "fromTvProgram");
        // The programme plays through handleIntent like any other content, and selectedChannel
        // still gives it the channel's image.
        intent.putExtra("intentTvProgram", (TvProgram) item);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * The player has no content of an account profile to reload.
     */
    @Override
    public void refresh() {
    }

    private void showTritonHistory() {
        FrameLayout container = new FrameLayout(this);
        // The container needs an id for the transaction to place the fragment in it.
        container.setId(View.generateViewId());
        mPlayer.splitView(container, Player.RIGHT);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment old = getSupportFragmentManager().findFragmentByTag(HISTORY_TAG);
        // An earlier history fragment is removed so that reopening the panel never leaves two.
        if (old != null) {
            transaction.remove(old);
        }
        // The cast holds because the history control is visible only while a Triton station plays;
        // commitAllowingStateLoss lets the panel open even after the state has been saved.
        transaction.add(container.getId(), TritonHistoryFragment.newInstance((Triton) mContent), HISTORY_TAG).commitAllowingStateLoss();
    }

    @Override
    public void onChanged() {
        // Runs when the split changes; once the right panel is gone, the EPG receiver has no list
        // to serve.
        if (!mPlayer.isViewSplitted(Player.RIGHT)) {
            unregisterEpgReceiver();
        }
    }

    // Chat: the rules are accepted once, then the control opens and closes the chat beside the player.

    private void toggleChat() {
        // The order matters: an open chat closes, users signed in with skip are offered
        // registration, a first use shows the rules, and only after that is the chat view fetched.
        if (mInsideChatView != null) {
            closeChat();
        } else if (SharedPreferencesHelper.getLoggedWithSkip()) {
            // the chat is for registered users (AppController refuses the shared account)
            RegisterDialogFragment.getInstance().show(getSupportFragmentManager(), "register");
        } else if (!mChatAccepted) {
            // Setting the positive button's own listener replaces the dialog's default, so the
            // dialog is dismissed here by hand.
            AlertDialog dialog = Helper.showAreYouSureDialog(this, getString(R.string.inside_chat_rules_title), getString(R.string.inside_chat_rules_text));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                mChatAccepted = true;
                dialog.dismiss();
                new ChatAcceptedCallback(this).isAccepted(true);
            });
        } else {
            AppController.getInsideChatView(this, new InsideChatView.GetInsideChatViewCallback() {
                @Override
                public void success(InsideChatView insideChatView) {
                    // Kept so that the next tap closes the chat and onDestroy can release its
                    // wrapper.
                    mInsideChatView = insideChatView;
                    FrameLayout wrapper = findViewById(R.id.inside_chat_wrapper);
                    wrapper.addView(insideChatView);
                    wrapper.setVisibility(View.VISIBLE);
                    // The wrapper arranges the player and the chat inside mMainWrapper and reports
                    // back to this activity.
                    mInsideChatWrapper = new InsideChatWrapper(LivePlayerWithAdsActivity.this, mMainWrapper, insideChatView, LivePlayerWithAdsActivity.this);
                }

                @Override
                public void error(String message) {
                    Log.w(TAG, "chat: " + message);
                    Toast.makeText(LivePlayerWithAdsActivity.this, R.string.not_available, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void closeChat() {
        // The wrapper is released first; then the player's padding and size are reset so it fills
        // the screen again.
        mInsideChatWrapper.release();
        FrameLayout wrapper = findViewById(R.id.inside_chat_wrapper);
        wrapper.removeAllViews();
        wrapper.setVisibility(View.GONE);
        View player = findViewById(R.id.activity_player_wrapper);
        player.setPadding(0, 0, 0, 0);
        player.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mInsideChatView = null;
        mInsideChatWrapper = null;
    }

    @Override
    public void hideAds() {
        mCampaignView.setVisibility(View.GONE);
    }

    @Override
    public void hideChannels() {
        mPlayer.cancelSplit();
    }

    @Override
    public void hideController() {
        mPlayer.hideController();
    }

    @Override
    public void showController() {
        mPlayer.showController();
    }

    @Override
    public void useController(boolean use) {
        mPlayer.setUseController(use);
    }

    /**
     * The chat wrapper sizes the player itself.
     */
    @Override
    public void getInsideChatHeight(int height) {
    }

    /**
     * In landscape the player fills the screen, without the system bars.
     */
    @Override
    public void onWindoiwFocusChanged() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Null while the chat is closed.
        if (mInsideChatWrapper != null) {
            mInsideChatWrapper.setInsideChatSize();
        }
    }

    // Campaign: an ad first, then the poll. The IMA ad starts muted here; heard, it mutes the content.

    private void showPoll() {
        // Only the campaign's first poll shows; with no campaign, as right after new content,
        // nothing shows.
        if (mCampaign != null && mCampaign.getPolls() != null && !mCampaign.getPolls().isEmpty()) {
            mCampaignView.showPoll(mCampaign.getPolls().get(0));
        }
    }

    private void endAd() {
        mCampaignView.destroyAdPlayer();
        // The content's full volume comes back, whatever the ad did to it.
        mPlayer.setVolume(1);
        // The poll follows the ad, so an error or a skip also leads to it.
        showPoll();
    }

    @Override
    public void adReady() {
        Log.d(TAG, "adReady");
    }

    @Override
    public void adCompleted() {
        endAd();
    }

    @Override
    public void adError(String message) {
        Log.d(TAG, "adError: " + message);
        endAd();
    }

    @Override
    public void adSkippable() {
        Log.d(TAG, "adSkippable");
    }

    @Override
    public void adSkipped() {
        endAd();
    }

    @Override
    public void adVolumeChanged(int volume) {
        // The inverse of the ad: an audible ad mutes the content, and a muted ad restores it; e.g.
        // an ad volume of 5 sets the content's volume to 0.
        mPlayer.setVolume(volume > 0 ? 0 : 1);
    }

    @Override
    public void adClicked() {
        Log.d(TAG, "adClicked");
    }

    // Player and Triton

    @Override
    public void onPlayerPrepared() {
        Log.d(TAG, "onPlayerPrepared");
    }

    @Override
    public void onPlayerIdle() {
        Log.d(TAG, "onPlayerIdle");
    }

    /**
     * At the end of a VOD the next one, or related ones, are offered. Starting the next VOD stops
     * the ended one first, which reports its end again with playWhenReady off; that is no end.
     */
    @Override
    public void onPlayerComplete() {
        if (mContent instanceof VideoOnDemand && mPlayer.getPlayer().getPlayWhenReady()) {
            findViewById(R.id.auto_play_container).setVisibility(View.VISIBLE);
            // The offer is built from the ended VOD's id and its next VOD id;
            // commitAllowingStateLoss lets it appear even when the end comes after the state was
            // saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.auto_play_container,
                    AutoPlayFragment.newInstance(selectedVod.getId(), selectedVod.getNextVodId())).commitAllowingStateLoss();
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        showSnackbarMessage(R.string.player_error);
    }

    @Override
    public void playVod(VideoOnDemand vod) {
        // A VOD chosen from the offer plays in this same activity through handleIntent, which also
        // removes the offer.
        Intent intent = new Intent(this, LivePlayerWithAdsActivity.class);
        intent.putExtra("from", "fromVod");
        intent.putExtra("intentVod", vod);
        setIntent(intent);
        handleIntent(intent);
    }

    private void hideAutoPlay() {
        // Called for each new content, so an offer left from the previous VOD goes away.
        Fragment autoPlay = getSupportFragmentManager().findFragmentById(R.id.auto_play_container);
        if (autoPlay != null) {
            getSupportFragmentManager().beginTransaction().remove(autoPlay).commitAllowingStateLoss();
        }
        findViewById(R.id.auto_play_container).setVisibility(View.GONE);
    }

    /**
     * The server takes no votes; the Player keeps the vote on the playing track.
     */
    @Override
    public void like() {
        Log.d(TAG, "like");
    }

    @Override
    public void dislike() {
        Log.d(TAG, "dislike");
    }

    @Override
    public void requestPermissions(String[] permissions) {
        ActivityCompat.requestPermissions(this, permissions, 0);
    }

    @Override
    public void updateTritonInfo(TritonInfo tritonInfo) {
        mPlayer.setTritonInfo(tritonInfo);
    }

    @Override
    public void getTritonInfo() {
        // The fetched info reaches the Player through updateTritonInfo.
        RetrofitTasks.getTritonInfo(this::updateTritonInfo);
    }

    // Floating player

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, the first included; when no floating player runs, nothing
        // happens.
        if (Helper.isServiceRunning(FloatingPlayerService.class, this)) {
            // Back from the floating player: its window closes and the playback shows here again.
            startService(new Intent(this, FloatingPlayerService.class).setAction(FloatingPlayerService.REMOVE_VIEW));
            AppController.isFloatingPlaying = false;
            mPlayer.resetPlayer();
        }
    }

    @Override
    protected void onPause() {
        // keepActivity marks a pause that is not a real leave, and it is cleared after every
        // pause, so it covers one pause only; a paused or stopped Player is not handed over.
        if (!keepActivity && mContent != null && mPlayer.getPlayWhenReady()) {
            handOverToFloatingPlayer();
        }
        keepActivity = false;
        super.onPause();
    }

    /**
     * Starts the floating player with what plays, in the extras FloatingPlayerService reads, and
     * stores it for reopening the player.
     */
    private void handOverToFloatingPlayer() {
        // Serialised once; the same JSON goes into the extra and into storage.
        String json = new Gson().toJson(mContent);
        Intent intent = new Intent(this, FloatingPlayerService.class);
        intent.setAction(FloatingPlayerService.START);
        intent.putExtra("type", mFrom);
        // Stream ids, news items and Triton stations travel as they are under "url"; channels,
        // radios, VODs and programmes travel as JSON under the extra named by mFrom, e.g.
        // "fromVod".
        if (mContent instanceof String || mContent instanceof FeaturedContentDTO || mContent instanceof Triton) {
            intent.putExtra("url", (Serializable) mContent);
        } else {
            intent.putExtra(mFrom, json);
        }
        // A stream id is stored as the id itself, anything else as the JSON.
        SharedPreferencesHelper.putFloatingPlayerContent(mFrom, mContent instanceof String ? (String) mContent : json);
        // Set before the service starts, and cleared in onResume when this screen takes the
        // playback back.
        AppController.isFloatingPlaying = true;
        startService(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregistered here too, because an EPG panel that is still open never reaches onChanged.
        unregisterEpgReceiver();
        // Set only while the chat is open.
        if (mInsideChatWrapper != null) {
            mInsideChatWrapper.release();
        }
        super.onDestroy();
    }
}
