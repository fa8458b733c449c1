// Stand-in for the document-viewer host (the reader SDK behind SuperFileView): it only records that
// the app started it; SuperFileView shows documents with local means.
package com.lanvador.readlib;

import android.content.Context;

public class ReadSdkManager {
    private static final ReadSdkManager INSTANCE = new ReadSdkManager();

    private Context context;

    public static ReadSdkManager getInstance() {
        return INSTANCE;
    }

    public void onCreate(Context context) {
        this.context = context.getApplicationContext();
        TLog.d("ReadSdkManager onCreate");
    }
}
