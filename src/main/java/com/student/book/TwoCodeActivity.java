package com.student.book;

import android.content.Intent;
import android.os.Bundle;

import com.solnelix.android.ui.activity.common.Base;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.zilunwangluo.education.student.R;

/**
 * Plain stand-in for the QR scanner screen: the camera is a device that cannot run here, so there
 * is no preview and no frame. Leaving answers RESULT_TYPE = RESULT_FAILED; a frame would be decoded
 * as CodeUtils.analyzeBitmap decodes a picture (zxing core).
 */
public class TwoCodeActivity extends Base {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.two_code_layout);
        setActionBarTitle("扫一扫");
        // The result is set at once in onCreate, so any way of leaving returns RESULT_OK with
        // RESULT_FAILED inside. Callers must read RESULT_TYPE, not the result code.
        Bundle bundle = new Bundle();
        bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_FAILED);
        bundle.putString(CodeUtils.RESULT_STRING, "");
        setResult(RESULT_OK, new Intent().putExtras(bundle));
    }
}
