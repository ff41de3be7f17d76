/*
 * Shows the about screen and reacts to three taps: the back control closes it, one row places a
 * phone call, and another opens a web page in an external browser. The call path is gated on the
 * CALL_PHONE runtime permission: widgetClick either calls at once, sends the user to the app's
 * system settings, or asks for the permission, and onRequestPermissionsResult completes that last
 * branch. initView must find the views before setListener registers this activity as their click
 * listener.
 */
package com.example.dell.zfjk.Actvitiy;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dell.zfjk.Base.BaseActivityMvp;
import com.example.dell.zfjk.Base.BasePresenter;
import com.example.dell.zfjk.Presenter.LoginPresenter;
import com.example.dell.zfjk.R;
import com.example.dell.zfjk.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivityMvp {

    private RelativeLayout back;
    private LinearLayout sj2;
    private int counterA = 0, counterB = 0;
    private String App_token;
    private Gson gson;
    private SharedPreferencesUtil perferncesUtils;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; the two
     * must agree for a grant to reach CallPhone.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    private LinearLayout ll_gys, sjs;
    private ImageView iv;
    private TextView tv2;

    @Override
    public int bindLayout() {
        return R.layout.activity_about;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.setting:
                finish();
                break;
            case R.id.sj2:
                // Manifest here is android.Manifest from the imports, not the app's own class with
                // the same simple name, which has no CALL_PHONE.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // True when the user has refused once without choosing never to ask again;
                    // then a toast and the system app-details screen are shown instead of a new
                    // prompt.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.CALL_PHONE)) {
                        Toast.makeText(this, "请授权！", Toast.LENGTH_LONG).show();
                        //跳转到系统设置权限页面
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    } else {
                        // Covers the first request and the never-ask-again case; the answer
                        // arrives in onRequestPermissionsResult under code 1, and in the
                        // never-ask-again case it is an immediate denial.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                    }
                } else {
                    CallPhone();
                }
                break;
            case R.id.ll_gys:
                //需要跳转的网页路径
                Uri uri = Uri.parse("https://app-server.example:8080/upload/yszc.html");
                //网页跳转意图
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return new LoginPresenter();
    }

    /*
    拨打电话
     */
    private void CallPhone() {
        // ACTION_CALL dials with no confirmation step, so both callers reach this method only when
        // CALL_PHONE is granted: the else branch in widgetClick and a granted result.
        Intent intent = new Intent();
        //用intent启动拨打电话
        intent.setAction(Intent.ACTION_CALL);
        //其中是所要拨打的电话号码
        intent.setData(Uri.parse("tel:010-55550100"));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
                // 如果请求被取消，grantResults 为空
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CallPhone();
                } else {
                    Toast.makeText(this, "授权失败！", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        perferncesUtils = new SharedPreferencesUtil(this);
        App_token = perferncesUtils.getValue("App_token", "");
        gson = new Gson();
        back = findViewById(R.id.setting);
        sj2 = findViewById(R.id.sj2);
        ll_gys = findViewById(R.id.ll_gys);
        sjs = findViewById(R.id.sjs);
        iv = findViewById(R.id.iv);
        tv2 = findViewById(R.id.tv2);
    }

    @Override
    public void setListener() {
        back.setOnClickListener(this);
        sj2.setOnClickListener(this);
        sjs.setOnClickListener(this);
        ll_gys.setOnClickListener(this);
        iv.setOnClickListener(this);
        tv2.setOnClickListener(this);
    }

    @Override
    protected void HuaWeiVirtualButton() {

    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
