// Stand-in for the image picker's Glide image loader (the stand-in picker lists file names, so it loads nothing).
package com.lzy.imagepickers.manager;

public class GlideImageLoader {
}
