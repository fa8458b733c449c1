/*
 * The load and cache-clearing operations that an image loading backend such as GlidLoader
 * provides.
 */
package com.belvevia.formaintenance.util.image;

/**
 * 图片加载代理
 */
public interface ILoaderProxy {

    void loadImage(LoaderOptions options);

    void clearMemoryCache();

    void clearDiskCache();
}
