/* Stand-in for the com.linj album library (not served): a grid of thumbnails (each cell's tag is its file path).
 * In edit mode a tap toggles a cell's check box and the listener gets the selected paths. */
package com.linj.album.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AlbumGridView extends GridView {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(Set<String> paths);
    }

    private boolean editable;
    private OnCheckedChangeListener listener;
    private final Set<String> selected = new LinkedHashSet<String>();

    public AlbumGridView(Context context) {
        this(context, null);
    }

    public AlbumGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(3);
        int gap = (int) (4 * context.getResources().getDisplayMetrics().density);
        setHorizontalSpacing(gap);
        setVerticalSpacing(gap);
    }

    public boolean getEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        setEditable(editable, listener);
    }

    public void setEditable(boolean editable, OnCheckedChangeListener listener) {
        this.editable = editable;
        this.listener = listener;
        selected.clear();
        notifyDataSetChanged();
        if (editable && listener != null) {
            listener.onCheckedChanged(selected);
        }
    }

    public void selectAll(OnCheckedChangeListener l) {
        if (getAdapter() instanceof AlbumViewAdapter) {
            selected.addAll(((AlbumViewAdapter) getAdapter()).paths);
        }
        notifyDataSetChanged();
        if (l != null) {
            l.onCheckedChanged(selected);
        }
    }

    public void unSelectAll(OnCheckedChangeListener l) {
        selected.clear();
        notifyDataSetChanged();
        if (l != null) {
            l.onCheckedChanged(selected);
        }
    }

    public Set<String> getSelectedItems() {
        return new LinkedHashSet<String>(selected);
    }

    public void notifyDataSetChanged() {
        if (getAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        }
    }

    public class AlbumViewAdapter extends BaseAdapter {
        final List<String> paths;

        public AlbumViewAdapter(List<String> paths) {
            this.paths = new ArrayList<String>(paths);
            selected.retainAll(this.paths);
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell;
            ImageView image;
            CheckBox check;
            Context ctx = parent.getContext();
            if (convertView instanceof FrameLayout) {
                cell = (FrameLayout) convertView;
                image = (ImageView) cell.getChildAt(0);
                check = (CheckBox) cell.getChildAt(1);
            } else {
                cell = new FrameLayout(ctx);
                int side = getColumnWidth() > 0 ? getColumnWidth() : (int) (110 * ctx.getResources().getDisplayMetrics().density);
                cell.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, side));
                image = new ImageView(ctx);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                check = new CheckBox(ctx);
                check.setClickable(false);
                check.setFocusable(false);
                cell.addView(check, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            }
            final String path = paths.get(position);
            cell.setTag(path);
            image.setImageBitmap(AlbumViewPager.decode(path, 320));
            check.setVisibility(editable ? View.VISIBLE : View.GONE);
            check.setChecked(selected.contains(path));
            if (editable) {
                final CheckBox box = check;
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!selected.remove(path)) {
                            selected.add(path);
                        }
                        box.setChecked(selected.contains(path));
                        if (listener != null) {
                            listener.onCheckedChanged(getSelectedItems());
                        }
                    }
                });
            } else {
                cell.setOnClickListener(null);
                cell.setClickable(false);
            }
            return cell;
        }
    }
}
