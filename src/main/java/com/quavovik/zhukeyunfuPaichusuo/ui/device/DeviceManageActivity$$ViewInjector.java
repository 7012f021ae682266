/*
 * Binds the device-management screen's views to the activity's fields. It wires six row items to
 * the activity's single onClick, which dispatches on the view id. Only the battery circle and the
 * battery-percent text get no listener. reset nulls the same nine fields that inject set.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.device;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.ItemRelativeLayout;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.CircleView;
import com.het.comres.view.layout.ItemLinearLayout;
import com.het.comres.widget.CommonTopBar;

public class DeviceManageActivity$$ViewInjector
{
  /**
   * Every lookup is required, so the layout must contain all nine ids or injection fails at the
   * first missing one, with the quoted description.
   */
  public static void inject(ButterKnife.Finder finder, final DeviceManageActivity target, Object source)
  {
    View view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
    target.mCommonTopBar = ((CommonTopBar)view);
    view = finder.findRequiredView(source, R.id.pb_remain_battery, "field 'pb_remain_battery'");
    target.pb_remain_battery = ((CircleView)view);
    view = finder.findRequiredView(source, R.id.tv_battery_percent, "field 'tv_battery_percent'");
    target.tv_battery_percent = ((TextView)view);
    view = finder.findRequiredView(source, R.id.item_connect_manage, "field 'item_connect_manage' and method 'onClick'");
    target.item_connect_manage = ((ItemLinearLayout)view);
    // Each of the six listeners is identical and forwards to target.onClick. Adding a new
    // clickable row means adding its id both here and in the activity's @OnClick list and switch.
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    // Finding the band is routed through the same onClick; the activity's switch case for
    // item_find_band sends the command.
    view = finder.findRequiredView(source, R.id.item_find_band, "field 'item_find_band' and method 'onClick'");
    target.item_find_band = ((ItemLinearLayout)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.item_smart_alert, "field 'item_smart_alert' and method 'onClick'");
    target.item_smart_alert = ((ItemLinearLayout)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    // The two switch rows use ItemRelativeLayout rather than ItemLinearLayout. The activity relies
    // on this by digging the toggle image out of their first child.
    view = finder.findRequiredView(source, R.id.ir_up_lightscreen, "field 'ir_up_lightscreen' and method 'onClick'");
    target.ir_up_lightscreen = ((ItemRelativeLayout)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ir_on_time_measure, "field 'ir_on_time_measure' and method 'onClick'");
    target.ir_on_time_measure = ((ItemRelativeLayout)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.item_version_update, "field 'item_version_update' and method 'onClick'");
    target.item_version_update = ((ItemLinearLayout)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
  }
  
  /**
   * Clears all nine injected references, the click-wired items included.
   */
  public static void reset(DeviceManageActivity target)
  {
    target.mCommonTopBar = null;
    target.pb_remain_battery = null;
    target.tv_battery_percent = null;
    target.item_connect_manage = null;
    target.item_find_band = null;
    target.item_smart_alert = null;
    target.ir_up_lightscreen = null;
    target.ir_on_time_measure = null;
    target.item_version_update = null;
  }
}
