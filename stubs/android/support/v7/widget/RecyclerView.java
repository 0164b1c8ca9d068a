/*
 * Stand-in for the support library's RecyclerView (com.android.support:recyclerview-v7):
 * a scrolling strip that binds a holder per item of its adapter, rebinds them all on
 * notifyDataSetChanged() and gives touches to its item touch listeners first.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Creates and binds one holder per item, always with view type 0 and none recycled, and scrolls
 * only horizontally whatever orientation the layout manager sets, unlike the real RecyclerView.
 */
public class RecyclerView extends HorizontalScrollView {

    private final LinearLayout mStrip;
    private final ArrayList<ViewHolder> mHolders = new ArrayList<>();
    private final ArrayList<OnItemTouchListener> mOnItemTouchListeners = new ArrayList<>();
    private Adapter mAdapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStrip = new LinearLayout(context);
        addView(mStrip);
    }

    /**
     * The real RecyclerView uses this hint to skip relayouts; here it is ignored.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LinearLayoutManager layout) {
        mStrip.setOrientation(layout.mOrientation);
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        adapter.mRecyclerView = this;
        bindAll();
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        mOnItemTouchListeners.add(listener);
    }

    public void smoothScrollToPosition(int position) {
        View child = mStrip.getChildAt(position);
        if (child != null) {
            smoothScrollTo(child.getLeft(), 0);
        }
    }

    public View findChildViewUnder(float x, float y) {
        float stripX = x + getScrollX() - mStrip.getLeft();
        float stripY = y + getScrollY() - mStrip.getTop();
        for (int i = mStrip.getChildCount() - 1; i >= 0; i--) {
            View child = mStrip.getChildAt(i);
            if (stripX >= child.getLeft() && stripX < child.getRight()
                    && stripY >= child.getTop() && stripY < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    public int getChildAdapterPosition(View child) {
        return mStrip.indexOfChild(child);
    }

    @SuppressWarnings("unchecked")
    private void bindAll() {
        int count = mAdapter.getItemCount();
        while (mHolders.size() > count) {
            mHolders.remove(mHolders.size() - 1);
            mStrip.removeViewAt(mHolders.size());
        }
        while (mHolders.size() < count) {
            ViewHolder holder = mAdapter.onCreateViewHolder(mStrip, 0);
            mHolders.add(holder);
            mStrip.addView(holder.itemView);
        }
        for (int i = 0; i < count; i++) {
            mHolders.get(i).mPosition = i;
            mAdapter.onBindViewHolder(mHolders.get(i), i);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return dispatchOnItemTouch(e) || super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // the listeners had the ACTION_DOWN already, from onInterceptTouchEvent
        return (e.getAction() != MotionEvent.ACTION_DOWN && dispatchOnItemTouch(e)) || super.onTouchEvent(e);
    }

    /**
     * Every event is offered to the listeners' onInterceptTouchEvent; unlike the real
     * RecyclerView, their onTouchEvent and onRequestDisallowInterceptTouchEvent are never called,
     * even after one has intercepted.
     */
    private boolean dispatchOnItemTouch(MotionEvent e) {
        for (OnItemTouchListener listener : mOnItemTouchListeners) {
            if (listener.onInterceptTouchEvent(this, e)) {
                return true;
            }
        }
        return false;
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return mPosition;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView mRecyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (mRecyclerView != null) {
                mRecyclerView.bindAll();
            }
        }
    }
}
