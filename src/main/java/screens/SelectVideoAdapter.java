/*
 * Backs a list of SimpleVideoInfo rows. Row views are recycled, and each thumbnail is loaded with
 * Glide from the file's parent path and name. A tap flips the record's selected flag. The adapter
 * keeps the caller's list itself, so toggles change the caller's objects directly. The host
 * activity must be a SelectVideoActivity, whose title is refreshed after each toggle.
 */
package screens;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.bridania.pincode.activity.SelectVideoActivity;

import java.io.File;
import java.util.ArrayList;

import model.SimpleVideoInfo;

import shorts.videodownloader.shortdownloader.R;

/**
 * A row per file: thumbnail, name and check; a tap toggles the check.
 */
public class SelectVideoAdapter extends BaseAdapter {
    public final Activity activity;
    public final ArrayList<SimpleVideoInfo> videos;

    public SelectVideoAdapter(Activity activity, ArrayList<SimpleVideoInfo> videos) {
        this.activity = activity;
        this.videos = videos;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is filled again in full, click listener included, so it never keeps an
        // earlier file's state.
        View row = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.item_select_video, parent, false);
        SimpleVideoInfo video = videos.get(position);
        Glide.with(activity).load(new File(video.parentPath, video.fileName).getPath()).into((ImageView) row.findViewById(R.id.iv_thumb));
        ((TextView) row.findViewById(R.id.tv_name)).setText(video.fileName);
        ((CheckBox) row.findViewById(R.id.cb_check)).setChecked(video.selected);
        row.setOnClickListener(v -> {
            video.selected = !video.selected;
            // notifyDataSetChanged redraws the rows so each checkbox follows its flipped flag.
            notifyDataSetChanged();
            ((SelectVideoActivity) activity).updateTitle();
        });
        return row;
    }
}
