/*
 * The add-class page is a plain section screen built by the static sectionView helper, which other
 * fragments can also call. The helper inflates fragment_section, sets the toolbar title in white
 * text, and makes the drawer icon open the drawer.
 */
package com.sydedor.commonschool.addclass.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydedor.commonschool.activities.CommonSchoolActivity;
import com.sydedor.commonschool.bnup.R;

/**
 * 加入班级
 */
public class AddClassFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return sectionView(this, inflater, container, R.string.add_class);
    }

    /** 带标题栏的栏目页，导航按钮打开抽屉 */
    public static View sectionView(final Fragment fragment, LayoutInflater inflater, ViewGroup container, int title) {
        View rootView = inflater.inflate(R.layout.fragment_section, container, false);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        toolbar.setTitleTextColor(fragment.getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_drawer);
        // The cast means any fragment using this helper must sit in CommonSchoolActivity;
        // getActivity is read when the icon is clicked, not when the view is built.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CommonSchoolActivity) fragment.getActivity()).openDrawer();
            }
        });
        return rootView;
    }
}
