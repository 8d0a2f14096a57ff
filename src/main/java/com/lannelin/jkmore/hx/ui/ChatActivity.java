/*
 * onCreate works out the other user and the member's vip id, builds the views, loads the title and
 * the conversation, and, on first creation only, may start a request that gives a coupon or
 * campaign to the member. Every send goes through sendTextMessage, which sends through the chat
 * manager and then lets refresh() reload the whole conversation into messages and scroll to its
 * end. Picker results come back in onActivityResult; the two web listeners send their message only
 * after the server answers with success. Row kind, conversation digest and row content all come
 * from getFields, which recognises coupon and campaign messages by their text prefix.
 */
package com.lannelin.jkmore.hx.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.activity.ActivityListActivity;
import com.lannelin.jkmore.app.mission.AddCouponActivity;
import com.lannelin.jkmore.base.framework.core.activity.BaseActivity;
import com.lannelin.jkmore.base.framework.core.annomation.InjectView;
import com.lannelin.jkmore.bean.IMActivityBean;
import com.lannelin.jkmore.bean.IMSendConponBean;
import com.lannelin.jkmore.hx.db.UserDao;
import com.lannelin.jkmore.hx.domain.EaseUser;
import com.lannelin.jkmore.hx.utils.ImUtils;
import com.lannelin.jkmore.hx.widget.chatrow.EaseChatRow;
import com.lannelin.jkmore.hx.widget.chatrow.EaseCustomChatRowProvider;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.UIHelper;
import com.lannelin.jkmore.utils.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat with the user named by the "userId" extra: a member ("u" + vip id) or a colleague ("a" +
 * account id). Shows the conversation and sends the text typed in the input.
 * In a member's chat three pickers send a coupon (AddCouponActivity), a campaign
 * (ActivityListActivity) or a birthday greeting (BirthdayBlessingExampleAc): the first two give the
 * member the coupon or campaign on the server (coupon.getCoupon / activity.addref through ImUtils)
 * and hand back the message text under "im_content", the greeting comes back under
 * "birthday_content". Started from the member picker (MyVipListActivity) with send_coupon or
 * send_activity "y", the chat gives the member the coupon or campaign of the extras the same way
 * and sends its message at once.
 * Coupon and campaign messages are text messages of six "|"-joined fields:
 * "coupon|ref|title|text|start|end" and "activity|ref|url|image|name|about"; they show as their own
 * rows.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes tell the picker results apart; coupon and campaign both return their text
     * under "im_content", the greeting under "birthday_content".
     */
    private static final int REQUEST_CODE_COUPON = 1;
    private static final int REQUEST_CODE_ACTIVITY = 2;
    private static final int REQUEST_CODE_BIRTHDAY = 3;

    @InjectView(id = R.id.back)
    private View back;
    @InjectView(id = R.id.title)
    private TextView title;
    @InjectView(id = R.id.chat_list)
    private ListView chat_list;
    @InjectView(id = R.id.chat_tools)
    private View chat_tools;
    @InjectView(id = R.id.chat_coupon)
    private View chat_coupon;
    @InjectView(id = R.id.chat_activity)
    private View chat_activity;
    @InjectView(id = R.id.chat_birthday)
    private View chat_birthday;
    @InjectView(id = R.id.chat_input)
    private EditText chat_input;
    @InjectView(id = R.id.chat_send)
    private View chat_send;

    /** The other user's chat name. */
    private String toChatUsername;
    /** The member's vip id; 0 in a colleague's chat. */
    private int vip_id;
    /**
     * A snapshot of the conversation: refresh() clears and refills it, and the adapter reads it by
     * position.
     */
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        Intent intent = getIntent();
        toChatUsername = intent.getStringExtra("userId");
        // Depending on the screen that started the chat, the vip id comes under one of two extras;
        // the second is read only when the first is missing or 0.
        vip_id = intent.getIntExtra("vip_id", 0);
        if (vip_id == 0) {
            vip_id = intent.getIntExtra("vip_id_from_vip_detail_ac", 0);
        }
        // a member's chat opened from the conversation list has only its user name, "u" + vip id
        if (vip_id == 0 && toChatUsername != null && toChatUsername.startsWith("u")) {
            try {
                // "u123" gives vip id 123; text after "u" that is not a number leaves 0, which
                // hides the member tools.
                vip_id = Integer.parseInt(toChatUsername.substring(1));
            } catch (NumberFormatException e) {
                vip_id = 0;
            }
        }
        initView();
        initData();
        // Only on first creation, so recreating the activity, as on rotation, does not give the
        // coupon or campaign a second time.
        if (savedInstanceState == null) {
            if ("y".equals(intent.getStringExtra("send_coupon"))) {
                // A missing coupon_id or activity_id extra is sent as 0.
                ImUtils.requestIMSelectConpon(this, conponListener, intent.getIntExtra("coupon_id", 0), vip_id);
            } else if ("y".equals(intent.getStringExtra("send_activity"))) {
                ImUtils.requestIMSelectActivity(this, activityListener, intent.getIntExtra("activity_id", 0), vip_id);
            }
        }
    }

    @Override
    protected void initView() {
        initTitle(false);
        back.setOnClickListener(this);
        chat_send.setOnClickListener(this);
        chat_coupon.setOnClickListener(this);
        chat_activity.setOnClickListener(this);
        chat_birthday.setOnClickListener(this);
        // coupons, campaigns and greetings go to members only
        chat_tools.setVisibility(vip_id != 0 ? View.VISIBLE : View.GONE);
        adapter = new MessageAdapter();
        chat_list.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // The nick comes from the locally stored contacts; an unknown contact or a null nick shows
        // the chat user name instead.
        EaseUser user = new UserDao(this).getContactList().get(toChatUsername);
        title.setText(user != null && user.getNick() != null ? user.getNick() : toChatUsername);
        refresh();
    }

    private void refresh() {
        messages.clear();
        // A null conversation leaves the list empty.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        if (conversation != null) {
            messages.addAll(conversation.getAllMessages());
        }
        adapter.notifyDataSetChanged();
        // Scrolls to the newest message, the last one in the list.
        chat_list.setSelection(messages.size() - 1);
    }

    private void sendTextMessage(String content) {
        // Coupon and campaign payloads are sent as ordinary text too; only their prefix marks them
        // when they are shown.
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        EMClient.getInstance().chatManager().sendMessage(message);
        refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.chat_send:
                String content = chat_input.getText().toString();
                // Whitespace-only input is not sent and stays in the box; other text is sent
                // untrimmed and the box is cleared.
                if (!TextUtils.isEmpty(content.trim())) {
                    sendTextMessage(content);
                    chat_input.setText("");
                }
                break;
            case R.id.chat_coupon:
                // The marker extra and vip_id tell the picker which member the chosen coupon is
                // for.
                startActivityForResult(new Intent(this, AddCouponActivity.class)
                        .putExtra("im_send_conpon", "im_send_conpon").putExtra("vip_id", vip_id), REQUEST_CODE_COUPON);
                break;
            case R.id.chat_activity:
                startActivityForResult(new Intent(this, ActivityListActivity.class)
                        .putExtra("im_send_activity", "im_send_activity").putExtra("vip_id", vip_id), REQUEST_CODE_ACTIVITY);
                break;
            case R.id.chat_birthday:
                startActivityForResult(new Intent(this, BirthdayBlessingExampleAc.class), REQUEST_CODE_BIRTHDAY);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a result without data sends nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        String content = null;
        if (requestCode == REQUEST_CODE_COUPON || requestCode == REQUEST_CODE_ACTIVITY) {
            content = data.getStringExtra("im_content");
        } else if (requestCode == REQUEST_CODE_BIRTHDAY) {
            content = data.getStringExtra("birthday_content");
        }
        // A missing or empty text sends nothing.
        if (!TextUtils.isEmpty(content)) {
            sendTextMessage(content);
        }
    }

    /** coupon.getCoupon answered: the coupon of the extras is the member's, send its message. */
    private AbstractWebLoadManager.OnWebLoadListener<IMSendConponBean> conponListener = new AbstractWebLoadManager.OnWebLoadListener<IMSendConponBean>() {
        @Override
        public void OnStart() {
            UIHelper.showDialog(getActivity());
        }

        @Override
        public void OnCancel() {
            UIHelper.dismissDialog();
        }

        @Override
        public void OnError(String error) {
            UIHelper.dismissDialog();
            UIHelper.showToast(getActivity(), error);
        }

        @Override
        public void OnPaserComplete(IMSendConponBean bean) {
            UIHelper.dismissDialog();
            // Only result code "0000" sends the message; any other code shows the server's
            // message, and a null answer shows nothing.
            if (bean != null && "0000".equals(bean.getResult_code())) {
                Intent intent = getIntent();
                // The six fields in order are the prefix, the coupon ref from the answer, then
                // title, text, start and end from the starting intent's extras; every "-" in the
                // two times becomes ".".
                sendTextMessage("coupon|" + bean.getCoupon_ref() + "|" + intent.getStringExtra("coupon_title") + "|"
                        + intent.getStringExtra("coupon_str") + "|" + intent.getStringExtra("coupon_starttime").replace("-", ".")
                        + "|" + intent.getStringExtra("coupon_endtime").replace("-", "."));
            } else if (bean != null) {
                showToast(bean.getResult_msg());
            }
        }
    };

    /** activity.addref answered: the campaign of the extras is the member's, send its message. */
    private AbstractWebLoadManager.OnWebLoadListener<IMActivityBean> activityListener = new AbstractWebLoadManager.OnWebLoadListener<IMActivityBean>() {
        @Override
        public void OnStart() {
            UIHelper.showDialog(getActivity());
        }

        @Override
        public void OnCancel() {
            UIHelper.dismissDialog();
        }

        @Override
        public void OnError(String error) {
            UIHelper.dismissDialog();
            UIHelper.showToast(getActivity(), error);
        }

        @Override
        public void OnPaserComplete(IMActivityBean bean) {
            UIHelper.dismissDialog();
            if (bean != null && "0000".equals(bean.getResult_code())) {
                Intent intent = getIntent();
                // A missing extra is concatenated as the four letters "null"; ActivityChatRow
                // turns that back into no image for field 3.
                sendTextMessage("activity|" + bean.getActivityref_id() + "|" + intent.getStringExtra("activity_url") + "|"
                        + intent.getStringExtra("activity_image") + "|" + intent.getStringExtra("activity_name") + "|"
                        + intent.getStringExtra("activity_about"));
            } else if (bean != null) {
                showToast(bean.getResult_msg());
            }
        }
    };

    /** The text of a text message. */
    static String getText(EMMessage message) {
        return ((EMTextMessageBody) message.getBody()).getMessage();
    }

    /** The six fields of a coupon ("coupon") or campaign ("activity") message, else null. */
    static String[] getFields(EMMessage message, String kind) {
        String text = getText(message);
        if (text == null || !text.startsWith(kind + "|")) {
            return null;
        }
        // Limit -1 keeps trailing empty fields, so "coupon|7|t|x|s|" still gives six fields with
        // an empty end; more than six fields are accepted, fewer give null.
        String[] fields = text.split("\\|", -1);
        return fields.length >= 6 ? fields : null;
    }

    /** What the conversation list shows of a message. */
    static String getDigest(EMMessage message) {
        String[] coupon = getFields(message, "coupon");
        if (coupon != null) {
            // Field 2 is the coupon title, so the list shows "[优惠券]" followed by the title.
            return "[优惠券]" + coupon[2];
        }
        String[] activity = getFields(message, "activity");
        if (activity != null) {
            // Field 4 is the campaign name.
            return "[活动]" + activity[4];
        }
        return getText(message);
    }

    private class MessageAdapter extends BaseAdapter {
        private final ChatRowProvider provider = new ChatRowProvider();

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Three view types let the ListView hand back only a recycled row of the same kind, so
            // getItemViewType must stay within 0 to 2.
            return provider.getCustomChatRowTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return provider.getCustomChatRowType(messages.get(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = messages.get(position);
            // A recycled view comes from the same view type, so it is already the right row class;
            // setUpView then binds it to this message and position.
            EaseChatRow row = convertView != null ? (EaseChatRow) convertView
                    : provider.getCustomChatRow(message, position, this);
            row.setUpView(message, position);
            return row;
        }
    }

    /** The chat's rows: 0 text, 1 coupon, 2 campaign. */
    private class ChatRowProvider implements EaseCustomChatRowProvider {
        @Override
        public int getCustomChatRowTypeCount() {
            return 3;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            // A message that matches neither prefix, including one with too few fields, is shown
            // as plain text.
            if (getFields(message, "coupon") != null) {
                return 1;
            }
            if (getFields(message, "activity") != null) {
                return 2;
            }
            return 0;
        }

        @Override
        public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            switch (getCustomChatRowType(message)) {
                case 1:
                    return new CouponChatRow(ChatActivity.this, message, position, adapter);
                case 2:
                    return new ActivityChatRow(ChatActivity.this, message, position, adapter);
                default:
                    return new TextChatRow(ChatActivity.this, message, position, adapter);
            }
        }
    }

    private static class TextChatRow extends EaseChatRow {
        private TextView contentView;

        TextChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
            super(context, message, position, adapter, R.layout.ease_row_sent_message);
        }

        @Override
        protected void onFindViewById() {
            contentView = (TextView) findViewById(R.id.tv_chatcontent);
        }

        @Override
        protected void onSetUpView() {
            contentView.setText(getText(message));
        }
    }

    private static class CouponChatRow extends EaseChatRow {
        private TextView nameView;
        private TextView contentView;
        private TextView dateView;

        CouponChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
            super(context, message, position, adapter, R.layout.ease_row_sent_coupon);
        }

        @Override
        protected void onFindViewById() {
            nameView = (TextView) findViewById(R.id.coupon_name);
            contentView = (TextView) findViewById(R.id.coupon_content);
            dateView = (TextView) findViewById(R.id.coupon_use_date);
        }

        @Override
        protected void onSetUpView() {
            // Not null here: this row is built only for messages of type 1, which getFields has
            // already split into at least six fields.
            String[] fields = getFields(message, "coupon");
            nameView.setText(fields[2]);
            contentView.setText(fields[3]);
            // The start and end fields already hold dotted times, since the sender replaced every
            // "-".
            dateView.setText("使用时间：" + fields[4] + " 至 " + fields[5]);
        }
    }

    private static class ActivityChatRow extends EaseChatRow {
        private CircleImageView imageView;
        private TextView nameView;
        private TextView aboutView;

        ActivityChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
            super(context, message, position, adapter, R.layout.ease_row_sent_activity);
        }

        @Override
        protected void onFindViewById() {
            imageView = (CircleImageView) findViewById(R.id.img_activity);
            nameView = (TextView) findViewById(R.id.activity_name);
            aboutView = (TextView) findViewById(R.id.activity_content);
        }

        @Override
        protected void onSetUpView() {
            String[] fields = getFields(message, "activity");
            // The string "null" in the image field, left by a missing activity_image extra, is
            // passed as null to the image loader.
            imageView.setURLAsync("null".equals(fields[3]) ? null : fields[3]);
            nameView.setText(fields[4]);
            aboutView.setText(fields[5]);
        }
    }
}
