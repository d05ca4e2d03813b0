package com.zalvomex.insidechat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalvomex.insidechat.model.User;

/**
 * Stand-in for the chat library's chat panel. No chat service exists here, so it is a plain
 * local panel: the messages written in it, and a line to write with. resellerId, accessToken,
 * username and password are for the chat service and are not used.
 */
public class InsideChatView extends LinearLayout {

    private final User mUser;
    private final ScrollView mMessagesScroll;
    private final TextView mMessages;

    public InsideChatView(String resellerId, User user, String accessToken, Context context,
                          String username, String password) {
        super(context);
        mUser = user;
        setOrientation(VERTICAL);

        mMessages = new TextView(context);
        mMessagesScroll = new ScrollView(context);
        mMessagesScroll.addView(mMessages);
        addView(mMessagesScroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputRow = new LinearLayout(context);
        EditText input = new EditText(context);
        inputRow.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ImageButton send = new ImageButton(context);
        send.setImageResource(android.R.drawable.ic_menu_send);
        send.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(input.getText())) {
                mMessages.append(mUser.getUsername() + ": " + input.getText() + "\n");
                input.setText("");
                mMessagesScroll.post(() -> mMessagesScroll.fullScroll(View.FOCUS_DOWN));
            }
        });
        inputRow.addView(send);
        addView(inputRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public boolean isChatVisible() {
        return getVisibility() == VISIBLE;
    }

    /** While the keyboard is up, only the line to write with is shown. */
    public void minimiseView() {
        mMessagesScroll.setVisibility(GONE);
    }

    public void optimiseView() {
        mMessagesScroll.setVisibility(VISIBLE);
    }

    public void setHeight(int height) {
        getLayoutParams().height = height;
        requestLayout();
    }

    public void setWidth(int width) {
        getLayoutParams().width = width;
        requestLayout();
    }

    public interface GetInsideChatViewCallback {
        void success(InsideChatView insideChatView);

        void error(String message);
    }
}
