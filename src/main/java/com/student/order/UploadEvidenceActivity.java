/*
 * Collects a refund reason and up to four pictures for an order, uploads the pictures with Qiniu,
 * then posts the reason and the uploaded keys to the refund service. The image button, or the
 * grid's add tile, opens MultiImageSelector, and its result refills PicAdapter. Pressing commit
 * checks the reason first. If pictures are chosen, it uploads them all in parallel and posts only
 * after every key has come back; otherwise it posts at once with imgs left empty. mSelectPath is
 * shared by the selector, the result handler and the adapter's delete buttons, so the selector
 * reopens with the current choice already checked.
 */
package com.student.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.Base;
import com.solnelix.android.utils.UIHelper;
import com.solnelix.android.utils.qiniu.Qiniu;
import com.solnelix.android.view.MyGridView;
import com.qiniu.auth.JSONObjectRet;
import com.qiniu.utils.QiniuException;
import com.squareup.picasso.Picasso;
import com.student.bean.CourseRefundProcessResult;
import com.zilunwangluo.education.student.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONObject;

public class UploadEvidenceActivity extends Base implements View.OnClickListener {
    protected EditText reason;
    private MyGridView grid;
    private ImageView imagebutton;
    private Button commit;
    private PicAdapter picAdapter;
    private MultiImageSelector selector;
    /**
     * Paths currently chosen; it is passed back to the selector as origin and pruned when a
     * picture is deleted, so it should match the adapter's list minus the ADD entry.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();
    /**
     * Request code that onActivityResult checks before it reads the selector's result.
     */
    private final int REQUEST_IMAGE = 1001;
    protected String orderId;
    /**
     * Shown while pictures upload; either an upload failure or the end of the refund post
     * dismisses it.
     */
    protected AlertDialog mProgress;
    /**
     * JSON array of uploaded keys sent with the refund; it stays empty when no picture was chosen.
     */
    String imgs = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_evidence);
        // Passed unchanged to the refund post; it is null if the caller set no "orderId" extra.
        orderId = getIntent().getStringExtra("orderId");
        initView();
        setActionBarTitle("上传凭证");
    }

    private void initView() {
        reason = (EditText) findViewById(R.id.reason);
        imagebutton = (ImageView) findViewById(R.id.imagebutton);
        imagebutton.setOnClickListener(this);
        grid = (MyGridView) findViewById(R.id.grid);
        commit = (Button) findViewById(R.id.commit);
        commit.setOnClickListener(this);
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("请等待...");

        // The adapter starts with zero items, so checkedInfo's count > 1 test also sends an order
        // with no pictures straight to commit.
        picAdapter = new PicAdapter(this);
        grid.setAdapter(picAdapter);
    }

    private void checkedInfo() {
        if (TextUtils.isEmpty(reason.getText().toString())) {
            Toast.makeText(this, "退款理由不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // the last adapter item is the "add" placeholder, so more than one item means pictures were picked
        if (picAdapter.getCount() > 1) {
            uploadImage();
        } else {
            commit();
        }
    }

    private void uploadImage() {
        mProgress.show();
        // The ADD entry is excluded from the count: three pictures give getCount() 4 and an array
        // of 3 slots.
        final String[] pics = new String[picAdapter.getCount() - 1];
        final List<String> picsList = new ArrayList<>();
        for (int i = 0; i < picAdapter.getCount() - 1; i++) {
            // Each callback writes its key into the slot for its own index, so the keys keep
            // selection order even when uploads finish out of order.
            final int index = i;
            Qiniu.doUpload(this, Uri.fromFile(new File(picAdapter.getItem(i))), new JSONObjectRet() {
                @Override
                public void onFailure(QiniuException e) {
                    mProgress.dismiss();
                }

                @Override
                public void onSuccess(JSONObject jsonRet) {
                    String key = jsonRet.optString("key", "");
                    pics[index] = key;
                    // picsList only counts completed uploads; when its size reaches the number of
                    // pictures, the last success serialises the array and posts.
                    picsList.add(key);
                    if (picsList.size() == picAdapter.getCount() - 1) {
                        // fastjson writes the array as a JSON array string, for example
                        // ["k1","k2"] for two keys.
                        imgs = JSON.toJSONString(pics);
                        commit();
                    }
                }
            });
        }
    }

    protected void commit() {
        // service2 comes from Base; the post carries orderId, the joined keys and the current
        // reason text.
        service2.postCourseRefundProcess(orderId, imgs, reason.getText().toString(), new ServiceFinished<CourseRefundProcessResult>(this) {
            @Override
            public void onFinished() {
                // Runs after the request ends, so the progress dialog closes whatever the outcome.
                super.onFinished();
                if (mProgress != null)
                    mProgress.dismiss();
            }

            @Override
            public void onSuccess(CourseRefundProcessResult result) {
                super.onSuccess(result);
                // Only a successful result returns RESULT_OK and closes the screen; on any other
                // result the user stays here and can submit again.
                if (result.isSuccess()) {
                    Toast.makeText(UploadEvidenceActivity.this, "提交成功", Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit:
                checkedInfo();
                break;
            case R.id.imagebutton:
                showImg();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == REQUEST_IMAGE) {
            // The selector returns the whole selection, not an addition, so the adapter is cleared
            // before the new paths and a single ADD tile are added.
            mSelectPath = data.getStringArrayListExtra("select_result");
            picAdapter.clear();
            picAdapter.addAllitem(mSelectPath);
            picAdapter.notifyDataSetChanged();
            // Once the grid has its own ADD tile, it takes over the role of the image button.
            imagebutton.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the picker for up to four images, with the camera allowed and the current paths
     * pre-checked; the result comes back through onActivityResult.
     */
    public void showImg() {

        selector = MultiImageSelector.create(this);
        selector.showCamera(true); // show camera or not
        selector.count(4); // max select image size
        selector.multi(); // multi mode
        selector.origin(mSelectPath);
        selector.start(this, REQUEST_IMAGE);
    }

    /**
     * Lists local file paths followed by the ADD marker. A path row shows a thumbnail and a delete
     * button and opens a preview when tapped; the ADD row shows the add picture and reopens the
     * selector.
     */
    public class PicAdapter extends BaseAdapter {
        private LinkedList<String> datas = new LinkedList<>();
        /**
         * Sentinel compared with equals against each entry; it never names a file.
         */
        public static final String ADD = "show763dhs40288294591ade9501591aebddc90002h223gamed353die";
        DisplayMetrics metrics;
        private Activity context;
        private int mGridWidth;
        AbsListView.LayoutParams params;

        public PicAdapter(Activity context) {
            this.context = context;
            setWidth(context);
        }

        /**
         * Sets mGridWidth to a third of the screen width, which is the square size Picasso resizes
         * to; a 1080 px screen gives 360.
         */
        private void setWidth(Activity mActivity) {
            WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
            int screenWidth = 0;
            // 获取屏幕宽度
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                Point outSize = new Point();
                wm.getDefaultDisplay().getSize(outSize);
                // API level 13 获取屏幕大小：
                screenWidth = outSize.x;
            } else {
                // 旧方法
                screenWidth = wm.getDefaultDisplay().getWidth();
            }
            mGridWidth = screenWidth / 3;
        }

        @Override
        public String getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            ViewHolder mHolder;
            // Views are recycled, so the holder is built once per new view and read back from its
            // tag afterwards.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_put_pic, parent, false);
                mHolder = new ViewHolder();
                mHolder.ivPic = (ImageView) convertView
                        .findViewById(com.github.jdsjlzx.R.id.image);
                mHolder.ivDel = (ImageView) convertView.findViewById(R.id.del);
                convertView.setLayoutParams(getParams());
                convertView.setTag(mHolder);

            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            final String url = datas.get(position);
            if (!url.equals(ADD)) {
                mHolder.ivDel.setVisibility(View.VISIBLE);
            } else {
                mHolder.ivDel.setVisibility(View.GONE);
            }
            if (!url.equals(ADD)) {
                File file = new File(url);
                // Loads the local file, resized to the square and center-cropped; the tag groups
                // these requests in Picasso.
                Picasso.with(context)
                        .load(file).placeholder(R.drawable.mis_default_error)
                        .tag("MultiImageSelectorFragment").resize(mGridWidth, mGridWidth)
                        .centerCrop().into(mHolder.ivPic);
            } else {
                mHolder.ivPic.setImageResource(R.drawable.zhaopian);
            }
            // Listeners are reattached on every bind, so a recycled view acts on its current path
            // and not an old one.
            mHolder.ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!url.equals(ADD)) {
                        // Removes the path from both lists together, which keeps the selector's
                        // origin in step with the grid.
                        datas.remove(url);
                        mSelectPath.remove(url);
                        notifyDataSetChanged();
                    }
                }
            });
            mHolder.ivPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!url.equals(ADD)) {
                        UIHelper.toPictureShow(UploadEvidenceActivity.this, new String[]{url}, false);
                    } else {
                        showImg();
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {

            ImageView ivPic, ivDel;
        }

        /**
         * Cell size is computed once and cached: each side is widthPixels / 4.5, so 1080 px gives
         * 240.
         */
        public AbsListView.LayoutParams getParams() {
            if (metrics == null && params == null) {
                metrics = new DisplayMetrics();
                context.getWindowManager().getDefaultDisplay()
                        .getMetrics(metrics);
                params = new AbsListView.LayoutParams((int) (metrics.widthPixels / 4.5),
                        (int) (metrics.widthPixels / 4.5));
            }
            return params;
        }

        public void clear() {
            datas.clear();
        }

        /**
         * Appends the ADD marker after the paths; callers clear first, or a second marker would
         * appear.
         */
        public void addAllitem(List<String> ali) {
            datas.addAll(ali);
            datas.add(ADD);
        }

        public void removeItem(String item) {
            datas.remove(item);
        }
    }

}
