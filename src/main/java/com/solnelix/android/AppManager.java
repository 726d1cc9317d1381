package com.solnelix.android;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of live screens (main thread only), newest last.
 */
public class AppManager {

    /**
     * Created eagerly with the class, so getAppManager never returns null.
     */
    private static final AppManager appManager = new AppManager();

    private final List<Activity> activities = new ArrayList<Activity>();

    public static AppManager getAppManager() {
        return appManager;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Removes the first occurrence only; a screen not in the list is ignored.
        activities.remove(activity);
    }

    /**
     * 1 is the top screen, 2 the one under it; null when the stack is shorter.
     */
    public Activity getUpActivity(int n) {
        // With three screens, n=1 gives index 2, the top, and n=3 gives index 0; n=4 gives -1, and
        // n of 0 or less also yields null.
        int index = activities.size() - n;
        return n > 0 && index >= 0 ? activities.get(index) : null;
    }

    public void finishAllActivity() {
        // Loops over a copy so a removal during finish() cannot disturb the iteration.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        // Cleared after finishing, so the stack ends empty even if a screen never removed itself.
        activities.clear();
    }
}
