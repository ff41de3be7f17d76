/*
 * Lists video-monitoring devices for the stored company and departments, filters them by the text
 * in a search box, and opens a video screen for a device that is online. initView reads the stored
 * token, employee, department, user and company values and gives the RecyclerView a linear layout.
 * lazyLoad makes the first fetch with an empty name, and each edit of the search box fetches again
 * with the trimmed text. GetDevices sends a GET with code, deps and name; code 0 rebuilds the
 * lists and adapter, while 2009 and 401 clear the session and open the login screen. The
 * LoadingLayout shows the complete, empty or failure state.
 */
package com.example.dell.zfjk.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import com.example.dell.zfjk.Actvitiy.LogingActivity;
import com.example.dell.zfjk.Actvitiy.VideoSurveillanceActivity;
import com.example.dell.zfjk.Adapter.HangAirAdapter2;
import com.example.dell.zfjk.Base.BaseFragment;
import com.example.dell.zfjk.Base.BasePresenter;
import com.example.dell.zfjk.Bean.HangTask1ListBean;
import com.example.dell.zfjk.Presenter.LoginPresenter;
import com.example.dell.zfjk.R;
import com.example.dell.zfjk.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import tech.michaelx.loadinglibrary.LoadingLayout;

/**
 * TextWatcher is implemented so that edits to the search box trigger a new device request.
 */
public class TabFragment1 extends BaseFragment implements TextWatcher{
    private RecyclerView rv;
    /**
     * cateList is pointed at the latest response data; footlist is the copy that is handed to the
     * adapter.
     */
    private List<HangTask1ListBean.DataBean> cateList = new ArrayList<>();
    private List<HangTask1ListBean.DataBean> footlist = new ArrayList<>();
    private String App_token, EmployeeId, DeptIds, Username, CompanyId;
    private Gson gson;
    private SharedPreferencesUtil perferncesUtils;
    private EditText input;
    private ScrollView slv;
    /**
     * The last trimmed search text, sent as the name parameter.
     */
    private String name;
    private LoadingLayout mLoadingLayout;


    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment1;
    }

    @Override
    protected void initView(View v) {
        // Preferences are read once here, when the view is built; later fetches reuse these
        // values.
        perferncesUtils = new SharedPreferencesUtil(mActivity);
        gson = new Gson();
        App_token = perferncesUtils.getValue("App_token", "");
        mLoadingLayout = findViewById(R.id.loading_layout);
        EmployeeId = perferncesUtils.getValue("EmployeeId", "");
        DeptIds = perferncesUtils.getValue("DeptIds", "");
        Username = perferncesUtils.getValue("Username", "");
        CompanyId = perferncesUtils.getValue("CompanyId", "");
        input = findViewById(R.id.input);
        rv = findViewById(R.id.rv);
        // A default LinearLayoutManager lays the devices out as a vertical list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        rv.setLayoutManager(layoutManager);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initDatas(Bundle data) {

    }

    @Override
    protected void getLoadData() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void setListener() {
        input.addTextChangedListener(this);

    }

    @Override
    protected void lazyLoad() {
        // The first fetch uses an empty name, so no search text is applied.
        GetDevices("", "");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 视频监控
     *
     * @param name
     */
    private void GetDevices(String url, String name) {
        String url1 = "http://203.0.113.10:10004/api/devicesByDep";
        // Sends the company id as code, the stored department ids as deps and the search text as
        // name.
        OkGo.get(url1)
                .tag(this)
                .params("code", CompanyId)
                .params("deps", DeptIds)//所属部门
                .params("name", name)//搜索关键字
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mLoadingLayout.loadFailure();
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.v("GZM_image", s);
                        try {
                            HangTask1ListBean meet = gson.fromJson(s, HangTask1ListBean.class);
                            // The code is turned into a string before comparing, so a numeric code
                            // 0 becomes "0" and matches.
                            if (TextUtils.equals("0", meet.getCode() + "")) {
                                //刷新界面
                                cateList.clear();
                                // Both lists are cleared before cateList is pointed at the new
                                // data, so footlist never keeps rows from an earlier search.
                                footlist.clear();
                                cateList = meet.getData();
                                if (cateList.size() > 0) {
                                    for (int i = 0; i < cateList.size(); i++) {
                                        footlist.add(cateList.get(i));
                                    }
                                    // A fresh adapter with stable ids is attached on each
                                    // non-empty result.
                                    HangAirAdapter2 adapter = new HangAirAdapter2(mActivity, footlist);
                                    adapter.setHasStableIds(true);
                                    adapter.notifyDataSetChanged();
                                    mLoadingLayout.loadComplete();
                                    rv.setAdapter(adapter);
                                    // The click reads the device from meet, the response captured
                                    // by this closure, at the clicked position. It passes the
                                    // device id and the first channel's name and id. A device
                                    // whose online value is 0 shows a "device is offline" toast
                                    // instead of opening the video screen.
                                    adapter.setOnItemClickListener(new HangAirAdapter2.OnRecyclerViewItemClickListener() {
                                        @Override
                                        public void onClick(View v, HangAirAdapter2.ViewName viewName, int pos) {
                                            Intent intent = new Intent(mActivity, VideoSurveillanceActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("DeviceId", "" + meet.getData().get(pos).getDeviceId());
                                            bundle.putString("Name", "" + meet.getData().get(pos).getChannels().get(0).getName());
                                            bundle.putString("MonitorID", "" + meet.getData().get(pos).getChannels().get(0).getChannelId());
                                            intent.putExtras(bundle);
                                            if (TextUtils.equals("0", meet.getData().get(pos).getOnline() + "")) {
                                                Toast.makeText(mActivity, "设备已离线!", Toast.LENGTH_SHORT).show();
                                            } else {
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                } else {
                                    // With no devices the adapter is detached, so rows from an
                                    // earlier search disappear, and the empty view is shown.
                                    rv.setAdapter(null);
                                    mLoadingLayout.showEmpty();
                                }
                                // Removing the item animator applies to both the filled and the
                                // empty branch.
                                rv.setItemAnimator(null);
                            } else if (TextUtils.equals("2009", meet.getCode() + "")) {
                                perferncesUtils.clearData();
                                startActivity(new Intent(mActivity, LogingActivity.class));
                                mActivity.finish();
                            } else if (TextUtils.equals("401", meet.getCode() + "")) {
                                perferncesUtils.clearData();
                                startActivity(new Intent(mActivity, LogingActivity.class));
                                mActivity.finish();
                                perferncesUtils.setValue("Privacy", "true");
                                Toast.makeText(mActivity, "登陆过期，请重新登陆!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Any exception thrown while parsing or filling the list shows the
                            // failure view.
                            e.printStackTrace();
                            mLoadingLayout.loadFailure();
                        }
                    }
                });
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every change to the box sends a new request, including clearing it, which fetches again
        // with an empty name.
        name = input.getText().toString().trim();
        GetDevices("", name);
    }


}
