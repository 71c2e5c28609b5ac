/*
 * Receives callbacks for a file transfer started from CarContentActivity and shows a short toast
 * at start, on failure and on success, using the application context.
 */
package com.brisavik.carpool.activity.find;

import android.widget.Toast;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

class CarContentFileCallBack extends AjaxCallBack {

	final CarContentActivity activity;

	CarContentFileCallBack(CarContentActivity theActivity) {

		super();
		this.activity = theActivity;
	}

	public void handleFile(File f) {

		// handleFile still runs the base class success handling before it shows its own toast.
		super.onSuccess(f);

		Toast.makeText(activity.getApplicationContext(), "", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		Toast.makeText(activity.getApplicationContext(), "", Toast.LENGTH_SHORT).show();

	}

	@Override
	public void onStart() {
		super.onStart();
		Toast.makeText(activity.getApplicationContext(),
				"", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(Object t) {

		// The untyped result is cast to File, so the request must deliver a File or a
		// ClassCastException is thrown.
		handleFile((File) t);

	}
}
