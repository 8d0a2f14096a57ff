package com.lannelin.jkmore.hx.domain;

/**
 * A chat contact: the chat user name ("u" + vip id for a member), the nick and the avatar shown
 * for it.
 */
public class EaseUser {

    private String username;
    private String nick;
    private String avatar;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
