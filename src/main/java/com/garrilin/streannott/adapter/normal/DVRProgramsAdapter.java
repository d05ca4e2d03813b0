/*
 * Shows TvProgram items as two kinds of row in one layout. A programme row gets its start time
 * from DateTimeParser and its title. A header row, marked by a null id, gets a blank time and its
 * start date formatted as the title on a grey background. The caller decides where the header
 * items go in the list.
 */
package com.garrilin.streannott.adapter.normal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garrilin.streannott.R;
import com.garrilin.streannott.model.content.TvProgram;
import com.garrilin.streannott.util.DateTimeParser;

/**
 * A channel's recorded programmes: start time and title; a programme without id is the date row
 * of the day that follows.
 */
public class DVRProgramsAdapter extends ArrayAdapter<TvProgram> {

    public DVRProgramsAdapter(Context context) {
        super(context, 0);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_dvr_program, parent, false);
        }
        TvProgram program = getItem(position);
        // A null id is the only sign of a header row; its start date supplies the day text.
        boolean dateRow = program.getId() == null;
        TextView time = convertView.findViewById(R.id.item_dvr_program_time);
        TextView title = convertView.findViewById(R.id.item_dvr_program_title);
        time.setText(dateRow ? "" : DateTimeParser.parseStartTimeHHmmAMPM(program.getStartDateTime()));
        title.setText(dateRow ? DateTimeParser.parseStartTimeEEEEMMMMdd(program.getStartDateTime()) : program.getTitle());
        // Both branches set all three values, with 0 clearing the background, because a reused row
        // may have been the other kind.
        convertView.setBackgroundResource(dateRow ? R.color.gray_light : 0);
        return convertView;
    }
}
