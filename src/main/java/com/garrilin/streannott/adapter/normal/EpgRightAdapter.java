/*
 * Fills a program guide list. Each TvProgram with a null id is a day header showing a date, and
 * every other item is a program row. A program row shows its start time and title, plus a play,
 * reminder or record action depending on whether the program is over, upcoming or recordable. Live
 * and other rows take their text colours from the reseller settings, with app colours as a
 * fallback. Reminder and record taps call RetrofitTasks and store the program in fields. The inner
 * TokenRefreshBroadcastReceiver reads those fields to send the same request again when a broadcast
 * names it. The play tap goes to the OnItemClickListener.
 */
package com.garrilin.streannott.adapter.normal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilin.streannott.R;
import com.garrilin.streannott.background.retrofit.RetrofitTasks;
import com.garrilin.streannott.listener.OnItemClickListener;
import com.garrilin.streannott.model.content.TvProgram;
import com.garrilin.streannott.model.reseller.ResellerDTO;
import com.garrilin.streannott.util.DateTimeParser;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.LocaleHelper;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.util.Date;

public class EpgRightAdapter extends ArrayAdapter<TvProgram> {

    /**
     * When false, the record icon is hidden and a record tap shows an explanation instead of
     * scheduling.
     */
    private final boolean canRecord;
    private final Context context;
    private final OnItemClickListener mCallback;
    /**
     * The last program sent for recording. TokenRefreshBroadcastReceiver sends it again on a
     * "recordProgram" broadcast.
     */
    private TvProgram paramRecordingProgram;
    /**
     * The last program sent as a reminder. TokenRefreshBroadcastReceiver sends it again on an
     * "addReminder" broadcast.
     */
    private TvProgram paramReminderProgram;

    public EpgRightAdapter(Context context, boolean canRecord, OnItemClickListener onItemClickListener) {
        super(context, 0);
        this.context = context;
        this.canRecord = canRecord;
        this.mCallback = onItemClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TvProgram item = getItem(position);
        ViewHolder holder = null;

        // A recycled row already carries its ViewHolder in the tag, so the view lookups only run
        // once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_programs_listview, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Stripe by parity first. Both branches below overwrite this background again.
        if (position % 2 == 0) {
            holder.programs_wrapper.setBackgroundColor(context.getResources().getColor(R.color.stripes_light));
        } else {
            holder.programs_wrapper.setBackgroundColor(context.getResources().getColor(R.color.stripes_dark));
        }
        // Recycled rows may still show play from an earlier item, so it is hidden before the
        // per-item decision.
        holder.programs_additional_play.setVisibility(View.GONE);

        // A null id marks a day header. It shows the start date as text in black on gray, with the
        // actions and divider hidden.
        if ((item).getId() == null) {
            holder.programs_title.setText(DateTimeParser.parseStartTimeEEEEMMMMdd(item.getStartDateTime()));
            holder.programs_title.setTextColor(context.getResources().getColor(R.color.color_black));
            holder.programs_time.setText("");
            holder.programs_additional_wrapper.setVisibility(View.GONE);
            holder.programs_title_more.setVisibility(View.GONE);
            holder.programs_divider.setVisibility(View.INVISIBLE);
            holder.programs_wrapper.setBackgroundColor(context.getResources().getColor(R.color.gray_light));
        } else {
            // getItemViewType is not overridden here, so BaseAdapter returns 0 and every program
            // row gets stripes_dark.
            if (getItemViewType(position) == 0) {
                holder.programs_wrapper.setBackgroundColor(context.getResources().getColor(R.color.stripes_dark));
            } else {
                holder.programs_wrapper.setBackgroundColor(context.getResources().getColor(R.color.stripes_light));
            }
            holder.programs_additional_wrapper.setVisibility(View.GONE);

            holder.programs_title_more.setVisibility(View.VISIBLE);
            holder.programs_divider.setVisibility(View.VISIBLE);
            holder.programs_title.setTextColor(context.getResources().getColor(R.color.color_white));

            holder.programs_time.setText(DateTimeParser.parseStartTimeHHmmAMPM(item.getStartDateTime()));
            holder.programs_title.setText(item.getTitle());
            holder.programs_additional_reminder.setVisibility(View.GONE);
            holder.programs_additional_play.setVisibility(View.GONE);

            // For example, at 10:30 a program that ended at 10:00 shows play, one that starts at
            // 11:00 shows the reminder, and one running from 10:00 to 11:00 shows neither.
            if (item.getEndDateTime() < System.currentTimeMillis()) {
                holder.programs_additional_play.setVisibility(View.VISIBLE);
                // The play tap passes the program and its row position to the listener. The other
                // two arguments are null.
                holder.programs_additional_play.setOnClickListener(v -> mCallback.onItemClick(item, position, null, null));
            } else if (item.getStartDateTime() > System.currentTimeMillis()) {
                holder.programs_additional_reminder.setVisibility(View.VISIBLE);
            }

            if (!canRecord) {
                holder.programs_additional_record.setVisibility(View.GONE);
            }

            // Reseller colour strings go through Color.parseColor, which accepts forms like
            // "#RRGGBB" and throws IllegalArgumentException for anything else.
            ResellerDTO resellerDTO = SharedPreferencesHelper.getFullReseller();
            // Live means strictly after start and strictly before end, so a program starting at
            // this exact millisecond is styled as not live.
            if (item.getStartDateTime() < new Date().getTime() && item.getEndDateTime() > new Date().getTime()) {
                //active
                if (resellerDTO != null && resellerDTO.getEpgActiveFontColor() != null) {
                    int pc = Color.parseColor(resellerDTO.getEpgActiveFontColor());
                    holder.programs_time.setTextColor(pc);
                    holder.programs_title.setTextColor(pc);
                } else {
                    holder.programs_time.setTextColor(context.getResources().getColor(R.color.default_theme_color));
                    holder.programs_title.setTextColor(context.getResources().getColor(R.color.default_theme_color));
                }

            } else {
                if (resellerDTO != null && resellerDTO.getEpgInactiveFontColor() != null) {
                    int pc = Color.parseColor(resellerDTO.getEpgInactiveFontColor());
                    holder.programs_time.setTextColor(pc);
                    holder.programs_title.setTextColor(pc);
                } else {
                    holder.programs_time.setTextColor(context.getResources().getColor(R.color.color_gray));
                    holder.programs_title.setTextColor(context.getResources().getColor(R.color.color_white));
                }
            }

            // The listeners are set again on every bind so that a recycled row acts on its current
            // item and not on the one it showed before.
            holder.programs_additional_reminder.setOnClickListener(v -> {
                // Stored before the call so a token refresh broadcast can repeat this reminder.
                paramReminderProgram = item;
                RetrofitTasks.addProgramToReminder(item);
            });

            holder.programs_additional_record.setOnClickListener(v -> {
                if (!canRecord) {
                    Helper.showAlert(context,
                            LocaleHelper.getStringWithLocaleById(R.string.cannot_record_title, SharedPreferencesHelper.getSelectedLanguage(), context),
                            LocaleHelper.getStringWithLocaleById(R.string.cannot_record_text, SharedPreferencesHelper.getSelectedLanguage(), context),
                            LocaleHelper.getStringWithLocaleById(R.string.ok, SharedPreferencesHelper.getSelectedLanguage(), context));
                } else {
                    // Stores the most recently chosen program for recording, so a token refresh
                    // can repeat the request.
                    paramRecordingProgram = item;
                    RetrofitTasks.scheduleProgramForRecording(item);
                }
            });


        }
        return convertView;
    }

    public void unregisterReceiver() {
    }

    public static class ViewHolder {
        private final LinearLayout programs_wrapper;
        private final TextView programs_time;
        private final LinearLayout programs_additional_wrapper;
        private final TextView programs_title;
        private final ImageView programs_additional_reminder;
        private final ImageView programs_additional_record;
        private final ImageView programs_additional_play;
        private final View programs_divider;
        private final ImageView programs_title_more;

        public ViewHolder(View view) {
            programs_wrapper = view.findViewById(R.id.programs_wrapper);
            programs_time = view.findViewById(R.id.programs_time);
            programs_additional_wrapper = view.findViewById(R.id.programs_additional_wrapper);
            programs_title = view.findViewById(R.id.programs_title);
            programs_additional_reminder = view.findViewById(R.id.programs_additional_reminder);
            programs_additional_record = view.findViewById(R.id.programs_additional_record);
            programs_additional_play = view.findViewById(R.id.programs_additional_play);
            programs_divider = view.findViewById(R.id.programs_divider);
            programs_title_more = view.findViewById(R.id.programs_title_more);
        }
    }

    /**
     * It is an inner class, so it reads the adapter's stored programs and repeats the last
     * reminder or recording request.
     */
    public class TokenRefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log("TokenRefreshBroadcastReceiver onReceive " + intent.getStringExtra("tokenBroadcastInfo"));


            if (intent != null && intent.getExtras() != null && intent.hasExtra("tokenBroadcastInfo")) {
                String tokenInfo = intent.getStringExtra("tokenBroadcastInfo");
                // Only "addReminder" and "recordProgram" trigger a request. Any other value is
                // ignored.
                if (tokenInfo.equals("addReminder")) {
                    RetrofitTasks.addProgramToReminder(paramReminderProgram);
                } else if (tokenInfo.equals("recordProgram")) {
                    RetrofitTasks.scheduleProgramForRecording(paramRecordingProgram);
                }
            }
        }
    }
}
