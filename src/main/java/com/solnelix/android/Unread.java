package com.solnelix.android;

/**
 * The count of unread notices, shown in the title of the notices screen, which clears it once it
 * has loaded them.
 */
public class Unread {

    /**
     * One static count for the whole process; zero until first set.
     */
    public static int unreadNotice;
}
