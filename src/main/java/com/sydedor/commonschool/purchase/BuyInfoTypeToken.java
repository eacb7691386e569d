/*
 * A Gson TypeToken subclass that keeps ModelGenericItem<BuyCourseModel.BuyCourseInfo> available at
 * runtime so BuyInfoCallback can parse the reply.
 */
package com.sydedor.commonschool.purchase;

import com.sydedor.commonschool.model.BuyCourseModel;
import com.sydedor.commonschool.model.ModelGenericItem;

// Captures the generic response type for JSON parsing
class BuyInfoTypeToken extends com.google.gson.reflect.TypeToken<ModelGenericItem<BuyCourseModel.BuyCourseInfo>> {
    final BuyInfoCallback callback;

    BuyInfoTypeToken(BuyInfoCallback callback) {
        this.callback = callback;
    }
}
