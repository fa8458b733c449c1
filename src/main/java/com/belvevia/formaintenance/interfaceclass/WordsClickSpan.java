/*
 * A clickable span that draws its text in the app's companyOrange color with no underline; its
 * click handler is empty, so it only changes how the text looks.
 */
package com.belvevia.formaintenance.interfaceclass;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.belvevia.formaintenance.R;
import com.jallalor.arch.common.configurator.JBT;

public class WordsClickSpan extends ClickableSpan{
    /**
     * Clicking does nothing here; only the drawing in updateDrawState has an effect.
     */
    @Override
    public void onClick(@NonNull View view) {
    }

    // updateDrawState 获取 Span 的绘制状态
    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        //设置颜色
        ds.setColor(JBT.getApplicationContext().getResources().getColor(R.color.companyOrange));
        //去掉下划线
        ds.setUnderlineText(false);
    }
}
