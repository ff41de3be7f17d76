/*
 * Loads the user's company record from the server and shows its name, address and phone in three
 * text views. initView reads the token and user id from preferences, binds the views, and only
 * then calls GetCompanyInfo, because the asynchronous callback writes into tv1 to tv3. The back
 * control finishes the activity.
 */
package com.example.dell.zfjk.Actvitiy;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dell.zfjk.Base.BaseActivityMvp;
import com.example.dell.zfjk.Base.BasePresenter;
import com.example.dell.zfjk.Bean.CompanyBean;
import com.example.dell.zfjk.Presenter.LoginPresenter;
import com.example.dell.zfjk.R;
import com.example.dell.zfjk.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 企业信息
 */
public class EnterpriseInformationActivity extends BaseActivityMvp {

    private RelativeLayout setting;
    private TextView tv;
    private Gson gson;
    private String App_token, UserId, Username;
    private SharedPreferencesUtil perferncesUtils;
    private TextView tv1, tv2, tv3;

    @Override
    public int bindLayout() {
        return R.layout.enterprise_information_activity;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.setting:
                finish();
                break;
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(this);
        App_token = perferncesUtils.getValue("App_token", "");
        UserId = perferncesUtils.getValue("Id", "");
        Username = perferncesUtils.getValue("Username", "");
        tv = findViewById(R.id.tv);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        setting = findViewById(R.id.setting);
        // Must stay after the findViewById calls, because the success callback uses tv1, tv2 and
        // tv3.
        GetCompanyInfo();
    }

    @Override
    public void setListener() {
        setting.setOnClickListener(this);
    }

    @Override
    protected void HuaWeiVirtualButton() {
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    /**
     * 获取企业信息
     */
    private void GetCompanyInfo() {
        // Sends the stored token in a Bearer Authorization header and the stored user id as the
        // userId form field.
        OkGo.post("https://app-server.example:8080/monitor/company/info")
                .tag(this)
                .headers("Authorization", "Bearer " + App_token)
                .params("userId", UserId)
                .execute(new StringCallback() {
                    // Only success is overridden, so a failed request adds no message of its own
                    // here.
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        CompanyBean bean = gson.fromJson(s, CompanyBean.class);
                        // Only code 200 fills the fields, with name, address and phone taken from
                        // getData(); other codes show the server message and leave the views as
                        // the layout set them.
                        if (bean.getCode() == 200) {
                            tv1.setText(bean.getData().getName());
                            tv2.setText(bean.getData().getAddress());
                            tv3.setText(bean.getData().getPhone());
                        } else {
                            Toast.makeText(EnterpriseInformationActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
