// Plain stand-in for the Baidu search SDK's OnGetSuggestionResultListener, written from this app's calls.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
