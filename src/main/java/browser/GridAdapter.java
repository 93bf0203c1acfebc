/*
 * Adapts the list of home-grid items into grid cells. Each cell is inflated from the item layout
 * and filled with the item's icon resource and name.
 */
package browser;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bridge.GateItem;

import java.util.List;

import shorts.videodownloader.shortdownloader.R;

/**
 * The home grid's cells: an icon over a name.
 */
public class GridAdapter extends BaseAdapter {
    public final Activity activity;
    public final List<GateItem> items;

    public GridAdapter(Activity activity, List<GateItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions rather than items when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is refilled instead of inflating a new one. Both views are set on every
        // call, so no old icon or name survives.
        View cell = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.item_gate, parent, false);
        GateItem item = items.get(position);
        ((ImageView) cell.findViewById(R.id.iv_icon)).setImageResource(item.icon);
        ((TextView) cell.findViewById(R.id.tv_name)).setText(item.name);
        return cell;
    }
}
