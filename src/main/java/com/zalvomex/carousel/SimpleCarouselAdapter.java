/*
 * Pager adapter that shows a list of image URLs as a looping carousel. getCount reports 20000
 * pages when there is more than one item. instantiateItem folds each page position back onto the
 * list, inflates an ImageView, loads the URL with Picasso and wires clicks to the optional
 * listener. Every view is tagged with TAG, so a newly built page can take focus from an earlier
 * carousel page.
 */
package com.zalvomex.carousel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import java.util.List;

public class SimpleCarouselAdapter extends PagerAdapter {

    public interface OnItemClickListener {
        void itemClicked(View view, String item, int position);
    }

    public static final String TAG = "SimpleCarouselAdapter";

    private final List<String> data;
    private final Context context;
    private final OnItemClickListener mListener;

    public SimpleCarouselAdapter(Context context, List<String> data, OnItemClickListener listener) {
        this.data = data;
        this.context = context;
        mListener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // wrap the virtual position onto the real data
        if (position >= data.size()) {
            // Example: with 5 URLs, page 12 becomes 12 % 5 = 2, while positions below the size are
            // used as they are.
            position %= data.size();
        }
        final String item = data.get(position);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        ImageView v = (ImageView) layoutInflater.inflate(R.layout.view_pager_item, container, false);
        v.setFocusable(true);
        // A null or empty URL leaves the view without an image.
        if (!TextUtils.isEmpty(item))
            Picasso.get().load(item).into(v);
        if (mListener != null) {
            // The listener receives the folded index, not the pager position.
            final int finalPosition = position;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.itemClicked(v, item, finalPosition);
                }
            });
        }

        v.setTag(TAG);
        Log.i(TAG, "instantiateItem saved to cache: " + position);

        View currentFocus = null;

        if(context instanceof Activity){
            currentFocus = ((Activity)context).getCurrentFocus();
        }

        // Only a focused view tagged with TAG, which is another carousel page, hands its focus to
        // the new page.
        if(currentFocus != null){
            if(currentFocus.getTag() != null){
                if(currentFocus.getTag().equals(TAG)){
                    currentFocus.clearFocus();

                    // move the focus from the old carousel item to the new one
                    v.requestFocus();
                }
            }
        }

        container.addView(v);
        return v;
    }

    @Override
    public int getCount() {
        // With zero or one item the real count is returned, so an empty list makes no pages and a
        // single image does not loop.
        return (data.size() > 1) ? 20000 : getRealCount();
    }

    public int getRealCount() {
        return data.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }
}
