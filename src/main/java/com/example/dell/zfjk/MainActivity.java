/*
 * Hosts the main screen: a view pager of three tab fragments driven by a bottom bar, plus a
 * version check that runs once at creation. onCreate reads the stored token, binds views, builds
 * the pager, attaches the bar listener and then posts to the version endpoint. A reply for which
 * isIs_qiangzhi() is true and whose version differs from the installed version code starts a
 * download through UpdateAppManager. A 401 reply clears stored data and opens the login screen.
 */
package com.example.dell.zfjk;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chaychan.library.BottomBarItem;
import com.chaychan.library.BottomBarLayout;
import com.example.dell.zfjk.Actvitiy.LogingActivity;
import com.example.dell.zfjk.Adapter.MyAdapter;
import com.example.dell.zfjk.Bean.AppUpBean;
import com.example.dell.zfjk.Fragment.TabFragment;
import com.example.dell.zfjk.Fragment.TabFragment1;
import com.example.dell.zfjk.Fragment.TabFragment2;
import com.example.dell.zfjk.Utils.SharedPreferencesUtil;
import com.example.dell.zfjk.Utils.UpdateAppHttpUtil;
import com.example.dell.zfjk.ViewPager.CustomScrollViewPager;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.vector.update_app.UpdateAppManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MainActivity extends AppCompatActivity {
    private CustomScrollViewPager vpContent;
    private BottomBarLayout mBottomBarLayout;
    /**
     * Fragments in tab order; index i is the page the bottom bar item at position i selects.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private RelativeLayout rl;
    private TextView tv6;
    private Gson gson;
    private String App_token, Username;
    private SharedPreferencesUtil perferncesUtils;
    private boolean installAllowed;
    private String url,version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(this);
        App_token = perferncesUtils.getValue("App_token", "");
        Username = perferncesUtils.getValue("Username", "");
        vpContent = findViewById(R.id.vp_content);
        mBottomBarLayout = findViewById(R.id.bbl);
        // ADJUST_PAN moves the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        rl = findViewById(R.id.rl);
        tv6 = findViewById(R.id.tv6);
        // Order matters: initData gives the pager its adapter and binds the bar before
        // initListener adds the selection listener.
        initData();
        initListener();
        UpApp();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 管理了几个fragment，就启动了几个fragment，但一开始只显示第一个
        TabFragment fragment1 = new TabFragment();
        // A fragment built on the line above is not yet attached to any manager, so each check
        // passes and all three go into the list in tab order.
        if (!fragment1.isAdded()) {
            mFragmentList.add(fragment1);
        }
        TabFragment1 fragment2 = new TabFragment1();
        if (!fragment2.isAdded()) {
            mFragmentList.add(fragment2);
        }
        TabFragment2 fragment3 = new TabFragment2();
        if (!fragment3.isAdded()) {
            mFragmentList.add(fragment3);
        }
        // The adapter is set before setViewPager so the bar binds to a pager that already has its
        // pages.
        vpContent.setAdapter(new MyAdapter(getSupportFragmentManager(), mFragmentList));
        mBottomBarLayout.setViewPager(vpContent);
    }

    /**
     * 底部导航栏选中监听
     */
    private void initListener() {
        mBottomBarLayout.setOnItemSelectedListener(new BottomBarLayout.OnItemSelectedListener() {
            @Override
            public void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition) {
                Log.i("MainActivity", "position: " + currentPosition);
                // Each listed position hides rl; positions outside 0 to 3 leave its visibility
                // unchanged.
                if (currentPosition == 0) {
                    rl.setVisibility(View.GONE);
                } else if (currentPosition == 1) {
                    rl.setVisibility(View.GONE);
                } else if (currentPosition == 2) {
                    rl.setVisibility(View.GONE);
                } else if (currentPosition == 3) {
                    rl.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 检查版本更新
     */
    private void UpApp() {
        PostRequest post = OkGo.post("https://app-server.example:8080/monitor/version/upapp")
                .tag(this)
                .headers("Authorization", "Bearer " + App_token)
                .isMultipart(true);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                Log.v("GZM_image", body);
                AppUpBean appUpBean = gson.fromJson(body, AppUpBean.class);
                // The numeric code is compared as text; 401 drops the stored login, and any other
                // code besides 200 is ignored.
                if (TextUtils.equals("200", "" + appUpBean.getCode())) {
                    if (null != appUpBean.getData()) {
                        if (appUpBean.getData().isIs_qiangzhi()) {
                            try {
                                // Installed versionCode as text, so 5 becomes "5".
                                String versionCode = getVersionCode() + "";
                                version = appUpBean.getData().getVersion();
                                // Both the download address and the version must be non-empty
                                // before any comparison.
                                if (null != appUpBean.getData().getBbur() && !appUpBean.getData().getBbur().equals("") && !TextUtils.isEmpty(version)) {
                                    url = appUpBean.getData().getBbur();
                                    // Plain string inequality: with installed 5, server "6"
                                    // updates and "5" does not, and any other difference such as
                                    // "4" also updates because no ordering is checked.
                                    if (!TextUtils.equals(versionCode, version + "")) {
                                        // From Android 8.0, installing downloaded packages depends
                                        // on the per-app install-unknown-apps permission, which
                                        // canRequestPackageInstalls reports.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            //兼容android8.0
                                            installAllowed = getPackageManager().canRequestPackageInstalls();
                                            installAllowed = true;
                                            if (installAllowed) {
                                                //有安装权限开始更新
                                                if (!url.equals("") || null != url) {
                                                    diyUpdate(url);
                                                }
                                            }
                                        } else {
                                            // Below Android 8.0 the download starts without that
                                            // check.
                                            diyUpdate(url);
                                        }
                                    }

                                }
                            } catch (Exception e) {
                                // Reached when getVersionCode throws, for example if the package
                                // is not found; the update is then skipped.
                                e.printStackTrace();
                                Toast.makeText(MainActivity.this, "", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else if (TextUtils.equals("401", "" + appUpBean.getCode())) {
                    // Session rejected: stored data is cleared before the login screen opens, and
                    // this activity is not finished.
                    perferncesUtils.clearData();
                    startActivity(new Intent(MainActivity.this, LogingActivity.class));
                    Toast.makeText(MainActivity.this, "登陆过期，请重新登陆!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Log.v("GZM_e", "" + e);
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            }

        });
    }

    /**
     * 获取当前版本号
     */
    private int getVersionCode() throws Exception {
        // Reads versionCode for this installed package; flags 0 asks for no extra package details.
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
        return packageInfo.versionCode;
    }


    /**
     * 下载并更新应用
     */
    private void diyUpdate(String url) {
        // An empty address stops here with a failure toast, before the builder runs.
        if (url.equals("")) {
            Toast.makeText(this, "更新失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // UpdateAppManager fetches from the given address through UpdateAppHttpUtil, with this
        // activity as its host.
        new UpdateAppManager
                .Builder()
                //当前Activity
                .setActivity(this)
                //更新地址
                .setUpdateUrl(url)
                //实现httpManager接口的对象
                .setHttpManager(new UpdateAppHttpUtil())
                .build()
                .update();
    }
}
