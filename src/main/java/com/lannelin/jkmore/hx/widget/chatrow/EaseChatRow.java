package com.lannelin.jkmore.hx.widget.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.hx.DemoHelper;
import com.lannelin.jkmore.utils.widget.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One row of the chat list: the sender's avatar and name, the time, and the message's content,
 * which each subclass inflates (its layout holds iv_userhead, tv_userid and timestamp) and binds.
 * A row is made once for its view type and bound again by setUpView for each message it shows.
 */
public abstract class EaseChatRow extends LinearLayout {

    protected EMMessage message;
    protected int position;
    protected BaseAdapter adapter;

    private CircleImageView userAvatarView;
    private TextView usernickView;
    private TextView timeStampView;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter, int layoutId) {
        super(context);
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        LayoutInflater.from(context).inflate(layoutId, this);
        userAvatarView = (CircleImageView) findViewById(R.id.iv_userhead);
        usernickView = (TextView) findViewById(R.id.tv_userid);
        timeStampView = (TextView) findViewById(R.id.timestamp);
        onFindViewById();
    }

    /** Binds the row to the message. The app's user sends every message this chat shows. */
    public void setUpView(EMMessage message, int position) {
        this.message = message;
        this.position = position;
        String nick = DemoHelper.getInstance().getUserProfileManager().getCurrentUserNick();
        usernickView.setText(nick != null ? nick : message.getFrom());
        userAvatarView.setURLAsync(DemoHelper.getInstance().getUserProfileManager().getCurrentUserAvatar());
        timeStampView.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(message.getMsgTime())));
        onSetUpView();
    }

    /** Finds the subclass's views in its inflated layout. */
    protected abstract void onFindViewById();

    /** Shows this.message in the subclass's views. */
    protected abstract void onSetUpView();
}
