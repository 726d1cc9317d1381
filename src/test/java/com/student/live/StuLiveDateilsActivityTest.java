package com.student.live;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solnelix.android.entity.User;
import com.solnelix.android.ui.activity.chat.Letter;
import com.student.bean.CourseOrder;
import com.student.order.OrderDetailsActivity;
import com.student.personal.StuShouCangFragment;
import com.student.register.StuLoginActivity;
import com.zilunwangluo.education.student.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendRule;

import static com.student.live.LiveScreens.details;
import static com.student.live.LiveScreens.next;
import static com.student.live.LiveScreens.rows;
import static com.student.live.LiveScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StuLiveDateilsActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsAVideoCourseWithItsEpisodesCommentsAndShare() throws Exception {
        StuLiveDateilsActivity details = details("11");
        RecyclerView episodes = details.findViewById(R.id.totalRecyclerView);
        RecyclerView comments = details.findViewById(R.id.evRecyclerView);
        backend.until(() -> rows(episodes) == 3 && rows(comments) == 2);

        View screen = details.getWindow().getDecorView();
        assertEquals("王老师 | 名师", text(screen, R.id.name));
        assertEquals("视频 | 初中数学函数精讲", text(screen, R.id.title));
        assertEquals("RMB 30", text(screen, R.id.money));
        assertEquals("集数  (共3集)", text(screen, R.id.totalCount));
        assertEquals(View.GONE, details.findViewById(R.id.address_layout).getVisibility());

        details.findViewById(R.id.dosome).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.qq_friend).performClick();
        assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteTogglesTheLikeAndAsksForSignIn() throws Exception {
        StuLiveDateilsActivity guest = details("11");
        CheckBox guestBox = guest.findViewById(R.id.shouChang);
        backend.until(() -> guest.result != null);
        guestBox.performClick();
        assertFalse(guestBox.isChecked());
        assertEquals(StuLoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        signIn(backend, "1");
        StuLiveDateilsActivity details = details("11");
        CheckBox like = details.findViewById(R.id.shouChang);
        backend.until(() -> details.result != null && "收藏".contentEquals(like.getText()));
        like.performClick();
        backend.until(() -> "已收藏".contentEquals(like.getText()));
        JSONObject course = backend.backend.find("courses", "id", "11");
        assertEquals(1, course.getIntValue("collectNum"));
        assertEquals(1, details.result.getCollectNum());

        StuShouCangFragment.isRefresh = false;
        like.performClick();
        backend.until(() -> "收藏".contentEquals(like.getText()));
        assertFalse(like.isChecked());
        assertEquals(0, course.getIntValue("collectNum"));
        assertTrue(StuShouCangFragment.isRefresh);
        assertTrue(backend.backend.table("likes").stream().noneMatch(l -> "11".equals(((JSONObject) l).getString("courseId"))));
    }

    @Test
    public void consultOpensTheChatWithTheTeacherAndTheCourse() throws Exception {
        signIn(backend, "1");
        StuLiveDateilsActivity details = details("11");
        backend.until(() -> details.result != null);
        details.findViewById(R.id.advisory).performClick();
        Intent chat = shadowOf(details).getNextStartedActivity();
        assertEquals(Letter.class.getName(), chat.getComponent().getClassName());
        assertEquals("101", ((User) chat.getSerializableExtra("data")).getId());
        assertEquals("11", ((com.solnelix.android.entity.Product) chat.getSerializableExtra("product")).getId());
    }

    @Test
    public void aFreeCourseIsOrderedAtOnceAndOpensTheOrder() throws Exception {
        signIn(backend, "1");
        StuLiveDateilsActivity details = details("13");
        backend.until(() -> details.result != null);
        details.findViewById(R.id.goBuy).performClick();
        backend.until(details::isFinishing);

        Intent order = shadowOf(details).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), order.getComponent().getClassName());
        CourseOrder shown = (CourseOrder) order.getSerializableExtra("CourseOrder");
        JSONObject stored = backend.backend.find("orders", "id", shown.getId());
        assertEquals(1, stored.getIntValue("status"));
        assertEquals("13", stored.getJSONObject("course").getString("id"));
        assertEquals("1", stored.getJSONObject("user").getString("id"));
    }

    @Test
    public void commentHeaderOpensAllTheCourseComments() throws Exception {
        StuLiveDateilsActivity details = details("11");
        details.findViewById(R.id.evCount).performClick();
        EvaluateActivity all = next(details, EvaluateActivity.class);
        RecyclerView list = all.findViewById(R.id.lrecyclerView);
        backend.until(() -> rows(list) == 2);
    }
}
