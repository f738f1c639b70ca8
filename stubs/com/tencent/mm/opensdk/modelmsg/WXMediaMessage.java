/*
 * Stand-in for WeChat OpenSDK's com.tencent.mm.opensdk.modelmsg.WXMediaMessage: what a share
 * carries, its title, description and media object.
 */
package com.tencent.mm.opensdk.modelmsg;

public final class WXMediaMessage {

    /** The media a message carries. */
    public interface IMediaObject {
    }

    public String title;

    public String description;

    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
