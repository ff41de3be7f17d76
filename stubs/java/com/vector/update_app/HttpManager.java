/*
 * Stand-in for UpdateAppManager (com.vector.update_app), which no registry here serves: only the
 * members this app calls. It downloads the package at the update address and hands it to the installer.
 */
package com.vector.update_app;

import java.io.File;

public interface HttpManager {

    void download(String url, String path, String fileName, FileCallback callback);

    interface FileCallback {
        void onResponse(File file);

        void onError(String error);
    }
}
