/*
 * Receives a list of image URLs and the clicked index into it.
 */
package com.sydedor.commonschool.linklesson;

import java.util.ArrayList;

public interface ImageClickListener {
    public void onImageClick(ArrayList<String> urls, int pos);
}
