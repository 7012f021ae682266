package com.quavovik.zhukeyunfuPaichusuo.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.het.comres.view.dialog.CommonBottomDialog;

/**
 * Bottom dialog with a title, a unit label, a save button and two wheels. It shows itself when
 * built; subclasses fill the wheels in initData and read them back in onClick (the save button).
 */
public abstract class AbstractBaseDialog extends CommonBottomDialog implements View.OnClickListener {

    private Context mContext;
    private View mLayoutView;
    private TextView mTitle;
    private TextView mUnit;
    private ImageView mSave;

    protected WheelView wheelViewFirst;
    protected WheelView wheelViewSecond;
    public OnSaveListener mOnSaveListener;

    public interface OnSaveListener {
        void onSave(String data);
    }

    public AbstractBaseDialog(Context context) {
        super(context);
        mContext = context;
        // The wheels exist before initData, which subclasses use to set them up.
        initView();
        initData(context);
    }

    private void initView() {
        mLayoutView = LayoutInflater.from(mContext).inflate(R.layout.dialog_wheelview, null);
        setContentView(mLayoutView);
        mTitle = (TextView) mLayoutView.findViewById(R.id.wheel_title);
        mUnit = (TextView) mLayoutView.findViewById(R.id.wheel_unit);
        mSave = (ImageView) mLayoutView.findViewById(R.id.wheel_save);
        wheelViewFirst = (WheelView) mLayoutView.findViewById(R.id.wheel_first);
        wheelViewSecond = (WheelView) mLayoutView.findViewById(R.id.wheel_second);
        show();
    }

    public abstract void initData(Context context);

    public void showTitle(String title) {
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }

    public void showUnit(String unit) {
        if (mUnit != null) {
            mUnit.setText(unit);
        }
    }

    public void onSave(OnSaveListener onSaveListener) {
        mOnSaveListener = onSaveListener;
        if (mSave != null) {
            mSave.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
    }
}
