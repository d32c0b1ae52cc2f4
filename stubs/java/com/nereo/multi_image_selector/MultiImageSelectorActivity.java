/*
 * Stand-in for the multi-image-selector library's picker screen (com.nereo.multi_image_selector, not served): lists
 * the pictures (jpg, jpeg, png, webp) in the device's Pictures and DCIM folders, newest first, lets the user tick up to
 * 9 and, on "完成", returns RESULT_OK with their absolute paths as the string list extra "select_result".
 */
package com.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MultiImageSelectorActivity extends Activity {

    /**
     * The limit is fixed here; the library reads the maximum from the launching intent and uses 9
     * only as its default.
     */
    private static final int MAX = 9;
    private final List<File> images = new ArrayList<>();
    private ListView list;
    private Button done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (String d : new String[] {Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM}) {
            collect(Environment.getExternalStoragePublicDirectory(d));
        }
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        List<String> names = new ArrayList<>();
        for (File f : images) names.add(f.getName());
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Pictures show as file names in a plain list, not as the library's thumbnail grid with a
        // camera entry.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (list.getCheckedItemCount() > MAX) list.setItemChecked(position, false);
                done.setText("完成(" + list.getCheckedItemCount() + "/" + MAX + ")");
            }
        });
        done = new Button(this);
        done.setText("完成(0/" + MAX + ")");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> picked = new ArrayList<>();
                SparseBooleanArray checked = list.getCheckedItemPositions();
                for (int i = 0; i < images.size(); i++) {
                    if (checked.get(i)) picked.add(images.get(i).getAbsolutePath());
                }
                if (picked.isEmpty()) {
                    setResult(RESULT_CANCELED);
                } else {
                    setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
                }
                finish();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(done, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
    }

    private void collect(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                collect(f);
            } else if (f.getName().toLowerCase().matches(".*\\.(jpe?g|png|webp)")) {
                images.add(f);
            }
        }
    }
}
