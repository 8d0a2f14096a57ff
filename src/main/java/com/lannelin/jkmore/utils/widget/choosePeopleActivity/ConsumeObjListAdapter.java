/*
 * Groups people by the uppercase pinyin initial of their names and maps those groups to a fixed
 * "#A–Z" side index. The constructor walks the list once, recording in selection the row where
 * each group starts and in groupName its label, at matching indexes. getView shows the label only
 * on those start rows. The SectionIndexer methods convert between index letters and rows through
 * the same two lists.
 */
package com.lannelin.jkmore.utils.widget.choosePeopleActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.utils.widget.CircleImageView;
import com.lannelin.jkmore.utils.widget.choosePeopleActivity.bean.ConsumeObj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;

public class ConsumeObjListAdapter extends ArrayAdapter<ConsumeObj> implements SectionIndexer {
    private LayoutInflater mInflater;
    private List<Integer> selection = new ArrayList<>();
    private List<String> groupName = new ArrayList<>();
    /**
     * Row last returned for a found letter, reused when a requested letter has no group; -1 until
     * then.
     */
    private int lastindex = -1;
    
    public ConsumeObjListAdapter(Context context, List<ConsumeObj> mlist) {
        super(context, 0, mlist);
        this.mInflater = LayoutInflater.from(context);
        // Groups follow adjacent names, not sorting. Row 0 always opens one, "#" unless its whole
        // name is Chinese. A later row opens one only if its name is all Chinese, the previous
        // name is non-empty (which keeps charAt(0) from failing) and the two initials differ.
        // Example: Tom, 张三, 张伟, 李四 give selection [0, 1, 3] and groupName [#, Z, L]; 张三 opens a
        // group because the lookup for "T" yields null.
        for (int i = 0; i < mlist.size(); i++) {
    
            System.out.println(mlist.get(i).getUsername());
            if (i == 0) {
                if (!IsChinsesChar(mlist.get(i).getUsername())) {
                    selection.add(i);
                    groupName.add("#");
                }else {
                    final String currLabel = getPyFromHz(mlist.get(i).getUsername().charAt(0));
                    selection.add(i);
                    groupName.add(currLabel);
                }
            } else if (IsChinsesChar(mlist.get(i).getUsername()) &&
                    !mlist.get(i - 1).getUsername().equals("")) {//如果是汉字，则取首字母 按首字母分组
                final String lastLabel = getPyFromHz(mlist.get(i - 1).getUsername().charAt(0)), currLabel = getPyFromHz(mlist.get(i).getUsername().charAt(0));
                if (!currLabel.equals(lastLabel)) {
                    selection.add(i);
                    groupName.add(currLabel);
                }
            }
        }
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final ConsumeObj bean = getItem(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.consumeobj_list_checkbox_item, null);
            holder = new ViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.label);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.img = (CircleImageView) convertView.findViewById(R.id.img);
            holder.root = (LinearLayout) convertView.findViewById(R.id.root);
            holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Visibility is set in both branches so a recycled row never keeps another row's header.
        if (selection.contains(position)) {
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setText(groupName.get(selection.indexOf(position)));
        } else {
            holder.label.setVisibility(View.GONE);
        }
        // An empty username falls back to the telephone, and an empty headimg to the default
        // photo; otherwise the image loads asynchronously.
        if ("".equals(bean.getUsername())) {
            holder.name.setText(bean.getTelephone());
        } else {
            holder.name.setText(bean.getUsername());
        }
        if ("".equals(bean.getHeadimg())) {
            holder.img.setImageResource(R.mipmap.photo);
        } else {
            holder.img.setURLAsync(bean.getHeadimg());
        }
        holder.cb.setChecked(bean.getIschoose());
        // The checkbox and the whole row flip the same flag; listeners are replaced on each bind
        // so a recycled view acts on its current bean.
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
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        TextView label;//首字母分组
        TextView name;
        CircleImageView img;
        CheckBox cb;
        LinearLayout root;
    }
    
    
    @Override
    public int getPositionForSection(int i) {
        // Index 0 is "#" and 1–26 are A–Z. With the example groups, 26 ("Z") returns row 1 and
        // remembers it; a letter with no group, such as "B", returns the remembered row.
        if (groupName.contains(getSections()[i])) {
            for (int t = 0; t < groupName.size(); t++) {
                if (groupName.get(t).equals(getSections()[i])) {
                    lastindex = selection.get(t);
                    return selection.get(t);
                }
            }
            return -1;
        } else {
            return lastindex;
        }
    }
    
    @Override
    public int getSectionForPosition(int i) {
        // Takes the last group starting at or before row i and returns its letter's index. Row 2
        // in the example falls in "Z", giving 26. An empty adapter or a null label gives 0.
        int temp = 0;
        for (int a = 0; a < selection.size(); a++) {
            if (selection.get(a) <= i) {
                temp = a;
            }
        }
        if (temp >= groupName.size()) {
            return 0;
        }
        int index = Arrays.asList(getSections()).indexOf(groupName.get(temp));
        return index < 0 ? 0 : index;
    }
    
    @Override
    public String[] getSections() {
        // Always 27 sections, "#" then A to Z, built anew on each call.
        String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        String[] sections = new String[mSections.length()];
        for (int i = 0; i < mSections.length(); i++) {
            sections[i] = String.valueOf(mSections.charAt(i));
        }
        return sections;
    }
    
    // 取汉字拼音的大写首字母
    private String getPyFromHz(char hz) {
        // For example, 李 gives "L"; any failure, such as a character with no reading, is caught
        // and yields null.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        String s = null;
        try {
            s = PinyinHelper.toHanyuPinyinStringArray(hz, format)[0].substring(0, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }
    
    //是否是汉字
    private boolean IsChinsesChar(String s) {
        String reg = "^[\\u4e00-\\u9fa5]+$";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(s);
        return m.matches();
    }
}
