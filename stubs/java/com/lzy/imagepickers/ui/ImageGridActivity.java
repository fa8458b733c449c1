// Stand-in for the image picker's gallery and preview screens (no gallery or camera here): lists the image files of a
// local folder (system property stubs.pictures.dir, else the app's external Pictures folder) to choose from, or the
// previewed images to keep, and returns the chosen paths; a crop size, when given, centre-crops each chosen image to it.
package com.lzy.imagepickers.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ImageGridActivity extends Activity {

    public static final String PICTURES_DIR_PROPERTY = "stubs.pictures.dir";
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final String EXTRA_RESULT_PREVIEW = "extra_result_preview";
    private static final String EXTRA_LIMIT = "extra_limit";
    private static final String EXTRA_CROP_WIDTH = "extra_crop_width";
    private static final String EXTRA_CROP_HEIGHT = "extra_crop_height";
    private static final String EXTRA_WITH_VIDEOS = "extra_with_videos";
    private static final String EXTRA_PREVIEW_PATHS = "extra_preview_paths";
    private static final String EXTRA_PREVIEW_DELETE = "extra_preview_delete";
    private static final List<String> IMAGE_TYPES = Arrays.asList("jpg", "jpeg", "png", "webp", "gif", "bmp");
    private static final List<String> VIDEO_TYPES = Arrays.asList("mp4", "3gp", "mkv", "webm");

    private final List<String> shown = new ArrayList<>();
    private ListView listView;
    private boolean preview;
    private int limit;

    /** The gallery screen: up to limit images (and videos when asked); crop sizes of 0 keep the images as they are. */
    public static Intent pickIntent(Activity activity, Class<? extends ImageGridActivity> screen, int limit,
                                    int cropWidth, int cropHeight, boolean withVideos) {
        // The limit is raised to at least 1, so a select limit of 0 or less still lets one image
        // through.
        return new Intent(activity, screen)
                .putExtra(EXTRA_LIMIT, Math.max(1, limit))
                .putExtra(EXTRA_CROP_WIDTH, cropWidth)
                .putExtra(EXTRA_CROP_HEIGHT, cropHeight)
                .putExtra(EXTRA_WITH_VIDEOS, withVideos);
    }

    /** The preview screen: shows the images; with delete, the ones left checked come back as the preview result. */
    public static Intent previewIntent(Activity activity, ArrayList<String> paths, boolean delete) {
        return new Intent(activity, ImageGridActivity.class)
                .putStringArrayListExtra(EXTRA_PREVIEW_PATHS, paths)
                .putExtra(EXTRA_PREVIEW_DELETE, delete);
    }

    /** The paths a picker or preview screen returned, or null when it returned none. */
    public static ArrayList<String> resultPaths(int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null) {
            return null;
        }
        return data.getStringArrayListExtra(EXTRA_RESULT_ITEMS);
    }

    public static boolean isPreviewResult(Intent data) {
        return data != null && data.getBooleanExtra(EXTRA_RESULT_PREVIEW, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ArrayList<String> previewPaths = intent.getStringArrayListExtra(EXTRA_PREVIEW_PATHS);
        preview = previewPaths != null;
        limit = intent.getIntExtra(EXTRA_LIMIT, 1);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setPadding(24, 24, 24, 24);
        root.addView(title);
        listView = new ListView(this);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(v -> onDone());
        root.addView(done);
        setContentView(root);

        if (preview) {
            shown.addAll(previewPaths);
            boolean delete = intent.getBooleanExtra(EXTRA_PREVIEW_DELETE, false);
            title.setText(delete ? "预览（取消勾选即删除）" : "预览");
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names()));
            for (int i = 0; i < shown.size(); i++) listView.setItemChecked(i, true);
            listView.setEnabled(delete);
        } else {
            File folder = picturesFolder();
            shown.addAll(mediaFiles(folder, intent.getBooleanExtra(EXTRA_WITH_VIDEOS, false)));
            title.setText(shown.isEmpty() ? "没有图片：" + folder : "选择图片（最多" + limit + "张）");
            listView.setChoiceMode(limit == 1 ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
            listView.setAdapter(new ArrayAdapter<>(this, limit == 1
                    ? android.R.layout.simple_list_item_single_choice
                    : android.R.layout.simple_list_item_multiple_choice, names()));
        }
        listView.setVisibility(shown.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (String path : shown) names.add(new File(path).getName());
        return names;
    }

    private File picturesFolder() {
        String configured = System.getProperty(PICTURES_DIR_PROPERTY);
        if (configured != null) return new File(configured);
        File pictures = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return pictures != null ? pictures : getFilesDir();
    }

    private static List<String> mediaFiles(File folder, boolean withVideos) {
        List<String> paths = new ArrayList<>();
        File[] files = folder.listFiles();
        if (files == null) return paths;
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            String type = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            if (file.isFile() && (IMAGE_TYPES.contains(type) || (withVideos && VIDEO_TYPES.contains(type)))) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    private void onDone() {
        ArrayList<String> chosen = new ArrayList<>();
        for (int i = 0; i < shown.size(); i++) {
            // Checks past the limit are dropped in list order when Done is pressed, whereas the
            // library refuses the extra check with a message.
            if (listView.isItemChecked(i) && (preview || chosen.size() < limit)) chosen.add(shown.get(i));
        }
        boolean previewWithDelete = preview && listView.isEnabled();
        if ((preview && !previewWithDelete) || (!preview && chosen.isEmpty())) {
            setResult(RESULT_CANCELED);
        } else {
            if (!preview) chosen = crop(chosen);
            setResult(RESULT_OK, buildResult(chosen).putExtra(EXTRA_RESULT_PREVIEW, preview));
        }
        finish();
    }

    /** The result Intent for the chosen paths; the screens of other picker libraries override this. */
    protected Intent buildResult(ArrayList<String> paths) {
        return new Intent().putStringArrayListExtra(EXTRA_RESULT_ITEMS, paths);
    }

    /**
     * The image at path, or null. Read through a stream of its own: BitmapFactory.decodeFile closes its stream through
     * libcore, which Robolectric's native graphics serve by reflection into java.io (needing --add-opens).
     */
    protected static Bitmap decode(String path) {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    private ArrayList<String> crop(ArrayList<String> paths) {
        int w = getIntent().getIntExtra(EXTRA_CROP_WIDTH, 0);
        int h = getIntent().getIntExtra(EXTRA_CROP_HEIGHT, 0);
        // The focus size and crop style are never read: the crop is automatic, with no crop screen
        // for the user, and a circle style still gives a plain rectangular JPEG.
        if (w <= 0 || h <= 0) return paths;
        ArrayList<String> cropped = new ArrayList<>();
        for (String path : paths) {
            Bitmap source = decode(path);
            if (source == null) {
                cropped.add(path);
                continue;
            }
            // the largest centred part of the source with the w:h shape, scaled to w x h
            float scale = Math.min(source.getWidth() / (float) w, source.getHeight() / (float) h);
            // For example, a 1200x800 source cropped to 800x800 gives a scale of 1.0 and an
            // 800x800 part taken from x 200, y 0, which is then scaled to 800x800 unchanged.
            int cw = Math.max(1, Math.round(w * scale)), ch = Math.max(1, Math.round(h * scale));
            Bitmap part = Bitmap.createBitmap(source, (source.getWidth() - cw) / 2, (source.getHeight() - ch) / 2, cw, ch);
            File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + "_" + cropped.size() + ".jpg");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                Bitmap.createScaledBitmap(part, w, h, true).compress(Bitmap.CompressFormat.JPEG, 90, stream);
                cropped.add(out.getAbsolutePath());
            } catch (IOException e) {
                cropped.add(path);
            }
        }
        return cropped;
    }
}
