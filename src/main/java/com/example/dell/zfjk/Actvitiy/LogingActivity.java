/*
 * Signs a user in. A click on the login button reaches widgetClick through BaseActivity, and
 * widgetClick calls Login, which posts the trimmed account and password. When the response JSON
 * has code 200, the token and profile fields from LoginBean are written to SharedPreferencesUtil
 * under fixed keys that the other screens read back. The main screen then opens and this one
 * finishes; any other code shows the server message. initView must run before setListener and
 * Login, because it creates gson, the preferences helper and the views they use.
 */
package com.example.dell.zfjk.Actvitiy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.dell.zfjk.Base.BaseActivity;
import com.example.dell.zfjk.Bean.LoginBean;
import com.example.dell.zfjk.MainActivity;
import com.example.dell.zfjk.R;
import com.example.dell.zfjk.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 登录
 */
public class LogingActivity extends BaseActivity {
    /**
     * Found in initView, so these stay null until BaseActivity.onCreate has called it.
     */
    private EditText account, password;
    private Button login;
    private Gson gson;
    private SharedPreferencesUtil perferncesUtils;

    @Override
    public int bindLayout() {
        return R.layout.activity_loging;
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
        // Only the login button is handled; any other id falls through the switch and does
        // nothing.
        switch (v.getId()) {
            case R.id.login:
                Login();
                break;
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(this);
        account = findViewById(R.id.account);
        password = findViewById(R.id.password);
        login = findViewById(R.id.login);
    }

    @Override
    public void setListener() {
        login.setOnClickListener(this);
    }

    @Override
    protected void HuaWeiVirtualButton() {
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    /**
     * 登录，成功后保存登录信息并进入首页
     */
    private void Login() {
        // Both inputs are trimmed, so spaces around them are not sent; an empty field is still
        // posted as an empty string.
        OkGo.post("https://app-server.example:8080/monitor/user/login")
                .tag(this)
                .params("username", account.getText().toString().trim())
                .params("password", password.getText().toString().trim())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LoginBean bean = gson.fromJson(s, LoginBean.class);
                        // Success is judged by the code field inside the JSON body, not the HTTP
                        // status; only 200 counts.
                        if (bean.getCode() == 200) {
                            LoginBean.DataBean data = bean.getData();
                            // These keys are the ones other screens read: App_token for the Bearer
                            // header, Id as userId, CompanyId for lists, and Name, Username,
                            // EmployeeId and CompanyName for the profile page.
                            perferncesUtils.setValue("App_token", data.getToken());
                            perferncesUtils.setValue("Id", data.getId());
                            perferncesUtils.setValue("EmployeeId", data.getEmployeeId());
                            perferncesUtils.setValue("Name", data.getName());
                            perferncesUtils.setValue("Username", data.getUsername());
                            perferncesUtils.setValue("CompanyId", data.getCompanyId());
                            perferncesUtils.setValue("CompanyName", data.getCompanyName());
                            perferncesUtils.setValue("DeptIds", data.getDeptIds());
                            perferncesUtils.setValue("ImageUrl", data.getImageUrl());
                            startActivity(new Intent(LogingActivity.this, MainActivity.class));
                            // Finishing removes the login screen from the back stack, so Back from
                            // MainActivity does not return here.
                            finish();
                        } else {
                            Toast.makeText(LogingActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
