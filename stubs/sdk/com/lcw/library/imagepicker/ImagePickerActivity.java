// Stand-in for the picker screen of lcw ImagePicker (~2.2.x), opened by ImagePicker.start: a grid of
// the image and/or video files on the device's external storage, newest first, after a 拍照 cell when
// showCamera is on. A tap ticks or unticks a file (up to maxCount; with singleType images and videos
// are not mixed); 确定 returns RESULT_OK with the paths under "selectItems". A photo taken with the
// camera cell is returned at once.
package com.lcw.library.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ImagePickerActivity extends Activity {

    private static final int REQUEST_CAMERA = 2001;
    private static final String[] IMAGE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};
    private static final String[] VIDEO_EXTENSIONS = {".mp4", ".3gp", ".mkv", ".webm", ".avi", ".mov"};

    private final ImagePicker mConfig = ImagePicker.getInstance();
    private final List<File> mFiles = new ArrayList<>();
    private final ArrayList<File> mSelected = new ArrayList<>();
    private Button mBtnCommit;
    private GridAdapter mAdapter;
    private File mCameraFile;
    private int mCellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCellSize = getResources().getDisplayMetrics().widthPixels / 4;
        if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null) {
            mCameraFile = new File(savedInstanceState.getString("cameraFile"));
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor("#373737"));
        TextView title = new TextView(this);
        title.setText(mConfig.mTitle);
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setPadding(30, 0, 0, 0);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mBtnCommit = new Button(this);
        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit(mSelected);
            }
        });
        bar.addView(mBtnCommit);
        root.addView(bar);

        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        mAdapter = new GridAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mConfig.mShowCamera && position == 0) {
                    openCamera();
                } else {
                    // A tap on a file ticks or unticks it directly, and loadPreImage is never
                    // called here; the real picker opens its preview screen on a tap and ticks a
                    // file through the check mark on its cell.
                    toggle(mFiles.get(position - cameraCells()));
                }
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // The stub finds files by walking the external storage tree itself. It skips names that
        // start with a dot and matches by file extension only, whereas the real picker lists
        // images and videos through MediaStore.
        collect(Environment.getExternalStorageDirectory());
        Collections.sort(mFiles, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        updateButton();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCameraFile != null) {
            outState.putString("cameraFile", mCameraFile.getAbsolutePath());
        }
    }

    private int cameraCells() {
        return mConfig.mShowCamera ? 1 : 0;
    }

    private void collect(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                collect(file);
            } else if ((mConfig.mShowImage && hasExtension(file, IMAGE_EXTENSIONS))
                    || (mConfig.mShowVideo && hasExtension(file, VIDEO_EXTENSIONS))) {
                mFiles.add(file);
            }
        }
    }

    private static boolean hasExtension(File file, String[] extensions) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String extension : extensions) {
            if (name.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    private void toggle(File file) {
        if (mSelected.contains(file)) {
            mSelected.remove(file);
        } else if (mConfig.mSingleType && !mSelected.isEmpty()
                && hasExtension(mSelected.get(0), VIDEO_EXTENSIONS) != hasExtension(file, VIDEO_EXTENSIONS)) {
            Toast.makeText(this, "图片和视频不能同时选择", Toast.LENGTH_SHORT).show();
        } else if (mConfig.mMaxCount == 1) {
            mSelected.clear();
            mSelected.add(file);
        } else if (mSelected.size() >= mConfig.mMaxCount) {
            Toast.makeText(this, "最多只能选择" + mConfig.mMaxCount + "项", Toast.LENGTH_SHORT).show();
        } else {
            mSelected.add(file);
        }
        updateButton();
        mAdapter.notifyDataSetChanged();
    }

    private void updateButton() {
        mBtnCommit.setText("确定(" + mSelected.size() + "/" + mConfig.mMaxCount + ")");
        mBtnCommit.setEnabled(!mSelected.isEmpty());
    }

    private void openCamera() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        mCameraFile = new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg");
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", mCameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && mCameraFile != null && mCameraFile.length() > 0) {
            ArrayList<File> taken = new ArrayList<>();
            taken.add(mCameraFile);
            commit(taken);
        }
    }

    private void commit(List<File> files) {
        ArrayList<String> paths = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getAbsolutePath());
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mConfig.mImageLoader.clearMemoryCache();
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mFiles.size() + cameraCells();
        }

        @Override
        public Object getItem(int position) {
            return position < cameraCells() ? null : mFiles.get(position - cameraCells());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(ImagePickerActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(mCellSize, mCellSize));
                ImageView image = new ImageView(ImagePickerActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView label = new TextView(ImagePickerActivity.this);
                label.setTextColor(Color.WHITE);
                label.setGravity(Gravity.CENTER);
                cell.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            ImageView image = (ImageView) cell.getChildAt(0);
            TextView label = (TextView) cell.getChildAt(1);
            if (position < cameraCells()) {
                image.setImageBitmap(null);
                image.setBackgroundColor(Color.DKGRAY);
                label.setText("拍照");
                label.setBackgroundColor(Color.TRANSPARENT);
                return cell;
            }
            File file = mFiles.get(position - cameraCells());
            boolean video = hasExtension(file, VIDEO_EXTENSIONS);
            image.setBackgroundColor(Color.TRANSPARENT);
            mConfig.mImageLoader.loadImage(image, file.getAbsolutePath());
            int index = mSelected.indexOf(file);
            label.setText((video ? "视频" : "") + (index < 0 ? "" : " " + (index + 1)));
            label.setBackgroundColor(index < 0 ? Color.TRANSPARENT : Color.parseColor("#661AAD19"));
            return cell;
        }
    }
}
