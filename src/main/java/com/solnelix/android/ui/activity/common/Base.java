package com.solnelix.android.ui.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnelix.android.ui.activity.BaseTop;
import com.solnelix.android.utils.IsLoginUtil;
import com.student.register.StuLoginActivity;
import com.zilunwangluo.education.student.R;

/**
 * Base for second-level screens: hides the system action bar and puts its own inflated bar on top
 * of the layout.
 */
public abstract class Base extends BaseTop {
    protected ImageButton qiehuan;
    protected ImageButton my;
    protected View actionBar;
    protected final static int RESULT_DELETE = 101;

    private ImageView up, dosome;
    private TextView dosome2;
    private TextView titleView;
    private TextView unRead;
    public boolean actionBarNew;
    private String title;
    /**
     * -100 means no result set; finish only calls setResult for larger values.
     */
    private int resultCode = -100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        actionBarNew = true;
        // The title is read before super.onCreate so the saved copy wins over the intent extra.
        if (savedInstanceState != null) {
            // 恢复之前的状态
            title = savedInstanceState.getString("title");
        } else {
            // 这个Activity初始启动,获取值...
            title = getIntent().getStringExtra("title");
        }
        super.onCreate(savedInstanceState);
        // ***二级页面使用以下代码
        getSupportActionBar().hide();
        getSupportActionBar().setBackgroundDrawable(
                getResources().getDrawable(R.drawable.actionbar_bg));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        // This inflated view is only set as the custom view of the hidden bar; the visible bar is
        // the separate actionBar inflated below.
        ViewGroup v = (ViewGroup) LayoutInflater.from(this).inflate(
                R.layout.action_bar, null);
        getSupportActionBar().setCustomView(v);
        if (actionBar == null) {
            actionBar = LayoutInflater.from(this).inflate(
                    R.layout.action_bar, null);
            if (actionBar != null) {// **返回键
                up = (ImageView) actionBar.findViewById(com.github.jdsjlzx.R.id.up);
                my = (ImageButton) actionBar
                        .findViewById(R.id.my);
                dosome = (ImageView) actionBar
                        .findViewById(R.id.dosome);
                unRead = (TextView) actionBar
                        .findViewById(R.id.action_unread);
                titleView = (TextView) actionBar
                        .findViewById(com.github.jdsjlzx.R.id.action_bar_title);
                dosome2 = (TextView) actionBar
                        .findViewById(R.id.dosome2);
                qiehuan = (ImageButton) actionBar
                        .findViewById(R.id.qiehuan);
                // 左上角的返回键添加监听器，点击后关闭当前页面
                up.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        finish();
                    }
                });

                my.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Opens login only when not logged in; a logged-in tap does nothing.
                        if (!IsLoginUtil.IsLogin(getBaseContext())) {
                            startActivity(new Intent(getBaseContext(),
                                    StuLoginActivity.class));
                        }

                    }
                });
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs once: the bar is inserted as first child of the content root after the subclass has
        // called setContentView. Adding it again would throw because it already has a parent.
        if (actionBarNew) {
            ViewGroup rootView = (ViewGroup) ((ViewGroup) this.getWindow()
                    .getDecorView().findViewById(android.R.id.content))
                    .getChildAt(0);
            rootView.addView(actionBar, 0);
            // The title comes from the support action bar, so subclasses set it there before
            // onStart.
            titleView.setText(getSupportActionBar().getTitle());
            actionBarNew = false;
        }
    }

    /**
     * 按情况显示不同actionBar图标
     *
     * @param b true 显示我的图标
     */
    protected void setmyIcon(boolean b) {
        if (b) {
            my.setVisibility(View.VISIBLE);
            up.setVisibility(View.GONE);
        } else {
            my.setVisibility(View.GONE);
            up.setVisibility(View.VISIBLE);
        }
    }

    protected void setActionBarTitle(int resId) {
        titleView.setText(resId);
    }

    protected void setActionBarTitle(String text) {
        titleView.setText(text);
        getSupportActionBar().setTitle(text);
    }

    protected void setActionBarTitle(CharSequence text) {
        titleView.setText(text);
    }

    protected void setActionBarDoSomeIcon(int resid) {
        // -1 hides the icon and the unread badge together.
        if (resid == -1) {
            dosome.setVisibility(View.GONE);
            unRead.setVisibility(View.GONE);
        } else {
            dosome.setImageResource(resid);
            dosome.setVisibility(View.VISIBLE);
        }
    }

    protected ImageView getDosome() {
        return dosome;
    }

    protected void setActionBarDoSomeIconVisiblity(boolean b) {
        if (b) {
            dosome.setVisibility(View.VISIBLE);
        } else {
            dosome.setVisibility(View.GONE);
        }
    }

    protected void setActionBarUpIcon(int resid) {
        if (resid == -1) {
            up.setVisibility(View.GONE);
        } else {
            up.setImageResource(resid);
            // This shows dosome, not up; a hidden up icon stays hidden.
            dosome.setVisibility(View.VISIBLE);
        }
    }

    protected void setUnread(int unReadCount) {
        // Zero or negative hides the badge; 3 shows "3".
        if (unReadCount > 0) {
            unRead.setVisibility(View.VISIBLE);
            unRead.setText(unReadCount + "");
        } else {
            unRead.setVisibility(View.GONE);
        }
    }

    protected View getActionBarDoSomeView() {
        return dosome;
    }

    protected void setActionBarDoSomeOnClickListener(
            View.OnClickListener onClickListener) {
        dosome.setOnClickListener(onClickListener);
    }

    protected void setUpImageListener(View.OnClickListener onClickListener) {
        up.setOnClickListener(onClickListener);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);

    }

    /**
     * 后退
     *
     * @param v
     */
    public void back(View v) {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home item closes the screen and the call still goes on to the superclass.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public ImageButton getQiehuan() {
        return qiehuan;
    }

    public TextView getDosome2() {
        return dosome2;
    }

    public void setDosome2(TextView dosome2) {
        this.dosome2 = dosome2;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public void finish() {
        // Only values above -100 are passed to setResult, so the default leaves the result
        // unchanged.
        if (resultCode > -100) {
            setResult(resultCode);
        }

        super.finish();
    }
}
