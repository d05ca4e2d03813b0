package com.garrilin.streannott.campaign.inside_poll;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilin.streannott.campaign.inside_poll.model.Poll;

/**
 * A poll over the player: its question and a button per answer. The chosen answer stays marked
 * and the others are closed.
 */
public class PollView extends LinearLayout {

    public PollView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xCC000000);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    public void loadPoll(Poll poll) {
        removeAllViews();
        TextView question = new TextView(getContext());
        question.setText(poll.getQuestion());
        question.setTextColor(Color.WHITE);
        addView(question);
        if (poll.getAnswers() == null) {
            return;
        }
        for (String answer : poll.getAnswers()) {
            Button button = new Button(getContext());
            button.setText(answer);
            button.setOnClickListener(v -> {
                for (int i = 1; i < getChildCount(); i++) {
                    getChildAt(i).setEnabled(getChildAt(i) == v);
                }
                v.setClickable(false);
            });
            addView(button);
        }
    }
}
