package com.student.message;

import com.solnelix.android.entity.MessageUnread;

import java.util.ArrayList;
import java.util.List;

/**
 * Unread letter counts per sender, kept in memory: the push receiver adds to them and the
 * conversation lists show them as badges until the letter screen is opened.
 */
public class UnreadUtil {

	/**
	 * One entry per sender id; addUnread merges entries with the same id.
	 */
	public static List<MessageUnread> messageUnreads = new ArrayList<MessageUnread>();

	public static long getUnreadCount() {
		long i = 0;
		if (messageUnreads != null) {
			for (MessageUnread mu : messageUnreads) {
				i += mu.getCount();
			}
		}
		return i;
	}

	/**
	 * Gives 0 for an unknown id. The id must not be null, because equals is called on it.
	 */
	public static long getUnreadCount(String id) {
		synchronized (messageUnreads) {
			for (MessageUnread mu : messageUnreads) {
				if (id.equals(mu.getId())) {
					return mu.getCount();
				}
			}
		}
		return 0;
	}

	public static MessageUnread getUnread(String id) {
		synchronized (messageUnreads) {
			for (MessageUnread mu : messageUnreads) {
				if (id.equals(mu.getId())) {
					return mu;
				}
			}
		}
		return null;
	}

	public static void deleteUnread(String id) {
		synchronized (messageUnreads) {
			for (MessageUnread mu : messageUnreads) {
				if (id.equals(mu.getId())) {
					// Returns right after the remove, so the loop never goes on over the changed
					// list.
					messageUnreads.remove(mu);
					return;
				}
			}
		}
	}

	public static void addUnread(MessageUnread mu) {
		if (messageUnreads != null) {
			synchronized (messageUnreads) {
				// getUnread locks the same list again; Java monitors are reentrant, so this does
				// not block.
				MessageUnread muNow = getUnread(mu.getId());
				if (muNow != null) {
					// A sender already present gains exactly one, whatever count mu carries; a new
					// sender keeps mu's own count.
					muNow.setCount(muNow.getCount() + 1);
				} else {
					messageUnreads.add(mu);
				}
			}
		}

	}
}
