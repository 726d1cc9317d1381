/*
 * Tests the personal book screen with its wanted and borrowed pages, borrow records, the member
 * card, renewal and payment hand-off, the join offer, and the code-scanning test screen. It reuses
 * BookFragmentTest's sign-in, navigation and list helpers, the backend's tables and
 * StuLoginActivityTest's sign-in. Screens are reached by clicking and then passed to next, which
 * checks each started class before building it. Backend tables and toasts confirm deletes, orders
 * and payment checks.
 */
package com.student.book;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.student.bean.Course;
import com.student.live.StuPayActivity;
import com.student.register.StuLoginActivityTest;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.zilunwangluo.education.student.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import backend.BackendRule;

import static com.student.book.BookFragmentTest.libraryTab;
import static com.student.book.BookFragmentTest.next;
import static com.student.book.BookFragmentTest.rows;
import static com.student.book.BookFragmentTest.signIn;
import static com.student.book.BookFragmentTest.text;
import static com.student.book.BookFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookPersonalActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** The list of a tab's page (the pager keeps both). */
    static RecyclerView page(BookPersonalActivity list, Class<?> type) {
        for (Fragment page : list.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                // Both pages are searched for the same lrecyclerView id, and only the fragment's
                // own view is searched.
                return page.getView().findViewById(R.id.lrecyclerView);
            }
        }
        throw new AssertionError("no page " + type);
    }

    private static BookPersonalActivity personal() {
        return Robolectric.buildActivity(BookPersonalActivity.class).setup().get();
    }

    @Test
    public void showsTheWantedBooksDeletesTickedAndOpensABorrowRecord() throws Exception {
        signIn(backend, "1", true);
        // A second collection for reader "11", book 104, makes the wanted list show two books.
        backend.backend.table("collections").add(JSONObject.parseObject("{id:'302',readerId:'11',bookId:'104'}"));
        android.view.View tab = libraryTab();
        tab.findViewById(R.id.timeIcon).performClick();
        BookPersonalActivity list = next((Activity) tab.getContext(), BookPersonalActivity.class);
        assertEquals("小明", text(list, R.id.name));
        assertNotNull(((ImageView) list.findViewById(R.id.twoCodeImg)).getDrawable());
        RecyclerView wanted = page(list, BorrowBookFragment.class);
        RecyclerView borrowed = page(list, BookHistoryFragment.class);
        backend.until(() -> texts(wanted, R.id.name).size() == 2 && texts(borrowed, R.id.name).size() == 2);
        assertEquals(Arrays.asList("昆虫记", "十万个为什么"), texts(wanted, R.id.name));
        assertEquals(Arrays.asList("小王子", "上下五千年"), texts(borrowed, R.id.name));

        // A delete that is cancelled and then unticked is not carried into the next one.
        list.getDosome2().performClick();
        ((CheckBox) rows(wanted, R.id.checkbox).get(1).findViewById(R.id.checkbox)).setChecked(true);
        // Ticking row 1 and clicking again opens the confirm dialog, which is then cancelled. The
        // next click starts a new selection, where row 1 is unticked and row 0 ticked.
        list.getDosome2().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        list.getDosome2().performClick();
        ((CheckBox) rows(wanted, R.id.checkbox).get(1).findViewById(R.id.checkbox)).setChecked(false);
        ((CheckBox) rows(wanted, R.id.checkbox).get(0).findViewById(R.id.checkbox)).setChecked(true);
        // With one box ticked, the button shows the batch-delete label.
        assertEquals("批量删除", list.getDosome2().getText().toString());
        list.getDosome2().performClick();
        // Confirming deletes only the ticked row 0, book 104, so the remaining collection is book
        // 102.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        backend.until(() -> backend.backend.table("collections").size() == 1);
        assertEquals("102", backend.backend.table("collections").getJSONObject(0).getString("bookId"));
        assertEquals(Arrays.asList("十万个为什么"), texts(wanted, R.id.name));

        // The first borrowed row opens record 402, and its dates are checked once its number has
        // loaded.
        rows(borrowed, R.id.name).get(0).performClick();
        BookBorrowDetailsActivity record = next(list, BookBorrowDetailsActivity.class);
        backend.until(() -> text(record, R.id.number).equals("借阅编号： 402"));
        assertEquals("借阅日期： 2018-03-01截止日期： 2018-04-01", text(record, R.id.borrowDate) + text(record, R.id.deadline));
    }

    @Test
    public void signingInFromTheClockIconLoadsTheReader() throws Exception {
        // No one is signed in here. The clock click leads to the login screen, where
        // StuLoginActivityTest.signIn logs in by phone number, and the library tab is then opened
        // again on the screen it returns.
        android.view.View tab = libraryTab();
        tab.findViewById(R.id.timeIcon).performClick();
        tab = libraryTab(StuLoginActivityTest.signIn(backend, (Activity) tab.getContext(), "13800000001"));
        TextView greeting = tab.findViewById(R.id.top_text);
        backend.until(() -> greeting.length() > 0);
        assertEquals("欢迎 小明 第 3 次借阅书籍，这次为您推荐了21本书籍", greeting.getText().toString());
        tab.findViewById(R.id.timeIcon).performClick();
        BookPersonalActivity list = next((Activity) tab.getContext(), BookPersonalActivity.class);
        RecyclerView wanted = page(list, BorrowBookFragment.class);
        backend.until(() -> texts(wanted, R.id.name).equals(Arrays.asList("十万个为什么")));
        // For this member the dosome button opens the card with the reader code.
        list.findViewById(R.id.dosome).performClick();
        assertEquals("R2018A0001", text(next(list, BookVipCodeImgActivity.class), R.id.codeText));
    }

    @Test
    public void aMemberHasTheMemberCardAndRenewalStaysUnpaid() throws Exception {
        signIn(backend, "1", true);
        BookPersonalActivity list = personal();
        list.findViewById(R.id.dosome).performClick();
        BookVipCodeImgActivity card = next(list, BookVipCodeImgActivity.class);
        assertEquals("R2018A0001", text(card, R.id.codeText));
        // Only the end of the text is compared, so any prefix before the validity date is allowed.
        assertTrue(text(card, R.id.time).endsWith("会员有效期：2030-01-01 00:00:00"));
        assertNotNull(((ImageView) card.findViewById(R.id.tiaoCodeImg)).getDrawable());

        card.findViewById(R.id.xufei).performClick();
        BookVipRechargeActivity recharge = next(card, BookVipRechargeActivity.class);
        // Paying before the box is ticked must only toast.
        recharge.findViewById(R.id.go_pay).performClick();
        assertEquals("请同意会员说明", ShadowToast.getTextOfLatestToast());
        recharge.findViewById(R.id.xieyi).performClick();
        next(recharge, BookVipInstrucationsActivity.class);
        // Opening the instructions shows a dialog, and the test waits for it to close before
        // ticking and paying.
        backend.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((CheckBox) recharge.findViewById(R.id.checkbox)).setChecked(true);
        recharge.findViewById(R.id.go_pay).performClick();
        StuPayActivity pay = next(recharge, StuPayActivity.class);
        // The pay screen receives a Course with id "201801" and the isVip flag, and an order
        // containing that id is written.
        assertEquals("201801", ((Course) pay.getIntent().getSerializableExtra("Course")).getId());
        assertTrue(pay.getIntent().getBooleanExtra("isVip", false));
        backend.until(() -> backend.backend.table("orders").toString().contains("201801"));
        pay.findViewById(R.id.check_pay).performClick();
        // Checking the unpaid order must report it as not yet paid.
        backend.until(() -> "订单尚未支付".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aNonMemberIsOfferedToJoin() {
        // User "2" is not a member, so the same button opens AddVipActivity instead of the card.
        signIn(backend, "2", true);
        BookPersonalActivity list = personal();
        list.findViewById(R.id.dosome).performClick();
        next(list, AddVipActivity.class);
    }

    @Test
    public void theHistoryScreenOpensEmpty() {
        BookHistoryAcitivty history = Robolectric.buildActivity(BookHistoryAcitivty.class).setup().get();
        // The history screen shows no rows when no data is supplied.
        assertEquals(0, texts(history.findViewById(R.id.lrecyclerView), R.id.name).size());
    }

    @Test
    public void theTestScreenScansAndDecodesAPickedCode() throws Exception {
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        test.findViewById(R.id.btn1).performClick();
        Intent scan = shadowOf(test).getNextStartedActivityForResult().intent;
        TwoCodeActivity scanner = Robolectric.buildActivity(TwoCodeActivity.class, scan).setup().get();
        scanner.finish();
        // The scanner is finished without setting a result, and feeding its result back must give
        // the decode-failed toast.
        shadowOf(test).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());

        File picture = new File(test.getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 400 by 400 code for "R2018A0001" is written as a PNG into the cache directory, so
            // the picked file is decodable.
            CodeUtils.createImage("R2018A0001", 400, 400, null).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        test.findViewById(R.id.btn2).performClick();
        Intent pick = shadowOf(test).getNextStartedActivityForResult().intent;
        // The pick is answered with RESULT_OK and the file's Uri, and the screen must decode it
        // back to the same text.
        shadowOf(test).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals("解析结果:R2018A0001", ShadowToast.getTextOfLatestToast());
    }
}
