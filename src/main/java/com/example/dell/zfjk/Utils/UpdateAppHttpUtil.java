/*
 * Implements the update library's HttpManager download: OkGo fetches the URL into path/fileName
 * and then passes the saved File, or an error text, to that library's callback.
 */
package com.example.dell.zfjk.Utils;

import com.lzy.okgo.OkGo;
import com.vector.update_app.HttpManager;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 版本更新的网络请求：通过 OkGo 下载安装包
 */
public class UpdateAppHttpUtil implements HttpManager {

    /**
     * 下载文件
     */
    @Override
    public void download(String url, String path, String fileName, final FileCallback callback) {
        // Tagging the request with this instance lets OkGo cancel it by that tag.
        OkGo.get(url)
                .tag(this)
                .execute(new com.lzy.okgo.callback.FileCallback(path, fileName) {
                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        callback.onResponse(file);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // String concatenation turns the exception into its toString text for the
                        // callback.
                        callback.onError("" + e);
                    }
                });
    }
}
