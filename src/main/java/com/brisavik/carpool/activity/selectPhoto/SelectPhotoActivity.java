/*
 * Lets the user pick images from the device's external media store, first as a list of folders and
 * then as a grid of one folder's images. loadFolders scans every image path once and builds one
 * PhotoInfo per distinct parent folder name. Choosing a folder arrives as a BusEvent through
 * EventBus: onEvent refills pathList, which the grid adapter and its click listener both read by
 * position. Tapping a grid cell toggles that path in selectedImages, up to count, and mirrors it
 * as a thumbnail in the horizontal strip. The Back key returns from the grid to the folder list.
 */
package com.brisavik.carpool.activity.selectPhoto;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brisavik.carpool.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SelectPhotoActivity extends Activity {
	/**
	 * Built once in onCreate; its indexes match the folder list rows, and onEvent relies on that.
	 */
	private ArrayList<PhotoInfo> folders;
	/**
	 * The grid adapter and its click listener hold no copy, so this list is cleared and refilled
	 * in place rather than replaced.
	 */
	private ArrayList<String> pathList = new ArrayList<String>();
	/**
	 * Selected paths in the order they were picked. selectedViews maps each one to its strip
	 * thumbnail, and toggleSelected keeps the two in step.
	 */
	ArrayList<String> selectedImages = new ArrayList<String>();
	private HashMap<String, ImageView> selectedViews = new HashMap<String, ImageView>();
	
	ListView listView;
	GridView gridView;
	private Button cancelButton;
	Button photoButton;
	/**
	 * Upper limit on selected images, taken from the intent's "count" extra, 8 when absent.
	 */
	private int count;
	private LinearLayout selectedImageLayout;
	private HorizontalScrollView scrollView;
	private FolderListAdapter folderAdapter;
	TextView titleView;
	private Button okButton;
	String type;
	EventBus eventBus;
	
	/**
	 * Runs a full media-store query on every call, and loadFolders calls it once for each new
	 * folder it finds.
	 */
	public int countImagesInFolder(String folderName) {
		return imagesInFolder(folderName).size();
	}

	/** 文件夹中的图片路径，按媒体库查询的顺序 */
	ArrayList<String> imagesInFolder(String folderName) {
		ArrayList<String> images = new ArrayList<String>();
		ContentResolver cr = this.getContentResolver();
		String[] files = new String[] { MediaStore.Images.Media.DATA };
		// Reads every external image row, ordered by bucket display name, and filters in Java by
		// comparing parent folder names.
		Cursor imagesCursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files, null, null,"bucket_display_name");
		// For an empty result, getCount is 0, so the loop never reads from the cursor.
		imagesCursor.moveToFirst();
		int count = imagesCursor.getCount();
		for (int i = 0; i < count; i++) {
			Log.w("tag", "---file is:"+ imagesCursor.getString(imagesCursor.getColumnIndex(MediaStore.Images.Media.DATA)));
			String parentName = PathUtil.getParentFolderName(imagesCursor.getString(imagesCursor.getColumnIndex(MediaStore.Images.Media.DATA)));
			if(folderName.equals(parentName)) {
				images.add(imagesCursor.getString(imagesCursor.getColumnIndex(MediaStore.Images.Media.DATA)));
			}
			imagesCursor.moveToNext();
		}
		imagesCursor.close();
		return images;
	}
	
	/**
	 * Entries come in first-seen order of the query. If the folder names read are A, A, B, the
	 * list is A with "(2)" and B with "(1)". position holds the path of the first image seen in
	 * each folder.
	 */
	public ArrayList<PhotoInfo> loadFolders() {
		ArrayList<PhotoInfo> folderList = new ArrayList<PhotoInfo>();
		ContentResolver cr = this.getContentResolver();
		String[] files = new String[] { MediaStore.Images.Media.DATA};
		Cursor imagesCursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files, null, null,"bucket_display_name");
		imagesCursor.moveToFirst();
		int count = imagesCursor.getCount();
		for (int i = 0; i < count; i++) {
			Log.w("tag", "---file is:"+ imagesCursor.getString(imagesCursor.getColumnIndex(MediaStore.Images.Media.DATA)));
			String file = imagesCursor.getString(imagesCursor.getColumnIndex(MediaStore.Images.Media.DATA));
			String folderName = PathUtil.getParentFolderName(file);
			// Linear search of the entries built so far. b becomes true when a folder with this
			// title already exists.
			boolean b = false;
			Iterator<PhotoInfo> iterator  = folderList.iterator();
			while(iterator.hasNext()) {
				PhotoInfo photoInfo = iterator.next();
				if(photoInfo.title.equals(folderName)) {
					b = true;
					break;
				}
			}
			if(!b) {
				PhotoInfo info = new PhotoInfo();
				info.title = PathUtil.getParentFolderName(file);
				info.lookRange = "(" + countImagesInFolder(info.title) + ")";
				info.position = file;
				folderList.add(info);
			}
			imagesCursor.moveToNext();
		}
		imagesCursor.close();
		return folderList;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_phtoto);
		eventBus = EventBus.getDefault();
		// Registered before the list is filled; onDestroy unregisters it.
		eventBus.register(this);
		type = getIntent().getStringExtra("type");
		count = getIntent().getIntExtra("count", 8);

		listView = (ListView) findViewById(R.id.list_view);
		gridView = (GridView) findViewById(R.id.grid_view);
		folderAdapter = new FolderListAdapter(this.getApplicationContext());
		
		selectedImageLayout = (LinearLayout)findViewById(R.id.selected_image_layout);
		scrollView  = (HorizontalScrollView)findViewById(R.id.scrollview);
		
		photoButton = (Button) findViewById(R.id.photo);
		cancelButton = (Button) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new BackClickListener(this));
		titleView = (TextView) findViewById(R.id.title);
		okButton = (Button) findViewById(R.id.ok_button);
		okButton.setOnClickListener(new PublishClickListener(this));
		photoButton.setOnClickListener(new AlbumTabClickListener(this));
		// Runs on the main thread, with one query plus one more for each distinct folder.
		folders = loadFolders();
		
		folderAdapter.setData(folders);
		listView.setAdapter(folderAdapter);
		listView.setOnItemClickListener(new ListItemClickListener(this));
	}

	@Override
	protected void onDestroy() {
		eventBus.unregister(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// An invisible list means the grid is showing. Back then switches to the folder list,
			// and returning false keeps the activity open. Otherwise default Back handling
			// applies.
			if (listView.getVisibility() == View.INVISIBLE) {
				listView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.INVISIBLE);
				photoButton.setVisibility(View.INVISIBLE);
				titleView.setText("相册");
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 相册列表中点中的文件夹（ListItemClickListener 发出）：网格显示其中的图片 */
	public void onEvent(BusEvent event) {
		// The bundle's "position" indexes folders, so it must be a row of the folder list.
		String folder = folders.get(event.getBundle().getInt("position")).title;
		pathList.clear();
		pathList.addAll(imagesInFolder(folder));
		gridView.setAdapter(new PhotoGridAdapter());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toggleSelected(pathList.get(position));
			}
		});
		listView.setVisibility(View.INVISIBLE);
		gridView.setVisibility(View.VISIBLE);
		photoButton.setVisibility(View.VISIBLE);
		titleView.setText(folder);
	}

	/** 点一张图：选中（最多 count 张，缩略图列在下方）或取消选中 */
	final void toggleSelected(String path) {
		// remove returns true only if the path was selected; its thumbnail is then taken from the
		// map and removed from the strip. A new path is added only below count. With count 8 and 8
		// selected, tapping a new image does nothing.
		if (selectedImages.remove(path)) {
			selectedImageLayout.removeView(selectedViews.remove(path));
		} else if (selectedImages.size() < count) {
			selectedImages.add(path);
			ImageView thumb = new ImageView(this);
			PhotoLoader.displayImage("file://" + path, thumb, R.drawable.ic_stub);
			selectedViews.put(path, thumb);
			selectedImageLayout.addView(thumb);
		}
	}

	/** 文件夹中的图片 */
	class PhotoGridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return pathList.size();
		}

		@Override
		public Object getItem(int position) {
			return pathList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every cell is a plain ImageView, so a recycled convertView can be cast directly.
			ImageView imageView = convertView == null ? new ImageView(SelectPhotoActivity.this) : (ImageView) convertView;
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			PhotoLoader.displayImage("file://" + pathList.get(position), imageView, R.drawable.ic_stub);
			return imageView;
		}
	}
}
