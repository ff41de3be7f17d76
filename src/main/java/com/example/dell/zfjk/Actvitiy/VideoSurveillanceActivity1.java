/*
 * Shows a live camera feed for one monitored device. initView reads the device id, name and
 * monitor id from the intent extras and requests a play endpoint with OkGo. When the JSON reply
 * parses to a PlayBean with code 0, its message is put into an HLS address that the MyVideoView
 * plays. The bars with ids rl1 and rl2 either close the screen or switch orientation. Rotation
 * reaches onConfigurationChanged, which resizes the video and its container, switches full-screen
 * window flags and keeps isFullScreen in step. Tapping the video shows or hides both bars, and
 * request or player failures show an offline toast.
 */
package com.example.dell.zfjk.Actvitiy;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dell.zfjk.Base.BaseActivityMvp;
import com.example.dell.zfjk.Base.BasePresenter;
import com.example.dell.zfjk.Bean.PlayBean;
import com.example.dell.zfjk.Presenter.LoginPresenter;
import com.example.dell.zfjk.R;
import com.example.dell.zfjk.Utils.DensityUtils;
import com.example.dell.zfjk.Utils.LoadingDialog;
import com.example.dell.zfjk.Utils.LoadingImageView;
import com.example.dell.zfjk.Utils.MyVideoView;
import com.example.dell.zfjk.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.tencent.liteav.demo.superplayer.SuperPlayerGlobalConfig;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class VideoSurveillanceActivity1 extends BaseActivityMvp {
	private RelativeLayout rl2;
	private MyVideoView mVvVideoView;
	private RelativeLayout mRlVideolayout;
	private AudioManager mAudioManager;
	/**
	 * Holds the view with id rl1, not rl; widgetClick and setListener use it as the first control
	 * bar.
	 */
	private RelativeLayout rll;
	//记录屏幕的长宽
	private int screen_width;
	private int screen_height;
	//判断是否应该全屏播放
	private boolean isFullScreen = false;
	private static final int UPDATE_UI = 1;
	/**
	 * Starts true because both bars begin visible; each tap on the video flips it together with
	 * the bars' visibility.
	 */
	private boolean IS_VISIBLE = true;//判断控制栏是否显示
	private TextView tv;
	private LoadingImageView iv;
	private LinearLayout ll;

	/**
	 * On UPDATE_UI the handler reads the player's position and duration into local variables.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case UPDATE_UI:
					//设置播放的时间
					int currentPosition = mVvVideoView.getCurrentPosition();
					//获取视频的总时长
					int duration = mVvVideoView.getDuration();
					break;
			}
		}
	};
	/**
	 * 将毫秒转换成 String 时间
	 *
	 * @param textView 控件
	 * @param time     毫秒
	 */
	public void updateTime(TextView textView, int time) {
		// 得到秒
		time = time / 1000;

		//秒数
		int second = time % 60;
		// 分钟
		int minute = (time / 60) % 60;
		// 小时
		int hour = time / 3600;
		String ts = "";
		// Hours are not wrapped, so the result can exceed 24. For 3725000 ms: 3725 s gives hour 1,
		// minute 2, second 5, shown as "01:02:05". For 125000 ms: hour is 0, so only "02:05" is
		// shown.
		if(hour!=0){
			ts= String.format("%02d:%02d:%02d", hour,minute, second);
		}else {
			ts= String.format("%02d:%02d", minute, second);
		}
		textView.setText(ts);

	}
	@Override
	public void widgetClick(View v) {

		// In full screen, rl1 acts as a back button that returns to portrait instead of closing
		// the screen. rl2 toggles between portrait and landscape. A tap on the video toggles the
		// bars.
		switch (v.getId()) {

			case R.id.rl:
				finish();
				break;
			case R.id.rl1:
				if(isFullScreen==true){
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}else {finish();}
                                        
				break;
			case R.id.rl2:
				if(isFullScreen==true){
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}else {setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);}
				break;

			case R.id.vv_videoView:
				if(IS_VISIBLE==true){
					IS_VISIBLE = false;
					rll.setVisibility(View.GONE);
					rl2.setVisibility(View.GONE);
				}else{
					IS_VISIBLE = true;
					rll.setVisibility(View.VISIBLE);
					rl2.setVisibility(View.VISIBLE);
				}
				break;

		}

	}

	@Override
	protected BasePresenter createPresenter() {
		return new LoginPresenter();
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {

		// The token falls back to an empty string when none is stored.
		perferncesUtils = new SharedPreferencesUtil(this);
		App_token = perferncesUtils.getValue( "App_token", "");
		gson = new Gson();

		// The intent must carry extras, or getExtras returns null and the next line throws.
		Bundle bundle = getIntent().getExtras();
		DeviceId = bundle.getString("DeviceId");
		Name = bundle.getString("Name");
		MonitorID = bundle.getString("MonitorID");
		loadingDialog = new LoadingDialog(this ,"登陆中...",R.mipmap.ic_dialog_loading);

		rll = findViewById(R.id.rl1);
		rl2 = findViewById(R.id.rl2);
		ll = findViewById(R.id.ll);
		iv = findViewById(R.id.iv);
		tv = findViewById(R.id.tv);
		// Concatenation turns a missing Name into the text "null" rather than failing.
		tv.setText(""+Name);

		mVvVideoView = findViewById(R.id.vv_videoView);
		mRlVideolayout = findViewById(R.id.rl_videolayout);
		initScreenWidthAndHeight();
		//初始化AudioManager
		initAudioManager();

		// The request is asynchronous, so playback only starts later, inside the success callback
		// of sendMsg.
		url = "http://203.0.113.5:10004/api/play/"+DeviceId+"/"+MonitorID;

		sendMsg(url);

		mVvVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {

			}
		});

		// Returning true marks the error as handled by MediaPlayer's contract, so the completion
		// listener is not also called after the offline toast.
		mVvVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				mVvVideoView.stopPlayback();
				Toast.makeText(VideoSurveillanceActivity1.this, "设备已经离线!", Toast.LENGTH_SHORT).show();
				return true;
			}
		});

		mVvVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				Toast.makeText(VideoSurveillanceActivity1.this, "播放已经结束!", Toast.LENGTH_SHORT).show();
			}
		});

		SetInfoListener();

	}



	private boolean type;
	private TXLivePlayer mLivePlayer;
	private TXCloudVideoView mSuperPlayerView;
	/**
	 * Fills the global player configuration, then creates a TXLivePlayer bound to
	 * mSuperPlayerView. It stops any earlier playback on that player before applying the decode,
	 * render and rotation settings and starting the given address. onDestroy stops this player
	 * only when it has been created.
	 */
	private void SetTX_Player(String url) {
		SuperPlayerGlobalConfig prefs = SuperPlayerGlobalConfig.getInstance();
		prefs.enableFloatWindow = false;
		SuperPlayerGlobalConfig.TXRect rect = new SuperPlayerGlobalConfig.TXRect();
		rect.x = 0;
		rect.y = 0;
		rect.width = 200;
		rect.height = 300;
		prefs.floatViewRect = rect;
		prefs.maxCacheItem = 5;
		prefs.enableHWAcceleration = true;

		mLivePlayer = new TXLivePlayer(this);
		mLivePlayer.setPlayerView(mSuperPlayerView);
		mLivePlayer.stopPlay(true);
		mLivePlayer.enableHardwareDecode(true);
		TXLivePlayConfig config = new TXLivePlayConfig();
		config.setAutoAdjustCacheTime(true);
		config.setMinAutoAdjustCacheTime(1.0f);
		config.setMaxAutoAdjustCacheTime(1.0f);
		mLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
		mLivePlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
		mLivePlayer.startPlay(url, 3);

		// The listener is attached after startPlay, so events raised before this call are not
		// delivered to it.
		mLivePlayer.setPlayListener(new ITXLivePlayListener() {
			@Override
			public void onPlayEvent(int i, Bundle bundle) {
			}

			@Override
			public void onNetStatus(Bundle bundle) {
				Toast.makeText(VideoSurveillanceActivity1.this, "2", Toast.LENGTH_SHORT).show();
			}
		});

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 播放器只在调用 SetTX_Player 后才会创建
		if (mLivePlayer != null) {
			mLivePlayer.stopPlay(true);
		}
		if (mSuperPlayerView != null) {
			mSuperPlayerView.onDestroy();
		}
	}

	//初始化宽高
	private void initScreenWidthAndHeight() {
		// Pixel size is read once during initView and is not refreshed when the screen rotates.
		screen_width = this.getResources().getDisplayMetrics().widthPixels;
		screen_height = this.getResources().getDisplayMetrics().heightPixels;
	}

	// 缓冲事件监听
	private void SetInfoListener() {
		// Every info code is logged under the tag Data_code. Each case only breaks, and returning
		// false reports the event as not handled.
		mVvVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				Log.v("Data_code",what+"");
				switch (what) {
					case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
						break;
					case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
						break;
					case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
						break;
					case MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
						break;
					case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
						break;
					case 703:

						break;
					case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
						break;
					case MediaPlayer.MEDIA_INFO_BUFFERING_START:
						break;
					case MediaPlayer.MEDIA_INFO_BUFFERING_END:
						break;
					case MediaPlayer.MEDIA_INFO_UNKNOWN:
						break;
					case MediaPlayer.MEDIA_INFO_STARTED_AS_NEXT:
						break;
					case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
						break;
				}
				return false;
			}
		});

	}

	@Override
	public void setListener() {
		// The views used here are assigned in initView, so this must run after initView or the
		// calls throw a NullPointerException.
		rll.setOnClickListener(this);
		rl2.setOnClickListener(this);
		mVvVideoView.setOnClickListener(this);

		// 视频准备好后隐藏加载视图
		mVvVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// The loading layout stays visible until the stream is prepared.
				ll.setVisibility(View.GONE);
				iv.shop();
			}
		});
	}

	//请求SD卡中视频的权限
	private void requestSDpermission() {
		// Request code 1 identifies this permission request. When permission is already granted,
		// the local file is loaded at once; otherwise the user's answer arrives later through the
		// activity's result callback.
		if (ContextCompat.checkSelfPermission(VideoSurveillanceActivity1.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
		} else {
			//如果已经被允许了，调用初始化视频路劲的方法
			initLocalVideoPath();
		}
	}

	/**
	 * 屏幕发生改变的时候回调
	 *
	 * @param newConfig
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		//如果横屏
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			//将属性设置为全屏
			setVideoViewScale(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			isFullScreen = true;

			//强制隐藏Statusbar
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			//显示Statusbar
			//原来的属性小，显示就是用DensityUtils设置
			setVideoViewScale(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(VideoSurveillanceActivity1.this, 240));
			isFullScreen = false;

			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
	}


	/**
	 * 设置视频的宽高属性
	 * @param widthScale  宽
	 * @param heightScale 高
	 */
	private void setVideoViewScale(int widthScale, int heightScale) {
		//mVv是自定义的类
		ViewGroup.LayoutParams layoutParams = mVvVideoView.getLayoutParams();
		// The video view and its container get the same size, so the container neither clips a
		// full-screen video nor leaves empty space in portrait.
		layoutParams.width = widthScale;
		layoutParams.height = heightScale;
		mVvVideoView.setLayoutParams(layoutParams);
		//将Relative也设置宽高
		ViewGroup.LayoutParams layoutParams1 = mRlVideolayout.getLayoutParams();
		layoutParams1.width = widthScale;
		layoutParams1.height = heightScale;
		mRlVideolayout.setLayoutParams(layoutParams1);
	}

	@Override
	protected void HuaWeiVirtualButton() {

	}

	@Override
	public int bindLayout() {
		return R.layout.activity_videosurveillance;
	}

	@Override
	public View bindView() {
		return null;
	}

	@Override
	public void doBusiness(Context context) {

	}

	@Override
	public void initParms(Bundle parms) {

	}

	private void initNetVideoPath(String url) {
		//设置网络视频播放路劲
		mVvVideoView.setVideoURI(Uri.parse(url));
	}

	//初始化本地播放的路劲, 使用SD卡中视频加载路劲
	private void initLocalVideoPath() {
		// The file is expected directly under the external storage root.
		File videoPath = new File(Environment.getExternalStorageDirectory(), "vivo.mp4");
		mVvVideoView.setVideoPath(videoPath.getPath());

	}

	//初始化AudioManager
	private void initAudioManager() {
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		//获取系统的最大音量
		int streamMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		//获取当前的音量
		int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	//开始播放视频
	private void initVideoPlay() {
		mVvVideoView.start();
	}

	/**
	 * url holds the play endpoint address and playURl the HLS address derived from the reply. code
	 * holds the reply's message that names the stream.
	 */
	private String url1,url,code,playURl;
	private SharedPreferencesUtil perferncesUtils;
	private String App_token;
	private Gson gson;
	private String DeviceId;
	private String Name;
	private String MonitorID;
	private LoadingDialog loadingDialog;
	private void sendMsg(String url) {
		// Tagging with this lets requests be cancelled by the activity's tag. NO_CACHE forces
		// every open to fetch a fresh stream code, since a cached one would point to an old
		// stream.
		OkGo.get(url)//
				.tag(this)//
				.cacheMode(CacheMode.NO_CACHE)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String content, Call call, okhttp3.Response response) {
						try {

							// A null bean or a non-zero code leaves the screen waiting with no
							// message. Only malformed JSON reaches the catch below and shows the
							// offline toast.
							PlayBean bean = gson.fromJson(content, PlayBean.class);
							if(bean != null && bean.getCode()==0){
								code = bean.getMsg();
								// The returned message becomes the stream's path segment, for
								// example msg "abc" gives .../rtp/abc/hls.m3u8 on the stream port.
								playURl = "http://203.0.113.5:10005/rtp/"+code+"/hls.m3u8";

								initNetVideoPath(playURl);
								initVideoPlay();
							}

						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							Toast.makeText(VideoSurveillanceActivity1.this, "设备已经离线!", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						// Any network failure or non-success HTTP reply is reported to the user as
						// the device being offline.
						Toast.makeText(VideoSurveillanceActivity1.this, "设备已经离线!", Toast.LENGTH_SHORT).show();
					}
				});
	}
	/**
	 * Issues an uncached GET for the given address, tagged with this activity. Both callbacks
	 * return without acting on the reply.
	 */
	private void sendMsgs(String playURl) {
		OkGo.get(playURl)//
				.tag(this)//
				.cacheMode(CacheMode.NO_CACHE)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(String content, Call call, okhttp3.Response response) {
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
					}
				});
	}
}
