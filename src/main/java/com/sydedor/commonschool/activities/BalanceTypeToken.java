/*
 * TypeToken subclass that keeps ModelGenericItem<PersonalBalance> as a runtime Type, so
 * BalanceCallback's Gson parse yields a PersonalBalance in the data field.
 */
package com.sydedor.commonschool.activities;

import com.sydedor.commonschool.model.ModelGenericItem;
import com.sydedor.commonschool.model.PersonalBalance;

class BalanceTypeToken extends com.google.gson.reflect.TypeToken<ModelGenericItem<PersonalBalance>> {
    final BalanceCallback callback;

    BalanceTypeToken(BalanceCallback callback) {
        this.callback = callback;
    }
}
