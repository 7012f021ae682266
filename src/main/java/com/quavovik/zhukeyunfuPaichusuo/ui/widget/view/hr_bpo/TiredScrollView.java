/*
 * Shows a header panel above a list of BloodBen readings in one frame, and ties the header's
 * animation to how far the list has scrolled. Callers set the data, click listener, first-item
 * image id and unit, then call build(). build() creates the adapter, hooks the list's scroll
 * events and runs a one-time layout step. Each scroll event adds its dy to the running offset y,
 * and scroll() uses y to move, fade and resize the header views. A Handler posts 1px scroll steps
 * so a partial downward scroll finishes at twelve times dimens10. The adapter keeps position 0 for
 * an empty spacer, so list row n shows bloodBens item n-1.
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.bean.BloodBen;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.CircleView;

import java.util.ArrayList;
import java.util.List;

public class TiredScrollView extends FrameLayout {
    private RelativeLayout relativeLayout;
    private RecyclerView recyclerView;
    private LinearLayout linearLayout;
    private LinearLayout linearLayout2;
    private RelativeLayout linearLayout3;
    private RelativeLayout image;
    private TextView textView1;
    private boolean flag = false;

    private float ty = 0;
    private int item_image_id = 0;
    private TextView data;
    private TextView time_a;
    private TextView time_b;
    private TextView time_c;
    private LinearLayout linearLayout4;
    private TextView measure;
    private boolean FLAG_HR = false;
    private TextView tv_not_available_data;   //无可用数据
    private CircleView circle_tired_progress;

    public TiredScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with a null root drops the layout's own root layout params, so addView
        // supplies match-parent in both directions.
        this.relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.fragment_tired_progress, null);
        addView(relativeLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.context = context;
        init(relativeLayout);
    }

    private Context context;

    private void init(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recy);
        linearLayout = (LinearLayout) view.findViewById(R.id.linear);
        linearLayout2 = (LinearLayout) view.findViewById(R.id.linear2);
        linearLayout3 = (RelativeLayout) view.findViewById(R.id.linear3);
        linearLayout4 = (LinearLayout) view.findViewById(R.id.linear4);
        image = (RelativeLayout) view.findViewById(R.id.image);
        textView1 = (TextView) view.findViewById(R.id.button1);
        data = (TextView) view.findViewById(R.id.data);
        time_a = (TextView) view.findViewById(R.id.time_a);
        time_b = (TextView) view.findViewById(R.id.time_b);
        time_c = (TextView) view.findViewById(R.id.time_c);
        measure = (TextView) view.findViewById(R.id.measure);
        tv_not_available_data = (TextView) view.findViewById(R.id.tv_not_available_data);
        circle_tired_progress = (CircleView) view.findViewById(R.id.circle_tired_progress);
        circle_tired_progress.setPaintColor(0xffffaa71, 0xffffffff, 15);


    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * The listener is only stored here and is handed to the adapter inside build(), so it must be
     * set before build() to take effect.
     */
    public void setOnClickItem(RecyAdapt.OnClickListener listener) {
        this.listener = listener;
    }

    private RecyAdapt.OnClickListener listener;

    /**
     * The list reaches the adapter only in build(); a list set after build() does not change what
     * the adapter shows.
     */
    public void setBloodBens(List<BloodBen> bloodBens) {
        this.bloodBens = bloodBens;
    }

    private List<BloodBen> bloodBens;

    /**
     * Returns null until build() has run.
     */
    public RecyAdapt getRecyAdapt() {
        return recyAdapt;
    }

    private RecyAdapt recyAdapt;

    /**
     * Only a click on the view with id button1 reaches listener.FirstButton(); a null listener
     * would throw on the first click, not here.
     */
    public void setButtonClick(final ButtonClick listener) {
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.button1:
                        listener.FirstButton();
                        break;
                    default:
                        break;
                }
            }
        };
        textView1.setOnClickListener(onClickListener);
    }

    /**
     * The same text goes into time_a and time_b because scroll() cross-fades between them; time_c
     * is never set and is only used as a position reference.
     */
    public void setMeasureTime(String timeString) {
        time_a.setText(timeString);
        time_b.setText(timeString);

    }

    /**
     * Stored for build(); 0 means no image was given, and the first item then falls back to the
     * heart_rate drawable.
     */
    public void setItemFirstImage(int id) {
        item_image_id = id;
    }

    String unit;

    public void setTextViewUnit(String unit) {
        this.unit = unit;
    }

    /**
     * The Boolean is unboxed, so a null argument throws a NullPointerException.
     */
    public void setNotAvailableDataIsShow(Boolean flag) { //是否显示无可用数据
        if (flag) {
            tv_not_available_data.setVisibility(View.VISIBLE);
        } else {
            tv_not_available_data.setVisibility(View.GONE);
        }
    }

    /**
     * build() should run once, after the setters. Calling it again creates a new adapter and adds
     * another scroll listener and another layout listener.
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
                // When the user starts dragging, any queued auto-scroll messages are dropped so
                // the queued steps do not fight the finger.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    handler.removeMessages(0);
                    handler.removeMessages(1);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                y += dy;
                // y is the total list offset, built from the dy values and held at zero or above.
                y = y > 0 ? y : 0;
                TiredScrollView.this.scroll(y, dy);
                // With d = dimens10, this only fires when scrolling down and 3d < y < 12d. For
                // example, with d = 10px and y = 50, it posts message 0 with arg1 = 120 - 50 = 70.
                // Each new scroll event removes the earlier pending message, so only the last one,
                // 50ms after scrolling pauses, fires.
                if (dy > 0 && y > getResources().getDimension(R.dimen.dimens10) * 3
                        && y < getResources().getDimension(R.dimen.dimens10) * 12) {
                    int h = (int) (getResources().getDimension(R.dimen.dimens10) * 12);
                    handler.removeMessages(0);
                    Message message = new Message();
                    message.what = 0;
                    message.arg1 = h - y;
                    handler.sendMessageDelayed(message, 50);
                }
            }

        });
        ViewTreeObserver viewTreeObserver = recyclerView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so this runs once, after the first layout, when view
                // positions such as getRight() are known.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                handler.sendEmptyMessage(2);
                // Puts the header into its unscrolled state; the 1px nudge from message 2 also
                // sends onScrolled callbacks that bring y back to 0.
                scroll(0, 0);


            }
        });


    }

    /**
     * Shared by the scroll listener, scroll() and the handler; message 1 checks it before each
     * step.
     */
    public int y = 0;

    public void setDataText(String datastring) {
        data.setText(datastring);
    }


    /**
     * When true, the list is shifted down by measure_text_view and a touch listener that returns
     * true eats every touch, so the list cannot be scrolled. When false, a listener that returns
     * false restores normal touch handling.
     */
    public void setMeasuerUI(boolean flag) {
        if (flag) {
            measure.setVisibility(VISIBLE);
            recyclerView.setTranslationY(getResources().getDimension(R.dimen.measure_text_view));
            recyclerView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        } else {
            measure.setVisibility(GONE);
            recyclerView.setTranslationY(0);
            recyclerView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }
    }

    /**
     * Let h be the test dimension. The header only updates while 0 <= y <= h + 700, and the
     * header's upward move is capped at h. The value i = -ty / h runs from 0 to 1. For example,
     * with h = 200 and y = 100: ty = -100 and i = 0.5, so textView1 and time_a reach alpha 0,
     * time_b reaches alpha 0.25 and data's text size is 22.5.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void scroll(float y, float dy) {
        float h = getResources().getDimension(R.dimen.test);
        boolean b = y <= h + 700 & y >= 0;
        if (b) {
            float ty = Math.max(-y, -h);
            linearLayout.setTranslationY(ty);
            // linearLayout3 moves at half the speed of linearLayout, which gives a parallax
            // effect.
            linearLayout3.setTranslationY(0.5f * ty);
            float i = -ty / getResources().getDimension(R.dimen.test);
            if (i > 1f) {
                i = 1f;
            }
            textView1.setAlpha(1 - 2 * i);
            // The button is disabled as soon as the header has moved at all, so it cannot be
            // tapped while fading.
            if (i > 0) {
                textView1.setEnabled(false);
            } else {
                textView1.setEnabled(true);
            }
            image.setAlpha(1 - 2 * i);
            data.setTextSize(20f + 5f * i);
            image.setTranslationY(-ty);
            time_a.setAlpha(1 - 2 * i);
            time_b.setAlpha(i * 1.5f - 0.5f);
            // At i = 0, linearLayout4 sits half this right-edge gap to the right. It slides back
            // to 0 as i reaches 1, and drops by dimens10 times i.
            float distance = time_b.getRight() - time_c.getRight();

            linearLayout4.setTranslationX(distance / 2 * (1 - i));
            linearLayout4.setTranslationY(getResources().getDimension(R.dimen.dimens10) * i);
        }
    }

    public interface ButtonClick {
        void FirstButton();

    }


    /**
     * Row 0 is a spacer view of height dimens240 with no data. getItemCount is bloodBens.size() +
     * 1, or 0 when the list is null, and in that case the spacer is not shown either.
     */
    public static class RecyAdapt extends RecyclerView.Adapter {
        private static final int TITLE = 110;
        private static final int FIRST = 111;
        private List<BloodBen> bloodBens;
        private OnClickListener listener;
        private Context root;
        private View title;
        private int item_image_id = 0;
        private String unit;

        public RecyAdapt(List<BloodBen> bloodBens, int item_image_id, String unit) {
            this.bloodBens = bloodBens;
            this.item_image_id = item_image_id;
            this.unit = unit;
        }

        public void setBloodBens(ArrayList<BloodBen> bloodBens) {
            this.bloodBens = bloodBens;
        }

        public void setListener(OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is TITLE, position 1 is FIRST (the only row that gets the timeline
            // image), and all other rows use the default view type.
            return position == 0 ? TITLE : position == 1 ? FIRST : super.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            root = parent.getContext();
            LayoutInflater from = LayoutInflater.from(root);
            RecyclerView.ViewHolder holder = null;
            if (viewType == TITLE) {
                // The spacer view is built once and cached, so every TitleViewHolder wraps the
                // same view.
                if (title == null) {
                    title = new View(root);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) root.getResources().getDimension(R.dimen.dimens240));
                    title.setLayoutParams(layoutParams);
                }
                holder = new TitleViewHolder(title);

            } else {
                View view = from.inflate(R.layout.item_view, parent, false);
                holder = new ItemViewHolder(view, viewType, item_image_id);

            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Position 0 is the spacer and has nothing to bind; other rows read item position - 1.
            if (position > 0) {
                ItemViewHolder holder1 = (ItemViewHolder) holder;
                holder1.upItemView(bloodBens.get(position - 1));
                holder1.setOnclick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(bloodBens.get(position - 1));
                        }
                    }
                });
            }
        }


        @Override
        public int getItemCount() {
            if (bloodBens != null) {
                return bloodBens.size() + 1;
            } else {
                return 0;
            }
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            private TextView mData, tv_unit;
            private TextView mDate;
            private TimelineView timelineView;

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public ItemViewHolder(View itemView, int viewType, int image_id) {
                super(itemView);
                // Only FIRST rows look up the TimelineView and set its image; other rows leave
                // timelineView null.
                if (viewType == FIRST) {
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
                mData.setText(bloodBen.getData());
                // An empty or null unit hides the unit label but keeps its space (INVISIBLE rather
                // than GONE).
                if (TextUtils.isEmpty(unit)) {
                    tv_unit.setVisibility(INVISIBLE);
                }
                tv_unit.setText(unit);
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

    // 0: scroll down step by step by arg1 pixels, 1: scroll down 1px, 2: nudge to refresh, -1: scroll up 1px
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 schedules arg1 one-pixel steps, message 1 is one step, message 2 is the
            // 1px down-and-up nudge after layout, and message -1 scrolls up 1px.
            switch (msg.what) {
                case 0:
                    int a = msg.arg1;
                    // Pending steps are cleared first so only one run of steps is active. Steps
                    // are posted at 1, 3, 5 ... ms, so arg1 = 70 spreads 70 steps over about
                    // 139ms.
                    removeMessages(1);
                    for (int i = 0; i < a; i++) {
                        this.sendEmptyMessageDelayed(1, i * 2 + 1);
                    }
                    break;
                case 1:
                    // Each step checks y again, so queued steps stop moving the list once it
                    // reaches twelve times dimens10.
                    if (y < getResources().getDimension(R.dimen.dimens10) * 12) {
                        recyclerView.scrollBy(0, 1);
                    }
                    break;
                case 2:
                    // Scrolling down 1px and back leaves the list where it was but sends two
                    // onScrolled calls, which run scroll() with y back at 0.
                    recyclerView.scrollBy(0, 1);
                    recyclerView.scrollBy(0, -1);
                    break;
                // Case -1 falls through to default, which does nothing.
                case -1:
                    recyclerView.scrollBy(0, -1);
                default:
                    break;
            }

        }
    };
}
