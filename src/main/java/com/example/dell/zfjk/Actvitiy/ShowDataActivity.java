/*
 * Lists one category of entries for the user's company and opens a detail screen for the tapped
 * entry. initView reads the token and company id saved at login, sets the header title and calls
 * GetList. GetList posts companyId and getType(), and on code 200 replaces footlist and sets a new
 * MeetAdapter on the ListView. onItemClick takes the entry at the tapped position from footlist
 * and starts SchoolShow3Activity with its id and the same type. Subclasses override only getType,
 * so one layout and flow serves each category.
 */
package com.example.dell.zfjk.Actvitiy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dell.zfjk.Adapter.MeetAdapter;
import com.example.dell.zfjk.Base.BaseActivity;
import com.example.dell.zfjk.Bean.HomeDataBean;
import com.example.dell.zfjk.Bean.NoticeListBean;
import com.example.dell.zfjk.R;
import com.example.dell.zfjk.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 企业的某一类条目列表（安全制度），点击进入详情
 */
public class ShowDataActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private RelativeLayout setting;
    private TextView tv;
    private ListView rv;
    /**
     * Starts empty and is replaced whole by the response list. onItemClick indexes into it, so it
     * must stay the same list object the adapter shows.
     */
    private List<HomeDataBean.DataBean.NoticeBean> footlist = new ArrayList<>();
    private String App_token, CompanyId;
    private Gson gson;

    /**
     * 条目类型
     */
    protected String getType() {
        // The base screen sends type 1; ShowData1Activity and ShowData2Activity return 2 and 3
        // instead.
        return "1";
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_showdata;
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
        gson = new Gson();
        SharedPreferencesUtil perferncesUtils = new SharedPreferencesUtil(this);
        App_token = perferncesUtils.getValue("App_token", "");
        CompanyId = perferncesUtils.getValue("CompanyId", "");
        setting = findViewById(R.id.setting);
        tv = findViewById(R.id.tv);
        rv = findViewById(R.id.rv);
        // getTitle returns the activity's title, which Android takes from its label unless it is
        // set otherwise.
        tv.setText(getTitle());
        GetList();
    }

    @Override
    public void setListener() {
        setting.setOnClickListener(this);
        rv.setOnItemClickListener(this);
    }

    @Override
    protected void HuaWeiVirtualButton() {
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(this, SchoolShow3Activity.class);
        // The int id becomes a string by concatenation, for example 15 becomes "15", because
        // SchoolShow3Activity reads it with getString.
        intent.putExtra("id", footlist.get(i).getId() + "");
        intent.putExtra("type", getType());
        startActivity(intent);
    }

    /**
     * 获取列表
     */
    private void GetList() {
        OkGo.post("https://app-server.example:8080/monitor/home/list")
                .tag(this)
                .headers("Authorization", "Bearer " + App_token)
                .params("companyId", CompanyId)
                .params("type", getType())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        NoticeListBean bean = gson.fromJson(s, NoticeListBean.class);
                        if (bean.getCode() == 200) {
                            // A new adapter is set instead of refreshing the old one, because
                            // footlist now points at a different list object.
                            footlist = bean.getData();
                            rv.setAdapter(new MeetAdapter(ShowDataActivity.this, footlist));
                        } else {
                            Toast.makeText(ShowDataActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
