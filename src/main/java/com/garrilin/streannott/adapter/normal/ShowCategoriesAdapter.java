/*
 * Shows Category items as grid cells with the name from the category's info and the image through
 * ImageUtil.setImageOrLogo. Items come in through ArrayAdapter's add methods; the constructor
 * passes no list and resource 0.
 */
package com.garrilin.streannott.adapter.normal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garrilin.streannott.R;
import com.garrilin.streannott.util.ImageUtil;
import com.garrilin.streannott.model.content.Category;

/**
 * The shows grid: each show category's image and name in the selected language.
 */
public class ShowCategoriesAdapter extends ArrayAdapter<Category> {

    public ShowCategoriesAdapter(Context context) {
        super(context, 0);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // An old row is reused when the list offers one; a new one is inflated only otherwise.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_grid_content, parent, false);
        }
        Category category = getItem(position);
        ImageView image = convertView.findViewById(R.id.item_grid_image);
        TextView title = convertView.findViewById(R.id.item_grid_title);
        // A category without info gets an empty title, which also clears the name a reused cell
        // showed before.
        title.setText(category.getCategoryInfo() != null ? category.getCategoryInfo().getName() : "");
        ImageUtil.setImageOrLogo(image, category.getImage());
        return convertView;
    }
}
