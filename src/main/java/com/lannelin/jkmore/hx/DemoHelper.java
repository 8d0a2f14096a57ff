package com.lannelin.jkmore.hx;

/**
 * The app's side of the chat: the chat user logged in (LoginActivity sets it after the chat
 * login) and that user's profile (nick and avatar, set at the shop login), shown on the messages
 * the user sends.
 */
public class DemoHelper {

    private static DemoHelper instance;

    private final UserProfileManager userProfileManager = new UserProfileManager();
    private String currentUserName;

    private DemoHelper() {
    }

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public synchronized void setCurrentUserName(String username) {
        currentUserName = username;
    }

    public UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }

    /** The current chat user's nick and avatar. */
    public static class UserProfileManager {
        private String currentUserNick;
        private String currentUserAvatar;

        public synchronized void setCurrentUserNick(String nick) {
            currentUserNick = nick;
        }

        public synchronized String getCurrentUserNick() {
            return currentUserNick;
        }

        public synchronized void setCurrentUserAvatar(String avatar) {
            currentUserAvatar = avatar;
        }

        public synchronized String getCurrentUserAvatar() {
            return currentUserAvatar;
        }
    }
}
