/*
 * Callback that passes a request code and a Bundle between fragments.
 */
package com.student.interfaces;

import android.os.Bundle;

/**
 * fragment相互传值
 */

public interface fragmentCallback {
    void getMessage(int requestCode, Bundle Msg);
}
