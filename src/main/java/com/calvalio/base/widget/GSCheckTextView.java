package com.calvalio.base.widget;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.base.router.launcher.Router;
import com.calvalio.base.utils.DensityUtil;
import com.calvalio.base.utils.ResourceUtil;

import java.util.List;

/**
 * A terms line with a tick box in front: a tap on the line ticks or unticks the box, a tap on a
 * term opens it. Terms are the parts of the text written in 《》 (the first is reported as type 2,
 * the next as 3 and so on), or the titles given with setCustomText, which open their urls here.
 */
public class GSCheckTextView extends TextView {

    /**
     * Told of the taps: type 1 when the box was ticked or unticked, 2 and up for the terms in the
     * order they stand in the text.
     */
    public interface OnCheckedListen {
        void checked(int type);
    }

    /**
     * Told of the taps on a line set with setCustomText.
     */
    public interface IClickableSpanCallBack {
        void onCheck(boolean checked);

        void onClick(String url);
    }

    private static final int TYPE_CHECK = 1;
    private static final int TYPE_FIRST_TERM = 2;

    private boolean checked;
    private boolean compoundDrawVisible = true;
    /** Set by a tap on a term shown in this view, so the click that follows does not tick the box. */
    private boolean termTapped;
    private OnCheckedListen onCheckedListen;
    private IClickableSpanCallBack clickableSpanCallBack;

    public GSCheckTextView(Context context) {
        this(context, null);
    }

    public GSCheckTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public GSCheckTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHighlightColor(Color.TRANSPARENT);
        setMovementMethod(LinkMovementMethod.getInstance());
        setCompoundDrawablePadding(DensityUtil.dip2px(context, 4));
        markBracketedTerms();
        updateBox();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        updateBox();
    }

    public void setOnCheckedListen(OnCheckedListen onCheckedListen) {
        this.onCheckedListen = onCheckedListen;
    }

    public void setClickableSpanCallBack(IClickableSpanCallBack clickableSpanCallBack) {
        this.clickableSpanCallBack = clickableSpanCallBack;
    }

    /**
     * Shows or hides the tick box; without it a tap on the line ticks nothing, only terms react.
     */
    public void setCompoundDrawVisible(boolean visible) {
        compoundDrawVisible = visible;
        updateBox();
    }

    /**
     * Sets the line's text, making the first place each title stands in it (searching on from the
     * title before) a term that opens the url of the same index.
     */
    public void setCustomText(String text, List<String> titles, List<String> urls) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int from = 0;
        for (int i = 0; i < titles.size() && i < urls.size(); i++) {
            String title = titles.get(i);
            int start = title == null || title.isEmpty() ? -1 : text.indexOf(title, from);
            if (start < 0) {
                continue;
            }
            int end = start + title.length();
            builder.setSpan(new TermSpan(TYPE_FIRST_TERM + i, urls.get(i)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = end;
        }
        setText(builder);
    }

    /**
     * Opens the url in the SDK's web container above the activity this view is shown in.
     */
    public void openWebContainerFragment(String url) {
        Activity activity = findActivity(getContext());
        if (activity == null) {
            return;
        }
        try {
            DialogFragment fragment = (DialogFragment) Router.getInstance().build("/gsc_web/ContainerFragment")
                    .withString("url", url)
                    .withString("auto_params", String.valueOf(true))
                    .withString("enable_close", String.valueOf(true))
                    .withString("toolbar", String.valueOf(true))
                    .withString("web_size", "1")
                    .withString("container_input_method_ifx", "false")
                    .navigation();
            fragment.show(activity.getFragmentManager(), "WebContainerFragment");
        } catch (Throwable ignore) {
        }
    }

    @Override
    public boolean performClick() {
        if (termTapped) {
            termTapped = false;
        } else if (compoundDrawVisible) {
            setChecked(!checked);
            if (onCheckedListen != null) {
                onCheckedListen.checked(TYPE_CHECK);
            }
            if (clickableSpanCallBack != null) {
                clickableSpanCallBack.onCheck(checked);
            }
        }
        return super.performClick();
    }

    private void markBracketedTerms() {
        CharSequence text = getText();
        String plain = text.toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int type = TYPE_FIRST_TERM;
        int start = plain.indexOf('《');
        while (start >= 0) {
            int end = plain.indexOf('》', start);
            if (end < 0) {
                break;
            }
            builder.setSpan(new TermSpan(type++, null), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = plain.indexOf('《', end);
        }
        if (type > TYPE_FIRST_TERM) {
            setText(builder);
        }
    }

    private void updateBox() {
        Drawable box = null;
        if (compoundDrawVisible) {
            int id = ResourceUtil.getDrawableId(getContext(), checked ? "gsc_ic_check_on" : "gsc_ic_check_off");
            box = id == 0 ? null : getContext().getResources().getDrawable(id);
        }
        setCompoundDrawablesWithIntrinsicBounds(box, null, null, null);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * A term of the line, drawn in the brand colour without an underline. A term with a url opens
     * it; every term reports its type to the listener.
     */
    private class TermSpan extends ClickableSpan {
        private final int type;
        private final String url;

        TermSpan(int type, String url) {
            this.type = type;
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            if (widget instanceof GSCheckTextView) {
                ((GSCheckTextView) widget).termTapped = true;
            }
            if (url != null) {
                openWebContainerFragment(url);
                if (clickableSpanCallBack != null) {
                    clickableSpanCallBack.onClick(url);
                }
            }
            if (onCheckedListen != null) {
                onCheckedListen.checked(type);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ResourceUtil.getColor(getContext(), "gsc_brand_pink"));
            ds.setUnderlineText(false);
        }
    }
}
