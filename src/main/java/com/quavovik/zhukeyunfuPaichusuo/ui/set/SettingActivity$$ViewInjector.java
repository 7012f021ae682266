/*
 * Binds the views of the settings layout to SettingActivity fields and routes their clicks to the
 * activity's onClick. `inject` looks up each view in `source` through the ButterKnife Finder and
 * casts it to the field's type. It then attaches a listener that forwards the clicked view to
 * `target.onClick`, and that method tells the rows apart by id. `reset` clears the fields that
 * `inject` filled.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.set;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.ItemRelativeLayout;
import com.het.comres.view.layout.ItemLinearLayout;
import com.het.comres.widget.CommonTopBar;

public class SettingActivity$$ViewInjector
{
  /**
   * Each lookup uses `findRequiredView`, so a layout without one of these ids fails here instead
   * of leaving a null field. The quoted description names the field or method, so the error
   * message points to the binding that failed.
   */
  public static void inject(ButterKnife.Finder finder, final SettingActivity target, Object source)
  {
    View view = finder.findRequiredView(source, R.id.common_top_bar, "field 'commonTopBar'");
    target.commonTopBar = ((CommonTopBar)view);
    view = finder.findRequiredView(source, R.id.set_personal, "field 'mItemPersonal' and method 'onClick'");
    target.mItemPersonal = ((ItemLinearLayout)view);
    // Every listener in this method calls the same `target.onClick`, so adding a clickable row
    // means adding its id to the switch in SettingActivity.onClick.
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.health_target, "field 'health_target' and method 'onClick'");
    target.health_target = ((ItemLinearLayout)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.weixin_sport, "field 'weixin_sport' and method 'onClick'");
    target.weixin_sport = ((ItemLinearLayout)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.apple_health, "field 'apple_health' and method 'onClick'");
    target.apple_health = ((ItemLinearLayout)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    // `tv_third` is bound as a field only and gets no listener, because the activity only changes
    // its visibility.
    target.tv_third = ((TextView)finder.findRequiredView(source, R.id.tv_third, "field 'tv_third'"));
    view = finder.findRequiredView(source, R.id.ir_hour_system, "field 'ir_hour_system' and method 'onClick'");
    target.ir_hour_system = ((ItemRelativeLayout)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.xuanfuwidow_closed, "field 'xuanfuwidow_closed' and method 'onClick'");
    target.xuanfuwidow_closed = ((ItemRelativeLayout)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_health_news, "field 'tv_health_news' and method 'onClick'");
    target.tv_health_news = ((ItemLinearLayout)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_takephoto, "field 'tv_takephoto' and method 'onClick'");
    target.tv_takephoto = ((ItemLinearLayout)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_device_manage, "field 'tv_device_manage' and method 'onClick'");
    target.tv_device_manage = ((ItemLinearLayout)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    // This view and the three after it are bound for clicks only and get no field, so the activity
    // can reach them only through the view passed to onClick.
    view = finder.findRequiredView(source, R.id.tv_run, "method 'onClick'");
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.clear_phone_data, "method 'onClick'");
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.reset_band, "method 'onClick'");
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clickedView)
      {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.clear_band_data, "method 'onClick'");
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
   * Nulls only the eleven fields set in `inject`. The click listeners stay on the views, and the
   * four click-only views are untouched because they have no fields.
   */
  public static void reset(SettingActivity target)
  {
    target.commonTopBar = null;
    target.mItemPersonal = null;
    target.health_target = null;
    target.weixin_sport = null;
    target.apple_health = null;
    target.tv_third = null;
    target.ir_hour_system = null;
    target.xuanfuwidow_closed = null;
    target.tv_health_news = null;
    target.tv_takephoto = null;
    target.tv_device_manage = null;
  }
}
