/*
 * Lets the user supply a photo for review-based password recovery, either from the camera or from
 * the gallery. The photo is passed through CropImageActivity and the cropped result is shown. Both
 * sources need mounted external storage: they create the save directory and store a timestamp file
 * name in fileName before launching. onActivityResult routes request codes 1 (camera) and 2
 * (gallery) to cropPhoto, and code 3 (crop) to decoding the saved file. fileName is the state
 * shared across these steps, so every path is built from the name picked when the source was
 * opened.
 */
package com.sydedor.commonschool.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.sydedor.commonschool.activities.BaseActivity;
import com.sydedor.commonschool.bnup.R;
import com.sydedor.commonschool.imagecropper.CropImageActivity;
import com.sydedor.commonschool.util.BitmapUtil;

import java.io.File;
import java.util.Calendar;

/**
 * 通过手持证件照片找回密码
 */
public class ForgetReviewActivity extends BaseActivity implements
        android.view.View.OnClickListener {

    /**
     * The folder lives under the external storage root and is created on demand by createSaveDir.
     */
    public  String saveDir = Environment.getExternalStorageDirectory().getPath() + "/commonSchool";
    /**
     * Set by openCamera and openGallery. The camera writes to this file, the crop writes to it,
     * and the final image is read from it.
     */
    public String fileName;

    private Toolbar toolbar;

    private FloatingActionButton photoButton;
    private FloatingActionButton cameraButton;
    private ImageView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_review);
        initToolbar();
        initViews();
    }

    /**
     * 初始化toolbar
     */
    public void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.people_review));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new ForgetReviewCloseListener(this));
    }

    /**
     * 初始化布局
     */
    public void initViews() {
        photoButton = (FloatingActionButton) findViewById(R.id.fab_photo);
        cameraButton = (FloatingActionButton) findViewById(R.id.fab_camera);
        photoView = (ImageView) findViewById(R.id.forget_review_photo);

        photoButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_camera:// 打开相机
                openCamera();
                break;
            case R.id.fab_photo:// 打开相册
                openGallery();
                break;
            default:
                break;
        }
    }

    /**
     * 判断是否有sd卡
     */
    public boolean isSdCardMounted() {
        // The state must equal MEDIA_MOUNTED exactly, so read-only storage counts as not mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 创建目录
     */
    public void createSaveDir() {
        File dir = new File(saveDir);
        if (!dir.exists()) {
            // mkdir makes only the last path segment, so the storage root must already exist.
            dir.mkdir();
        }
    }

    /**
     * 打开相机
     */
    public void openCamera() {
        // 1、检查是否有sd卡
        // 2、创建目录
        // 3、生成文件名
        // 4、启动相机拍照
        if (isSdCardMounted()) {
            createSaveDir();
            // The name is the current time in milliseconds plus ".jpg", so two opens within the
            // same millisecond would share one file.
            fileName = Calendar.getInstance().getTimeInMillis() + ".jpg";

            Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            it.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT asks the camera app to write the full image to saveDir/fileName. The
            // camera branch of onActivityResult therefore rebuilds that path instead of reading
            // data.
            it.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(saveDir, fileName)));
            startActivityForResult(it, 1);
        }
    }

    /**
     * 打开相册
     */
    public void openGallery() {
        // 1、检查是否有sd卡
        // 2、创建目录
        // 3、生成文件名
        // 4、调用系统接口选择图片
        if (isSdCardMounted()) {
            createSaveDir();
            // The gallery never writes to this name. It only fixes where the crop will save.
            fileName = Calendar.getInstance().getTimeInMillis() + ".jpg";

            Intent i = new Intent(Intent.ACTION_PICK);
            i.setType("image/*");
            startActivityForResult(i, 2);
        }
    }

    /**
     * 启动裁剪
     */
    public void cropPhoto(Uri uri, String fileName) {

        Intent it = new Intent(this, CropImageActivity.class);
        it.setData(uri);
        it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fileName)));
        // The crop saves to the given path, and request code 3 brings control back to
        // onActivityResult.
        startActivityForResult(it, 3);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1 = 拍照, 2 = 相册, 3 = 裁剪
        if (requestCode == 1
                && resultCode == RESULT_OK) {
            // Camera case: the crop reads the file the camera wrote and saves its output to that
            // same path.
            cropPhoto(Uri.fromFile(new File(saveDir + "/" + fileName)),
                    saveDir + "/" + fileName);
        } else if (requestCode == 2
                && resultCode == RESULT_OK) {
            // Gallery case: data.getData() is the Uri of the picked image, and the crop output
            // goes to saveDir/fileName.
            cropPhoto(data.getData(), saveDir + "/" + fileName);
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            // Cancelled or failed results are not RESULT_OK, so they match no branch and change
            // nothing.
            Bitmap bitmap = BitmapUtil.decodeBitmap(saveDir + "/" + fileName, 200, 100);
            photoView.setImageBitmap(bitmap);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

}
