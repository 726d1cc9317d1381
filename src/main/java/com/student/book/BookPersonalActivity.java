/*
 * Shows the signed-in user's header (avatar, nickname, grade and a QR code of the reader's paper
 * number) above a two-page pager that holds a wish-list fragment and a borrow-history fragment.
 * onCreate sets up the action bar, then initView wires the views, pager, tabs and listeners, then
 * setData fills the header from the user that initView loaded, so setData must run after initView.
 * The second action-bar button switches between edit and batch-delete modes and passes the mode to
 * deleteListener. When the wish-list fragment reports a selection, a confirm dialog removes each
 * selected book's collection entry on the server and clears the selection both there and here.
 */
package com.student.book;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnelix.android.entity.User;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.Base;
import com.solnelix.android.utils.DialogUtil;
import com.solnelix.android.utils.NetImageTools;
import com.student.UserDate;
import com.student.bean.Book;
import com.student.live.adapter.MyFragmentAdapter;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

/**
 * 个人中心书单
 */
public class BookPersonalActivity extends Base {
    private TabLayout mTabLayout;
    private ViewPager viewPager;
    private BookHistoryFragment bookHistoryFragment;
    private BorrowBookFragment borrowBookFragment;
    private ArrayList<Fragment> list;
    private MyFragmentAdapter adapter;
    private User user;
    private ImageView mHeadImg;
    private TextView mName;
    private TextView mLevel;
    private ImageView mTwoCodeImg;
    private DeleteListener deleteListener;
    private DeleteListener2 deleteListener2;
    private ArrayList<Book> delList=new ArrayList<>();  //要删除的集合
    /**
     * dialog is built on first use and then reused for later selections; dialog2 is not assigned
     * in this class.
     */
    private Dialog dialog,dialog2;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_personal_layout);
        setActionBarTitle("我的书单");
        setActionBarDoSomeIcon(R.drawable.nav_icon_membei);
        getDosome2().setText("编辑");
        getDosome2().setVisibility(View.VISIBLE);
        initView();
        setData();
    }

    /**
     * Receives the edit mode from the second action-bar button: 0 when entering batch-delete mode,
     * 1 when leaving it.
     */
    interface DeleteListener{
        void deleteType(int type);
    }
    interface DeleteListener2{
        void deleteType(int type);
    }



    /**
     * Only one listener is kept, so a later call replaces the earlier one; it must be set before
     * the edit button is tapped, because the click handler calls it without a null check.
     */
    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setDeleteListener2(DeleteListener2 deleteListener2) {
        this.deleteListener2 = deleteListener2;
    }

    private void initView() {
        mHeadImg = findViewById(R.id.headImg);
        mName = findViewById(R.id.name);
        mLevel = findViewById(R.id.level);
        mTwoCodeImg = findViewById(R.id.twoCodeImg);
        mTabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewpager);
        list = new ArrayList<>();
        borrowBookFragment = new BorrowBookFragment();
        bookHistoryFragment = new BookHistoryFragment();
        list.add(borrowBookFragment);
        list.add(bookHistoryFragment);
        adapter = new MyFragmentAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);//初始化显示第一个页面
        // ViewPager raises any limit below 1 to 1, so with only two pages both fragments stay
        // created.
        viewPager.setOffscreenPageLimit(0);
        mTabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager builds the tabs from the adapter, so indices 0 and 1 exist only
        // because exactly two fragments were added to list above.
        mTabLayout.getTabAt(0).setText("想借的书");
        mTabLayout.getTabAt(1).setText("借阅历史");
        // setData reads this user, which is why it runs after initView.
        user = UserDate.getUserDate(BookPersonalActivity.this).getUser();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    getDosome2().setEnabled(true);
                } else {
                    getDosome2().setEnabled(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    getDosome2().setEnabled(true);
                } else {
                    getDosome2().setEnabled(false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        setActionBarDoSomeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any member type other than 0 opens the member QR code page instead.
                if (UserDate.getUserDate(BookPersonalActivity.this).getReader().getMemberType() == 0) {//普通会员，马上加入
                    startActivity(new Intent(BookPersonalActivity.this, AddVipActivity.class));
                } else {
                    startActivity(new Intent(BookPersonalActivity.this, BookVipCodeImgActivity.class));
                }

            }
        });
        getDosome2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own text holds the mode: while it reads "编辑" a tap switches it to
                // "批量删除" and sends 0; the next tap switches it back and sends 1.
                if (getDosome2().getText().toString().equals("编辑")) {
                    getDosome2().setText("批量删除");
                    deleteListener.deleteType(0);
                } else {
                    getDosome2().setText("编辑");
                    deleteListener.deleteType(1);
                }
            }
        });
        // The wish-list fragment hands its selected books to this callback; if the selection is
        // empty, no dialog appears.
        borrowBookFragment.getDelListCallback(new BorrowBookFragment.getDelListCallBack() {
            @Override
            public void getList(final ArrayList<Book> list) {
                // Each callback replaces the entries with the current selection, so cancelled
                // or deselected books are not carried over.
                delList.clear();
                delList.addAll(list);
                if (delList!=null&&delList.size()>0){
                    if (dialog==null){
                        // The click handler reads delList when it is tapped, not when the dialog
                        // is built, so the reused dialog always acts on the latest selection.
                        dialog= DialogUtil.NewSingleDoubleAlertDialog(BookPersonalActivity.this, "确定要删除吗?", "", "", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Any button other than R.id.ok only dismisses the dialog and
                                // keeps the selection.
                                if (v.getId()==R.id.ok){
                                    //确定
                                    for (Book book:delList){
                                        // One request is sent per book without waiting for
                                        // replies, and the local selection is cleared straight
                                        // away whatever the server returns.
                                        deleteCollectionByBookAndReader(book.getBookId());
                                    }
                                    // This must come before delList.clear(), because the fragment
                                    // receives this same list object and would otherwise get it
                                    // empty.
                                    borrowBookFragment.clearDelList(delList);
                                    delList.clear();
                                }
                            }
                        });
                    }
                    dialog.show();
                }
            }
        });

    }
    private void deleteCollectionByBookAndReader(String bookId){//根据书籍和读者移除收藏
        // Removes the reader's collection entry for one book; success handling is left to
        // ServiceFinished.
        service2.deleteCollectionByBookAndReader(bookId, new ServiceFinished(BookPersonalActivity.this) {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);

            }
        });
    }

    private void setData() {
        NetImageTools.getInstance().setImage(mHeadImg, R.drawable.ic_user, NetImageTools.getRealUrl(user.getHeadImg()));
        mName.setText(user.getNickname());
        mLevel.setText(user.getGrade());
        // The reader's paper number is encoded as a 400x400 QR bitmap; BookVipCodeImgActivity
        // builds the same image for its own page.
        Bitmap bitmap = CodeUtils.createImage(UserDate.getUserDate(BookPersonalActivity.this).getReader().getPaperNO(),
                400, 400, null);
        mTwoCodeImg.setImageBitmap(bitmap);
    }
}
