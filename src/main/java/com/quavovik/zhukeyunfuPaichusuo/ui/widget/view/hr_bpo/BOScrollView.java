/*
 * Builds a blood measurement screen: a header with a value, units, two buttons and an image sits
 * above a RecyclerView of past readings, and scrolling the list collapses the header. Callers
 * configure it with setBloodBens, setOnClickItem, setItemFirstImage and setTextViewUnit, then call
 * build. build creates the adapter from those values and installs a scroll listener. That listener
 * keeps the total offset in y, feeds it to scroll() to move, fade and resize header views, and
 * asks the Handler to finish a partial collapse one pixel at a time. startMeasure and stopMeasure
 * switch the header into and out of a measuring state and lock or unlock list touches.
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
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.bean.BloodBen;

import java.util.ArrayList;

public class BOScrollView extends FrameLayout {
    private Context context;//上下文
    private TextView textView1;//第一个按钮
    private TextView textView2;
    private RelativeLayout relativeLayout_BPView;//整个的布局
    private RelativeLayout relativeLayout;
    private TextView tv_not_available_data;//无可用数据
    private LinearLayout linearLayout2;
    private LinearLayout linearLayout3;
    private LinearLayout linearLayout4;
    private RecyclerView recyclerView;//下面的模块
    private LinearLayout linearLayout;//头部

    private BaseView image;//图片
    private TextView mmhg1;//单位
    private TextView mmhg2;//单位
    private TextView data;//数据
    private TextView time;//时间
    /**
     * True while the header is past its half-collapse point, with mmhg2 hidden and linearLayout4
     * being moved to take its place.
     */
    private boolean flag = false;
    /**
     * Collapse distance at which flag was set. The linearLayout4 interpolation runs from here to
     * the full collapse distance.
     */
    private float collapsedOffset = 0;
    private ImageView iv_measure_bg;// 测量时开始前的背景图
    private TextView tv_mesasuring;// 测量时开始前的“测量中”文字
    private View cv_viewa;//动画
    private View cv_viewb;//动画
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * Whether the list is locked for a measurement. The second button toggles it and setMeasuerUI
     * sets it.
     */
    private boolean isMeasuring;
    private ArrayList<BloodBen> bloodBens;
    private RecyAdapt recyAdapt;
    private RecyAdapt.OnClickListener listener;
    private int item_image_id = 0 ;
    /**
     * Enabled state the caller wants for the first button. scroll() restores it when the header is
     * fully expanded.
     */
    private boolean firstButtonEnabled = true;
    String unit;

    public interface ButtonClick {
        void FirstButton();

        void TWOButton();

    }

    public BOScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout is inflated without a parent and then added with match-parent params, so its
        // own root layout params are not applied.
        relativeLayout = (RelativeLayout) LayoutInflater
                .from(context).inflate(R.layout.fragment_bo_progress, null);

        this.addView(relativeLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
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
        mmhg1 = (TextView) view.findViewById(R.id.textView);
        mmhg2 = (TextView) view.findViewById(R.id.textView2);
        data = (TextView) view.findViewById(R.id.data);
        time = (TextView) view.findViewById(R.id.time);
        relativeLayout_BPView = (RelativeLayout) view.findViewById(R.id.relat_layout);
        tv_not_available_data = (TextView) view.findViewById(R.id.tv_not_available_data);
        layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();

        iv_measure_bg = (ImageView) view.findViewById(R.id.iv_measure_bg);
        tv_mesasuring = (TextView) view.findViewById(R.id.tv_measureing);
        cv_viewa = view.findViewById(R.id.cv_Viewa);
        cv_viewb = view.findViewById(R.id.cv_Viewb);

    }


    /**
     * Calls setMeasuerUI(true) first so the list ignores touches while measuring. The result image
     * and linearLayout3 become invisible rather than gone, so the header keeps its size.
     */
    public void startMeasure() {//开始测量或测量中页面显示调用
        setMeasuerUI(true);
        linearLayout3.setVisibility(INVISIBLE);
        image.setVisibility(INVISIBLE);
        iv_measure_bg.setVisibility(VISIBLE);
        tv_mesasuring.setVisibility(VISIBLE);
        cv_viewa.setVisibility(VISIBLE);
        cv_viewb.setVisibility(VISIBLE);
        //动画
        TranslateAnimation ta = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 2f,
                TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);

        // cv_viewa slides from its place to twice its own width to the right, while cv_viewb
        // slides from twice its width on the left back to its place. Both run over 3000 ms and so
        // move in step.
        ta.setDuration(3000L);// 设置动画持续的时间(单位：毫秒)
        ta.setStartTime(TranslateAnimation.ABSOLUTE);// 设置动画的开始时间

        // Repeats until cancelled; stopMeasure cancels it.
        ta.setRepeatCount(Integer.MAX_VALUE);//设置动画无限循环
        ta.setRepeatMode(-1);//设置动画从头开始执行
        TranslateAnimation tb = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -2f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);

        tb.setDuration(3000L);// 设置动画持续的时间(单位：毫秒)
        tb.setStartTime(TranslateAnimation.ABSOLUTE);// 设置动画的开始时间
        tb.setRepeatCount(Integer.MAX_VALUE);//设置动画无限循环
        tb.setRepeatMode(-1);//设置动画从头开始执行
        cv_viewa.startAnimation(ta);//开启动画
        cv_viewb.startAnimation(tb);//开启动画
    }

    /**
     * Reverses startMeasure. It restores the result views, cancels any running animation on the
     * two moving views, then unlocks the list; setMeasuerUI(false) also resets the list's vertical
     * translation.
     */
    public void stopMeasure() {//结束测量或测量结束或结束测量时页面显示调用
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

    public void setOnClickItem(final RecyAdapt.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stored here; the list sees it when build creates the adapter. Call it before build, or
     * use getRecyAdapt().setBloodBens afterwards.
     */
    public void setBloodBens(ArrayList<BloodBen> bloodBens) {
        this.bloodBens = bloodBens;
    }


    public void setRealTimeMeasureText(String text) {
        textView2.setText(text);
    }

    /**
     * The flag is remembered because scroll() re-enables the buttons when the header expands and
     * must restore this choice.
     */
    public void setRealTimeMeasureNotClick(boolean flag) {
        firstButtonEnabled = flag;
        textView1.setEnabled(flag);
    }

    public RecyAdapt getRecyAdapt() {
        // Returns null until build has set the adapter.
        return (RecyAdapt) recyclerView.getAdapter();
    }

    /**
     * One listener serves both buttons, dispatched by view id.
     */
    public void setButtonClick(final ButtonClick listener) {
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.button1:
                        listener.FirstButton();
                        break;
                    case R.id.botton2:
                        // The second button flips the measuring state, then notifies the caller,
                        // then applies the new state. Each tap therefore alternates between
                        // locking and unlocking the list.
                        isMeasuring = !isMeasuring;
                        listener.TWOButton();
                        setMeasuerUI(isMeasuring);

                        break;
                }
            }
        };

        textView1.setOnClickListener(onClickListener);
        textView2.setOnClickListener(onClickListener);
    }



    public BaseView getImage() {
        return image;
    }

    public void setMeasureTime(String s) {
        time.setText(s);
    }

    public void setItemFirstImage(int id) {
        this.item_image_id = id;
    }

    public void setNotAvailableDataIsShow(Boolean notAvailableData) {
        if (notAvailableData) {
            tv_not_available_data.setVisibility(VISIBLE);
        } else {
            tv_not_available_data.setVisibility(GONE);
        }
    }

    /**
     * Reads bloodBens, item_image_id, unit and listener at this moment, so each must be set
     * beforehand for the adapter to see it.
     */
    public void build() {
        recyAdapt = new RecyAdapt(bloodBens, item_image_id,unit);
        recyAdapt.setListener(listener);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(recyAdapt);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A new drag cancels any pending auto-collapse steps, so the user's finger takes
                // over.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    handler.removeMessages(0);
                    handler.removeMessages(1);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // y holds the summed scroll distance, clamped at 0, and is the input to scroll().
                y += dy;
                y = y > 0 ? y : 0;
                scroll(y, dy);
                //上滑自动收起HeaderView
                if (dy > 0 && y > 3 * getResources().getDimension(R.dimen.dimens10) && y < 12 * getResources().getDimension(R.dimen.dimens10)) {
                    int mtarge = (int) (12 * getResources().getDimension(R.dimen.dimens10));
                    handler.removeMessages(0);
                    Message message = new Message();
                    message.what = 0;
                    message.arg1 = mtarge - y;
                    handler.sendMessageDelayed(message, 50);
                }
            }
        });
    }

    public void setDataText(String s) {
        data.setText(s);
    }

    /**
     * While measuring, the list's touch listener consumes every event, so the list cannot scroll.
     * Otherwise touches pass through and any translation is cleared.
     */
    public void setMeasuerUI(boolean measureing) {
        isMeasuring = measureing;
        if (measureing) {
            recyclerView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        } else {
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
     * Only the scroll listener in build updates it.
     */
    public int y = 0;
    /**
     * Bound to the looper of the thread that constructs this view. Message 0 expands into many
     * type-1 messages, each of which scrolls one pixel.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1:
                    // Scrolls the list back up by one pixel.
                    recyclerView.scrollBy(0, -1);
                    break;

                case 0:
                    // arg1 is the pixel count. Earlier steps are removed first, then step i is
                    // posted at 2i+1 ms, so 70 steps span 1 to 139 ms.
                    int size = msg.arg1;
                    removeMessages(1);
                    for (int i = 0; i < size; i++) {
                        sendEmptyMessageDelayed(1, i * 2 + 1);
                    }
                    break;
                case 1:
                    // Each step checks the current y, so steps still pending once the target is
                    // reached do nothing.
                    if (y < getResources().getDimension(R.dimen.dimens10) * 12) {
                        recyclerView.scrollBy(0, 1);
                    }
                    break;
            }
        }
    };

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void scroll(float dy, float mdy) {
        // R.dimen.test is the full collapse distance and caps the translation. The method acts
        // only while the offset is between 0 and that distance plus 700.
        float finalDy = getResources().getDimension(R.dimen.test);
        boolean b2 = dy <= finalDy + 700f;//收缩最大值
        boolean b3 = dy >= 0;
        if (b2 & b3) {
            // The negative of the collapse amount: with finalDy 200, an offset of 150 gives -150
            // and an offset of 300 gives -200.
            float translationY = Math.max(-dy, -finalDy);
            //判断箭头的收缩是否完成
            // 如果更大幅度的下拉纠正,重置我们高度的偏移量监听
            if (-translationY <= collapsedOffset & flag) {
                mmhg2.setVisibility(VISIBLE);
                flag = false;
                linearLayout4.setTranslationY(0);
            }

            // The header and the measuring text move the full amount; linearLayout3 moves half as
            // far.
            linearLayout.setTranslationY(translationY);
            tv_mesasuring.setTranslationY(translationY);
            linearLayout3.setTranslationY(translationY * 0.5f);
            // v is the collapse fraction from 0 to 1. mmhg1 fades in with v, while the buttons,
            // image and mmhg2 fade out at twice that rate and are transparent from v = 0.5.
            float v = -translationY / getResources().getDimension(R.dimen.test);
            if (v > 1) {
                v = 1f;
            }
            textView2.setAlpha(1 - v * 2);
            textView1.setAlpha(1 - v * 2);
            // Any collapse disables both buttons. At full expansion the second button is enabled
            // and the first follows firstButtonEnabled.
            if (v > 0) {//根据滑动距离判断
                textView1.setEnabled(false);
                textView2.setEnabled(false);
            } else {
                textView1.setEnabled(firstButtonEnabled);
                textView2.setEnabled(true);

            }

            image.setAlpha(1 - v * 2);

            // The value text grows from 35 to 40 as the header collapses.
            data.setTextSize(35 + 5 * v);
            // Counter-translated so the image stays in place on screen while the header moves up.
            image.setTranslationY(-translationY);
            mmhg1.setVisibility(VISIBLE);
            mmhg1.setAlpha(v);//动画部分
            mmhg2.setAlpha(1 - v * 2);
            //判断图片显示缩放到哪里（目前是根据移动的距离而决定）
            if (-translationY > (finalDy / 2f) & !flag & mdy > 0) {
                mmhg2.setVisibility(GONE);
                flag = true;
                linearLayout4.setTranslationY(mmhg2.getBottom() - mmhg2.getTop());
                collapsedOffset = -translationY;
            }
            if (flag) {
                // Avoids dividing by zero when the swap happened exactly at full collapse.
                if (collapsedOffset == finalDy) {//不能为0
                    linearLayout4.setTranslationY(0);
                } else {
                    // Moves linearLayout4 from mmhg2's height at collapsedOffset down to 0 at
                    // finalDy. Height 40, finalDy 200, collapsedOffset 110 and a collapse of 155
                    // give v1 = -40/90*45 = -20, so the translation is 20.
                    float v1 = (mmhg2.getTop() - mmhg2.getBottom()) / (finalDy - collapsedOffset) * (-translationY - collapsedOffset);
                    // A positive v1 means the collapse is below collapsedOffset, so the full
                    // height is held.
                    if (!(v1 > 0)) {
                        linearLayout4.setTranslationY(mmhg2.getBottom() - mmhg2.getTop() + v1);
                    } else {
                        linearLayout4.setTranslationY(mmhg2.getBottom() - mmhg2.getTop());
                    }
                }
            }
        }
    }

    public void setTextViewUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Position 0 is a blank spacer of height R.dimen.title that leaves room for the header, and
     * each position p > 0 shows bloodBens[p - 1].
     */
    public static class RecyAdapt extends RecyclerView.Adapter {
        private static final int TITLE = 110;
        private static final int FIRST = 111;
        /**
         * The spacer view is created once and reused for any later title holder.
         */
        private View title;
        private ArrayList<BloodBen> bloodBens;
        private int item_image_id = 0 ;
        private OnClickListener listener;
        private Context root;
        private String unit;

        public RecyAdapt(ArrayList<BloodBen> bloodBens, int item_image_id , String unit) {
            this.bloodBens = bloodBens;
            this.item_image_id = item_image_id ;
            this.unit = unit;
        }

        public void setListener(OnClickListener listener) {
            this.listener = listener;
        }

        public void setBloodBens(ArrayList<BloodBen> bloodBens) {
            this.bloodBens = bloodBens;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TITLE;
            } else if (position == 1) {
                return FIRST;
            }
            // Positions from 2 on use the default type, so only position 1 gets the timeline
            // image.
            return super.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            root = parent.getContext();
            LayoutInflater from = LayoutInflater.from(root);
            RecyclerView.ViewHolder holder;
            if (viewType == TITLE) {
                if (title == null) {
                    title = new View(root);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) root.getResources().getDimension(R.dimen.title));
                    title.setLayoutParams(layoutParams);
                }
                holder = new TitleViewHolder(title);
            } else {
                holder = new ItemViewHolder(from.inflate(R.layout.item_view, parent, false), viewType,item_image_id);
            }
            return holder;
        }


        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            // The spacer at position 0 has no data to bind.
            if (position > 0) {
                ((ItemViewHolder) holder).upItemView(bloodBens.get(position - 1));
                ((ItemViewHolder) holder).setOnclick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The position is captured at bind time, so the click reports the item
                            // that was bound to this row.
                            listener.onClick(bloodBens.get(position - 1));
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // One extra row is added for the spacer. A null list shows nothing, not even the
            // spacer.
            return bloodBens != null ? bloodBens.size() + 1 : 0;
        }

        class TitleViewHolder extends RecyclerView.ViewHolder {


            public TitleViewHolder(View itemView) {
                super(itemView);
            }
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            private TextView mData;
            private TextView mDate;
            private final TextView tv_unit;
            private TimelineView timelineView;

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public ItemViewHolder(View itemView, int viewType,int image_id) {
                super(itemView);
                // Only the FIRST row sets the timeline image, using the given drawable id, or
                // heart_rate when the id is 0.
                if (viewType == FIRST) {
                    timelineView = (TimelineView) itemView.findViewById(R.id.image);
                    if (image_id != 0){
                        timelineView.setImage(image_id);
                    }else {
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
                // An empty or null unit hides the unit view but keeps its space.
                if(TextUtils.isEmpty(unit)){
                    tv_unit.setVisibility(INVISIBLE);
                }
                tv_unit.setText(unit);
                tv_unit.setTextColor(0xfff0776e);
                tv_unit.setVisibility(TextUtils.isEmpty(unit) ? INVISIBLE : VISIBLE);
                mDate.setText(bloodBen.getDate());
                mData.setText(bloodBen.getData());
            }
        }


        public interface OnClickListener {
            void onClick(BloodBen item);
        }
    }


}
