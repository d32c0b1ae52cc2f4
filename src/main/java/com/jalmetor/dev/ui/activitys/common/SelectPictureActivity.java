/*
 * Picture picker that reads image file paths from MediaStore, newest first, into picPaths and
 * shows them in a grid through PictureAdapter. In single mode the first tap returns that path. In
 * multi mode taps toggle paths in selectedPaths up to maxNum, the adapter redraws check boxes from
 * that list, and submit returns a copy of it. A separate button opens MrrckAlbumActivity and
 * passes its parcelable result straight back; loading waits for storage read permission when it is
 * missing.
 */
package com.jalmetor.dev.ui.activitys.common;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalmetor.dev.R;
import com.jalmetor.dev.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 选择图片
 * <p>
 * Lists the device's pictures (MediaStore) in a grid.
 * <ul>
 * <li>"SELECT_MODE": {@link #MODE_SINGLE} (the default) returns at the first tap with the
 * absolute path in "photo_path"; {@link #MODE_MULTI} lets the user tick up to "MAX_NUM"
 * (default 9) pictures and returns their absolute paths in "select_result"
 * (ArrayList&lt;String&gt;).</li>
 * <li>"show_mrrck": 0 hides the entry to the in-app album (MrrckAlbumActivity); any other value
 * or none shows it. Its "Mrrck_Album_Result" list is handed back to the caller as it is.</li>
 * </ul>
 */
public class SelectPictureActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 单选
     */
    public static final int MODE_SINGLE = 0;
    /**
     * 多选
     */
    public static final int MODE_MULTI = 1;

    /**
     * The permission code and the activity code arrive in different callbacks, and each is checked
     * against its own constant there.
     */
    private static final int REQUEST_READ_IMAGES = 1;
    private static final int TO_MRRCK_ALBUM = 2;

    private View back;
    private TextView submitBtn;
    private TextView mrrckAlbumBtn;
    private TextView emptyView;
    private GridView gridView;

    /**
     * Read once from the intent in onCreate and fixed for the life of the screen.
     */
    private int selectMode;
    private int maxNum;
    private boolean showMrrck;

    /**
     * picPaths is the grid's data, indexed by adapter position; selectedPaths keeps tick order and
     * never holds duplicates, because a path that is already present is removed when tapped.
     */
    private final ArrayList<String> picPaths = new ArrayList<String>();
    private final ArrayList<String> selectedPaths = new ArrayList<String>();
    private PictureAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select_picture);

        selectMode = getIntent().getIntExtra("SELECT_MODE", MODE_SINGLE);
        // Single mode forces maxNum to 1 and ignores MAX_NUM; multi mode defaults to 9.
        maxNum = selectMode == MODE_SINGLE ? 1 : getIntent().getIntExtra("MAX_NUM", 9);
        // Only an explicit 0 hides the album button; a missing extra defaults to 1 and shows it.
        showMrrck = getIntent().getIntExtra("show_mrrck", 1) != 0;

        initView();
        // Permission is needed only on API 23 and up; without it the grid stays empty until the
        // user answers the request.
        if (hasReadPermission()) {
            loadPictures();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_IMAGES);
        }
    }

    private void initView() {
        back = findViewById(R.id.left_res_title);
        back.setOnClickListener(this);
        submitBtn = (TextView) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);
        mrrckAlbumBtn = (TextView) findViewById(R.id.mrrck_album_btn);
        mrrckAlbumBtn.setOnClickListener(this);
        emptyView = (TextView) findViewById(R.id.select_picture_empty);
        gridView = (GridView) findViewById(R.id.select_picture_grid);

        mrrckAlbumBtn.setVisibility(showMrrck ? View.VISIBLE : View.GONE);
        if (selectMode == MODE_SINGLE) {
            submitBtn.setVisibility(View.GONE);
        } else {
            updateSubmitText();
        }

        adapter = new PictureAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Maps the grid position to a path; picPaths changes only in loadPictures, which
                // notifies the adapter right after.
                onPictureClick(picPaths.get(position));
            }
        });
    }

    private boolean hasReadPermission() {
        return Build.VERSION.SDK_INT < 23
                || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_IMAGES) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadPictures();
            } else {
                // Denial shows the empty text, and the album button and back still work.
                ToastUtil.showShortToast("没有读取图片的权限");
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 读取手机中的图片，最新的在前
     */
    private void loadPictures() {
        picPaths.clear();
        // Reads only the DATA column, which holds each image's file path, sorted by DATE_ADDED
        // descending so the newest come first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataIndex);
                    // Rows without a path are skipped, so neither the grid nor any result contains
                    // null or empty strings.
                    if (path != null && path.length() > 0) {
                        picPaths.add(path);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        // The empty text also shows when the query returned no cursor.
        emptyView.setVisibility(picPaths.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private void onPictureClick(String path) {
        if (selectMode == MODE_SINGLE) {
            Intent intent = new Intent();
            intent.putExtra("photo_path", path);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        // Toggle example with maxNum 9 and nine ticked: tapping a ticked picture removes it (8/9),
        // while tapping another is refused with a toast and the list stays at 9/9.
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        } else if (selectedPaths.size() < maxNum) {
            selectedPaths.add(path);
        } else {
            ToastUtil.showShortToast("最多只能选择" + maxNum + "张图片");
        }
        // The label and check boxes refresh after every tap, including a refused one.
        updateSubmitText();
        adapter.notifyDataSetChanged();
    }

    private void updateSubmitText() {
        // For example 完成(2/9) with two of nine picked.
        submitBtn.setText("完成(" + selectedPaths.size() + "/" + maxNum + ")");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_res_title:
                finish();
                break;
            case R.id.submit_btn:
                // Submitting with nothing ticked is refused and the screen stays open.
                if (selectedPaths.isEmpty()) {
                    ToastUtil.showShortToast("请选择图片");
                    return;
                }
                Intent intent = new Intent();
                // A copy goes into the extra so the result does not share the activity's list.
                intent.putStringArrayListExtra("select_result", new ArrayList<String>(selectedPaths));
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.mrrck_album_btn:
                Intent albumIntent = new Intent(this, MrrckAlbumActivity.class);
                // Passes the same limit to the album screen, which is 1 in single mode.
                albumIntent.putExtra("MAX_NUM", maxNum);
                startActivityForResult(albumIntent, TO_MRRCK_ALBUM);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled album or missing data keeps this picker open; an empty list shows a toast
        // and also keeps it open.
        if (requestCode == TO_MRRCK_ALBUM && resultCode == RESULT_OK && data != null) {
            ArrayList<Parcelable> albumPics = data.getParcelableArrayListExtra("Mrrck_Album_Result");
            if (albumPics == null || albumPics.isEmpty()) {
                ToastUtil.showShortToast("请选择图片");
                return;
            }
            // 我热相册的选择结果原样交给调用方
            Intent intent = new Intent();
            // Returned under the album's own key rather than photo_path or select_result, so the
            // caller gets a different key here than from the grid.
            intent.putParcelableArrayListExtra("Mrrck_Album_Result", albumPics);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private class PictureAdapter extends BaseAdapter {

        /**
         * One centre-crop option object is reused for every thumbnail.
         */
        private final RequestOptions options = new RequestOptions().centerCrop();

        @Override
        public int getCount() {
            return picPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return picPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, since paths have no numeric id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Recycles grid cells: a new cell is inflated only when none is offered, and the
            // Holder kept in its tag avoids repeated findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(SelectPictureActivity.this)
                        .inflate(R.layout.gridview_item_select_picture, parent, false);
                holder = new Holder();
                holder.img = (ImageView) convertView.findViewById(R.id.select_picture_img);
                holder.check = (CheckBox) convertView.findViewById(R.id.select_picture_check);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            String path = picPaths.get(position);
            // Glide loads the thumbnail from the file path into the recycled image view, replacing
            // any earlier load on that view.
            Glide.with(SelectPictureActivity.this).load(new File(path)).apply(options).into(holder.img);
            // Check state is set on every bind, so a recycled cell never shows the tick of a
            // picture it showed before.
            if (selectMode == MODE_SINGLE) {
                holder.check.setVisibility(View.GONE);
            } else {
                holder.check.setVisibility(View.VISIBLE);
                holder.check.setChecked(selectedPaths.contains(path));
            }
            return convertView;
        }
    }

    /**
     * Static so it holds no reference to the activity; it only caches the two child views of a
     * cell.
     */
    private static class Holder {
        ImageView img;
        CheckBox check;
    }
}
