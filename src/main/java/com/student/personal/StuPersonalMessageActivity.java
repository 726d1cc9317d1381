/*
 * Lets a student edit their profile and save it to the server. Initial values come from the cached
 * user in UserDate and fill the form. Sex and grade are picked in two dialogs whose radio
 * listeners stage a choice that the OK button copies into the form. A new head image picked
 * through the selector is only previewed until Save. Save checks the nickname, uploads the image
 * first when one was picked, then submits the form and replaces the cached user with the server's
 * reply.
 */
package com.student.personal;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solnelix.android.entity.User;
import com.solnelix.android.entity.UserResult;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.Base;
import com.solnelix.android.utils.DialogUtil;
import com.solnelix.android.utils.NetImageTools;
import com.solnelix.android.utils.qiniu.Qiniu;
import com.qiniu.auth.JSONObjectRet;
import com.qiniu.utils.QiniuException;
import com.student.CircleImageView;
import com.student.UserDate;
import com.zilunwangluo.education.student.R;

import java.io.File;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONObject;

/**
 * Form fields and staging values persist across dialog callbacks, so the order is: pick, confirm,
 * then save.
 */
public class StuPersonalMessageActivity extends Base {
    private EditText userName;
    private TextView userPhone;
    private TextView userNo;
    private TextView userSex;
    private TextView userLevel;
    private EditText userQianming;
    private TextView status;


    private Dialog dialog_sex;
    private Dialog dialog_level;
    /**
     * Request code used to match the image selector's result in onActivityResult.
     */
    private static final int IMAGE = 1;
    private MultiImageSelector mainselector;
    private CircleImageView head;
    /**
     * Server key of the uploaded head image. It is set only after a successful upload, so without
     * a new image it is sent as whatever it already holds.
     */
    String headimg;
    /**
     * Local file path of the newly picked head image. It stays empty until the selector returns,
     * and that empty value makes Save skip the upload.
     */
    String headimge_uri;
    private ProgressDialog dialog;
    private EditText edit_age;

    /**
     * Staged dialog selections: str_sex and str_level are display text, and genders is the code
     * sent to the server ("0" or "1"). Each is set only when a radio button in its dialog changes.
     */
    private String str_sex="";
    private String genders;
    private String str_level="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stu_personal_message_layout);
        setActionBarTitle("编辑信息");
        getDosome2().setText("保存");
        getDosome2().setVisibility(View.VISIBLE);
        // The action bar's second button acts as Save, and all validation and submission start in
        // checkedInfo.
        getDosome2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkedInfo();
            }
        });
        initView();
        // Views must be bound in initView before setValue fills them.
        setValue();
    }

    private void initView() {
        userName = (EditText) findViewById(R.id.user_name);
        userPhone = (TextView) findViewById(R.id.user_phone);
        userNo = (TextView) findViewById(R.id.user_no);
        userSex = (TextView) findViewById(R.id.user_sex);
        userLevel = (TextView) findViewById(R.id.user_level);
        userQianming = (EditText) findViewById(R.id.user_qianming);
        edit_age = (EditText) findViewById(R.id.edit_age);
        head= (CircleImageView) findViewById(R.id.head);
        status= (TextView) findViewById(R.id.status);
        dialog=new ProgressDialog(this);
        dialog.setMessage("请等待...");
        // Cancel closes the dialog and leaves the form as it was. OK copies the last staged sex
        // text into the form. genders is set by the radio listener, not by OK, so a choice
        // followed by Cancel still changes the value that gets submitted.
        dialog_sex =DialogUtil.ButtonDialogs(StuPersonalMessageActivity.this, R.layout.view_dialog_sex, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.cancel:
                        dialog_sex.dismiss();
                        break;
                    case R.id.ok://修改性别
                        userSex.setText(str_sex);
                        dialog_sex.dismiss();
                        break;
                    default:
                        break;
                }
            }
        }, new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Reads the group's current checked id rather than checkedId. Both are expected to
                // match after a check, and unknown ids leave the staged values unchanged.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.man:
                        str_sex ="男";
                        genders="0";
                        break;
                    case R.id.woman:
                        str_sex ="女";
                        genders="1";
                        break;
                    default:
                        break;
                }
            }
        });
        // Works the same way as the sex dialog. Only the display text is staged, and that label
        // itself is what gets submitted as the grade.
        dialog_level =DialogUtil.ButtonDialogs(StuPersonalMessageActivity.this, R.layout.view_dialog_level, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.cancel:
                        dialog_level.dismiss();
                        break;
                    case R.id.ok://修改年级
                        userLevel.setText(str_level);
                        dialog_level.dismiss();
                        break;
                    default:
                        break;
                }
            }
        }, new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.nine_grade:
                        str_level="初三";
                        break;
                    case R.id.eight_grade:
                        str_level="初二";
                        break;
                    case R.id.seven_grade:
                        str_level="初一";
                        break;
                    case R.id.first_grade:
                        str_level="一年级";
                        break;
                    case R.id.second_grade:
                        str_level="二年级";
                        break;
                    case R.id.three_grade:
                        str_level="三年级";
                        break;
                    case R.id.four_grade:
                        str_level="四年级";
                        break;
                    case R.id.five_grade:
                        str_level="五年级";
                        break;
                    case R.id.six_grade:
                        str_level="六年级";
                        break;
                    case R.id.eleven_grade:
                        str_level="高二";
                        break;
                    case R.id.ten_grade:
                        str_level="高一";
                        break;
                    case R.id.twelve_grade:
                        str_level="高三";
                        break;
                    case R.id.daxue:
                        str_level="大学在读";
                        break;
                    case R.id.boshi:
                        str_level="博士在读";
                        break;
                    case R.id.yanjiu:
                        str_level="研究生在读";
                        break;
                    case R.id.other:
                        str_level="社会工作人员";
                        break;
                    default:
                        break;
                }
            }
        });
        findViewById(R.id.layout_sex).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_sex.show();
            }
        });
        findViewById(R.id.layout_level).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_level.show();
            }
        });
        findViewById(R.id.layout_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainselector = MultiImageSelector.create(StuPersonalMessageActivity.this);
                mainselector.showCamera(true);
                mainselector.count(1);
                // The selector is limited to one image, so onActivityResult can read just the
                // first path. The camera is offered as a source.
                mainselector.single();
                mainselector.start(StuPersonalMessageActivity.this, IMAGE);
            }
        });
        findViewById(R.id.layout_idImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StuPersonalMessageActivity.this,UpLoadIdImageActivity.class));
            }
        });
    }

    private void setValue() {
        // Works from the cached user, not a network fetch, so the form shows whatever was saved
        // last.
        User userResult= UserDate.getUserDate(StuPersonalMessageActivity.this).getUser();
        userName.setText(userResult.getNickname());
        userPhone.setText(userResult.getTel());
        userNo.setText(userResult.getUsername());
        userSex.setText(getGender(userResult.getGender()));
        userLevel.setText(userResult.getGrade());
        // Concatenation turns a null age into the string "null". For example, a user with no age
        // gives "null", which leaves the field empty instead of showing that text.
        String age=userResult.getAge()+"";
        if(age.equals("null")){
            edit_age.setText("");
        }else{
            edit_age.setText(""+userResult.getAge());
        }
        userQianming.setText(userResult.getSelfintroduction());
        NetImageTools.getInstance().setImage(head, R.drawable.ic_user, NetImageTools.getRealUrl(userResult.getHeadImg()));
        status.setText(getStr(userResult.getAutonympass()));
    }

    /**
     * Maps the verification code to a label and recolours the status view as a side effect: 0 is
     * grey, 1 orange, 2 green and 3 red. Any other code returns an empty string and leaves the
     * colour unchanged.
     */
    private String getStr(int type){
        String gen = "";
        switch (type) {
            case 0:
                gen ="未认证";
                status.setTextColor(Color.GRAY);
                break;
            case 1:
                gen ="认证中";
                status.setTextColor(Color.parseColor("#ff9800"));
                break;
            case 2:
                gen ="已认证";
                status.setTextColor(Color.GREEN);
                break;
            case 3:
                gen ="认证失败";
                status.setTextColor(Color.RED);
                break;
            default:
                break;
        }
        return gen;
    }

    /**
     * Maps the stored gender code to display text: "0" is 男, "1" is 女, and anything else is empty.
     */
    private String getGender(String type){
        String gen="";
        switch (type){
            case "0":
                gen="男";
                break;
            case "1":
                gen="女";
                break;
            default:
                break;
        }
        return gen;
    }
    private void checkedInfo() {

        // Only the nickname is required; age, grade and signature may be sent empty.
        if (TextUtils.isEmpty(userName.getText().toString())) {
            Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
            return;
        }
        // With no new image it submits directly. Otherwise the upload runs first, and its callback
        // submits once the image key is known.
        if(TextUtils.isEmpty(headimge_uri)){
            ModifyInfo();
        }else {
            uploadImage(headimge_uri);
        }
    }

   /*
    提交修改信息
    */
    private void ModifyInfo() {
        // Sends the current form text together with the staged genders and headimg values. The
        // grade is read from the label, so a grade nobody touched is resent unchanged.
        service2.stuModifyInfo(headimg, userName.getText().toString(),
                genders, edit_age.getText().toString(), userLevel.getText().toString(), userQianming.getText().toString(), new ServiceFinished<UserResult>(StuPersonalMessageActivity.this) {
                    @Override
                    public void onFinished() {
                        super.onFinished();
                        if(dialog!=null){
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(UserResult result) {
                        super.onSuccess(result);
                        // Replaces the cached user with the server's copy, so the next screen
                        // reading UserDate sees the saved values. The activity then closes.
                        UserDate userDate=UserDate.getUserDate(StuPersonalMessageActivity.this);
                        userDate.setUser(result.getResults());
                        Toast.makeText(StuPersonalMessageActivity.this,"保存成功",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }



    /*
    上传图片
    */
    private void uploadImage(String uriString){
        // The progress dialog stays up through the upload and the following submit, and
        // ModifyInfo's onFinished closes it.
        dialog.show();
        // The selector returns a plain file path, so it is wrapped as a file Uri for the upload.
        Uri uri=Uri.fromFile(new File(uriString));
        Qiniu.doUpload(this, uri, new JSONObjectRet() {
            @Override
            public void onFailure(QiniuException e) {
                    // On failure nothing is submitted and headimge_uri is kept, so pressing Save
                    // again retries the upload.
                    dialog.dismiss();
            }
            @Override
            public void onSuccess(JSONObject response) {
                // Uses an empty string if the response has no "key". The profile is then submitted
                // from inside this callback, chaining upload then save.
                headimg=response.optString("key", "");
                ModifyInfo();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks leave any earlier selection in place.
        if (resultCode == RESULT_OK) {
            if (requestCode == IMAGE) {
                // Single-selection mode means index 0 is the only path. The image is only
                // previewed locally here, and the upload waits for Save.
                List<String> pathList = data.getStringArrayListExtra("select_result");
                headimge_uri=pathList.get(0);
                head.setImageURI(Uri.parse(headimge_uri));
            }
        }
    }
}
