/*
 * Shows a scrollable list of BloodBen readings under a header that collapses as the list scrolls.
 * The header holds a gauge (`image`), two buttons and a value and time display. Callers set the
 * data, unit and first-row icon, then call build(), which creates the RecyAdapt and a scroll
 * listener. That listener adds up the scroll offset in `y`, drives scroll() to collapse and fade
 * the header, and posts Handler messages that finish a partial collapse one pixel at a time.
 * startMeasure() and stopMeasure() switch the header into and out of an animated measuring state,
 * and through setMeasuerUI() they block or release touch scrolling of the list.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.hr_bpo;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.bean.BloodBen;

import java.util.ArrayList;
import java.util.List;

public class HRScrollView extends FrameLayout {
    private RelativeLayout relativeLayout;
    private LinearLayout linearLayout;
    private LinearLayout linearLayout2;
    private LinearLayout linearLayout3;
    private LinearLayout linearLayout4;
    private TextView textView1;
    private TextView textView2;
    private RecyclerView recyclerView;
    private RecyAdapt recyAdapt;
    private Context context;
    private BaseView image;
    private TextView data;
    private TextView time;
    private List<BloodBen> bloodBens;
    private RecyAdapt.OnClickListener listener;
    String unit;
    private RelativeLayout relativeLayout_BPView;//血压的布局
    private TextView tv_not_available_data;//“无可用数据的textViews
    private boolean isMeasuring;  //标志是否正在测量
    /**
     * Enabled state that scroll() gives the first button whenever the header is fully expanded;
     * setRealTimeMeasureNotClick() sets it.
     */
    private boolean firstButtonEnabled = true;
    private View cv_viewa;  //测量开始时上下扫动的显示的图片a
    private View cv_viewb;  //测量开始时上下扫动的显示的图片b
    private ImageView iv_measure_bg;  //测量开始时后面的背景
    private TextView tv_mesasuring;
    private int item_image_id = 0;  //图标id
    /**
     * Vertical scroll offset of the list in pixels, summed from the onScrolled deltas and clamped
     * at 0; the handler also reads it to decide when to stop auto-scrolling.
     */
    public int y = 0;

    /**
     * Message 0 carries a pixel count in arg1 and queues that many message-1 steps at 1, 3, 5, ...
     * ms, so arg1 = 40 schedules steps up to 79 ms. Each step scrolls the list down 1 px while y
     * is below 12 × dimens10, which finishes collapsing the header. Message -1 scrolls the list
     * back up 1 px.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    int a = msg.arg1;
                    // Drops any steps still queued from an earlier message 0, so two runs never
                    // stack.
                    removeMessages(1);
                    for (int i = 0; i < a; i++) {
                        sendEmptyMessageDelayed(1, i * 2 + 1);
                    }

                    break;

                case 1:
                    // The limit is checked again on each step because y can reach it before all
                    // queued steps have run.
                    if (y < getResources().getDimension(R.dimen.dimens10) * 12) {
                        recyclerView.scrollBy(0, 1);
                    }
                    break;

                case -1:
                    recyclerView.scrollBy(0, -1);
                    break;
            }
        }
    };

    public HRScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated without a parent and then added with MATCH_PARENT params, so it
        // fills this FrameLayout.
        relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.fragment_hr_progress, null);
        addView(relativeLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.context = context;
        init(relativeLayout);
    }

    private void init(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recy);
        linearLayout = (LinearLayout) view.findViewById(R.id.linear);
        linearLayout2 = (LinearLayout) view.findViewById(R.id.linear2);
        linearLayout3 = (LinearLayout) view.findViewById(R.id.linear3);
        linearLayout4 = (LinearLayout) view.findViewById(R.id.linear4);
        image = (BaseView) view.findViewById(R.id.image);
        textView1 = (TextView) view.findViewById(R.id.button1);
        textView2 = (TextView) view.findViewById(R.id.botton2);
        data = (TextView) view.findViewById(R.id.data);
        time = (TextView) view.findViewById(R.id.time);
        relativeLayout_BPView = (RelativeLayout) view.findViewById(R.id.relat_layout);  //血压的layout
        tv_not_available_data = (TextView) view.findViewById(R.id.tv_not_available_data);  //“无可用数据的textviews”
        iv_measure_bg = (ImageView) view.findViewById(R.id.iv_measure_bg);  //测量开始时后面的背景
        tv_mesasuring = (TextView) view.findViewById(R.id.tv_measureing);
        cv_viewa = view.findViewById(R.id.cv_Viewa);
        cv_viewb = view.findViewById(R.id.cv_Viewb);
    }

    /**
     * Enters the measuring state: the list stops responding to touch, the gauge and linearLayout3
     * are hidden, and the two bars start sweeping sideways.
     */
    public void startMeasure() {
        setMeasuerUI(true);
        linearLayout3.setVisibility(INVISIBLE);
        image.setVisibility(INVISIBLE);
        iv_measure_bg.setVisibility(VISIBLE);
        tv_mesasuring.setVisibility(VISIBLE);
        cv_viewa.setVisibility(VISIBLE);
        cv_viewb.setVisibility(VISIBLE);
        // 测量开始时的两条横杠动画
        TranslateAnimation ta = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF, 2.0f,
                Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        // ta moves view a from its own position to two of its own widths to the right (ABSOLUTE 0
        // to RELATIVE_TO_SELF 2.0) while y stays 0. A repeat count of Integer.MAX_VALUE with
        // RESTART mode makes it loop for as long as the view is shown.
        ta.setDuration(3000);
        ta.setStartTime(0);
        ta.setRepeatCount(Integer.MAX_VALUE);
        ta.setRepeatMode(Animation.RESTART);

        // Mirror of ta: view b starts two of its widths to the left and slides back to its own
        // position, so both bars move right together, each over 3000 ms.
        TranslateAnimation tb = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -2.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        tb.setDuration(3000);
        tb.setStartTime(0);
        tb.setRepeatCount(Integer.MAX_VALUE);
        tb.setRepeatMode(Animation.RESTART);

        cv_viewa.startAnimation(ta);
        cv_viewb.startAnimation(tb);

    }

    /**
     * Undoes startMeasure(): it restores the header, hides the measuring views and cancels any bar
     * animations still attached. It then lets the list take touches again, which also resets the
     * list's translationY.
     */
    public void stopMeasure() {
        linearLayout3.setVisibility(VISIBLE);
        image.setVisibility(VISIBLE);
        iv_measure_bg.setVisibility(GONE);
        tv_mesasuring.setVisibility(GONE);
        cv_viewa.setVisibility(GONE);
        cv_viewb.setVisibility(GONE);
        if (cv_viewa.getAnimation() != null) {
            cv_viewa.getAnimation().cancel();
        }
        if (cv_viewb.getAnimation() != null) {
            cv_viewb.getAnimation().cancel();
        }
        setMeasuerUI(false);

    }

    /**
     * Stored only for build(); changing it afterwards does not reach the adapter, which has
     * RecyAdapt.setBloodBens() for that.
     */
    public void setBloodBens(List<BloodBen> bloodBens) {
        this.bloodBens = bloodBens;
    }

    /**
     * scroll() disables the button while the header is collapsed and restores this state when
     * expanded.
     */
    public void setRealTimeMeasureNotClick(boolean flag) {
        // Applied at once even while the header is collapsed; the next scroll() call then
        // overrides it until the header is expanded again.
        firstButtonEnabled = flag;
        textView1.setEnabled(flag);
    }

    /**
     * One listener serves both buttons and tells them apart by view id. The second button toggles
     * isMeasuring and blocks or releases touch on the list; startMeasure() and stopMeasure()
     * neither read nor change isMeasuring.
     */
    public void setButtonClick(final ButtonClick listener) {
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.button1:
                        listener.FirstButton();
                        break;

                    case R.id.botton2:
                        listener.TWOButton();
                        isMeasuring = !isMeasuring;
                        setMeasuerUI(isMeasuring);
                        Log.w("dddd", "onClick: " + isMeasuring);
                        break;
                }
            }
        };

        textView1.setOnClickListener(clickListener);
        textView2.setOnClickListener(clickListener);
    }

    public BaseView getImage() {
        return image;
    }

    public void setMeasureTime(String s) {
        time.setText(s);
    }

    /**
     * Must be called before build(), because the adapter copies the id when it is created and
     * passes it to each FIRST-row holder.
     */
    public void setItemFirstImage(int id) {
        item_image_id = id;
    }

    /**
     * Also read only by build(); a null or empty unit hides the unit label in every row.
     */
    public void setTextViewUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Returns null until build() has set an adapter.
     */
    public RecyAdapt getRecyAdapt() {
        return (RecyAdapt) recyclerView.getAdapter();
    }

    public void setNotAvailableDataIsShow(Boolean flag) {
        if (flag)
            tv_not_available_data.setVisibility(VISIBLE);
        else
            tv_not_available_data.setVisibility(GONE);
    }

    /**
     * Call setBloodBens(), setItemFirstImage() and setTextViewUnit() first, since the new adapter
     * takes their current values. Each call adds another scroll listener to the list and leaves y
     * as it was.
     */
    public void build() {
        recyAdapt = new RecyAdapt(bloodBens, item_image_id, unit);
        recyAdapt.setListener(listener);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(recyAdapt);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A drag by the user cancels any pending auto-scroll so the two don't move the
                // list at once.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    handler.removeMessages(0);
                    handler.removeMessages(1);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down the list; the clamp keeps the running offset
                // from going below 0.
                y = y + dy;
                y = y > 0 ? y : 0;
                scroll(y, dy);

                // Snap: when a downward scroll leaves y between 3 and 12 × dimens10, the rest is
                // auto-scrolled. With dimens10 = 20 px and y = 100, arg1 = 240 − 100 = 140 steps.
                // Each qualifying onScrolled, including the ones caused by the auto-scroll steps,
                // removes and reposts message 0. It therefore fires only after 50 ms pass with no
                // such event.
                if (dy > 0 && y > getResources().getDimension(R.dimen.dimens10) * 3 && y < getResources().getDimension(R.dimen.dimens10) * 12) {
                    int h = (int) (getResources().getDimension(R.dimen.dimens10) * 12);
                    handler.removeMessages(0);
                    Message message = new Message();
                    message.what = 0;
                    message.arg1 = h - y;
                    handler.sendMessageDelayed(message, 50);
                }

            }
        });


    }

    public void setDataText(String s) {
        data.setText(s);
    }

    /**
     * 滑动事件是否拦截的问题
     *
     * @param flag
     */
    public void setMeasuerUI(final boolean flag) {
        // Returning flag from onTouch means true consumes every touch so the list cannot be
        // dragged, while false passes touches on to the RecyclerView. Each call replaces the
        // previous listener.
        recyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return flag;
            }
        });


        if (!flag) {
            recyclerView.setTranslationY(0);
        }
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void scroll(float y, float dy) {//大于0下滑动
        // Maps the offset y to how far the header collapses. translationY is −y clamped to [−max,
        // 0], and f = −translationY / max runs from 0 (expanded) to 1 (collapsed). With max = 200
        // and y = 50, the header rises 50 px and linearLayout3 rises 25 px. f is then 0.25, so the
        // buttons and image fade to alpha 0.5, both buttons are disabled and the data text grows
        // to 36.25. Offsets above max + 700 leave the last applied state in place.
        float max = getResources().getDimension(R.dimen.test);
        if (y >= 0 & y <= max + 700) {
            float translationY = Math.max(-y, -max);
            linearLayout.setTranslationY(translationY);
            tv_mesasuring.setTranslationY(translationY);

            float f = -translationY / getResources().getDimension(R.dimen.test);
            linearLayout3.setTranslationY(0.5f * translationY);
            if (f > 1) f = 1;
            textView2.setAlpha(1 - f * 2);
            textView1.setAlpha(1 - f * 2);
            if (f > 0) {
                // Any collapse disables both buttons; when fully expanded, the first button goes
                // back to firstButtonEnabled and the second is always enabled.
                textView1.setEnabled(false);
                textView2.setEnabled(false);
            } else {
                textView1.setEnabled(firstButtonEnabled);
                textView2.setEnabled(true);
            }
            image.setAlpha(1 - f * 2);

            data.setTextSize(35 + 5 * f);
            // Moves the image down by exactly the amount the header moves up.
            image.setTranslationY(-translationY);
        }
    }

    public void setRealTimeMeasureText(String s) {
        textView2.setText(s);
    }

    /**
     * Puts one spacer row at position 0, with height from dimen title, followed by one row per
     * BloodBen, so the list index is position − 1. Position 1 gets view type FIRST, which shows
     * the timeline icon; later rows use the default type.
     */
    public static class RecyAdapt extends RecyclerView.Adapter {
        private static final int TITLE = 110;
        private static final int FIRST = 111;
        private List<BloodBen> bloodBens;
        private Context root;
        private View title;
        private int item_image_id = 0;  //图标id
        private String unit; //单位

        public RecyAdapt(List<BloodBen> bloodBens, int item_image_id, String unit) {
            this.bloodBens = bloodBens;
            this.item_image_id = item_image_id;
            this.unit = unit;
        }

        public void setBloodBens(ArrayList<BloodBen> bloodBens) {
            this.bloodBens = bloodBens;
            notifyDataSetChanged();
        }

        private OnClickListener listener;

        public void setListener(OnClickListener listener) {
            this.listener = listener;
        }


        @Override
        public int getItemViewType(int position) {
            if (position == 0)
                return TITLE;
            else if (position == 1) {
                return FIRST;
            }
            return super.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            root = parent.getContext();
            LayoutInflater layoutInflater = LayoutInflater.from(root);
            RecyclerView.ViewHolder viewHolder = null;
            if (viewType == TITLE) {
                // One spacer view is created the first time it is needed and is reused for each
                // TitleViewHolder.
                if (title == null) {
                    title = new View(root);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) root.getResources().getDimension(R.dimen.title));
                    title.setLayoutParams(layoutParams);
                }
                viewHolder = new TitleViewHolder(title);
            } else {
                viewHolder = new ItemViewHolder(layoutInflater.inflate(R.layout.item_view, parent, false), viewType, item_image_id);
            }


            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Position 0 is the spacer and has no data to bind.
            if (position > 0) {
                ((ItemViewHolder) holder).upItemView(bloodBens.get(position - 1));
                ((ItemViewHolder) holder).setOnclick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onClick(bloodBens.get(position - 1));
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // A null list gives an empty adapter with no spacer; an empty list still shows the
            // spacer.
            return bloodBens != null ? bloodBens.size() + 1 : 0;
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            private TextView mData, mDate;
            private TextView tv_unit;
            private TimelineView timelineView;


            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public ItemViewHolder(View itemView, int ViewType, int image_id) {
                super(itemView);
                // Only the FIRST row looks up the timeline view; an image id of 0 falls back to
                // the heart_rate drawable.
                if (ViewType == FIRST) {
                    timelineView = (TimelineView) itemView.findViewById(R.id.image);
                    if (image_id != 0) {
                        timelineView.setImage(image_id);
                    } else {
                        timelineView.setImage(R.drawable.heart_rate);
                    }
                }
                mData = (TextView) itemView.findViewById(R.id.data);
                mDate = (TextView) itemView.findViewById(R.id.date);
                tv_unit = (TextView) itemView.findViewById(R.id.tv_unit);
            }

            public void setOnclick(View.OnClickListener l) {
                itemView.setOnClickListener(l);
            }

            public void upItemView(BloodBen bloodBen) {
                // INVISIBLE hides the label but keeps its space in the row layout.
                if (TextUtils.isEmpty(unit)) {
                    tv_unit.setVisibility(View.INVISIBLE);
                } else {
                    tv_unit.setText(unit);
                    tv_unit.setVisibility(VISIBLE);
                }
                mData.setText(bloodBen.getData());
                mDate.setText(bloodBen.getDate());
            }
        }

        class TitleViewHolder extends RecyclerView.ViewHolder {
            public TitleViewHolder(View itemView) {
                super(itemView);
            }
        }

        public interface OnClickListener {
            void onClick(BloodBen bloodBen);
        }
    }

    /**
     * Callbacks for the header's two buttons, wired up by setButtonClick().
     */
    public interface ButtonClick {
        void FirstButton();

        void TWOButton();
    }
}
