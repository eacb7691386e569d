package com.sydedor.commonschool.imagecropper;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.sydedor.commonschool.bnup.R;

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
        ((ImageView) findViewById(R.id.crop_image)).setImageURI(source);
        findViewById(R.id.crop_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try (InputStream in = getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(new File(output.getPath()))) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            setResult(RESULT_OK);
            finish();
        } catch (IOException e) {
            Toast.makeText(this, getString(R.string.crop_failed), Toast.LENGTH_SHORT).show();
        }
    }
}
