/*
 * Runs a screen that collects a business-licence number, a company name and one photo, then
 * submits them to the server as a multipart upload. Clicks on the photo area open an action sheet
 * that leads to the camera or the gallery. onActivityResult stores the chosen file path in mUrl
 * and shows a preview. The confirm click checks all three inputs, shows a wait dialog, and hands
 * off to compression, which compresses the photo on a new thread before onGetData queues the
 * request. mUrl is the state shared along this path: it stays empty until a photo is picked, and
 * an empty mUrl blocks submitting.
 */
package com.daldator.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.daldator.application.DaldaTorApplication;
import com.daldator.R;
import com.daldator.mine.dialog.CommonDialog;
import com.daldator.mine.view.UploadWaitDialog;
import com.daldator.selectpic.Bimp;
import com.daldator.utils.AppData;
import com.daldator.utils.AppNet;
import com.daldator.utils.AppToast;
import com.daldator.utils.JsonTools;
import com.daldator.utils.MultipartRequest;
import com.daldator.view.wheelcity.ActionSheetDialog;
import com.daldator.view.wheelcity.ActionSheetDialog.OnSheetItemClickListener;
import com.daldator.view.wheelcity.ActionSheetDialog.SheetItemColor;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessLicenseCertification extends Activity implements OnClickListener {

    static final int DATE_DIALOG_ID = 0;
    private LinearLayout mUpload;
    private EditText mLicenseNumber, mCompanyName;
    private ImageView mImage;
    private TextView mOk;
    private File tempFile;
    /**
     * Path on disk of the chosen photo. compression reads it as a file, so it must hold a plain
     * path and not a content URI.
     */
    private String mUrl = "";
    /**
     * Fixed name of the camera output in the storage root. The same name is rebuilt in
     * onActivityResult and deleted in RecursionDeleteFile.
     */
    private static final String PHOTO_FILE_NAME = "pic.jpg";
    /* 请求识别码 */
    private static final int PHOTO_REQUEST_GALLERY = 3;// 从相册中选择相册

    private static final int PHOTO_REQUEST_CAMERA = 2;// 拍照
    private static final int PHOTO_REQUEST_CUT = 4;// 结果
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    // 首先声明 DisplayImageOptions
    private DisplayImageOptions options;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android needs window features requested before setContentView, so this line must stay
        // above the next.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_business_license_certification);
        // Both setup calls look up views by id, so they must run after setContentView.
        setBackView();
        setView();
    }
    /**
     * Exits only through the confirm button of the dialog; dismissing the dialog leaves the screen
     * open.
     */
    public void setDialog(){
        CommonDialog commonDialog = new CommonDialog(this, "退出此次编辑?", "退出此次编辑?");
        commonDialog.show();
        commonDialog.setSureListener(new CommonDialog.OnSureListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }
    @Override
    public void onBackPressed() {
        setDialog();
    }
    private void setView() {
        mLicenseNumber = (EditText) findViewById(R.id.name);
        mCompanyName = (EditText) findViewById(R.id.company_name);
        mUpload = (LinearLayout) findViewById(R.id.upload_picture);
        mImage = (ImageView) findViewById(R.id.image);
        mOk = (TextView) findViewById(R.id.ok);
        mUpload.setOnClickListener(BusinessLicenseCertification.this);
        mOk.setOnClickListener(BusinessLicenseCertification.this);
    }

    private RelativeLayout mBackButton;
    private TextView mBackTitle, mBackConfirm;

    private void setBackView() {
        mBackButton = (RelativeLayout) findViewById(R.id.button_back);
        mBackTitle = (TextView) findViewById(R.id.button_title);
        mBackConfirm = (TextView) findViewById(R.id.button_confirm);
        mBackTitle.setText("营业执照认证");
        mBackButton.setOnClickListener(BusinessLicenseCertification.this);
    }

    /**
     * The header back button, the photo area and the confirm text all share this handler, which
     * tells them apart by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                String licenseNumber = mLicenseNumber.getText().toString().trim();
                String companyName = mCompanyName.getText().toString().trim();
                // The checks run in order (number, name, photo), and each one stops at its first
                // empty field with a toast. Input such as "  " is trimmed to empty, so it is
                // rejected too.
                if (licenseNumber.length() < 1) {
                    AppToast.show(this, "营业执照号码不能为空!");
                    return;
                }
                if (companyName.length() < 1){
                    AppToast.show(this, "公司全称不能为空!");
                    return;
                }
                if (mUrl.length()<1){
                    AppToast.show(this, "请先上传照片!");
                    return;
                }
                // The wait dialog is shown before the background work starts. It is removed on a
                // network error or any reply.
                UploadWaitDialog.showLoading(this);
                compression(licenseNumber,companyName);
                break;
            case R.id.upload_picture:
                // Both sheet items start an activity for a result, and the result arrives later in
                // onActivityResult under the matching request code.
                new ActionSheetDialog(BusinessLicenseCertification.this)
                        .builder().setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("拍摄照片", SheetItemColor.Blue, new OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                camera(PHOTO_FILE_NAME);
                            }
                        })
                        .addSheetItem("去相册选择头像", SheetItemColor.Blue, new OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                gallery();
                            }
                        }).show();
                break;
            case R.id.button_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Compression and request building run off the main thread. The arguments are final because
     * the anonymous Runnable captures them.
     */
    private void compression(final String licenseNumber, final String companyName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<File> files = new ArrayList<File>();
                files.add(new File(mUrl));
                List<File> compressedFiles = new ArrayList<File>();
                // The list always holds exactly one file, so the loop runs once with index 0.
                for (int i = 0; i < files.size(); i++) {
                    compressedFiles.add(new File(Bimp.compressImage(i,
                            files.get(i).getPath())));
                }
                // The cache folder passed here is not used for the request itself. It reaches the
                // success handler, which deletes it.
                onGetData(compressedFiles, new File(Environment
                                .getExternalStorageDirectory().getPath(),
                                "mst/image_cache"), "https://203.0.113.10/Api/User/auth",AppData.UID,licenseNumber,companyName);
            }
        }).start();
    }

    /**
     * 启动相机拍照
     */
    public void camera(String str) {
        // Without mounted external storage no output file is given, and onActivityResult then
        // ignores the camera result.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (hasSdcard()) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory(), str)));
        }
        startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
    }

    /**
     * 判断是否有SD卡
     */
    private boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 进入相册
     */
    public void gallery() {
        // The result comes back under PHOTO_REQUEST_GALLERY with a content URI in the intent data.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * 返回的
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery branch looks only at whether data came back and does not check resultCode.
        // The camera branch requires RESULT_OK.
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            if (data != null) {
                // 得到图片的全路径
                Uri uri = data.getData();
                // The MediaStore DATA column gives a file-system path, which is what mUrl and the
                // later compression need.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = getContentResolver().query(uri,
                        filePathColumn, null, null, null);
                // A missing cursor, row or path leaves the photo as it was.
                if (cursor == null) {
                    return;
                }

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                // An empty result set gives a null path. The cursor is closed in both cases before
                // the check.
                String picturePath = cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
                cursor.close();
                if (picturePath == null) {
                    return;
                }
                // The stored value is the file path, while the preview is loaded from the original
                // content URI string.
                mUrl = picturePath;
                showImage(mImage, data.getDataString());
            }
        } else if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK && hasSdcard()) {
            // The camera writes to the fixed pic.jpg in the storage root, so the result is found by
            // rebuilding that path instead of reading the returned intent. A cancelled camera, or
            // one given no output file, leaves the photo as it was.
            Uri uri = Uri.fromFile(new File(Environment
                    .getExternalStorageDirectory(), PHOTO_FILE_NAME));
            mUrl = uri.getPath();
            showImage(mImage, "file://"+uri.getPath());
        }
    }

    /**
     * Loading is handed to Universal Image Loader, which shows the image asynchronously.
     */
    private void showImage(ImageView imageView,String imagPath){
        imageLoader.displayImage(imagPath,imageView, options, new SimpleImageLoadingListener());
    }

    /***
     * http请求 多图片上传(返回信息)
     */
    private void onGetData(List<File> files, final File file, String uri, String userId, String licenseNumber, String companyName) {
        // maps holds the top-level form fields, and mData holds the licence fields, which are sent
        // as one JSON string under "data".
        Map<String, String> maps = new HashMap<String, String>();
        Map<String, String> mData = new HashMap<String, String>();
        maps.put("user_id", userId);
        maps.put("type", "license");
        mData.put("business_license", licenseNumber);
        mData.put("company_name", companyName);
        maps.put("data", AppNet.getJson(mData));
        // The target URL is rebuilt from the base URL and the same field map, and that map is
        // passed again below as the form parameters.
        uri = AppNet.getEncryption(uri, maps);
        // The app's one request queue takes every submit.
        RequestQueue mRequestQueue = DaldaTorApplication.getRequestQueue(BusinessLicenseCertification.this);
        // 表单方式(文件上传)
        MultipartRequest mUpRequest = new MultipartRequest(uri,
                new ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("shenbotao", error.getMessage()+"   //ll");
                        UploadWaitDialog.removeLoddingDialog();
                        AppToast.show(BusinessLicenseCertification.this, "网络连接失败!");
                    }
                }, new Listener<String>() {
            @Override
            public void onResponse(String s) {
                String code = null;
                JSONObject result = JsonTools.getJsonObject(s);
                try {
                    // If errcode is missing or the reply does not parse, code stays null and the
                    // reply is handled as a failure.
                    code = result.getString("errcode");
                } catch (JSONException e) {

                    e.printStackTrace();
                }
                // Only an errcode ending in "0" counts as success. Only then are the cache folder
                // and camera photo deleted and the screen closed; otherwise the server's msg shows.
                UploadWaitDialog.removeLoddingDialog();
                // For example, "0" and "10" both pass this check, while "1" and a null code go to
                // the failure toast.
                if (code != null && code.endsWith("0")) {
                    RecursionDeleteFile(file);
                    AppToast.show(BusinessLicenseCertification.this, "您已成功提交营业执照审核!");
                    finish();
                } else {
                    // optString returns an empty string when msg is absent, so the toast may then
                    // be blank.
                    AppToast.show(BusinessLicenseCertification.this, result.optString("msg"));
                }
            }
        }, "file[]", files.get(0), AppNet.getMap(maps));
        mRequestQueue.add(mUpRequest);
    }

    /***
     * 迭代删除文件夹
     *
     * @param file
     *            文件或文件夹
     */
    public void RecursionDeleteFile(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            // listFiles returns null for an unreadable folder, and that case is handled like an
            // empty folder.
            if (childFile == null || childFile.length == 0) {
                file.delete();
                return;
            }
            for (File childrenFile : childFile) {
                RecursionDeleteFile(childrenFile);
            }
            file.delete();
        }
        // This step runs at the end of each call, including every recursive one, so the camera
        // photo pic.jpg is removed whatever path was given.
        File dirFile1 = new File(Environment.getExternalStorageDirectory(),
                PHOTO_FILE_NAME);
        try {
            dirFile1.delete();
        } catch (Exception e) {
        }
    }

}
