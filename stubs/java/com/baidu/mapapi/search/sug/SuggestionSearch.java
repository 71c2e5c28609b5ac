// Plain stand-in for the Baidu search SDK's SuggestionSearch, written from this app's calls: suggests places of the place table (PlaceTable).
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.PlaceTable;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private static final int MAX = 10;

    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    /** Places matching the keyword, those of the option's city first. */
    public boolean requestSuggestion(SuggestionSearchOption option) {
        // The whole search runs at once on the calling thread against the local place table.
        // Baidu's SDK sends the request to its online service and delivers the reply later.
        final SuggestionResult result = new SuggestionResult();
        List<SuggestionResult.SuggestionInfo> inCity = new ArrayList<SuggestionResult.SuggestionInfo>();
        List<SuggestionResult.SuggestionInfo> others = new ArrayList<SuggestionResult.SuggestionInfo>();
        for (PlaceTable.Place p : PlaceTable.match(option.keyword)) {
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = p.name;
            info.city = p.city;
            info.district = p.district;
            (PlaceTable.sameCity(p.city, option.city) ? inCity : others).add(info);
        }
        inCity.addAll(others);
        if (inCity.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.suggestions = inCity.subList(0, Math.min(MAX, inCity.size()));
        }
        PlaceTable.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetSuggestionResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
