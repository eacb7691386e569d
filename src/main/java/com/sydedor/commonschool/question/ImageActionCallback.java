/*
 * Reports taps on an answer image or the add cell (add is true and index equals the image count),
 * and delete taps with the image id.
 */
package com.sydedor.commonschool.question;

import java.util.ArrayList;

/**
 * 作答图片的点击（查看大图或添加）与删除回调
 */
interface ImageActionCallback {
    void onImageSelected(int index, ImageItemHolder imageItem, ArrayList<String> imagePaths, boolean add);

    void onImageDelete(int index, ImageItemHolder imageItem, String imageId);
}
