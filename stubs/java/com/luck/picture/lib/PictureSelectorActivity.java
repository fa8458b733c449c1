// Stand-in for PictureSelector 2.x's media screen: the stand-in gallery (com.lzy.imagepickers.ui.ImageGridActivity),
// returning the chosen files as LocalMedia, images larger than the minimum compressed into JPEG copies.
package com.luck.picture.lib;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.imagepickers.ui.ImageGridActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class PictureSelectorActivity extends ImageGridActivity {

    static final String EXTRA_COMPRESS = "extra_compress";
    static final String EXTRA_MIN_COMPRESS_KB = "extra_min_compress_kb";
    private static final int COMPRESS_QUALITY = 70;

    @Override
    protected Intent buildResult(ArrayList<String> paths) {
        ArrayList<LocalMedia> medias = new ArrayList<>();
        for (String path : paths) {
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            media.setRealPath(path);
            // The MIME type comes from the file extension alone, not from the media store as in
            // PictureSelector.
            media.setMimeType(mimeType(path));
            boolean video = media.getMimeType().startsWith("video");
            if (video) {
                media.setDuration(duration(path));
            } else if (getIntent().getBooleanExtra(EXTRA_COMPRESS, false)) {
                media.setCompressPath(compress(path, getIntent().getIntExtra(EXTRA_MIN_COMPRESS_KB, 100)));
            }
            medias.add(media);
        }
        return super.buildResult(paths).putExtra(PictureConfig.EXTRA_RESULT_SELECTION, medias);
    }

    private static String mimeType(String path) {
        String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (type == null) type = extension.equals("mp4") || extension.equals("3gp") ? "video/" + extension : "image/" + extension;
        return type;
    }

    private static long duration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Long.parseLong(ms);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
                // nothing was opened
            }
        }
    }

    private String compress(String path, int minimumKb) {
        File source = new File(path);
        // Files up to the minimum (100 KB unless the extra sets it) keep their own path; larger
        // ones are re-encoded as JPEG at quality 70 at full size, while PictureSelector's Luban
        // compression also scales them down.
        if (source.length() <= minimumKb * 1024L) return path;
        Bitmap bitmap = decode(path);
        if (bitmap == null) return path;
        File out = new File(getCacheDir(), "compress_" + System.currentTimeMillis() + "_" + source.getName() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, stream);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return path;
        }
    }
}
