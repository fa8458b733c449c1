package com.belvevia.formaintenance.adapter.decoration;

import com.belvevia.formaintenance.view.divider.BaseDecoration;

/**
 * 行间分割线 (颜色 color, 高 height 像素), 最后一行下面不留: BaseDecoration 的同一画法
 */
public class SpaceItemNoBottomDecoration extends BaseDecoration {

    public SpaceItemNoBottomDecoration(int color, int height) {
        super(color, height);
    }
}
