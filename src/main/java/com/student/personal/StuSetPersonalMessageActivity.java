/*
 * Collects a new student's profile (avatar, name, gender, age, grade and an optional signature)
 * and registers the account with the phone and password passed in the launching intent. Pressing
 * ok runs checkedInfo, which leads to uploadImage, then register, then addReader, and finally
 * clears the activity stack and opens the student main screen. The skip button instead confirms
 * through a dialog and runs doRegisterNoInfo, which joins the same addReader step. The dialog
 * radio listeners and onActivityResult fill the fields that register later reads.
 */
package com.student.personal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solnelix.android.AppManager;
import com.solnelix.android.entity.UserResult;
import com.solnelix.android.service.pethttp.AppService;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.Base;
import com.solnelix.android.utils.DialogUtil;
import com.solnelix.android.utils.qiniu.Qiniu;
import com.qiniu.auth.JSONObjectRet;
import com.qiniu.utils.QiniuException;
import com.student.CircleImageView;
import com.student.UserDate;
import com.student.bean.ReaderResult;
import com.student.main.StuMainAcitivity;
import com.zilunwangluo.education.student.R;

import java.io.File;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONObject;

public class StuSetPersonalMessageActivity extends Base {
	private TextView tvOk;
	private EditText userName,userQianming,edit_age;
	private TextView userSex,userLevel;
	private CircleImageView head;
	private AlertDialog mProgress;
	/**
	 * Request code that onActivityResult matches to recognise the avatar picker's result.
	 */
	private static final int REQUEST_MAIN_IMAGE = 1;
	private MultiImageSelector mainselector;
	/**
	 * Set by the dialog radio listeners as soon as a button is checked, and copied to the visible
	 * text views only when that dialog's ok is pressed; register sends str_level itself, not the
	 * userLevel text.
	 */
	private String str_sex="";
	private String str_level="";
	private String headimg;
	/**
	 * Gender code sent to the server, "0" for 男 and "1" for 女; it stays null until a gender radio
	 * is checked.
	 */
	private String gender;
	private Dialog dialog_sex;
	private Dialog dialog_level;
	private String phone;
	private String pwd;
	/**
	 * Local file path of the picked avatar; checkedInfo refuses to continue while it is empty.
	 */
	String headimge_uri;
	private Bundle bundle;
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.stu_set_personal_message_layout);
	        setActionBarTitle("填写资料");
	        // If the intent has no "bundle" extra, the exception is swallowed and phone and pwd
	        // stay null, which both registration calls then send.
	        try{
	    	  bundle=getIntent().getBundleExtra("bundle");
	        phone=bundle.getString("phone");
	        pwd=bundle.getString("pwd");	        
	        }catch(Exception e){}
	        // The action bar's extra view serves as the "跳过" (skip) button, made visible at the
	        // end of onCreate.
	        getDosome2().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					skip();
				}
			});
	        initView();
	        tvOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkedInfo();
			}
		});
	        getDosome2().setVisibility(View.VISIBLE);
	        getDosome2().setText("跳过");
	    }
	private void initView() {
		tvOk=(TextView) findViewById(R.id.ok);
		userName=(EditText) findViewById(R.id.user_name);
		userSex=(TextView) findViewById(R.id.user_sex);
		userLevel=(TextView) findViewById(R.id.user_level);
		userQianming=(EditText) findViewById(R.id.user_qianming);
		head=(CircleImageView) findViewById(R.id.head);
		edit_age=(EditText) findViewById(R.id.edit_age);
		// One progress dialog is shared by the upload and the full registration: uploadImage shows
		// it, and it is dismissed on upload failure or when register finishes.
		mProgress = new ProgressDialog(StuSetPersonalMessageActivity.this);
		mProgress.setMessage("请等待...");
		dialog_sex=DialogUtil.ButtonDialogs(this, R.layout.view_dialog_sex, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch(v.getId()){
				case R.id.cancel:
				dialog_sex.dismiss();
				break;
				case R.id.ok:
				userSex.setText(str_sex);
				dialog_sex.dismiss();
				break;
				}
			}
		}, new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				switch(group.getCheckedRadioButtonId()){
				case R.id.man:
					// str_sex is the label shown to the user, while gender is the code sent in
					// register.
					str_sex="男";
					gender="0";
					break;
				case R.id.woman:
					str_sex="女";
					gender="1";
					break;
				}
			}
		});
		dialog_level=DialogUtil.ButtonDialogs(this, R.layout.view_dialog_level, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch(v.getId()){
				case R.id.cancel:
					dialog_level.dismiss();
					break;
				case R.id.ok:
					userLevel.setText(str_level);
					dialog_level.dismiss();
					break;
				}
			}
		}, new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				// Each grade radio maps to a fixed label, and that label is the grade value sent
				// in register.
				switch(group.getCheckedRadioButtonId()){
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
				case R.id.seven_grade:
					str_level="初一";
					break;
				case R.id.eight_grade:
					str_level="初二";
					break;
				case R.id.nine_grade:
					str_level="初三";
					break;
				case R.id.ten_grade:
					str_level="高一";
					break;
				case R.id.eleven_grade:
					str_level="高二";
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
                // Opens a single-image picker with a camera option; the chosen path comes back
                // through onActivityResult under REQUEST_MAIN_IMAGE.
                mainselector = MultiImageSelector.create(StuSetPersonalMessageActivity.this);
                mainselector.showCamera(true);
                mainselector.count(1);
                mainselector.single();
                mainselector.start(StuSetPersonalMessageActivity.this, REQUEST_MAIN_IMAGE);
            }
        });
	}
	/**
	 * Checks run in a fixed order and only the first missing item is reported; the signature field
	 * is never checked, so it may be empty.
	 */
	private void checkedInfo() {
		if(TextUtils.isEmpty(headimge_uri)){
			Toast.makeText(this, "请选择头像", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(userName.getText().toString())){
			Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(userSex.getText().toString())){
			Toast.makeText(this, "请选择性别", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(edit_age.getText().toString())){
			Toast.makeText(this, "请输入年龄", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(userLevel.getText().toString())){
			Toast.makeText(this, "请选择年级", Toast.LENGTH_SHORT).show();
		}else
          uploadImage(headimge_uri);
		
	}
	 private void uploadImage(String path) {
	        // The progress dialog stays up across both the upload and register; on success it is
	        // not dismissed here but in register's onFinished.
	        mProgress.show();
	        Uri fileUri = Uri.fromFile(new File(path));
	        Qiniu.doUpload(this, fileUri, new JSONObjectRet() {
	            @Override
	            public void onFailure(QiniuException ex) {
	                mProgress.dismiss();
	            }
	            @Override
	            public void onSuccess(JSONObject response) {
	            // The "key" returned by the upload becomes the avatar value sent in register, and
	            // it falls back to "" if the response lacks it.
	            headimg = response.optString("key", "");
	            register();
	        
	            }
	        });
	    }
	 private void register() {
		 // Age is sent exactly as typed; the same phone and pwd are saved as login info on
		 // success.
		 service2.stuRegisterV3(userName.getText().toString(),phone, pwd, gender,headimg, edit_age.getText().toString(), str_level, userQianming.getText().toString(), new ServiceFinished<UserResult>(StuSetPersonalMessageActivity.this) {
			@Override
			public void onSuccess(UserResult result) {
				super.onSuccess(result);
				// The returned user is stored and login info is saved before addReader, which then
				// reads the user context.
				UserDate.getUserDate(StuSetPersonalMessageActivity.this)
				.setUser(result.getResults())
				.saveLoginInfo(phone,pwd,true);
				Toast.makeText(StuSetPersonalMessageActivity.this, "注册成功!", Toast.LENGTH_SHORT).show();
				addReader();
			}
			@Override
			public void onFinished() {
				if(mProgress != null){
					mProgress.dismiss();
				}
				super.onFinished();
			}
		});
	}
	 /**
	  * Anonymous registration sends only phone and password, with its own progress dialog, and
	  * then joins the normal path through addReader.
	  */
	 private void doRegisterNoInfo() {
	        final ProgressDialog mProgressDialog = ProgressDialog.show(this, null, "正在提交注册信息...");
	        AppService.getInstance(this).registerNoInfo(phone, pwd, new ServiceFinished<UserResult>(this) {
	           
				@Override
				public void onSuccess(UserResult result) {
					super.onSuccess(result);
						UserDate.getUserDate(StuSetPersonalMessageActivity.this)
						.setUser(result.getResults())
						.saveLoginInfo(phone,pwd,true);
						addReader();
						Toast.makeText(StuSetPersonalMessageActivity.this, "注册成功!", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFinished() {
					super.onFinished();
					  mProgressDialog.dismiss();
				}
	        });
	    }
	 private void addReader() {
		 // The reader result is stored only on success, but onFinished navigates in every case.
		 service2.addReader(new ServiceFinished<ReaderResult>(StuSetPersonalMessageActivity.this) {
			
			@Override
			public void onSuccess(ReaderResult result) {
				super.onSuccess(result);
				UserDate.getUserDate(StuSetPersonalMessageActivity.this).setReader(result.getResults());
			}

			@Override
			public void onFinished() {
				super.onFinished();
				// Runs whether or not the reader request succeeded, so registration always ends on
				// the main screen with earlier activities finished.
				AppManager.getAppManager().finishAllActivity();
				startActivity(new Intent(StuSetPersonalMessageActivity.this, StuMainAcitivity.class));
				StuSetPersonalMessageActivity.this.finish();
				
			}
		});
	}
	/**
	 * Kept as a field so the button listener, created before the dialog is assigned, can dismiss
	 * it.
	 */
	Dialog dialog;
	private void skip() {
		dialog=DialogUtil.createDoubleAlertDialog(this, "温馨提示", "更完善的信息能获得更好的体验", "确定跳过", "继续填写", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			switch(v.getId()){
			// The cancel-id button starts anonymous registration, while the ok-id button only
			// closes the dialog so the user keeps filling in the form.
			case R.id.cancel:
			    //给用户注册一个匿名信息
				  doRegisterNoInfo();
				break;
			case R.id.ok:
				
				break;
			}
			dialog.dismiss();
			
			}
		});
		dialog.show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker leaves headimge_uri and the preview unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_MAIN_IMAGE) {
				// The first entry of "select_result" is a file path, kept for the upload and also
				// shown as the preview.
				headimge_uri=  data.getStringArrayListExtra("select_result").get(0);
                head.setImageURI(Uri.parse(data.getStringArrayListExtra("select_result").get(0)));
            }
        }
	}
}
