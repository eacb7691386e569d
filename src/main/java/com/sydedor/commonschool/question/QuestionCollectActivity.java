/*
 * Host screen for a collected or wrong-book question. It sets the host layout and adds
 * QuestionCollectSimpleFragment to its container.
 */
package com.sydedor.commonschool.question;

import android.os.Bundle;

import com.sydedor.commonschool.activities.BaseActivity;
import com.sydedor.commonschool.bnup.R;

/**
 * 错题本、收藏夹中的题目详情（内容由 QuestionCollectSimpleFragment 显示，参数取自本页的 Intent）
 */
public class QuestionCollectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_host);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing fragment, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.question_fragment_container, new QuestionCollectSimpleFragment())
                    .commit();
        }
    }
}
