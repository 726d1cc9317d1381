package com.student;

import android.content.Context;

import com.solnelix.android.Config;
import com.solnelix.android.entity.User;
import com.student.bean.Reader;

/**
 * The signed-in user and reader of the student screens, kept in Config's one store so that the
 * whole app sees the same user.
 */
public class UserDate {

    private final Context context;

    private UserDate(Context context) {
        this.context = context;
    }

    /**
     * A new wrapper is made on each call; all state lives in Config's store.
     */
    public static UserDate getUserDate(Context context) {
        return new UserDate(context);
    }

    /** Never null: an empty user, whose id is "", when signed out. */
    public User getUser() {
        return Config.getAppConfig(context).getUser();
    }

    public UserDate setUser(User user) {
        Config.getAppConfig(context).setUser(user);
        return this;
    }

    public Reader getReader() {
        return Config.getAppConfig(context).getReader();
    }

    public void setReader(Reader reader) {
        Config.getAppConfig(context).setReader(reader);
    }

    /**
     * The values go to the login_info preferences and to Config. apply saves in the background,
     * but later reads see the values at once.
     */
    public void saveLoginInfo(String phone, String pwd, boolean logined) {
        context.getSharedPreferences("login_info", Context.MODE_PRIVATE).edit()
                .putString("phone", phone).putString("pwd", pwd).putBoolean("logined", logined).apply();
        Config.getAppConfig(context).savePassword(pwd);
    }
}
