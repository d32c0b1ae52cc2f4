/*
 * Exercises the member's photo album end to end. The grid first loads the server's two photos. A
 * real PNG is then written to the public pictures folder so that the image picker has something to
 * list; the picker is built from the album's own request and its result is handed back by hand. An
 * event-bus counter shows when the upload has finished, and the uploaded bytes and the server's
 * order are then compared. Finally one photo is deleted and the remaining server list is checked.
 */
package com.jalmetor.dev.ui.newmine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.jalmetor.dev.R;
import com.jalmetor.dev.eventbus.Events;
import com.jalmetor.dev.eventbus.OssUploadedEvent;
import com.nereo.multi_image_selector.MultiImageSelectorActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class AlbumTest extends MineTestCase {

    /** Lays the grid out and answers how many photos it shows (the first row is the list's header). */
    private static int shown(RecyclerView grid) {
        // The grid is measured and laid out at a fixed 480×800 so that RecyclerView creates its
        // child views; without a layout pass it has no children. Only rows that fit in 800 pixels
        // are counted.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        // Subtracting one skips the header, so a grid showing a header and two photos answers 2.
        return grid.getChildCount() - 1;
    }

    /** Counts the finished uploads (to know when the grid has been told). */
    public static class Uploads {
        /**
         * Counts every OssUploadedEvent delivered while the instance is registered.
         */
        int done;

        /**
         * The method's name marks it as the main-thread handler that Events.register looks up.
         */
        public void onEventMainThread(OssUploadedEvent event) {
            done++;
        }
    }

    private List<Integer> serverAlbum() {
        List<Integer> ids = new ArrayList<>();
        // Photo ids of member 7, in the server's order.
        for (JsonObject p : backend.mine().photos(7)) ids.add(p.get("attachmentId").getAsInt());
        return ids;
    }

    /** The member's album lists the server's photos; a picked picture is uploaded and listed first; one is deleted. */
    @Test
    public void theAlbumListsAddsAndDeletesPhotos() throws Exception {
        logInHome("13800000007");
        Uploads uploads = new Uploads();
        Events.register(uploads);
        NewPhotoEditAvtivity album = Robolectric.buildActivity(NewPhotoEditAvtivity.class).setup().get();
        RecyclerView grid = album.findViewById(R.id.recycle_view);
        waitUntil("the member's two photos", () -> shown(grid) == 2);

        // A 40×30 image is written to the pictures folder, so the picker's list holds exactly this
        // one picture at position 0.
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "beach.png");
        picture.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        album.findViewById(R.id.tv_addphoto).performClick();
        ShadowActivity.IntentForResult request = shadowOf(album).getNextStartedActivityForResult();
        // The picker is built from the intent the album requested, so it gets the album's extras.
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, request.intent).setup().get();
        // The page's first child is taken as the image list and its second as the confirm control.
        ViewGroup page = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) page.getChildAt(0)).performItemClick(null, 0, 0);
        page.getChildAt(1).performClick();
        // The picker's result is fed back to the album, which starts the upload.
        shadowOf(album).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The test waits on the upload event rather than on the grid, then unregisters so the
        // counter does not outlive the test.
        waitUntil("the upload", () -> uploads.done == 1);
        Events.unregister(uploads);
        // The newest photo is first in the server list, and its stored bytes must equal the file's
        // bytes.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), backend.uploaded(backend.mine().photos(7).get(0).get("clientFileUrl").getAsString()));
        assertEquals(3, shown(grid));

        List<Integer> before = serverAlbum();
        // Layout position 2 is the second photo, because position 0 is the header. For before =
        // [a, b, c], deleting b leaves [a, c].
        grid.findViewHolderForLayoutPosition(2).itemView.findViewById(R.id.img_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        waitUntil("the deletion", () -> shown(grid) == 2);
        assertEquals(Arrays.asList(before.get(0), before.get(2)), serverAlbum());
    }
}
