/*
 * Shows one image, given by path, in a zoomable PhotoView with a loading progress bar, and reports
 * taps to a PhotoClickListener. newInstance puts the path in the arguments, which survive
 * recreation, while the listener is a plain field that does not. When the listener is missing, the
 * fragment uses the host activity if it implements the interface. The call order is: onCreate
 * reads the path, onCreateView inflates the views, and onActivityCreated starts loading and wires
 * the click. Pager adapters call releaseImage when a page is destroyed.
 */
package com.brisavik.carpool.activity.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.selectPhoto.PhotoLoader;
import com.brisavik.carpool.carapp.CarApplication;

import uk.co.senab.photoview.PhotoView;

/** 负责加载显示Fragment中图片的Fragment */
public class ImageDetailFragment extends Fragment {

	/** 用于显示图片的组件 */
	private PhotoView photoView;

	/**
	 * Holds the image path read from the "resId" argument, not a resource id.
	 */
	private String resId;

	/** 加载框 */
	ProgressBar progressBar;

	PhotoClickListener clickListener;
	private CarApplication app = CarApplication.getInstance();

	/**
	 * 工厂方法，创建新的实例
	 */
	public static ImageDetailFragment newInstance(String res,
			PhotoClickListener clickListener) {
		final ImageDetailFragment f = new ImageDetailFragment();
		f.clickListener = clickListener;
		final Bundle args = new Bundle();
		args.putString("resId", res);
		f.setArguments(args);
		return f;
	}

	/** 释放ImageView中的资源 */
	public void releaseImage() {
		// Needs a view created by onCreateView; afterwards photoView is null.
		photoView.setImageDrawable(null);
		photoView = null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		/** 设置图片加载器以及监听器 */
		PhotoLoader.displayImage(resId, photoView, R.drawable.ic_car,
				new ImageLoadingVisibilityListener(this));

		// Covers fragments rebuilt from saved state, which lose the listener passed to
		// newInstance.
		if (null == clickListener && getActivity() instanceof PhotoClickListener) {
			clickListener = (PhotoClickListener) getActivity();
		}

		if (null != clickListener) {
			photoView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickListener.onPhotoClick();
				}
			});
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resId = getArguments().getString("resId");
	}

	/**
	 * 创建显示Fragment中图片的view
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.image_detail_fragment,
				container, false);
		photoView = (PhotoView) v.findViewById(R.id.imageView);
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		return v;
	}

	/** 点击PhotoView的监听器 */
	public interface PhotoClickListener {
		void onPhotoClick();
	}

}
