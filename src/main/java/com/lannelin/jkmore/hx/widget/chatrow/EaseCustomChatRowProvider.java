package com.lannelin.jkmore.hx.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

/**
 * Supplies extra row view types to a chat list adapter. Every type number must stay below the
 * reported type count.
 */
public interface EaseCustomChatRowProvider {
    
    /**
     * Get total amount of view types
     * @return
     */
    int getCustomChatRowTypeCount();
    
    /**
     * Get type no for specified message
     * @return type no, less than value of getCustomChatRowTypeCount()
     */
    int getCustomChatRowType(EMMessage message);
    
    /**
     * Create UI-Pattern for CustomView
     *
     */
    EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
