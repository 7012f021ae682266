/*
 * Builds a collapsible header above a RecyclerView of readings. Callers pass the list, item icon,
 * unit and item listener, then call build(), which creates the adapter and a scroll listener. That
 * listener adds each dy to y and passes it to scroll(), which moves, fades and resizes the header
 * views, while a Handler finishes a partial downward scroll one pixel at a time. startMeasure and
 * stopMeasure swap the gauge for two sliding views, and setMeasuerUI blocks or restores touches on
 * the list while measuring.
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

public class BPScrollView extends FrameLayout {

    //布局最外层
    private RelativeLayout relativeLayout;
    private RecyclerView recyclerView;
    private RecyAdapt recyAdapt;
    private List<BloodBen> bloodBens;

    private TextView textView1;
    private TextView textView2;
    private RelativeLayout relativeLayout_BPView;
    private LinearLayout linearLayout;
    private LinearLayout linearLayout2;
    private LinearLayout linearLayout3;
    private LinearLayout linearLayout4;
    private TextView mmhg1;
    private TextView mmhg2;
    private TextView data;
    private TextView time;
    private TextView tv_mesasuring;
    private View cv_viewa;
    private View cv_viewb;
    private ImageView iv_measure_bg;
    private Context context;
    /**
     * flag is true while mmhg2 is hidden after the header passed half its collapse distance.
     * stickyOffset holds the collapse distance at which that happened, and scroll() shows mmhg2
     * again once the header returns to it.
     */
    private boolean flag = false;
    private  float stickyOffset=0;
    /**
     * Flipped only by a click on the second button; startMeasure and stopMeasure leave it
     * unchanged.
     */
    private boolean isMeasuring;
    private boolean firstButtonEnabled = true;
    /**
     * 0 means no icon was set, and the adapter falls back to the heart_rate drawable.
     */
    private int item_image_id=0;
    //条目显示的单位
    String unit;
    private RecyAdapt.OnClickListener listener;
    private BaseView image;
    private TextView tv_not_available_data;


    public BPScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.fragment_bp_progress, null);
        // -1 is MATCH_PARENT for both sizes, so the inflated layout fills this frame.
        addView(relativeLayout, new LayoutParams(-1, -1));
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

        iv_measure_bg = (ImageView) view.findViewById(R.id.iv_measure_bg);
        tv_mesasuring = (TextView) view.findViewById(R.id.tv_measureing);
        cv_viewa = view.findViewById(R.id.cv_Viewa);
        cv_viewb = view.findViewById(R.id.cv_Viewb);
    }

    /**
     * 启动测量动画
     */
    public void startMeasure() {
        // Blocks touches on the list first. It then hides linearLayout3 and the gauge with
        // INVISIBLE, so the layout keeps their space while the measuring views show.
        setMeasuerUI(true);
        linearLayout3.setVisibility(View.INVISIBLE);
        image.setVisibility(View.INVISIBLE);
        iv_measure_bg.setVisibility(VISIBLE);
        tv_mesasuring.setVisibility(VISIBLE);
        cv_viewa.setVisibility(VISIBLE);
        cv_viewb.setVisibility(VISIBLE);

        // View A slides from its own position to two of its widths to the right, and view B slides
        // from two widths left back to its position, both over 3 s and repeated. With a 100 px
        // view, A moves 0→200 px and B moves −200→0 px.
        TranslateAnimation translateAnimationA = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 2f, Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 0);
        translateAnimationA.setDuration(3000);
        translateAnimationA.setStartTime(0);
        translateAnimationA.setRepeatCount(Integer.MAX_VALUE);
        translateAnimationA.setRepeatMode(-1);

        TranslateAnimation translateAnimationB = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -2f, Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 0);
        translateAnimationB.setDuration(3000);
        translateAnimationB.setStartTime(0);
        translateAnimationB.setRepeatCount(Integer.MAX_VALUE);
        translateAnimationB.setRepeatMode(-1);


        cv_viewa.startAnimation(translateAnimationA);
        cv_viewb.startAnimation(translateAnimationB);
    }

    /**
     * 停止测量
     */
    public void stopMeasure() {
        linearLayout3.setVisibility(View.VISIBLE);
        image.setVisibility(View.VISIBLE);
        iv_measure_bg.setVisibility(GONE);
        tv_mesasuring.setVisibility(GONE);
        cv_viewa.setVisibility(GONE);
        cv_viewb.setVisibility(GONE);
        // The null checks let stopMeasure run even when startMeasure never started an animation.
        if (cv_viewa.getAnimation() != null) {
            cv_viewa.getAnimation().cancel();
        }
        if (cv_viewb.getAnimation() != null) {
            cv_viewb.getAnimation().cancel();
        }
        setMeasuerUI(false);
    }


    /**
     * 获得实例化的RecyclerView对象
     *
     * @return RecyclerView
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 获得实例化的  adapt
     *
     * @return RecyAdapt
     */
    public RecyAdapt getRecyAdapt() {

        // Returns null before build() has set an adapter.
        return ((RecyAdapt) recyclerView.getAdapter());
    }

    /**
     * 设置Item的点击事件
     *
     * @param listener RecyAdapt.OnClickListener
     */
    public void setOnClickItem(RecyAdapt.OnClickListener listener){
        // Read only by build(), so a listener set afterwards does not reach the adapter already
        // created.
        this.listener=listener;
    }

    /**
     * set 数据
     *
     * @param bloodBens List BloodBen
     */
    public void setBloodBens(List<BloodBen> bloodBens) {
        // Like the icon and unit, the list is handed to the adapter only when build() runs.
        this.bloodBens = bloodBens;
    }

    /**
     * 设置两个button点击事件
     *
     * @param listener
     */
    public void setButtonClick(final ButtonClick listener) {
        // One listener serves both buttons and dispatches by view id. The listener passed in must
        // not be null, or a click throws.
        View.OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.button1:
                        listener.FirstButton();
                        break;
                    case R.id.botton2:
                        // Each click flips the measuring state and applies it to the list: the
                        // first click blocks touches, and the next restores them.
                        isMeasuring=!isMeasuring;
                        listener.TWOButton();
                        setMeasuerUI(isMeasuring);
                        break;
                    default:
                        break;
                }
            }
        };

        textView1.setOnClickListener(onClickListener);
        textView2.setOnClickListener(onClickListener);
    }

    /**
     * 获取 image
     *
     * @return BaseView
     */
    public BaseView getImage() {
        return image;
    }

    /**
     * 设置TextView是否可以点击
     *
     * @param flag 是否可以点击
     */
    public void setRealTimeMeasureNotClick(boolean flag){
        // Only the first button is affected. scroll() disables both buttons while collapsed and
        // restores this state when the header is fully expanded.
        firstButtonEnabled = flag;
        textView1.setEnabled(flag);
    }

    /**
     * 设置测量时间
     *
     * @param string 时间字符串
     */
    public void setMeasureTime(String string) {
        time.setText(string);
    }



    /**
     * 设置 Item的图标
     *
     * @param id
     */
    public void setItemFirstImage(int id) {
        item_image_id=id;
    }

    /**
     * 设置 Item的单位
     *
     * @param unit
     */
    public void setTextViewUnit(String unit) {
        this.unit=unit;
    }

    /**
     * 设置无数据提示是否显示
     *
     * @param flag
     */
    public void setNotAvailableDataIsShow(Boolean flag){
        //显示
        if (flag){
            tv_not_available_data.setVisibility(VISIBLE);
        }
        //隐藏
        else{
            tv_not_available_data.setVisibility(GONE);
        }
    }

    /**
     * 最后一步，创建适配器并绑定滚动监听
     */
    public void build() {

        // Reads the list, icon id, unit and listener as they are now, so those setters must run
        // before this call.
        recyAdapt = new RecyAdapt(bloodBens,item_image_id,unit);
        recyAdapt.setListener(listener);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(recyAdapt);
        // Calling build() again adds another scroll listener, and each one would add every dy to
        // y.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // y is the list's scroll offset in pixels, kept by summing dy because RecyclerView
                // reports only deltas. The clamp keeps it from going below 0.
                y += dy;
                y=y>0?y:0;

                scroll(y, dy);


                // Snap: when a downward scroll leaves y strictly between 3 and 12 × dimens10, the
                // rest of the way to 12 × dimens10 is scheduled 50 ms later. Each new qualifying
                // event replaces the pending message, so the snap starts once such events pause
                // for 50 ms. With dimens10 = 10 px and y = 50, offet is 70.
                if (dy > 0 && y > getResources().getDimension(R.dimen.dimens10) * 3 && y < getResources().getDimension(R.dimen.dimens10) * 12) {
                    int offet = (int) (getResources().getDimension(R.dimen.dimens10) * 12 - y);
                    handler.removeMessages(0);
                    Message message = new Message();
                    message.what = 0;
                    message.arg1 = offet;
                    handler.sendMessageDelayed(message,50);
                }

            }
        });
    }

    /**
     * Runs on the looper of the thread that constructs the view. Message 0 carries a pixel count
     * and spreads that many one-pixel steps 2 ms apart. Each step scrolls only while y is still
     * below 12 × dimens10.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    int arg1 = msg.arg1;
                    // Dropping queued steps first means a newer snap replaces an older one instead
                    // of adding to it.
                    removeMessages(1);
                    for (int i= 0 ; i < arg1 ; i++){
                        // Steps are queued at delays of 1, 3, 5 … ms; for arg1 = 70 the last step
                        // is queued at 139 ms.
                        sendEmptyMessageDelayed(1, i*2+1);
                    }
                    break;
                case 1:
                    // Each scrollBy re-enters onScrolled and raises y, so this check, not the step
                    // count, stops the list at the target.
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

    /**
     * 设置更新数据
     *
     * @param string 数据
     */
    public void setDataText(String string) {
        data.setText(string);
    }

    /**
     * 设置正在测量时的UI，
     *
     * @param flag true 为UI包含正在测量的动画，false为恢复原状。
     */
    public void setMeasuerUI(boolean flag) {
        // A touch listener that returns true consumes every event, so the list cannot be scrolled
        // or tapped while measuring. Returning false hands events back to the list.
        if (flag) {
            //测量中，拦截列表的触摸事件
            recyclerView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        } else {
            // Clears any vertical offset left on the list before touches are restored.
            recyclerView.setTranslationY(0);
            //恢复原状
            recyclerView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }

    }


    /**
     * Callbacks for the header buttons: FirstButton for button1, and TWOButton for botton2 after
     * the measuring state is flipped.
     */
    public interface ButtonClick {
        void FirstButton();

        void TWOButton();
    }

    /**
     * Adapter whose position 0 is an empty spacer of height R.dimen.title, so the first reading
     * appears below the header. Position n shows bloodBens[n − 1].
     */
    public static class RecyAdapt extends RecyclerView.Adapter {
        private static final int TITLE = 110;
        private static final int FIRST = 111;
        //上下文
        private Context root;
        //条目图片
        private int item_image_id=0;
        //表头View，只能有一个头。
        private View title;

        private List<BloodBen> bloodBens;

        private String unit;
        private OnClickListener listener;


        public RecyAdapt(List<BloodBen> blood,int item_image_id,String unit) {

            bloodBens = blood;
            this.item_image_id=item_image_id;
            this.unit=unit;
        }

        public void setBloodBens(ArrayList<BloodBen> bloodBens) {
            this.bloodBens = bloodBens;
            notifyDataSetChanged();
        }

        public void setListener(OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 1 gets its own type so only the first row sets up the timeline icon; later
            // positions use the default type 0.
            if (position == 0) {
                return TITLE;
            } else if (position == 1) {
                return FIRST;
            }
            return super.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            root = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(root);

            RecyclerView.ViewHolder holder = null;

            if (viewType == TITLE) {
                if (title == null) {
                    title = new View(root);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, (int) root.getResources().getDimension(R.dimen.title));
                    title.setLayoutParams(layoutParams);
                }
                holder = new TitleViewHolder(title);
            } else {
                holder = new ItemViewHolder(inflater.inflate(R.layout.item_view, parent, false), viewType,item_image_id);
            }
            return holder;
        }

        class TitleViewHolder extends RecyclerView.ViewHolder {

            public TitleViewHolder(View itemView) {
                super(itemView);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            // Position 0 is the spacer and has nothing to bind.
            if (position > 0) {
                ((ItemViewHolder) holder).upItemView(bloodBens.get(position - 1));
                ((ItemViewHolder) holder).setOnclick(new View.OnClickListener() {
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
            // One extra slot holds the spacer. With no list the count is 0, so not even the spacer
            // shows.
            return bloodBens != null ? bloodBens.size() + 1 : 0;
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            private TextView mData;
            private TextView mDate;
            private TextView tv_unit;
            private TimelineView timelineView;

            @TargetApi(21)
            public ItemViewHolder(View itemView, int viewType,int image_id) {
                super(itemView);
                // Only a FIRST row looks up the timeline view and sets its icon: the given id, or
                // heart_rate when the id is 0.
                if (viewType == FIRST) {
                    timelineView = (TimelineView) itemView.findViewById(R.id.image);
                    if (image_id!=0)
                    timelineView.setImage(image_id);
                    else {

                        timelineView.setImage(R.drawable.heart_rate);
                    }
                }
                mData = (TextView) itemView.findViewById(R.id.data);

                mDate = (TextView) itemView.findViewById(R.id.date);
                tv_unit = (TextView) itemView.findViewById(R.id.tv_unit);
            }

            /**
             * 设置点击事件
             *
             * @param l 接口
             */
            public void setOnclick(View.OnClickListener l) {
                itemView.setOnClickListener(l);
            }


            public void upItemView(BloodBen bloodBen) {
                // Private readings show "p" in place of the unit. A null or empty unit hides the
                // label with INVISIBLE, which keeps its space in the row.
                mData.setText(bloodBen.getData());
                //设置不公开
                String itemUnit = bloodBen.getIsPrivate() ? "p" : unit;
                //没有单位就隐藏
                tv_unit.setVisibility(TextUtils.isEmpty(itemUnit) ? INVISIBLE : VISIBLE);
                tv_unit.setText(itemUnit);
                mDate.setText(bloodBen.getDate());
            }


        }

        public interface OnClickListener {
            void onClick(BloodBen bloodBen);
        }
    }

    /**
     * Maps the list offset y onto the header with tranY = max(−y, −flagOffset), so the header
     * follows the list up until it has moved flagOffset px and then stays. With flagOffset 200, y
     * = 50 gives tranY −50 and y = 300 gives −200. Outside 0..700 + flagOffset nothing is updated,
     * and the views keep their last state.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void scroll(float y, float dy) {
        float flagOffset =getResources().getDimension(R.dimen.test);
        if (y >= 0 & y <= 700 + flagOffset) {
            float tranY = Math.max(-y, -flagOffset);

            boolean flags = -tranY <= stickyOffset;
            // Scrolling back until the collapse is no more than stickyOffset shows mmhg2 again and
            // clears flag.
            if (flag & flags & !FLAG_HR) {
                mmhg2.setVisibility(View.VISIBLE);
                flag = false;
                linearLayout4.setTranslationY(0);
            }
            // linearLayout and the measuring text move with the full offset, linearLayout3 at half
            // of it, and linearLayout4 at a fifth.
            linearLayout.setTranslationY(tranY);
            tv_mesasuring.setTranslationY(tranY);
            linearLayout3.setTranslationY(tranY * 0.5f);


            // alpha is the collapsed fraction, 0 when expanded and 1 at flagOffset. With
            // flagOffset 200 and tranY −50 it is 0.25, so the buttons and gauge get alpha 0.5 and
            // are fully faded at half collapse.
            float alpha = -tranY / (getResources().getDimension(R.dimen.test));
            if (alpha > 1) alpha = 1;
            textView2.setAlpha(1 - alpha * 2);
            textView1.setAlpha(1 - alpha * 2);

            // Any collapse disables both buttons. Only at alpha 0 does the first button return to
            // firstButtonEnabled and the second become enabled again.
            if (alpha > 0){
                textView1.setEnabled(false);
                textView2.setEnabled(false);
            }else{
                textView1.setEnabled(firstButtonEnabled);
                textView2.setEnabled(true);
            }

            image.setAlpha(1 - alpha * 2);

            // Text size in sp grows from 35 when expanded to 40 when collapsed; alpha 0.5 gives
            // 37.5.
            data.setTextSize(35 + 5 * alpha);

            // Moves the gauge down by the collapse distance, the opposite direction to
            // linearLayout.
            image.setTranslationY(-tranY);

            if (FLAG_HR == false) {
                mmhg1.setVisibility(VISIBLE);
                // mmhg1 fades in with alpha while mmhg2 fades out twice as fast.
                mmhg1.setAlpha(alpha);
                mmhg2.setAlpha(1 - alpha * 2);
                // Passing half of flagOffset while scrolling down hides mmhg2 once and records the
                // collapse distance. With flagOffset 200, first reaching 104 stores stickyOffset
                // 104.
                if (-tranY > flagOffset / 2 & !flag & dy > 0) {
                    mmhg2.setVisibility(View.INVISIBLE);
                    flag = true;
                    stickyOffset = -tranY;
                }
            }

            linearLayout4.setTranslationY(tranY * 0.2f);

        }
    }


    public void setRealTimeMeasureText(String string){
        textView2.setText(string);
    }


    private boolean FLAG_HR = false;
    /**
     * Accumulated scroll offset of the list in pixels, never below 0; read by scroll() and the
     * snap Handler.
     */
    public int y=0;
}
