/*
 * Shows the title, creation time and content of one entry. The id and type arrive as intent extras
 * through initParms, which BaseActivity calls before initView. initView then reads the token and
 * calls GetDetail. GetDetail posts id and type with a Bearer header and fills the three text views
 * on code 200, or shows the server message otherwise.
 */
package com.example.dell.zfjk.Actvitiy;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dell.zfjk.Base.BaseActivity;
import com.example.dell.zfjk.Bean.NoticeDetailBean;
import com.example.dell.zfjk.R;
import com.example.dell.zfjk.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 条目详情（id、type）
 */
public class SchoolShow3Activity extends BaseActivity {
    private RelativeLayout setting;
    private TextView tv1, tv2, tv3;
    private String id, type, App_token;
    private Gson gson;

    @Override
    public int bindLayout() {
        return R.layout.activity_schoolshow3;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {
        // parms is the intent's extras bundle, so this screen expects to be started with both
        // strings set, as ShowDataActivity.onItemClick does; for example id "15" and type "2".
        id = parms.getString("id");
        type = parms.getString("type");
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
        App_token = new SharedPreferencesUtil(this).getValue("App_token", "");
        setting = findViewById(R.id.setting);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        // The request starts here, after the three text views are found, because its callback
        // writes into them.
        GetDetail();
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
     * 获取详情
     */
    private void GetDetail() {
        OkGo.post("https://app-server.example:8080/monitor/home/detail")
                .tag(this)
                .headers("Authorization", "Bearer " + App_token)
                .params("id", id)
                .params("type", type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        NoticeDetailBean bean = gson.fromJson(s, NoticeDetailBean.class);
                        if (bean.getCode() == 200) {
                            tv1.setText(bean.getData().getTitle());
                            tv2.setText(bean.getData().getCreateTime());
                            // Content is read from this detail response; the category list entries
                            // do not carry it.
                            tv3.setText(bean.getData().getContent());
                        } else {
                            Toast.makeText(SchoolShow3Activity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
