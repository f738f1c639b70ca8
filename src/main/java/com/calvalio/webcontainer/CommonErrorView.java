package com.calvalio.webcontainer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvalio.base.utils.ResourceUtil;

/**
 * The panel a web screen shows when its page could not be loaded: a short notice and a refresh
 * button, whose tap goes to the listener the screen sets.
 */
public class CommonErrorView extends LinearLayout {

    private final TextView refreshView;

    public CommonErrorView(Context context) {
        this(context, null);
    }

    public CommonErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView tipView = new TextView(context);
        tipView.setText(ResourceUtil.getStringId(context, "gsc_string_web_error"));
        addView(tipView);
        refreshView = new TextView(context);
        refreshView.setText(ResourceUtil.getStringId(context, "gsc_string_web_refresh"));
        refreshView.setTextColor(ResourceUtil.getColor(context, "gsc_brand_pink"));
        refreshView.setPadding(0, 24, 0, 0);
        addView(refreshView);
    }

    public void setRefreshClickListener(View.OnClickListener listener) {
        refreshView.setOnClickListener(listener);
    }
}
