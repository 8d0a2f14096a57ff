/*
 * Stand-in for com.hyphenate.EMCallBack of the Hyphenate (Easemob) chat SDK,
 * io.hyphenate:hyphenate-chat 3.9.2. The real SDK is served but its native libraries are Android
 * builds that do not load under Robolectric, and its chat server can't be had; this stand-in
 * keeps only the members the app calls.
 */
package com.hyphenate;

/** The answer to an asynchronous call of the SDK (login). */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
