// Stands in for com.hjq.bar.TitleBar (not served here): a bar with a back (left) view, a centred title,
// a right view and a bottom line, reporting clicks to an OnTitleBarListener.
package com.hjq.bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TitleBar extends FrameLayout {
  private final TextView leftView;
  private final TextView titleView;
  private final TextView rightView;
  private final View lineView;
  private OnTitleBarListener listener;

  public TitleBar(Context context) {
    this(context, null);
  }

  public TitleBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * This stub reads no custom attributes from attrs, so title, icons and colours set in layout XML
   * have no effect here, unlike the real TitleBar, which applies them from its styleable
   * attributes; everything must be set through the setters.
   */
  public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setMinimumHeight(dp(48));
    int padding = dp(15);

    leftView = new TextView(context);
    leftView.setGravity(Gravity.CENTER_VERTICAL);
    leftView.setPadding(padding, 0, padding, 0);
    leftView.setTextColor(0xFF333333);
    leftView.setCompoundDrawablePadding(dp(5));
    setLeftIcon(new BackArrow(dp(10), dp(18)));
    leftView.setOnClickListener(v -> {
      if (listener != null) listener.onLeftClick(this);
    });
    addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
        Gravity.START | Gravity.CENTER_VERTICAL));

    titleView = new TextView(context);
    titleView.setGravity(Gravity.CENTER);
    titleView.setSingleLine(true);
    titleView.setEllipsize(TextUtils.TruncateAt.END);
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
    titleView.setTextColor(0xFF222222);
    titleView.setOnClickListener(v -> {
      if (listener != null) listener.onTitleClick(this);
    });
    LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
        Gravity.CENTER);
    titleParams.leftMargin = dp(60);
    titleParams.rightMargin = dp(60);
    addView(titleView, titleParams);

    rightView = new TextView(context);
    rightView.setGravity(Gravity.CENTER_VERTICAL);
    rightView.setPadding(padding, 0, padding, 0);
    rightView.setTextColor(0xFF666666);
    rightView.setOnClickListener(v -> {
      if (listener != null) listener.onRightClick(this);
    });
    addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
        Gravity.END | Gravity.CENTER_VERTICAL));

    lineView = new View(context);
    lineView.setBackgroundColor(0xFFECECEC);
    addView(lineView, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));

    setBackgroundColor(Color.WHITE);
  }

  public void setOnTitleBarListener(OnTitleBarListener listener) {
    this.listener = listener;
  }

  public TextView getLeftView() {
    return leftView;
  }

  public void setTitle(CharSequence title) {
    titleView.setText(title);
  }

  public CharSequence getTitle() {
    return titleView.getText();
  }

  public void setTitleColor(int color) {
    titleView.setTextColor(color);
  }

  public void setLeftTitle(CharSequence text) {
    leftView.setText(text);
  }

  public void setLeftIcon(Drawable icon) {
    setBounds(icon);
    leftView.setCompoundDrawablesRelative(icon, null, null, null);
  }

  public void setRightTitle(CharSequence text) {
    rightView.setText(text);
  }

  public CharSequence getRightTitle() {
    return rightView.getText();
  }

  public void setRightIcon(Drawable icon) {
    setBounds(icon);
    rightView.setCompoundDrawablesRelative(null, null, icon, null);
  }

  public void setLineVisible(boolean visible) {
    lineView.setVisibility(visible ? VISIBLE : INVISIBLE);
  }

  private static void setBounds(Drawable icon) {
    if (icon != null && icon.getBounds().isEmpty()) {
      icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
    }
  }

  private int dp(float value) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
        getResources().getDisplayMetrics());
  }

  /** The default left icon: a "<" chevron. */
  private static final class BackArrow extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int width;
    private final int height;

    BackArrow(int width, int height) {
      this.width = width;
      this.height = height;
      paint.setColor(0xFF333333);
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeCap(Paint.Cap.ROUND);
      paint.setStrokeWidth(Math.max(2, width / 5f));
    }

    @Override
    public void draw(Canvas canvas) {
      float inset = paint.getStrokeWidth();
      float right = getBounds().right - inset;
      float left = getBounds().left + inset;
      float top = getBounds().top + inset;
      float bottom = getBounds().bottom - inset;
      canvas.drawLine(right, top, left, getBounds().exactCenterY(), paint);
      canvas.drawLine(left, getBounds().exactCenterY(), right, bottom, paint);
    }

    @Override
    public int getIntrinsicWidth() {
      return width;
    }

    @Override
    public int getIntrinsicHeight() {
      return height;
    }

    @Override
    public void setAlpha(int alpha) {
      paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
      paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
      return PixelFormat.TRANSLUCENT;
    }
  }
}
