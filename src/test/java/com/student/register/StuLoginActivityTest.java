/*
 * Robolectric tests of the sign-in screen, and of sign-up through the personal details form, each
 * run against the rule's test backend. The helpers build the sign-in screen, fill its fields and
 * open the registration form from it. The tests click through, wait on the backend until a screen
 * finishes or a toast appears, and then check the stored login state, the locally saved user and
 * the backend's users and readers records.
 */
package com.student.register;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.solnelix.android.utils.IsLoginUtil;
import com.student.UserDate;
import com.student.main.StuMainAcitivity;
import com.student.personal.StuSetPersonalMessageActivity;
import com.zilunwangluo.education.student.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendRule;

import static com.student.personal.StuPersonalMessageActivityTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StuLoginActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Builds a fresh sign-in screen through its full lifecycle and types the phone and password
     * without submitting them.
     */
    private static StuLoginActivity login(String phone, String pwd) {
        StuLoginActivity login = Robolectric.buildActivity(StuLoginActivity.class).setup().get();
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_pwd, pwd);
        return login;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Signs in as a seed user on the sign-in screen that from opened; the main screen it ends on. */
    public static StuMainAcitivity signIn(BackendRule backend, Activity from, String phone) throws InterruptedException {
        // Builds sign-in from the intent that from started, so from must have just launched it.
        // The password is always 123456, so phone must be a backend user with that password.
        StuLoginActivity login = Robolectric.buildActivity(StuLoginActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        type(login, R.id.login_phone, phone);
        type(login, R.id.login_pwd, "123456");
        login.findViewById(R.id.login).performClick();
        // Success is detected by from finishing. The next intent that login started must then name
        // the main screen, which is built and returned.
        backend.until(from::isFinishing);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(StuMainAcitivity.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(StuMainAcitivity.class, main).setup().get();
    }

    /** Sign-up: the registration form, opened from sign-in with the phone and password. */
    private static StuSetPersonalMessageActivity registration(String phone) {
        // Uses the password secret before tapping register, and the skipped-registration test
        // reads that password back from the backend.
        StuLoginActivity login = login(phone, "secret");
        login.findViewById(R.id.register).performClick();
        Intent form = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(StuSetPersonalMessageActivity.class, form).setup().get();
    }

    @Test
    public void signsInWithPhoneAndPassword() throws Exception {
        StuLoginActivity login = login("13800000001", "123456");
        login.findViewById(R.id.login).performClick();
        // Success is taken to be the screen finishing. The login flag and nickname are then read
        // from local storage and must match the backend's seed user for this phone.
        backend.until(login::isFinishing);
        assertTrue(IsLoginUtil.getLoginState(login));
        assertEquals("小明", UserDate.getUserDate(login).getUser().getNickname());
    }

    @Test
    public void refusesAnEmptyFieldAndAWrongPassword() throws Exception {
        StuLoginActivity login = login("13800000001", "");
        login.findViewById(R.id.login).performClick();
        // The toast is checked at once, without waiting on the backend, because the empty password
        // is expected to be refused immediately.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_pwd, "654321");
        login.findViewById(R.id.login).performClick();
        // A wrong password needs a backend round trip, so the test polls until the error toast
        // appears. It then checks that the screen stays open and that no login is stored.
        backend.until(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(IsLoginUtil.getLoginState(login));
    }

    @Test
    public void registersWithTheWholeForm() throws Exception {
        StuSetPersonalMessageActivity form = registration("13900000001");
        type(form, R.id.user_name, "新同学");
        type(form, R.id.edit_age, "10");
        form.findViewById(R.id.layout_sex).performClick();
        Dialog sex = ShadowDialog.getLatestDialog();
        sex.findViewById(R.id.woman).performClick();
        sex.findViewById(R.id.ok).performClick();
        form.findViewById(R.id.layout_level).performClick();
        Dialog level = ShadowDialog.getLatestDialog();
        level.findViewById(R.id.five_grade).performClick();
        level.findViewById(R.id.ok).performClick();

        pick(form, R.id.layout_head, "head.jpg");

        form.findViewById(R.id.ok).performClick();
        backend.until(form::isFinishing);
        assertEquals(StuMainAcitivity.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // The stored user must show the form's values: gender 1 for the woman choice, the grade
        // text of the five_grade option, and a head image path under upload/. The local user id
        // and reader id must also match backend records.
        JSONObject user = backend.backend.find("users", "tel", "13900000001");
        assertEquals("新同学", user.getString("nickname"));
        assertEquals("1", user.getString("gender"));
        assertEquals("五年级", user.getString("grade"));
        assertTrue(user.getString("headImg").startsWith("upload/"));
        assertEquals(user.getString("id"), UserDate.getUserDate(form).getUser().getId());
        assertNotNull(backend.backend.find("readers", "readerId", UserDate.getUserDate(form).getReader().getReaderId()));
    }

    @Test
    public void registersWithPhoneAndPasswordOnlyWhenSkipped() throws Exception {
        StuSetPersonalMessageActivity form = registration("13900000002");
        // After getDosome2, clicking cancel on the dialog that follows must still finish the form,
        // with the account created from phone and password alone.
        form.getDosome2().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        backend.until(form::isFinishing);
        JSONObject user = backend.backend.find("users", "tel", "13900000002");
        assertEquals("secret", user.getString("password"));
        assertTrue(IsLoginUtil.getLoginState(form));
        assertNotNull(UserDate.getUserDate(form).getReader().getReaderId());
    }
}
