/*
 * Shows a translucent dialog offering camera, gallery or cancel, and returns the chosen picture
 * through PictureCallback. Camera and gallery results come back to onActivityResult under request
 * codes 1 and 2. With cropping enabled, the image goes to the system crop activity under code 3,
 * whose result yields a bitmap and the source path. Without cropping only the path is reported,
 * and each branch that reports a result dismisses the dialog.
 */
package com.brisavik.carpool.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.brisavik.carpool.R;
import com.brisavik.carpool.carapp.AppPaths;
import com.brisavik.carpool.util.PictureUtil;

import java.io.File;

public class PictureLoadDialogFragment extends DialogFragment implements View.OnClickListener{

   private PictureCallback listener;
   /**
    * Path of the file the camera was told to write; set in openCamera and read when request code 1
    * returns.
    */
   private String cameraImagePath = "";
   /**
    * Source path remembered across the crop round-trip and reported once the crop returns.
    */
   private String photoPath; 
   private boolean cropEnabled;
   private Context context;
   
   public static PictureLoadDialogFragment newInstance(PictureCallback listener, boolean cropEnabled) {
       PictureLoadDialogFragment fragment = new PictureLoadDialogFragment();
       fragment.listener = listener;
       fragment.cropEnabled = cropEnabled;
       return fragment;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       context = getActivity();
       setStyle(DialogFragment.STYLE_NO_TITLE, 0);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
           Bundle savedInstanceState) {
       View v = inflater.inflate(R.layout.picture_dialog_item, null);
       // Alpha 180 out of 255 leaves the background about 70% opaque.
       v.getBackground().setAlpha(180);

       Button cameraButton = (Button) v.findViewById(R.id.tv_from_camera);
       Button picButton = (Button) v.findViewById(R.id.tv_from_picture);
       Button cancelButton = (Button) v.findViewById(R.id.item_popupwindows_cancel);
       
       cameraButton.setOnClickListener(this);
       picButton.setOnClickListener(this);
       cancelButton.setOnClickListener(this);
       return v;
   }

   // 调用系统相机拍摄
   private void openCamera(){
	   Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

	        // The images folder is created on demand, and the file is named by the current
	        // milliseconds so each shot gets a fresh name.
	        File tmpdir = new File(AppPaths.imagesDir);
	        if(!tmpdir.exists()){
	        	tmpdir.mkdirs();	
	        }
	        File tmpFile = new File(tmpdir, String.valueOf(System.currentTimeMillis())+".png");
	        cameraImagePath = tmpFile.getAbsolutePath();
	        // EXTRA_OUTPUT makes the camera write the full image to that file rather than
	        // returning it in the result data.
	        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tmpFile));
	        startActivityForResult(intent, 1);
   }
   
   // 检查并处理拍照结果,裁切图片Bitmap
   private void handleCropResult(Intent data){
	   Bundle bundle = data.getExtras();
       if (bundle != null) {
          // The crop is asked for return-data, so the cropped bitmap comes back in the extras
          // under "data"; if there are no extras, only the path is reported.
          Bitmap pic = (Bitmap) bundle.getParcelable("data");
          listener.onBitmapSelected(pic);
       } 
       listener.onPathSelected(photoPath);
       dismiss();
   }
   
   // 调用系统相册
   private void openGallery(){
	   Intent intent = new Intent(Intent.ACTION_PICK, null);
       intent.setDataAndType(
               MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
       intent.setType("image/*");
       startActivityForResult(intent, 2);
   }

   // 调用系统裁切图片
   public void cropImage(Uri uri) {
       Intent intent = new Intent("com.android.camera.action.CROP");
       intent.setDataAndType(uri, "image/*");
       // Asks for a square 1:1 crop scaled to 150 by 150 pixels and returned inline.
       intent.putExtra("crop", "true");
       intent.putExtra("aspectX", 1);
       intent.putExtra("aspectY", 1);
       intent.putExtra("outputX", 150);
       intent.putExtra("outputY", 150);
       intent.putExtra("return-data", true);
       startActivityForResult(intent, 3);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
       String path = "";
       switch (requestCode) {
       case 1:// 拍照
    	   // Any result other than RESULT_OK leaves the dialog open with nothing reported.
    	   if (Activity.RESULT_OK == resultCode) {
        	   if(cropEnabled){
        		   photoPath = cameraImagePath;
      	    	   cropImage(Uri.fromFile(new File(photoPath)));
        	   }else{
            	   listener.onPathSelected(cameraImagePath);
                   dismiss();
        	   } 
           }
          break;
       case 2:// 相册
           if (Activity.RESULT_OK == resultCode) {
	           	if (data!=null && data.getData() != null) {
	                Uri uri = data.getData();
	                path = PictureUtil.getPickedImagePath(context.getContentResolver(), uri);
	                // A null path, or the literal string "null", from getPickedImagePath counts as
	                // not found and shows a toast.
	                if(path!=null&&!path.equals("null")){
	                	 	if(cropEnabled){
	                		    photoPath = path;
	                	    	cropImage(Uri.fromFile(new File(path)));
	                    }else{
	                  	           listener.onPathSelected(path);
	                               dismiss();
	                    } 
	
	                }else{
	             	   Toast toast = Toast.makeText(getActivity(), "找不到您想要的图片", Toast.LENGTH_SHORT);
	             		toast.show();  
	                }
	            }  
           }
          break;
       case 3:// 裁切照片
    	   if (Activity.RESULT_OK == resultCode) {
    		   handleCropResult(data);
    	   }
    	   break;
       }
       
   }
   
	public interface PictureCallback{
   	
       void  onPathSelected(String path);
       
       void   onBitmapSelected(Bitmap bitmap);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_from_camera:
			openCamera();
			break;
		case R.id.tv_from_picture:
			openGallery();
			break;
		case R.id.item_popupwindows_cancel:
			dismiss();
			break;
		}		
	}
}
