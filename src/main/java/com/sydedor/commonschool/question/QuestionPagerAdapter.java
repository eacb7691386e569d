package com.sydedor.commonschool.question;

import com.b.a.a.aa;
import com.sydedor.commonschool.config.ApiUrls;

/**
 * 错题本（PAGE_TYPE 1）或收藏分组（PARENT_ID 为分组 id）中的题目分页
 */
class QuestionPagerAdapter extends ReviewPagerAdapter {
    final QuestionCollectSimpleFragment fragment;

    QuestionPagerAdapter(QuestionCollectSimpleFragment fragment, int count) {
        super(fragment.context, count);
        this.fragment = fragment;
    }

    @Override
    void load(int position, ReviewPage page) {
        aa params = new aa();
        params.a("subject_id", fragment.subjectId);
        params.a("parent_id", fragment.parentId);
        params.a("order", position);
        fragment.requestPost(context, ApiUrls.udoBaseUrlKey, fragment.pageType == 1
                        ? "Sso/Error/GetErrorItemByOrder" : "Sso/Collection/GetCollectionItemByOrder",
                params, new ReviewItemCallback(this, position, page));
    }
}
