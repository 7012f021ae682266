/*
 * Binds the nine views of a run-history row to the matching fields of a
 * RunHistoryAdadpter.ViewHolder, and clears them again. inject looks up each view by id through
 * the ButterKnife finder and casts it to the field's type. reset nulls the same fields so the
 * holder no longer holds the row's views.
 */
package com.quavovik.zhukeyunfuPaichusuo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;

public class RunHistoryAdadpter$ViewHolder$$ViewInjector {
  /**
   * findRequiredView fails with the quoted field description when an id is not found in source, so
   * all nine views must exist in the row layout.
   */
  public static void inject(ButterKnife.Finder finder, final RunHistoryAdadpter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_time_month, "field 'tvTimeMonth'");
    target.tvTimeMonth = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time_day, "field 'tvTimeDay'");
    target.tvTimeDay = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time_hour, "field 'tvTimeHour'");
    target.tvTimeHour = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_ok, "field 'ivOk'");
    target.ivOk = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_length, "field 'tvLength'");
    target.tvLength = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_km, "field 'tvKm'");
    target.tvKm = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_outtime, "field 'tvOuttime'");
    target.tvOuttime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_kcal, "field 'tvKcal'");
    target.tvKcal = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_k, "field 'tvK'");
    target.tvK = (TextView) view;
  }

  /**
   * Nulls the same nine fields that inject fills, in the same order.
   */
  public static void reset(RunHistoryAdadpter.ViewHolder target) {
    target.tvTimeMonth = null;
    target.tvTimeDay = null;
    target.tvTimeHour = null;
    target.ivOk = null;
    target.tvLength = null;
    target.tvKm = null;
    target.tvOuttime = null;
    target.tvKcal = null;
    target.tvK = null;
  }
}
