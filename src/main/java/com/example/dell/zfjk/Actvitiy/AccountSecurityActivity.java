/*
 * Shows the account security screen, whose only handled row opens the account cancellation screen;
 * initView finds that row and setListener then registers this activity for its clicks.
 */
package com.example.dell.zfjk.Actvitiy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.example.dell.zfjk.Base.BaseActivity;
import com.example.dell.zfjk.R;

/**
 * 账户安全设置
 */
public class AccountSecurityActivity extends BaseActivity {

    private LinearLayout sj1;

    @Override
    public int bindLayout() {
        return R.layout.activity_accountsecurity;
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
            // Starts CancelAccountActivity on top without finishing this screen, so back returns
            // here.
            case R.id.sj1:
                startActivity(new Intent(this, CancelAccountActivity.class));
                break;
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        sj1 = findViewById(R.id.sj1);
    }

    @Override
    public void setListener() {
        sj1.setOnClickListener(this);
    }

    @Override
    protected void HuaWeiVirtualButton() {
    }

    @Override
    public void doBusiness(Context mContext) {

    }

}
