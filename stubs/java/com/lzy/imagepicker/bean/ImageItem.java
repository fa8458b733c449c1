// Stand-in for the older image picker copy's picked image: its file path (or URL) and name.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    public String path;
    public String name;
}
