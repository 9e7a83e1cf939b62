// Stands in for com.stx.xhb.androidx.XBanner (not served here): a banner pager of image pages that the
// caller fills through loadImage, turning to the next page every few seconds and reporting clicks.
package com.stx.xhb.androidx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stx.xhb.androidx.entity.BaseBannerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike XBanner, which shows page indicator points by default, this stub draws no indicator.
 */
public class XBanner extends FrameLayout {
  private static final long AUTO_PLAY_INTERVAL_MS = 5000;

  private final ViewPager pager;
  private final List<Object> models = new ArrayList<>();
  private XBannerAdapter imageLoader;
  private OnItemClickListener itemClickListener;
  private final Runnable autoPlay = new Runnable() {
    @Override
    public void run() {
      if (models.size() > 1) {
        pager.setCurrentItem((pager.getCurrentItem() + 1) % models.size(), true);
      }
      postDelayed(this, AUTO_PLAY_INTERVAL_MS);
    }
  };

  public XBanner(Context context) {
    this(context, null);
  }

  public XBanner(Context context, AttributeSet attrs) {
    super(context, attrs);
    pager = new ViewPager(context);
    pager.setAdapter(new PagerAdapter() {
      @Override
      public int getCount() {
        return models.size();
      }

      @Override
      public boolean isViewFromObject(View view, Object object) {
        return view == object;
      }

      @Override
      public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = new ImageView(getContext());
        page.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Object model = models.get(position);
        if (imageLoader != null) {
          imageLoader.loadBanner(XBanner.this, model, page, position);
        }
        page.setOnClickListener(v -> {
          if (itemClickListener != null) {
            itemClickListener.onItemClick(XBanner.this, model, v, position);
          }
        });
        container.addView(page);
        return page;
      }

      @Override
      public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
      }

      @Override
      public int getItemPosition(Object object) {
        return POSITION_NONE;
      }
    });
    addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  public void setBannerData(List<? extends BaseBannerInfo> data) {
    setModels(data);
  }

  /** Shows these models; tips (captions) are not drawn. */
  public void setData(List<?> data, List<String> tips) {
    setModels(data);
  }

  private void setModels(List<?> data) {
    models.clear();
    if (data != null) {
      models.addAll(data);
    }
    pager.getAdapter().notifyDataSetChanged();
    restartAutoPlay();
  }

  public void loadImage(XBannerAdapter loader) {
    this.imageLoader = loader;
    pager.getAdapter().notifyDataSetChanged();
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.itemClickListener = listener;
  }

  private void restartAutoPlay() {
    removeCallbacks(autoPlay);
    if (isAttachedToWindow() && models.size() > 1) {
      postDelayed(autoPlay, AUTO_PLAY_INTERVAL_MS);
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    restartAutoPlay();
  }

  @Override
  protected void onDetachedFromWindow() {
    removeCallbacks(autoPlay);
    super.onDetachedFromWindow();
  }

  public interface XBannerAdapter {
    void loadBanner(XBanner banner, Object model, View view, int position);
  }

  public interface OnItemClickListener {
    void onItemClick(XBanner banner, Object model, View view, int position);
  }
}
