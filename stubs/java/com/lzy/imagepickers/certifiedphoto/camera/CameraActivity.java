// Stand-in for the certificate camera (no camera here): the stand-in gallery choosing one image, which is copied to the
// "outputFilePath" extra and returned like a picked image.
package com.lzy.imagepickers.certifiedphoto.camera;

import android.content.Intent;

import com.lzy.imagepickers.ui.ImageGridActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

public class CameraActivity extends ImageGridActivity {

    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";

    @Override
    protected Intent buildResult(ArrayList<String> paths) {
        String output = getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH);
        if (output != null && !paths.isEmpty()) {
            File target = new File(output);
            try {
                Files.copy(new File(paths.get(0)).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                paths = new ArrayList<>();
                paths.add(target.getAbsolutePath());
            } catch (IOException e) {
                // the chosen image itself is returned when the output file can't be written
            }
        }
        return super.buildResult(paths);
    }
}
