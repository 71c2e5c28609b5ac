/*
 * Toggles one grid image's selection when its preview is tapped, keeping the item flag, the cell's
 * mark, the adapter's selectedCount and selectedPaths, and the SelectionListener in step. Earlier
 * selections in PhotoSelection.selectedPaths plus this page's count may not grow past 9.
 */
package com.brisavik.carpool.releasePic;

import android.os.Message;
import android.view.View;

import com.brisavik.carpool.R;

  class ImageGridToggleListener implements View.OnClickListener {

	  ImageGridToggleListener(ImageGridAdapter igAdapter,int position,
	  ImageItem image,ImageGridAdapter.ViewHolder2 holder) {
		  this.igAdapter = igAdapter;
		  this.position = position;
		  this.image = image;
		  this.holder = holder;
	  }

	  final ImageGridAdapter igAdapter;
	  private final int position;
	  private final ImageItem image;
	  private final ImageGridAdapter.ViewHolder2 holder;

	  @Override
	  public void onClick(View v) {

		  String path = igAdapter.dataList.get(position).imagePath;
		  // Below the limit a tap flips the flag either way; e.g. 6 earlier plus 2 here gives 8,
		  // so one more can still be ticked.
		  if (PhotoSelection.selectedPaths.size()+igAdapter.selectedCount < 9) {

			  image.isSelected = !image.isSelected;

			  if(image.isSelected)
			  {
				  holder.isselect.setImageResource(R.drawable.icon_data_select);
				  holder.name.setBackgroundResource(R.drawable.bgd_relatly_line);
				  igAdapter.selectedCount++;
				  if (igAdapter.listener != null) {
					  igAdapter.listener.onCountChanged(igAdapter.selectedCount);
				  }

				  igAdapter.selectedPaths.put(path, path);
			  }else if(!image.isSelected){
				  holder.isselect.setImageResource(-1);
				  holder.name.setBackgroundColor(0);
				  igAdapter.selectedCount--;
				  if (igAdapter.listener != null) {
					  igAdapter.listener.onCountChanged(igAdapter.selectedCount);
				  }

				  igAdapter.selectedPaths.remove(path);
			  }
		  } else if (PhotoSelection.selectedPaths.size()+igAdapter.selectedCount >= 9) {
			  if(image.isSelected){
				  // The flag is true here, so this sets it to false.
				  image.isSelected = !image.isSelected?true:false;
				  holder.isselect.setImageResource(-1);
				  holder.name.setBackgroundColor(0);
				  igAdapter.selectedCount--;
				  if (igAdapter.listener != null) {
					  igAdapter.listener.onCountChanged(igAdapter.selectedCount);
				  }
				  igAdapter.selectedPaths.remove(path);
			  }
			  else
				  Message.obtain(igAdapter.handler, 0).sendToTarget();
		  }

	  }
  };
