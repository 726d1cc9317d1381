package com.qiniu.auth;

import com.qiniu.utils.QiniuException;

import org.json.JSONObject;

/**
 * Stand-in for the old Qiniu SDK's upload callback (com.qiniu.auth, served nowhere; the served
 * 7.x SDK has none): the upload's JSON answer, or why it failed. The upload is the app's
 * Qiniu.doUpload.
 */
public abstract class JSONObjectRet {

    public abstract void onSuccess(JSONObject response);

    public abstract void onFailure(QiniuException ex);
}
