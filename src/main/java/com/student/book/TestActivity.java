/*
 * Builds a screen of four buttons for trying out QR codes and the audio service. One button starts
 * a scanner activity and another opens the system image picker. Both report back through
 * onActivityResult, which tells the two apart by request code 100 or 101 and shows the decoded
 * text or a failure message in a Toast. A third button renders the typed text as a 400×400 QR
 * bitmap. The fourth starts and binds AudioService, storing the binder the connection hands back.
 */
package com.student.book;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.solnelix.android.ui.activity.common.Base;
import com.student.ImageUtil;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.zilunwangluo.education.student.R;

public class TestActivity extends Base implements View.OnClickListener {
    private Button mBtn1;
    private Button mBtn2;
    private EditText mEditText;
    private Button mBtn3;
    private Button mBtn4;
    private ImageView mImage;
    private AudioService.AudioBinder binder;
    private ServiceConnection con;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.test_layout);
        initView();

        // The connection only stores the binder; nothing in this class calls it afterwards.
        con = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                binder = (AudioService.AudioBinder) iBinder;
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {

            }
        };
    }

    private void initView() {
        mBtn1 = (Button) findViewById(R.id.btn1);
        mBtn1.setOnClickListener(this);
        mBtn2 = (Button) findViewById(R.id.btn2);
        mBtn2.setOnClickListener(this);
        mEditText = (EditText) findViewById(R.id.edit_text);
        mBtn3 = (Button) findViewById(R.id.btn3);
        mBtn3.setOnClickListener(this);
        mBtn4 = (Button) findViewById(R.id.btn4);
        mBtn4.setOnClickListener(this);
        mImage = (ImageView) findViewById(com.github.jdsjlzx.R.id.image);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn1:
                // Request code 100 marks a live scan, whose result comes back as extras keyed by
                // the CodeUtils constants.
                startActivityForResult(new Intent(this, TwoCodeActivity.class), 100);
                break;
            case R.id.btn2:
                Intent intent = new Intent();
                // Request code 101 marks a gallery pick, whose result is the chosen image's
                // content Uri.
                intent.setAction("android.intent.action.PICK");
                intent.setType("image/*");//相片类型
                startActivityForResult(intent, 101);
                break;
            case R.id.btn3:
                // Encodes whatever the field holds, including an empty string, with no logo
                // overlay because the last argument is null.
                Bitmap bt = CodeUtils.createImage(mEditText.getText().toString(), 400, 400, null);
                mImage.setImageBitmap(bt);
                break;
            case R.id.btn4:
                Intent intent2 = new Intent(this, AudioService.class);
                // Only a name is passed, so the service receives no "url" extra from here.
                intent2.putExtra("name", "123");
                startService(intent2);
                bindService(intent2,con,BIND_AUTO_CREATE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // A cancelled scanner may return no Intent or no extras, and either case ends here
            // without a message.
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // Result types other than success or failure fall through without any Toast.
            if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                String result = bundle.getString(CodeUtils.RESULT_STRING);
                Toast.makeText(this, "解析结果:" + result, Toast.LENGTH_LONG).show();
            } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 101) {
            if (data == null) {
                return;
            }
            Uri originalUri = data.getData();
            // The picked Uri is converted to a file path before decoding, and any exception from
            // that conversion or from decoding is only logged.
            try {
                CodeUtils.analyzeBitmap(ImageUtil.getImageAbsolutePath(this, originalUri), new CodeUtils.AnalyzeCallback() {
                    @Override
                    public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                        Toast.makeText(TestActivity.this, "解析结果:" + result, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAnalyzeFailed() {
                        Toast.makeText(TestActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
