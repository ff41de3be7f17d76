/*
 * Changes the signed-in user's password and then sends the user back to sign in. initView reads
 * the token and user id saved at login. The submit button calls UpdatePassword, which first checks
 * that the two new-password fields match and then posts the old and new passwords with a Bearer
 * header. On code 200 the preferences helper is cleared and the login screen starts in a fresh
 * task; otherwise the server message is shown. The setting view acts as a back button by finishing
 * the activity.
 */
package com.example.dell.zfjk.Actvitiy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.dell.zfjk.Base.BaseActivity;
import com.example.dell.zfjk.Bean.AccountCancellationBean;
import com.example.dell.zfjk.R;
import com.example.dell.zfjk.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 修改密码，成功后重新登录
 */
public class ModifyPasswordActivity extends BaseActivity {
    private RelativeLayout setting;
    private EditText old_password, new_password, new_password2;
    private Button submit;
    /**
     * Read once in initView from the values LogingActivity stored, with an empty string as the
     * default when a key is absent.
     */
    private String App_token, UserId;
    private Gson gson;
    private SharedPreferencesUtil perferncesUtils;

    @Override
    public int bindLayout() {
        return R.layout.activity_modifypassword;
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
        // setting closes the screen; submit starts the password update.
        switch (v.getId()) {
            case R.id.setting:
                finish();
                break;
            case R.id.submit:
                UpdatePassword();
                break;
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(this);
        App_token = perferncesUtils.getValue("App_token", "");
        UserId = perferncesUtils.getValue("Id", "");
        setting = findViewById(R.id.setting);
        old_password = findViewById(R.id.old_password);
        new_password = findViewById(R.id.new_password);
        new_password2 = findViewById(R.id.new_password2);
        submit = findViewById(R.id.submit);
    }

    @Override
    public void setListener() {
        setting.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    protected void HuaWeiVirtualButton() {
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    /**
     * 提交新密码
     */
    private void UpdatePassword() {
        String password = new_password.getText().toString().trim();
        // TextUtils.equals compares the trimmed texts: "abc " and "abc" match and go on, while
        // "abc" and "abd" stop here with a toast and no request is sent. Two empty fields are
        // equal and so also pass.
        if (!TextUtils.equals(password, new_password2.getText().toString().trim())) {
            Toast.makeText(this, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        OkGo.post("https://app-server.example:8080/monitor/personal/updatePassword")
                .tag(this)
                .headers("Authorization", "Bearer " + App_token)
                .params("userId", UserId)
                .params("oldPassword", old_password.getText().toString().trim())
                .params("newPassword", password)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The reply carries only code and msg, so the small
                        // AccountCancellationBean is enough to parse it.
                        AccountCancellationBean bean = gson.fromJson(s, AccountCancellationBean.class);
                        if (bean.getCode() == 200) {
                            Toast.makeText(ModifyPasswordActivity.this, "修改成功，请重新登录", Toast.LENGTH_SHORT).show();
                            perferncesUtils.clearData();
                            Intent intent = new Intent(ModifyPasswordActivity.this, LogingActivity.class);
                            // NEW_TASK together with CLEAR_TASK removes every activity in the
                            // current task, MainActivity included, so Back from the login screen
                            // cannot reach screens opened under the old password.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(ModifyPasswordActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
