/*
 * Receives the clicked view and the clicked item's position in its list.
 */
package com.sydedor.commonschool.linklesson;

import android.view.View;

interface ItemClickListener {
    void onItemClick(View view , int postion);
}
