package com.ss.android.ex.business.mine.feedback;

/**
 * One feedback to send: the feedback app key, the text and an optional picture path (empty for
 * none).
 */
public class PostFeedbackObject {
    private String appKey;
    private String content;
    private String imagePath;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
