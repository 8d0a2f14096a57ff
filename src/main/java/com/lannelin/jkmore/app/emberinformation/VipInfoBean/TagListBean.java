package com.lannelin.jkmore.app.emberinformation.VipInfoBean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tag a member has (an item of user.getvipinfo's "list"). The member screen hands these to the
 * tag screen in an Intent extra, hence Parcelable.
 */
public class TagListBean implements Parcelable {
    private int tag_id;
    private String tag_name;

    public TagListBean(int tag_id, String tag_name) {
        this.tag_id = tag_id;
        this.tag_name = tag_name;
    }

    public int getTag_id() {
        return tag_id;
    }

    public String getTag_name() {
        return tag_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tag_id);
        dest.writeString(tag_name);
    }

    public static final Creator<TagListBean> CREATOR = new Creator<TagListBean>() {
        @Override
        public TagListBean createFromParcel(Parcel source) {
            return new TagListBean(source.readInt(), source.readString());
        }

        @Override
        public TagListBean[] newArray(int size) {
            return new TagListBean[size];
        }
    };
}
