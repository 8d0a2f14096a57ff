/*
 * Shows the members of the account as chat contacts and keeps them in sync with the chat's user
 * store. onCreateView wires the list to an adapter, then starts the member request with
 * vipListener. OnPaserComplete rebuilds contactList from the result, saves it through UserDao and
 * tells the adapter to redraw. The adapter, the click handler and the listener all read the one
 * contactList, so a clicked position indexes the same entry its row displays.
 */
package com.lannelin.jkmore.hx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.coupon.bean.ConnResult;
import com.lannelin.jkmore.bean.VipBean;
import com.lannelin.jkmore.hx.db.UserDao;
import com.lannelin.jkmore.hx.domain.EaseUser;
import com.lannelin.jkmore.hx.utils.ImUtils;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.UIHelper;
import com.lannelin.jkmore.utils.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat contacts: the account's members (user.queryVipByAccount through ImUtils), each as chat
 * user "u" + vip id with nick and avatar, stored through UserDao (so the chat and the conversation
 * list show their names) and listed; a click opens the member's chat.
 */
public class ContactsListFragment extends Fragment {

    private ListView contactListView;
    /**
     * Cleared and refilled in place, never replaced, so the adapter and the click handler always
     * see the current entries.
     */
    private final List<EaseUser> contactList = new ArrayList<EaseUser>();
    private ContactAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ease_fragment_contact_list, container, false);
        contactListView = (ListView) view.findViewById(R.id.contact_list);
        adapter = new ContactAdapter();
        contactListView.setAdapter(adapter);
        contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every username in the list is built as "u" + vip id, so substring(1) gives back
                // the id, for example "u42" gives 42; the parse relies on that form.
                String username = contactList.get(position).getUsername();
                startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("userId", username)
                        .putExtra("vip_id", Integer.parseInt(username.substring(1))));
            }
        });
        // The request starts once the adapter is in place, so a result can be shown as soon as the
        // listener receives it.
        ImUtils.requestGetVipList(getActivity(), vipListener);
        return view;
    }

    private AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<VipBean>>> vipListener = new AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<VipBean>>>() {
        @Override
        public void OnStart() {
        }

        @Override
        public void OnCancel() {
        }

        @Override
        public void OnError(String error) {
            UIHelper.showToast(getActivity(), error);
        }

        @Override
        public void OnPaserComplete(ConnResult<List<VipBean>> result) {
            // A null result or a null member list leaves the shown list as it was; if a result
            // came back, its message is shown as a toast.
            if (result == null || result.resultObject == null) {
                if (result != null) {
                    UIHelper.showToast(getActivity(), result.getResult_msg());
                }
                return;
            }
            // Clearing first makes a repeated load replace the entries instead of appending
            // duplicates.
            contactList.clear();
            for (VipBean vipBean : result.resultObject) {
                EaseUser user = new EaseUser("u" + vipBean.getVip_id());
                user.setNick(vipBean.getVip_nickname());
                user.setAvatar(vipBean.getVip_icon());
                contactList.add(user);
            }
            // Saves the whole list so other screens that look up a "u" + id name through UserDao
            // find its nick and avatar.
            new UserDao(getActivity()).saveContactList(contactList);
            adapter.notifyDataSetChanged();
        }
    };

    private class ContactAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return contactList.size();
        }

        @Override
        public Object getItem(int position) {
            return contactList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id; rows have no stable key of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are; the avatar and the name are both set on every
            // bind, so no value from the previous entry remains.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.ease_row_contact, parent, false);
            }
            EaseUser user = contactList.get(position);
            ((CircleImageView) convertView.findViewById(R.id.avatar)).setURLAsync(user.getAvatar());
            ((TextView) convertView.findViewById(R.id.name)).setText(user.getNick());
            return convertView;
        }
    }
}
