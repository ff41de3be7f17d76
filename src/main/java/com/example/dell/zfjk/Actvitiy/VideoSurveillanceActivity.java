/*
 * Plays a live surveillance stream for one device and monitor. initView reads DeviceId, Name and
 * MonitorID from the intent extras and calls sendMsg. sendMsg asks a play endpoint for a stream
 * id, builds an HLS address from it, and hands that address to MyVideoView to start playback. When
 * the video is prepared, the loading layout is hidden. The rl1 and rl2 buttons request an
 * orientation change, and onConfigurationChanged then resizes the video and switches the window's
 * full-screen flags, recording the result in isFullScreen. Tapping the video shows or hides both
 * overlay bars together.
 */
package com.example.dell.zfjk.Actvitiy;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.support.annotation.NonNull;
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
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class VideoSurveillanceActivity extends BaseActivityMvp {
    private TextView tv;
    private LoadingImageView iv;
    private LoadingDialog loadingDialog;
    private LinearLayout ll;
    private String Name;
    private String url;
    private SharedPreferencesUtil perferncesUtils;
    private String App_token;
    private String id;
    private String DeviceId;
    private String MonitorID;
    private Gson gson;
    private String playURl;
    private String code;
    /**
     * Written only in onConfigurationChanged, so it follows the orientation actually applied
     * rather than the one requested.
     */
    private boolean isFullScreen = false;
    private RelativeLayout rll;
    private RelativeLayout rl2;
    private static final int UPDATE_UI = 1;
    private boolean type;
    private int screen_width; //获取屏幕宽
    private int screen_height;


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
    public void initParms(Bundle parms) {

    }

    @Override
    protected BasePresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.rl:
                finish();
                break;
            // In landscape this button returns to portrait instead of leaving the screen.
            case R.id.rl1:
                if (isFullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    finish();
                }
                break;
            // Switches to the opposite orientation. The resizing itself happens in
            // onConfigurationChanged.
            case R.id.rl2:
                if (isFullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            // IS_VISIBLE tracks both bars together, and each tap flips them between VISIBLE and
            // GONE.
            case R.id.vv_videoView:
                if (IS_VISIBLE) {
                    IS_VISIBLE = false;
                    rll.setVisibility(View.GONE);
                    rl2.setVisibility(View.GONE);
                } else {
                    IS_VISIBLE = true;
                    rll.setVisibility(View.VISIBLE);
                    rl2.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        perferncesUtils = new SharedPreferencesUtil(this);
        App_token = perferncesUtils.getValue("App_token","");
        gson = new Gson();
        // The caller must supply the DeviceId, Name and MonitorID extras.
        Bundle bundle = getIntent().getExtras();
        DeviceId = bundle.getString("DeviceId");
        Name = bundle.getString("Name");
        MonitorID = bundle.getString("MonitorID");
        loadingDialog = new LoadingDialog(this, "登陆中...", R.mipmap.ic_dialog_loading);
        rll = findViewById(R.id.rl1);
        rl2 = findViewById(R.id.rl2);
        ll = findViewById(R.id.ll);
        iv = findViewById(R.id.iv);
        tv = findViewById(R.id.tv);
        // If the Name extra is missing, the concatenation displays the text "null".
        tv.setText(Name + "");
        mVvVideoView = findViewById(R.id.vv_videoView);
        mRlVideolayout = findViewById(R.id.rl_videolayout);
        //获取屏幕宽度
        initScreenWidthAndHeight();
        //音频管理器
        initAudioManager();
        // DeviceId and MonitorID become the last two path segments of the play request.
        url = "http://203.0.113.10:10004/api/play/" + DeviceId + "/" + MonitorID;
        sendMsg(url);
        //播放完成
        mVvVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });
        //播放失败
        mVvVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            // Returning true marks the error as handled for MediaPlayer, so the default error
            // handling does not run after the toast.
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mVvVideoView.stopPlayback();
                Toast.makeText(VideoSurveillanceActivity.this, "设备已经离线!", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        //设置播放完成监听器
        mVvVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Toast.makeText(VideoSurveillanceActivity.this, "播放已经结束!", Toast.LENGTH_SHORT).show();
            }
        });

        SetInfoListener();
    }

    @Override
    public void setListener() {
        rll.setOnClickListener(this);
        rl2.setOnClickListener(this);
        mVvVideoView.setOnClickListener(this);
        // Hides the loading layout once the stream is ready to play.
        mVvVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                ll.setVisibility(View.GONE);
                iv.shop();
            }
        });
    }

    @Override
    public void doBusiness(Context myContext) {

    }

    /**
     * 检查SD卡权限
     */
    private void requestSDpermission() {
        // If write permission is missing, it asks with request code 1. Otherwise it loads
        // "vivo.mp4" from the root of external storage.
        int hasSDpermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasSDpermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            //已有SD卡权限，初始化本地视频
            initLocalVideoPath();
        }
    }

    /**
     * 获取屏幕宽高
     */
    private void initScreenWidthAndHeight() {
        screen_width = getResources().getDisplayMetrics().widthPixels;
        screen_height = getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 当配置发生变化
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape fills both dimensions. Portrait keeps full width with a fixed height of 240dp,
        // which DensityUtils converts to pixels.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            setVideoViewScale(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            isFullScreen = true;
            // The opposite flag is cleared before the new one is added, so the two full-screen
            // flags are never set together.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏
        } else {
            //竖屏
            setVideoViewScale(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 240));
            isFullScreen = false;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);//显示状态栏
        }
    }

    /**
     * 设置视频的大小
     */
    private void setVideoViewScale(int width, int height) {
        // The video view and its container receive the same size, so the container matches the
        // video in both orientations.
        ViewGroup.LayoutParams layoutParams = mVvVideoView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        mVvVideoView.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams localVideoparams = mRlVideolayout.getLayoutParams();
        localVideoparams.width = width;
        localVideoparams.height = height;
        mRlVideolayout.setLayoutParams(localVideoparams);
    }

    /*********************************************初始化视频数据  start*****************************************************/
    private TXCloudVideoView mSuperPlayerView;
    private TXLivePlayer mLivePlayer;

    /**
     * 初始化网络视频路径
     */
    private void initNetVideoPath(String url) {
        mVvVideoView.setVideoURI(Uri.parse(url));

    }

    private void initLocalVideoPath() {
        File file = new File(Environment.getExternalStorageDirectory(), "vivo.mp4");
        mVvVideoView.setVideoPath(file.getPath());
    }

    private MyVideoView mVvVideoView;
    private RelativeLayout mRlVideolayout;

    //初始化AudioManager对象
    private AudioManager mAudioManager;

    private void initAudioManager() {

        // The maximum and current STREAM_MUSIC volumes are read into local variables and not kept.
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);  //获取系统最大音量
        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC); //获取当前值
    }

    /**
     * 开始播放
     */
    private void initVideoPlay() {
        mVvVideoView.start();
    }

    private boolean IS_VISIBLE = true;

    /**
     * tag(this) groups the request under this activity, and NO_CACHE makes every call go to the
     * network.
     */
    private void sendMsg(String url) {
        OkGo.<String>get(url)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String str, Call call, Response response) {
                        try {
                            PlayBean playBean = gson.fromJson(str, PlayBean.class);
                            // Only code 0 counts as success, and in that case msg holds the stream
                            // id. For example, msg "abc" gives an address ending in
                            // /rtp/abc/hls.m3u8.
                            if (playBean != null && playBean.getCode() == 0) {
                                code = playBean.getMsg();
                                playURl = "http://203.0.113.10:10005/rtp/" + code + "/hls.m3u8";
                            }
                            // 没有拿到播放地址时不播放
                            if (playURl != null) {
                                initNetVideoPath(playURl);
                                initVideoPlay();
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            Toast.makeText(VideoSurveillanceActivity.this, "设备已经离线!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(VideoSurveillanceActivity.this, "设备已经离线!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private String url1;

    /**
     * Takes a time in milliseconds. Example: 3723500 gives second 3723, hour 1, minute 2, second
     * 3, shown as "01:02:03". With 65000 the hour is 0, so it shows "01:05".
     */
    public void updateTime(@NonNull TextView TVCurrentTime, int time) {

        // 计算时分秒，然后显示时间
        String timeText;
        int hour, minute, second;
        second = time / 1000;
        hour = second / 3600;
        minute = second % 3600 / 60;
        second = second % 60;
        if (hour == 0) {
            timeText = String.format("%02d:%02d", minute, second);
        } else {
            timeText = String.format("%02d:%02d:%02d", hour, minute, second);
        }
        TVCurrentTime.setText(timeText);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_UI:

                    int currentPosition = mVvVideoView.getCurrentPosition();
                    int duration = mVvVideoView.getDuration();

                    break;

                default:
                    break;
            }
        }
    };

    private void SetInfoListener() {
        // Logs each info code under the tag "Data_code". Returning false means the info is not
        // marked as handled.
        mVvVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                Log.v("Data_code", "" + what);
                return false;
            }
        });
    }

}
