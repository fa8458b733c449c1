// Stand-in for Tencent IM V2TIM (host: Tencent's IM service, not available here): a voice element.
package com.tencent.imsdk.v2;

import java.util.UUID;

public class V2TIMSoundElem extends V2TIMElem {
    private final String path;
    private final String uuid = UUID.randomUUID().toString();
    private final int duration;

    V2TIMSoundElem(String path, int duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public String getUUID() {
        return uuid;
    }


    public int getDuration() {
        return duration;
    }

    public int getDataSize() {
        return (int) sizeOf(path);
    }

    public void downloadSound(String path, V2TIMDownloadCallback callback) {
        download(this.path, path, callback);
    }
}
