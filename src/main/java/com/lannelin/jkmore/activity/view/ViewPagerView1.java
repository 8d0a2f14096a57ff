/*
 * Builds one tab page of colleague accounts; the TYPE passed to the constructor picks the server
 * method kept in WAY, the row layout, and whether the search box is shown. The constructor loads
 * the login record and posts a list request, then inflates the layout and attaches an indexed
 * adapter. When the response arrives, the accounts become ConsumeObj items in list_all, are sorted
 * by pinyin initial, and go to that adapter, which works out letter section headers for fast
 * scrolling. Typing in the search box filters list_all into templist and shows it in a second,
 * plain list in place of the indexed one. Reject, audit and delete buttons on rows post their own
 * requests and, on a success code, reload the list with the same WAY.
 */
package com.lannelin.jkmore.activity.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.activity.ChooseBuyAccountTime_PopWinActivity;
import com.lannelin.jkmore.activity.ColleagueDetailActivity;
import com.lannelin.jkmore.base.BaseBean;
import com.lannelin.jkmore.base.BaseManager;
import com.lannelin.jkmore.bean.ColleagueBean;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.httpmanager.ColleagueManager;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.DebugTools;
import com.lannelin.jkmore.utils.PreferenceUtils;
import com.lannelin.jkmore.utils.UIHelper;
import com.lannelin.jkmore.utils.widget.CircleImageView;
import com.lannelin.jkmore.utils.widget.choosePeopleActivity.bean.ConsumeObj;
import com.lannelin.jkmore.utils.widget.choosePeopleActivity.indexableListView.IndexableListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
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

public class ViewPagerView1 extends LinearLayout implements View.OnClickListener {
    /**
     * Indexed list showing the whole sorted result; it is visible while the search text is empty.
     */
    IndexableListView indexablelistview;
    /**
     * Adapter of the indexed list; it is created in initView and refilled by the list request's
     * completion callback.
     */
    private ConsumeObjListAdapter adapter = null;
    /**
     * Full result of the last successful list request, sorted by first-letter key; the search
     * filter reads from it.
     */
    private ArrayList<ConsumeObj> list_all = new ArrayList<ConsumeObj>();
    Context context;
    /**
     * One of MYCOLLEAGUE, UNEXAMINE, EXAMINED or QUITED; it is fixed for the life of the view, so
     * recycled rows always match the layout getView inflates.
     */
    int TYPE;
    LinearLayout find;
    EditText edittext;
    ListView listView;
    /**
     * Search result shown in the plain list; the search adapter holds this same list object.
     */
    private List<ConsumeObj> templist = new ArrayList<ConsumeObj>();
    /**
     * Login record read from preferences; its account id is sent as the requester on every list
     * request and as update_user on audit.
     */
    LoginBean loginBean;
    /**
     * Page kinds used as TYPE values; initData maps each to a server method and getView maps each
     * to a row layout.
     */
    public static final int MYCOLLEAGUE = 0;
    public static final int UNEXAMINE = 1;
    public static final int EXAMINED = 2;
    public static final int QUITED = 3;
    /**
     * Server method name for the list request, chosen from TYPE; delete, audit and reject reuse it
     * so the same page is reloaded afterwards.
     */
    private String WAY;

    /**
     * initData runs before initView, so the request starts before the adapter exists; the
     * completion callback writes into adapter, which must be set by initView before any response
     * is delivered.
     */
    public ViewPagerView1(Context context, int TYPE) {
        super(context);
        this.context = context;
        this.TYPE = TYPE;
        initData();
        initView();
    }

    void initView() {
        View view = inflate(context, R.layout.choose_colleague_view_layout, this);
        indexablelistview = (IndexableListView) view.findViewById(R.id.indexablelistview);
        find = (LinearLayout) findViewById(R.id.find);
        // Only the colleague page keeps the search bar; the other pages hide it.
        if (TYPE != MYCOLLEAGUE) {
            find.setVisibility(GONE);
        }
        listView = (ListView) findViewById(R.id.listview);

        // Starts with no items; a null list leaves the adapter's own empty list in place until
        // setConsumeObjList fills it.
        adapter = new ConsumeObjListAdapter(context, null);

        indexablelistview.setAdapter(adapter);
        // Fast scrolling uses the adapter's SectionIndexer methods to map the letter index to list
        // positions.
        indexablelistview.setFastScrollEnabled(true);

        // The search box is looked up by id and may be absent from the layout; without it no
        // filtering is wired up.
        edittext = (EditText) findViewById(R.id.edittext1111111111111111111111111111);
        if (edittext != null) {
            edittext.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                // Rebuilds templist from list_all on every edit and switches which list is
                // visible, so the result always follows the current text rather than the previous
                // result.
                @Override
                public void afterTextChanged(Editable s) {
                    String serch_content = s.toString();
                    // Empty text returns to the indexed list and refills templist with every item;
                    // the plain list keeps its old adapter while hidden.
                    if (serch_content.length() == 0) {
                        indexablelistview.setVisibility(VISIBLE);
                        listView.setVisibility(GONE);
                        templist.removeAll(templist);
                        for (ConsumeObj bean : list_all) {
                            templist.add(bean);
                        }
                    } else {
                        indexablelistview.setVisibility(GONE);
                        listView.setVisibility(VISIBLE);
                        templist.clear();
                        if (IsChinsesChar(serch_content)) {
                            for (ConsumeObj bean : list_all) {
                                if (bean.getUsername().contains(serch_content)) {
                                    templist.add(bean);
                                }
                            }
                        } else if (IsLetter(serch_content)) {
                            // A query of ASCII letters only matches Chinese names by their
                            // initials, so typing Z or z finds a name whose characters read z and
                            // s, because getFirstSpell yields zs and starts with z; non-Chinese
                            // names use a case-sensitive substring test.
                            for (int i = 0; i < list_all.size(); i++) {
                                if (IsChinsesChar(list_all.get(i).getUsername())) {//如果是中文的话
                                    // Only the query is lowercased, which matches getFirstSpell's
                                    // lowercase output.
                                    if (getFirstSpell(list_all.get(i).getUsername()).startsWith(serch_content.toLowerCase())) {
                                        templist.add(list_all.get(i));
                                    }
                                } else {
                                    if (list_all.get(i).getUsername().contains(serch_content)) {
                                        templist.add(list_all.get(i));
                                    }
                                }
                            }
                        } else {
                            // A query mixing scripts, digits or other symbols falls back to a
                            // plain substring test on the username.
                            for (ConsumeObj bean : list_all) {
                                if (bean.getUsername().contains(serch_content)) {
                                    templist.add(bean);
                                }
                            }
                        }
                        // A new adapter is built for each edit; its constructor works out section
                        // headers for templist, which the plain list does not use for scrolling.
                        listView.setAdapter(new ConsumeObjListAdapter(
                                context, templist));
                    }
                }
            });
        }
    }

    /**
     * Reads the login record, maps TYPE to a server method name and starts the first list load
     * with only the account id.
     */
    void initData() {
        // The stored login record must be present, since its account id is read right after the
        // switch.
        loginBean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
        WAY = null;
        // A TYPE outside the four constants leaves WAY null, and the request is still sent with
        // that null method.
        switch (TYPE) {
            case MYCOLLEAGUE:
                WAY = "account.friendlist";

                break;
            case UNEXAMINE:
                WAY = "account.selfreglist";

                break;
            case EXAMINED:
                WAY = "account.willactivity";

                break;
            case QUITED:
                WAY = "account.deletelist";
                break;

        }
        GetAccountlist(WAY, loginBean.getObjdate().getAccount_id() + "", null, null, null, null, null);
    }

    /**
     * Handles taps on a view with id submit by opening the purchase-time popup activity with an
     * empty bundle; other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                intent.setClass(context, ChooseBuyAccountTime_PopWinActivity.class);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * True only when the whole string is one or more characters in the range 4E00 to 9FA5; an
     * empty string or any Latin letter, digit or space makes it false.
     */
    private boolean IsChinsesChar(String var) {
        String reg = "^[\\u4e00-\\u9fa5]+$";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(var);
        return m.matches();
    }

    /**
     * True only for one or more ASCII letters and nothing else; accented or full-width letters do
     * not count.
     */
    private boolean IsLetter(String var) {
        String reg = "^[a-zA-Z]+$";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(var);
        return m.matches();
    }

    /**
     * Adapter that also provides a # plus A to Z letter index. selection holds the list positions
     * where a header starts, and groupName holds the label for each, at the same index.
     */
    class ConsumeObjListAdapter extends BaseAdapter implements SectionIndexer {
        private LayoutInflater mInflater;
        /**
         * Ascending start positions of header groups; getSectionForPosition depends on this order.
         */
        private List<Integer> selection = new ArrayList<Integer>();
        private List<String> groupName = new ArrayList<String>();
        private List<ConsumeObj> mlist = new ArrayList<ConsumeObj>();
        /**
         * Position returned by the last section that was found, reused for letters with no group;
         * it starts at -1.
         */
        private int lastindex = -1;

        /**
         * Uses the given list object directly rather than a copy, so later changes to that list
         * show up in this adapter's rows.
         */
        public ConsumeObjListAdapter(Context context, List<ConsumeObj> mlist) {
            if (mlist != null) {
                this.mlist = mlist;
            }
            mInflater = LayoutInflater.from(context);
            SortList();
        }

        /**
         * Copies the items into a fresh list, so the adapter no longer shares the caller's list;
         * emptying list_all on the next refresh does not blank the rows before new data arrives.
         * Headers are recomputed before the view is notified.
         */
        public void setConsumeObjList(List<ConsumeObj> mlist) {
            if (this.mlist != null) {
                this.mlist.removeAll(this.mlist);
                this.mlist = new ArrayList<ConsumeObj>();
            }
            this.mlist.addAll(mlist);
            SortList();
            notifyDataSetChanged();
        }

        /**
         * Works out header positions and labels; groups are contiguous only because GetAccountlist
         * sorted the list by the same first-letter key beforehand.
         */
        private void SortList() {
            if (mlist != null) {
                selection.clear();
                groupName.clear();
                for (int i = 0; i < mlist.size(); i++) {
                    System.out.println(mlist.get(i).getUsername());
                    // The first item always opens a group when its name is non-null: # for any
                    // name that is not all Chinese, otherwise the uppercase pinyin initial of its
                    // first character.
                    if (i == 0) {
                        if(mlist.get(i).getUsername() != null) {
                            if (!IsChinsesChar(mlist.get(i).getUsername())) {
                                selection.add(i);
                                groupName.add("#");
                            } else {
                                String currLabel = getPyFromHz(mlist.get(i).getUsername().charAt(0));
                                selection.add(i);
                                groupName.add(currLabel);
                            }
                        }
                    } else {
                        // A later item opens a group only if its name is all Chinese and its
                        // initial differs from the previous item's. Example: Latin name, then
                        // Chinese names with initials L, L, Z gives selection 0,1,3 and labels #,
                        // L, Z; the L after the Latin name starts a group because getPyFromHz
                        // returns null for the Latin first character.
                        if (IsChinsesChar(mlist.get(i).getUsername())) {
                            // An empty previous name is skipped here because charAt(0) on it would
                            // throw.
                            if(!mlist.get(i - 1).getUsername().equals("")) {
                                String lastLabel = getPyFromHz(mlist.get(i - 1).getUsername().charAt(0));
                                String currLabel = getPyFromHz(mlist.get(i).getUsername().charAt(0));
                                if (!currLabel.equals(lastLabel)) {
                                    selection.add(i);
                                    groupName.add(currLabel);
                                }
                            }
                        }
                    }
                }
                // Shows the item count as a toast each time headers are recomputed.
                UIHelper.showToast(context, mlist.size() + "");
            }
        }

        @Override
        public int getCount() {
            if (mlist != null) {
                DebugTools.showLogE("mlist.size() = " + mlist.size());
                return mlist.size();
            } else {
                DebugTools.showLogE("mlist.size() = " + 0);
                return 0;
            }
        }

        /**
         * Returns null for every position, so row data is only reached through mlist inside
         * getView.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates the layout for this page's TYPE on first use and reuses it through the
         * ViewHolder tag afterwards; every bound field is reset on each call so recycled rows
         * don't keep values from an earlier item.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ConsumeObj bean = mlist.get(position);
            ViewHolder holder = null;
            // A TYPE outside the four constants returns convertView unchanged.
            switch (TYPE) {
                case MYCOLLEAGUE:
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.consumeobj_list_item, null);
                        holder = new ViewHolder();
                        holder.label = (TextView) convertView.findViewById(R.id.label);
                        holder.name = (TextView) convertView.findViewById(R.id.name);
                        holder.img = (CircleImageView) convertView.findViewById(R.id.img);
                        holder.root = (LinearLayout) convertView.findViewById(R.id.root);
                        holder.identity = (RelativeLayout) convertView.findViewById(R.id.identity);
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }
                    // A row shows its letter label only when it starts a group; selection.indexOf
                    // finds that group's label in groupName.
                    if (selection.contains(position)) {
                        holder.label.setVisibility(View.VISIBLE);
                        holder.label.setText(groupName.get(selection.indexOf(position)));
                    } else {
                        holder.label.setVisibility(View.GONE);
                    }
                    // Only an empty-string username falls back to the telephone number; a null
                    // name is passed to setText as is.
                    if ("".equals(bean.getUsername())) {
                        holder.name.setText(bean.getTelephone());
                    } else {
                        holder.name.setText(bean.getUsername());
                    }

                    // GetAccountlist sets every head image to null, so rows loaded by it show the
                    // default image resource.
                    if (bean.getHeadimg() == null) {
                        holder.img.setImageResource(R.mipmap.morenyonghu);
                    } else {
                        holder.img.setURLAsync(bean.getHeadimg());
                    }
                    // Click listeners are replaced on each bind so they capture the bean for the
                    // current position, not one from a recycled row.
                    holder.root.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("account_id", bean.getAccountId());
                            intent.setClass(context, ColleagueDetailActivity.class);
                            context.startActivity(intent);
                        }
                    });
                    break;
                case UNEXAMINE:/*待审核*/
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.consumeobj_list_item_weishenghe, null);
                        holder = new ViewHolder();
                        holder.label = (TextView) convertView.findViewById(R.id.label);
                        holder.name = (TextView) convertView.findViewById(R.id.name);
                        holder.img = (CircleImageView) convertView.findViewById(R.id.img);
                        holder.phone = (TextView) convertView.findViewById(R.id.phone);
                        holder.door = (TextView) convertView.findViewById(R.id.door);
                        holder.age = (TextView) convertView.findViewById(R.id.age);
                        holder.root = (LinearLayout) convertView.findViewById(R.id.root);
                        holder.refuse = (TextView) convertView.findViewById(R.id.refuse);
                        holder.agree = (TextView) convertView.findViewById(R.id.agree);
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }
                    if (selection.contains(position)) {
                        holder.label.setVisibility(View.VISIBLE);
                        holder.label.setText(groupName.get(selection.indexOf(position)));
                    } else {
                        holder.label.setVisibility(View.GONE);
                    }
                    if ("".equals(bean.getUsername())) {
                        holder.name.setText(bean.getTelephone());
                    } else {
                        holder.name.setText(bean.getUsername());
                    }

                    if (bean.getHeadimg() == null) {
                        holder.img.setImageResource(R.mipmap.morenyonghu);
                    } else {
                        holder.img.setURLAsync(bean.getHeadimg());
                    }

                    // Refuse and agree both post requests that reload this page on a success code;
                    // agree also sends the logged-in account as update_user.
                    holder.refuse.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UIHelper.showToast(context, "拒绝");
                            AccountReject(bean.getAccountId());
                        }
                    });
                    holder.agree.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UIHelper.showToast(context, "通过");
                            AccountAudit(bean.getAccountId(), loginBean.getObjdate().getAccount_id() + "");
                        }
                    });

                    break;
                case EXAMINED:/*待激活*/
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.consumeobj_list_item_weijihuo, null);
                        holder = new ViewHolder();
                        holder.label = (TextView) convertView.findViewById(R.id.label);
                        holder.name = (TextView) convertView.findViewById(R.id.name);
                        holder.img = (CircleImageView) convertView.findViewById(R.id.img);
                        holder.phone = (TextView) convertView.findViewById(R.id.phone);
                        holder.door = (TextView) convertView.findViewById(R.id.door);
                        holder.age = (TextView) convertView.findViewById(R.id.age);
                        holder.root = (LinearLayout) convertView.findViewById(R.id.root);
                        holder.delete = (TextView) convertView.findViewById(R.id.delete);

                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }
                    if (selection.contains(position)) {
                        holder.label.setVisibility(View.VISIBLE);
                        holder.label.setText(groupName.get(selection.indexOf(position)));
                    } else {
                        holder.label.setVisibility(View.GONE);
                    }
                    if ("".equals(bean.getUsername())) {
                        holder.name.setText(bean.getTelephone());
                    } else {
                        holder.name.setText(bean.getUsername());
                    }

                    if (bean.getHeadimg() == null) {
                        holder.img.setImageResource(R.mipmap.morenyonghu);
                    } else {
                        holder.img.setURLAsync(bean.getHeadimg());
                    }
                    // Unlike the other kinds, this layout also shows the phone number next to the
                    // name.
                    holder.phone.setText(bean.getTelephone());

                    holder.delete.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            accountDelete(bean.getAccountId());
                        }
                    });

                    break;
                // Uses the same row layout as EXAMINED but hides the delete area and sets no click
                // listeners, so rows on this page are read only.
                case QUITED:
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.consumeobj_list_item_weijihuo, null);
                        holder = new ViewHolder();
                        holder.label = (TextView) convertView.findViewById(R.id.label);
                        holder.name = (TextView) convertView.findViewById(R.id.name);
                        holder.img = (CircleImageView) convertView.findViewById(R.id.img);
                        holder.phone = (TextView) convertView.findViewById(R.id.phone);
                        holder.door = (TextView) convertView.findViewById(R.id.door);
                        holder.age = (TextView) convertView.findViewById(R.id.age);
                        holder.root = (LinearLayout) convertView.findViewById(R.id.root);
                        holder.delete_root = (LinearLayout) convertView.findViewById(R.id.delete_root);
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }
                    if (selection.contains(position)) {
                        holder.label.setVisibility(View.VISIBLE);
                        holder.label.setText(groupName.get(selection.indexOf(position)));
                    } else {
                        holder.label.setVisibility(View.GONE);
                    }
                    if ("".equals(bean.getUsername())) {
                        holder.name.setText(bean.getTelephone());
                    } else {
                        holder.name.setText(bean.getUsername());
                    }

                    if (bean.getHeadimg() == null) {
                        holder.img.setImageResource(R.mipmap.morenyonghu);
                    } else {
                        holder.img.setURLAsync(bean.getHeadimg());
                    }
                    holder.delete_root.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            return convertView;
        }

        /**
         * Holds row widgets; each layout fills only the fields it has, so the others stay null for
         * that TYPE.
         */
        class ViewHolder {
            TextView label;
            TextView name;
            CircleImageView img;
            TextView phone;
            TextView door;
            TextView age;
            LinearLayout root;
            RelativeLayout identity;
            TextView refuse;
            TextView agree;
            TextView delete;
            LinearLayout delete_root;
        }

        /**
         * Maps a letter index from getSections to the first list position of the group with that
         * label and records it in lastindex. The loop always finds a match once contains has
         * succeeded.
         */
        @Override
        public int getPositionForSection(int section) {
            // If there is no item for current section, previous section will be selected
            if (groupName.contains(getSections()[section])) {
                for (int i = 0; i < groupName.size(); i++) {
                    if (groupName.get(i).equals(getSections()[section])) {
                        lastindex = selection.get(i);
                        return selection.get(i);
                    }
                }
                return -1;
            } else {
                return lastindex;
            }
        }

        /**
         * Picks the last group whose start is at or before position, then returns that label's
         * index in the # plus A to Z array. Example: selection 0,1,3 with labels #, L, Z and
         * position 2 picks L, which is index 12. No groups, or a label outside the array such as
         * null, gives 0.
         */
        @Override
        public int getSectionForPosition(int position) {
            int temp = 0;
            for (int i = 0; i < selection.size(); i++) {
                if (selection.get(i) <= position) {
                    temp = i;
                }
            }
            if (temp >= groupName.size()) {
                return 0;
            }
            int index = Arrays.asList(getSections()).indexOf(groupName.get(temp));
            return index < 0 ? 0 : index;
        }

        /**
         * Builds 27 one-letter sections, # first, then A to Z; a new array is made on every call.
         */
        @Override
        public String[] getSections() {
            String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
            String[] sections = new String[mSections.length()];
            for (int i = 0; i < mSections.length(); i++) {
                sections[i] = String.valueOf(mSections.charAt(i));
            }
            return sections;
        }
    }

    /**
     * Returns the uppercase first letter of the character's first pinyin reading, so for a
     * character with several readings only the first counts. When the library gives no reading,
     * the exception is caught and null is returned.
     */
    private String getPyFromHz(char hz) {
        String returnStr = null;
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);

        try {
            // Tone marks don't matter here because only the first letter of the reading is kept.
            returnStr = PinyinHelper.toHanyuPinyinStringArray(hz, format)[0].substring(0, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnStr;
    }

    /**
     * Builds a lowercase initials string: each character above code 128 contributes the first
     * letter of its first toneless reading, and ASCII characters are kept as they are. Example:
     * two Chinese characters read z and s give zs.
     */
    public String getFirstSpell(String chinese) {
        StringBuffer pybf = new StringBuffer();
        char[] arr = chinese.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < arr.length; i++) {
            // Characters above code 128 with no pinyin reading give a null array and are dropped.
            if (arr[i] > 128) {
                try {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(arr[i], defaultFormat);
                    if (temp != null) {
                        pybf.append(temp[0].charAt(0));
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pybf.append(arr[i]);
            }
        }
        // Removes anything outside letters, digits and underscore, so spaces and punctuation kept
        // from ASCII input disappear.
        return pybf.toString().replaceAll("\\W", "").trim();
    }

    /**
     * 查询同事、员工列表
     * account.friendlist、account.selfreglist、account.willactivity、account.deletelist
     * account_id
     * account_userphone	电话
     * account_username	姓名
     * power_level	等级
     * account_level	职位
     * store_id	门店ID
     */
    private void GetAccountlist(String WAY, String account_id, String account_userphone, String account_username, String power_level, String account_level, String store_id) {
        // Posts the list request for the given method. Only a result code of 0000 rebuilds
        // list_all; errors and cancels just close the dialog, leaving the current rows in place.
        ColleagueManager manager = new ColleagueManager(context, "http://wap.example/oapi/router", false);
        manager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<ColleagueBean>() {
            @Override
            public void OnStart() {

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
            public void OnPaserComplete(ColleagueBean baseBean) {
                UIHelper.dismissDialog();
                if (baseBean != null) {
                    // The server message is shown as a toast before the list is rebuilt.
                    if ("0000".equals(baseBean.getResult_code())) {
                        UIHelper.showToast(context, baseBean.getResult_msg());
                        if(list_all != null) {
                            // list_all is emptied even when the response then carries no account
                            // list; in that case the adapter is not updated and keeps its previous
                            // rows.
                            list_all.removeAll(list_all);
                        }
                        if(baseBean.getAccountlist() != null) {
                            // Both accountId and userid take the server account id, and birthday
                            // and head image are left empty.
                            for(ColleagueBean.Accountlist bean : baseBean.getAccountlist()) {
                                ConsumeObj bean1 = new ConsumeObj();
                                bean1.setBirthday("");
                                bean1.setTelephone(bean.getAccount_userphone());
                                bean1.setUsername(bean.getAccount_username());
                                bean1.setAccountId(bean.getAccount_id() + "");
                                bean1.setUserid(bean.getAccount_id() + "");
                                bean1.setHeadimg(null);
                                list_all.add(bean1);
                            }
                            // Sort key is # for names that are not all Chinese, mapped to @, which
                            // sorts before A, so those come first; others use their uppercase
                            // pinyin initial. Collections.sort is stable, so names with the same
                            // key keep server order.
                            Collections.sort(list_all, new Comparator<ConsumeObj>() {
                                @Override
                                public int compare(ConsumeObj d1, ConsumeObj d2) {
                                    String a1, a2;
                                    if (!IsChinsesChar(d1.getUsername()))
                                        a1 = "@";
                                    else
                                        a1 = getPyFromHz(d1.getUsername().charAt(0));
                                    if (!IsChinsesChar(d2.getUsername()))
                                        a2 = "@";
                                    else
                                        a2 = getPyFromHz(d2.getUsername().charAt(0));
                                    return a1.compareTo(a2);
                                }
                            });
                            // The adapter copies list_all and recomputes section headers from this
                            // sorted order.
                            adapter.setConsumeObjList(list_all);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        manager.startManager(createGetAccountlistEntity(WAY, account_id, account_userphone, account_username, power_level, account_level, store_id));
    }

    /**
     * account_id is always sent; each other filter is added only when non-null, and every call
     * here passes null for them. dealParams receives the method name along with the parameters,
     * and the UTF-8 form body is null only if encoding fails.
     */
    private HttpEntity createGetAccountlistEntity(String WAY, String account_id, String account_userphone, String account_username, String power_level, String account_level, String store_id) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", account_id));
        if (account_userphone != null) {
            params.add(ZBasicNameValuePair.createBasicNameValuePair("account_userphone", account_userphone));
        }
        if (account_username != null) {
            params.add(ZBasicNameValuePair.createBasicNameValuePair("account_username", account_username));
        }
        if (power_level != null) {
            params.add(ZBasicNameValuePair.createBasicNameValuePair("power_level", power_level));
        }
        if (account_level != null) {
            params.add(ZBasicNameValuePair.createBasicNameValuePair("account_level", account_level));
        }
        if (store_id != null) {
            params.add(ZBasicNameValuePair.createBasicNameValuePair("store_id", store_id));
        }
        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, WAY, context), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * 我的同事 - 离职 /account.delete
     */
    private void accountDelete(String Account_id) {
        // Posts the delete with the given account id, showing a progress dialog until a callback
        // fires; the server message is shown for any result code.
        BaseManager manager = new BaseManager(context, "http://wap.example/oapi/router", false);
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
                    UIHelper.showToast(context, baseBean.getResult_msg());
                    // Only a success code reloads the current page, so the removed account
                    // disappears from the list.
                    if ("0000".equals(baseBean.getResult_code())) {
                        GetAccountlist(WAY, loginBean.getObjdate().getAccount_id() + "", null, null, null, null, null);
                    }
                }
            }
        });
        manager.startManager(createAccountDeleteEntity(Account_id));
    }

    /**
     * Sends the id under the key Account_id with the method account.delete.
     */
    private HttpEntity createAccountDeleteEntity(String Account_id) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("Account_id", Account_id));
        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "account.delete", context), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }


    /**
     * 待审核 - 审核 /account.audit
     */
    private void AccountAudit(String account_id, String update_user) {
        // Posts the approval for account_id with update_user set to the logged-in account; a
        // success code reloads the current page.
        BaseManager manager = new BaseManager(context, "http://wap.example/oapi/router", false);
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
                    UIHelper.showToast(context, baseBean.getResult_msg());
                    if ("0000".equals(baseBean.getResult_code())) {
                        GetAccountlist(WAY, loginBean.getObjdate().getAccount_id() + "", null, null, null, null, null);
                    }
                }
            }
        });
        manager.startManager(createAccountAuditEntity(account_id, update_user));
    }

    private HttpEntity createAccountAuditEntity(String account_id, String update_user) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", account_id));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("update_user", update_user));
        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "account.audit", context), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * 待审核 - 拒绝 /account.reject
     */
    private void AccountReject(String account_id) {
        // Posts the rejection with only the target account id; a success code reloads the current
        // page so the rejected row drops out.
        BaseManager manager = new BaseManager(context, "http://wap.example/oapi/router", false);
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
                    UIHelper.showToast(context, baseBean.getResult_msg());
                    if ("0000".equals(baseBean.getResult_code())) {
                        GetAccountlist(WAY, loginBean.getObjdate().getAccount_id() + "", null, null, null, null, null);
                    }
                }
            }
        });
        manager.startManager(createAccountRejectEntity(account_id));
    }

    private HttpEntity createAccountRejectEntity(String account_id) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", account_id));
        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "account.reject", context), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }
}
