/*
 * Binds each status item to a cell that loads its file as a thumbnail. The cell shows a mark only
 * when selection mode is on and the item is selected. Tapping a cell in selection mode flips the
 * item's selected flag, rebinds the whole list and asks the hosting status activity to refresh its
 * title. Outside selection mode only image items react, and they open the image preview with a
 * record built from the item.
 */
package b2;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.bridania.statussaver.activity.StatusImagePreActivity;
import com.bridania.statussaver.activity.StatusSaverActivity;

import di.StatusRecord;

import java.util.ArrayList;

import shorts.videodownloader.shortdownloader.R;

/**
 * The status grid's cells: a thumbnail with a mark that shows in selection mode.
 */
public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusHolder> {
    public final Activity activity;
    public final ArrayList<StatusItem> items;
    /**
     * The flag is read at bind time and click time. Setting it does not redraw the cells by
     * itself.
     */
    public boolean selectionMode;

    public StatusAdapter(Activity activity, ArrayList<StatusItem> items) {
        this.activity = activity;
        this.items = items;
    }

    public static class StatusHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final ImageView selectedMark;

        public StatusHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_thumbnail);
            selectedMark = itemView.findViewById(R.id.iv_selected);
        }
    }

    @Override
    public StatusHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StatusHolder(LayoutInflater.from(activity).inflate(R.layout.item_status, parent, false));
    }

    @Override
    public void onBindViewHolder(StatusHolder holder, int position) {
        StatusItem item = items.get(position);
        Glide.with(activity).load(item.path).into(holder.thumbnail);
        // The mark stays GONE in normal mode even for items still flagged selected, so leftover
        // flags are not shown.
        holder.selectedMark.setVisibility(selectionMode && item.selected ? View.VISIBLE : View.GONE);
        // A new listener holding this item is set on every bind, so a recycled cell always acts on
        // its current item.
        holder.itemView.setOnClickListener(new CellClickListener(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class CellClickListener implements View.OnClickListener {
        public final StatusItem item;

        public CellClickListener(StatusItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            if (selectionMode) {
                item.selected = !item.selected;
                // Rebinding every cell refreshes the mark of the tapped one.
                notifyDataSetChanged();
                ((StatusSaverActivity) activity).updateTitle(true);
            } else if (item.mimeType.startsWith("image/")) {
                Intent intent = new Intent(activity, StatusImagePreActivity.class);
                // The record carries no URL, because the file is already local.
                intent.putExtra("record", new StatusRecord(item.path, item.fileName, item.mimeType, null));
                activity.startActivity(intent);
            }
        }
    }
}
