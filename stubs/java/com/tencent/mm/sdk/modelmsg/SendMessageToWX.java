package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the old WeChat SDK's share request (com.tencent.mm.sdk, a service that cannot be
 * had here).
 */
public class SendMessageToWX {

    public static class Req {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public int scene;
        public String transaction;
        public WXMediaMessage message;
    }
}
