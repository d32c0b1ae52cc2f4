package com.jalmetor.dev.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.google.gson.JsonObject;
import com.jalmetor.dev.AppTestCase;
import com.jalmetor.dev.R;
import com.jalmetor.dev.ui.activitys.home.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** Job A8: quick publish from the "+" menu, a photo the camera takes kept among my photos. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IsPublicDialogTest extends AppTestCase {

    /**
     * The device's media scanner: for an app targeting API 28 the platform scans a camera's file:// output
     * (MediaStore.scanFile) before starting the camera; this one answers with the file's own Uri.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aPhotoTakenFromThePlusMenuIsPublishedAsPrivate() throws Exception {
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        HomeActivity home = startHomeAs(7, "张三", "zhangsan");
        home.findViewById(R.id.id_picture_tab_message).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.take_photos).performClick();
        Intent camera = shadowOf(home).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof IsPublicDialog && dialog.isShowing());
        dialog.findViewById(R.id.nopublic).performClick();
        waitUntil("the publish", () -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject stored = backend.attachmentsOf(7, 0).get(0);
        assertEquals("1", stored.get("isPublic").getAsString());
        assertEquals(3, stored.get("moduleType").getAsInt());
        assertArrayEquals(Files.readAllBytes(shot.toPath()), backend.uploaded(stored.get("fileUrl").getAsString()));
    }
}
