/*
 * Drives the student profile edit screen and its ID-photo upload screen under Robolectric against
 * the in-memory backend from BackendRule, then checks the stored user row, the cached user and the
 * screens' text. editScreen reaches the edit screen the way a user does, through the personal
 * tab's header. The two pick helpers replay the nested image-picker round trip, so no real gallery
 * is needed. Each test signs in first, opens a screen, fills it, submits, and then polls the
 * backend until the screen finishes or a toast appears.
 */
package com.student.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.student.UserDate;
import com.student.main.StuMainAcitivity;
import com.zilunwangluo.education.student.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backend.BackendRule;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StuPersonalMessageActivityTest {

    /**
     * Each test gets its own backend. backend.backend holds the tables the screens read and write,
     * and until polls a condition while the app's requests run.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /** The edit screen, opened from the personal tab's header. */
    private StuPersonalMessageActivity editScreen() {
        // personalTab returns the main screen with the personal tab shown. Robolectric only
        // records the intent the header click starts, so that intent is handed to a fresh
        // controller to open the edit screen.
        StuMainAcitivity main = StuPersonalFragmentTest.personalTab().get();
        main.findViewById(R.id.layout).performClick();
        return Robolectric.buildActivity(StuPersonalMessageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Taps the row, answers the system picker that the image picker's screen asks with the
     * picture, as Android would, and hands that screen's answer to the screen.
     */
    public static void pick(Activity screen, int row, Uri picture) {
        screen.findViewById(row).performClick();
        // The request is taken "for result" so the same intent can be handed back to receiveResult
        // below, matching the request the screen is waiting on.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Confirms the row opens the multi-image selector. getClassName would throw if the intent
        // had no explicit component.
        assertEquals(MultiImageSelectorActivity.class.getName(), request.getComponent().getClassName());
        // On setup the selector asks the system for a picture. That request is answered with
        // RESULT_OK and the picture as data, as a gallery app would.
        ShadowActivity picker = shadowOf(Robolectric.buildActivity(MultiImageSelectorActivity.class, request).setup().get());
        picker.receiveResult(picker.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picture));
        // The selector's own result code and intent, produced after it handled the picture, become
        // the answer to the screen's original request.
        shadowOf(screen).receiveResult(request, picker.getResultCode(), picker.getResultIntent());
    }

    /**
     * Picks a small file:// picture of the app's cache, written after the pick: the host's
     * graphics decode no file (the ID screen's preview would throw), and a missing file is skipped.
     */
    public static void pick(Activity screen, int row, String name) throws Exception {
        File file = new File(screen.getCacheDir(), name);
        pick(screen, row, Uri.fromFile(file));
        // Three bytes are enough. The file only has to exist when the upload reads it.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Fills every editable field and saves. The test passes only if both the backend row and the
     * app's cached user carry the new values.
     */
    @Test
    public void savesTheEditedProfileWithANewAvatar() throws Exception {
        // Seeds user "1" as the signed-in user. This must come before editScreen so the screen
        // loads that profile.
        StuPersonalFragmentTest.signIn(backend, "1");
        StuPersonalMessageActivity edit = editScreen();

        ((EditText) edit.findViewById(R.id.user_name)).setText("小明明");
        ((EditText) edit.findViewById(R.id.edit_age)).setText("13");
        // Sex and grade are chosen in dialogs. Each tap opens one, getLatestDialog picks it up,
        // and its ok button commits the choice.
        edit.findViewById(R.id.layout_sex).performClick();
        Dialog sex = ShadowDialog.getLatestDialog();
        sex.findViewById(R.id.woman).performClick();
        sex.findViewById(R.id.ok).performClick();
        edit.findViewById(R.id.layout_level).performClick();
        Dialog level = ShadowDialog.getLatestDialog();
        level.findViewById(R.id.seven_grade).performClick();
        level.findViewById(R.id.ok).performClick();
        pick(edit, R.id.layout_head, "head.jpg");

        // The save action is reached through getDosome2 rather than through a view id.
        edit.getDosome2().performClick();
        // Saving is asynchronous. Once the screen is finishing, the update has reached the
        // backend.
        backend.until(edit::isFinishing);
        JSONObject user = backend.backend.find("users", "id", "1");
        assertEquals("小明明", user.getString("nickname"));
        // Choosing R.id.woman is stored as gender "1", and R.id.seven_grade is stored as the grade
        // label.
        assertEquals("1", user.getString("gender"));
        assertEquals("初一", user.getString("grade"));
        assertEquals(13, user.getIntValue("age"));
        // The avatar is uploaded first, and the stored path, under upload/, is saved as headImg.
        assertTrue(user.getString("headImg").startsWith("upload/"));
        assertEquals("小明明", UserDate.getUserDate(edit).getUser().getNickname());
    }

    /**
     * With only the front photo picked, tapping upload shows a validation toast. After the back
     * photo is picked, the upload completes and the user row records both images.
     */
    @Test
    public void uploadsBothIdPhotosForVerification() throws Exception {
        StuPersonalFragmentTest.signIn(backend, "1");
        StuPersonalMessageActivity edit = editScreen();
        edit.findViewById(R.id.layout_idImg).performClick();
        UpLoadIdImageActivity id = Robolectric.buildActivity(UpLoadIdImageActivity.class,
                shadowOf(edit).getNextStartedActivity()).setup().get();

        pick(id, R.id.layout1, "front.jpg");
        id.findViewById(R.id.upload).performClick();
        // Checked without waiting, because the missing-photo check runs before any request is
        // sent.
        assertEquals("请上传身份证背面照", ShadowToast.getTextOfLatestToast());
        pick(id, R.id.layout2, "back.jpg");
        id.findViewById(R.id.upload).performClick();
        backend.until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        JSONObject user = backend.backend.find("users", "id", "1");
        assertEquals(1, user.getIntValue("autonympass"));
        // autonymPassImage holds a JSON array with one path per photo, so two entries are
        // expected.
        assertEquals(2, JSON.parseArray(user.getString("autonymPassImage")).size());
        // The same array text is also kept in the "login_info" preferences under the user id "1".
        assertEquals(user.getString("autonymPassImage"),
                id.getSharedPreferences("login_info", Context.MODE_PRIVATE).getString("1", ""));
        assertEquals("认证中\n (认证周期1-5个工作日)", text(id, R.id.textView));
        assertEquals(Integer.valueOf(1), UserDate.getUserDate(id).getUser().getAutonympass());
    }

    /**
     * Runs through statuses 0 to 3. Each pass reseeds user "1", signs in again and builds both
     * screens fresh, so each reads only that status.
     */
    @Test
    public void theVerificationStatusNamesAndLocksTheForm() {
        String[] labels = {"未认证", "认证中", "已认证", "认证失败"};
        for (int status = 0; status < 4; status++) {
            // find returns the live row, so put changes what the backend serves from then on.
            JSONObject seed = backend.backend.find("users", "id", "1");
            seed.put("autonympass", status);
            seed.put("autonymPassImage", "[\"id/front.jpg\",\"id/back.jpg\"]");
            // Signing in after the put makes the cached user carry the new status. The screens
            // below are built without an intent and read that user.
            StuPersonalFragmentTest.signIn(backend, "1");
            StuPersonalMessageActivity edit = Robolectric.buildActivity(StuPersonalMessageActivity.class).setup().get();
            assertEquals(labels[status], text(edit, R.id.status));

            UpLoadIdImageActivity id = Robolectric.buildActivity(UpLoadIdImageActivity.class).setup().get();
            assertTrue(text(id, R.id.textView).startsWith(labels[status]));
            // Only statuses 0 and 3 leave the form editable. For 1 and 2, layout1 is disabled and
            // the upload button is INVISIBLE, which hides it but keeps its space.
            boolean editable = status == 0 || status == 3;
            assertEquals(editable, id.findViewById(R.id.layout1).isEnabled());
            assertEquals(editable ? View.VISIBLE : View.INVISIBLE, id.findViewById(R.id.upload).getVisibility());
        }
    }
}
