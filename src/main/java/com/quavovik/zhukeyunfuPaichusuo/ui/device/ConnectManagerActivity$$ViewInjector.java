/*
 * Binds the connection-management screen's views to the activity's fields and routes clicks on the
 * disconnect/link text to the activity's onClick. inject must run on a view tree that contains
 * every listed id. reset clears the same eight fields afterwards.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.het.comres.widget.CommonTopBar;

public class ConnectManagerActivity$$ViewInjector
{
  /**
   * Each findRequiredView looks up the id in source and fails with the quoted field description if
   * the view is absent, so a layout missing any of these ids stops injection at that point. The
   * lookups run in order.
   */
  public static void inject(ButterKnife.Finder finder, final ConnectManagerActivity target, Object source)
  {
    View view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
    target.mCommonTopBar = ((CommonTopBar)view);
    view = finder.findRequiredView(source, R.id.iv_band_connected, "field 'iv_band_connected'");
    target.iv_band_connected = ((ImageView)view);
    view = finder.findRequiredView(source, R.id.tv_connect_state, "field 'tv_connect_state'");
    target.tv_connect_state = ((TextView)view);
    view = finder.findRequiredView(source, R.id.rl_band_connected, "field 'rl_band_connected'");
    target.rl_band_connected = ((RelativeLayout)view);
    view = finder.findRequiredView(source, R.id.tv_device_name, "field 'tv_device_name'");
    target.tv_device_name = ((TextView)view);
    view = finder.findRequiredView(source, R.id.iv_device_connected, "field 'iv_device_connected'");
    target.iv_device_connected = ((ImageView)view);
    view = finder.findRequiredView(source, R.id.tv_disconnect_band, "field 'tv_disconnect_band' and method 'onClick'");
    target.tv_disconnect_band = ((TextView)view);
    // The anonymous listener only forwards to target.onClick, so the activity's switch on the view
    // id decides what the click does.
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider = view;
  }
  
  /**
   * Nulls exactly the fields that inject assigned, so the activity stops holding references to its
   * views once it has been reset.
   */
  public static void reset(ConnectManagerActivity target)
  {
    target.mCommonTopBar = null;
    target.iv_band_connected = null;
    target.tv_connect_state = null;
    target.rl_band_connected = null;
    target.tv_device_name = null;
    target.iv_device_connected = null;
    target.tv_disconnect_band = null;
    target.divider = null;
  }
}
