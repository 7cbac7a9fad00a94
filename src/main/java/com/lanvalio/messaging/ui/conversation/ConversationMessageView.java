package com.lanvalio.messaging.ui.conversation;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvalio.R;
import com.lanvalio.messaging.ui.AsyncImageView;

import app.core.messaging.datamodel.data.MessageData;

/**
 * A message of the conversation screen: its text (and picture) in a bubble, on the left for a
 * received message and on the right for a sent one, with its time; matches of the search text
 * are highlighted.
 */
public class ConversationMessageView extends LinearLayout {
    /** The screen that shows the message. */
    public interface ConversationMessageViewHost {
        /** A tap (or long press) on the message's attachment; true when the screen handled it. */
        boolean onAttachmentClick(ConversationMessageView view, app.core.messaging.datamodel.data.MessagePartData part,
                                  android.graphics.Rect bounds, boolean longPress);

        /** The SIM a participant's messages came through, for showing it on the message. */
        app.core.messaging.datamodel.data.SubscriptionListData.SubscriptionEntry getSubscriptionEntry(String participantId, boolean excludeDefault);
    }

    public final MessageData data = new MessageData();
    public boolean selectionMode;
    public ConversationMessageViewHost host;
    public AsyncImageView.DelayLoader delayLoader;
    public String searchText = "";
    public int position;

    public ConversationMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHost(ConversationMessageViewHost host) {
        this.host = host;
    }

    public void setImageViewDelayLoader(AsyncImageView.DelayLoader delayLoader) {
        this.delayLoader = delayLoader;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void bindSearchText(String searchText, int position) {
        this.searchText = searchText == null ? "" : searchText;
    }

    public int getThemeColor(Context context, int attr) {
        TypedArray values = context.obtainStyledAttributes(new int[]{attr});
        int color = values.getColor(0, 0);
        values.recycle();
        return color;
    }

    /** Shows the message's text, picture and time (and that it was not sent, when it failed). */
    public void updateContent() {
        TextView text = findViewById(R.id.message_text);
        String body = data.text;
        int match = searchText.isEmpty() ? -1 : body.toLowerCase().indexOf(searchText.toLowerCase());
        if (match >= 0) {
            android.text.SpannableString highlighted = new android.text.SpannableString(body);
            highlighted.setSpan(new android.text.style.BackgroundColorSpan(0x66FFEB3B), match, match + searchText.length(), 0);
            text.setText(highlighted);
        } else {
            text.setText(body);
        }
        text.setVisibility(body.isEmpty() ? GONE : VISIBLE);
        boolean picture = data.partUri != null && data.contentType != null && data.contentType.startsWith("image/");
        AsyncImageView image = findViewById(R.id.message_image);
        image.setImageSource(picture ? Uri.parse(data.partUri) : null);
        app.core.messaging.datamodel.data.MessagePartData part = new app.core.messaging.datamodel.data.MessagePartData();
        part.messageId = data.messageId;
        part.contentType = data.contentType;
        image.setOnClickListener(v -> host.onAttachmentClick(this, part, null, false));
        String time = DateUtils.formatDateTime(getContext(), data.receivedTimestamp, DateUtils.FORMAT_SHOW_TIME);
        // Status 8: the send (or its delivery) failed.
        ((TextView) findViewById(R.id.message_status)).setText(data.status == 8 ? getContext().getString(R.string.message_not_sent, time) : time);
    }

    /** Rows are inflated without a parent: the row takes the list's width, so that its gravity puts the bubble on its sender's side. */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        super.setLayoutParams(params);
    }

    /** Lays the bubble out on the side of its sender. */
    public void updateAppearance() {
        boolean incoming = data.isIncoming();
        setGravity(incoming ? Gravity.START : Gravity.END);
        findViewById(R.id.message_bubble).setBackgroundResource(incoming ? R.drawable.msg_bubble_incoming : R.drawable.msg_bubble_outgoing);
    }
}
