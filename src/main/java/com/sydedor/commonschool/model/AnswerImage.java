/*
 * An uploaded answer image with its URL and id, both set once in the constructor.
 */
package com.sydedor.commonschool.model;

/**
 * 作答时上传的图片
 */
public class AnswerImage {
    private String image_id;
    private String image_url;

    /**
     * The constructor takes the URL first and the id second, the reverse of the field order.
     */
    public AnswerImage(String image_url, String image_id) {
        this.image_url = image_url;
        this.image_id = image_id;
    }

    public String getImage_id() {
        return image_id;
    }

    public String getImage_url() {
        return image_url;
    }
}
