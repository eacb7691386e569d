/*
 * Single-method callback interface whose onComplete takes no arguments.
 */
package com.sydedor.commonschool.videoinformation;

public interface OnCompleteListener {
    public void onComplete();

}
