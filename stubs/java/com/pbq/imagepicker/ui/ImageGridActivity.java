// Stand-in for the pbq image picker's grid: lists the device's pictures and returns the chosen one, cropped when crop is on.
package com.pbq.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pbq.imagepicker.ImagePicker;
import com.pbq.imagepicker.bean.ImageItem;
import com.pbq.imagepicker.loader.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class ImageGridActivity extends Activity {
    private final ArrayList<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadPaths();
        if (paths.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有图片");
            empty.setGravity(Gravity.CENTER);
            setContentView(empty);
            return;
        }
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView iv = (ImageView) convertView;
                if (iv == null) {
                    iv = new ImageView(ImageGridActivity.this);
                    iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                ImageLoader loader = ImagePicker.getInstance().getImageLoader();
                if (loader != null) {
                    loader.displayImage(ImageGridActivity.this, paths.get(position), iv, size, size);
                }
                return iv;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> pick(paths.get(position)));
        setContentView(grid);
    }

    private void loadPaths() {
        try {
            Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (c != null) {
                while (c.moveToNext()) {
                    paths.add(c.getString(0));
                }
                c.close();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (paths.isEmpty()) {
            addFiles(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
            addFiles(getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        }
    }

    private void addFiles(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isFile() && f.getName().toLowerCase(Locale.US).matches(".*\\.(jpe?g|png|gif|webp|bmp)")) {
                paths.add(f.getAbsolutePath());
            }
        }
    }

    private void pick(String path) {
        ImagePicker picker = ImagePicker.getInstance();
        // The crop is made with no screen shown: the centre of the picture is cut to the outX:outY
        // shape, while the library's picker lets the user place the crop frame.
        if (picker.isCrop() && picker.getOutPutX() > 0 && picker.getOutPutY() > 0) {
            path = crop(path, picker.getOutPutX(), picker.getOutPutY());
        }
        ImageItem item = new ImageItem();
        item.path = path;
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }

    // The centre of the picture in the output's proportions, scaled to the output size, saved as JPEG in the cache.
    private String crop(String path, int outX, int outY) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        o.inSampleSize = 1;
        while (o.outWidth / (o.inSampleSize * 2) >= outX && o.outHeight / (o.inSampleSize * 2) >= outY) {
            o.inSampleSize *= 2;
        }
        o.inJustDecodeBounds = false;
        Bitmap src = BitmapFactory.decodeFile(path, o);
        if (src == null) {
            return path;
        }
        float scale = Math.max((float) outX / src.getWidth(), (float) outY / src.getHeight());
        int w = Math.min(src.getWidth(), Math.round(outX / scale));
        int h = Math.min(src.getHeight(), Math.round(outY / scale));
        Bitmap part = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
        Bitmap out = Bitmap.createScaledBitmap(part, outX, outY, true);
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream os = new FileOutputStream(file)) {
            out.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (IOException e) {
            return path;
        }
        return file.getAbsolutePath();
    }
}
