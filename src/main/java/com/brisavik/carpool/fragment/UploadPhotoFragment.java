/*
 * Lets the user take a photo or pick one from the gallery, then hands the resulting Bitmap, scaled
 * and rotated to the stored orientation, to a PhotoCallback along with a tag. The callback and tag
 * are static fields set by newInstance, so all instances share them and the latest call wins. A
 * camera shot is written to a timestamped PNG under AppPaths.imagesDir and read back from that
 * path in onActivityResult. A gallery pick is resolved to a file path through PictureUtil. Tapping
 * the background or cancel pops the back stack.
 */
package com.brisavik.carpool.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;

import com.brisavik.carpool.R;
import com.brisavik.carpool.carapp.AppPaths;
import com.brisavik.carpool.util.PictureUtil;

import java.io.File;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class UploadPhotoFragment extends Fragment implements OnClickListener {
    private View rootView;
    private View bgLayout;
    private Button takePhotoButton;
    private Button pickPhotoButton;
    private Button cancelButton;
    /**
     * Static, so it is still available after newInstance returns a no-argument instance. Each
     * newInstance call overwrites it.
     */
    private static PhotoCallback callback;
    /**
     * Set by takePhoto and read in onActivityResult. It is an instance field, so a re-created
     * fragment starts again with an empty path.
     */
    private String photoPath = "";
    private static String tag;

    /**
     * The empty public constructor lets the framework re-create the fragment, and state comes from
     * the static fields rather than from arguments.
     */
    public UploadPhotoFragment() {
    }

    public static UploadPhotoFragment newInstance(PhotoCallback pCallback, String tag) {
        callback = pCallback;
        UploadPhotoFragment.tag = tag;
        return new UploadPhotoFragment();
    }

    // 拍照
    @SuppressLint("SimpleDateFormat")
    private void takePhoto() {
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File files = new File(AppPaths.imagesDir);
        // Creates the image folder on first use so the camera has a place to write.
        if (!files.exists()) {
            files.mkdirs();
        }
        // The file is named after the current time in milliseconds, so successive shots get
        // distinct names.
        File outFile = new File(files, System.currentTimeMillis() + ".png");
        photoPath = outFile.getAbsolutePath();
        // With EXTRA_OUTPUT the camera writes the full image to this file, which is why request 1
        // reads photoPath rather than the returned intent.
        camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
        // Request code 1 routes the result to the camera branch.
        startActivityForResult(camera, 1);
    }

    // 得到从照相机传回来的图片并返回到activity
    private void handleCameraData(Intent data) {
        // Reads the bitmap stored under the "data" extra and passes it on without scaling or
        // rotation.
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap bitmap = (Bitmap) extras.getParcelable("data");
            callback.onPhotoReady(bitmap, tag);
        }
    }

    // 选择图片
    private void pickPhoto() {
        Intent choose = new Intent(Intent.ACTION_PICK, null);
        choose.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Request code 2 routes the result to the gallery branch.
        startActivityForResult(choose, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, and the callback is not called.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // camera
                case 1:
                    // If the file is missing, for example because photoPath is still empty,
                    // nothing is delivered.
                    File pFile = new File(photoPath);
                    if (pFile.exists()) {
                        int degree = PictureUtil.readPictureDegree(photoPath);
                        // Camera images are decoded with getimage using 430 and 600, while gallery
                        // images use 420 and 450.
                        Bitmap bitmap = PictureUtil.getimage(photoPath, 430, 600);
                        // Rotation is applied only for a nonzero angle, which is read from the
                        // file before decoding.
                        if (Math.abs(degree) > 0) {
                            bitmap = PictureUtil.rotaingImageView(degree, bitmap);
                        }
                        callback.onPhotoReady(bitmap, tag);
                    }
                    break;

                // gallery
                case 2:
                    Uri uri = data.getData();
                    if (uri != null) {
                        String path = PictureUtil.getPickedImagePath(getActivity().getContentResolver(), uri);
                        // Both a real null and the text "null" count as an unresolved path and
                        // lead to the toast.
                        if (path != null && !path.equals("null")) {
                            File file = new File(path);
                            if (file.exists()) {
                                int degree = PictureUtil.readPictureDegree(path);
                                Bitmap bitmap = PictureUtil.getimage(path, 420, 450);
                                if (Math.abs(degree) > 0) {
                                    bitmap = PictureUtil.rotaingImageView(degree, bitmap);
                                }
                                callback.onPhotoReady(bitmap, tag);
                            }
                        } else {
                            Toast.makeText(getActivity(), "找不到您想要的图片", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 3:
                    if (data != null) {
                        handleCameraData(data);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than the two photo buttons, which means the background layout or
        // the cancel button, closes the fragment by popping the back stack.
        switch (v.getId()) {
            case R.id.btn_take_photo:
                takePhoto();
                break;
            case R.id.btn_pick_photo:
                pickPhoto();
                break;
            default:
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                fragmentManager.popBackStack();
                break;
        }
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_* attributes are not applied against a
        // container.
        rootView = inflater.inflate(R.layout.fragment_upload_picture, null, true);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in_2);
        // setAnimation only attaches the slide-in animation, which starts when the view is first
        // drawn.
        rootView.setAnimation(animation);
        takePhotoButton = (Button) rootView.findViewById(R.id.btn_take_photo);
        pickPhotoButton = (Button) rootView.findViewById(R.id.btn_pick_photo);
        cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
        bgLayout = rootView.findViewById(R.id.rlayout);

        bgLayout.setOnClickListener(this);
        takePhotoButton.setOnClickListener(this);
        pickPhotoButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        return rootView;
    }

    /**
     * Implemented by the host, and operType receives the tag given to newInstance.
     */
    public interface PhotoCallback {
        void onPhotoReady(Bitmap bitmap, String operType);
    }
}
