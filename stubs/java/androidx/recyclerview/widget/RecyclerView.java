/*
 * Stand-in for AndroidX RecyclerView: a scrolling list that shows one holder per item of its
 * adapter, in its layout manager's orientation, and offers touches to its item-touch listeners.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

public class RecyclerView extends FrameLayout {
    private final LinearLayout list;
    private ViewGroup scroller;
    private Adapter adapter;
    private boolean itemsChanged;
    private final ArrayList<OnItemTouchListener> touchListeners = new ArrayList<>();

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e);
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The holder's adapter position. */
        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        /** The data changed: the rows are shown anew. */
        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.showItems();
            }
        }
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new LinearLayout(context);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LayoutManager layout) {
        // Only a LinearLayoutManager works here; any other manager throws ClassCastException,
        // where RecyclerView takes any LayoutManager.
        int orientation = ((LinearLayoutManager) layout).orientation;
        if (scroller != null) {
            scroller.removeView(list);
            removeView(scroller);
        }
        list.setOrientation(orientation);
        scroller = orientation == LinearLayoutManager.HORIZONTAL
                ? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
        scroller.addView(list);
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
        }
        showItems();
    }

    /** The rows are made anew at the next layout, as RecyclerView makes its holders. */
    private void showItems() {
        itemsChanged = true;
        requestLayout();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (itemsChanged) {
            itemsChanged = false;
            list.removeAllViews();
            for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
                // Every item gets its own new holder at each change, all bound at once with view
                // type 0, with no recycling or getItemViewType call as RecyclerView makes.
                ViewHolder holder = adapter.onCreateViewHolder(list, 0);
                holder.position = i;
                adapter.onBindViewHolder(holder, i);
                list.addView(holder.itemView);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Adds an item-touch listener. */
    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        for (OnItemTouchListener listener : touchListeners) {
            // Each event goes to onInterceptTouchEvent, even after one returned true, as the
            // interface here has no onTouchEvent to take the rest of the gesture.
            if (listener.onInterceptTouchEvent(this, e)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(e);
    }

    /** The row under a point given in this view's coordinates, or null. */
    public View findChildViewUnder(float x, float y) {
        float listX = x + scroller.getScrollX();
        float listY = y + scroller.getScrollY();
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            View child = list.getChildAt(i);
            if (listX >= child.getLeft() && listX < child.getRight() && listY >= child.getTop() && listY < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    public int getChildAdapterPosition(View child) {
        return list.indexOfChild(child);
    }
}
