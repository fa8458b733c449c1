/*
 * Callback interface that receives a post's text and its image paths.
 */
package com.belvevia.formaintenance.widget.mplayout;

import java.util.List;

/**
 * 发布内容 (文字与图片) 变化
 */
public interface MessageChangeListener {
    void onMessageChange(String content, List<String> imagePathList);
}
