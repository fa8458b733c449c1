// Stand-in for Tencent IM V2TIM (host: Tencent's IM service, not available here): an image element: the original, thumbnail and large copies all point at the sent file.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class V2TIMImageElem extends V2TIMElem {
    public static final int V2TIM_IMAGE_TYPE_ORIGIN = 0;
    public static final int V2TIM_IMAGE_TYPE_THUMB = 1;
    public static final int V2TIM_IMAGE_TYPE_LARGE = 2;

    private final String path;
    private final List<V2TIMImage> imageList = new ArrayList<>();

    V2TIMImageElem(String path) {
        this.path = path;
        String uuid = UUID.randomUUID().toString();
        // All three entries carry the sent file's own path as url, so thumbnail and large are the
        // full-size original, where the service stores scaled copies.
        for (int type = V2TIM_IMAGE_TYPE_ORIGIN; type <= V2TIM_IMAGE_TYPE_LARGE; type++) {
            imageList.add(new V2TIMImage(type, uuid + "_" + type, path));
        }
    }

    public String getPath() {
        return path;
    }

    public List<V2TIMImage> getImageList() {
        return imageList;
    }

    public static class V2TIMImage {
        private final int type;
        private final String uuid;
        private final String url;

        V2TIMImage(int type, String uuid, String url) {
            this.type = type;
            this.uuid = uuid;
            this.url = url;
        }

        public int getType() {
            return type;
        }

        public String getUUID() {
            return uuid;
        }


        public String getUrl() {
            return url;
        }

        public int getSize() {
            return (int) sizeOf(url);
        }

        public void downloadImage(String path, V2TIMDownloadCallback callback) {
            download(url, path, callback);
        }
    }
}
