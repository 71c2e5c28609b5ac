package com.brisavik.carpool.wheelView;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brisavik.carpool.util.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 时间选择：三个滚轮依次为日期（起始日起一年）、小时、分钟，默认选中给定的时、分。
 * initStart 为 true 时从今天起，否则从给定的年月日起。确定时把 "yyyy-MM-dd HH:mm" 写入 textView，
 * 确定和取消都关闭 activity.showDialog 弹出的对话框。
 */
public class TimeWheelSetup {

	public static void initTimeWheel(final BaseActivity activity, final TextView textView,
			final AbWheelView dayWheel, final AbWheelView hourWheel, final AbWheelView minuteWheel,
			Button okBtn, Button cancelBtn, int year, int month, int day, int hour, int minute,
			boolean initStart) {
		Calendar calendar = Calendar.getInstance();
		if (!initStart) {
			calendar.set(year, month - 1, day);
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		final String[] days = new String[365];
		for (int i = 0; i < days.length; i++) {
			days[i] = format.format(calendar.getTime());
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		final String[] hours = numbers(24);
		final String[] minutes = numbers(60);
		dayWheel.setAdapter(new ArrayWheelAdapter(days));
		hourWheel.setAdapter(new ArrayWheelAdapter(hours));
		hourWheel.setCurrentItem(hour);
		minuteWheel.setAdapter(new ArrayWheelAdapter(minutes));
		minuteWheel.setCurrentItem(minute);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textView.setText(days[dayWheel.getCurrentItem()] + " "
						+ hours[hourWheel.getCurrentItem()] + ":" + minutes[minuteWheel.getCurrentItem()]);
				activity.viewDialog.dismiss();
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.viewDialog.dismiss();
			}
		});
	}

	private static String[] numbers(int count) {
		String[] items = new String[count];
		for (int i = 0; i < count; i++) {
			items[i] = String.format(Locale.CHINA, "%02d", i);
		}
		return items;
	}

	static class ArrayWheelAdapter implements AbWheelView.AbWheelAdapter {
		private final String[] items;

		ArrayWheelAdapter(String[] items) {
			this.items = items;
		}

		public int getItemsCount() {
			return items.length;
		}

		public String getItem(int index) {
			return items[index];
		}
	}
}
