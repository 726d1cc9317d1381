package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Stand-in for the old WeChat SDK's API (com.tencent.mm.sdk, a service that cannot be had here;
 * the served opensdk has another package). sendReq answers whether WeChat took the request.
 */
public interface IWXAPI {
    boolean sendReq(SendMessageToWX.Req req);
}
