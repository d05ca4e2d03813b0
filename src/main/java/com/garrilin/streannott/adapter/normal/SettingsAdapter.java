/*
 * Shows AppSetting items as item_settings rows: an image loaded by Picasso when present, a name,
 * and an unread badge. The name comes from the setting's info, or from its tag when there is no
 * info. The unread count is read from SharedPreferencesHelper on every getView, so the badge
 * follows the stored count each time the list redraws.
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

import com.squareup.picasso.Picasso;
import com.garrilin.streannott.R;
import com.garrilin.streannott.model.reseller.AppSetting;
import com.garrilin.streannott.util.SharedPreferencesHelper;

/**
 * Settings rows (R.layout.item_settings): the entry's image and name; the inbox row also shows
 * the count of unread notifications.
 */
public class SettingsAdapter extends ArrayAdapter<AppSetting> {

    public SettingsAdapter(@NonNull Context context) {
        super(context, 0);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        AppSetting setting = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settings, parent, false);
        }
        ImageView image = convertView.findViewById(R.id.item_settings_image);
        TextView name = convertView.findViewById(R.id.item_settings_name);
        TextView count = convertView.findViewById(R.id.item_settings_count);

        // Clearing first keeps a reused row from showing the previous setting's image when this
        // one has none.
        image.setImageDrawable(null);
        if (setting.getImage() != null && !setting.getImage().isEmpty()) {
            Picasso.get().load(setting.getImage()).into(image);
        }
        name.setText(setting.getAppSettingInfo() != null ? setting.getAppSettingInfo().getName() : setting.getTag());
        int unread = SharedPreferencesHelper.getUnreadNotifications();
        // Only the "inbox" row with a count above zero shows the badge. For example, inbox with 3
        // shows "3", inbox with 0 hides it, and any other tag hides it. Calling equals on the
        // literal means a null tag gives false.
        count.setVisibility("inbox".equals(setting.getTag()) && unread > 0 ? View.VISIBLE : View.GONE);
        // The text is set even while hidden, so it is current once the badge shows.
        count.setText(String.valueOf(unread));
        return convertView;
    }
}
