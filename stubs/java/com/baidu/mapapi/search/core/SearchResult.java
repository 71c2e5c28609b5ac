// Plain stand-in for the Baidu search SDK's SearchResult, written from this app's calls.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD }

    public ERRORNO error;
}
