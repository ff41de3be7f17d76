/*
 * Loads the home-screen data for the stored company and fills a banner carousel with images and a
 * list with notices, beside three tiles that open data screens. lazyLoad and onReLoad both read
 * the token, company id and company name from SharedPreferencesUtil, show the name and call
 * GetBanner. GetBanner posts to the home-list endpoint; on code 200 it fills hdList for the banner
 * and footlist for the list adapter, on 401 it clears stored data and returns to the login screen,
 * and on any other code it shows the empty state. The LoadingLayout switches between complete,
 * empty and failure states, and its retry action calls onReLoad, which repeats the whole load.
 */
package com.example.dell.zfjk.Fragment;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.example.dell.zfjk.Actvitiy.LogingActivity;
import com.example.dell.zfjk.Actvitiy.SchoolShow3Activity;
import com.example.dell.zfjk.Actvitiy.ShowData1Activity;
import com.example.dell.zfjk.Actvitiy.ShowData2Activity;
import com.example.dell.zfjk.Actvitiy.ShowDataActivity;
import com.example.dell.zfjk.Adapter.MeetAdapter;
import com.example.dell.zfjk.Base.BaseFragment;
import com.example.dell.zfjk.Base.BasePresenter;
import com.example.dell.zfjk.Bean.HomeDataBean;
import com.example.dell.zfjk.Presenter.LoginPresenter;
import com.example.dell.zfjk.R;
import com.example.dell.zfjk.Utils.MyListView;
import com.example.dell.zfjk.Utils.NetworkImageHolderView;
import com.example.dell.zfjk.Utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import tech.michaelx.loadinglibrary.LoadingLayout;

/**
 * Banner item clicks, tile clicks and the loading layout's retry button are each routed back to
 * this fragment through the interfaces it implements.
 */
public class TabFragment extends BaseFragment implements OnItemClickListener, View.OnClickListener, LoadingLayout.OnRetryLoadListener {
    private ScrollView slv;
    private MyListView rv;
    private LinearLayout ll1, ll2, ll3;
    private TextView tv;
    private ConvenientBanner convenientBanner;
    /**
     * Image URLs for the banner pages, cleared and rebuilt on each successful response.
     */
    private ArrayList<String> hdList = new ArrayList<String>();
    /**
     * cateList is replaced by the response's notice list; footlist is the fragment's own copy,
     * which the adapter and the row click handler read.
     */
    private List<HomeDataBean.DataBean.NoticeBean> cateList = new ArrayList<>();
    private List<HomeDataBean.DataBean.NoticeBean> footlist = new ArrayList<>();
    private MeetAdapter adapter;
    private Gson gson;
    private SharedPreferencesUtil perferncesUtils;
    /**
     * Filled from preferences each time lazyLoad or onReLoad runs, with "" as the default for a
     * missing key.
     */
    private String App_token, CompanyId, CompanyName;
    private LoadingLayout mLoadingLayout;


    @Override
    protected int setLayoutResouceId() {
        return R.layout.tabfragment;
    }

    @Override
    protected void initView(View v) {
        rv = findViewById(R.id.rv);
        tv = findViewById(R.id.tv);
        ll1 = findViewById(R.id.ll1);
        ll2 = findViewById(R.id.ll2);
        ll3 = findViewById(R.id.ll3);
        slv = findViewById(R.id.slv);
        convenientBanner = findViewById(R.id.convenientBanner);
        mLoadingLayout = findViewById(R.id.loading_layout);
        ViewGroup.LayoutParams params = convenientBanner.getLayoutParams();
        // The banner's height is set to 9/20 of the screen width using integer math, e.g. 1080 px
        // wide gives 1080 * 9 / 20 = 486 px.
        params.height = getScreenWidth() * 9 / 20;
        convenientBanner.setLayoutParams(params);
        slv.scrollTo(0, 0);
        // The list sits inside a ScrollView; making it unfocusable and scrolling to the top keeps
        // the page from jumping down to the list when it fills.
        rv.setFocusable(false);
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
        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);
        // The retry action on the failure view calls onReLoad.
        mLoadingLayout.setOnRetryLoadListener(this);
    }

    @Override
    protected void lazyLoad() {
        // Preferences are read when the load runs rather than when the view is built, so a token
        // or company saved after login is used.
        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(mActivity);
        App_token = perferncesUtils.getValue("App_token", "");
        CompanyId = perferncesUtils.getValue("CompanyId", "");
        CompanyName = perferncesUtils.getValue("CompanyName", "");
        tv.setText("" + CompanyName);
        GetBanner();
    }

    /**
     * 获取轮播图
     */
    private void GetBanner() {
        String url = "https://api.example:8080/monitor/home/homeList";
        // Sends the stored token as a Bearer Authorization header and the company id as a form
        // parameter. NO_CACHE makes each call go to the network, and tag(this) lets OkGo cancel
        // the call by this tag.
        OkGo.post(url)
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .headers("Authorization", "Bearer " + App_token)
                .params("companyId", "" + CompanyId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            // A malformed body raises JsonSyntaxException, which the catch block
                            // below turns into the failure state.
                            HomeDataBean homeDataBean = gson.fromJson(s, HomeDataBean.class);
                            if (homeDataBean.getCode() == 200) {
                                convenientBanner.setVisibility(View.VISIBLE);
                                hdList.clear();
                                cateList = homeDataBean.getData().getNotice();
                                for (int i = 0; i < homeDataBean.getData().getHomeFigure().size(); i++) {
                                    hdList.add(homeDataBean.getData().getHomeFigure().get(i).getImgUrl());
                                }
                                // The banner is only rebuilt when at least one image URL came
                                // back; otherwise it keeps its previous pages.
                                if (hdList.size() > 0 && hdList != null) {
                                    SetHeadImageview(hdList);
                                }
                                // Copying into footlist, instead of handing the adapter the
                                // response list, keeps the adapter's data in a list this fragment
                                // owns across reloads.
                                footlist.clear();
                                for (int j = 0; j < cateList.size(); j++) {
                                    footlist.add(cateList.get(j));
                                }
                                // A new adapter is created on every successful load, so rows
                                // always match the latest response.
                                adapter = new MeetAdapter(mActivity, footlist);
                                rv.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                mLoadingLayout.loadComplete();
                                // The row listener is set again on each success. A notice whose id
                                // is 0 opens nothing; any other notice opens SchoolShow3Activity
                                // with its id as a string and type "3".
                                rv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        if (footlist.size() > 0 && footlist != null) {
                                            if (footlist.get(i).getId() != 0) {
                                                Intent intent = new Intent(mActivity,SchoolShow3Activity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("id", footlist.get(i).getId() + "");
                                                bundle.putString("type", "3");
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                });
                            } else if (homeDataBean.getCode() == 401) {
                                // On 401 the stored session is cleared, the login screen is opened
                                // and the host activity is finished. Privacy is written after
                                // clearData so that this value survives the clear.
                                perferncesUtils.clearData();
                                startActivity(new Intent(mActivity, LogingActivity.class));
                                mActivity.finish();
                                perferncesUtils.setValue("Privacy", "true");
                            } else {
                                // Any code other than 200 or 401 shows the empty view rather than
                                // the failure view.
                                mLoadingLayout.showEmpty();
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            mLoadingLayout.loadFailure();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A network or HTTP error shows the failure view, where the retry action
                        // reloads.
                        mLoadingLayout.loadFailure();
                    }
                });
    }

    //设置轮播图
    private void SetHeadImageview(final ArrayList<String> hdList) {
        // Each URL becomes one page drawn by NetworkImageHolderView. Pages turn every 15000 ms (15
        // s) and can also be swiped by hand, the two mipmaps are the selected and unselected
        // indicator dots aligned right, and page clicks go to onItemClick.
        if (hdList.size() > 0) {
            Log.v("hdList", hdList.get(0));
            convenientBanner.setPages(
                    new CBViewHolderCreator<NetworkImageHolderView>() {
                        @Override
                        public NetworkImageHolderView createHolder() {
                            return new NetworkImageHolderView();
                        }
                    }, hdList)
                    .setPointViewVisible(true)
                    .startTurning(15000)
                    .setPageIndicator(new int[]{R.mipmap.ic_banner_white, R.mipmap.ic_banner_gray})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                    .setOnItemClickListener(this)
                    .setManualPageable(true);
        }
    }


    /**
     * Returns the default display's width in pixels; it is used for sizing the banner.
     */
    public int getScreenWidth() {
        Point outSize = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(outSize);
        return outSize.x;
    }

    /**
     * Returns the default display's height in pixels, read the same way as the width.
     */
    public int getScreenHeight() {
        Point outSize = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(outSize);
        return outSize.y;
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onClick(View v) {
        // Each of the three tiles opens its own data screen; clicks from other views fall through
        // and do nothing.
        switch (v.getId()) {
            case R.id.ll1:
                startActivity(new Intent(mActivity, ShowDataActivity.class));
                break;
            case R.id.ll2:
                startActivity(new Intent(mActivity, ShowData1Activity.class));
                break;
            case R.id.ll3:
                startActivity(new Intent(mActivity, ShowData2Activity.class));
                break;

            default:

                break;
        }
    }

    @Override
    public void onReLoad() {
        // Repeats the steps of lazyLoad so a retry picks up current preferences before requesting
        // again.
        gson = new Gson();
        perferncesUtils = new SharedPreferencesUtil(mActivity);
        App_token = perferncesUtils.getValue("App_token", "");
        CompanyId = perferncesUtils.getValue("CompanyId", "");
        CompanyName = perferncesUtils.getValue("CompanyName", "");
        tv.setText("" + CompanyName);
        GetBanner();
    }
}
