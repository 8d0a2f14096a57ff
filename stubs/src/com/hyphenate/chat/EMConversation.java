/*
 * Stand-in for com.hyphenate.chat.EMConversation of the Hyphenate (Easemob) chat SDK,
 * io.hyphenate:hyphenate-chat 3.9.2 (see EMClient for why it stands in): one chat with one other
 * user and its messages, oldest first.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType {
        Chat
    }

    private final String id;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    EMConversation(String id) {
        this.id = id;
    }

    /** The other user's chat name (the conversation id). */
    public String getUserName() {
        return id;
    }

    /** The messages, oldest first. */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    /** The newest message, null in an empty conversation. */
    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    synchronized void addMessage(EMMessage message) {
        messages.add(message);
    }
}
