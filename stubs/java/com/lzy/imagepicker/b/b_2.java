// Stand-in for the older (obfuscated) image picker copy's Glide image loader (the stand-in picker loads nothing).
package com.lzy.imagepicker.b;

public class b_2 {
}
