package com.mivorio.dev660614.app687678;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Grid manager that, in landscape, raises the column count so each column stays near the screen
 * width divided by the base span count.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {
  protected WeakReference<RecyclerView> recyclerView;
  /**
   * Holds the last value passed to setSpanCount and is used as the base count on recalculation.
   * The counts calculated from it go to the grid alone, so they never become the base.
   */
  protected int spanCount;

  public ColumnGridLayoutManager(Context context, int spanCount) {
    super(context, spanCount);
    this.recyclerView = new WeakReference<>(null);
  }

  /**
   * Returns min_spans unchanged when no view is attached, the view has no width yet, or the device
   * is not landscape.
   */
  protected final int calculateSpanCount(int min_spans) {
    RecyclerView recyclerView = this.recyclerView.get();
    if (recyclerView == null)
      return min_spans;
    if (recyclerView.getWidth() == 0) {
      // Not laid out yet; recalculate once the width is known
      ViewTreeObserver viewTreeObserver = recyclerView.getViewTreeObserver();
      // The listener keeps a strong reference to the view until it fires and removes itself.
      ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new SpanCountUpdater(recyclerView);
      viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener);
      return min_spans;
    }
    Context context = recyclerView.getContext();
    if (!DeviceUtils.isLandscape(context)) {
      return min_spans;
    }

    // Pick the column count whose column width comes closest to the reference width,
    // stopping as soon as the difference starts growing again
    int view_width = recyclerView.getWidth();
    // min_spans must be positive, or this division and the ones in the loop throw.
    int reference_width = DeviceUtils.getScreenWidth(context) / min_spans;
    int span_count = min_spans;
    int best_diff = Integer.MAX_VALUE;
    int prev_diff = Integer.MAX_VALUE;
    // Tries at most nine counts, from min_spans to min_spans+8. For example, a 1800 view with a
    // reference width of 540 gives diff 360 for 2 columns, 60 for 3 and 90 for 4. The diff grows
    // at 4, so 3 is returned.
    for (int iter = 0; iter < 9; iter++) {
      int candidate_span_count = min_spans + iter;
      int diff = Math.abs(view_width / candidate_span_count - reference_width);

      if (diff < best_diff) {
        best_diff = diff;
        span_count = candidate_span_count;
      } else if (diff > prev_diff) {
        return span_count;
      }
      prev_diff = diff;
    }

    return span_count;
  }

  @Override
  public void onAttachedToWindow(RecyclerView recyclerView) {
    super.onAttachedToWindow(recyclerView);
    this.recyclerView = new WeakReference<>(recyclerView);
    // The count is recomputed on every attach.
    super.setSpanCount(calculateSpanCount(this.spanCount));
  }

  @Override
  public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
    super.onDetachedFromWindow(recyclerView, recycler);
    // Until the next attach, calculateSpanCount returns its argument unchanged.
    this.recyclerView = new WeakReference<>(null);
  }

  @Override
  public void setSpanCount(int spanCount) {
    super.setSpanCount(spanCount);
    this.spanCount = spanCount;
  }

  protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
    private RecyclerView recyclerView;

    public SpanCountUpdater(RecyclerView recyclerView) {
      this.recyclerView = recyclerView;
    }

    @Override
    public final void onGlobalLayout() {
      // removeGlobalOnLayoutListener is the only form available below API 16. Removing the
      // listener first makes the recalculation run once per registration.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      } else {
        this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
      ColumnGridLayoutManager.super.setSpanCount(ColumnGridLayoutManager.this.calculateSpanCount(ColumnGridLayoutManager.this.spanCount));
    }
  }
}
