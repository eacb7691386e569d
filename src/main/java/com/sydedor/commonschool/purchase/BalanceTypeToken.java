package com.sydedor.commonschool.purchase;

import com.sydedor.commonschool.model.ModelGenericItem;
import com.sydedor.commonschool.model.PersonalBalance;

// Captures the generic response type for JSON parsing
class BalanceTypeToken extends com.google.gson.reflect.TypeToken<ModelGenericItem<PersonalBalance>> {
    /**
     * The type argument matches what BalanceCallback parses: ModelGenericItem<PersonalBalance>.
     */
    final BalanceCallback callback;

    BalanceTypeToken(BalanceCallback callback) {
        this.callback = callback;
    }
}
