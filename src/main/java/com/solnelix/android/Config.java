/*
 * Wraps SharedPreferences access for login state, settings and counters, and keeps a few static
 * caches shared by all instances. getAppConfig fills the static filter word list once and returns
 * a new Config bound to the given context; each instance method then reads or writes through that
 * context. Most string values go through get and set on the "base64" preferences file, which also
 * holds the serialized User. The Reader is kept in "base", and note, consent and shown-picture
 * data in "cherries". The user, reader, language and filter mode are cached in static fields after
 * the first load, so later reads skip preferences, and only the setters keep cache and storage in
 * step.
 */
package com.solnelix.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.solnelix.android.entity.User;
import com.student.bean.Reader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.codec.binary.Base64;

public class Config {



    public static final String FILTER_MODE_ALL = "ALL";
    public static final String FILTER_MODE_BOY = "BOY";
    public static final String FILTER_MODE_GIRL = "GIRL";
    public static final String ACTION_TIME ="action_time";
    public static final String MESSAGE_TIME ="message_time";

    public static String appLanguage;
    public static String appMode;
    private static Reader readers;

    /**
     * Filled only on the first getAppConfig call; later calls reuse the same list and do not undo
     * changes made to it.
     */
    public static List<String> fileterWords;
    public static String filterWords;


    /**
     * Returns a new instance on each call, but the state that matters is static or in preferences,
     * so instances are interchangeable as long as their context is usable.
     */
    public static Config getAppConfig(Context context) {

        if(fileterWords==null) {
            fileterWords = new ArrayList<String>();
            fileterWords.add("情色");
            fileterWords.add("做爱");
            fileterWords.add("肉棒");
            fileterWords.add("鸡鸡");
            fileterWords.add("法轮功");
            fileterWords.add("鸡巴");
            fileterWords.add("dick");
            fileterWords.add("pussy");
            fileterWords.add("打飞机");
            fileterWords.add("下面痒");
            fileterWords.add("性聊天");
            fileterWords.add("约炮");
            fileterWords.add("骚");
            fileterWords.add("一夜情");
            fileterWords.add("发情");
            fileterWords.add("發情");
            fileterWords.add("炮友");
            fileterWords.add("约泡");
            fileterWords.add("泡友");
            fileterWords.add("爱爱");
        }

        return new Config(context);
    }

    private Context mContext;
    public static User loginUser;



    public static final String CONF_APP_UNIQUEID = "APP_UNIQUEID";
    public static final String USER_ID = "user_id";

    public static final String USER_PWD = "user_pwd";//密码

    public static final String USER_USERNAME = "user_loginname";//账号名


    /**
     * getUser never returns null, so this returns null exactly when the current user's id is null.
     */
    public String getUserId() {
        if (getUser() != null && getUser().getId() != null) {
            return getUser().getId();
        }
        return null;

    }


    public static final String USER_NICKNAME = "user_nickname";

    public static final String USER_lat = "user_lat";
    public static final String USER_lng = "user_lng";

    public static final String CONF_LOAD_IMAGE = "perf_loadimage";
    public static final String CONF_SCROLL = "perf_scroll";
    public static final String CONF_HTTPS_LOGIN = "perf_httpslogin";
    public static final String CONF_VOICE = "perf_voice";
    public static final String CONF_CHECKUP = "perf_checkup";
    public static final String CONF_ACCESSTOKEN = "accessToken";
    public static final String CONF_EXPIRESIN = "expiresIn";

    public static final String CONF_COOKIE = "cookie";

    public static final String CONF_ACCESSSECRET = "accessSecret";

    private static final String LANGUAGE = "language";

    public void setToken(String token) {

        set("token", token);
    }

    public String getToken() {

        return get("token");
    }

    /**
     * Updates the static cache first, then persists. The token is also stored on its own under
     * "token", so getToken works without deserializing the user. The user is Java-serialized and
     * Base64-encoded into the "user" key of the same "base64" file that get and set use, so User
     * must stay Serializable and compatible for getUser to read it back.
     */
    public void setUser(User user) {
        loginUser = user;
        if (user.getToken() != null) {
            setToken(user.getToken());
        }

        SharedPreferences sp = mContext.getSharedPreferences("base64", Context.MODE_PRIVATE);
        ObjectOutputStream oos = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(user);
            String base64String = new String(
                    Base64.encodeBase64(baos.toByteArray()));
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("user", base64String);
            editor.apply();
            Log.i("User", "保存用户成功");
        } catch (IOException e) {
            Log.i("User", "保存用户失败");
        }
        // The id is also copied into a separate "public_user_id" file under a fixed key, so it can
        // be read without decoding the whole user.
        if (user != null) {

            SharedPreferences prefs = mContext.getSharedPreferences("public_user_id", Context.MODE_PRIVATE);
            prefs.edit().putString("zilun_education_student_id", user.getId()).apply();
        }

    }

    /**
     * The static cache is updated even when there is no context; only the persisting step is
     * skipped. A serialization IOException is swallowed, which leaves the previously stored value
     * in place.
     */
    public void setReader(Reader reader) {
        readers = reader;
        if (mContext == null)
            return;

        SharedPreferences sp = mContext.getSharedPreferences("base", Context.MODE_PRIVATE);

        ObjectOutputStream oos = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(reader);
            String base64String = new String(
                    Base64.encodeBase64(baos.toByteArray()));
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("reader", base64String);
            editor.apply();
        } catch (IOException e) {
        }

    }

    /**
     * Looks first in the static cache, then in the "reader" entry of the "base" file, and finally
     * falls back to a fresh Reader. Only a successful decode is cached; the fallback Reader is
     * not, so the next call tries to decode again.
     */
    public Reader getReader() {

        if (readers != null) {

            return readers;
        }

        SharedPreferences sp = mContext.getSharedPreferences("base", Context.MODE_PRIVATE);
        String base64String = sp.getString("reader", null);
        if (base64String == null) {

            return new Reader();
        }

        byte[] base64Bytes = Base64.decodeBase64(base64String.getBytes());

        ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
        ObjectInputStream ois;
        Reader reader = null;
        try {
            ois = new ObjectInputStream(bais);
            // A ClassNotFoundException leaves reader null, so the method falls through to the
            // fresh Reader below; any other decode error returns one directly.
            try {
                reader = (Reader) ois.readObject();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            return new Reader();
        }

        if (reader != null) {
            readers = reader;
            return readers;
        }
        return new Reader();
    }

    /**
     * Uses the same lookup as getReader, against the "user" key of the "base64" file. The result
     * is never null: an empty User means nothing was stored or decoding failed.
     */
    public User getUser() {

        if (loginUser != null) {

            return loginUser;
        }

        SharedPreferences sp = mContext.getSharedPreferences("base64", Context.MODE_PRIVATE);
        String base64String = sp.getString("user", null);
        if (base64String == null) {

            return new User();
        }

        byte[] base64Bytes = Base64.decodeBase64(base64String.getBytes());

        ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
        ObjectInputStream ois;
        User user = null;
        try {
            ois = new ObjectInputStream(bais);
            try {
                user = (User) ois.readObject();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            return new User();
        }

        if (user != null) {
            loginUser = user;
            return loginUser;
        }
        return new User();
    }

    private Config(Context context) {
        this.mContext = context;
    }


    /**
     * The "cherries" file keeps these small values apart from the "base64" key-value store.
     */
    public void saveNoteIndex(int index) {

        mContext.getSharedPreferences("cherries", Context.MODE_PRIVATE).edit().putInt("note_index", index).apply();
    }

    public int loadNoteIndex() {

        return mContext.getSharedPreferences("cherries", Context.MODE_PRIVATE).getInt("note_index", 0);
    }


    public void saveAgree(boolean agree) {

        mContext.getSharedPreferences("cherries", Context.MODE_PRIVATE).edit().putBoolean("agree", agree).apply();
    }

    public Boolean loadAgree() {

        return mContext.getSharedPreferences("cherries", Context.MODE_PRIVATE).getBoolean("agree", false);
    }

    public Set<String> getPicShowed() {

        // The returned set should be treated as read-only; to record a key, use addPicShowed.
        return mContext.getSharedPreferences("cherries", Context.MODE_PRIVATE).getStringSet("picshowed", new HashSet<String>());
    }

    public void addPicShowed(String key) {

        SharedPreferences pre = mContext.getSharedPreferences("cherries", Context.MODE_PRIVATE);
        // 复制一份，SharedPreferences 返回的集合不能直接修改
        Set<String> set = new HashSet<String>(pre.getStringSet("picshowed", new HashSet<String>()));
        set.add(key);
        pre.edit().putStringSet("picshowed", set).apply();
    }

    public boolean isPicShowd(String key) {


        Set<String> set = mContext.getSharedPreferences("cherries", Context.MODE_PRIVATE).getStringSet("picshowed", new HashSet<String>());
        return set.contains(key);
    }

    /**
     * On the first call a stored language wins; otherwise the device language is used and stored.
     * So the language seen at first launch stays even if the system language later changes. The
     * result is then cached in the static appLanguage.
     */
    public String loadLanguage() {
        if (appLanguage == null) {

            if (get(LANGUAGE) != null) {
                appLanguage = get(LANGUAGE);
            } else {
                appLanguage = Locale.getDefault().getLanguage();
                set(LANGUAGE, appLanguage);
            }

        }

        return appLanguage;
    }

    public void setLanguage(String languages) {
        appLanguage = languages;
        set(LANGUAGE, appLanguage);
    }

    /**
     * 版本号
     *
     * @return
     */
    public int loadVersionCode() {
        // Returns 0 when nothing is stored. parseInt would throw NumberFormatException on a
        // non-numeric string, and setVersionCode writes only decimal integers.
        String version_code = get("version_code");
        if (version_code == null) {
            return 0;
        }
        return Integer.parseInt(version_code);
    }

    public void setVersionCode(int version_code) {
        set("version_code", "" + version_code);
    }


    /**
     * "" + null gives the string "null", so passing null stores "null" instead of clearing the
     * key. The share and ads date setters behave the same way.
     */
    public void setOgleDate(String ogleDate) {
        set("ogle_date", "" + ogleDate);
    }

    public String loadOgleDate() {

        return get("ogle_date");
    }

    public void setOgleCount(int ogleCount) {
        set("ogle_count", "" + ogleCount);
    }

    /**
     * Counts are stored as strings, parsed back on read, and default to 0 when unset.
     */
    public int loadOgleCount() {
        String ogleCount = get("ogle_count");
        if (ogleCount == null) {
            return 0;
        }
        return Integer.parseInt(ogleCount);
    }


    public void setShareDate(String shareDate) {
        set("share_date", "" + shareDate);
    }

    public String loadShareDate() {

        return get("share_date");
    }

    public void setShareCount(int shareCount) {
        set("share_count", "" + shareCount);
    }

    public int loadShareCount() {
        String shareCount = get("share_count");
        if (shareCount == null) {
            return 0;
        }
        return Integer.parseInt(shareCount);
    }

    public void setAdsDate(String adsDate) {
        set("ads_date", "" + adsDate);
    }

    public String loadAdsDate() {

        return get("ads_date");
    }

    public void setAdsCount(int adsCount) {
        set("ads_count", "" + adsCount);
    }

    public int loadAdsCount() {
        String adsCount = get("ads_count");
        if (adsCount == null) {
            return 0;
        }
        return Integer.parseInt(adsCount);
    }


    /**
     * Stores a fixed marker; loadPostTips returns null until this has been called once.
     */
    public void savePostTips() {
        String postTips = "isCloseed";//已经闭合

        set("post_tips", postTips);
    }

    public String loadPostTips() {


        return get("post_tips");
    }


    public void saveRate() {
        String rate = "cherry_rate";
        set("cherry_rate", rate);
    }

    public String loadRate() {
        return get("cherry_rate");
    }

    /**
     * isFirstLogin stays true until this writes its marker, and nothing here removes the marker.
     */
    public void notFirstLogin() {
        String cherry_notFirstLogin = "notFirstLogin";
        set("notFirstLogin", cherry_notFirstLogin);
    }

    public boolean isFirstLogin() {
        return get("notFirstLogin") == null;
    }

    public void saveLogined() {
        set("logined", "logined");
    }

    public String loadLogined() {
        return get("logined");
    }


    public void setLockPassword(String lock_password) {
        set("lock_password", lock_password);

    }

    public String getLockPassword() {
        return get("lock_password");
    }

    /**
     * The id and the name are joined with "####", so readers of getChatRoom have to split on that
     * separator. A name that itself contains "####" makes the split ambiguous.
     */
    public void setChatRoom(String chatRoomId, String chatRoomName) {
        set("chat_room", chatRoomId + "####" + chatRoomName);

    }

    public String getChatRoom() {


        return get("chat_room");
    }

    public void savePassword(String user_pass) {
        set("user_pass", user_pass);
    }

    /**
     * A password on the cached or stored User takes precedence over the one saved by savePassword.
     */
    public String loadPassword() {

        String user_pass = getUser().getPassword();
        if (user_pass != null) {
            return user_pass;
        }
        return get("user_pass");
    }

    public void setFilterMode(String mode) {
        appMode = mode;
        set("filter_mode", mode);

    }

    /**
     * Defaults to FILTER_MODE_ALL without storing that default, and caches the value in a static
     * field after the first call.
     */
    public String loadFilterMode() {
        if (appMode == null) {
            appMode = get("filter_mode");
            if (appMode == null) {
                appMode = FILTER_MODE_ALL;
            }
        }


        return appMode;
    }

    /**
     * On the first read with nothing stored, the current time in "yyyy-MM-dd HH:mm:ss" format is
     * saved and returned. Later reads return that same first timestamp until setActionTime changes
     * it. getMessageTime does the same for MESSAGE_TIME.
     */
    public String getActionTime(){
        String action_time = get(ACTION_TIME);
        if(action_time==null)
        {
            action_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
            setActionTime(action_time);
        }
        return action_time;
    }

    public void  setActionTime(String actionTime){
        set(ACTION_TIME, actionTime);
    }

    public String getMessageTime(){
        String message_time = get(MESSAGE_TIME);
        if(message_time==null)
        {
            message_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
            setMessageTime(message_time);
        }
        return message_time;
    }

    public void   setMessageTime(String message_time){
        set(MESSAGE_TIME, message_time);
    }

    /**
     * All key-value settings share the "base64" file with the serialized user, so calling set with
     * the key "user" would overwrite it. Returns null for a missing key.
     */
    public String get(String key) {
        SharedPreferences sp = mContext.getSharedPreferences("base64", Context.MODE_PRIVATE);
        return sp.getString(key, null);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * an immediate get already sees the new value.
     */
    public void set(String key, String value) {
        SharedPreferences sp = mContext.getSharedPreferences("base64", Context.MODE_PRIVATE);
        sp.edit().putString(key, value).apply();
    }


    /**
     * Only persists the words; neither the static filterWords field nor fileterWords is updated
     * here.
     */
    public void saveFilterWords(String words) {

        set("filter_words", words);
    }

}
