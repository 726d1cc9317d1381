/*
 * Slides up a share sheet from the bottom for a link built from url plus id, with a title and
 * summary. The targets are WeChat chat, WeChat timeline, QQ and QZone. initPopuptWindow stores the
 * share data on every call but builds the layout and WeChat API only once. Each target button
 * sends, then dismisses; the background and cancel only dismiss. WeChat shares go through getReq,
 * which builds a webpage request with the bundled app icon as thumbnail and a timestamped
 * transaction. QQ shares pass a Bundle to the caller's Tencent instance and IUiListener.
 */
package com.student.popupwindows;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.solnelix.android.utils.NetImageTools;
import com.student.wxpay.Util;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.zilunwangluo.education.student.R;

import java.util.ArrayList;

/**
 * 底部弹出
 */

public class SharepopupWindow {
    private PopupWindow popupWindow;
    private Activity activity;
    private String url;
    private String id;
    private String title;
    private String contnet;
    private Tencent mTencent;
    private IUiListener iUiListener;
    private String Image;
    private IWXAPI api;

    /**
     * The share fields are replaced on every call, so a reused sheet always shares the latest
     * values.
     */
    public void initPopuptWindow(Activity context, View v,String shareurl, String shareid, String sharetitle, String sharecontent, Tencent ttencent, IUiListener iUiListener,String Image) {
        activity=context;
        title=sharetitle;
        contnet=sharecontent;
        id=shareid;
        mTencent=ttencent;
        this.iUiListener=iUiListener;
        this.Image=Image;
        url=shareurl;
        try {
            if (popupWindow == null){
                final View layout = context.getLayoutInflater().inflate(R.layout.share_layout, null);
                initView(layout);
                popupWindow = new EduPopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            }
            // Shown anchored to the bottom of v's window rather than below a view.
            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void initView(View v) {
        // Created once with the activity of the first call and reused by both WeChat buttons.
        api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        View layoutBg = v.findViewById(R.id.layout_bg);
        layoutBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        View  cancel= v.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                     popupWindow.dismiss();
            }
        });
        //分享到微信朋友圈
        View wechat_circle= v.findViewById(R.id.wechat_circle);
        wechat_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWechatCircle();
                popupWindow.dismiss();
            }
        });
        //分享到微信好友
        View wechat_friend= v.findViewById(R.id.wechat_friend);
        wechat_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWechatFriend();
                popupWindow.dismiss();
            }
        });
        //分享到QQ
        View qq_friend= v.findViewById(R.id.qq_friend);
        qq_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              onClickShare();
              popupWindow.dismiss();
            }
        });
        //分享到QQ空间
        View qq_space= v.findViewById(R.id.qq_space);
        qq_space.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               shareToQzone();
               popupWindow.dismiss();
            }
        });
    }

    private void onClickShare() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);// 标题
        params.putString("summary",contnet);
        // The link is url and id joined with no separator; every share target builds it this way.
        params.putString("targetUrl",url+id);// 内容地址
        mTencent.shareToQQ(activity, params, iUiListener);
    }
    private void shareToQzone() {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);//标题
        params.putString("summary", contnet);//摘要
        params.putString("targetUrl", url+id);//内容地址
        // 支持传多个imageUrl
        ArrayList<String> imageUrls = new ArrayList<String>();
        // Only one image is sent, after NetImageTools.getRealUrl turns Image into a full URL.
        imageUrls.add(NetImageTools.getRealUrl(Image)); // 网络图片
        params.putStringArrayList("imageUrl", imageUrls);
        mTencent.shareToQzone(activity, params, iUiListener);
    }

    private void shareToWechatFriend() {
        final SendMessageToWX.Req req = getReq();
        // Session scene sends to a chat; the timeline method below differs only in its scene.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
    private void shareToWechatCircle() {
        final SendMessageToWX.Req req = getReq();
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    @NonNull
    private SendMessageToWX.Req getReq() {
        //初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url+id;
        //初始化一个WXMediaMessage对象，填写标题、描述
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = contnet;
        // The thumbnail is always the bundled student_icons drawable, not the Image URL used for
        // QZone.
        Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.student_icons);
        msg.thumbData = Util.bmpToByteArray(bmp, true);
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction lets a WeChat response be matched to its request.
        req.transaction = buildTransaction("webpage") ; // transaction字段用于唯一标识一个请求
        req.message = msg;
        return req;
    }

    private String buildTransaction(final String type) {
        // Type text followed by the current time in milliseconds, e.g. "webpage" followed by the
        // digits; a null type gives the digits alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
