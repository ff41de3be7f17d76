/*
 * Shows the signed-in user's profile page: it reads the token, user id, username and avatar URL
 * from shared preferences, fills in the name and avatar, and sends taps on the menu rows to other
 * screens or back to login. Tapping the avatar, once storage write permission is held, opens a
 * bottom dialog offering gallery pick or camera. Each source starts an activity for result with
 * its own request code: 1 for the gallery, 2 for the pre-7.0 camera writing head.jpg, and 3 for
 * the FileProvider camera writing a cache file. onActivityResult turns the returned image into the
 * files field, previews it, and calls UpImages. UpImages posts the file as multipart with the
 * token and user id, then stores the avatar URL the server returns.
 */
package com.example.dell.zfjk.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.dell.zfjk.Actvitiy.AboutActivity;
import com.example.dell.zfjk.Actvitiy.AccountSecurityActivity;
import com.example.dell.zfjk.Actvitiy.EnterpriseInformationActivity;
import com.example.dell.zfjk.Actvitiy.LogingActivity;
import com.example.dell.zfjk.Actvitiy.ModifyPasswordActivity;
import com.example.dell.zfjk.Actvitiy.PersonalInformationActivity;
import com.example.dell.zfjk.Base.BaseFragment;
import com.example.dell.zfjk.Base.BasePresenter;
import com.example.dell.zfjk.Bean.ImageBean;
import com.example.dell.zfjk.Presenter.LoginPresenter;
import com.example.dell.zfjk.R;
import com.example.dell.zfjk.Utils.LoadingDialog;
import com.example.dell.zfjk.Utils.RoundImageView2;
import com.example.dell.zfjk.Utils.SharedPreferencesUtil;
import com.example.dell.zfjk.Utils.getFileByUri;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 我的页面
 */
public class TabFragment2 extends BaseFragment implements View.OnClickListener {
    /**
     * Filled from preferences in lazyLoad, with "" when a key is missing; UpImages sends App_token
     * and UserId, so an upload relies on lazyLoad having run first.
     */
    private String App_token;
    private String UserId;
    private String ImageUrl;
    private String Username;

    private TextView name;
    private LinearLayout sj, sj10,sj9,sj19,sj20;
    private Gson gson;
    private LoadingDialog loadingDialog;
    private SharedPreferencesUtil perferncesUtils;
    private RoundImageView2 heard_image;
    private LinearLayout sj1,sj5,sj4,sj2;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Created only in showTypeDialog; the dialog buttons, OpenPhone and the camera-permission
     * callback all dismiss it, so those paths assume the avatar dialog was opened first.
     */
    private Dialog dialog;
    private View inflate;
    private TextView choosePhoto, btn_cancel, takePhoto;
    /**
     * Set by OpenPhone and read back in onActivityResult case 3; it is also saved to and restored
     * from the instance-state bundle.
     */
    private File outputImage;
    private final int CAMERA_REQUEST_CODE = 1;
    private static final String[] permissionsGroup = {Manifest.permission.CAMERA};
    private Uri photoUri;
    /**
     * The image chosen or captured in onActivityResult, assigned just before UpImages sends it as
     * the "file" parameter.
     */
    private File files;
    private String imageUrl;
    //随机数，附加在头像地址后避免使用缓存
    int cacheBuster = (int) (Math.random() * 100);

    /**
     * 加载布局
     */
    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment2;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new LoginPresenter();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 相机返回前界面可能已被重建，拍照文件从保存的状态中取回
        if (savedInstanceState != null) {
            outputImage = (File) savedInstanceState.getSerializable("outputImage");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera target file so onCreate can restore it if the fragment is rebuilt while
        // the camera app is in front; without it, case 3 would have no file to read.
        outState.putSerializable("outputImage", outputImage);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initDatas(Bundle bundle) {
    }

    @Override
    protected void getLoadData() {
    }


    /**
     * 初始化控件
     */
    @Override
    protected void initView(View view) {
        // Only the avatar and logout row are found here, because setListener attaches to exactly
        // these two; the other rows are looked up and wired in lazyLoad.
        heard_image =  findViewById(R.id.heard_image);
        sj1 =  findViewById(R.id.sj1);
    }

    @Override
    protected void lazyLoad() {
        // Preference reads use "" as the default, so a missing username shows an empty name and a
        // missing avatar URL skips the Glide load below.
        gson=new Gson();
        perferncesUtils = new SharedPreferencesUtil(mActivity);
        App_token = perferncesUtils.getValue("App_token","");
        UserId = perferncesUtils.getValue("Id","");
        Username = perferncesUtils.getValue("Username","");
        ImageUrl = perferncesUtils.getValue("ImageUrl","");
        //控件初始化
        name = findViewById(R.id.name);

        sj=findViewById(R.id.sj);
        sj10=findViewById(R.id.sj10);
        sj9=findViewById(R.id.sj9);
        sj5=findViewById(R.id.sj5);
        sj4=findViewById(R.id.sj4);
        sj2=findViewById(R.id.sj2);

        sj19=findViewById(R.id.sj19);
        sj20=findViewById(R.id.sj20);

        //按钮监听初始化
        sj.setOnClickListener(this);
        sj10.setOnClickListener(this);
        sj9.setOnClickListener(this);
        sj19.setOnClickListener(this);
        sj20.setOnClickListener(this);

        //赋值
        name.setText(Username+"");

        loadingDialog=new LoadingDialog(mActivity,"申请发送中...",R.mipmap.ic_dialog_loading);

        // The query suffix joins "4" with cacheBuster, which ranges from 0 to 99, so the URL can
        // differ between fragment instances and Glide fetches it again; for example, cacheBuster
        // 37 gives ImageUrl+"?=437".
        if(!TextUtils.isEmpty(ImageUrl)){
            Glide.with(mActivity).load(ImageUrl+"?="+"4"+cacheBuster).into(heard_image);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void setListener() {
        sj1.setOnClickListener(this);
        heard_image.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // One listener serves both the page rows and the three buttons inflated in showTypeDialog,
        // so ids from both layouts are handled here.
        switch (v.getId()) {
            case R.id.sj1:
                // Logout wipes every stored preference, including the token, then opens login and
                // finishes the host activity so Back cannot return to this page.
                perferncesUtils.clearData();
                startActivity(new Intent(mActivity, LogingActivity.class));
                mActivity.finish();
                break;
            case R.id.sj:
                startActivity(new Intent(mActivity, PersonalInformationActivity.class));
                break;
            case R.id.sj10:
                startActivity(new Intent(mActivity, EnterpriseInformationActivity.class));
                break;

            case R.id.sj9:
                startActivity(new Intent(mActivity, ModifyPasswordActivity.class));
                break;
            case R.id.sj2:

                break;

            case R.id.sj19:
                startActivity(new Intent(mActivity, AboutActivity.class));
                break;
            case R.id.sj20:
                startActivity(new Intent(mActivity, AccountSecurityActivity.class));
                break;

                case R.id.name:
                startActivity(new Intent(mActivity, LogingActivity.class));
                perferncesUtils.clearData();
                mActivity.finish();
                break;

            case R.id.btn_cancel:
                dialog.dismiss();
                break;
            case R.id.choosePhoto:
                //判断当前版本是否大于等于Android7.0
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    // Request code 1 sends the picked image to case 1 of onActivityResult.
                    Intent intent1=new Intent(Intent.ACTION_PICK,null);
                    intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
                    startActivityForResult(intent1,1);
                    dialog.dismiss();
                }else {
                    //android7.0权限问题
                    int permission = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        // The permission result goes to the host activity, not to this fragment,
                        // and the picker is not opened on this tap; the user must tap again after
                        // granting.
                        ActivityCompat.requestPermissions(mActivity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                    }else {
                        Intent intent1=new Intent(Intent.ACTION_PICK,null);
                        intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
                        startActivityForResult(intent1,1);
                        dialog.dismiss();
                    }

                }

                break;
            case R.id.takePhoto:
                // Without camera permission, only the RxPermissions request runs; its granted
                // branch does nothing further, so the camera opens on a later tap.
                int checkCameraPermission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA);
                if (checkCameraPermission != PackageManager.PERMISSION_GRANTED) {
                    checkPermissionRequest(mActivity);
                }  else {
                    //创建File对象，用于存储拍照后的照片
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        // Below 7.0 a plain file Uri to head.jpg in the external storage root is
                        // handed to the camera; case 2 rebuilds the same path, so the two file
                        // names must stay in step.
                        Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent2.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "head.jpg")));
                        startActivityForResult(intent2, 2);
                    }else {
                        OpenPhone();
                    }
                }
                break;

            case R.id.heard_image:
                try {
                    int permission = mActivity.getPackageManager().checkPermission("android.permission.READ_EXTERNAL_STORAGE", "com.example.dell.zfjk");
                    // The dialog opens only once storage write permission is granted; otherwise
                    // the request is made and this tap ends.
                    if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(mActivity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                    } else {
                        showTypeDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }

    }


    public void checkPermissionRequest(final FragmentActivity activity) {
        // Stores "open" = "1" in preferences before the request is made.
        perferncesUtils.setValue("open", "1");

        // requestEach emits one Permission per requested name; permissionsGroup holds only CAMERA,
        // so accept runs once per request.
        new RxPermissions(activity)
                .requestEach(permissionsGroup)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // 用户已经同意该权限
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框

                            dialog.dismiss();
                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』
                            dialog.dismiss();
                            Toast.makeText(mActivity, "您拒绝该项权限，切选择不再提醒，请您设置中手动开启此项权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });


    }

    public void OpenPhone(){
        // Gives a name from goout0.jpg to goout99.jpg; for example, random 42 writes goout42.jpg
        // in the app's external cache directory.
        int random = (int)(Math.random()*100);
        outputImage = new File(mActivity.getExternalCacheDir(),"goout"+random+".jpg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(mActivity, "com.example.dell.zfjk.FileProvider", outputImage);

        } else {
            photoUri = Uri.fromFile(outputImage);
        }
        //创建Intent对象，用于启动照片应用
        Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, 3);

        // The dialog closes once the camera is launched; the photo comes back through request code
        // 3.
        dialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each case first checks RESULT_OK, so a cancelled pick or shot leaves the current avatar
        // and files unchanged and sends nothing.
        switch (requestCode){
            case 1:
                if (Activity.RESULT_OK == resultCode){
                    //获取选中图片的路径
                    Uri selectedImage = data.getData();
                    files =getFileByUri.getFileByUris(selectedImage,mActivity);
                    Glide.with(mActivity).load(selectedImage).into(heard_image);
                    UpImages();
                }
                break;
            case 2:
                //Android7.0以下调用系统相机拍照后的图片处理，照片保存在head.jpg
                if (Activity.RESULT_OK == resultCode){
                    Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "head.jpg"));
                    files =getFileByUri.getFileByUris(uri,mActivity);
                    Glide.with(mActivity).load(uri).into(heard_image);
                    UpImages();
                }
                break;
            case 3:
                if (Activity.RESULT_OK == resultCode){
                    // Within this process the file can be read through a plain file Uri; the
                    // FileProvider Uri was only needed for the camera app.
                    Uri uri = Uri.fromFile(outputImage);
                    files =getFileByUri.getFileByUris(uri,mActivity);
                    Glide.with(mActivity).load(uri).into(heard_image);
                    UpImages();
                }
                break;

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showTypeDialog() {
        try {
            // A new dialog and view are built on each avatar tap, and the dialog field and button
            // fields are replaced each time.
            dialog = new Dialog(mActivity, R.style.ActionSheetDialogStyle);
            inflate = LayoutInflater.from(mActivity).inflate(R.layout.dialog_phone, null);
            choosePhoto = inflate.findViewById(R.id.choosePhoto);
            takePhoto = inflate.findViewById(R.id.takePhoto);
            btn_cancel = inflate.findViewById(R.id.btn_cancel);
            choosePhoto.setOnClickListener(this);
            takePhoto.setOnClickListener(this);
            btn_cancel.setOnClickListener(this);

            //将布局设置给Dialog
            dialog.setContentView(inflate);
            Window dialogWindow = dialog.getWindow();

            WindowManager manager = mActivity.getWindowManager();
            int width = manager.getDefaultDisplay().getWidth();
            int height = manager.getDefaultDisplay().getHeight();
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
            // The width is in pixels; for example, a 1080 px wide screen gives an 880 px dialog,
            // centred horizontally.
            p.width = width - 200;    //宽度为屏幕宽度减200
            dialog.getWindow().setAttributes(p);     //设置生效
            dialogWindow.setGravity(Gravity.BOTTOM);

            //设置对话框的边距
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // With bottom gravity, y lifts the dialog 20 px above the screen's bottom edge.
            lp.y = 20;
            if (dialogWindow != null) {
                dialogWindow.setAttributes(lp);
            }

            //显示对话框
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 上传图片
     */
    private void UpImages() {
        // tag(this) marks the request so OkGo can cancel it by this fragment; isMultipart forces a
        // multipart form even though the body would otherwise depend on the parameter types.
        PostRequest request = OkGo.post("https://upload.example:8080/monitor/personal/uploadAvata")
                .tag(this)
                .isMultipart(true) // 强制使用 multipart/form-data 表单上传
                .headers("Authorization", "Bearer " +  App_token)
                .params("userId", UserId)
                .params("file", files);

       request
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.v("GZM_image", s);
                        try{
                            ImageBean bean = gson.fromJson(s,  ImageBean.class);
                            // The code is turned into a string before comparing, so a numeric 200
                            // and a text "200" both match.
                            if (TextUtils.equals("200", ""+bean.getCode())) {
                                // Only the stored URL is updated here; the avatar view already
                                // shows the local preview, and the new URL is used the next time
                                // lazyLoad runs.
                                imageUrl=bean.getData().getAvatar().toString().trim();
                                perferncesUtils.setValue("ImageUrl",imageUrl);
                            } else if(TextUtils.equals("401", bean.getCode()+"")){
                                startActivity(new Intent(mActivity, LogingActivity.class));
                                mActivity.finish();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Network and HTTP failures are only logged; the preview already shown is
                        // not reverted and nothing is stored.
                        Log.v("GZM_e",e+"");
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    }
                });
    }

}
