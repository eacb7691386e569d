/*
 * Dialog for filing the current question into collection groups. init supplies the context and
 * setListener the QuestionActionListener; both are needed before showGroups. The dialog lists one
 * check box per group, pre-checked where the question is already collected. "确定" passes the
 * checked group ids, joined by commas, to collectItemToGroups, and the create button passes a
 * trimmed new group name to createCollectGroup.
 */
package com.sydedor.commonschool.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.model.CollectGroup;
import com.sydedor.commonschool.question.QuestionActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏分组选择框：勾选分组后收藏当前题目，也可新建分组
 */
public class CollectGroupPicker {
    private Context context;
    private QuestionActionListener listener;
    /**
     * The last dialog shown, kept so the next showGroups can dismiss it.
     */
    private MaterialDialog dialog;

    public void init(Context context) {
        this.context = context;
    }

    public void setListener(QuestionActionListener listener) {
        this.listener = listener;
    }

    /** 显示分组列表（已在组中的预先勾选）；再次调用时替换已显示的选择框 */
    public void showGroups(List<CollectGroup> groups) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.collect_group_picker, null);
        LinearLayout list = (LinearLayout) view.findViewById(R.id.group_list);
        final List<CheckBox> boxes = new ArrayList<>();
        for (CollectGroup group : groups) {
            CheckBox box = (CheckBox) LayoutInflater.from(context).inflate(R.layout.collect_group_item, list, false);
            box.setText(group.getGroup_name());
            // The group id is stored in the box's tag and read back as a String on confirm.
            box.setTag(group.getGroup_id());
            // is_collect "1" means the question is already in that group.
            box.setChecked("1".equals(group.getIs_collect()));
            list.addView(box);
            boxes.add(box);
        }
        final EditText nameEdit = (EditText) view.findViewById(R.id.new_group_name);
        Button create = (Button) view.findViewById(R.id.new_group_button);
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a name of only spaces counts as empty and gets the toast instead of
                // a request.
                String name = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(context, "请输入分组名称", Toast.LENGTH_SHORT).show();
                } else {
                    // Only the request is made here; the dialog stays open and this click does not
                    // change its group list.
                    listener.createCollectGroup(name);
                }
            }
        });
        dialog = new MaterialDialog.Builder(context)
                .title("收藏到分组")
                .customView(view, false)
                .positiveText("确定")
                .negativeText("取消")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                        super.onPositive(materialDialog);
                        // Ids are gathered in list order, so checking groups 3 and 7 gives "3,7".
                        List<String> ids = new ArrayList<>();
                        for (CheckBox box : boxes) {
                            if (box.isChecked()) {
                                ids.add((String) box.getTag());
                            }
                        }
                        // With nothing checked, no request is sent; only a toast is shown.
                        if (ids.isEmpty()) {
                            Toast.makeText(context, "请选择分组", Toast.LENGTH_SHORT).show();
                        } else {
                            listener.collectItemToGroups(TextUtils.join(",", ids));
                        }
                    }
                })
                .show();
    }
}
