package com.belvevia.formaintenance.widget.mplayout;

import java.util.List;

/**
 * 发布内容里图片的操作: 添加图片, 预览第 position 张
 */
public interface MessagePushItemListener {
    void onImageAdd();

    void onImagePre(List<String> imageUrls, int position);
}
