/*
 * Puts full-width header rows above a grid by wrapping whatever adapter is set in an inner adapter
 * that reserves one row of cells per header before the wrapped items. Headers are kept as frames
 * in a list shared with that adapter, and the column count stored here decides how many cells each
 * header row takes. Adding a header or changing the column count notifies the current adapter, if
 * any, so the grid recounts its cells.
 */
package com.garrilin.streannott.util.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header views above its items. Each header fills one whole row: its first cell
 * holds the header stretched over the grid's width, the other cells of the row stay empty.
 * Positions (clicks, getItemAtPosition) count the header cells too; their items are null.
 */
public class HeaderGridView extends GridView {

    private final List<View> mHeaders = new ArrayList<>();
    // Set by GridView's constructor through setNumColumns, so it has no initializer here.
    private int mNumColumns;
    private HeaderAdapter mAdapter;

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        // The list holds this frame, not the caller's view, and the frame makes the header span
        // the grid's width.
        FrameLayout container = new FullWidthFrame(getContext());
        container.addView(view);
        mHeaders.add(container);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public int getHeaderViewCount() {
        return mHeaders.size();
    }

    @Override
    public void setNumColumns(int numColumns) {
        // At least 1 keeps the position arithmetic from dividing by zero; a negative value such as
        // AUTO_FIT counts as one column here but reaches the grid unchanged.
        mNumColumns = Math.max(1, numColumns);
        super.setNumColumns(numColumns);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter clears the grid; any other is wrapped so header cells come first.
        mAdapter = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(mAdapter);
    }

    /** A frame measured as wide as the grid's content, whatever its cell width. */
    private class FullWidthFrame extends FrameLayout {
        FullWidthFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width is the grid's measured width less its list padding, and EXACTLY overrides
            // whatever width the cell offered.
            int width = HeaderGridView.this.getMeasuredWidth() - getListPaddingLeft() - getListPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter mWrapped;

        HeaderAdapter(ListAdapter wrapped) {
            mWrapped = wrapped;
            // Forwarding the wrapped adapter's change events makes the grid re-query this
            // adapter's count, which includes header cells.
            wrapped.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerCells() {
            // For example, 2 headers in 3 columns give 6 header cells, so grid position 7 maps to
            // wrapped item 1.
            return mHeaders.size() * mNumColumns;
        }

        @Override
        public int getCount() {
            return headerCells() + mWrapped.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCells() ? null : mWrapped.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : mWrapped.getItemId(position - headerCells());
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && mWrapped.isEnabled(position - headerCells());
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header cells are disabled, so not all items are enabled.
            return false;
        }

        @Override
        public int getViewTypeCount() {
            return mWrapped.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Header cells are never recycled.
            return position < headerCells() ? ITEM_VIEW_TYPE_IGNORE : mWrapped.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                return mWrapped.getView(position - headerCells(), convertView, parent);
            }
            // The header row is position / columns; with 3 columns, position 4 is in header 1,
            // column 1, so it gets an empty cell.
            View header = mHeaders.get(position / mNumColumns);
            if (position % mNumColumns == 0) {
                return header;
            }
            // An empty cell as high as the header beside it.
            return new View(parent.getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // Takes the header's measured height so the row's empty cells match it.
                    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
                }
            };
        }
    }
}
