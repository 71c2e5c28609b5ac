/*
 * Press-and-hold voice recording panel. Pressing the record button starts a VoiceUtil1 recording
 * to a random .amr path, starts three staggered light animations and starts a timer thread.
 * Releasing the button stops the recording, rejects recordings that are too short, and otherwise
 * posts a Voice holding the path, the encoded content and the length to the caller's Handler. The
 * timer thread adds 0.2 s every 200 ms and sends progress and volume updates to mRecordHandler,
 * which also stops the recording when MAX_TIME is reached. mRecord_State is shared by the UI
 * thread and the timer thread and decides every step. Build the ViewHolder with initView before
 * passing it to the constructor.
 */
package com.brisavik.carpool.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brisavik.carpool.R;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * 录音工具
 */
public class RecordVoiceTool implements View.OnClickListener,View.OnTouchListener {

	/**
	 * 录音状态
	 *
	 */
	private static final int RECORD_NO = 0; //录音没有
	private static final int RECORD_ING = 1; //正在录音
	private static final int RECORD_ED = 2; //完成录音

	/**
	 * Checked with <= on release, so a hold measured at 1.0 s or less counts as too short.
	 */
	private static final int MIN_TIME = 1; //最短录音时间
	/**
	 * The timer requests the stop once mRecord_Time reaches 30, which takes about 150 ticks of 200
	 * ms.
	 */
	private static final int MAX_TIME = 30; //最长录音时间

	Activity activity;

	/**
	 * view
	 *
	 */
	ViewHolder holder;

	public static class ViewHolder {
		public View mainView;
		public Button mRecord;
		public ImageView mRecordLight_1;
		public ImageView mRecordLight_2;
		public ImageView mRecordLight_3;
		public ProgressBar mRecordProgressBar;
		public TextView mRecordTime;
		public ImageView mRecordVolume;
		public TextView voice_record_txt;
	}

	/**
	 * mRecordPath is the file for the current press. mRecordPath1 is the fallback directory from
	 * the constructor, used when external storage is not mounted or the default directory cannot
	 * be created.
	 */
	private String mRecordPath,mRecordPath1;
	int mRecord_State = RECORD_NO; // 录音状态
	VoiceUtil1 mRecordUtil; // 录音类
	/**
	 * Seconds since the press; written by the timer thread and read on the UI thread.
	 */
	float mRecord_Time; // 录音时间
	/**
	 * Latest value from mRecordUtil.getAmplitude, turned into a volume bar height in
	 * mRecordHandler.
	 */
	double mRecord_Volume; // 录音音量
	/**
	 * Pixel heights for the volume bar: the base step and the top size, both computed in
	 * initTouch.
	 */
	int mMINVolume, mMAXVolume;
	Animation mRecordLight_1_Animation, mRecordLight_2_Animation, mRecordLight_3_Animation;

	public interface CallBack {
		public void onSuccess(String recordPath);
	}

	/**
	 * 录音动画渐现渐隐
	 */
	Handler mRecordLightHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages 0 to 2 fade in lights 1 to 3 only while recording is still active, so
			// delayed messages that arrive after release do nothing. Message 3 hides every light
			// that has been shown.
			switch (msg.what) {
			case 0:
				if (mRecord_State == RECORD_ING) {
					holder.mRecordLight_1.setVisibility(View.VISIBLE);
					mRecordLight_1_Animation = AnimationUtils.loadAnimation( activity, R.anim.voice_anim);
					holder.mRecordLight_1.setAnimation(mRecordLight_1_Animation);
					mRecordLight_1_Animation.startNow();
				}
				break;
			case 1:
				if (mRecord_State == RECORD_ING) {
					holder.mRecordLight_2.setVisibility(View.VISIBLE);
					mRecordLight_2_Animation = AnimationUtils.loadAnimation(activity, R.anim.voice_anim);
					holder.mRecordLight_2.setAnimation(mRecordLight_2_Animation);
					mRecordLight_2_Animation.startNow();
				}
				break;
			case 2:
				if (mRecord_State == RECORD_ING) {
					holder.mRecordLight_3.setVisibility(View.VISIBLE);
					mRecordLight_3_Animation = AnimationUtils.loadAnimation( activity, R.anim.voice_anim);
					holder.mRecordLight_3.setAnimation(mRecordLight_3_Animation);
					mRecordLight_3_Animation.startNow();
				}
				break;
			case 3:
				// Each animation field stays null until its light has been shown once, so lights
				// that were never shown are skipped.
				if (mRecordLight_1_Animation != null) {
					holder.mRecordLight_1.clearAnimation();
					mRecordLight_1_Animation.cancel();
					holder.mRecordLight_1.setVisibility(View.GONE);
				}
				if (mRecordLight_2_Animation != null) {
					holder.mRecordLight_2.clearAnimation();
					mRecordLight_2_Animation.cancel();
					holder.mRecordLight_2.setVisibility(View.GONE);
				}
				if (mRecordLight_3_Animation != null) {
					holder.mRecordLight_3.clearAnimation();
					mRecordLight_3_Animation.cancel();
					holder.mRecordLight_3.setVisibility(View.GONE);
				}
				break;
			}
		}
	};

	/**
	 * 录音超时停止，以及时间和音量的显示
	 */
	Handler mRecordHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Message 0 is the MAX_TIME stop. Moving the state to RECORD_ED also makes the later
			// ACTION_UP skip stopping the recorder again, while still sending the recording.
			case 0:
				// The timer loop keeps sending message 0 without sleeping until the state changes,
				// so only the first message gets through this check and performs the stop.
				if (mRecord_State == RECORD_ING) {
					stopRecordLightAnimation();
					mRecord_State = RECORD_ED;

					try {
						mRecordUtil.stop();
						mRecord_Volume = 0.0d;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				break;
			case 1:
				((ProgressBar) holder.mRecordProgressBar).setProgress((int) mRecord_Time);
				// The label shows whole seconds by truncation, so 4.8 s is shown as 4″.
				int mRecordTime = (int) mRecord_Time;
				holder.mRecordTime.setText("" + mRecordTime + "″");

				ViewGroup.LayoutParams mRecordVolumeParams = holder.mRecordVolume.getLayoutParams();
				// Each amplitude band sets the height to a multiple of mMINVolume; for example, an
				// amplitude of 1000 falls in 800–1600 and gives 4 × mMINVolume. A value exactly on
				// a band edge, such as 200.0 or 400, matches no branch and leaves the height
				// unchanged.
				if (mRecord_Volume < 200.0) {
					mRecordVolumeParams.height = mMINVolume;
				} else if (mRecord_Volume > 200.0 && mRecord_Volume < 400) {
					mRecordVolumeParams.height = mMINVolume * 2;
				} else if (mRecord_Volume > 400.0 && mRecord_Volume < 800) {
					mRecordVolumeParams.height = mMINVolume * 3;
				} else if (mRecord_Volume > 800.0 && mRecord_Volume < 1600) {
					mRecordVolumeParams.height = mMINVolume * 4;
				} else if (mRecord_Volume > 1600.0 && mRecord_Volume < 3200) {
					mRecordVolumeParams.height = mMINVolume * 5;
				} else if (mRecord_Volume > 3200.0 && mRecord_Volume < 5000) {
					mRecordVolumeParams.height = mMINVolume * 6;
				} else if (mRecord_Volume > 5000.0 && mRecord_Volume < 7000) {
					mRecordVolumeParams.height = mMINVolume * 7;
				} else if (mRecord_Volume > 7000.0 && mRecord_Volume < 10000) {
					mRecordVolumeParams.height = mMINVolume * 8;
				} else if (mRecord_Volume > 10000.0 && mRecord_Volume < 14000) {
					mRecordVolumeParams.height = mMINVolume * 9;
				} else if (mRecord_Volume > 14000.0 && mRecord_Volume < 17000) {
					mRecordVolumeParams.height = mMINVolume * 10;
				} else if (mRecord_Volume > 17000.0 && mRecord_Volume < 20000) {
					mRecordVolumeParams.height = mMINVolume * 11;
				} else if (mRecord_Volume > 20000.0 && mRecord_Volume < 24000) {
					mRecordVolumeParams.height = mMINVolume * 12;
				} else if (mRecord_Volume > 24000.0 && mRecord_Volume < 28000) {
					mRecordVolumeParams.height = mMINVolume * 13;
				} else if (mRecord_Volume > 28000.0) {
					mRecordVolumeParams.height = mMAXVolume;
				}

				holder.mRecordVolume.setLayoutParams(mRecordVolumeParams);
				break;
			}
		}
	};

	// 操作回调
	private Handler handler;
	/**
	 * path is the fallback directory for recordings. initTouch runs here so the volume bar sizes
	 * exist before the first update. Tapping the panel outside the button closes it through
	 * onClick.
	 */
	public RecordVoiceTool(Activity activity, ViewHolder holder,String path,Handler handler) {
		this.holder = holder;
		this.activity = activity;
		this.handler=handler;
		this.mRecordPath1 = path;
		initTouch();

		this.holder.mRecord.setOnTouchListener(this);
		this.holder.mainView.setOnClickListener(this);
	}

	/**
	 * Finds every panel view by id inside the given layout; each id must exist there, or the
	 * matching field is null.
	 */
	public static ViewHolder initView(View view) {
		ViewHolder holder = new ViewHolder();
		holder.mainView = view.findViewById(R.id.voice_record_layout);
		holder.mRecord = (Button) view.findViewById(R.id.voice_record_btn);
		holder.mRecordLight_1 = (ImageView) view.findViewById(R.id.voice_recordinglight_1);
		holder.mRecordLight_2 = (ImageView) view.findViewById(R.id.voice_recordinglight_2);
		holder.mRecordLight_3 = (ImageView) view.findViewById(R.id.voice_recordinglight_3);
		holder.mRecordProgressBar = (ProgressBar) view.findViewById(R.id.voice_record_progressbar);
		holder.mRecordTime = (TextView) view.findViewById(R.id.voice_record_time);
		holder.mRecordVolume = (ImageView) view.findViewById(R.id.voice_recording_volume);
		holder.voice_record_txt=(TextView) view.findViewById(R.id.voice_record_txt);
		return holder;
	}

	/**
	 * 开启录音动画
	 */
	private void startRecordLightAnimation() {
		// The three lights appear at 0 s, 1 s and 2 s after the press.
		mRecordLightHandler.sendEmptyMessageDelayed(0,0);
		mRecordLightHandler.sendEmptyMessageDelayed(1,1000);
		mRecordLightHandler.sendEmptyMessageDelayed(2,2000);
	}

	/**
	 * 结束录音动画
	 */
	void stopRecordLightAnimation() {
		// Light messages that are already queued are not removed here; they do nothing once the
		// state has left RECORD_ING.
		mRecordLightHandler.sendEmptyMessage(3);
	}

	/**
	 * 关闭工具
	 */
	public void closeTool() {
		holder.mainView.setVisibility(View.GONE);
		holder.mRecord.setVisibility(View.GONE);
	}

	/**
	 * 初始化音量bar
	 */
	public void initTouch() {
		// Converts dp to pixels and truncates; at density 2, 4.5 dp becomes 9 px and 65 dp becomes
		// 130 px.
		mMINVolume = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,3.5f + 1f,activity.getResources().getDisplayMetrics());
		mMAXVolume = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64f + 1f,activity.getResources().getDisplayMetrics());
	}
	@Override
	public void onClick(View v) {
		closeTool();
	}
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 判断是否在录音状态
			if (mRecord_State == RECORD_ING) {
				return false;
			}
			startRecordLightAnimation();
			// The state is set before the timer thread starts, so the thread's loop condition is
			// true on its first check.
			mRecord_State = RECORD_ING;
			// SD卡是否存在
			String recordName=UUID.randomUUID().toString();
			mRecordPath = "/sdcard/carapp/Record/"+recordName+".amr";
			// The fallback path reuses the same UUID name inside the constructor's directory.
			String path=mRecordPath1+File.separator+recordName+".amr";
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				mRecordPath=path;
			}
			// 创建路径文件夹
			File path1 = new File(mRecordPath).getParentFile();
			// If the default directory is missing and cannot be created, recording switches to the
			// fallback path and creates that path's parent instead.
			if (!path1.exists()) {
				if (!path1.mkdirs()) {
					mRecordPath=path;
					File path2 = new File(mRecordPath).getParentFile();
					if(!path2.exists()&&!path2.isDirectory()){
						path2.mkdirs();
					}
				}
			}
			// A new VoiceUtil1 is created for each press, bound to the chosen path.
			mRecordUtil = new VoiceUtil1(mRecordPath);
			// 开始录音
			try {
				mRecordUtil.start();
			} catch (IOException e) {
				// If starting fails, the state goes back to RECORD_NO. The timer thread below
				// still starts, but its loop exits at once.
				mRecord_State = RECORD_NO;
				closeTool();
				BaseHelper.longToast(activity, "请检查录音权限是否开启！");
				e.printStackTrace();
			}
			// 修改录音时间
			new Thread(new Runnable() {
				@Override
				public void run() {
					mRecord_Time = 0.0f;
					while (mRecord_State == RECORD_ING) {
						if (mRecord_Time >= MAX_TIME) {
							mRecordHandler.sendEmptyMessage(0);
						} else {
							try {
								Thread.sleep(200);
								mRecord_Time = (float) (mRecord_Time + 0.2);
								// The state is checked again after sleeping so that no amplitude
								// is read after a release has stopped the recorder.
								if (mRecord_State == RECORD_ING) {
									mRecord_Volume = mRecordUtil.getAmplitude();
									mRecordHandler.sendEmptyMessage(1);
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}).start();
			break;
		case MotionEvent.ACTION_UP: // 松开
			// True when a hold has run past MAX_TIME, for example 31 s; mRecordHandler has already
			// stopped the recorder, so the release skips the stop but still sends the recording.
			boolean maxStopped = mRecord_State == RECORD_ED && mRecord_Time >= MAX_TIME;
			if (mRecord_State == RECORD_ING || maxStopped) { // 正在录音
				stopRecordLightAnimation();
				mRecord_State = RECORD_ED;
				try {
					if (!maxStopped) {
						mRecordUtil.stop(); // 停止录音
					}
					mRecord_Volume = 0.0d;
				} catch (IOException e) {
					e.printStackTrace();
				}

				// For example, a release at 0.8 s shows the toast, resets the time, the progress
				// bar and the volume bar, and sends nothing; the recorder has still been stopped.
				if (mRecord_Time <= MIN_TIME) {
					Toast.makeText(activity, "录音时间过短", Toast.LENGTH_SHORT).show();
					mRecord_State = RECORD_NO;
					mRecord_Time = 0.0f;
					
					holder.mRecordTime.setText("0″"); // 更新录音时间

					((ProgressBar) holder.mRecordProgressBar).setProgress((int) mRecord_Time); // 更新总进度

					ViewGroup.LayoutParams mRecordVolumeParams = holder.mRecordVolume.getLayoutParams();
					mRecordVolumeParams.height = 0;
					holder.mRecordVolume.setLayoutParams(mRecordVolumeParams);
				}else{
					// A negative Y means the finger was released above the button's top edge,
					// which cancels sending.
					if (event.getY() < 0) {// 取消发送
						Toast.makeText(activity, "取消发送", Toast.LENGTH_SHORT).show();
						closeTool();
					} else {
						
						// The caller's Handler receives message 0 with a Voice; voiceLength is
						// whole seconds as text, so 5.4 s becomes "5".
						Message msg=new Message();
						msg.what=0;
						Voice voice=new Voice();
						voice.filePath=mRecordPath;
						voice.voiceCode=VoiceUtil1.encodeFile(mRecordPath);
						voice.voiceLength=(int) mRecord_Time+"";
						msg.obj=voice;
						handler.sendMessage(msg);
					}
				}
			}
			break;
		case MotionEvent.ACTION_MOVE: // 移动时候
			// Moving only updates the hint text; the cancel decision itself is made on release.
			if (event.getY() < 0) {
				holder.voice_record_txt.setText("松开手指取消发送");
			} else {
				holder.voice_record_txt.setText("手指上滑取消发送");
				holder.voice_record_txt.setBackgroundColor(Color.TRANSPARENT);
			}
			break;
		}
		return false;
	}

	/**
	 * 开启工具
	 */
	public void openTool() {
		// Resets the displayed time and progress; mRecord_State is left unchanged.
		holder.mainView.setVisibility(View.VISIBLE);
		holder.mRecord.setVisibility(View.VISIBLE);
		
		mRecord_Time = 0.0f;
		holder.mRecordProgressBar.setProgress(0);
		holder.mRecordTime.setText("0″");
	}
	
	/**
	 * Message payload posted to the caller's Handler when a recording is sent.
	 */
	public static class Voice {
		public String filePath;
		public String voiceCode;
		public String voiceLength;
	}
}
