/*
 * Binds radio stations to item_radio rows: a name, a short message, a station image loaded by
 * Picasso, and a play button reset to its play state. Row views are reused through a ViewHolder
 * stored in the view tag.
 */
package com.garrilin.streannott.adapter.normal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.garrilin.streannott.R;
import com.garrilin.streannott.model.content.Radio;

public class RadiosAdapter extends ArrayAdapter<Radio>
{
	/**
	 * The context used to inflate rows; it is the same one passed to the ArrayAdapter.
	 */
	private final Context context;

	public RadiosAdapter(Context context) {
		super(context, 0);

		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Radio radio = getItem(position);

		ViewHolder viewHolder;
		if(convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_radio, parent,false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A null item returns the row unchanged, so a recycled view keeps whatever it showed last.
		if(radio!=null){
			// Without radio info, the title, description and image keep the recycled row's old
			// values; only the play button is reset.
			if(radio.getRadioInfo()!=null)
			{
				viewHolder.item_radio_title.setText(radio.getRadioInfo().getName());
				viewHolder.item_radio_description.setText(radio.getRadioInfo().getShortMessage());

				// The light-background image is loaded when its URL is non-null and not blank. Else
				// the default logo is, so a recycled row does not keep the previous station's image.
				if(radio.getImageLightBg()!=null && !radio.getImageLightBg().trim().equals("")) {
					Picasso.get()
							.load(radio.getImageLightBg())
							.into(viewHolder.item_radio_image);
				} else {
					Picasso.get().load(R.mipmap.default_channel_logo).into(viewHolder.item_radio_image);
				}
			}

			viewHolder.item_radio_play_btn.setImageResource(R.drawable.radio_play);
			// The tag records which drawable the button shows, so code reading the tag can tell
			// its state. Each bind resets it to play.
			viewHolder.item_radio_play_btn.setTag(R.drawable.radio_play);
		}

		return convertView;
	}

	public static class ViewHolder
	{
		private final ImageView item_radio_image;
		private final TextView item_radio_title;
		private final TextView item_radio_description;
		private final ImageView	item_radio_play_btn;

		public ViewHolder(View convertView)
		{
			item_radio_image = convertView.findViewById(R.id.item_radio_image);
			item_radio_title = convertView.findViewById(R.id.item_radio_title);
			item_radio_description = convertView.findViewById(R.id.item_radio_description);
			item_radio_play_btn = convertView.findViewById(R.id.item_radio_play_btn);
		}

	}




}
