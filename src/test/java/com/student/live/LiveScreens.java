package com.student.live;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solnelix.android.entity.User;
import com.student.UserDate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.BackendRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the live tests share: a seed user signed in, the next screen opened as Android opens it. */
final class LiveScreens {

    private LiveScreens() {
    }

    static void signIn(BackendRule backend, String userId) {
        // Signing in only stores the seed user in UserDate; no login request is made.
        UserDate.getUserDate(RuntimeEnvironment.getApplication())
                .setUser(JSON.parseObject(backend.backend.find("users", "id", userId).toJSONString(), User.class));
    }

    /** The course details as its openers start them. */
    static StuLiveDateilsActivity details(String courseId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StuLiveDateilsActivity.class).putExtra("Course_id", courseId);
        return Robolectric.buildActivity(StuLiveDateilsActivity.class, intent).setup().get();
    }

    /** Starts the screen the caller started last, which must be of the given class. */
    static <T extends Activity> T next(Activity caller, Class<T> type) {
        // Robolectric removes the intent it returns, so a later call sees the following start;
        // with no start, the next line fails on null.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The list's own rows, without the header and footer rows LRecyclerView adds; -1 before it has an adapter. */
    static int rows(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        if (adapter == null) {
            return -1;
        }
        int rows = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // LRecyclerView's header and footer rows have negative view types; only types of 0 or
            // more are the list's own rows.
            rows += adapter.getItemViewType(i) >= 0 ? 1 : 0;
        }
        return rows;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The view of the list's own row, once the list is laid out as on screen. */
    static View row(RecyclerView list, int row) {
        // Without measure and layout no view holders are bound and
        // findViewHolderForAdapterPosition returns null; rows beyond a 1080×1920 screen stay
        // unbound too.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // row counts down only on own rows, so i is the adapter position including the header
            // offset.
            if (adapter.getItemViewType(i) >= 0 && row-- == 0) {
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // The list has fewer own rows than asked for.
        throw new AssertionError("no such row");
    }

    /** Taps the list's own row, as the user does. */
    static void click(RecyclerView list, int row) {
        row(list, row).performClick();
    }
}
