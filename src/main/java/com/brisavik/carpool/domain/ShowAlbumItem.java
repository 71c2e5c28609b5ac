/*
 * Pairs a result code with a list of ShowAlbumBean entries.
 */
package com.brisavik.carpool.domain;

import java.util.List;

public class ShowAlbumItem {

    public String result; //返回结果： 00-失败 01-成功
    public List<ShowAlbumBean> list;
}
