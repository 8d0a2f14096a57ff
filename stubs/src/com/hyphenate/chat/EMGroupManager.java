/*
 * Stand-in for com.hyphenate.chat.EMGroupManager of the Hyphenate (Easemob) chat SDK,
 * io.hyphenate:hyphenate-chat 3.9.2 (see EMClient for why it stands in). The app has no group
 * chats, so there are no groups to load.
 */
package com.hyphenate.chat;

public class EMGroupManager {

    EMGroupManager() {
    }

    /** Loads the user's groups from the local store into memory; the stand-in keeps none. */
    public void loadAllGroups() {
    }
}
