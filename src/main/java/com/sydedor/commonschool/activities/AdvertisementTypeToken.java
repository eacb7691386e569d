/*
 * TypeToken subclass that keeps ModelGenericItem<Advertisement> as a runtime Type, so Gson can
 * fill the generic data field.
 */
package com.sydedor.commonschool.activities;

import com.sydedor.commonschool.model.Advertisement;
import com.sydedor.commonschool.model.ModelGenericItem;

class AdvertisementTypeToken extends com.google.gson.reflect.TypeToken<ModelGenericItem<Advertisement>> {
    final AdvertiseCallback callback;

    AdvertisementTypeToken(AdvertiseCallback callback) {
        this.callback = callback;
    }
}
