/*
 * Holds process-wide static state that any code in the app can read and write. This includes
 * refresh flags that one screen sets so another reloads its data, the gift user list, a pending
 * login intent and a note event counter. Nothing here is persisted, so every value goes back to
 * its default (false, 0 or null) when the process restarts. No access is synchronized.
 */
package com.solnelix.android;

import android.content.Intent;

import com.solnelix.android.entity.GiftuserResultList;

public class AppContext {

    public static GiftuserResultList mGiftuserResultList;
    public static boolean noteNeedRefresh;
    public static boolean noteMineRefresh;
    public static boolean quanziNeedRefresh;
    public static boolean quanziFragmentNeedRefresh;
    public static boolean userNeedRefresh;
    public static Intent loginIntent;
    public static boolean  productRefresh;



    public static String DELETER_CHAT_ACTION = "deleter_chat_action";
    /**
     * These accessor pairs only read and write the public static flags, so direct field access and
     * the methods are interchangeable.
     */
    public static boolean isProductRefresh() {
        return productRefresh;
    }

    public static void setProductRefresh(boolean productRefresh) {
        AppContext.productRefresh = productRefresh;
    }


    public static boolean isNoteMineRefresh() {
        return noteMineRefresh;
    }

    public static void setNoteMineRefresh(boolean noteMineRefresh) {
        AppContext.noteMineRefresh = noteMineRefresh;
    }

    public static boolean isNoteNeedRefresh() {
        return noteNeedRefresh;
    }

    public static void setNoteNeedRefresh(boolean noteNeedRefresh) {
        AppContext.noteNeedRefresh = noteNeedRefresh;
    }

    public static boolean isQuanziFragmentNeedRefresh() {
        return quanziFragmentNeedRefresh;
    }

    public static void setQuanziFragmentNeedRefresh(boolean quanziFragmentNeedRefresh) {
        AppContext.quanziFragmentNeedRefresh = quanziFragmentNeedRefresh;
    }

    public static boolean isQuanziNeedRefresh() {
        return quanziNeedRefresh;
    }

    public static void setQuanziNeedRefresh(boolean quanziNeedRefresh) {
        AppContext.quanziNeedRefresh = quanziNeedRefresh;
    }


    public static boolean isUserNeedRefresh() {
        return userNeedRefresh;
    }

    public static void setUserNeedRefresh(boolean userNeedRefresh) {
        AppContext.userNeedRefresh = userNeedRefresh;
    }

    /**
     * A compile-time constant false, so javac drops any code guarded by if (DEBUG).
     */
    public static final boolean DEBUG = false;



    public static int eventNoteCount;

    /**
     * Returns true on every call.
     */
    public static boolean afterCheck() {


        return true;

    }

  public static long old;

}
