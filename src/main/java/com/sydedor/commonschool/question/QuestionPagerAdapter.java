/*
 * Loads one error-book or collection question per pager page. The fragment's pageType picks the
 * endpoint, subjectId and parentId narrow the list, and ReviewItemCallback shows the reply.
 */
package com.sydedor.commonschool.question;

import com.loopj.android.http.RequestParams;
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
        RequestParams params = new RequestParams();
        params.put("subject_id", fragment.subjectId);
        params.put("parent_id", fragment.parentId);
        params.put("order", position);
        // pageType 1 reads from the error book; any other value reads from the collection group
        // named by parentId.
        fragment.requestPost(context, ApiUrls.udoBaseUrlKey, fragment.pageType == 1
                        ? "Sso/Error/GetErrorItemByOrder" : "Sso/Collection/GetCollectionItemByOrder",
                params, new ReviewItemCallback(this, position, page));
    }
}
