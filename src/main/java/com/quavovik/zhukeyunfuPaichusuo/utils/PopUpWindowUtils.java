/*
 * Offers the settings actions in two ways: a PopupWindow listing sign-in rules, income and expense
 * details, and feedback, dropped below an anchor view, or a PopupMenu inflated from a menu
 * resource. A single shared instance holds the PopupWindow, which is built on first use and reused
 * afterwards. A tap in either menu opens a matching screen or shows a toast.
 */
package com.quavovik.zhukeyunfuPaichusuo.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.adapter.GroupAdapter;
import com.quavovik.zhukeyunfuPaichusuo.ui.set.OpinionFeedBackActivity;
import com.quavovik.zhukeyunfuPaichusuo.ui.set.ReceiveAndExpenditureDetail;
import com.quavovik.zhukeyunfuPaichusuo.ui.set.SignRuleActivity;

import java.util.ArrayList;

public class PopUpWindowUtils {
    private static PopUpWindowUtils popupWindowitils;

    /**
     * Lazily creates one shared instance, so the window and its views persist across calls.
     */
    public static PopUpWindowUtils getinstance() {
        if (popupWindowitils == null) {
            popupWindowitils = new PopUpWindowUtils();
        }
        return popupWindowitils;
    }

    //定义隐藏布局
    private View my_view;
    //分组列表对象
    private ListView lv_group;
    //分组数据集合
    private ArrayList<String> groups;
    // 声明弹窗对象
    private PopupWindow popupWindow;

    public void showPopupWindowBelow(View parent, final Context context) {

        //设置弹窗布局
        if (popupWindow == null) {
            //使用布局填充器将group_list.xml填充成视图
            my_view = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.group_list, null);

            //实例化分组列表
            lv_group = (ListView) my_view.findViewById(R.id.lvGroup);
            // The view, adapter and list are built only on the first call, with that call's
            // context, and later calls reuse them; click positions 0, 1 and 2 below follow the
            // order added here.
            groups = new ArrayList<String>();
            //向集合中添加数据
            groups.add("签到规则");
            groups.add("收支明细");
            groups.add("意见反馈");

            //实例化分组适配器
            GroupAdapter groupAdapter = new GroupAdapter(context, groups);
            // 将listview配置数据适配器
            lv_group.setAdapter(groupAdapter);

            popupWindow = new PopupWindow(my_view,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // 获取焦点
        popupWindow.setFocusable(true);
        // 可以手动关闭popupWindow
        popupWindow.setOutsideTouchable(true);
        // 设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // 获取windowmanagee
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // 获取x坐标
        int xPos = manager.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;

        // xPos would centre the window on screen but only feeds this log line; placement uses the
        // offsets below.
        Log.i("coder", "xPos:" + xPos);
        // measure(0, 0) passes UNSPECIFIED specs, giving the content's natural width before it is
        // shown.
        popupWindow.getContentView().measure(0, 0);
        // 获取popWindw的宽度
        int i1 = popupWindow.getContentView().getMeasuredWidth();
        // An x offset of 30 minus the width puts the window's right edge 30 px right of the
        // anchor's left edge, e.g. a 200 px menu gets -170, and it sits 5 px below the anchor.
        popupWindow.showAsDropDown(parent, -i1+30, 5);//设置xOff,yOff


        //为分组列表项单击事件赋值
        lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The listener is set again on every call, so intents use the latest context; the
                // window is dismissed after any tap, including unmatched positions.
                switch (position) {
                    case 0:
                        Intent intent = new Intent(context, SignRuleActivity.class);
                        context.startActivity(intent);
                        break;
                    case 1:
                        Intent intent2 = new Intent(context, ReceiveAndExpenditureDetail.class);
                        context.startActivity(intent2);
                        break;
                    case 2:
                        Intent intent3 = new Intent(context, OpinionFeedBackActivity.class);
                        context.startActivity(intent3);
                        break;
                    default:
                        break;
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * 显示PopupMenu
     *
     * @param parent
     * @param context
     */
    public void showPopupMenuBelow(View parent, final Context context) {
        // 定义弹窗 并且指定弹窗的位置
        // 参1 上下文
        // 参二 当前依靠的控件
        PopupMenu popup = new PopupMenu(context, parent);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu, popup.getMenu());

        // 监听
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only title1 opens a screen; title2 and title3 show a toast with the entry's
                // name, and returning true marks the click as handled.
                switch (item.getItemId()) {
                    case R.id.title1:
                        Intent intent = new Intent(context, SignRuleActivity.class);
                        context.startActivity(intent);
                        break;
                    case R.id.title2:
                        Toast.makeText(context,"收支明细",Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.title3:
                        Toast.makeText(context,"意见反馈",Toast.LENGTH_SHORT).show();
                        break;
                }
                return true;
            }
        });

        popup.show();
    }
}
