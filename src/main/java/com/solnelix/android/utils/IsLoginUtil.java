/*
 * Reads the sign-in state from the stored user and opens the student sign-in screen.
 */
package com.solnelix.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.student.UserDate;
import com.student.register.StuLoginActivity;

public class IsLoginUtil {

    /** Whether a user is signed in. */
    public static boolean getLoginState(Context context) {
        // Signed in means the stored user's id is neither null nor empty.
        return !TextUtils.isEmpty(UserDate.getUserDate(context).getUser().getId());
    }

    public static boolean IsLogin(Context context) {
        return getLoginState(context);
    }

    public static void goLogin(Context context) {
        Intent intent = new Intent(context, StuLoginActivity.class);
        // A context that is not an Activity can only start an activity in a new task, hence the
        // flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
