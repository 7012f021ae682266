/* Stand-in for SwipeMenuListView (not served): a ListView whose rows slide left on a horizontal swipe to show the
 * menu made by the SwipeMenuCreator; tapping a button calls OnMenuItemClickListener (returning false closes the row). */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView that wraps its adapter so every row carries a swipe menu. It tracks the touched row and
 * at most one open row across touch events, slides the touched row's content by the finger's
 * horizontal travel, and on release opens the row when more than half the menu width shows.
 */
public class SwipeMenuListView extends ListView {
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private final int touchSlop;
    private float downX, downY;
    private int touchPosition = INVALID_POSITION;
    private RowLayout touchRow;
    private RowLayout openRow;
    private boolean swiping;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
        // Unlike the library, which only stores the creator, this also refreshes a BaseAdapter so
        // that visible rows rebuild their menus.
        if (getAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new WrapAdapter(adapter));
    }

    /**
     * Snaps the row shut at once, where the library scrolls it closed with an animation.
     */
    public void smoothCloseMenu() {
        if (openRow != null) {
            openRow.close();
            openRow = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && touchRow != null) {
            float dx = ev.getX() - downX, dy = ev.getY() - downY;
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                swiping = true;
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        touchPosition = pointToPosition((int) downX, (int) downY);
        View child = touchPosition == INVALID_POSITION ? null : getChildAt(touchPosition - getFirstVisiblePosition());
        touchRow = child instanceof RowLayout ? (RowLayout) child : null;
        if (openRow != null && openRow != touchRow) {
            openRow.close();
            openRow = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchRow != null) {
                    float dx = ev.getX() - downX, dy = ev.getY() - downY;
                    if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        swiping = true;
                        cancelPress(ev);
                    }
                    if (swiping) {
                        float base = touchRow == openRow ? -touchRow.menuWidth() : 0;
                        touchRow.slide(base + dx);
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping && touchRow != null) {
                    swiping = false;
                    // Release settles by distance alone, jumping fully open or shut with no scroll
                    // animation, unlike the library.
                    if (-touchRow.offset() > touchRow.menuWidth() / 2f) {
                        touchRow.open();
                        openRow = touchRow;
                    } else {
                        touchRow.close();
                        if (openRow == touchRow) {
                            openRow = null;
                        }
                    }
                    cancelPress(ev);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void cancelPress(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    /** A row: the adapter's view with the menu behind it on the right. */
    private class RowLayout extends FrameLayout {
        final LinearLayout menuView;
        View content;
        SwipeMenu menu;
        int position;

        RowLayout(Context context) {
            super(context);
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        }

        void bind(View newContent, int pos) {
            position = pos;
            if (content != newContent) {
                if (content != null) {
                    removeView(content);
                }
                content = newContent;
                ViewGroup.LayoutParams lp = content.getLayoutParams();
                int h = lp != null ? lp.height : LayoutParams.WRAP_CONTENT;
                addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, h));
            }
            buildMenu();
            close();
        }

        void buildMenu() {
            menuView.removeAllViews();
            menu = new SwipeMenu(getContext());
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItem(i);
                LinearLayout button = new LinearLayout(getContext());
                button.setGravity(Gravity.CENTER);
                button.setOrientation(LinearLayout.VERTICAL);
                if (item.getBackground() != null) {
                    button.setBackground(item.getBackground());
                }
                if (item.getIcon() != 0) {
                    ImageView icon = new ImageView(getContext());
                    icon.setImageResource(item.getIcon());
                    button.addView(icon);
                }
                if (item.getTitle() != null) {
                    TextView title = new TextView(getContext());
                    title.setText(item.getTitle());
                    title.setTextColor(item.getTitleColor());
                    button.addView(title);
                }
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean keepOpen = menuItemClickListener != null
                                && menuItemClickListener.onMenuItemClick(position, menu, index);
                        if (!keepOpen) {
                            close();
                            if (openRow == RowLayout.this) {
                                openRow = null;
                            }
                        }
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth() > 0 ? item.getWidth() : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
        }

        int menuWidth() {
            int w = 0;
            for (SwipeMenuItem item : menu.getMenuItems()) {
                w += item.getWidth();
            }
            return w > 0 ? w : menuView.getWidth();
        }

        float offset() {
            return content == null ? 0 : content.getTranslationX();
        }

        void slide(float x) {
            if (content != null) {
                content.setTranslationX(Math.max(-menuWidth(), Math.min(0, x)));
                menuView.setVisibility(x < 0 ? VISIBLE : INVISIBLE);
            }
        }

        void open() {
            slide(-menuWidth());
        }

        void close() {
            if (content != null) {
                content.setTranslationX(0);
            }
            menuView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Only count, items, ids, stable ids and enabled state pass through. Item view types are not
     * forwarded, so rows of every type share one recycling pool, whereas the library's wrapper
     * forwards view types.
     */
    private class WrapAdapter extends BaseAdapter {
        private final ListAdapter inner;

        WrapAdapter(ListAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    openRow = null;
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public boolean isEnabled(int position) {
            return inner.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowLayout row;
            View old = null;
            if (convertView instanceof RowLayout) {
                row = (RowLayout) convertView;
                old = row.content;
            } else {
                row = new RowLayout(parent.getContext());
                row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            }
            View content = inner.getView(position, old, row);
            row.bind(content, position);
            return row;
        }
    }
}
