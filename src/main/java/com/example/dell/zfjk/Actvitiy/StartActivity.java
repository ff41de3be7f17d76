/*
 * Acts as a splash screen: a ring counts down for 5 seconds, and then LoginApp sends the user
 * either to MainActivity or to LogingActivity, depending on identity values stored in
 * SharedPreferences. On first launch, when no "Privacy" value is stored, a privacy dialog is shown
 * and no countdown listener is attached. In that case the dialog's confirm button moves the user
 * on. The isClick flag ensures that a tap, a finished countdown or destruction lets routing happen
 * at most once. Runtime permissions are requested through RxPermissions, and their results do not
 * affect navigation.
 */
package com.example.dell.zfjk.Actvitiy;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.dell.zfjk.Base.BaseActivity;
import com.example.dell.zfjk.MainActivity;
import com.example.dell.zfjk.R;
import com.example.dell.zfjk.Utils.CircleProgressbar;
import com.example.dell.zfjk.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.List;

import okhttp3.Cookie;

import rx.Subscription;

public class StartActivity extends BaseActivity {
    private String EmployeeId;
    private String Id;
    private String Name;
    private String Tell;
    private String Privacy;
    private String phone;
    private List<Cookie> allCookies;
    private PersistentCookieStore Cookies;
    private Cookie myCookies;
    private String myuserId;
    private String smack;
    private Gson gson;
    private String App_token;
    private CircleProgressbar mCircleProgressbar;
    private String cid;
    private String sid;
    private String userId;
    /**
     * Set by the first tap and by onDestroy, so that a countdown tick arriving later cannot start
     * a second activity after routing or destruction.
     */
    private boolean isClick = false;
    private Subscription subscribe;
    private String IMtoken;
    private String usernames;
    private String stuname;
    private SharedPreferencesUtil perferncesUtils;
    private String IMToken;
    private boolean mIsSupportedBade = true;
    private String open;

    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_start;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_red_skip:
                if (!isClick) {
                    isClick = true;
                    LoginApp();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isClick = true;
    }


    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(this);
        // Reads the same "App_token" key as GetSpData, but only once here. LoginApp checks this
        // value, not the one GetSpData refreshes.
        IMToken = perferncesUtils.getValue("App_token", "");
        Name = perferncesUtils.getValue("Name", "");
        EmployeeId = perferncesUtils.getValue("EmployeeId", "");
        Id = perferncesUtils.getValue("Id", "");
        open = perferncesUtils.getValue("open_jpush", "");

        Privacy = perferncesUtils.getValue("Privacy", "");

        //获取sp保存的数据
        GetSpData();
        //初始化控件
        mCircleProgressbar = findViewById(R.id.tv_red_skip);
        mCircleProgressbar.setOutLineColor(Color.TRANSPARENT);
        mCircleProgressbar.setInCircleColor(Color.parseColor("#505559")); // 中间背景
        mCircleProgressbar.setProgressColor(Color.parseColor("#1BB079"));
        mCircleProgressbar.setProgressLineWidth(5); // 画笔宽度
        mCircleProgressbar.setProgressType(CircleProgressbar.ProgressType.COUNT);
        // Countdown length in milliseconds, so 5000 gives five seconds.
        mCircleProgressbar.setTimeMillis(5000 * 1);  //5s
        mCircleProgressbar.setOnClickListener(this);
        mCircleProgressbar.reStart();
        // An empty Privacy value means the dialog has never been accepted. The progress listener
        // is not attached in this branch, so reaching 100 does not route anywhere.
        if (TextUtils.isEmpty(Privacy)) {
            ShowPrivacy();
        } else {
            // The id 1 passed here is the value matched by the switch in progressListener.
            mCircleProgressbar.setCountdownProgressListener(1, progressListener);
            checkPermissionRequest(StartActivity.this);
        }
        // A non-empty "open_jpush" value triggers a permission request here as well.
        if (!TextUtils.isEmpty(open)) {
            checkPermissionRequest(StartActivity.this);
        }

    }

    /*
     * 获取SharedPreferences缓存的App_token
     */
    private void GetSpData() {
        App_token = perferncesUtils.getValue("App_token", "");
    }

    private void LoginApp() {
        GetSpData();
        // Goes to MainActivity only if EmployeeId and Id are non-empty, Name is non-empty, and the
        // token is neither empty nor the literal "null". Because of the "" + Name concatenation, a
        // null Name becomes "null" and passes the check. Example: EmployeeId "12", Id "3", Name ""
        // leads to LogingActivity.
        if (!TextUtils.equals("", EmployeeId) && !TextUtils.equals("", Id) && !TextUtils.equals("", "" + Name) && !IMToken.equals("") && !IMToken.equals("null")) {
            startActivity(new Intent(StartActivity.this, MainActivity.class));
            // Finishing here keeps the back button from returning to the splash screen.
            finish();
        } else {
            startActivity(new Intent(StartActivity.this, LogingActivity.class));
            finish();
        }
    }


    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context myContext) {

    }

    private CircleProgressbar.OnCountdownProgressListener progressListener = new CircleProgressbar.OnCountdownProgressListener() {
        @Override
        public void onProgress(int what, int progress) {
            switch (what) {
                case 1:
                    // Progress 100 marks the end of the countdown. It routes only if a tap has not
                    // already done so.
                    if (progress == 100) {
                        if (!isClick) {
                            LoginApp();
                        }
                    }
                    break;
            }
        }
    };


    /**
     * 权限的请求
     *
     * @param activity
     */
    public void checkPermissionRequest(StartActivity activity) {
        // Writes "open" = "1" before asking for any permission.
        perferncesUtils.setValue("open", "1");
        // requestEach emits one Permission result for each entry in permissionsGroup. All branches
        // of the consumer are empty.
        new RxPermissions(activity).requestEach(permissionsGroup)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                        } else if (!permission.shouldShowRequestPermissionRationale) {
                            // 当选中“以后不再提示”选框时，会进入该分支，做相应的提示操作。
                        } else {
                        }
                    }
                });
    }

    //所需的权限
    private static final String[] permissionsGroup = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA
    };

    private void ShowPrivacy() {
        // The dialog is shown first, and then its window content is replaced with the custom
        // layout, so the findViewById calls below resolve against that layout.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        // The back key and outside taps cannot dismiss the dialog, so only the two buttons can
        // close it.
        dialog.setCancelable(false);
        if (dialog.getWindow() == null) return;
        dialog.getWindow().setContentView(R.layout.pop_user1);
        TextView Tv_msg = dialog.findViewById(R.id.tv_msg);
        Button btnCancle = dialog.findViewById(R.id.btn_cancle);
        Button btnSure = dialog.findViewById(R.id.btn_sure);
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Closes the splash screen without saving Privacy, so the dialog appears again on
                // the next launch.
                finish();
            }
        });
        Tv_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the privacy policy page in whatever app handles ACTION_VIEW for this URI.
                Uri uri = Uri.parse("http://app-docs.example:8080/upload/yszc.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                StartActivity.this.startActivity(intent);
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Saving "true" makes later launches skip the dialog and take the countdown branch
                // in initView.
                perferncesUtils.setValue("Privacy", "true");
                LoginApp();
            }
        });
    }


    /**
     * Asks a launcher content provider to run its "change_badge" method with this package, a class
     * name and the count. If the call throws for any reason, such as the provider not existing,
     * mIsSupportedBade is set to false.
     */
    public void setBadgeNum(int num) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("package", getApplicationContext().getPackageName());
            bundle.putString("class", "com.chaychan.bottombarlayout.Activity.StartActivity");
            bundle.putInt("badgenumber", num);
            getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/ba" +
                    "dge/"), "change_badge", null, bundle);
        } catch (Exception e) {
            mIsSupportedBade = false;
        }
    }

}
