package com.brisavik.carpool.domain;

/**
 * 搜索item
 */
public class SearchJsonItem extends Common<SearchLineItem> {


}
