package com.dratelix.app.appframe.common.sdk.umeng;

import com.umeng.socialize.media.UMImage;

/**
 * 分享内容
 */
public class ShareContent {

    private final String title;
    private final String content;
    private final UMImage image;
    private final String linkUrl;

    public ShareContent(String title, String content, UMImage image, String linkUrl) {
        this.title = title;
        this.content = content;
        this.image = image;
        this.linkUrl = linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public UMImage getImage() {
        return image;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
