/*
 * Binds a list of featured entries into rows built from one shared item layout, where each row
 * becomes a continue-watching card, a featured-content carousel at position 0, or a regular image
 * tile. onBindViewHolder picks the mode from the entry's adapter item type, its position and the
 * device kind, then applies title or watermark text and wires the image click to the item click
 * listener. On set-top boxes a key listener moves selectedItem by one step or by a full row and
 * rebinds the old and new rows so the selector frame follows it. The carousel reports its scroll
 * position through positionCallback, and setScrollPosition scrolls it back to a saved place.
 */
package com.garrilin.streannott.adapter.recycler;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.garrilin.streannott.R;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.interfaces.PositionCallback;
import com.garrilin.streannott.model.content.Channel;
import com.garrilin.streannott.model.content.Radio;
import com.garrilin.streannott.model.content.VideoOnDemand;
import com.garrilin.streannott.model.reseller.ApplicationLayoutDTO;
import com.garrilin.streannott.model.reseller.FeaturedContentDTO;
import com.garrilin.streannott.model.reseller.ResellerDTO;
import com.garrilin.streannott.model.youtube.YoutubeReponse;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;
import com.garrilin.streannott.util.FeatureContentHelper;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainLayoutRecAdapter extends RecyclerView.Adapter<MainLayoutRecAdapter.ViewHolder> {

    /**
     * Colors come from the application layout and are parsed with Color.parseColor at bind time;
     * an empty value means the default is kept.
     */
    private final String backgroundColor;
    private final String textColor;
    private final String textBgColor;
    private final PositionCallback positionCallback;
    private final ApplicationLayoutDTO appLayout;
    private Context context;
    private List<FeaturedContentDTO> featured;
    /**
     * Index into featured of the D-pad selection, starting at the first entry; only
     * tryMoveSelection changes it.
     */
    private int selectedItem = 0;
    private Map<String, YoutubeReponse.Items> youtubeSingleVideos = new HashMap<>();
    private boolean showTitles;
    private boolean showWatermark;
    private ItemClickInterface mItemClickListener;
    private int numberOfColumns;
    private ResellerDTO resellerDTO;
    private boolean showInfoForLikesAndActiveUsers;
    /**
     * Cached tile size in pixels, where 0 means not yet measured; it is read from preferences so a
     * size measured earlier can size the selector frame from the first bind.
     */
    private int itemWidth = SharedPreferencesHelper.getMainLayoutItemWidth();
    private int itemHeight = SharedPreferencesHelper.getMainLayoutItemHeight();
    private String mDeviceKind;
    /**
     * Point to the carousel view built most recently at position 0; featuredDrawn stays false
     * until that happens and keeps setScrollPosition from touching a null view.
     */
    private View featuredContentView;
    private RecyclerView featuredContentRV;
    private boolean featuredDrawn;

    public MainLayoutRecAdapter(Context context, List<FeaturedContentDTO> featured, Map<String, YoutubeReponse.Items> youtubeSingleVideos,ApplicationLayoutDTO appLayout, ItemClickInterface mItemClickListener, int numberOfColumns, PositionCallback positionCallback) {
        Logger.log("MainLayoutRecAdapter showWatermark " + showWatermark);
        this.context = context;
        this.featured = featured;
        this.youtubeSingleVideos = youtubeSingleVideos;
        this.showTitles = appLayout.isShowTitles();
        this.showWatermark = appLayout.isShowWatermark();
        this.mItemClickListener = mItemClickListener;
        this.numberOfColumns = numberOfColumns;
        this.resellerDTO = SharedPreferencesHelper.getFullReseller();
        this.backgroundColor = appLayout.getMainBackgroundColor();
        this.textColor = appLayout.getTitleColor();
        this.textBgColor = appLayout.getTitleBackgroundColor();
        this.showInfoForLikesAndActiveUsers = appLayout.isShowInfoForLikesAndActiveUsers();
        this.positionCallback = positionCallback;
        this.appLayout = appLayout;
        // The device kind decides two things below: "stb" turns off the continue-watching card and
        // turns on the selector frame.
        this.mDeviceKind = Helper.getDeviceKind(AppController.getInstance());
        featuredDrawn = false;
    }

    @Override
    public MainLayoutRecAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same layout; attachToRoot is false because the RecyclerView
        // adds the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_main_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Holders are reused, so the likes row and the carousel wrapper are hidden first and only
        // the branch that needs them shows them again.
        holder.item_main_info_wrapper.setVisibility(View.GONE);
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so layout
        // colors must be in a form such as "#RRGGBB". An empty one is skipped.
        if (!TextUtils.isEmpty(backgroundColor))
            holder.item_featured_main_wrapper.setBackgroundColor(Color.parseColor(backgroundColor));
        final FeaturedContentDTO featuredContent = featured.get(position);
        Logger.log("featuredContent.getName2 " + featuredContent.getName() + " " + position);
        Logger.log("featuredContent selectedItem = " + selectedItem + " position = " + position);
        Logger.log("featuredContent onBindViewHolder: " + featuredContent.getAdapterItemType() + ", position = " + position);
        holder.item_featured_wrapper.setVisibility(View.GONE);
        // Three modes: a continue-watching card (not on "stb", which falls through to a regular
        // tile), the carousel (only at position 0 with a loaded reseller), and a regular tile for
        // everything else.
        if (featuredContent.getAdapterItemType() != null && featuredContent.getAdapterItemType().equals("continue_watching") && !mDeviceKind.equals("stb")) {
            holder.last_watched_wrapper.setVisibility(View.VISIBLE);
            holder.item_main_layout_wrapper.setVisibility(View.GONE);
            if (featuredContent.getType() != null) {
                Logger.log("populateLastWatched " + featuredContent.toString());
                if (featuredContent.getType().equals("channel")) {
                    // Each content type is looked up by id in its own store; when the lookup finds
                    // nothing the card is left as the holder already had it.
                    Channel channelById = UserDatabaseProvider.provideUserServicesDataSource().getChannelById(featuredContent.getId());
                    if (channelById != null) {
                        holder.last_watched_wrapper.setVisibility(View.VISIBLE);
                        Picasso.get().load(channelById.getImage()).into(holder.last_watched_image);
                        holder.last_watched_top_text.setText(context.getString(R.string.continue_watching));
                        holder.last_watched_title.setText(channelById.getName());
                        if (channelById.getChannelInfo() != null) {
                            holder.last_watched_desc.setText(channelById.getOneInfo().getInfoMessage());
                        } else {
                            holder.last_watched_desc.setText("");
                        }
                    }

                } else if (featuredContent.getType().equals("vod")) {
                    VideoOnDemand vodById = SharedPreferencesHelper.getVodById(featuredContent.getId());
                    if (vodById != null) {
                        // Title and description come from the info of this newly built object, and
                        // both are cleared when it has none so text from an earlier bind does not
                        // remain.
                        VideoOnDemand videoOnDemand = new VideoOnDemand(vodById, null);
                        holder.last_watched_wrapper.setVisibility(View.VISIBLE);
                        if (vodById.getImage() != null && !vodById.getImage().isEmpty()) {
                            Picasso.get().load(vodById.getImage()).into(holder.last_watched_image);
                        }
                        holder.last_watched_top_text.setText(context.getString(R.string.continue_watching));
                        if (videoOnDemand.getVideoOnDemandInfo() != null) {
                            holder.last_watched_title.setText(videoOnDemand.getVideoOnDemandInfo().getTitle());
                            holder.last_watched_desc.setText(videoOnDemand.getVideoOnDemandInfo().getDescription());
                        } else {
                            holder.last_watched_title.setText("");
                            holder.last_watched_desc.setText("");
                        }
                    }

                } else if (featuredContent.getType().equals("radio")) {
                    Radio radioById = UserDatabaseProvider.provideUserServicesDataSource().getRadioById(featuredContent.getId());
                    if (radioById != null) {
                        holder.last_watched_wrapper.setVisibility(View.VISIBLE);
                        holder.last_watched_top_text.setText(context.getString(R.string.continue_listening));
                        // Picks the first non-empty image in the order player image, plain image,
                        // dark-background image; when none exists no load is started and the image
                        // view keeps its current drawable.
                        String imageUrl = null;
                        if (radioById.getImagePlayer() != null && !radioById.getImagePlayer().isEmpty())
                            imageUrl = radioById.getImagePlayer();
                        else if (radioById.getImage() != null && !radioById.getImage().isEmpty())
                            imageUrl = radioById.getImage();
                        else if (radioById.getImageDarkBg() != null && !radioById.getImageDarkBg().isEmpty())
                            imageUrl = radioById.getImageDarkBg();
                        if (imageUrl != null)
                            Picasso.get().load(imageUrl).into(holder.last_watched_image);
                        if (radioById.getRadioInfo() != null) {
                            holder.last_watched_title.setText(radioById.getRadioInfo().getName());
                            holder.last_watched_desc.setText(radioById.getRadioInfo().getInfoMessage());
                        } else {
                            holder.last_watched_title.setText("");
                            holder.last_watched_desc.setText("");
                        }
                    }
                }
            }
        } else if (featuredContent.getAdapterItemType() != null && featuredContent.getAdapterItemType().equals("feature_content") && position == 0 && resellerDTO != null) {
            Logger.log("VodAdapter show featuredContents");
            holder.last_watched_wrapper.setVisibility(View.GONE);
            holder.item_main_layout_wrapper.setVisibility(View.GONE);
            holder.item_featured_wrapper.setVisibility(View.VISIBLE);
            // The featured view is built and added once per holder. The check on the child count
            // stops a rebind of the same holder from adding a second copy; a new holder at
            // position 0 builds its own.
            if (holder.item_featured_wrapper.getChildCount() == 0) {
                featuredContentView = FeatureContentHelper.createFeatureContent(context, resellerDTO, 4);
                holder.item_featured_wrapper.addView(featuredContentView);
                // Assumes the helper's view is a LinearLayout whose first child is the carousel
                // RecyclerView; any other shape throws a ClassCastException here.
                LinearLayout root = (LinearLayout) holder.item_featured_wrapper.getChildAt(0);
                featuredContentRV = (RecyclerView) root.getChildAt(0);
                featuredContentRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Reports the first visible carousel item and the left pixel edge of its
                        // view. For example, item 3 scrolled 40 pixels past the left edge gives
                        // position(3) and offset(-40), the same pair setScrollPosition can pass
                        // back to restore the scroll.
                        LinearLayoutManager layoutManager = (LinearLayoutManager) featuredContentRV.getLayoutManager();
                        final int position = layoutManager.findFirstVisibleItemPosition();
                        View firstItemView = layoutManager.findViewByPosition(position);
                        int offset = firstItemView != null ? firstItemView.getLeft() : 0;
                        positionCallback.position(position);
                        positionCallback.offset(offset);
                    }
                });
            }
            featuredDrawn = true;
        } else {
            holder.last_watched_wrapper.setVisibility(View.GONE);
            holder.item_main_layout_wrapper.setVisibility(View.VISIBLE);
            // The views and likes row appears only when the layout enables it and the entry is one
            // of these five content types.
            if (showInfoForLikesAndActiveUsers && (featuredContent.getType().equals("channel") || featuredContent.getType().equals("radio") || featuredContent.getType().equals("vod") || featuredContent.getType().equals("show") || featuredContent.getType().equals("news"))) {
                holder.item_main_info_wrapper.setVisibility(View.VISIBLE);
                // Concatenating with an empty string makes the argument a String, so the text
                // overload of setText is used instead of the one that takes a resource id.
                holder.item_main_views.setText("" + featuredContent.getActiveUsers());
                holder.item_main_likes.setText("" + featuredContent.getLikes());
                if (featuredContent.isLikedByUser()) {
                    holder.item_main_like_img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.heart_full));
                } else {
                    holder.item_main_like_img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.heart));
                }

            }
            // A title takes priority over a watermark; the watermark is shown only when titles are
            // off and either the entry asks for one or the layout enables it for the three YouTube
            // types.
            if (showTitles) {
                if (holder.item_main_layout_text != null) {
                    if (!TextUtils.isEmpty(textBgColor))
                        holder.item_main_layout_text.setBackgroundColor(Color.parseColor(textBgColor));
                    if (!TextUtils.isEmpty(textColor))
                        holder.item_main_layout_text.setTextColor(Color.parseColor(textColor));
                    else
                        holder.item_main_layout_text.setTextColor(context.getResources().getColor(android.R.color.white));
                    holder.item_main_layout_text.setVisibility(View.VISIBLE);
                    holder.item_main_layout_text.setText(featuredContent.getName());
                }

            } else if (featuredContent.isShowWatermark() || (showWatermark && (featuredContent.getType().equals("youtube_video") || featuredContent.getType().equals("youtube_category") || featuredContent.getType().equals("youtube_playlist")))) {
                if (holder.item_main_layout_watermark != null) {
                    holder.item_main_layout_watermark.setVisibility(View.VISIBLE);
                    holder.item_main_layout_watermark.setText(featuredContent.getName());
                }
            }
            // Non-video entries load their own image or the default logo. A youtube_video entry
            // with no image of its own falls back to the medium thumbnail of the matching entry in
            // youtubeSingleVideos, keyed by the entry id.
            if (!featuredContent.getType().equals("youtube_video")) {
                if (featuredContent.getImage() != null && !featuredContent.getImage().trim().equals("")) {
                    Picasso.get().load(featuredContent.getImage()).into(holder.item_main_layout_image);
                } else {
                    Picasso.get().load(R.mipmap.default_channel_logo).into(holder.item_main_layout_image);
                }
            } else {
                if (featuredContent.getImage() != null && !featuredContent.getImage().trim().equals("")) {
                    Picasso.get().load(featuredContent.getImage()).placeholder(R.drawable.channel_transparent_placeholder).into(holder.item_main_layout_image);
                } else {
                    YoutubeReponse.Items items = youtubeSingleVideos.get(featuredContent.getId());
                    if (items != null) {
                        // The thumbnail is used only when the whole chain is present and the URL
                        // contains "http"; if an entry exists but fails this check, no image is
                        // loaded at all.
                        if (items != null && items.getSnippet() != null && items.getSnippet().getThumbnails() != null && items.getSnippet().getThumbnails().getMedium() != null && items.getSnippet().getThumbnails().getMedium().getUrl() != null && items.getSnippet().getThumbnails().getMedium().getUrl().contains("http")) {
                            Picasso.get().load(items.getSnippet().getThumbnails().getMedium().getUrl()).placeholder(R.drawable.channel_transparent_placeholder).into(holder.item_main_layout_image);
                        }
                    } else {
                        Picasso.get().load(R.mipmap.default_channel_logo).placeholder(R.drawable.channel_transparent_placeholder).into(holder.item_main_layout_image);
                    }
                }
            }

            // getWidth and getHeight return 0 before the view is laid out, so the size is usually
            // caught on a later bind of a reused holder. It is stored once, both here and in
            // preferences.
            if (itemWidth == 0 && holder.item_main_layout_image.getWidth() > 0) {
                itemWidth = holder.item_main_layout_image.getWidth();
                SharedPreferencesHelper.putMainLayoutItemWidth(itemWidth);
            }
            if (itemHeight == 0 && holder.item_main_layout_image.getHeight() > 0) {
                itemHeight = holder.item_main_layout_image.getHeight();
                SharedPreferencesHelper.putMainLayoutItemHeight(itemHeight);
            }

            holder.item_main_layout_image.setSelected(true);
            holder.item_main_layout_image.setTag(featuredContent.getName());
            // On a set-top box only the row at selectedItem shows the selector frame, sized to the
            // cached tile size once both dimensions are known.
            if (mDeviceKind.equals("stb")) {
                if (selectedItem == position) {
                    if (itemWidth > 0 && itemHeight > 0) {
                        ViewGroup.LayoutParams params = holder.item_main_layout_selector.getLayoutParams();
                        params.width = itemWidth;
                        params.height = itemHeight;
                        holder.item_main_layout_selector.setLayoutParams(params);
                    }
                    holder.item_main_layout_selector.setVisibility(View.VISIBLE);
                } else {
                    holder.item_main_layout_selector.setVisibility(View.GONE);
                }
            }
        }
        // Runs after every mode, including the continue-watching card and the carousel, and needs
        // a non-empty name. Unlike the earlier watermark check it guards against a null type.
        if (showTitles && !TextUtils.isEmpty(featuredContent.getName())) {
            if (holder.item_main_layout_text != null) {
                if (!TextUtils.isEmpty(textBgColor))
                    holder.item_main_layout_text.setBackgroundColor(Color.parseColor(textBgColor));
                if (!TextUtils.isEmpty(textColor))
                    holder.item_main_layout_text.setTextColor(Color.parseColor(textColor));
                else
                    holder.item_main_layout_text.setTextColor(context.getResources().getColor(android.R.color.white));
                holder.item_main_layout_text.setVisibility(View.VISIBLE);
                holder.item_main_layout_text.setText(featuredContent.getName());
            }

        } else if (featuredContent.isShowWatermark() || (showWatermark && featuredContent.getType() != null && (featuredContent.getType().equals("youtube_video") || featuredContent.getType().equals("youtube_category") || featuredContent.getType().equals("youtube_playlist")))) {
            if (holder.item_main_layout_watermark != null) {
                holder.item_main_layout_watermark.setVisibility(View.VISIBLE);
                holder.item_main_layout_watermark.setText(featuredContent.getName());
            }
        }

        // Touch and click input goes through this listener; remote control enter and center keys
        // reach the same onItemClick through the key listener below.
        holder.item_main_layout_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.log("onBindViewHolderr featuredContent.getType() " + featuredContent.getType());
                mItemClickListener.onItemClick(featuredContent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return featured.size();
    }

    /**
     * Scrolls the carousel to a position with a pixel offset, for example (3, -40) puts item 3
     * forty pixels past the left edge. It does nothing until the carousel has been bound, and any
     * failure in the casts or layout manager is printed instead of thrown.
     */
    public void setScrollPosition(final int position, final int offset) {
        if (featuredDrawn) {
            try {
                LinearLayout root = (LinearLayout) featuredContentView;
                RecyclerView rv = (RecyclerView) root.getChildAt(0);
                LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(position, offset);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an id follows the row index, not the content.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only ever reused for the same
        // position and the carousel holder at position 0 never shows up at another row.
        return position;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The listener is set on the RecyclerView itself and acts only on ACTION_DOWN. Left and
        // right move by one entry, up and down by numberOfColumns, and enter or center opens the
        // selected entry. Other keys and key-up events return false so normal focus handling still
        // runs.
        recyclerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                final RecyclerView.LayoutManager layoutManager =
                        recyclerView.getLayoutManager();
                Logger.log("keyCode " + keyCode);
                Logger.log("keyCode KeyEvent.KEYCODE_ENTER " + KeyEvent.KEYCODE_ENTER);
                switch (keyEvent.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                return tryMoveSelection(layoutManager, recyclerView, 1);
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                return tryMoveSelection(layoutManager, recyclerView, -1);
                            case KeyEvent.KEYCODE_DPAD_UP:
                                return tryMoveSelection(layoutManager, recyclerView, -1 * numberOfColumns);
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                return tryMoveSelection(layoutManager, recyclerView, numberOfColumns);
                            case KeyEvent.KEYCODE_ENTER:
                            case KeyEvent.KEYCODE_DPAD_CENTER:
                                mItemClickListener.onItemClick(featured.get(selectedItem));
                                return true;
                        }
                }
                return false;
            }
        });
    }

    /**
     * Moves the selection by direction and rebinds the old and new rows so only the new one draws
     * the selector, then scrolls the new one into view. With 4 columns and selection 5, up gives
     * 1; a second up would give -3, which returns false and leaves the event unconsumed.
     */
    private boolean tryMoveSelection(RecyclerView.LayoutManager lm, RecyclerView recyclerView, int direction) {
        int nextSelectItem = selectedItem + direction;
        Logger.log("tryMoveSelection nextSelectItem = " + nextSelectItem);
        if (nextSelectItem < 0) return false;
        if (nextSelectItem >= getItemCount()) return false;
        notifyItemChanged(selectedItem);
        selectedItem = nextSelectItem;
        notifyItemChanged(selectedItem);
        lm.scrollToPosition(selectedItem);
        return true;
    }

    /**
     * Looks up every child view once when the holder is created. The title and watermark views are
     * null-checked before use in onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View view;
        public final View item_main_layout_selector;
        public final ImageView item_main_layout_image;
        public final TextView item_main_layout_text;
        public final TextView item_main_layout_watermark;
        public final LinearLayout last_watched_wrapper;
        public final LinearLayout item_main_layout_wrapper;
        public final LinearLayout item_featured_wrapper;
        public final ImageView last_watched_image;
        public final TextView last_watched_top_text;
        public final TextView last_watched_title;
        public final TextView last_watched_desc;
        public final RelativeLayout item_featured_main_wrapper;
        public final TextView item_main_views;
        public final TextView item_main_likes;
        public final ImageView item_main_like_img;
        private final RelativeLayout item_main_info_wrapper;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            item_main_layout_selector = view.findViewById(R.id.item_main_layout_selector);
            item_main_layout_image = view.findViewById(R.id.item_main_layout_image);
            item_main_layout_text = view.findViewById(R.id.item_main_layout_text);
            item_main_layout_watermark = view.findViewById(R.id.item_main_layout_watermark);
            last_watched_wrapper = view.findViewById(R.id.last_watched_wrapper);
            item_main_layout_wrapper = view.findViewById(R.id.item_main_layout_wrapper);
            item_featured_wrapper = view.findViewById(R.id.item_featured_wrapper);
            last_watched_image = view.findViewById(R.id.last_watched_image);
            last_watched_top_text = view.findViewById(R.id.last_watched_top_text);
            last_watched_title = view.findViewById(R.id.last_watched_title);
            last_watched_desc = view.findViewById(R.id.last_watched_desc);
            item_featured_main_wrapper = view.findViewById(R.id.item_featured_main_wrapper);
            this.item_main_views = view.findViewById(R.id.item_main_views);
            this.item_main_likes = view.findViewById(R.id.item_main_likes);
            this.item_main_like_img = view.findViewById(R.id.item_main_like_img);
            this.item_main_info_wrapper = view.findViewById(R.id.item_main_info_wrapper);
            // Makes the tile image focusable so it can receive focus and be activated without
            // touch.
            item_main_layout_image.setFocusable(true);
        }

    }

}
