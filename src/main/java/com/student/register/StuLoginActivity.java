/*
 * Reads a phone number and a password from two text boxes. Both buttons first require each box to
 * be non-empty, and report the first empty one with a toast. Sign-in sends the two values with
 * service2.login. On success the returned user and the credentials are saved through UserDate, the
 * activities held by AppManager are finished and the main screen starts; on failure the server's
 * message is shown. Registration passes the typed phone and password on to
 * StuSetPersonalMessageActivity without contacting the server.
 */
package com.student.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solnelix.android.AppManager;
import com.solnelix.android.entity.StringResult;
import com.solnelix.android.entity.UserResult;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.ui.activity.common.Base;
import com.student.UserDate;
import com.student.main.StuMainAcitivity;
import com.student.personal.StuSetPersonalMessageActivity;
import com.zilunwangluo.education.student.R;

/**
 * Sign-in with phone and password; a new user goes on to the registration form with them.
 */
public class StuLoginActivity extends Base {

    private EditText phone;
    private EditText pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stu_login_layout);
        setActionBarTitle("登录");
        phone = (EditText) findViewById(R.id.login_phone);
        pwd = (EditText) findViewById(R.id.login_pwd);
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checked()) {
                    login();
                }
            }
        });
        findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checked()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", phone.getText().toString());
                    bundle.putString("pwd", pwd.getText().toString());
                    // The values travel inside a nested Bundle under the "bundle" key, not as
                    // top-level extras.
                    startActivity(new Intent(StuLoginActivity.this, StuSetPersonalMessageActivity.class)
                            .putExtra("bundle", bundle));
                }
            }
        });
    }

    /**
     * Checks the phone first, so when both boxes are empty only the phone prompt shows. Returns
     * true only when both boxes hold text.
     */
    private boolean checked() {
        if (TextUtils.isEmpty(phone.getText().toString())) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(pwd.getText().toString())) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }

    private void login() {
        // Captured before the request, so the values saved on success are exactly the ones that
        // were sent, even if the boxes change in the meantime.
        final String tel = phone.getText().toString();
        final String password = pwd.getText().toString();
        service2.login(tel, password, new ServiceFinished<UserResult>(this, true) {
            @Override
            public void onSuccess(UserResult result) {
                super.onSuccess(result);
                UserDate.getUserDate(StuLoginActivity.this).setUser(result.getResults())
                        .saveLoginInfo(tel, password, true);
                // Finishes every activity AppManager holds before the main screen starts, so Back
                // from the main screen has no earlier screen to return to. The explicit finish
                // below closes this login screen in any case.
                AppManager.getAppManager().finishAllActivity();
                startActivity(new Intent(StuLoginActivity.this, StuMainAcitivity.class));
                finish();
            }

            @Override
            public void onNotSuccess(StringResult result) {
                super.onNotSuccess(result);
                Toast.makeText(StuLoginActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
