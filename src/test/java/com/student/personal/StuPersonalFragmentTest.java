/*
 * Checks the personal tab of the main screen: what it shows to a signed-in or signed-out user,
 * which screen each entry starts, signing in from the tab, sharing, and sending feedback through
 * the settings. signIn puts a seed user from the backend into UserDate, and personalTab builds the
 * main screen and switches to the tab; PersonalListsTest uses both. Tests read the class of the
 * intent an entry started, or follow that intent into the next screen and check its toast and the
 * store.
 */
package com.student.personal;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solnelix.android.entity.User;
import com.solnelix.android.ui.activity.common.PictureShow;
import com.student.UserDate;
import com.student.main.StuMainAcitivity;
import com.student.order.StuMyOrderActivity;
import com.student.register.StuLoginActivity;
import com.student.register.StuLoginActivityTest;
import com.student.setting.StuSettingActivity;
import com.zilunwangluo.education.student.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StuPersonalFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** The tab's entries that need a signed-in user. */
    private static final int[] GATED = {R.id.details, R.id.guanzhu, R.id.evaluation, R.id.course,
            R.id.shou_chang, R.id.layout, R.id.order, R.id.history, R.id.head};

    /** Signs in as a seed user of the stand-in. */
    static void signIn(BackendRule backend, String id) {
        // Round-trips the store's user row through JSON text into the app's User type, as
        // OrderTest.signIn does.
        UserDate.getUserDate(RuntimeEnvironment.getApplication()).setUser(
                JSON.parseObject(backend.backend.find("users", "id", id).toJSONString(), User.class));
    }

    /** The main screen with its personal tab shown. */
    static ActivityController<StuMainAcitivity> personalTab() {
        ActivityController<StuMainAcitivity> main = Robolectric.buildActivity(StuMainAcitivity.class).setup();
        ((RadioButton) main.get().findViewById(R.id.radio_personal)).performClick();
        // The radio click's fragment switch is run at once here, so the tab's views can be found
        // right after.
        main.get().getSupportFragmentManager().executePendingTransactions();
        return main;
    }

    private static String opened(StuMainAcitivity main, int row) {
        main.findViewById(row).performClick();
        // Returns the class name of the last started activity, so each call has to follow a click
        // that starts one.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(StuMainAcitivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSignedInUserAndOpensEachEntry() {
        signIn(backend, "1");
        StuMainAcitivity main = personalTab().get();
        assertEquals("小明", text(main, R.id.name));
        assertEquals("编号: 1001", text(main, R.id.Numbering));
        Class<?>[] screens = {StuPayDetailsActivity.class, StuGuanZhuActivity.class, StuMyEvaluateActivity.class,
                StuMyCurriculumActivity.class, StuShouCangAcitivty.class, StuPersonalMessageActivity.class,
                StuMyOrderActivity.class, VideoRecordActivity.class, PictureShow.class};
        // GATED and screens pair by index: details opens StuPayDetailsActivity, head opens
        // PictureShow, and so on. The settings entry needs no sign-in and is checked on its own.
        for (int i = 0; i < GATED.length; i++) {
            assertEquals(screens[i].getName(), opened(main, GATED[i]));
        }
        assertEquals(StuSettingActivity.class.getName(), opened(main, R.id.setting));
    }

    @Test
    public void signedOutEveryGatedEntryGoesToSignIn() {
        ActivityController<StuMainAcitivity> screen = personalTab();
        StuMainAcitivity main = screen.get();
        // Signed out, the name shows the not-signed-in label, and both the number and the share
        // row are GONE.
        assertEquals("未登录", text(main, R.id.name));
        assertEquals(View.GONE, main.findViewById(R.id.Numbering).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.share_apps).getVisibility());
        for (int row : GATED) {
            // Every gated entry starts the sign-in screen instead of its own.
            assertEquals(StuLoginActivity.class.getName(), opened(main, row));
        }
        assertEquals(StuSettingActivity.class.getName(), opened(main, R.id.setting));

        signIn(backend, "2");
        // Signing user 2 in shows on the tab only after a pause and resume, when the tab reads the
        // user again.
        screen.pause().resume();
        assertEquals("小红", text(main, R.id.name));
        assertEquals("编号: 1002", text(main, R.id.Numbering));
    }

    @Test
    public void signingInFromTheTabShowsTheShareRow() throws Exception {
        StuMainAcitivity main = personalTab().get();
        main.findViewById(R.id.details).performClick();
        // The helper is given a seed user's phone number and returns the main screen the test goes
        // on with; the tab is then selected again before it is read.
        main = StuLoginActivityTest.signIn(backend, main, "13800000002");
        main.findViewById(R.id.radio_personal).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals(View.VISIBLE, main.findViewById(R.id.share_apps).getVisibility());
    }

    @Test
    public void sharesTheLinkFromTheBackendThroughQQ() throws Exception {
        signIn(backend, "1");
        StuMainAcitivity main = personalTab().get();
        main.findViewById(R.id.share_apps).performClick();
        // The share popup appears only after the backend answers, so the test waits until it
        // exists.
        backend.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Picking this share target is expected to end with the share-cancelled toast.
        share.getContentView().findViewById(R.id.qq_friend).performClick();
        assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendsFeedbackFromTheSettings() throws Exception {
        signIn(backend, "1");
        StuMainAcitivity main = personalTab().get();
        main.findViewById(R.id.setting).performClick();
        StuSettingActivity settings = Robolectric.buildActivity(StuSettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.freeback).performClick();
        StuFreeBackActivity feedback = Robolectric.buildActivity(StuFreeBackActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();

        feedback.getDosome2().performClick();
        // Empty feedback is refused with a toast and leaves the suggestions table empty.
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.backend.table("suggestions").isEmpty());

        ((EditText) feedback.findViewById(R.id.edit)).setText("希望多一些英语课");
        feedback.getDosome2().performClick();
        backend.until(feedback::isFinishing);
        // The stored suggestion carries the signed-in user's id, 1.
        assertEquals("希望多一些英语课", backend.backend.find("suggestions", "userId", "1").getString("content"));
    }
}
