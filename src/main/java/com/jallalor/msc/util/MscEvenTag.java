package com.jallalor.msc.util;

/**
 * 语音播报事件; the tag "19700101" says a playback ended.
 */
public class MscEvenTag {
    public static final String TAG_PLAY_END = "19700101";

    private final String tag;

    public MscEvenTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
