/*
 * Collects up to eight bitmaps in a grid. Tapping the add icon pushes an upload-photo fragment
 * onto the back stack. When that fragment reports a finished photo through onPhotoReady, the
 * fragment is popped and the bitmap is appended to imageList. After the first photo the adapter's
 * images field refers to that same list, so the grid count follows it.
 */
package com.brisavik.carpool.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.fragment.UploadPhotoFragment;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

public class AddPictureActivity extends BaseActivity implements UploadPhotoFragment.PhotoCallback {
  @ViewInject(id = R.id.tv_title) private TextView tv_title;
  @ViewInject(click = "onClick", id = R.id.iv_back)  private ImageView iv_back;
  @ViewInject(click = "onClick", id = R.id.iv_add_picture)  private ImageView iv_add_picture;
  @ViewInject(click = "onClick", id = R.id.bt_finish)  private Button bt_finish;
  @ViewInject(id = R.id.gv_picture)private GridView gv_picture;
  
  private PictureAdapter adapter;
  private ArrayList<Bitmap> imageList;
  
  @Override
  public void onPhotoReady(Bitmap image, String filePath) {
	  // Removes the picker fragment that openPhotoPicker added to the back stack, before the grid
	  // is refreshed.
	  getFragmentManager().popBackStack();
	  imageList.add(image);
	  // Handing over the same list each time re-binds it and triggers notifyDataSetChanged, so the
	  // new bitmap shows up.
	  adapter.setImages(imageList);
  }
  
  public void onClick(View v){
	  switch (v.getId()) {
	  case R.id.iv_back:
		  finish();
		  break;
	case R.id.iv_add_picture:
		// The limit is read from the adapter. With eight bitmaps shown, another tap only shows a
		// toast and opens no picker.
		if(adapter.getCount()>=8){
			BaseHelper.shortToast(mContext, getString(R.string.max_image_num_str));
			break;
		}
		openPhotoPicker();
		break;
	default:
		break;
	}
  }

  private void openPhotoPicker() {
	FragmentTransaction ft=getFragmentManager().beginTransaction();
	// The activity itself is passed as the callback that receives onPhotoReady.
	Fragment carInfoFragment = UploadPhotoFragment.newInstance(this, null);
	ft.add(R.id.frame_add, carInfoFragment);
	// The back stack entry lets popBackStack in onPhotoReady, or the Back key, remove the fragment
	// again.
	ft.addToBackStack(null);
	ft.commit();
}

@Override
  protected void onCreate(Bundle savedInstanceState) {
  	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_add_picture);
	tv_title.setText("添加图片");
	// The adapter can be attached before any photo exists, because getCount returns 0 while images
	// is still null.
	adapter=new PictureAdapter();
	imageList=new ArrayList<Bitmap>();
	gv_picture.setAdapter(adapter);
  }
  
  class PictureAdapter extends BaseAdapter{
	  ArrayList<Bitmap> images;
	  
	  public void setImages(ArrayList<Bitmap> images){
		  this.images=images;
		  notifyDataSetChanged();
	  }
	  
	  public int getCount() {
		return images==null?0:images.size();
		}
		public Object getItem(int position) {
			return images.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView iv_picture=null;
			if(convertView==null){
				convertView=inflater.inflate(R.layout.gv_item, null);
				iv_picture=(ImageView) convertView.findViewById(R.id.gv_image_item);
				// The tag caches the ImageView, so recycled cells skip findViewById.
				convertView.setTag(iv_picture);
			}else{
				iv_picture=(ImageView) convertView.getTag();
			}
			iv_picture.setImageBitmap(images.get(position));
			return convertView;
		}
		
	}
}
