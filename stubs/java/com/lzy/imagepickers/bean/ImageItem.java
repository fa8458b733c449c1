// Stand-in for the image picker's picked image: its file path (or URL) and name.
package com.lzy.imagepickers.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    public String path;
    public String name;
}
