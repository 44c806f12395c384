// Stand-in for the Sina Weibo SDK's SendMultiMessageToWeiboRequest: a share request for the Weibo
// app.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {

    public WeiboMultiMessage multiMessage;
    public String transaction;
}
