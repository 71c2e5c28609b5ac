/*
 * Pairs a result code with a list of WelfareBean entries.
 */
package com.brisavik.carpool.domain;

import java.util.List;

public class WelfareItem {
    public String result;
    public List<WelfareBean> list;

}
