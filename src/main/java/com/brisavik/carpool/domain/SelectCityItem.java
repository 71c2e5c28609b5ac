/*
 * Pairs a result code with a list of SelectCityBean entries.
 */
package com.brisavik.carpool.domain;

import java.util.List;

public class SelectCityItem {
    public String result;
    public List<SelectCityBean> list;
}
