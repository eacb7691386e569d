package com.sydedor.commonschool.activities;

import com.sydedor.commonschool.model.ModelGenericItem;
import com.sydedor.commonschool.model.PersonalBalance;

class BalanceTypeToken extends com.google.a.c.a_2<ModelGenericItem<PersonalBalance>> {
    final BalanceCallback callback;

    BalanceTypeToken(BalanceCallback callback) {
        this.callback = callback;
    }
}
