/*
 * Subclass of Gson's TypeToken that captures List<AreaJsonItem.AreaItem> at runtime, so Gson can
 * parse a JSON array of areas into that list type.
 */
package com.brisavik.carpool.activity.me;

import com.google.gson.reflect.TypeToken;
import com.brisavik.carpool.domain.AreaJsonItem;

import java.util.List;

class AreaListTypeToken extends TypeToken<List<AreaJsonItem.AreaItem>> {
    final CityServerActivity activity;

    AreaListTypeToken(CityServerActivity cityServerActivity) {
        activity = cityServerActivity;
    }
}
