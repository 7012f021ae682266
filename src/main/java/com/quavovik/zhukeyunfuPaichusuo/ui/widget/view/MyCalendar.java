/*
 * Draws a month grid: one row of weekday labels above up to six week rows, each cell width/8
 * square, and turns taps on it into day numbers. Callers set the year, month and day count, then
 * call updateview or setdata to repaint. onDraw asks DateUtils for the weekday of day 1, paints 4,
 * 5 or 6 striped row bands, and places each day by walking a weekday counter. onTouchEvent
 * reverses that mapping from the tap's row and column, stores the day in selectindex, reports it
 * through XyClickListener and repaints so the day gets a circle. mWeekFirst1 is scratch state that
 * onDraw advances, so each reader first recomputes it.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.utils.DateUtils;

import java.util.List;

public class MyCalendar extends View {
    private static final String TAG = "MyCalendar";
    private int mViewWidth;
    private int mViewHeight;
    /**
     * Indexed 0..6 starting at Sunday, the same numbering onDraw uses for mWeekFirst1, so label i
     * sits above every day whose weekday is i.
     */
    private String[] mWeek;
    private Paint dailypaint;
    private Paint chidaopaint;
    private Paint zaotuipaint;
    private Paint mPaint;
    private Paint mBlackPaint;
    private Paint grayTextpaint;
    private Paint grayBgpaint;
    private Paint whiteBgpaint;
    /**
     * 1-based day numbers that get a chidaopaint circle behind them; null means no day is marked.
     */
    private List<Integer> mKuanggong;
    private Paint kuanggongBgpaint;
    private Paint weiqiantuipaint;
    private Paint weiqiandaopaint;
    private Paint selectpaint;
    /**
     * 1-based day currently highlighted; 0 (initial) or -1 (after setselectindex) matches no day,
     * because days start at 1.
     */
    private int selectindex;
    private float mTextWidth;
    private float mTextHeight;
    private List<Integer> mQiantui;
    private List<Integer> mZaotui;
    private List<Integer> mChiDao;
    private List<Integer> mWeiQianDao;
    /**
     * Drives the number of row bands, the bound of the day loop and the guard on taps in the last
     * two rows.
     */
    private int mMonthdays;
    /**
     * Weekday of day 1 (0 = Sunday column, 6 = Saturday column); onDraw advances it once per day,
     * so after a draw it holds the weekday after the month's last day.
     */
    private int mWeekFirst1;
    private int year;
    private int month;
    /**
     * mZiti20 holds 13sp, mZiti27 15sp and mZiti25 17sp, all in pixels and set once in the
     * constructor.
     */
    private int mZiti20;
    private int mZiti27;
    private int mZiti25;

    /**
     * Delegates to the AttributeSet constructor, which creates the paints and week labels that
     * onDraw needs.
     */
    public MyCalendar(Context context) {
        this(context, null);
    }

    public MyCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWeek();
        initZiTi();
        // initZiTi must run before these paint setups, because each one reads an mZiti size; a
        // paint built earlier would get text size 0.
        initBluePaint();
        initGrayPaint();
        initGrayTextPaint();
        initWhiteBackgroundPaint();
        initGrayBackgroundPaint();
        initKuangGongPaint();
        initWeiQianTuiPaint();
        initWeiQianDaoPaint();
        initChiDaoPaint();
        initZaoTuiPaint();
        initSelectPaint();
        dailyDaoPaint();
    }

    private void initZiTi() {
        mZiti20 = sp2px(getContext(), 13);
        mZiti27 = sp2px(getContext(), 15);
        mZiti25 = sp2px(getContext(), 17);
        Log.d(TAG, mZiti20 + "-----" + mZiti27 + "----" + mZiti25);

    }


    public float px2sp(Context context, int pxValue) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        int densityDpi = dm.densityDpi;
        Log.i(TAG, "屏幕尺寸2：宽度 = " + w_screen + "高度 = " + h_screen + "密度 = " + dm.densityDpi);
        // Logs the screen metrics, then divides by the font-scaled density, the inverse of sp2px
        // without the rounding.
        return pxValue / dm.scaledDensity;
    }

    /*
     * 根据手机的分辨率从 sp 的单位 转成为 px
     */
    public int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds to nearest: 13sp at scaledDensity 2.75 gives 35.75
        // + 0.5 = 36.25, so 36px.
        return (int) (spValue * fontScale + 0.5f);
    }


    private void initWeek() {
        mWeek = new String[]{"日", "一", "二", "三", "四", "五", "六"};
    }

    /**
     * After the size is set, getViewXY copies it into mViewWidth/mViewHeight, which all cell, band
     * and tap arithmetic then reads.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //设置视图的大小为期望值
        setMeasuredDimension(measure(widthMeasureSpec), measure(heightMeasureSpec));
        //获得View对象的宽和高
        getViewXY();
    }

    /**
     * Replaces the width used for cell math until the next onMeasure, which overwrites both fields
     * with the measured size.
     */
    public void setWidthHeight(int mWidth, int mHeight) {
        this.mViewWidth = mWidth;
        this.mViewHeight = mHeight;
        invalidate();//重绘
    }

    /**
     * UNSPECIFIED matches neither branch and yields 0.
     */
    private int measure(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);//获取模式
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {//如果是精确值
            result = specSize;
        } else {

            if (specMode == MeasureSpec.AT_MOST) {//wrap_content
                // For wrap_content, the size is 7/8 of the last known width, e.g. 800 gives 700,
                // which fits the label row plus six week rows of 100. Before the first measure or
                // setWidthHeight, the parent's maximum is used, and the result never exceeds it.
                result = mViewWidth > 0 ? Math.min(mViewWidth * 7 / 8, specSize) : specSize;
            }
        }


        return result;
    }

    // 获取View对象的宽和高
    private void getViewXY() {
        mViewWidth = getMeasuredWidth();
        mViewHeight = getMeasuredHeight();
    }

    public float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Height from the top of the tallest glyph to the descent, rounded up plus 2px: top -30.2
        // and descent 8.1 give ceil(38.3) + 2 = 41.
        return (float) (Math.ceil(fm.descent - fm.top) + 2);

    }

    float textHight;

    @Override
    protected void onDraw(Canvas canvas) {
        //先绘制背景
        drawbackWeekground(canvas);
        //宽度按8个格子平分

        float y1 = mViewWidth / 8;
        // y1 is one cell, from integer division first (805 wide gives 100), and y is half a cell:
        // the label row's vertical centre and the offset that centres each day row.
        float y = y1 / 2;
        Log.d(TAG, "文字的高度" + textHight / 2);

        Log.d(TAG, "y1-----" + y);
        Log.d(TAG, "x1-----" + y1);
        for (int i = 0; i < 7; i++) {
            // mPaint is centre-aligned, so label i is centred at (i + 1) cells, giving columns
            // 1..7 with half a cell of margin on each side of an 8-cell width.
            canvas.drawText(mWeek[i], y1 * (i + 1), y, mPaint);
        }
        //当前月份的第一天是周几
        mWeekFirst1 = DateUtils.calintWeek(year, month, 1);
        Log.d(TAG, "当前月份的第一天是周几ondraw" + mWeekFirst1 + "year " + year + "month " + month);
        //画背景
         /*
                获取页面的第一天是周几,
               1.先画背景,必须是4个,5个或者6个
                 (1)如果第一天是星期天,月份又只有28天,所以只有4个
                  (2)如果第一天前的空格加上天数超过35个,所以就有6个
                  (3)不是(1) 也不是(2)的话 , 就是5个
                 */
        if (mMonthdays == 28 && mWeekFirst1 == 0) {
            // A 28-day month starting on Sunday fills exactly four rows.
            drawbackground(canvas, 4);
        } else if (mWeekFirst1 + mMonthdays > 35) {
            // Six rows when the leading empty cells plus the days exceed five full weeks. Every
            // other case gets five.
            drawbackground(canvas, 6);
        } else {
            // Example: 30 days starting Thursday (4) gives 34, so five rows.
            drawbackground(canvas, 5);
        }


        // tempWeek is the row, 1 being the first row under the labels; it rises each time the
        // weekday wraps past Saturday.
        int tempWeek = 1;
        int i = 1;
        Paint.FontMetrics fm;
        for (i = 1; i <= mMonthdays; i++) {
            // The current weekday picks the column, matching the labels: weekday 0 is centred at 1
            // cell, weekday 6 at 7 cells.
            float startX = (y1 * (mWeekFirst1 + 1));
            // Row centre: with y1 = 100, row 1 is centred at 150, inside the band drawBackground
            // paints from 100 to 200.
            float startY = tempWeek * (y1) + y;
            fm = kuanggongBgpaint.getFontMetrics();
            mTextWidth = kuanggongBgpaint.measureText(i + "");
            // Metrics come from the 13sp kuanggongBgpaint although digits are drawn with 15sp
            // paints; the height sets circle radius and a quarter of it lowers the baseline toward
            // the row centre.
            mTextHeight = fm.bottom - fm.top;
            if (selectindex == i) {
                // The selected day takes priority over every other style: a filled circle 8px
                // larger than half the text height with white digits.
                canvas.drawCircle(startX, startY, mTextHeight / 2 + 8, selectpaint);
                canvas.drawText(i + "", startX, (mTextHeight / 4) + startY, whiteBgpaint);
            } else {

                // Days in mKuanggong get a chidaopaint circle, then fall through to the normal
                // digit drawing below.
                if (mKuanggong != null && mKuanggong.contains(i)) {
                    Log.d(TAG, "未签到" + i);
                    canvas.drawCircle(startX, startY, mTextHeight / 2 + 8, chidaopaint);
                    canvas.drawText(i + "", startX, (mTextHeight / 4) + startY, mBlackPaint);
                }

                // mWeekFirst1 is the current day's weekday here, so Sunday and Saturday columns
                // use gray digits.
                if (mWeekFirst1 == 0 || mWeekFirst1 == 6) {
                    canvas.drawText(i + "", startX, (mTextHeight / 4) + startY, grayTextpaint);
                } else {
                    canvas.drawText(i + "", startX, (mTextHeight / 4) + startY, mBlackPaint);
                }

            }

            // Moving to the next weekday; wrapping from 6 to 0 starts a new row.
            mWeekFirst1++;
            if (mWeekFirst1 == 7) {
                mWeekFirst1 = 0;
                tempWeek++;
            }

        }


    }

    private void drawbackWeekground(Canvas canvas) {
        //先绘制为空的背景
        RectF weekrect = new RectF(0, 0, mViewWidth, mViewWidth / 8);
        // A corner radius of 0 makes this a plain rectangle: the label row band, one cell tall.
        canvas.drawRoundRect(weekrect, 0, 0, whiteBgpaint);
    }

    private void drawbackground(Canvas canvas, int hangshu) {
        // Bands are one cell tall starting below the label row and alternate gray and white; 4, 5
        // or 6 bands end at 5/8, 6/8 or 7/8 of the width.
        RectF rect1 = new RectF(0, mViewWidth / 8, mViewWidth, mViewWidth * 2 / 8);
        canvas.drawRoundRect(rect1, 0, 0, grayBgpaint);
        RectF rect2 = new RectF(0, mViewWidth * 2 / 8, mViewWidth, mViewWidth * 3 / 8);
        canvas.drawRoundRect(rect2, 0, 0, whiteBgpaint);
        RectF rect3 = new RectF(0, mViewWidth * 3 / 8, mViewWidth, mViewWidth * 4 / 8);
        canvas.drawRoundRect(rect3, 0, 0, grayBgpaint);
        RectF rect4 = new RectF(0, mViewWidth * 4 / 8, mViewWidth, mViewWidth * 5 / 8);
        canvas.drawRoundRect(rect4, 0, 0, whiteBgpaint);
        if (hangshu == 4) {
            return;
        } else if (hangshu == 5) {
            RectF rect5 = new RectF(0, mViewWidth * 5 / 8, mViewWidth, mViewWidth * 6 / 8);
            canvas.drawRoundRect(rect5, 0, 0, grayBgpaint);
        } else if (hangshu == 6) {

            RectF rect5 = new RectF(0, mViewWidth * 5 / 8, mViewWidth, mViewWidth * 6 / 8);
            canvas.drawRoundRect(rect5, 0, 0, grayBgpaint);
            RectF rect6 = new RectF(0, mViewWidth * 6 / 8, mViewWidth, mViewWidth * 7 / 8);
            canvas.drawRoundRect(rect6, 0, 0, whiteBgpaint);
        }


    }

    /*父类的方法调用子类的方法，父类接口。
     * 点击方法调用
     *
     * @param event*/
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        float x = event.getX();
        // A cell edge, the same width/8 onDraw uses, so tap rows and columns line up with drawn
        // cells.
        float lineheight = mViewWidth / 8;//宽度/8
        float size = x / lineheight;

        //当前月份的第一天是周几
        mWeekFirst1 = DateUtils.calintWeek(year, month, 1);
        // The recompute above is needed because onDraw leaves mWeekFirst1 at the weekday after the
        // month's last day.
        Log.d(TAG, "当前月份的第一天是周几ontouch" + mWeekFirst1);
        Log.d(TAG, "点击了坐标 x = " + x + "  y =" + y);
        // Only ACTION_DOWN selects a day; other actions do nothing, yet true is still returned so
        // the gesture keeps coming here.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Log.i(TAG, "ACTION_DOWN");
                // Rows are tested with strict bounds, so a tap exactly on a band edge
                // (y/lineheight an integer) matches no row; the label row is ignored.
                if (y / lineheight > 0 && y / lineheight < 1) {
                    Log.d(TAG, "onTouchEvent: 第一行");

                } else if (y / lineheight > 1 && y / lineheight < 2) {
                    Log.d(TAG, "onTouchEvent: 第二行");
                    for (int i = 1; i <= 7; i++) {
                        // Column i covers [i - 0.5, i + 0.5) cells. Example: width 800, tap at
                        // (330, 250) is row 3, column 3; with day 1 on Tuesday (2) that gives 7 -
                        // 2 + 3 = day 8.
                        if (x < (i * lineheight + lineheight / 2) && x >= (i * lineheight - lineheight / 2)) {
                            Log.d(TAG, "点击了第2行的，第" + i + "列");
                            //获得实际的坐标点
                            Log.d(TAG, "onTouchEvent: 实际坐标点" + (i - mWeekFirst1));
                            // Columns before day 1 give 0 or less and are ignored.
                            if ((i - mWeekFirst1) > 0) {
                                selectindex = i - mWeekFirst1;
                                // The listener is called without a null check, so
                                // setonXyClickListener must be called before the user taps a day.
                                mXylistener.onClickXYListener(month, selectindex);// 调用 接口 对象的方法
                                postInvalidate();
                            }


                            break;
                        }
                    }
                } else if (y / lineheight > 2 && y / lineheight < 3) {
                    Log.d(TAG, "onTouchEvent: 第三行");
                    for (int i = 1; i <= 7; i++) {
                        if (x < (i * lineheight + lineheight / 2) && x >= (i * lineheight - lineheight / 2)) {
                            Log.d(TAG, "点击了第3行的，第" + i + "列");
                            //获得实际的坐标点
                            Log.d(TAG, "onTouchEvent: 实际坐标点" + (7 - mWeekFirst1 + i));
                            // Rows 3 to 5 need no bounds check: the smallest result is 7 - 6 + 1 =
                            // 2 and the largest in row 5 is 28, within every month.
                            selectindex = (7 - mWeekFirst1 + i);
                            mXylistener.onClickXYListener(month, selectindex);// 调用 接口 对象的方法
                            postInvalidate();

                            break;
                        }
                    }


                } else if (y / lineheight > 3 && y / lineheight < 4) {
                    Log.d(TAG, "onTouchEvent: 第四行");
                    for (int i = 1; i <= 7; i++) {
                        if (x < (i * lineheight + lineheight / 2) && x >= (i * lineheight - lineheight / 2)) {
                            Log.d(TAG, "点击了第4行的，第" + i + "列");
                            //获得实际的坐标点
                            Log.d(TAG, "onTouchEvent: 实际坐标点" + (7 - mWeekFirst1 + i + 7));
                            selectindex = 7 - mWeekFirst1 + i + 7;
                            mXylistener.onClickXYListener(month, selectindex);// 调用 接口 对象的方法
                            postInvalidate();
                            break;
                        }
                    }


                } else if (y / lineheight > 4 && y / lineheight < 5) {
                    Log.d(TAG, "onTouchEvent: 第五行");
                    for (int i = 1; i <= 7; i++) {
                        if (x < (i * lineheight + lineheight / 2) && x >= (i * lineheight - lineheight / 2)) {
                            Log.d(TAG, "点击了第5行的，第" + i + "列");
                            //获得实际的坐标点
                            Log.d(TAG, "onTouchEvent: 实际坐标点" + (7 - mWeekFirst1 + i + 7 + 7));
                            selectindex = 7 - mWeekFirst1 + i + 7 + 7;
                            mXylistener.onClickXYListener(month, selectindex);// 调用 接口 对象的方法
                            postInvalidate();

                            break;
                        }
                    }


                } else if (y / lineheight > 5 && y / lineheight < 6) {
                    Log.d(TAG, "onTouchEvent: 第六行");
                    for (int i = 1; i <= 7; i++) {
                        if (x < (i * lineheight + lineheight / 2) && x >= (i * lineheight - lineheight / 2)) {
                            Log.d(TAG, "点击了第6行的，第" + i + "列");
                            //获得实际的坐标点
                            Log.d(TAG, "onTouchEvent: 实际坐标点" + (7 - mWeekFirst1 + i + 7 + 7 + 7));
                            // Cells past the month's last day in rows 6 and 7 are blank and
                            // ignored.
                            if ((7 - mWeekFirst1 + i + 7 + 7 + 7) <= mMonthdays) {
                                //未跨月
                                selectindex = 7 - mWeekFirst1 + i + 7 + 7 + 7;
                                mXylistener.onClickXYListener(month, selectindex);// 调用 接口 对象的方法
                                postInvalidate();
                            }

                            break;
                        }
                    }


                } else if (y / lineheight > 6 && y / lineheight < 7) {
                    Log.d(TAG, "onTouchEvent: 第七行");
                    for (int i = 1; i <= 7; i++) {
                        if (x < (i * lineheight + lineheight / 2) && x >= (i * lineheight - lineheight / 2)) {
                            Log.d(TAG, "点击了第7行的，第" + i + "列");
                            //获得实际的坐标点
                            Log.d(TAG, "onTouchEvent: 实际坐标点" + (7 - mWeekFirst1 + i + 7 + 7 + 7 + 7));
                            // Row 7 is only painted for six-row months and holds at most days 29
                            // to 31.
                            if ((7 - mWeekFirst1 + i + 7 + 7 + 7 + 7) <= mMonthdays) {
                                //未跨月
                                selectindex = 7 - mWeekFirst1 + i + 7 + 7 + 7 + 7;
                                mXylistener.onClickXYListener(month, selectindex);// 调用 接口 对象的方法
                                postInvalidate();
                            }

                            break;
                        }
                    }


                } else {
                    Log.d(TAG, "onTouchEvent: 无效区域");
                }
        }

        // Consumes every event, including those outside the grid.
        return true;
    }


    private void initZaoTuiPaint() {
        zaotuipaint = new Paint();
        zaotuipaint.setAntiAlias(true);
        zaotuipaint.setColor(getResources().getColor(R.color.zaotui));
        zaotuipaint.setTextSize(mZiti20);
        zaotuipaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    private void initChiDaoPaint() {
        // Sets up dailypaint, not chidaopaint; the fill used for marked days is built in
        // dailyDaoPaint.
        dailypaint = new Paint();
        dailypaint.setAntiAlias(true);
        dailypaint.setColor(getResources().getColor(R.color.daily));
        dailypaint.setTextSize(mZiti20);
        dailypaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    private void initSelectPaint() {
        selectpaint = new Paint();
        selectpaint.setAntiAlias(true);
        selectpaint.setColor(getResources().getColor(R.color.select));
        selectpaint.setTextSize(mZiti20);
        selectpaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    private void dailyDaoPaint() {
        // Fills the circles drawn behind days listed in mKuanggong.
        chidaopaint = new Paint();
        chidaopaint.setAntiAlias(true);
        chidaopaint.setColor(getResources().getColor(R.color.chidao));
        chidaopaint.setTextSize(mZiti20);
        chidaopaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    private void initWeiQianDaoPaint() {
        weiqiandaopaint = new Paint();
        weiqiandaopaint.setAntiAlias(true);
        weiqiandaopaint.setColor(getResources().getColor(R.color.weiqioandao));
        weiqiandaopaint.setTextSize(mZiti20);
        weiqiandaopaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    private void initWeiQianTuiPaint() {
        weiqiantuipaint = new Paint();
        weiqiantuipaint.setAntiAlias(true);
        weiqiantuipaint.setColor(getResources().getColor(R.color.weiqioantui));
        weiqiantuipaint.setTextSize(mZiti20);
        weiqiantuipaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    private void initKuangGongPaint() {
        kuanggongBgpaint = new Paint();
        kuanggongBgpaint.setAntiAlias(true);
        kuanggongBgpaint.setColor(getResources().getColor(R.color.kuanggong));
        kuanggongBgpaint.setTextSize(mZiti20);
        // onDraw only reads this paint's font metrics and never draws with it.
        kuanggongBgpaint.setStyle(Paint.Style.STROKE);
    }

    private void initBluePaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // 设置字体颜色
        mPaint.setColor(getResources().getColor(R.color.skyBlue));
        // 设置对齐格式
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 设置字体大小
        mPaint.setTextSize(mZiti25);
        // 设置抗锯齿
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // Computed from mPaint at 17sp; onDraw only logs it.
        textHight = getFontHeight(mPaint);
    }

    private void initGrayPaint() {
        mBlackPaint = new Paint();
        mBlackPaint.setAntiAlias(true);
        // 设置字体颜色
        mBlackPaint.setColor(Color.BLACK);
        // 设置字体大小
        mBlackPaint.setTextSize(mZiti27);
        // 设置对齐格式
        mBlackPaint.setTextAlign(Paint.Align.CENTER);
        mBlackPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    private void initGrayBackgroundPaint() {
        grayBgpaint = new Paint();
        grayBgpaint.setAntiAlias(true);
        // 设置背景颜色
        grayBgpaint.setColor(getResources().getColor(R.color.grayBG));
        // 设置字体大小
        grayBgpaint.setTextSize(mZiti20);
        grayBgpaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    private void initWhiteBackgroundPaint() {
        whiteBgpaint = new Paint();
        whiteBgpaint.setAntiAlias(true);
        // 设置背景颜色
        whiteBgpaint.setColor(Color.WHITE);
        // 设置字体大小
        whiteBgpaint.setTextSize(mZiti20);
        whiteBgpaint.setTextAlign(Paint.Align.CENTER);
        whiteBgpaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    private void initGrayTextPaint() {
        grayTextpaint = new Paint();
        grayTextpaint.setAntiAlias(true);
        // 设置文字颜色
        grayTextpaint.setColor(getResources().getColor(R.color.grayText));
        // 设置字体大小
        grayTextpaint.setTextSize(mZiti27);
        // 设置对齐格式
        grayTextpaint.setTextAlign(Paint.Align.CENTER);
        grayTextpaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * None of these three setters repaint; call updateview afterwards so the new month is drawn.
     */
    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setTotalDays(int daysByYearMonth) {
        // Zero days draws no day numbers and five background bands.
        mMonthdays = daysByYearMonth;
    }

    /**
     * 1.写个方法 在这个方法里面给自定义控件 传入对应的数据
     *
     * @param kuanggong  旷工
     * @param qiantui    签退
     * @param zaotui     早退
     * @param chiDao     迟到
     * @param weiQianDao 上班未签到
     */
    public void setdata(List<Integer> kuanggong, List<Integer> qiantui, List<Integer> zaotui, List<Integer> chiDao, List<Integer> weiQianDao) {
        //1.就是为了把 数据赋值给成员变量
        mKuanggong = kuanggong;
        // The lists are stored as given, so later changes by the caller appear on the next draw.
        mQiantui = qiantui;
        mZaotui = zaotui;
        mChiDao = chiDao;
        mWeiQianDao = weiQianDao;
        //2.调用重绘 , 让数据显现出来
        postInvalidate();

    }

    // 定义接口
    public interface XyClickListener {
        /**
         * month is the value passed to setMonth, unchanged; index is the 1-based day tapped.
         */
        public void onClickXYListener(int month, int index);
    }

    //定义一个接口成员变量
    private XyClickListener mXylistener;

    //2.提供set方法 , 给我们自定义控件 对应的接口, 对应的实现接口的类型
    public void setonXyClickListener(XyClickListener xylistener) {
        // Must be set before any day tap; see onTouchEvent.
        this.mXylistener = xylistener;
    }

    public void setselectindex() {
        // -1 clears the highlight because it matches no day number.
        selectindex = -1;
    }

    public void updateview() {
        Log.d(TAG, "最后一次更新数据" + year + month + "月份第一天" + mWeekFirst1);
        // Recomputed so the log above shows the previous value and the redraw starts from the new
        // month's first weekday.
        mWeekFirst1 = DateUtils.calintWeek(year, month, 1);
        postInvalidate();

    }

    public void setselectindex(int mCurrent_day) {
        // Clears the highlight to -1, the same as setselectindex(); mCurrent_day is not read.
        selectindex = -1;
    }
}
