/*
 * Stand-in for WeChat OpenSDK's com.tencent.mm.opensdk.modelmsg.WXImageObject: an image given by
 * its file path.
 */
package com.tencent.mm.opensdk.modelmsg;

public final class WXImageObject implements WXMediaMessage.IMediaObject {

    public String imagePath;

    public WXImageObject() {
    }

    public WXImageObject(String imagePath) {
        this.imagePath = imagePath;
    }
}
