/*
 * refresh is the one path that fills the list. It reloads the contacts map from UserDao, copies
 * the conversations that hold a message from the chat client, sorts them by the time of the last
 * message and notifies the adapter. It runs on onResume and again whenever the fragment is shown
 * after being hidden. It does nothing until onCreateView has made the adapter. The adapter reads
 * the conversationList and contacts fields directly, so each refresh swaps in a new map and
 * refills the list in place.
 */
package com.lannelin.jkmore.hx.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.hx.db.UserDao;
import com.lannelin.jkmore.hx.domain.EaseUser;
import com.lannelin.jkmore.utils.widget.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The Messages tab: the chat user's conversations, newest first, each with the contact's name
 * and avatar (from UserDao, else the chat user name), the last message and its time. A click is
 * handed to the EaseConversationListItemClickListener (MainInterfaceActivity opens the chat).
 * The list is read again whenever the tab shows.
 */
public class EaseConversationListFragment extends Fragment {

    /**
     * Callback for a tapped row; it receives the conversation object itself, not its position.
     */
    public interface EaseConversationListItemClickListener {
        void onListItemClicked(EMConversation conversation);
    }

    private ListView conversationListView;
    private final List<EMConversation> conversationList = new ArrayList<EMConversation>();
    /**
     * Keyed by chat user name. A new map is put here on each refresh and is never changed after
     * that.
     */
    private Map<String, EaseUser> contacts = new HashMap<String, EaseUser>();
    private ConversationAdapter adapter;
    private EaseConversationListItemClickListener listItemClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ease_fragment_conversation_list, container, false);
        conversationListView = (ListView) view.findViewById(R.id.conversation_list);
        // The empty view appears when the adapter's count is zero, that is, when no conversation
        // holds a message.
        conversationListView.setEmptyView(view.findViewById(R.id.conversation_empty));
        adapter = new ConversationAdapter();
        conversationListView.setAdapter(adapter);
        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, a tap on a row does nothing.
                if (listItemClickListener != null) {
                    listItemClickListener.onListItemClicked(conversationList.get(position));
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the list again each time the screen resumes, so messages that arrived while it was
        // away are shown.
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not call onResume, so the list is refreshed here when the
        // tab becomes visible.
        if (!hidden) {
            refresh();
        }
    }

    public void setConversationListItemClickListener(EaseConversationListItemClickListener listener) {
        listItemClickListener = listener;
    }

    /** Reads the conversations that hold a message, newest last message first. */
    private void refresh() {
        // onHiddenChanged can arrive before onCreateView has run, while there is no adapter yet to
        // refill.
        if (adapter == null) {
            return;
        }
        // Reloaded on every refresh, so names and avatars saved by the contacts screen since the
        // last refresh are used.
        contacts = new UserDao(getActivity()).getContactList();
        conversationList.clear();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            // Conversations without a last message are left out, which also means the comparator
            // below never gets a null message.
            if (conversation.getLastMessage() != null) {
                conversationList.add(conversation);
            }
        }
        Collections.sort(conversationList, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                long ta = a.getLastMessage().getMsgTime();
                long tb = b.getLastMessage().getMsgTime();
                // Newest first: ta 2000 and tb 1000 give -1, so a comes first. The values are
                // compared rather than subtracted because a long difference cast to int could
                // overflow.
                return ta == tb ? 0 : (ta > tb ? -1 : 1);
            }
        });
        adapter.notifyDataSetChanged();
    }

    private class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return conversationList.size();
        }

        @Override
        public Object getItem(int position) {
            return conversationList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id; clicks use the position to index conversationList.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.ease_row_chat_history, parent, false);
            }
            EMConversation conversation = conversationList.get(position);
            EMMessage last = conversation.getLastMessage();
            // A user name not in contacts gives null: the avatar is given null and the row shows
            // the chat user name instead of a nick.
            EaseUser user = contacts.get(conversation.getUserName());
            ((CircleImageView) convertView.findViewById(R.id.avatar)).setURLAsync(user != null ? user.getAvatar() : null);
            ((TextView) convertView.findViewById(R.id.name)).setText(
                    user != null && user.getNick() != null ? user.getNick() : conversation.getUserName());
            ((TextView) convertView.findViewById(R.id.message)).setText(ChatActivity.getDigest(last));
            ((TextView) convertView.findViewById(R.id.time)).setText(
                    new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(last.getMsgTime())));
            return convertView;
        }
    }
}
