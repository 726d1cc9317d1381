/*
 * Tests the library tab, book search and filtering, and provides the static helpers that the other
 * book tests import. signIn copies a user, and optionally that user's reader, from backend tables
 * into UserDate. libraryTab switches the main screen to the book tab, and next, text, rows and
 * texts read started screens and list contents. Before rows are read, a list is measured and laid
 * out on a very tall area, so every row it holds exists as a child view.
 */
package com.student.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solnelix.android.entity.User;
import com.student.ACache;
import com.student.UserDate;
import com.student.bean.Reader;
import com.student.main.StuMainAcitivity;
import com.zilunwangluo.education.student.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import backend.BackendRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** Signs in the seed user with this id; with the reader the library tab keeps, when asked. */
    static void signIn(BackendRule backend, String id, boolean reader) {
        UserDate user = UserDate.getUserDate(RuntimeEnvironment.getApplication());
        // The backend row is turned back into the app's User class through a JSON round trip.
        user.setUser(JSON.parseObject(backend.backend.find("users", "id", id).toJSONString(), User.class));
        if (reader) {
            // The reader is looked up by its "userId" column; for user "1" this yields a reader
            // whose id is "11", as the first test checks.
            user.setReader(JSON.parseObject(backend.backend.find("readers", "userId", id).toJSONString(), Reader.class));
        }
    }

    static void addBooks(BackendRule backend, int count) {
        for (int i = 0; i < count; i++) {
            JSONObject book = new JSONObject();
            // Ids run "90", "91" to "9" + (count - 1), so 22 books give "90" through "921". Every
            // name contains "书", which the paging test uses as its search key.
            book.put("bookId", "9" + i);
            book.put("bookName", "书" + i);
            backend.backend.table("books").add(book);
        }
    }

    static View libraryTab() {
        return libraryTab(Robolectric.buildActivity(StuMainAcitivity.class).setup().get());
    }

    static View libraryTab(StuMainAcitivity main) {
        ((RadioButton) main.findViewById(R.id.radio_book)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof BookFragment) {
                return page.getView();
            }
        }
        // Fails outright when no fragment is a BookFragment, rather than returning null.
        throw new AssertionError("no library tab");
    }

    /** The screen the last one opened, started. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The started class is asserted before building, so a wrong screen fails here with both
        // class names instead of at a cast.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The rows of a list, laid out on a tall screen, with a view of this id. */
    static List<View> rows(RecyclerView list, int id) {
        // A 1080 by 40000 exact size gives room for every row, for example 22 results plus the
        // footer, because RecyclerView only creates child views for rows inside its bounds.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children without the id, such as the footer, are left out, so indexes count only
            // real rows.
            if (list.getChildAt(i).findViewById(id) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    static List<String> texts(RecyclerView list, int id) {
        return rows(list, id).stream().map(row -> ((TextView) row.findViewById(id)).getText().toString())
                .collect(Collectors.toList());
    }

    private static String opened() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Reads the next start recorded on the Application and formats it, for example
        // "…BookDetailsActivity:102", with the suffix added only when a "bookId" extra is present.
        return next.getComponent().getClassName() + (next.hasExtra("bookId") ? ":" + next.getStringExtra("bookId") : "");
    }

    @Test
    public void theLibraryTabGreetsTheReaderAndRecommendsBooks() throws Exception {
        // With reader false the tab has to obtain the reader itself, and the reader id assert
        // below checks that it was stored.
        signIn(backend, "1", false);
        View tab = libraryTab();
        RecyclerView books = tab.findViewById(R.id.lrecyclerView);
        TextView greeting = tab.findViewById(R.id.top_text);
        backend.until(() -> texts(books, R.id.name).size() == 4 && greeting.length() > 0);
        assertEquals("欢迎 小明 第 3 次借阅书籍，这次为您推荐了21本书籍", greeting.getText().toString());
        assertEquals(Arrays.asList("小王子", "十万个为什么", "上下五千年", "昆虫记"), texts(books, R.id.name));
        assertEquals("11", UserDate.getUserDate(tab.getContext()).getReader().getReaderId());
        // The second row is book 102, so its click must open the details screen with that id.
        rows(books, R.id.name).get(1).performClick();
        assertEquals(BookDetailsActivity.class.getName() + ":102", opened());
        tab.findViewById(R.id.searchIcon).performClick();
        assertEquals(BookSearchActivity.class.getName(), opened());
    }

    @Test
    public void aReaderWithoutBorrowsHasTheShortGreeting() throws Exception {
        // User "2" has no borrows, so the greeting leaves out the borrow-count part.
        signIn(backend, "2", false);
        TextView greeting = libraryTab().findViewById(R.id.top_text);
        backend.until(() -> greeting.length() > 0);
        assertEquals("欢迎 小红 这次为您推荐了21本书籍", greeting.getText().toString());
    }

    private static void searchFor(Activity screen, String key) {
        EditText edit = screen.findViewById(R.id.edit);
        edit.setText(key);
        // onEditorAction with IME_ACTION_SEARCH follows the same path as the keyboard's search
        // key.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchesBooksAndFiltersThemByType() throws Exception {
        BookSearchActivity search = Robolectric.buildActivity(BookSearchActivity.class).setup().get();
        searchFor(search, "的");
        BookFilterActivity filter = next(search, BookFilterActivity.class);
        RecyclerView books = filter.findViewById(R.id.lrecyclerView);
        backend.until(() -> texts(books, R.id.name).size() == 4);
        filter.findViewById(R.id.type).performClick();
        // The type list lives in the latest popup window, not in the activity's own views.
        RecyclerView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.recyclerView);
        backend.until(() -> texts(types, R.id.text).size() == 3);
        // Choosing the second type narrows the four results to two, and the second of those is
        // book 104.
        rows(types, R.id.text).get(1).performClick();
        backend.until(() -> texts(books, R.id.name).equals(Arrays.asList("十万个为什么", "昆虫记")));
        rows(books, R.id.name).get(1).performClick();
        assertEquals(BookDetailsActivity.class.getName() + ":104", opened());
    }

    @Test
    public void keepsTheHistoryOnceEachAndHotEntriesSearchTheirText() {
        BookSearchActivity search = Robolectric.buildActivity(BookSearchActivity.class).setup().get();
        searchFor(search, "王子");
        searchFor(search, "王子");
        // After two searches for the same key, row index 3 of the tag list is tapped. The history
        // keeps the key only once, and the tapped hot entry searches its own text, "3".
        rows(search.findViewById(R.id.recyclerView), R.id.text).get(3).performClick();
        assertEquals("3", shadowOf(search).getNextStartedActivity().getStringExtra("searchKey"));
        BookSearchActivity again = Robolectric.buildActivity(BookSearchActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.historyLayout).getVisibility());
        assertEquals(Arrays.asList("王子", "3"), ACache.get(again).getAsObject("searchTagList"));
        // Deleting hides the history layout and removes the "searchTagList" entry from ACache
        // altogether.
        again.findViewById(R.id.delete).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.historyLayout).getVisibility());
        assertNull(ACache.get(again).getAsObject("searchTagList"));
    }

    @Test
    public void resultsEndAtAShortPageAndANewKeyReplacesThem() throws Exception {
        // With 22 added books matching "书", the first page holds 21 rows. An idle scroll loads the
        // short last page of 1, and a further idle scroll adds nothing.
        addBooks(backend, 22);
        BookFilterActivity filter = Robolectric.buildActivity(BookFilterActivity.class,
                new Intent().putExtra("searchKey", "书")).setup().get();
        RecyclerView books = filter.findViewById(R.id.lrecyclerView);
        backend.until(() -> texts(books, R.id.name).size() == 21);
        books.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        backend.until(() -> texts(books, R.id.name).size() == 22);
        books.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(22, texts(books, R.id.name).size());
        // The list's own footer (built in code) ends with the last-page hint.
        ViewGroup footer = (ViewGroup) books.getChildAt(books.getChildCount() - 1);
        // Index 1 of the footer holds the hint text.
        assertEquals("已经全部为你呈现了", ((TextView) footer.getChildAt(1)).getText().toString());
        // A new key replaces the 22 rows with the single match instead of appending to them.
        searchFor(filter, "王子");
        backend.until(() -> texts(books, R.id.name).equals(Arrays.asList("小王子")));
    }
}
