/* Stand-in for the com.linj album library (not served): a pager over picture files; deleteCurrentPath removes the
 * shown picture (and its thumbnail) from disk and from the pager. */
package com.linj.album.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.linj.FileOperateUtil;

import java.util.ArrayList;
import java.util.List;

public class AlbumViewPager extends ViewPager {
    private MatrixImageView.OnSingleTapListener singleTapListener;

    public AlbumViewPager(Context context) {
        super(context);
    }

    public AlbumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSingleTapListener(MatrixImageView.OnSingleTapListener listener) {
        singleTapListener = listener;
    }

    /** Deletes the current picture; returns the new "position/count" text ("0/0" when none are left), or null if nothing was deleted. */
    public String deleteCurrentPath() {
        if (!(getAdapter() instanceof ViewPagerAdapter)) {
            return null;
        }
        ViewPagerAdapter adapter = (ViewPagerAdapter) getAdapter();
        if (adapter.paths.isEmpty()) {
            return null;
        }
        int index = getCurrentItem();
        String path = adapter.paths.get(index);
        if (!FileOperateUtil.deleteSourceFile(path, getContext())) {
            return null;
        }
        adapter.paths.remove(index);
        adapter.notifyDataSetChanged();
        int count = adapter.paths.size();
        if (count == 0) {
            return "0/0";
        }
        int current = Math.min(index, count - 1);
        setCurrentItem(current, false);
        return (current + 1) + "/" + count;
    }

    public class ViewPagerAdapter extends PagerAdapter {
        final List<String> paths;

        public ViewPagerAdapter(List<String> paths) {
            this.paths = new ArrayList<String>(paths);
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MatrixImageView image = new MatrixImageView(container.getContext());
            image.setOnSingleTapListener(singleTapListener);
            image.setBackgroundColor(0xFF000000);
            String path = paths.get(position);
            image.setTag(path);
            image.setImageBitmap(decode(path, 1280));
            container.addView(image, new LayoutParams());
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    static Bitmap decode(String path, int maxSide) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int sample = 1;
        while (o.outWidth / sample > maxSide || o.outHeight / sample > maxSide) {
            sample *= 2;
        }
        o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, o);
    }
}
