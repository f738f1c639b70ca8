/*
 * Shows a fixed consent notice in which four character ranges act as tappable links, each
 * reporting its own index from 1 to 4 to a listener registered through setOnCheckedListen. The
 * constructors funnel into initAttributes, which clears the tap highlight and builds the styled
 * text once. Clickable spans carry the click behaviour and matching underline spans carry the
 * colour. A custom movement method ignores taps that fall beside the text of a line, so only taps
 * on the text itself reach the spans.
 */
package com.calvalio.wiki_game;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.widget.GSCheckTextView;

/**
 * @Title: 隐私政策
 */
public class GSWikiGameTextView extends TextView {

	/**
	 * Read on every link tap and null-checked there, so taps made before a listener is set do
	 * nothing.
	 */
	public GSCheckTextView.OnCheckedListen checkedListener;

	public GSWikiGameTextView(Context context) {
		this(context, null);
	}

	public GSWikiGameTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GSWikiGameTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(context, attrs);
	}

	public final void initAttributes(Context context, AttributeSet attrs) {
		// A transparent highlight stops LinkMovementMethod's selection from painting a background
		// behind a link while it is pressed.
		this.setHighlightColor(this.getResources().getColor(android.R.color.transparent));
		setMTextView(context);

	}


	/**
	 * Each clickable span reports a fixed index: 1 for the first range and 2, 3 and 4 for the
	 * three later ranges in text order. Each also turns off the underline that ClickableSpan draws
	 * by default.
	 */
	private void setMTextView(final Context context) {
		ClickableSpan BSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				if (checkedListener != null) checkedListener.checked(1);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false); //去掉下划线
			}
		};

		//协议
		ClickableSpan BSpanTwo = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				if (checkedListener != null) checkedListener.checked(2);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false); //去掉下划线
			}
		};


		ClickableSpan CSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				if (checkedListener != null) checkedListener.checked(3);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false); //去掉下划线
			}
		};

		ClickableSpan DSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				if (checkedListener != null) checkedListener.checked(4);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false); //去掉下划线
			}
		};

		// This override only sets the brand colour and never calls super, so no underline is
		// drawn. The span's effect is to colour the link text pink.
		UnderlineSpan u1 = new UnderlineSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(getResources().getColor(ResourceUtil.getColorId(context, "gsc_brand_pink")));
			}
		};
		UnderlineSpan u2 = new UnderlineSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(getResources().getColor(ResourceUtil.getColorId(context, "gsc_brand_pink")));
			}
		};
		UnderlineSpan u3 = new UnderlineSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(getResources().getColor(ResourceUtil.getColorId(context, "gsc_brand_pink")));
			}
		};
		UnderlineSpan u4 = new UnderlineSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(getResources().getColor(ResourceUtil.getColorId(context, "gsc_brand_pink")));
			}
		};

		// The span offsets below are character indices into this literal, so any edit to the text
		// means recounting every range.
		SpannableStringBuilder spanBuilder = new SpannableStringBuilder("我们将依据《示例平台隐私政策》来帮助您了解我们在收集、使用、存储和共享您个人信息的情况以及您享有的相关权利。在您使用本游戏时，我们将收集您的设备信息等信息。您可以通过阅读完整的《示例平台弹幕网用户使用协议》、《示例平台隐私政策》和《示例平台游戏中心用户协议》来了解详细信息。");
		// Each range is half-open, from the start index up to but not including the end index, and
		// uses INCLUSIVE_INCLUSIVE flags. Ranges 104–114 and 115–129 are separated by one
		// character and do not overlap.
		spanBuilder.setSpan(BSpan, 5, 15, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		spanBuilder.setSpan(BSpanTwo, 88, 103, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		spanBuilder.setSpan(CSpan, 104, 114, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		spanBuilder.setSpan(DSpan, 115, 129, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

		// The colour spans reuse exactly the same ranges as the clickable spans, so the coloured
		// text and the tappable text line up.
		spanBuilder.setSpan(u1, 5, 15, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		spanBuilder.setSpan(u2, 88, 103, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		spanBuilder.setSpan(u3, 104, 114, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		spanBuilder.setSpan(u4, 115, 129, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		// A movement method is required for ClickableSpan.onClick to fire. It is set before
		// setText so that it is in place when the spannable text is installed.
		setMovementMethod(new LinkTouchMovementMethod());

		this.setText(spanBuilder);

	}

	/**
	 * Only ACTION_UP events are filtered. Down and move events always reach LinkMovementMethod,
	 * which tracks the pressed span.
	 */
	public class LinkTouchMovementMethod extends LinkMovementMethod {
		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_UP) {
				int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
				// Converts the touch to layout coordinates. For example, with 20px of top padding
				// and a scroll of 100, a touch at y=50 maps to y=130 in the layout.
				int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
				Layout layout = widget.getLayout();
				int line = layout.getLineForVertical(y);
				float lineStart = layout.getLineLeft(line);
				float lineEnd = layout.getLineRight(line);
				float touchX = x;
				// Swallow taps that land outside the text of the touched line
				if ((touchX > lineEnd) || (x >= 0 && touchX < lineStart)) {
					// Returning true consumes the event without calling super. For example, on a
					// line whose text spans x=0 to x=300, a tap at x=350 opens no link even when a
					// link ends the line.
					return true;
				}
			}


			// Taps within the line's horizontal extent go to LinkMovementMethod, which calls
			// onClick on the span under the touch.
			return super.onTouchEvent(widget, buffer, event);
		}
	}

	/**
	 * Replaces any previous listener. Passing null disables the link callbacks.
	 */
	public void setOnCheckedListen(GSCheckTextView.OnCheckedListen checkedListen) {
		this.checkedListener = checkedListen;
	}

}
