// Stands in for magicindicator's CommonNavigator (not served here): a horizontally scrolling row of the
// adapter's tab views that marks the selected one and keeps it in sight.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
  private final HorizontalScrollView scrollView;
  private final LinearLayout titleContainer;
  private final List<IPagerTitleView> titles = new ArrayList<>();
  private CommonNavigatorAdapter adapter;
  private boolean skimOver;
  private int selected;
  private final DataSetObserver observer = new DataSetObserver() {
    @Override
    public void onChanged() {
      rebuild();
    }
  };

  public CommonNavigator(Context context) {
    super(context);
    scrollView = new HorizontalScrollView(context);
    scrollView.setHorizontalScrollBarEnabled(false);
    titleContainer = new LinearLayout(context);
    titleContainer.setOrientation(LinearLayout.HORIZONTAL);
    scrollView.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  public CommonNavigatorAdapter getAdapter() {
    return adapter;
  }

  public void setAdapter(CommonNavigatorAdapter adapter) {
    if (this.adapter == adapter) {
      return;
    }
    if (this.adapter != null) {
      this.adapter.unregisterDataSetObserver(observer);
    }
    this.adapter = adapter;
    if (adapter != null) {
      adapter.registerDataSetObserver(observer);
    }
    rebuild();
  }

  /** When set, tabs passed over during a jump also hear onLeave/onEnter. */
  public boolean isSkimOver() {
    return skimOver;
  }

  public void setSkimOver(boolean skimOver) {
    this.skimOver = skimOver;
  }

  @Override
  public void onAttachToMagicIndicator() {
    rebuild();
  }

  private void rebuild() {
    titleContainer.removeAllViews();
    titles.clear();
    removeIndicators();
    if (adapter == null) {
      return;
    }
    int count = adapter.getCount();
    for (int i = 0; i < count; i++) {
      IPagerTitleView title = adapter.getTitleView(getContext(), i);
      titles.add(title);
      if (title instanceof View) {
        titleContainer.addView((View) title, new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
      }
    }
    IPagerIndicator indicator = adapter.getIndicator(getContext());
    if (indicator instanceof View) {
      // The indicator view is laid over the whole navigator, outside the scroll view, so it does
      // not scroll with the tabs; magicindicator's CommonNavigator puts it in a container inside
      // the scroll view, beside the titles.
      addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
    if (selected >= count) {
      selected = Math.max(0, count - 1);
    }
    markSelection();
  }

  private void removeIndicators() {
    for (int i = getChildCount() - 1; i >= 0; i--) {
      if (getChildAt(i) != scrollView) {
        removeViewAt(i);
      }
    }
  }

  private void markSelection() {
    int count = titles.size();
    for (int i = 0; i < count; i++) {
      if (i == selected) {
        titles.get(i).onSelected(i, count);
      } else {
        titles.get(i).onDeselected(i, count);
      }
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    int count = titles.size();
    if (position < 0 || position + 1 >= count) {
      return;
    }
    // Without skim-over only a scroll that starts or ends on the selected tab is reported.
    if (!skimOver && position != selected && position + 1 != selected) {
      return;
    }
    boolean leftToRight = position >= selected;
    titles.get(position).onLeave(position, count, positionOffset, leftToRight);
    titles.get(position + 1).onEnter(position + 1, count, positionOffset, leftToRight);
  }

  @Override
  public void onPageSelected(int position) {
    if (position < 0 || (adapter != null && position >= titles.size())) {
      return;
    }
    selected = position;
    markSelection();
    if (position < titleContainer.getChildCount()) {
      View tab = titleContainer.getChildAt(position);
      post(() -> scrollView.smoothScrollTo(
          Math.max(0, tab.getLeft() - (scrollView.getWidth() - tab.getWidth()) / 2), 0));
    }
  }

  /**
   * Empty here; magicindicator's CommonNavigator passes the scroll state on to its navigator
   * helper and to the indicator.
   */
  @Override
  public void onPageScrollStateChanged(int state) {}
}
