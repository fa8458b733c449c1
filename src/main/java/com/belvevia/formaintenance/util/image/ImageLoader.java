package com.belvevia.formaintenance.util.image;

import android.net.Uri;

import java.io.File;

public class ImageLoader {
    /**
     * Glide图片加载代理
     */
    public final static int PROXY_GLIDE = 0;
    /**
     * 备用图片加载代理
     */
    public final static int PROXY_PISSO = 1;

    /**
     * 图片加载代理类
     */
    private ILoaderProxy iLoaderProxy;

    /**
     * 私有构造，默认使用Glide加载
     */
    private ImageLoader() {
        iLoaderProxy = new GlidLoader();
    }

    /**
     * 创建ImageLoader实例
     *
     * @return 实例
     */
    public static ImageLoader build() {
        // This always returns the same instance, so a proxy change affects every caller.
        return Builder.mImageLoader;
    }

    /**
     * 设置图片加载代理类
     *
     * @param iLoaderProxy 图片加载代理类
     */
    public void setImageLoader(ILoaderProxy iLoaderProxy) {
        // Null is ignored, so the proxy is never null.
        if (iLoaderProxy != null) {
            this.iLoaderProxy = iLoaderProxy;
        }
    }

    /**
     * 根据PROXY类型设置图片加载代理类，目前仅支持PROXY_GLIDE
     * @param proxy 图片加载代理类类型
     */
    public void setImageLoader(int proxy) {
        // Only PROXY_GLIDE acts here, and other values, PROXY_PISSO included, keep the current
        // proxy. PROXY_GLIDE also replaces any custom proxy that was set.
        if (proxy == PROXY_GLIDE) {
            iLoaderProxy = new GlidLoader();
        }
    }

    /**
     * 通过url地址加载图片
     *
     * @param url 图片地址
     * @return 图片加载options
     */
    public LoaderOptions load(String url) {
        return new LoaderOptions(url);
    }

    /**
     * 根据图片id加载图片
     *
     * @param resId 图片id
     * @return 图片加载options
     */
    public LoaderOptions load(int resId) {
        return new LoaderOptions(resId);
    }

    /**
     * 功能描述：图片文件
     *
     * @param file 图片文件
     * @return 图片加载options
     */
    public LoaderOptions load(File file) {
        return new LoaderOptions(file);
    }

    /**
     * 功能描述：图片URI
     *
     * @param uri 图片URI
     * @return 图片加载options
     */
    public LoaderOptions load(Uri uri) {
        return new LoaderOptions(uri);
    }

    /**
     * 加载图片
     *
     * @param loaderOptions 图片加载options
     */
    public void loadOptions(LoaderOptions loaderOptions) {
        // This delegates to whichever proxy is current at call time.
        iLoaderProxy.loadImage(loaderOptions);
    }

    /**
     * 清除内存缓存
     */
    public void clearMemoryCache() {
        iLoaderProxy.clearMemoryCache();
    }

    /**
     * 清除磁盘上的缓存
     */
    public void clearDiskCache() {
        iLoaderProxy.clearDiskCache();
    }

    /**
     * 内部类单例模式获取
     */
    private static class Builder {
        /**
         * The instance is created on the first build() call, and JVM class initialisation makes
         * this lazy and thread-safe.
         */
        private static ImageLoader mImageLoader = new ImageLoader();
    }
}
