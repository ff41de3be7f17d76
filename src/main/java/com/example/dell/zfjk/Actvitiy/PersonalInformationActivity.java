/*
 * Shows the signed-in user's profile from the values LogingActivity saved: name, username,
 * employee id and company name fill four text views in initView. The setting view closes the
 * screen. No request is made, so the page shows whatever was stored at the last login.
 */
package com.example.dell.zfjk.Actvitiy;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.dell.zfjk.Base.BaseActivity;
import com.example.dell.zfjk.R;
import com.example.dell.zfjk.Utils.SharedPreferencesUtil;

/**
 * 个人信息
 */
public class PersonalInformationActivity extends BaseActivity {
    private RelativeLayout setting;

    @Override
    public int bindLayout() {
        return R.layout.activity_personal;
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
            case R.id.setting:
                finish();
                break;
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Each missing key falls back to an empty string, which leaves that text view blank.
        SharedPreferencesUtil perferncesUtils = new SharedPreferencesUtil(this);
        setting = findViewById(R.id.setting);
        ((TextView) findViewById(R.id.tv1)).setText(perferncesUtils.getValue("Name", ""));
        ((TextView) findViewById(R.id.tv2)).setText(perferncesUtils.getValue("Username", ""));
        ((TextView) findViewById(R.id.tv3)).setText(perferncesUtils.getValue("EmployeeId", ""));
        ((TextView) findViewById(R.id.tv4)).setText(perferncesUtils.getValue("CompanyName", ""));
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
}
