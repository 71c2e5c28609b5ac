// Plain stand-in for the Baidu search SDK's SuggestionResult, written from this app's calls.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {
    public static class SuggestionInfo {
        public String key;
        public String city;
        public String district;
    }

    List<SuggestionInfo> suggestions;

    /** The suggestions, or null when there is none. */
    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }
}
