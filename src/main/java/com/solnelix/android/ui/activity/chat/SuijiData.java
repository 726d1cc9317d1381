/*
 * Holds one process-wide, statically shared, mutable LinkedList of Chat objects.
 */
package com.solnelix.android.ui.activity.chat;

import com.solnelix.android.entity.Chat;

import java.util.LinkedList;

public class SuijiData {
    static public LinkedList<Chat> data = new LinkedList<Chat>();
}
