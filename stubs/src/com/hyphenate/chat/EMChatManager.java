/*
 * Stand-in for com.hyphenate.chat.EMChatManager of the Hyphenate (Easemob) chat SDK,
 * io.hyphenate:hyphenate-chat 3.9.2 (see EMClient for why it stands in). Keeps each chat user's
 * conversations in the process, as the real SDK keeps them in its local store per user.
 */
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {

    /** The conversations of each chat user (key "" before any login), by conversation id. */
    private final Map<String, Map<String, EMConversation>> conversationsByUser =
            new HashMap<String, Map<String, EMConversation>>();

    EMChatManager() {
    }

    private Map<String, EMConversation> conversations() {
        String user = EMClient.getInstance().getCurrentUser();
        String key = user == null ? "" : user;
        Map<String, EMConversation> map = conversationsByUser.get(key);
        if (map == null) {
            map = new LinkedHashMap<String, EMConversation>();
            conversationsByUser.put(key, map);
        }
        return map;
    }

    /**
     * Loads the current user's conversations from the local store into memory. The stand-in keeps
     * them in memory already.
     */
    public synchronized void loadAllConversations() {
        conversations();
    }

    /** The current user's conversation with that id, null when there is none. */
    public synchronized EMConversation getConversation(String id) {
        return conversations().get(id);
    }

    /** The current user's conversation with that id, made when absent and createIfNotExists. */
    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
            boolean createIfNotExists) {
        EMConversation conversation = conversations().get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(id);
            conversations().put(id, conversation);
        }
        return conversation;
    }

    /** The current user's conversations by id. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<String, EMConversation>(conversations());
    }

    /**
     * Sends a message: it goes into the current user's conversation with its receiver (made when
     * absent). There is no chat server, so it reaches nobody else.
     */
    public synchronized void sendMessage(EMMessage message) {
        getConversation(message.getTo(), EMConversation.EMConversationType.Chat, true).addMessage(message);
    }
}
