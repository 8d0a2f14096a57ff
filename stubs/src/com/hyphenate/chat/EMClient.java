/*
 * Stand-in for com.hyphenate.chat.EMClient of the Hyphenate (Easemob) chat SDK,
 * io.hyphenate:hyphenate-chat 3.9.2. The real SDK is served but its native libraries are Android
 * builds that do not load under Robolectric, and its chat server can't be had. This stand-in
 * keeps the logged-in user, the conversations and the messages in the process (EMChatManager):
 * a sent message goes into its conversation, which the conversation list then shows. No message
 * leaves the process. Only the members the app calls are here.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {

    private static EMClient instance;

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private String currentUser;
    private String currentUserNick;

    private EMClient() {
    }

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    /**
     * Logs the chat user in. There is no chat server to ask, so every login succeeds: the user
     * becomes the current one (whose conversations chatManager() then holds) and the callback's
     * onSuccess runs on the calling thread.
     */
    public void login(String username, String password, EMCallBack callback) {
        synchronized (this) {
            currentUser = username;
            currentUserNick = null;
        }
        callback.onSuccess();
    }

    /** The logged-in chat user's name, null before the first login. */
    public synchronized String getCurrentUser() {
        return currentUser;
    }

    /** Sets the nick the push notices of the current user show; false when nobody is logged in. */
    public synchronized boolean updateCurrentUserNick(String nickname) {
        if (currentUser == null) {
            return false;
        }
        currentUserNick = nickname;
        return true;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
