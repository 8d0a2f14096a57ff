package com.lannelin.jkmore.app.activity.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannelin.jkmore.utils.PinYinUtis;

/**
 * Holds one member entry: name, icon string, member and user ids, optional powerName and a checked
 * flag. It also keeps a pinyin form of the name for sorting. Both public constructors derive
 * pingyin from name through PinYinUtis, and compareTo orders beans by that string. Parceling
 * writes and reads the fields in a fixed order, so writeToParcel and the Parcel constructor must
 * be changed together.
 */
public class VipItemBean implements Comparable<VipItemBean>, Parcelable {
    /**
     * No constructor sets this, so it starts false; it is still carried through the parcel.
     */
    private boolean isChecked;
    private String name;
    private String pingyin;
    private String icon;//头像
    private int vip_id;//会员id
    private int user_id;//用户id
    private String powerName;

    public VipItemBean(String name, String icon, int vip_id, int user_id) {
        this.name = name;
        this.icon = icon;
        this.vip_id = vip_id;
        this.user_id = user_id;
        // Conversion errors are caught and printed, so the bean is still built, with pingyin left
        // null.
        try {
            pingyin = PinYinUtis.toPinYin(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the first constructor but also stores powerName, which the first constructor leaves
     * null.
     */
    public VipItemBean(String name, String icon, int vip_id, int user_id, String powerName) {
        this.name = name;
        this.icon = icon;
        this.vip_id = vip_id;
        this.user_id = user_id;
        this.powerName = powerName;
        try {
            pingyin = PinYinUtis.toPinYin(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getPowerName() {
        return powerName;
    }

    public void setPowerName(String powerName) {
        this.powerName = powerName;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getVip_id() {
        return vip_id;
    }

    public void setVip_id(int vip_id) {
        this.vip_id = vip_id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getName() {
        return name;
    }

    /**
     * Does not recompute pingyin, so sorting keeps following the old name until setPingyin is
     * called.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getPingyin() {
        return pingyin;
    }

    public void setPingyin(String pingyin) {
        this.pingyin = pingyin;
    }

    @Override
    public int compareTo(VipItemBean another) {

        // Plain String comparison of the pinyin forms, so for example "li" sorts before "wang".
        // Both this bean and the other one need a non-null pingyin.
        return pingyin.compareTo(another.getPingyin());
    }

    @Override
    public String toString() {
        return "VipItemBean{" +
                "isChecked=" + isChecked +
                ", name='" + name + '\'' +
                ", pingyin='" + pingyin + '\'' +
                ", icon='" + icon + '\'' +
                ", vip_id=" + vip_id +
                ", user_id=" + user_id +
                '}';
    }

    /**
     * Parcelable needs this; it rebuilds beans through the protected Parcel constructor.
     */
    public static final Creator<VipItemBean> CREATOR = new Creator<VipItemBean>() {
        @Override
        public VipItemBean createFromParcel(Parcel in) {
            return new VipItemBean(in);
        }

        @Override
        public VipItemBean[] newArray(int size) {
            return new VipItemBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean travels as one byte, 1 or 0, and is read back as true for any nonzero byte.
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeString(name);
        dest.writeString(pingyin);
        dest.writeString(icon);
        dest.writeInt(vip_id);
        dest.writeInt(user_id);
        dest.writeString(powerName);
    }

    /**
     * Reads back in exactly the order writeToParcel writes. pingyin comes from the parcel, so
     * PinYinUtis is not called again.
     */
    protected VipItemBean(Parcel in) {
        isChecked = in.readByte() != 0;
        name = in.readString();
        pingyin = in.readString();
        icon = in.readString();
        vip_id = in.readInt();
        user_id = in.readInt();
        powerName = in.readString();
    }

}
