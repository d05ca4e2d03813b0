/*
 * Binds menu app settings to item_menu rows, each with an image loaded by Picasso, a name and, on
 * the row tagged "settings", an unread notification badge. Rows are recycled through a ViewHolder
 * kept in the view's tag. The first row built takes focus, once per adapter.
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

public class MainMenuAdapter extends ArrayAdapter<AppSetting>
{
	/**
	 * Set on the first getView call and never reset, so only one row ever requests focus during
	 * this adapter's lifetime.
	 */
	private boolean first = false;

	public MainMenuAdapter(@NonNull Context context) {
		super(context, 0);
	}

	@Override
	public View getView(int position, View convertView, @NonNull ViewGroup parent) {
		AppSetting appSetting = getItem(position);
        // A null item yields an empty view with nothing bound to it.
        if(appSetting==null)
            return new View(parent.getContext());

		ViewHolder viewHolder;
		if(convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.item_menu, parent,false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		else
			{
			viewHolder = (ViewHolder) convertView.getTag();
			// Clears the recycled row's old image so it does not show while Picasso loads the new
			// one.
			viewHolder.item_menu_image.setImageBitmap(null);
		}
		try{
			Picasso.get()
					.load(appSetting.getImage())
					.into(viewHolder.item_menu_image);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		if(appSetting.getAppSettingInfo()!=null)
			viewHolder.item_menu_name.setText(appSetting.getAppSettingInfo().getName());
		// Hidden first so that a recycled row never keeps a badge left over from the settings row.
		viewHolder.item_menu_notifications.setVisibility(View.GONE);
		if(appSetting.getTag().equals("settings"))
		{
			if(SharedPreferencesHelper.getUnreadNotifications()>0)
			{
				// The badge is shown unless the session is an auto-login under the reseller's auto
				// sign-in username. For example, 3 unread notifications with a manual login show
				// "3".
				if(!SharedPreferencesHelper.ismIsAutoLogin() ||
						!SharedPreferencesHelper.getUsername().equals(SharedPreferencesHelper.getFullReseller().getAutoSignInUsername())){
					viewHolder.item_menu_notifications.setVisibility(View.VISIBLE);
					viewHolder.item_menu_notifications.setText(String.valueOf(SharedPreferencesHelper.getUnreadNotifications()));
				}
			}
		}
		if (!first) {
			convertView.requestFocus();
			first = true;

		}
		return convertView;
	}

	public static class ViewHolder
	{
		private final TextView item_menu_name;
		private final ImageView	item_menu_image;
		private final TextView	item_menu_notifications;

		public ViewHolder(View convertView)
		{
			item_menu_name = convertView.findViewById(R.id.item_menu_name);
			item_menu_image = convertView.findViewById(R.id.item_menu_image);
			item_menu_notifications = convertView.findViewById(R.id.item_menu_notifications);
		}

	}
}
