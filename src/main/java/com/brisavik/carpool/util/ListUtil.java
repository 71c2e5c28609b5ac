/*
 * Sets a ListView's height to the sum of its rows plus the dividers, so the whole list shows at
 * once without scrolling its own content.
 */
package com.brisavik.carpool.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * listview和scrollview嵌套时，动态调整lisview的高度
 * 
 */
public class ListUtil {
	/**
	 * listview和scrollview嵌套时，动态调整lisview的高度
	 * @param listView
	 */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
              //获取listview的适配器
             ListAdapter listAdapter = listView.getAdapter(); 
             if (listAdapter == null) {
             // pre-condition
             return;
             }
             
             int totalHeight = 0;
             int size =listAdapter.getCount();
              for (int i = 0; i < size; i++) {
                      View listItem = listAdapter.getView(i, null, listView);
                      // Zero measure specs mean unspecified, so each freshly built row reports its
                      // natural height.
                      listItem.measure(0, 0);
                      totalHeight += listItem.getMeasuredHeight();
              }
              
              ViewGroup.LayoutParams params = listView.getLayoutParams();
              // Dividers sit only between rows. Three rows of 50 px with a 2 px divider give 150 +
              // 2 × 2 = 154, and an empty adapter gives 0.
              params.height =totalHeight+ (listView.getDividerHeight() * Math.max(size-1, 0));
              //listView.getDividerHeight()获取子项间分隔符占用的高度
              //params.height最后得到整个ListView完整显示需要的高度
              listView.setLayoutParams(params);
       }
}
