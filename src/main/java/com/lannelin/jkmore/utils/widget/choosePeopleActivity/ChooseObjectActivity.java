/*
 * Shows a checkbox list of the VIP members tied to the logged-in account so the user can pick
 * several of them. onCreate binds the views and gives the plain ListView a MyListAdapter with no
 * data. initData then sends the account id through User_queryVipByAccountBeanManager. A successful
 * response becomes fresh, unchecked ConsumeObj entries that replace the adapter's list. The check
 * state lives on each ConsumeObj and is flipped by the row's checkbox, so the data list itself
 * holds the selection.
 */
package com.lannelin.jkmore.utils.widget.choosePeopleActivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.BaseActivity;
import com.lannelin.jkmore.bean.User_queryVipByAccountBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.httpmanager.User_queryVipByAccountBeanManager;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.UIHelper;
import com.lannelin.jkmore.utils.widget.CircleImageView;
import com.lannelin.jkmore.utils.widget.choosePeopleActivity.bean.ConsumeObj;
import com.lannelin.jkmore.utils.widget.choosePeopleActivity.indexableListView.IndexableListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/**
 * 选择客户好友
 */
public class ChooseObjectActivity extends BaseActivity {
    
    /**
     * Static, so one list is shared by every instance of this activity and outlives any single
     * screen.
     */
    public static ArrayList<ConsumeObj> chosedList = new ArrayList<>();
    
    private EditText edittext;
    private IndexableListView indexablelistview;
    private ConsumeObjListAdapter adapter = null;
    /**
     * Null until the first successful response; each success replaces it with a new list rather
     * than appending.
     */
    private ArrayList<ConsumeObj> datalist = null;
    private List<ConsumeObj> templist = new ArrayList<>();
    private ListView listView;
    private MyListAdapter listAdapter;
    private Button submit;
    private Button chooseAll;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consume_choose);
        initView();
        initData();
    }
    
    @Override
    protected void initView() {
        submit = (Button) findViewById(R.id.submit);
        chooseAll = (Button) findViewById(R.id.chooseAll);
        listView = (ListView) findViewById(R.id.listview);
        // Built with a null list, so getCount reports zero and the list stays empty until the
        // request succeeds.
        listAdapter = new MyListAdapter(null);
        listView.setAdapter(listAdapter);
        edittext = (EditText) findViewById(R.id.edittext);
        indexablelistview = (IndexableListView) findViewById(R.id.indexablelistview);
    }
    
    @Override
    protected void initData() {
        // Concatenating with an empty string turns the account id into the text sent as the
        // request parameter; loginBean must be non-null by this point.
        User_queryVipByAccount(loginBean.getObjdate().getDy_account_id() + "");
    }
    
    /**
     * True only when the string is non-empty and every character lies in U+4E00 to U+9FA5, so an
     * empty string, a space or any Latin letter gives false. The pattern is recompiled on each
     * call.
     */
    private boolean IsChinsesChar(String s) {
        String reg = "^[\\u4e00-\\u9fa5]+$";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(s);
        return m.matches();
    }
    
    /**
     * True only for a non-empty run of ASCII letters; digits, accented letters or an empty string
     * give false.
     */
    private boolean IsLetter(String s) {
        String reg = "^[a-zA-Z]+$";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(s);
        return m.matches();
    }
    
    //取首字母，其它模糊查询
    public String getFirstSpell(String chinese) {
        // Each character above 128 becomes the first letter of its first lowercase, toneless
        // pinyin reading, a character with no reading is dropped, and other characters are kept.
        // Example: "张 San!" builds "z San!", and the final replace strips the space and "!" to
        // leave "zSan", with ASCII case unchanged.
        StringBuffer pybf = new StringBuffer();
        char[] arr = chinese.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] > 128) {
                try {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(arr[i], defaultFormat);
                    if (temp != null) {
                        pybf.append(temp[0].charAt(0));
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    // A format error skips only this character and the loop goes on.
                    e.printStackTrace();
                }
            } else {
                pybf.append(arr[i]);
            }
        }
        return pybf.toString().replaceAll("\\W", "").trim();
    }
    
    
    /**
     * 获取自己的好友
     */
    private void User_queryVipByAccount(String account_id) {
        // A new manager is made per request, and its listener is attached before startManager so
        // the callbacks are in place when loading begins.
        User_queryVipByAccountBeanManager manager = new User_queryVipByAccountBeanManager(this,
                "http://wap.shop.example/oapi/router", false);
        manager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<User_queryVipByAccountBean>() {
            @Override
            public void OnStart() {
                // The dialog opened here is closed by each of the other three callbacks.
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
            public void OnPaserComplete(User_queryVipByAccountBean baseBean) {
                UIHelper.dismissDialog();
                // A null bean or any result code other than "0000" only closes the dialog and
                // leaves the current list on screen.
                if (baseBean != null && "0000".equals(baseBean.getResult_code())) {
                    showToast(baseBean.getResult_msg());
                    // Each entry becomes an unchecked ConsumeObj carrying only the nickname, so
                    // any earlier check marks are discarded.
                    datalist = new ArrayList<>();
                    for (User_queryVipByAccountBean.list vipData : baseBean.getList()) {
                        ConsumeObj obj = new ConsumeObj();
                        obj.setUsername(vipData.getVip_nickname());
                        obj.setIschoose(false);
                        datalist.add(obj);
                    }
                    listAdapter.SetConsumeObjList(datalist);
                }
            }
        });
        manager.startManager(createUser_queryVipByAccountEntity(account_id));
    }
    
    
    /**
     * Puts account_id in a name-value list, passes it with the method name
     * "user.queryVipByAccount" through UrlUtil.dealParams, and form-encodes the result as UTF-8.
     * Every Java platform supports UTF-8, so the catch is not expected to run; if it did, the
     * manager would get null.
     */
    private HttpEntity createUser_queryVipByAccountEntity(String account_id) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", account_id));
        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "user.queryVipByAccount", this), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }
    
    
    /**
     * Adapter for the unsectioned ListView. It reads and changes the same ConsumeObj instances it
     * is given, so a toggle here shows in any code holding that list.
     */
    class MyListAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        private List<ConsumeObj> mlist;
        
        public MyListAdapter(List<ConsumeObj> list) {
            layoutInflater = LayoutInflater.from(context);
            mlist = list;
        }
        
        public void SetConsumeObjList(List<ConsumeObj> list) {
            this.mlist = list;
            notifyDataSetChanged();
        }
        
        @Override
        public int getCount() {
            return mlist != null ? mlist.size() : 0;
        }
        
        @Override
        public ConsumeObj getItem(int i) {
            return mlist != null ? mlist.get(i) : null;
        }
        
        @Override
        public long getItemId(int i) {
            return i;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            final ConsumeObj bean = getItem(position);
            ViewHolder holder;
            // Rows are recycled: the view is inflated and its children cached in a ViewHolder tag
            // only once, then reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.consumeobj_list_checkbox_item, null);
                holder.label = (TextView) convertView.findViewById(R.id.label);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.img = (CircleImageView) convertView.findViewById(R.id.img);
                holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only the name and checkbox are bound here; label and img keep whatever the layout
            // inflates.
            holder.name.setText(bean.getUsername());
            holder.cb.setChecked(bean.getIschoose());
            // The listener is replaced on every bind so a recycled row toggles the bean it now
            // shows. notifyDataSetChanged then redraws so the checkbox matches the flag.
            holder.cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bean.getIschoose()) {
                        bean.setIschoose(false);
                    } else {
                        bean.setIschoose(true);
                    }
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
        
        class ViewHolder {
            TextView label;//首字母分组 现在实现时可不用此标签
            TextView name;
            CircleImageView img;
            CheckBox cb;
        }
    }
}
