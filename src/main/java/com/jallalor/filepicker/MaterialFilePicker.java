package com.jallalor.filepicker;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.jallalor.filepicker.ui.FilePickerActivity;

import java.util.regex.Pattern;

/**
 * 文件选择: opens FilePickerActivity for a result; the chosen file's path comes back in the extra
 * "result_file_path".
 */
public class MaterialFilePicker {
    private Fragment supportFragment;
    private int requestCode;
    private Pattern filter;

    public MaterialFilePicker withSupportFragment(Fragment fragment) {
        this.supportFragment = fragment;
        return this;
    }

    public MaterialFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** Only files whose name matches are offered (directories always are). */
    public MaterialFilePicker withFilter(Pattern filter) {
        this.filter = filter;
        return this;
    }

    public void start() {
        Intent intent = new Intent(supportFragment.requireContext(), FilePickerActivity.class);
        if (filter != null) intent.putExtra(FilePickerActivity.ARG_FILTER, filter.pattern());
        supportFragment.startActivityForResult(intent, requestCode);
    }
}
