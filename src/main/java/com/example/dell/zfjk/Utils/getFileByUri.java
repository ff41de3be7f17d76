/*
 * Turns a Uri into a File: a file Uri maps straight to its path, and any other Uri is copied into
 * the app cache as upload_<time>.jpg.
 */
package com.example.dell.zfjk.Utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uri 转文件
 */
public class getFileByUri {

    /**
     * file: 直接取路径；content: 复制到缓存目录
     */
    public static File getFileByUris(Uri uri, Context context) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        File file = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        // Both streams close on every exit, and any failure returns null, so callers have to check
        // for it.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
