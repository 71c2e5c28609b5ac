/*
 * Full-screen viewer for the image at the path passed in the "data" extra. It loads the image into
 * a DragImageView and sizes that view from the display dimensions. It then registers a
 * global-layout listener that receives the same height and width.
 */
package com.brisavik.carpool;

import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.brisavik.carpool.activity.selectPhoto.PhotoLoader;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.view.DragImageView;

public class ImageShowActivity extends BaseActivity {
	private ViewTreeObserver viewTreeObserver;
	int state_height=0;
	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
	    super.onCreate(savedInstanceState);  

	    // requestWindowFeature has to run before setContentView, or Android throws; here it
	    // removes the title bar.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);	
	    
	    setContentView(R.layout.activity_image_show);	
	    
	    WindowManager wm = this.getWindowManager();
	    int width = wm.getDefaultDisplay().getWidth();
	    int height = wm.getDefaultDisplay().getHeight();
		Bundle b=getIntent().getExtras();
		String path=b.getString("data"); 
			
		DragImageView dragImageView=(DragImageView) findViewById(R.id.div_View);
		PhotoLoader.displayImage(path, dragImageView, R.drawable.ic_stub);
		dragImageView.setMaxHeight(height);
		dragImageView.setMaxWidth(width);
		// With state_height at 0, the screen height given to the view equals the full display
		// height.
		dragImageView.setScreen_H(height-state_height);
		dragImageView.setScreen_W(width);
		dragImageView.setmActivity(this);
		viewTreeObserver=dragImageView.getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(new ScreenSizeLayoutListener(this,
				dragImageView, height, width));
	}

}
