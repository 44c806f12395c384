// Stand-in for the WeChat SDK's WXMediaMessage: a shared message with title, text and thumbnail.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    /** What a message carries, for example a web page. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
