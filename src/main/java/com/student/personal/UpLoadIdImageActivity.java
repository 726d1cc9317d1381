/*
 * Lets the user pick photos of the front and back of an ID card, upload both to Qiniu, then send
 * the returned keys to the server, and shows the current verification status. onCreate finds the
 * views, then setValue loads any stored images for the current user and locks or unlocks editing
 * based on the status code. The image picker returns through onActivityResult with request code 1
 * for the front and 2 for the back, filling image1 and image2. The upload button needs both paths.
 * uploadImage collects one key per slot in list_img, and once every slot is filled, submit posts
 * them, saves them locally under the user id and sets the status to 1.
 */
package com.student.personal;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.solnelix.android.entity.User;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.Base;
import com.solnelix.android.utils.NetImageTools;
import com.solnelix.android.utils.qiniu.Qiniu;
import com.qiniu.auth.JSONObjectRet;
import com.qiniu.utils.QiniuException;
import com.student.UserDate;
import com.zilunwangluo.education.student.R;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpLoadIdImageActivity extends Base {
    private ImageView iamge1, iamge2;
    private TextView textView1, textView2, textView3, textView4, textView;
    private Button upload;
    private FrameLayout layout1, layout2;
    private MultiImageSelector mainselector;
    private AlertDialog mProgress;
    /**
     * Local file path of the back photo, set only by a successful pick with request code 2; while
     * it is empty the upload button refuses to start.
     */
    private String image2;
    /**
     * Local file path of the front photo, set by a pick with request code 1.
     */
    private String image1;
    private SharedPreferences mySharedPreferences;
    private SharedPreferences.Editor editor;
    private User user;
    private String headimg;
    /**
     * Holds one slot per uploaded image in front, back order: null until that upload returns its
     * key, and submit runs only when no slot is null.
     */
    ArrayList<String> list_img = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_id_image_layout);
        setActionBarTitle("身份证认证");
        initView();
        setValue();
    }

    private void initView() {
        // Besides login data, this store keeps each user's submitted image keys as a JSON array
        // under the user's id.
        mySharedPreferences = getSharedPreferences("login_info", MODE_PRIVATE);
        editor = mySharedPreferences.edit();
        layout1 = (FrameLayout) findViewById(R.id.layout1);
        iamge1 = (ImageView) findViewById(R.id.iamge1);
        layout2 = (FrameLayout) findViewById(R.id.layout2);
        iamge2 = (ImageView) findViewById(R.id.iamge2);
        upload = (Button) findViewById(R.id.upload);
        textView = (TextView) findViewById(R.id.textView);
        textView1 = (TextView) findViewById(R.id.textveiw1);
        textView2 = (TextView) findViewById(R.id.textview2);
        textView3 = (TextView) findViewById(R.id.textveiw3);
        textView4 = (TextView) findViewById(R.id.textview4);
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("请等待...");
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The front is checked first, and the images list is built front then back, which
                // fixes the order of the keys sent to the server.
                if (TextUtils.isEmpty(image1)) {
                    Toast.makeText(UpLoadIdImageActivity.this, "请上传身份证正面照", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(image2)) {
                    Toast.makeText(UpLoadIdImageActivity.this, "请上传身份证背面照", Toast.LENGTH_SHORT).show();
                    return;
                }
                ArrayList<String> images = new ArrayList<>();
                images.add(image1);
                images.add(image2);
                uploadImage(images);
            }
        });
        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainselector = MultiImageSelector.create(UpLoadIdImageActivity.this);
                // 是否显示调用相机拍照
                mainselector.showCamera(true);
                // 最大图片选择数量
                mainselector.count(1);
                // 单选模式
                mainselector.single();
                // Request code 1 sends the result to the front slot; with single mode and a count
                // of 1, the result list holds one path.
                mainselector.start(UpLoadIdImageActivity.this, 1);
            }
        });
        layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainselector = MultiImageSelector.create(UpLoadIdImageActivity.this);
                // 是否显示调用相机拍照
                mainselector.showCamera(true);
                // 最大图片选择数量
                mainselector.count(1);
                // 单选模式
                mainselector.single();
                // Request code 2 sends the result to the back slot.
                mainselector.start(UpLoadIdImageActivity.this, 2);
            }
        });
    }

    private void setValue() {
        // Without a logged-in user, the screen stays as laid out, with the pickers enabled and the
        // upload button shown.
        if (UserDate.getUserDate(this).getUser() == null) {
            return;
        }

        user = UserDate.getUserDate(this).getUser();
        String AutonymPassImage = user.getAutonymPassImage();
        // Falls back to the keys saved by the last successful submit, stored under this user's id.
        if (TextUtils.isEmpty(AutonymPassImage)) {
            AutonymPassImage = mySharedPreferences.getString(user.getId(), "");
            if (TextUtils.isEmpty(AutonymPassImage)) return;
        }

        ImageView[] imageViews = new ImageView[]{iamge1, iamge2};
        try {
            // Element 0 is shown in the front view and element 1 in the back view.
            JSONArray jsonArray = new JSONArray(AutonymPassImage);
            for (int i = 0; i < jsonArray.length(); i++) {
                NetImageTools.getInstance().setImage(imageViews[i], R.drawable.ic_user, NetImageTools.getRealUrl((String) jsonArray.get(i)));
            }

        } catch (JSONException e) {
            // A malformed array is only logged; the screen is still locked below.
            e.printStackTrace();
        }

        // Once images exist, editing is locked by default; getStr unlocks it again for status 0
        // (not verified) and 3 (failed).
        textView1.setVisibility(View.GONE);
        textView2.setVisibility(View.GONE);
        textView3.setVisibility(View.GONE);
        textView4.setVisibility(View.GONE);
        layout1.setEnabled(false);
        layout2.setEnabled(false);
        upload.setVisibility(View.INVISIBLE);
        textView.setVisibility(View.VISIBLE);
        textView.setText(getStr(user.getAutonympass()));
    }

    /**
     * Returns the status label and also sets the colour and visibility as side effects, so it must
     * run after the views are found. Codes 1 and 2 leave editing locked, and any other code
     * returns an empty string and changes nothing.
     */
    private String getStr(int code) {
        String str = "";
        switch (code) {
            case 0:
                str = "未认证";
                textView.setTextColor(Color.GRAY);
                upload.setVisibility(View.VISIBLE);
                layout1.setEnabled(true);
                layout2.setEnabled(true);
                break;
            case 1:
                str = "认证中\n (认证周期1-5个工作日)";
                textView.setTextColor(Color.parseColor("#9f2c16"));
                break;
            case 2:
                str = "已认证";
                textView.setTextColor(Color.GREEN);
                break;
            case 3:
                str = "认证失败 请点击图片修改后请重新上传认证";
                textView.setTextColor(Color.RED);
                layout1.setEnabled(true);
                layout2.setEnabled(true);
                upload.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);
                break;
        }
        return str;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves the earlier path and preview in place.
        if (resultCode == RESULT_OK) {
            // 获取返回的图片列表
            switch (requestCode) {
                case 1:
                    textView1.setVisibility(View.GONE);
                    textView2.setVisibility(View.GONE);
                    iamge1.setImageURI(Uri.parse("file://" + data.getStringArrayListExtra("select_result").get(0)));
                    image1 = data.getStringArrayListExtra("select_result").get(0);
                    break;
                case 2:
                    textView3.setVisibility(View.GONE);
                    textView4.setVisibility(View.GONE);
                    iamge2.setImageURI(Uri.parse("file://" + data.getStringArrayListExtra("select_result").get(0)));
                    image2 = data.getStringArrayListExtra("select_result").get(0);
                    break;
            }

        }
    }

    private void uploadImage(ArrayList<String> imagesPath) {
        mProgress.show();
        // 重新上传时丢弃上次残留的结果
        list_img.clear();
        // Pre-fills one null per image so that set(index) works whichever callback arrives first;
        // clearing first drops keys from an earlier attempt.
        for (int i = 0; i < imagesPath.size(); i++) list_img.add(null);
        for (int i = 0; i < imagesPath.size(); i++) {
            // Both uploads run concurrently and can finish in either order. Each key is stored
            // at its own index, so list_img stays front-then-back.
            final int index = i;
            Qiniu.doUpload(UpLoadIdImageActivity.this, Uri.fromFile(new File(imagesPath.get(i))), new JSONObjectRet() {
                @Override
                public void onSuccess(JSONObject o) {
                    // A response without "key" gives "" rather than null, so that slot still
                    // counts as done.
                    headimg = o.optString("key", "");
                    list_img.set(index, headimg);
                    // For example, if the back finishes first, the list is [null, "k2"], so
                    // nothing happens; when the front finishes, it becomes ["k1", "k2"] and submit
                    // runs. Only the later callback sees no null.
                    if (!list_img.contains(null)) {
                        submit();
                    }
                }

                @Override
                public void onFailure(QiniuException ex) {
                    // After a failure, that slot stays null, so submit never runs for this
                    // attempt; tapping upload again starts over with cleared slots.
                    mProgress.dismiss();
                }
            });
        }
    }

    private void submit() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("userId", user.getId());
        // The keys are sent as one JSON array string, in the same front, back order as list_img.
        requestParams.put("photo", JSON.toJSONString(list_img));
        service2.edupostAutonymPassImage(requestParams, new ServiceFinished(this) {
                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);

                        upload.setVisibility(View.INVISIBLE);
                        textView.setVisibility(View.VISIBLE);
                        // getStr(1) sets its own colour, and the next line overrides it, so the
                        // two lines must stay in this order.
                        textView.setText(getStr(1));
                        textView.setTextColor(Color.parseColor("#ff9800"));
                        // Saved locally so setValue can show these images on the next visit, even
                        // if the user object has no image field.
                        editor.putString(user.getId(), JSON.toJSONString(list_img));
                        editor.apply();
                        // Updates the in-memory user so reopening the screen shows the in-progress
                        // status without a reload.
                        UserDate.getUserDate(UpLoadIdImageActivity.this).getUser().setAutonympass(1);
                        Toast.makeText(UpLoadIdImageActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Closes the progress dialog that uploadImage opened.
                        if (mProgress != null)
                            mProgress.dismiss();
                    }
                }

        );
    }

}
