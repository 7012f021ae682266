/*
 * Pager adapter whose pages each show a title and scrollable text, picked by which keyword the
 * description string contains. The page count is the count string parsed as an integer, or one
 * when it is null. getItemPosition returns POSITION_NONE, so every data change makes the pager
 * destroy and rebuild its pages.
 */
package com.quavovik.zhukeyunfuPaichusuo.adapter;

import android.support.v4.view.PagerAdapter;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavovik.zhukeyunfuPaichusuo.R;

public class ComonDetailPagerAdadper extends PagerAdapter {

    private String desc;
    private String count;

    public ComonDetailPagerAdadper(String s, String count) {
        // Prefixing "" turns a null argument into the text "null", so the later contains checks
        // never meet a null.
        desc = ""+s;
        this.count = count;
    }


    @Override
    public int getCount() {
        // A count string that is not a plain integer makes parseInt throw NumberFormatException.
        return count==null?1:Integer.parseInt(count);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(container.getContext(), R.layout.conmondetail_item, null);
        TextView title = (TextView) view.findViewById(R.id.text);
        TextView texttltle=(TextView)view.findViewById(R.id.texttltle);

        title.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The first keyword found wins; two of the branches set nothing, so those pages keep the
        // layout's default text.
        if (desc.contains("建筑石膏")) {
            texttltle.setText(R.string.jiamnzhushigaotitle);
            title.setText(R.string.jiamnzhushigao);
        } else if (desc.contains("建筑用纱窗门")){

        }else if(desc.contains("建筑装饰用塑木复合墙板")){
            texttltle.setText(R.string.qiangbantitle);
            title.setText(R.string.qiangban);
        }else if(desc.contains("建筑无机仿砖材料")){
            texttltle.setText(R.string.cailiaozhuantitle);
            title.setText(R.string.cailiaozhuan);
        }else if(desc.contains("建筑用透光装饰板")){

        }else{
            // With no keyword matched, position 0 gets one fixed title and text, and every later
            // position gets a second one.
            if (position == 0) {
                texttltle.setText("水泥基灌浆材料应用技术规范");
                title.setText(R.string.shuinibiaozhun);
            }else{
                texttltle.setText("总则");
                title.setText(R.string.shuinizongze);
            }

        }
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is just the position as a decimal string, so page 2 is titled "2".
        return ""+position;
    }


}
