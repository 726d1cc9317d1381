/*
 * Switches the main screen's pages from a bottom RadioGroup. Each check change hides the shown
 * page, then looks for the checked tab's page in a cache, then in the fragment manager by tag, and
 * only then creates and adds it. The tag is the tab id as a string.
 */
package com.student.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.widget.RadioGroup;

import com.solnelix.android.ui.activity.BaseTop;
import com.student.message.MessageFragment;
import com.student.book.BookFragment;
import com.student.live.StuLiveFragment;
import com.student.personal.StuPersonalFragment;
import com.student.pingban.StuPingBanFragment;
import com.zilunwangluo.education.student.R;

/**
 * The main screen: one page per bottom tab, each added on its first selection and then hidden and
 * shown, so the pages keep their state and get onHiddenChanged.
 */
public class StuMainAcitivity extends BaseTop implements RadioGroup.OnCheckedChangeListener {

    public static String city_id = "110100";
    public static String lat;
    public static String lan;
    public static String school;
    public static boolean ReFlashContactsList;

    /**
     * Pages keyed by radio button id. This cache is empty after a recreation, while the fragment
     * manager may still hold the pages.
     */
    private final SparseArray<Fragment> pages = new SparseArray<Fragment>();
    private Fragment shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.stu_main_layout);
        RadioGroup tabs = findViewById(R.id.main_tabs);
        tabs.setOnCheckedChangeListener(this);
        // Checking a button calls onCheckedChanged, so the home page is added here during
        // onCreate.
        tabs.check(R.id.radio_home);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (shown != null) {
            transaction.hide(shown);
        }
        shown = pages.get(checkedId);
        if (shown == null) {
            // Finds a page the fragment manager restored after a recreation, so it is reused
            // instead of a second one being added under the same tag.
            shown = getSupportFragmentManager().findFragmentByTag(String.valueOf(checkedId));
            if (shown != null) {
                pages.put(checkedId, shown);
            }
        }
        if (shown != null) {
            transaction.show(shown);
        } else {
            // For an id with no page, newPage returns null. Nothing is added and shown stays null,
            // so the next change has nothing to hide.
            shown = newPage(checkedId);
            if (shown != null) {
                pages.put(checkedId, shown);
                transaction.add(R.id.main_container, shown, String.valueOf(checkedId));
            }
        }
        // commitAllowingStateLoss also commits after the activity's state was saved, where
        // commit() would throw. The change may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * The page of a tab; null while its part is not in the build.
     */
    private Fragment newPage(int tabId) {
        // Each call makes a new fragment. onCheckedChanged calls this only when neither the cache
        // nor the tag lookup has a page.
        switch (tabId) {
            case R.id.radio_personal:
                return new StuPersonalFragment();
            case R.id.radio_pingban:
                return new StuPingBanFragment();
            case R.id.radio_home:
                return new StuMainFragment();
            case R.id.radio_course:
                return new CourseFragment();
            case R.id.radio_skill:
                return new SkillFragment();
            case R.id.radio_live:
                return new StuSearchFragment();
            case R.id.radio_book:
                return new BookFragment();
            case R.id.radio_message:
                return new MessageFragment();
            case R.id.radio_zhibo:
                return new StuLiveFragment();
            default:
                return null;
        }
    }
}
