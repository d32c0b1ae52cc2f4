/*
 * Stand-in for the Luban image compression library (top.zibin.luban, not served): Luban.with(context).load(paths).get()
 * re-compresses each picture as a JPEG (quality 60, halved until its longer side is at most 1280 px) into the cache
 * folder "luban_disk_cache" and answers the new files in the order given; a file that is no picture is answered as is.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(List<String> list) {
            paths.addAll(list);
            return this;
        }

        public List<File> get() throws IOException {
            File dir = new File(context.getCacheDir(), "luban_disk_cache");
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("no cache folder " + dir);
            List<File> files = new ArrayList<>();
            // Every picture is re-encoded here, however small, while Luban by default hands back
            // pictures of 100 KB or less unchanged.
            for (String path : paths) {
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, o);
                o.inJustDecodeBounds = false;
                o.inSampleSize = 1;
                while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > 1280) o.inSampleSize *= 2;
                // No EXIF orientation is applied here, so a photo stored sideways stays sideways,
                // while Luban turns a JPEG upright by its orientation tag.
                Bitmap bitmap = o.outWidth > 0 ? BitmapFactory.decodeFile(path, o) : null;
                if (bitmap == null) {
                    files.add(new File(path));
                    continue;
                }
                File out = new File(dir, System.currentTimeMillis() + "_" + files.size() + ".jpg");
                try (OutputStream s = new FileOutputStream(out)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 60, s);
                }
                bitmap.recycle();
                files.add(out);
            }
            return files;
        }
    }
}
