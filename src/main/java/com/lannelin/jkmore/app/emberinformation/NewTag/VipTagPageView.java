package com.lannelin.jkmore.app.emberinformation.NewTag;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.emberinformation.VipInfoBean.TagListBean;
import com.lannelin.jkmore.app.emberinformation.VipInfoBean.VipInquiryTagBean.VipList;
import com.lannelin.jkmore.utils.Tools;
import com.lannelin.jkmore.utils.widget.FlowLayout;

import java.util.List;

/**
 * A flowing set of tag chips, one TextView child per tag, for VipTagNewActivity: either the tags
 * the member has (initHandData / addHandData / deleteHandData, all shown chosen) or one page of
 * the tag library (initData / addData: a tag the member has is shown chosen, and the self-made
 * page starts with an empty "add" chip at position 0). A tap on a chip reports its position among
 * the children.
 */
public class VipTagPageView extends FlowLayout {

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    private OnItemClickListener onItemClickListener;

    public VipTagPageView(Context context) {
        super(context);
        int padding = Tools.dip2px(context, 10);
        setPadding(padding, padding, padding, padding);
        setHorizontalSpacing(padding);
        setVerticalSpacing(padding);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** Shows one page of tags; with addItem the first chip is the empty one that adds a tag. */
    public void initData(List<VipList> list, boolean addItem) {
        removeAllViews();
        if (addItem) {
            TextView add = addTag("", false);
            add.setBackgroundResource(R.mipmap.ico_jiabiaoqian);
        }
        for (VipList tag : list) {
            addData(tag);
        }
    }

    public void addData(VipList tag) {
        addTag(tag.getTag_name(), tag.isContant());
    }

    /** Shows the member's tags, in the order of the list. */
    public void initHandData(List<TagListBean> list) {
        removeAllViews();
        for (TagListBean tag : list) {
            addHandData(tag);
        }
    }

    public void addHandData(TagListBean tag) {
        addTag(tag.getTag_name(), true);
    }

    public void deleteHandData(TagListBean tag) {
        for (int i = 0; i < getChildCount(); i++) {
            if (((TextView) getChildAt(i)).getText().toString().equals(tag.getTag_name())) {
                removeViewAt(i);
                return;
            }
        }
    }

    private TextView addTag(String text, boolean chosen) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        tv.setGravity(Gravity.CENTER);
        int padding = Tools.dip2px(getContext(), 6);
        tv.setPadding(padding * 2, padding, padding * 2, padding);
        if (chosen) {
            tv.setBackgroundResource(R.drawable.blue_corners_bg);
            tv.setTextColor(Color.rgb(255, 255, 255));
        } else {
            tv.setBackgroundResource(R.drawable.blue_corners_bg_biank);
            tv.setTextColor(getResources().getColor(R.color.color_333));
        }
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(indexOfChild(v), v);
                }
            }
        });
        addView(tv);
        return tv;
    }
}
