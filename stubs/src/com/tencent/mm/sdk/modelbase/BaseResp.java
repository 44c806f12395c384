// Stand-in for the WeChat SDK's BaseResp: the base of every answer from WeChat, with its error
// codes.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;
    public String errStr;

    /**
     * Has fewer codes than WeChat's ErrCode.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }
}
