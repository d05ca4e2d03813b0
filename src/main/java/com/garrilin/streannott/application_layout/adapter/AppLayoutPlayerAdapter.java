/*
 * Shows a list of featured content items for a player screen, each with an image, name,
 * description and short date, and hides the item now playing by collapsing its row to zero height.
 * mItem holds that playing item. setClickedItem replaces it and rebinds every row so the collapsed
 * row moves. A click hands the tapped item and the whole list to the listener. Once the adapter is
 * attached, D-pad keys on the RecyclerView move mSelectedItem, an index that starts at 0, one step
 * at a time and scroll to it.
 */
package com.garrilin.streannott.application_layout.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.model.content.AppLayout;
import com.garrilin.streannott.model.reseller.FeaturedContentDTO;
import com.garrilin.streannott.util.ImageUtil;

import java.util.Calendar;
import java.util.List;

public class AppLayoutPlayerAdapter extends RecyclerView.Adapter<AppLayoutPlayerAdapter.ViewHolder> {
    private final Context mContext;
    private final List<FeaturedContentDTO> mData;
    private final AppLayout mAppLayout;
    private final OnAdapterInteractionListener mListener;

    /**
     * The item whose row is collapsed; it is compared with each bound item by id in
     * onBindViewHolder.
     */
    private FeaturedContentDTO mItem;



    private RecyclerView mRecyclerView;
    /**
     * Index moved by the D-pad handler; it starts at 0 and each move keeps it between 0 and
     * getItemCount()-1.
     */
    private int mSelectedItem;

    public AppLayoutPlayerAdapter(Context context, List<FeaturedContentDTO> data, AppLayout layout, OnAdapterInteractionListener listener, FeaturedContentDTO item) {
        mContext = context;
        mData = data;
        mAppLayout = layout;
        mListener = listener;
        mItem = item;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_app_layout_player_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FeaturedContentDTO data = mData.get(position);

        // The currently clicked item is collapsed so it doesn't appear in the list
        if(data.getId().equals(mItem.getId())){
            holder.itemView.getLayoutParams().height = 0;
            holder.itemView.requestLayout();
            return;
        } else {
            // Rows are recycled, so a holder that was collapsed for the playing item must get its
            // height back here.
            holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.itemView.requestLayout();
        }

        setImage(holder.playerImage, data);

        holder.title.setText(data.getName());
        holder.desc.setText(data.getDescription());
        holder.date.setText(getDate(data));
    }

    private String getDate(FeaturedContentDTO item){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(item.getDate());

        // Calendar months are zero-based, hence the +1. substring(2) drops the first two
        // characters of the year, so a four-digit year shows as two digits. A day of 5 in the
        // third month gives "5/3/" followed by those two digits.
        return calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH)+1) + "/" + String.valueOf(calendar.get(Calendar.YEAR)).substring(2);
    }

    private void setImage(ImageView imageView, final FeaturedContentDTO item){
        // The height depends on the measured width, which is only known after layout, so the work
        // waits for the next global layout. The listener removes itself first so it runs once per
        // bind.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        imageView.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);

                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        // Integer division runs before the multiply, so a width of 1000 gives 62 *
                        // 9 = 558 rather than 562.
                        params.height = (imageView.getMeasuredWidth() / 16) * 9;
                        imageView.setLayoutParams(params);

                        // Sources are tried in order: player image, then title image, then plain
                        // image. When all three are empty, nothing is loaded.
                        if (!TextUtils.isEmpty(item.getImagePlayer()))
                            ImageUtil.setImage(imageView, item.getImagePlayer(), 2.5f);
                        else if (!TextUtils.isEmpty(item.getTitleImage())) {
                            ImageUtil.setImage(imageView, item.getTitleImage(), 2.5f);
                        } else if (!TextUtils.isEmpty(item.getImage())) {
                            ImageUtil.setImage(imageView, item.getImage(), 2.5f);
                        }
                    }
                });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface OnAdapterInteractionListener{
        void play(FeaturedContentDTO item, List<FeaturedContentDTO> allData);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        final ImageView playerImage;
        final TextView title;
        final TextView desc;
        final TextView date;
        final View wrapper;

        public ViewHolder(View itemView) {
            super(itemView);

            itemView.setClickable(true);

            playerImage = itemView.findViewById(R.id.item_player_img);
            title = itemView.findViewById(R.id.item_player_title);
            desc = itemView.findViewById(R.id.item_player_desc);
            date = itemView.findViewById(R.id.item_player_date);
            wrapper = itemView.findViewById(R.id.item_player_wrapper);
            itemView.setFocusable(false);
            itemView.setFocusable(true);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition maps the click to the row's current place in mData, and the full
            // list goes along with the chosen item.
            mListener.play(mData.get(getLayoutPosition()), mData);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;

        // Right and down both step forward, and left and up step back. Only key-down events are
        // handled, so key-up and other keys return false.
        recyclerView.setOnKeyListener((view, key, event) -> {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (key == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return tryMoveSelection(manager, 1);
                } else if (key == KeyEvent.KEYCODE_DPAD_LEFT) {
                    return tryMoveSelection(manager, -1);
                } else if (key == KeyEvent.KEYCODE_DPAD_DOWN) {
                    return tryMoveSelection(manager, 1);
                } else if (key == KeyEvent.KEYCODE_DPAD_UP) {
                    return tryMoveSelection(manager, -1);
                }
            }
            return false;
        });
    }

    /**
     * Returns true, consuming the key, only when the new index lies inside the list. At either end
     * it returns false and leaves mSelectedItem unchanged, so the event falls through to default
     * handling. Only the newly selected row is rebound.
     */
    private boolean tryMoveSelection(RecyclerView.LayoutManager manager, int offset) {
        int tryItem = mSelectedItem + offset;
        if (tryItem >= 0 && tryItem < getItemCount()) {
            mSelectedItem = tryItem;
            notifyItemChanged(mSelectedItem);
            manager.scrollToPosition(mSelectedItem);
            return true;
        }
        return false;
    }

    public void setClickedItem(FeaturedContentDTO item){
        mItem = item;
        // Every row is rebound because both the old and the new playing item change height.
        notifyDataSetChanged();
    }
}
