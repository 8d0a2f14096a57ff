/*
 * Stand-in for com.hyphenate.chat.EMTextMessageBody of the Hyphenate (Easemob) chat SDK,
 * io.hyphenate:hyphenate-chat 3.9.2 (see EMClient for why it stands in): a text message's content.
 */
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {

    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
