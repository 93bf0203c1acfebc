// Stand-in for androidx.recyclerview.widget.RecyclerView: a GridView that shows an Adapter's cells.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike androidx, this is a GridView: layout and view reuse are the GridView's, and only the span
 * count is taken from a layout manager.
 */
public class RecyclerView extends GridView {
    public final List<ItemDecoration> decorations = new ArrayList<>();

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
    }

    public void setLayoutManager(GridLayoutManager layoutManager) {
        setNumColumns(layoutManager.spanCount);
    }

    public void setAdapter(Adapter<? extends ViewHolder> adapter) {
        setAdapter(adapter.listAdapter);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        /**
         * The list adapter the grid shows.
         */
        public final CellAdapter listAdapter = new CellAdapter(this);

        public final void notifyDataSetChanged() {
            listAdapter.notifyDataSetChanged();
        }

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();
    }

    public static class CellAdapter extends BaseAdapter {
        public final Adapter<ViewHolder> adapter;

        @SuppressWarnings("unchecked")
        CellAdapter(Adapter<? extends ViewHolder> adapter) {
            this.adapter = (Adapter<ViewHolder>) adapter;
        }

        @Override
        public int getCount() {
            return adapter.getItemCount();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                // viewType is always 0 here, unlike androidx. Decorations share one Rect that is
                // not reset between them, and the result becomes the cell's padding instead of
                // insets summed around it.
                ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
                cell = new FrameLayout(parent.getContext());
                cell.addView(holder.itemView);
                cell.setTag(holder);
            }
            adapter.onBindViewHolder((ViewHolder) cell.getTag(), position);
            Rect offsets = new Rect();
            for (ItemDecoration decoration : ((RecyclerView) parent).decorations) {
                decoration.getItemOffsets(offsets, position, (RecyclerView) parent);
            }
            cell.setPadding(offsets.left, offsets.top, offsets.right, offsets.bottom);
            return cell;
        }
    }

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class ItemDecoration {
        public abstract void getItemOffsets(Rect outRect, int position, RecyclerView parent);
    }
}
