package com.base.socializelib.share.shareparam;

/**
 * What an image share carries: the image, and the title, text and link that go with it. The first
 * three values are kept as the caller gives them (the callers pass "" and zeros).
 */
public class ShareParamImage {

    private final String source;

    private final long id;

    private final int type;

    private String title;

    private String content;

    private String targetUrl;

    private ShareImage image;

    public ShareParamImage(String source, long id, int type) {
        this.source = source;
        this.id = id;
        this.type = type;
    }

    public ShareParamImage(String source, long id, int type, String title, String content, String targetUrl) {
        this(source, id, type);
        this.title = title;
        this.content = content;
        this.targetUrl = targetUrl;
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public ShareImage getImage() {
        return image;
    }

    public void setImage(ShareImage image) {
        this.image = image;
    }
}
