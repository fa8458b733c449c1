/*
 * Draws one legend item: a colored line-ring-line marker, a name, and a value text. The attribute
 * constructors read lineColor (yellow by default) and labelName from XML, then inflate the layout
 * and color the marker and value text to match. The two setters update the name and value text
 * afterwards.
 */
package com.belvevia.formaintenance.widget.linechar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belvevia.formaintenance.R;

public class LineChartLabelView extends FrameLayout {

    /**
     * These integer codes are matched against the lineColor XML attribute; each one picks the
     * color and ring drawable that init applies.
     */
    public static final int LINE_COLOR_GREEN = 1;
    public static final int LINE_COLOR_YELLOW = 2;
    public static final int LINE_COLOR_BLUE = 3;

    private int lineColor;
    private String labelName;
    private TextView tvLabel;
    private TextView tvLabelValue;

    /**
     * This constructor reads no attributes and does not inflate, so only the attribute
     * constructors create the child views the setters use.
     */
    public LineChartLabelView(Context context) {
        super(context);
    }

    public LineChartLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChartLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read before init because the switch in init depends on lineColor; the
        // TypedArray is recycled as soon as both values have been read.
        TypedArray te = context.obtainStyledAttributes(attrs, R.styleable.LineChartLabelView);
        lineColor = te.getInt(R.styleable.LineChartLabelView_lineColor, LINE_COLOR_YELLOW);
        labelName = te.getString(R.styleable.LineChartLabelView_labelName);
        te.recycle();
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.qd_view_linechar_label, this);
        View lineViewLeft = findViewById(R.id.lineLeft);
        View ringCenter = findViewById(R.id.ringCenter);
        View lineViewRight = findViewById(R.id.lineRight);
        tvLabel = findViewById(R.id.tvLabelName);
        tvLabelValue = findViewById(R.id.tvLabelValue);
        // An unrecognized lineColor code falls to default, which keeps the layout's own colors,
        // but the label name is still set afterwards.
        switch (lineColor) {
            case LINE_COLOR_BLUE:
                lineViewLeft.setBackgroundColor(getResources().getColor(R.color.qd_blue));
                ringCenter.setBackgroundResource(R.drawable.qd_ring_blue);
                lineViewRight.setBackgroundColor(getResources().getColor(R.color.qd_blue));
                tvLabelValue.setTextColor(ContextCompat.getColor(getContext(), R.color.qd_blue));
                break;
            case LINE_COLOR_GREEN:
                lineViewLeft.setBackgroundColor(getResources().getColor(R.color.qd_green));
                ringCenter.setBackgroundResource(R.drawable.qd_ring_green);
                lineViewRight.setBackgroundColor(getResources().getColor(R.color.qd_green));
                tvLabelValue.setTextColor(ContextCompat.getColor(getContext(), R.color.qd_green));
                break;
            case LINE_COLOR_YELLOW:
                lineViewLeft.setBackgroundColor(getResources().getColor(R.color.qd_companyOrange));
                ringCenter.setBackgroundResource(R.drawable.qd_ring_yellow);
                lineViewRight.setBackgroundColor(getResources().getColor(R.color.qd_companyOrange));
                tvLabelValue.setTextColor(ContextCompat.getColor(getContext(), R.color.qd_companyOrange));
                break;
            default:
                break;
        }

        // labelName is null when the XML attribute is absent, in which case the label shows no
        // text.
        tvLabel.setText(labelName);
    }


    /**
     * Overrides the label name from XML at runtime and leaves the colors unchanged.
     */
    public void setLabelName(String labelName) {
        tvLabel.setText(labelName);
    }

    /**
     * The parameter shadows the field of the same name, hence the explicit this; the text keeps
     * the color chosen in init.
     */
    public void setTvLabelValue(String tvLabelValue) {
        this.tvLabelValue.setText(tvLabelValue);
    }
}
