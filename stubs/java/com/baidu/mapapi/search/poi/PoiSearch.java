// Plain stand-in for the Baidu search SDK's PoiSearch, written from this app's calls: searches the place table (PlaceTable).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.PlaceTable;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    static final int PAGE_SIZE = 10;

    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Places of the option's city that match its keyword. With none there but some elsewhere,
     * the result is AMBIGUOUS_KEYWORD with those cities; with none at all, RESULT_NOT_FOUND.
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        final PoiResult result = new PoiResult();
        List<PlaceTable.Place> inCity = new ArrayList<PlaceTable.Place>();
        List<String> otherCities = new ArrayList<String>();
        for (PlaceTable.Place p : PlaceTable.match(option.keyword)) {
            if (PlaceTable.sameCity(p.city, option.city)) {
                inCity.add(p);
            } else if (!otherCities.contains(p.city)) {
                otherCities.add(p.city);
            }
        }
        int from = option.pageNum * PAGE_SIZE;
        for (int i = from; i >= 0 && i < inCity.size() && i < from + PAGE_SIZE; i++) {
            result.pois.add(inCity.get(i).toPoiInfo());
        }
        if (!result.pois.isEmpty()) {
            result.error = SearchResult.ERRORNO.NO_ERROR;
        } else if (inCity.isEmpty() && !otherCities.isEmpty()) {
            result.error = SearchResult.ERRORNO.AMBIGUOUS_KEYWORD;
            for (String city : otherCities) {
                CityInfo info = new CityInfo();
                info.city = city;
                result.suggestCities.add(info);
            }
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        PlaceTable.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
