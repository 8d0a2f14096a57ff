/*
 * Lists invited staff as rows showing name, phone and door, each with a delete button. A click
 * sends an "account.delete" form request for that bean's _id through BaseManager. On result code
 * "0000" the callback removes the bean from the shared list, refreshes the ListView and deletes
 * the same bean from the FinalDb store. A loading dialog is shown while a request runs and is
 * dismissed on cancel, error and completion.
 */
package com.lannelin.jkmore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.BaseBean;
import com.lannelin.jkmore.base.BaseManager;
import com.lannelin.jkmore.bean.InviteBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.UIHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

public class SeeStaffsListAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    List<InviteBean> list = new ArrayList<>();
    FinalDb db;
    Context context;
    /**
     * The list passed in replaces the empty default and is kept by reference, so successful
     * deletes also shrink the caller's list.
     */
    public SeeStaffsListAdapter(Context context, List<InviteBean> list,FinalDb db) {
        this.db = db;
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Unlike the order adapter, this count needs a non-null list.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * This field is shared by all rows. Every bind and every delete click overwrites it, and each
     * delete request keeps its own copy taken when the request starts.
     */
    InviteBean inviteBean;
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(
                    R.layout.seestaffslist_list_item, null);
            holder.name = (TextView)view.findViewById(R.id.name);
            holder.telephone = (TextView)view.findViewById(R.id.telephone);
            holder.shop = (TextView)view.findViewById(R.id.shop);
            holder.delete = (RelativeLayout)view.findViewById(R.id.delete);
            view.setTag(holder);
        }   else
            holder = (ViewHolder) view.getTag();
        final InviteBean bean = list.get(i);
        inviteBean = bean;
        holder.name.setText(bean.getName());
        holder.telephone.setText(bean.getPhone());
        holder.shop.setText(bean.getDoor());
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // remember the clicked row so the success callback removes it
                inviteBean = bean;
                // The numeric _id is turned into a string by concatenation, e.g. 57 becomes "57",
                // and sent as Account_id.
                Delete(""+bean.get_id());
            }
        });
        return view;
    }
    private class ViewHolder{
        TextView name,telephone,shop;
        RelativeLayout delete;
    }


    private void Delete(final String Account_id) {
        // onClick sets inviteBean just before calling here, so target is the bean of the row that
        // was clicked.
        final InviteBean target = inviteBean;
        BaseManager manager = new BaseManager(context, "http://wap.shop.example/oapi/router",false);
        manager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<BaseBean>() {
            @Override
            public void OnStart() {
                UIHelper.showDialog(context);
            }

            @Override
            public void OnCancel() {
                UIHelper.dismissDialog();
            }

            @Override
            public void OnError(String error) {
                UIHelper.dismissDialog();
            }

            @Override
            public void OnPaserComplete(BaseBean baseBean) {
                UIHelper.dismissDialog();
                if (baseBean != null) {
                    // "0000" is the only code treated as success. A null bean, another code or an
                    // error leaves the list and the database untouched.
                    if ("0000".equals(baseBean.getResult_code())) {
                        UIHelper.showToast(context, baseBean.getResult_msg());
                        // The in-memory row is removed first and the adapter refreshed, then the
                        // FinalDb record is deleted. remove matches by equals and drops only the
                        // first equal element.
                        list.remove(target);
                        notifyDataSetChanged();
                        db.delete(target);
                    }
                }

            }
        });
        // The request body is built here. UrlUtil.dealParams receives the method name and context
        // together with the Account_id parameter.
        manager.startManager(createDeletentity(Account_id));
    }

    private HttpEntity createDeletentity(String Account_id) {
        HttpEntity entity = null;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("Account_id", Account_id));
        try {
            // UTF-8 is a charset every Java platform must support, so the catch does not run in
            // practice and entity is set.
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "account.delete", context), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

}
