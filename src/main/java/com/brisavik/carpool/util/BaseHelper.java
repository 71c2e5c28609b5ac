/*
 * Stateless static helpers shared by the screens. They cover toasts, null and empty checks,
 * AlertDialog builders, reading "result" from server JSON, dp and px conversion, showing and
 * hiding the soft keyboard, closing quietly and returning to the login screen. The builder methods
 * return unshown builders, so the caller must call show().
 */
package com.brisavik.carpool.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.user.LoginActivity;

import org.json.JSONObject;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

/**
 * 常用的提示、对话框、输入法和结果解析方法
 */
public class BaseHelper {

	public static void shortToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void longToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static boolean isNull(String str) {
		// The literal "null" is compared untrimmed. "  " and "null" both give true, but " null "
		// gives false.
		return str == null || str.trim().length() == 0 || "null".equals(str);
	}

	public static boolean isListNull(List<?> list) {
		return list == null || list.isEmpty();
	}

	/** 确定按钮交给 listener，取消只关闭 */
	public static AlertDialog.Builder createDialog(Context context, String title, String msg, int icon,
			DialogInterface.OnClickListener listener) {
		// The negative button has a null listener, so tapping it just closes the dialog.
		return new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setIcon(icon)
				.setPositiveButton("确定", listener).setNegativeButton("取消", null);
	}

	/** 以 editText 为内容的对话框，确定按钮交给 listener，取消只关闭 */
	public static AlertDialog.Builder createEditTextDialog(Context context, String title, EditText editText, int icon,
			DialogInterface.OnClickListener listener) {
		return new AlertDialog.Builder(context).setTitle(title).setView(editText).setIcon(icon)
				.setPositiveButton("确定", listener).setNegativeButton("取消", null);
	}

	/** 以 view 为内容的无标题对话框 */
	public static Dialog defineDialog(Context context, View view) {
		Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		dialog.setContentView(view);
		return dialog;
	}

	/** 服务器返回 json 中的 result 值，解析失败时为空 */
	public static String resultJson(String json) {
		try {
			// optString yields "" when the key is absent. Any parse failure is caught below and
			// also gives "", so callers cannot tell the two cases apart.
			return new JSONObject(json).optString("result");
		} catch (Exception e) {
			return "";
		}
	}

	public static ProgressDialog showSpinnerProgress(Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage("正在加载...");
		dialog.show();
		return dialog;
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before truncating rounds positive results to the nearest pixel. For example,
		// 3dp at density 1.5 gives 4.5 + 0.5 = 5px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 像素换算为 dp */
	public static int px2dip(Context context, int px) {
		// For example, 25px at density 2 gives 12.5 + 0.5 = 13dp.
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static void hideInputMethod(Context context) {
		// context must be an Activity, or this cast throws. Nothing happens when no view has
		// focus.
		View focus = ((Activity) context).getCurrentFocus();
		if (focus != null) {
			((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public static void showInputMethod(Context context, EditText editText) {
		// The EditText is focused first, because showSoftInput works on the view that has focus.
		editText.requestFocus();
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	/** Closes a stream or reader if there is one; a failed close is ignored. */
	public static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}

	/** 回到登录界面 */
	public static void goLogin(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		// NEW_TASK allows a start from a non-Activity context. CLEAR_TOP finishes any screens
		// above an existing LoginActivity in its task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
}
