/*
 * Stand-in for com.hyphenate.chat.EMMessageBody of the Hyphenate (Easemob) chat SDK,
 * io.hyphenate:hyphenate-chat 3.9.2 (see EMClient for why it stands in): the content of a
 * message. The app sends text only (EMTextMessageBody).
 */
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
