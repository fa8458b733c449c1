/*
 * One image in a post, holding its local path, remote url and a net-file flag, all set once in the
 * constructor. imageAdd marks the trailing add-image entry, which MessagePushCallBack never drags,
 * swaps or deletes.
 */
package com.belvevia.formaintenance.widget.mplayout;

/**
 * 发布内容里的一张图片: 本地路径、网络地址、是否网络图片; isImageAdd 为末尾的 "添加图片" 占位项
 */
public class PushImageBean {

    private String path;
    private String url;
    private boolean netFile;
    private boolean imageAdd;

    public PushImageBean(String path, String url, boolean netFile, boolean imageAdd) {
        this.path = path;
        this.url = url;
        this.netFile = netFile;
        this.imageAdd = imageAdd;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public boolean isNetFile() {
        return netFile;
    }

    public boolean isImageAdd() {
        return imageAdd;
    }
}
