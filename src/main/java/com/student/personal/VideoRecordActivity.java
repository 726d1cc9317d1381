/*
 * Lists course video watch records in a paged, pull-to-refresh LRecyclerView and lets the user
 * select records and delete them. findCourseVideoRecords fetches one page at a time into a list
 * shared with VideoRecordAdapter, which is shown through an LRecyclerViewAdapter wrapper. The
 * fields page, isFlash and isNomore decide whether a response replaces or extends that list and
 * whether load-more asks again. An action-bar toggle switches item taps from opening the course to
 * selection and shows the R.id.layout container with the select-all and delete controls. Deletion
 * sends one request per selected record and closes the progress dialog once the batch's requests
 * have all reported finishing.
 */
package com.student.personal;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.solnelix.android.entity.StringResult;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.Base;
import com.student.LRecyclerViewUtils;
import com.student.bean.VideoRecord;
import com.student.bean.VideoRecordResult;
import com.student.interfaces.VideoRecordCallback;
import com.student.live.VideoCurriculumActivity;
import com.student.personal.adapter.VideoRecordAdapter;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

/**
 * 观看记录
 */
public class VideoRecordActivity extends Base {
    private LRecyclerView lRecyclerView;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    /**
     * selAll and del are the select-all and delete buttons; dosome2 is the action-bar button
     * reused as the edit/cancel toggle.
     */
    private TextView selAll, del, dosome2;
    /**
     * Backing list shared by reference with VideoRecordAdapter; every load and delete mutates it
     * in place and then notifies an adapter so the rows follow.
     */
    private ArrayList<VideoRecord> list;
    /**
     * One-based page number sent to the server; refresh resets it to 1 and load-more increments
     * it.
     */
    private int page = 1;
    private VideoRecordAdapter videoRecordAdapter;
    private AlertDialog mProgress;
    /**
     * isFlash marks the current request as a refresh whose result replaces the list instead of
     * extending it; isNomore records that the last page came back short, so load-more stops
     * requesting.
     */
    private boolean isFlash, isNomore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_record_layout);
        setActionBarTitle("观看记录");
        dosome2 = getDosome2();
        dosome2.setText("编辑");
        dosome2.setVisibility(View.VISIBLE);
        selAll = (TextView) findViewById(R.id.sel_all);
        del = (TextView) findViewById(R.id.del);
        lRecyclerView = (LRecyclerView) findViewById(R.id.lrecyclerView);
        // initLRecyclerView returns the view to use, so the field is reassigned with its result.
        lRecyclerView = LRecyclerViewUtils.initLRecyclerView(this, lRecyclerView);
        list = new ArrayList<>();
        // Typed as AlertDialog but built as a ProgressDialog; it is shown before the first load
        // and before deletes, and dismissed in the onFinished callbacks.
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("请等待...");
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.edu_20dp)
                .setColorResource(R.color.edu_fafafa)
                .build();
        lRecyclerView.addItemDecoration(divider);
        // The callback receives the adapter's current selection count; a positive count turns the
        // delete label red with the count, e.g. 3 gives 删除(3), while zero restores the gray plain
        // label.
        videoRecordAdapter = new VideoRecordAdapter(this, R.layout.video_record_list_item_layout, list, new VideoRecordCallback() {
            @Override
            public void getSelCount(int selCount) {
                if (selCount > 0) {
                    del.setText("删除(" + selCount + ")");
                    del.setTextColor(Color.parseColor("#e40d0d"));
                } else {
                    del.setText("删除");
                    del.setTextColor(Color.parseColor("#999999"));
                }
            }
        });
        lRecyclerViewAdapter = new LRecyclerViewAdapter(videoRecordAdapter);
        lRecyclerView.setAdapter(lRecyclerViewAdapter);
        // Must run after lRecyclerViewAdapter is created, because initListener registers the item
        // click listener on it.
        initListener();
        // The dialog stays up until the first page's onFinished dismisses it.
        mProgress.show();
        findCourseVideoRecords();
    }

    /**
     * True while edit mode is on; item taps then go to the adapter's selection instead of opening
     * the course.
     */
    private boolean isEdit;

    private void initListener() {
        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts over from page 1 and sets isFlash so the response replaces the
                // list.
                page = 1;
                isFlash = true;
                findCourseVideoRecords();
            }
        });
        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // When the last page held fewer than 21 records, no request is made and the view
                // is told there is nothing more to load.
                if (isNomore) {
                    lRecyclerView.setNoMore(true);
                } else {
                    // Incremented before the request so findCourseVideoRecords sends the next page
                    // number, e.g. 2 after the first page.
                    page++;
                    isFlash = false;
                    findCourseVideoRecords();
                }
            }
        });
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!isEdit) {
                    // Outside edit mode a tap opens VideoCurriculumActivity with the tapped
                    // record's course id as the "id" extra.
                    startActivity(new Intent(VideoRecordActivity.this, VideoCurriculumActivity.class).putExtra("id", list.get(position).getCourse().getId()));
                } else {
                    // In edit mode the tapped position is passed to the adapter's selection
                    // handling.
                    videoRecordAdapter.setPositionSel(position);
                }
            }
        });
        dosome2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's text is the mode state: 编辑 means editing is off, so a tap enters
                // edit mode, shows R.id.layout and passes VISIBLE to the adapter; 取消 reverses all
                // three.
                if (dosome2.getText().toString().equals("编辑")) {
                    dosome2.setText("取消");
                    isEdit = true;
                    findViewById(R.id.layout).setVisibility(View.VISIBLE);
                    videoRecordAdapter.setVisiable(View.VISIBLE);
                } else {
                    dosome2.setText("编辑");
                    isEdit = false;
                    findViewById(R.id.layout).setVisibility(View.GONE);
                    videoRecordAdapter.setVisiable(View.GONE);
                }
            }
        });
        selAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label text doubles as state: 全选 selects every row through the adapter and
                // flips to 取消全选, which clears them again.
                if (selAll.getText().toString().equals("全选")) {
                    selAll.setText("取消全选");
                    videoRecordAdapter.setSelAll(true);
                } else {
                    selAll.setText("全选");
                    videoRecordAdapter.setSelAll(false);
                }
            }
        });
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent when no record is selected.
                if (videoRecordAdapter.getDeliD().isEmpty()) return;
                mProgress.show();
                ArrayList<VideoRecord> listds = videoRecordAdapter.getDeliD();
                deleteCourseVideoRecord(listds);
            }
        });
    }


    /**
     * Counts finished delete requests of the current batch; reset to 0 before each batch and
     * compared with the batch size to detect its end.
     */
    int count = 0;
    //删除访问记录
    private void deleteCourseVideoRecord(final ArrayList<VideoRecord> lists) {
        mProgress.show();
        count = 0;
        for (final VideoRecord record:lists){
            // One request per record; each success removes that record object from the shared list
            // and redraws, so the list shrinks as responses arrive.
            service2.deleteCourseVideoRecord(record.getId(), new ServiceFinished(this) {
                @Override
                public void onSuccess(Object obj) {
                    super.onSuccess(obj);
                    list.remove(record);
                    videoRecordAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    count++;
                    // True once, when the last request of the batch finishes, e.g. the third of 3;
                    // it then resets the delete label, closes the dialog and shows the toast.
                    if (count==lists.size()){
                        del.setText("删除");
                        del.setTextColor(Color.parseColor("#999999"));
                        mProgress.dismiss();
                        Toast.makeText(VideoRecordActivity.this,"删除成功",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    //查看我的观看记录
    private void findCourseVideoRecords() {
        // Requests the current page; the response is applied in onSuccess and the UI is settled in
        // onFinished.
        service2.findCourseVideoRecords(page, new ServiceFinished<VideoRecordResult>(this) {
            // Set only by onSuccess, so onFinished can tell whether this request delivered data.
            private boolean loaded;

            @Override
            public void onSuccess(VideoRecordResult results) {
                super.onSuccess(results);
                loaded = true;
                // A refresh clears first so the new first page does not land after stale rows; a
                // load-more only appends.
                if (isFlash) {
                    list.clear();
                    list.addAll(results.getResults());
                } else {
                    list.addAll(results.getResults());
                }
                // A page with fewer than 21 results counts as the last one, e.g. 15 results sets
                // isNomore and the next load-more skips the request.
                isNomore = results.getResults().size() < 21;
            }

            @Override
            public void onNotSuccess(StringResult results) {
                super.onNotSuccess(results);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the refresh or load-more indicator, passing the same page size of 21 used
                // for isNomore.
                lRecyclerView.refreshComplete(21);
                // A failed load-more steps the page back so the same page is requested again.
                if (!loaded && !isFlash && page > 1) {
                    page--;
                }
                // The list changes in onSuccess, but the wrapper is only notified here, once per
                // request.
                lRecyclerViewAdapter.notifyDataSetChanged();
                if (mProgress != null) {
                    mProgress.dismiss();
                }
            }
        });
    }

}
