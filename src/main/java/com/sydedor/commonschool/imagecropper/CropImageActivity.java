/*
 * Shows the image at the intent's data URI. On the done button it copies those bytes unchanged to
 * the file path in EXTRA_OUTPUT and returns RESULT_OK. Both URIs are read in onCreate and kept for
 * the click. Any IOException, while showing or saving, only shows the crop_failed toast and leaves
 * the screen open.
 */
package com.sydedor.commonschool.imagecropper;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.sydedor.commonschool.bnup.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片裁剪界面（最简形式）：显示传入的图片（data），确定后把图片写到 EXTRA_OUTPUT 并返回 RESULT_OK
 */
public class CropImageActivity extends Activity implements View.OnClickListener {

    private Uri source;
    private Uri output;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        source = getIntent().getData();
        output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // An image that fails to decode gives a null bitmap and an empty view, not the toast.
        try (InputStream in = getContentResolver().openInputStream(source)) {
            ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            Toast.makeText(this, getString(R.string.crop_failed), Toast.LENGTH_SHORT).show();
        }
        findViewById(R.id.crop_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            // 拍照时源图与输出是同一个文件：先读完再写
            ByteArrayOutputStream picture = new ByteArrayOutputStream();
            try (InputStream in = getContentResolver().openInputStream(source)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    picture.write(buffer, 0, n);
                }
            }
            // FileOutputStream empties the file as it opens, so the whole source must already be
            // in memory when both URIs name one file.
            try (OutputStream out = new FileOutputStream(new File(output.getPath()))) {
                picture.writeTo(out);
            }
            // Only reached after the write succeeds; no data is put in the result.
            setResult(RESULT_OK);
            finish();
        } catch (IOException e) {
            Toast.makeText(this, getString(R.string.crop_failed), Toast.LENGTH_SHORT).show();
        }
    }
}
