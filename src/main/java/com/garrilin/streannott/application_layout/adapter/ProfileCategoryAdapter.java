/*
 * Binds each Category to a card with an image, a title and colours taken from the AppLayout, and
 * reports taps on the card's wrapper to the OnItemClickListener. Colours come from strings in the
 * AppLayout. Any string that fails to parse is skipped, and the view keeps the colour it had.
 * Titles for "triton" categories are looked up in the user database by id, and all others come
 * from CategoryUtil.
 */
package com.garrilin.streannott.application_layout.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.listener.OnItemClickListener;
import com.garrilin.streannott.model.content.AppLayout;
import com.garrilin.streannott.model.content.Category;
import com.garrilin.streannott.model.content.Triton;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;
import com.garrilin.streannott.util.CategoryUtil;
import com.garrilin.streannott.util.ImageUtil;

import java.util.List;

public class ProfileCategoryAdapter extends RecyclerView.Adapter<ProfileCategoryAdapter.ViewHolder> {
    private final Context mContext;
    private final List<Category> mData;
    private final OnItemClickListener mOnItemClickListener;
    private final AppLayout mAppLayout;

    public ProfileCategoryAdapter(Context context, List<Category> data,
                                  OnItemClickListener onItemClickListener,
                                  AppLayout appLayout) {
        mData = data;
        mOnItemClickListener = onItemClickListener;
        mAppLayout = appLayout;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_app_layout_profile_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The item is read by the holder's adapter position, while the click handler below
        // captures the position argument.
        Category data = mData.get(holder.getAdapterPosition());
        // An empty or null image string falls back to the bundled default logo.
        if (TextUtils.isEmpty(data.getImage())) {
            holder.imageView.setImageResource(R.mipmap.default_channel_logo);
        } else {
            ImageUtil.setImage(holder.imageView, data.getImage());
        }

        holder.wrapper.setOnClickListener(view -> {
            // The listener receives the category, its bound position, null for the third argument
            // and the layout.
            mOnItemClickListener.onItemClick(data, position, null, mAppLayout);
        });

        // Color.parseColor throws on strings it cannot read. The empty catch keeps the card's
        // current colour and also swallows any exception raised for a null colour string or
        // layout.
        try {
            holder.cardView.setCardBackgroundColor(Color.parseColor(mAppLayout.getCategoryTitleBackgroundColor()));
        } catch (Exception e) {
        }

        try {
            // Same pattern for the background of the title text.
            holder.textView.setBackgroundColor(Color.parseColor(mAppLayout.getTitleBackgroundColor()));
        } catch (Exception e) {
        }

        // If the title colour cannot be parsed, the text colour falls back to one contrasting with
        // the title background, but only when a background is set and can be parsed.
        try {
            holder.textView.setTextColor(Color.parseColor(mAppLayout.getTitleColor()));
        } catch (Exception e) {
            if (!TextUtils.isEmpty(mAppLayout.getTitleBackgroundColor())) {
                try {
                    holder.textView.setTextColor(com.garrilin.streannott.util.TextUtils.getContrastColor(Color.parseColor(mAppLayout.getTitleBackgroundColor())));
                } catch (Exception ignored) {
                }
            }
        }

        // "triton" categories take their name from the stored Triton record with the category's
        // id, which a user without the station's plan does not have. All other types, and such a
        // station, use CategoryUtil.getTitle.
        switch (data.getType()) {
            case "triton":
                Triton record = UserDatabaseProvider.provideUserServicesDataSource().getTritonById(data.getId());
                holder.textView.setText(record != null ? record.getName() : CategoryUtil.getTitle(mContext, data));
                break;
            default:
                holder.textView.setText(CategoryUtil.getTitle(mContext, data));
                break;
        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds the four child views, looked up once per created row; wrapper is the click target.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final CardView cardView;
        final TextView textView;
        final LinearLayout wrapper;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_profile_category_iv);
            cardView = itemView.findViewById(R.id.item_profile_category_cv);
            textView = itemView.findViewById(R.id.item_profile_category_tv);
            wrapper = itemView.findViewById(R.id.item_profile_category_wrapper);
        }
    }
}
