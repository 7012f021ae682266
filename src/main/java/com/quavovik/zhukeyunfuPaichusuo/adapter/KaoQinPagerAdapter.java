/*
 * Pager adapter for attendance pages, one per string in mDataList, which also serve as page
 * titles. Each page shows a check or cross icon from the attendance flag, the work hours, and a
 * ListView of punch records read from the shared mdata list. Only the views of the most recently
 * instantiated page are kept in fields, so setdata writes to that page. refreshdata clears the
 * data without redrawing. POSITION_NONE makes the pager recreate its pages on every
 * notifyDataSetChanged, and new pages pick up whatever contextdata is set.
 */
package com.quavovik.zhukeyunfuPaichusuo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.bean.KaoQinDay;
import com.quavovik.zhukeyunfuPaichusuo.utils.LoadingDialog;

import java.util.List;

public class KaoQinPagerAdapter extends PagerAdapter {

    private List<String> mDataList;

    private Context mContext;
    private String TAG = "KaoQinPagerAdapter";
    /**
     * These view fields and mAdapter belong to the latest page from instantiateItem; each new page
     * overwrites them.
     */
    private TextView mTotalworkhour;
    private ImageView mWorkday;
    private ListView mKaoqionlist;
    private Myadapter mAdapter;
    private List<KaoQinDay.DataBean.ListBean> mdata;
    private KaoQinDay.DataBean contextdata;
    private LoadingDialog mDialog;

    public KaoQinPagerAdapter(List<String> dataList, Context context) {
        mDataList = dataList;
        mContext = context;
    }

    /**
     * Set to the current page count each time notifyDataSetChanged runs.
     */
    private int mChildCount = 0;

    @Override
    public void notifyDataSetChanged() {
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(container.getContext(), R.layout.kaoqin_viewpager, null);
        mKaoqionlist = (ListView) view.findViewById(R.id.kaoqinlist);
        mWorkday = (ImageView) view.findViewById(R.id.workday);
        mTotalworkhour = (TextView) view.findViewById(R.id.totalworkhour);

        // If data arrived before this page was created, the new page shows it; otherwise the
        // layout's defaults remain.
        if (contextdata != null) {
            // A null flag or one without "Y" shows the cross icon.
            if (contextdata.getAttendanceflag() != null && contextdata.getAttendanceflag().contains("Y")) {
                mWorkday.setImageResource(R.drawable.gou);
            } else {
                mWorkday.setImageResource(R.drawable.cha);
            }
            mTotalworkhour.setText(contextdata.getWorkhours()+"");
        }
        // Each page gets its own inner adapter, but all of them read the same mdata list.
        mAdapter = new Myadapter();
        mKaoqionlist.setAdapter(mAdapter);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mDataList.get(position);
    }

    /**
     * A null, missing or empty list clears mdata and empties the list, but leaves contextdata, the
     * icon and the hours as they were. A page must already exist, since its views are written to.
     */
    public void setdata(KaoQinDay.DataBean data) {
        mdata = null;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (data != null && data.getList() != null && data.getList().size() > 0) {
            Log.d(TAG, "执行了么1");

                mdata = data.getList();
                contextdata = data;
            try {
                // A null flag makes contains throw, and the catch then shows the cross icon.
                if (contextdata.getAttendanceflag().contains("Y")) {
                    mWorkday.setImageResource(R.drawable.gou);
                } else {
                    mWorkday.setImageResource(R.drawable.cha);
                }
            }catch (Exception e){
                mWorkday.setImageResource(R.drawable.cha);
            }
            mTotalworkhour.setText(contextdata.getWorkhours()+"");

            mKaoqionlist.requestLayout();
            Log.d(TAG, "执行了么2 " + contextdata.getWorkhours() + "   " + contextdata.getAttendanceflag());
            mAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Drops both data references without notifying anything, so the views keep their old content
     * until the next setdata or page creation.
     */
    public void refreshdata() {

        if (mdata!=null){
            mdata=null;
        }
        if (contextdata!=null){
            contextdata=null;
        }
    }

    public void refreshview() {

    }


    class Myadapter extends BaseAdapter {


        @Override
        public int getCount() {
            // A null mdata gives zero rows.
            int i = 0;
            if (mdata != null) {
                Log.d(TAG, "数据长度" + mdata.size());
                i = mdata.size();
            }

            return i;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call; convertView is ignored and the holder is
            // never stored as a tag.
            ViewHolder holer = new ViewHolder();
            View itemView = View.inflate(mContext, R.layout.listitem_kaoqin, null);
            holer.dakacompany = (TextView) itemView.findViewById(R.id.dakaconpamy);
            holer.dakamode = (ImageView) itemView.findViewById(R.id.dakamode);
            holer.dakatime = (TextView) itemView.findViewById(R.id.dakatime);
            holer.dakacodesc = (TextView) itemView.findViewById(R.id.dakadesc);

            // A type containing "E" gets the jin drawable and any other the chu drawable; the type
            // must be non-null.
            if (mdata.get(position).getENTERLEAVETYPE().contains("E")) {
                Log.d(TAG,mdata.get(position).getENTERLEAVETYPE()+"出还是进");
                holer.dakamode.setImageResource(R.drawable.jin);
            } else {
                holer.dakamode.setImageResource(R.drawable.chu);
            }
            if(mdata.get(position).getSYS_COMPANY_CODE()==null){
                holer.dakacompany.setText("无数据");
            }else{
                holer.dakacompany.setText(mdata.get(position).getSYS_COMPANY_CODE()+"");
            }
            if(mdata.get(position).getCARDDATE()==null){
                holer.dakatime.setText("无数据");
            }else if(mdata.get(position).getCARDDATE().length()>15){
                holer.dakatime.setText(mdata.get(position).getCARDDATE().substring(11, Math.min(19, mdata.get(position).getCARDDATE().length()))+"");
            }else {
                holer.dakatime.setText(mdata.get(position).getCARDDATE()+"");
            }

            // Like the company and time, a null value shows the placeholder text instead.
            if(mdata.get(position).getFIMEI()==null){
                holer.dakacodesc.setText("无数据");
            }else {
                holer.dakacodesc.setText(mdata.get(position).getFIMEI()+"");
            }

            return itemView;
        }

        class ViewHolder {

            TextView dakacompany;
            ImageView dakamode;
            TextView dakatime;
            TextView dakacodesc;
        }
    }


}
