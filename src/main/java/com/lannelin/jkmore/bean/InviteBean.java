package com.lannelin.jkmore.bean;

/**
 * One staff member invited in this session of the add-staff screen (ManualAddStaffActivity), kept
 * in the local FinalDb "InviteBean" until that screen closes. _id is the new account's id that
 * account.invitemanager / account.inviteoperation answered; SeeStaffsListAdapter deletes the
 * account by it (account.delete) and the row by it (FinalDb).
 */
public class InviteBean {

    private int _id;
    private String name;
    private String phone;
    private String door;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDoor() {
        return door;
    }

    public void setDoor(String door) {
        this.door = door;
    }
}
