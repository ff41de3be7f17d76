/*
 * Lets the user ask the server to cancel their account. A checkbox-like row toggles the agreed
 * flag and opens the agreement page when ticked. The submit row proceeds only when agreed is set:
 * it shows a custom confirm dialog, and confirming posts the stored user id. A success code clears
 * stored preferences and sends the user to the login screen, while any other code shows the
 * server's message.
 */
package com.example.dell.zfjk.Actvitiy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dell.zfjk.Base.BaseActivity;
import com.example.dell.zfjk.Bean.AccountCancellationBean;
import com.example.dell.zfjk.R;
import com.example.dell.zfjk.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 注销账户
 */
public class CancelAccountActivity extends BaseActivity {
    private LinearLayout ll_gys, updata;

    private Gson gson;
    private String App_token, Username;
    private SharedPreferencesUtil perferncesUtils;
    private ImageView iv;
    private TextView tv1;
    /**
     * User id read from preferences in initView and sent unchanged as the userId field of the
     * cancellation request.
     */
    private String id;
    /**
     * Decides whether submission may proceed; only taps on the ll_gys row change it.
     */
    private boolean agreed;
    /**
     * Kept in step with agreed: 1 while unticked, 2 while ticked.
     */
    private int typeId = 1;

    @Override
    public int bindLayout() {
        return R.layout.activity_canceaccount;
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
            case R.id.ll_gys:
                // Tapping a ticked row unticks it and opens nothing; tapping an unticked row ticks
                // it and opens the agreement page, so each tick shows the text once.
                if (agreed) {
                    iv.setBackgroundResource(R.mipmap.ic_common_right_default);
                    agreed = false;
                    typeId = 1;
                } else {
                    iv.setBackgroundResource(R.mipmap.ic_common_right_selected);
                    agreed = true;
                    //需要跳转的网页路径
                    Uri uri = Uri.parse("https://app-server.example:8080/upload/logout.html");
                    //网页跳转意图
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    typeId = 2;
                }
                break;
            case R.id.updata:
                if (agreed) {
                    ShowConfirmDialog();
                } else {
                    Toast.makeText(this, "请先阅读并同意注销协议", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(this);
        id = perferncesUtils.getValue("Id", "");
        App_token = perferncesUtils.getValue("App_token", "");
        Username = perferncesUtils.getValue("Username", "");
        iv = findViewById(R.id.iv);
        ll_gys = findViewById(R.id.ll_gys);
        updata = findViewById(R.id.updata);
        tv1 = findViewById(R.id.tv1);
        // Masks the stored name by keeping the first three characters and everything from index 7
        // on, so 12345678901 is shown as 123****8901. The name needs at least seven characters for
        // the second substring call.
        if (!TextUtils.isEmpty(Username)) {
            String substring = Username.substring(0, 3);
            String substring1 = Username.substring(7, Username.length());
            String newName = substring + "****" + substring1;
            tv1.setText("申请注销" + newName + "绑定账户");
        }

    }

    @Override
    public void setListener() {
        ll_gys.setOnClickListener(this);
        updata.setOnClickListener(this);
    }

    @Override
    protected void HuaWeiVirtualButton() {
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * 注销确认弹框
     */
    private void ShowConfirmDialog() {
        // show() runs before setContentView so the custom layout replaces what the dialog builds
        // when first shown; findViewById on the dialog then finds views from that layout.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        // With no window there is nowhere to put the custom layout, so the shown dialog is left as
        // it is.
        if (dialog.getWindow() == null) {
            return;
        }
        dialog.getWindow().setContentView(R.layout.pop_user1);
        TextView tv_msg = dialog.findViewById(R.id.tv_msg);
        Button btn_cancle = dialog.findViewById(R.id.btn_cancle);
        Button btn_sure = dialog.findViewById(R.id.btn_sure);

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //需要跳转的网页路径
                Uri uri = Uri.parse("https://app-server.example:8080/upload/logout.html");
                //网页跳转意图
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the request so the dialog is not still open when a successful
                // callback later finishes this activity.
                dialog.dismiss();
                SubmitCancellation();
            }
        });
    }

    /**
     * 提交注销申请
     */
    private void SubmitCancellation() {

        // Only userId is sent, as a multipart form field; the tag ties the request to this
        // activity.
        Map<String, String> map = new HashMap<>();
        map.put("userId", id);
        PostRequest post = OkGo.post("https://app-server.example:8080/monitor/user/logout")
                .tag(this).params(map)
                .isMultipart(true);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                Log.v("HomePageBean", body);
                AccountCancellationBean bean = gson.fromJson(body, AccountCancellationBean.class);
                // Code 200 is the only success case; any other code leaves stored data untouched
                // and shows bean.getMsg().
                if (bean.getCode() == 200) {
                    Toast.makeText(CancelAccountActivity.this, "申请已提交!", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(CancelAccountActivity.this, LogingActivity.class));
                    // Clears everything stored through SharedPreferencesUtil, including the Id,
                    // App_token and Username read in initView.
                    perferncesUtils.clearData();
                    finish();
                } else {
                    Toast.makeText(CancelAccountActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // The request failed in transport or with an HTTP error, so a fixed message is
                // shown and the screen stays open.
                Toast.makeText(CancelAccountActivity.this, "申请提交失败!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            }
        });
    }
}
