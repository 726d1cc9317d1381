/*
 * Robolectric tests that drive the student app's home, course, skill and search tabs, the search
 * and picker screens and the teacher's page against the BackendRule backend. Each test reaches a
 * screen through start, tab or next, acts on its views, and then waits with backend.until for the
 * condition the screen should reach once the backend has answered. start resets the main screen's
 * static city, school and filter state before every screen it builds, so that choices from an
 * earlier screen do not leak into the next. Reading helpers lay out RecyclerViews first so every
 * row has a bound view holder, and they read popups only while those popups are showing.
 */
package com.student.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.solnelix.android.entity.User;
import com.student.ACache;
import com.student.StackCardsView.StackCardsView;
import com.student.UserDate;
import com.student.live.StuSignUpActivity;
import com.student.popupwindows.FilterpopupWindow;
import com.student.register.StuLoginActivity;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zilunwangluo.education.student.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.BackendRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home, course, skill and search tabs, the search screens, the pickers and the teacher's page. */
@RunWith(RobolectricTestRunner.class)
public class MainAreaTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Set by home(int) and read by top() and dialog(), so these two are only valid in a test that
     * has called home first.
     */
    private StuMainFragment home;
    private StackCardsView cards;

    /** The home tab, handed the fix AMap would give it (none arrives under the host). */
    private Activity home(int error) throws Exception {
        // The tab gets a hand-made location carrying the given error code, a city name and an ad
        // code; with error 0 the method waits until at least one card is shown, and with any other
        // code the condition is already true, so it returns at once.
        home = tab(R.id.radio_home, StuMainFragment.class);
        cards = home.getView().findViewById(R.id.stackCardsView);
        AMapLocation fix = new AMapLocation("");
        fix.setErrorCode(error);
        fix.setCity("北京市");
        fix.setAdCode("110108");
        home.onLocationChanged(fix);
        backend.until(() -> error != 0 || cards.getChildCount() > 0);
        return home.getActivity();
    }

    private String top() {
        // The test treats the last child of the stack as the card on top.
        return text(cards.getChildAt(cards.getChildCount() - 1), R.id.title);
    }

    private View dialog(String tag) {
        // Running pending main-looper work first lets the dialog's fragment transaction complete
        // so findFragmentByTag can find it; an unknown tag yields null and a NullPointerException.
        idle(0);
        return ((DialogFragment) home.getFragmentManager().findFragmentByTag(tag)).getView();
    }

    @Test
    public void aFixShowsItsCitysHotCoursesWhichLoopAfterTheLastPage() throws Exception {
        Activity main = home(0);
        assertEquals("手艺 - 北京", text(main, R.id.title));
        // The cached city id is expected to be 110100, not the location's ad code 110108.
        assertEquals("110100", ACache.get(main).getAsString("city_id"));
        // Clicking the third card must start a course screen carrying that card's course id, 102.
        cards.getChildAt(2).performClick();
        assertEquals("102", shadowOf(main).getNextStartedActivity().getStringExtra("Course_id"));
        // Four cards, one short page: a swiped card comes back at the end.
        String[] tops = new String[5];
        // Five reads over four cards: each swipe removes the top card, and the 300 ms idle gives
        // the stack time to refill, so the fifth top card equals the first.
        for (int i = 0; i < 5; i++) {
            tops[i] = top();
            cards.removeCover(StackCardsView.SWIPE_LEFT);
            idle(300);
        }
        assertEquals(Arrays.asList("少儿钢琴入门", "高中英语提高班", "小学英语口语班", "小学数学提高班", "少儿钢琴入门"), Arrays.asList(tops));
    }

    @Test
    public void aFailedFixKeepsTheDefaultCityAndThePickerLocatesAgain() throws Exception {
        // Error code 12 is non-zero, so home returns without waiting for cards.
        Activity main = home(12);
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.title).performClick();
        Intent picker = started(main, StuChooseAddressActivity.class);
        assertEquals("重新定位", picker.getStringExtra("address"));
        StuChooseAddressActivity cities = Robolectric.buildActivity(StuChooseAddressActivity.class, picker).setup().get();
        RecyclerView list = cities.findViewById(R.id.rv_contacts);
        // More than 50 rows means the city list has loaded, so row 0 is a real city row.
        backend.until(() -> list.getAdapter().getItemCount() > 50);
        row(list, 0).findViewById(R.id.text).performClick();
        // The picker's result intent is handed back to the main screen as though the picker had
        // finished.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        assertEquals("定位中", ShadowToast.getTextOfLatestToast());
        // Choosing row 0 must set the main screen's static city_id to 110100.
        assertEquals("110100", StuMainAcitivity.city_id);
    }

    @Test
    public void theCategoryDialogsPickATeachingTypeOrASubject() throws Exception {
        Activity main = home(0);
        main.findViewById(R.id.chooseImage).performClick();
        // image2 in the first dialog picks a teaching type directly, and the test waits for a
        // particular course to come on top.
        dialog("mainSearchDialog").findViewById(R.id.image2).performClick();
        backend.until(() -> "小学语文阅读".equals(top()));

        main.findViewById(R.id.chooseImage).performClick();
        // image1 opens a second dialog with two lists: choosing row 0 of the first list fills the
        // second with three rows, and choosing row 2 of that list narrows the stack to three
        // cards.
        dialog("mainSearchDialog").findViewById(R.id.image1).performClick();
        View subjects = dialog("mainSearchChildDialog");
        RecyclerView first = subjects.findViewById(R.id.recyclerView);
        RecyclerView second = subjects.findViewById(R.id.recyclerView2);
        backend.until(() -> first.getAdapter().getItemCount() == 3);
        row(first, 0).findViewById(R.id.text).performClick();
        backend.until(() -> second.getAdapter().getItemCount() == 3);
        row(second, 2).findViewById(R.id.text).performClick();
        backend.until(() -> top().contains("英语") && cards.getChildCount() == 3);
    }

    @Test
    public void theCourseTabShowsItsSectionsAndMoreListsOneTeachingType() throws Exception {
        Activity main = tab(R.id.radio_course, CourseFragment.class).getActivity();
        RecyclerView videos = main.findViewById(R.id.video_recyclerView);
        backend.until(() -> videos.getAdapter().getItemCount() == 4);
        // Row 1 of the video list must show its type and its title, read from separate views.
        assertEquals("数学 数学视频课", text(row(videos, 1), R.id.type) + " " + text(row(videos, 1), R.id.title));
        assertEquals(Arrays.asList("书法体验课", "小学语文阅读"), texts(main.findViewById(R.id.tea_recyclerView), R.id.title));

        main.findViewById(R.id.stu_more).performClick();
        LRecyclerView list = next(main, StuMoreCourseActivity.class).findViewById(R.id.lrecyclerView);
        // The more-courses list is only checked after 100 ms of idle time, and then its four names
        // must arrive in this order.
        idle(100);
        backend.until(() -> texts(list, R.id.name).equals(Arrays.asList("小学英语口语班", "小学数学提高班", "高中英语提高班", "少儿钢琴入门")));
    }

    @Test
    public void theSkillTabPagesToTheLastShortPage() throws Exception {
        for (int i = 0; i < 10; i++) {
            // Ten copies of course 102 with ids 90 to 99 make enough courses for several pages.
            JSONObject course = (JSONObject) backend.backend.find("courses", "id", "102").clone();
            course.put("id", "9" + i);
            backend.backend.table("courses").add(course);
        }
        Activity main = tab(R.id.radio_skill, SkillFragment.class).getActivity();
        LRecyclerView list = main.findViewById(R.id.lrecyclerView);
        // The first load is expected to show 21 titles, and one idle scroll state loads the next
        // page, bringing it to 28.
        backend.until(() -> texts(list, R.id.title).size() == 21);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        backend.until(() -> texts(list, R.id.title).size() == 28);
        // That short page was the last: the end shows the end hint and asks for nothing more.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // Twenty-eight data rows plus one footer row; the footer's second child holds the end
        // hint.
        assertEquals(29, list.getAdapter().getItemCount());
        assertEquals("已经全部为你呈现了", text(((ViewGroup) row(list, 28)).getChildAt(1)));

        row(list, 0).findViewById(R.id.buy).performClick();
        started(main, StuSignUpActivity.class);
    }

    private List<String> until(LRecyclerView list, int rows) throws InterruptedException {
        idle(200); // a course page's first load waits 200 ms
        backend.until(() -> texts(list, R.id.name).size() == rows);
        return texts(list, R.id.name);
    }

    /**
     * Sets the text and then sends the search editor action, as the keyboard's search key would.
     */
    private static void search(Activity screen, String key) {
        EditText edit = screen.findViewById(R.id.serch_edit);
        edit.setText(key);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void theKeywordSearchKeepsItsHistoryAndHotTags() throws Exception {
        Activity main = tab(R.id.radio_home, StuMainFragment.class).getActivity();
        main.findViewById(R.id.searchIcon).performClick();
        SearchSubjectHistoryAcitvity search = next(main, SearchSubjectHistoryAcitvity.class);
        LRecyclerView list = search.findViewById(R.id.lrecyclerView);
        TagFlowLayout hot = search.findViewById(R.id.hot_tag);
        // Fourteen rows is the unfiltered list.
        until(list, 14);
        search(search, "钢琴");
        assertEquals(Collections.singletonList("少儿钢琴入门"), until(list, 1));
        // The hot tag at index 1 must give three courses, in this order.
        hot.getChildAt(1).performClick();
        assertEquals(Arrays.asList("小学英语口语班", "初中英语口语拼班", "高中英语提高班"), until(list, 3));
        search(search, "钢琴");
        // Nothing found: the tag panel comes back; the word is kept all the same.
        search(search, "围棋");
        backend.until(() -> search.findViewById(R.id.layout1).getVisibility() == View.VISIBLE);
        assertEquals("抱歉，没有符合你要求的结果", ShadowToast.getTextOfLatestToast());

        // A new screen instance must read the history back from ACache: three entries, with the
        // last search word third.
        SearchSubjectHistoryAcitvity again = start(SearchSubjectHistoryAcitvity.class, new Intent());
        TagFlowLayout history = again.findViewById(R.id.history_tag);
        assertEquals("围棋", text(history.getChildAt(2)));
        assertEquals(3, history.getChildCount());
        again.findViewById(R.id.delete).performClick();
        // The delete button must leave an empty list stored under "history".
        assertEquals(Collections.emptyList(), ACache.get(again).getAsObject("history"));
    }

    @Test
    public void theFourFiltersNarrowTheSearchTabsCourses() throws Exception {
        StuSearchFragment tab = tab(R.id.radio_live, StuSearchFragment.class);
        View page = tab.getChildFragmentManager().getFragments().get(0).getView();
        LRecyclerView list = page.findViewById(R.id.lrecyclerView);
        // Fourteen rows is the unfiltered list.
        until(list, 14);
        // The tab's own rows, then the page's: 海淀区, price rising, 文化课 - 数学, men teachers.
        tab.getView().findViewById(R.id.layout_2).performClick();
        // The area popup must list six rows, and picking row 5 narrows the list to five courses.
        View areas = popup();
        backend.until(() -> count(areas, R.id.listview) == 6);
        pick(areas, R.id.listview, 5);
        until(list, 5);

        page.findViewById(R.id.layout_4).performClick();
        // The same popup stays the latest shown, so the option and its confirm button are read
        // from it in two separate steps.
        popup().findViewById(R.id.radio_4).performClick();
        popup().findViewById(R.id.determine).performClick();
        backend.until(() -> texts(list, R.id.name).get(0).equals("小学英语口语班"));
        assertEquals("暑期数学拼班课", texts(list, R.id.name).get(4));

        tab.getView().findViewById(R.id.layout_1).performClick();
        View subjects = popup();
        backend.until(() -> count(subjects, R.id.listview) == 5);
        // Picking row 2 of the first list fills the second with three rows, and row 0 of that list
        // leaves two courses.
        pick(subjects, R.id.listview, 2);
        backend.until(() -> count(subjects, R.id.listview2) == 3);
        pick(subjects, R.id.listview2, 0);
        assertEquals(Arrays.asList("初中数学函数精讲", "初中数学一对一"), until(list, 2));

        page.findViewById(R.id.layout_3).performClick();
        ((TagFlowLayout) popup().findViewById(R.id.flowlayout_gender)).getChildAt(1).performClick();
        popup().findViewById(R.id.determine).performClick();
        assertEquals(Collections.singletonList("初中数学一对一"), until(list, 1));
    }

    @Test
    public void aClosedFilteredListLeavesTheNextFilterUnlimited() throws Exception {
        StuMainAcitivity main = (StuMainAcitivity) tab(R.id.radio_course, CourseFragment.class).getActivity();
        main.findViewById(R.id.stu_more).performClick();
        ActivityController<StuMoreCourseActivity> more = Robolectric.buildActivity(StuMoreCourseActivity.class,
                started(main, StuMoreCourseActivity.class)).setup();
        LRecyclerView courses = more.get().findViewById(R.id.lrecyclerView);
        until(courses, 4);
        more.get().findViewById(R.id.layout_3).performClick();
        ((TagFlowLayout) popup().findViewById(R.id.flowlayout_gender)).getChildAt(1).performClick();
        popup().findViewById(R.id.determine).performClick();
        backend.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        more.get().onBackPressed();
        // Taking the screen through pause, stop and destroy runs its teardown before the next
        // screen is opened.
        more.pause().stop().destroy();

        // This reuses the same main screen instead of going through start, so the statics are not
        // reset here; confirming the search tab's filter without a choice must still show all 14
        // rows.
        View page = tab(main, R.id.radio_live, StuSearchFragment.class).getChildFragmentManager().getFragments().get(0).getView();
        LRecyclerView list = page.findViewById(R.id.lrecyclerView);
        until(list, 14);
        page.findViewById(R.id.layout_3).performClick();
        popup().findViewById(R.id.determine).performClick();
        backend.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(14, texts(list, R.id.name).size());
    }

    @Test
    public void theSchoolPickerSetsTheFiltersSchool() throws Exception {
        StuMoreCourseActivity more = start(StuMoreCourseActivity.class, new Intent());
        LRecyclerView list = more.findViewById(R.id.lrecyclerView);
        until(list, 14);
        more.findViewById(R.id.layout_3).performClick();
        View filter = popup();
        TagFlowLayout school = filter.findViewById(R.id.flowlayout_school);
        // Tapping the first school tag opens the school picker screen.
        school.getChildAt(0).performClick();

        StuMoreSchoolActivity picker = next(more, StuMoreSchoolActivity.class);
        LRecyclerView schools = picker.findViewById(R.id.rv_contacts);
        backend.until(() -> texts(schools, R.id.tv_name).size() == 4);
        TagFlowLayout hot = row(schools, 0).findViewById(R.id.tagflowlyout);
        // The hot tag at index 5 in row 0 must set the picker's result and also change the
        // filter's school tag before the filter is confirmed.
        hot.getChildAt(5).performClick();
        assertEquals("北京师范大学", shadowOf(picker).getResultIntent().getStringExtra("school"));
        assertEquals("北京师范大学", text(school.getChildAt(0)));
        filter.findViewById(R.id.determine).performClick();
        backend.until(() -> texts(list, R.id.name).equals(Arrays.asList("小学语文阅读", "高中英语提高班")));
    }

    @Test
    public void theSubjectPickerReturnsBothLevels() throws Exception {
        EduSetSubjectActivity picker = start(EduSetSubjectActivity.class, new Intent());
        View screen = picker.getWindow().getDecorView();
        // The second list starts with three rows; choosing group 2 changes it to two, and row 1 of
        // those is picked.
        backend.until(() -> count(screen, R.id.listview2) == 3);
        pick(screen, R.id.listview, 2);
        backend.until(() -> count(screen, R.id.listview2) == 2);
        pick(screen, R.id.listview2, 1);
        picker.getDosome2().performClick();
        Intent result = shadowOf(picker).getResultIntent();
        // The result carries the subject name, its id, its group name and the group's id, joined
        // here into one string for a single comparison.
        assertEquals("篮球 42 体育 4", result.getStringExtra("subject") + " " + result.getStringExtra("id") + " "
                + result.getStringExtra("subject1") + " " + result.getStringExtra("subject1_id"));

        // A preset "str" of group and subject joined by "-" selects both up front, so confirming
        // without any click returns the same two ids.
        EduSetSubjectActivity preset = start(EduSetSubjectActivity.class, new Intent().putExtra("str", "体育-篮球"));
        backend.until(() -> count(preset.getWindow().getDecorView(), R.id.listview2) == 2);
        preset.getDosome2().performClick();
        result = shadowOf(preset).getResultIntent();
        assertEquals("42 4", result.getStringExtra("id") + " " + result.getStringExtra("subject1_id"));
    }

    @Test
    public void theTeacherSearchOpensTheTeachersPage() throws Exception {
        SearchTeacherHistoryAcitvity search = start(SearchTeacherHistoryAcitvity.class, new Intent());
        LRecyclerView list = search.findViewById(R.id.lrecyclerView);
        assertEquals(Arrays.asList("王老师", "李老师", "张老师", "陈老师"), until(list, 4));
        search(search, "李");
        until(list, 1);
        // The search word itself is stored in the teacher search history.
        assertEquals(Collections.singletonList("李"), ACache.get(search).getAsObject("history_tea"));
        row(list, 0).performClick();
        StuTeacherHomePageActivity page = next(search, StuTeacherHomePageActivity.class);
        assertEquals("李老师", text(page, R.id.name));

        // Following needs a signed-in student; the teacher's courses by status.
        page.findViewById(R.id.attention).performClick();
        // With no signIn in this test, following sends the user to the login screen instead.
        started(page, StuLoginActivity.class);
        page.findViewById(R.id.course).performClick();
        StuReservationCourseActivity courses = next(page, StuReservationCourseActivity.class);
        // Pager page 0 lists two courses; moving to page 2 shows that page's single course.
        backend.until(() -> courses(courses, 0).equals(Arrays.asList("少儿钢琴入门", "篮球训练营")));
        ((ViewPager) courses.findViewById(R.id.viewpager)).setCurrentItem(2);
        backend.until(() -> courses(courses, 2).equals(Collections.singletonList("游泳速成视频课")));
    }

    private static List<String> courses(StuReservationCourseActivity screen, int tab) {
        // The pager's fragments are read by index from the support fragment manager, which assumes
        // they were added in page order; idle(0) lets them attach first.
        idle(0);
        return texts(screen.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.lrecyclerView), R.id.courseName);
    }

    @Test
    public void aSignedInStudentFollowsAndUnfollowsATeacher() throws Exception {
        // Student 1's row is copied into UserDate through a JSON round trip to a User object.
        signIn("1");
        // Teacher 11 is followed already, so the page's state shows once it is known.
        StuTeacherHomePageActivity page = start(StuTeacherHomePageActivity.class, new Intent().putExtra("id", "11"));
        backend.until(() -> "已关注".equals(text(page, R.id.attention)));
        assertEquals("粉丝 1", text(page, R.id.fans_no));
        // The follow list drops the teacher on RESULT_OK.
        page.findViewById(R.id.attention).performClick();
        backend.until(() -> "关注".equals(text(page, R.id.attention)));
        assertEquals("粉丝 0", text(page, R.id.fans_no));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(1, backend.backend.table("follows").size());
        page.findViewById(R.id.attention).performClick();
        backend.until(() -> "已关注".equals(text(page, R.id.attention)));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        assertEquals(2, backend.backend.table("follows").size());
        // Without an id extra, the teacher's page must be finishing as soon as it is set up.
        assertTrue(start(StuTeacherHomePageActivity.class, new Intent()).isFinishing());
    }

    // The screens as the tests reach them.

    /** A screen started with the main screen's statics at their start values. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // These statics belong to the main screen and the filter popup and outlive any one screen,
        // so each is reset before a screen is built; the intent's component is then set to the
        // requested type.
        StuMainAcitivity.city_id = "110100";
        StuMainAcitivity.school = null;
        FilterpopupWindow.clear();
        FilterpopupWindow.sel = 0;
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** A tab's page of a new main screen. */
    static <T extends Fragment> T tab(int radio, Class<T> type) {
        // Each call builds a new main screen through start, so the statics are reset first.
        return tab(start(StuMainAcitivity.class, new Intent()), radio, type);
    }

    static <T extends Fragment> T tab(StuMainAcitivity main, int radio, Class<T> type) {
        // Idling after the click lets the tab's fragment be added before the fragment list is
        // searched; if no fragment of that type is found, an AssertionError naming the type is
        // thrown.
        main.findViewById(radio).performClick();
        idle(0);
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return type.cast(page);
            }
        }
        throw new AssertionError(type);
    }

    static void idle(int ms) {
        // Runs the main looper tasks that fall due within the given number of milliseconds; 0 runs
        // only those that are due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void signIn(String id) {
        UserDate.getUserDate(RuntimeEnvironment.getApplication()).setUser(
                JSON.parseObject(backend.backend.find("users", "id", id).toJSONString(), User.class));
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Builds and sets up the screen from the intent the previous screen actually started, so
        // that screen's extras arrive.
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    static Intent started(Activity from, Class<?> type) {
        // getNextStartedActivity hands out each started intent once, so a second call sees the
        // next one; with none left it returns null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    static String text(View view) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }

    static View row(RecyclerView list, int position) {
        // A 20000-pixel-tall layout is enough for every row in these tests to be bound, so the
        // view holder at the position is not null.
        layout(list, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void layout(RecyclerView list, int height) {
        idle(0);
        // Exact 1080-pixel width and the given height, followed by a full layout pass, so the
        // adapter binds rows as it would on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
    }

    /** The texts of view id in a list's data rows (not its header and footer). */
    static List<String> texts(RecyclerView list, int id) {
        layout(list, 20000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // Item types below zero are taken as non-data rows and skipped.
            if (holder.getItemViewType() >= 0) {
                texts.add(text(holder.itemView, id));
            }
        }
        return texts;
    }

    static View popup() {
        // Returns null once the latest popup has been dismissed, so a test cannot act on a closed
        // popup's views.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.isShowing() ? popup.getContentView() : null;
    }

    static void pick(View root, int list, int position) {
        ListView rows = root.findViewById(list);
        // The row view is built afresh from the adapter, and the position is used as the item id
        // as well.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
    }

    static int count(View root, int list) {
        // Counts the adapter's items, whether or not they are laid out.
        return ((ListView) root.findViewById(list)).getCount();
    }
}
