/*
 * Base bottom dialog with an hour wheel and a minute wheel. The constructor inflates the layout,
 * binds the title, the save icon and the two LoopViews, shows the dialog, and then calls the
 * subclass's initData. Subclasses fill the wheels and override onClick. onClick only fires after
 * onSave has registered this dialog as the save icon's click listener.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.pickerview.LoopView;
import com.het.comres.view.dialog.CommonBottomDialog;

public abstract class CommonDialog extends CommonBottomDialog implements View.OnClickListener {

    private Context mContext;
    private View mLayoutView;
    private TextView mTitle;
    private ImageView mSave;


    public LoopView sleep_hour;//时 选择控件
    public LoopView sleep_min;//分 选择控件
    public OnSaveListener mOnSaveListener;

    public interface OnSaveListener {
        void onSave(String time);
    }

    public CommonDialog(Context context) {
        super(context);
        mContext = context;
        // initView runs before initData, so subclasses can use sleep_hour and sleep_min inside
        // initData. Both run during super construction, before any subclass constructor body runs.
        initView();
        initData(context);
    }


    private void initView() {
        //加载布局
        mLayoutView = LayoutInflater.from(mContext).inflate(R.layout.dialog_loopview, null);
        setContentView(mLayoutView);
        mTitle = (TextView) mLayoutView.findViewById(R.id.loopview_title);
        mSave = (ImageView) mLayoutView.findViewById(R.id.loopview_save);
        sleep_hour = (LoopView) mLayoutView.findViewById(R.id.hours);
        sleep_min = (LoopView) mLayoutView.findViewById(R.id.mins);

        show();//显示弹出框，继承CommonBottomDialog
    }

    //初始化弹出框数据
    public abstract void initData(Context context);

    //设置标题
    public void showTitle(String title) {
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }

    //保存监听
    public void onSave(OnSaveListener onSaveListener) {
        // With no save icon in the layout, the listener is not stored and clicks are never
        // delivered.
        if (mSave != null) {
            mOnSaveListener = onSaveListener;
            mSave.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
    }
}
