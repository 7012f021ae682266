/*
 * Binds the user-info screen's views to UserInfoActivity fields and sends their clicks to its
 * single onClick method. inject looks up each view by resource id in the given source, casts it to
 * the field's declared type and stores it on the target. For clickable items it also installs a
 * listener that forwards the clicked view, so UserInfoActivity.onClick has to tell items apart by
 * view id. reset nulls the same fields that inject filled. inject needs the layout holding these
 * ids to exist already, and reset belongs after the views are no longer used.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.ItemRelativeLayout;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.SegmentButton;
import com.het.comres.view.layout.ItemLinearLayout;
import com.het.comres.widget.CommonTopBar;

public class UserInfoActivity$$ViewInjector {
  /**
   * finder hides where views are searched, since source may be an activity or a view.
   * findRequiredView fails instead of returning null when an id is missing, and the quoted
   * description names the fields that needed it so the failure message points at them. Lookups run
   * in a fixed order and stop at the first missing id, which leaves later fields unset.
   */
  public static void inject(ButterKnife.Finder finder, final com.quavovik.zhukeyunfuPaichusuo.ui.user.UserInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_top_bar, "field 'mCommonTopBar'");
    target.mCommonTopBar = (CommonTopBar) view;
    view = finder.findRequiredView(source, R.id.item_userinfo_birthday, "field 'mLayoutBirthday' and method 'onClick'");
    target.mLayoutBirthday = (ItemLinearLayout) view;
    // Each listener captures the final target and passes the view itself, so one onClick on the
    // activity serves every item. The same pattern repeats for each clickable id below.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.item_userinfo_weight, "field 'mLayoutWeight' and method 'onClick'");
    target.mLayoutWeight = (ItemLinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.item_userinfo_height, "field 'mLayoutHeight' and method 'onClick'");
    target.mLayoutHeight = (ItemLinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      }
    );
    // One view fills two fields here because the activity annotates both mLayoutDiatolic and
    // item_userinfo_diastolic_pressure with the same id. Either field reaches the same widget, and
    // reset clears both.
    view = finder.findRequiredView(source, R.id.item_userinfo_diastolic_pressure, "field 'mLayoutDiatolic', field 'item_userinfo_diastolic_pressure', and method 'onClick'");
    target.mLayoutDiatolic = (ItemLinearLayout) view;
    target.item_userinfo_diastolic_pressure = (ItemLinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.item_userinfo_systaltic_pressure, "field 'mLayoutSystaltic', field 'item_userinfo_systaltic_pressure', and method 'onClick'");
    target.mLayoutSystaltic = (ItemLinearLayout) view;
    target.item_userinfo_systaltic_pressure = (ItemLinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      }
    );
    // The tip text gets two fields but no listener, because its id is not in the activity's click
    // list.
    view = finder.findRequiredView(source, R.id.tv_userinfo_tip, "field 'mTvTip' and field 'tv_userinfo_tip'");
    target.mTvTip = (TextView) view;
    target.tv_userinfo_tip = (TextView) view;
    // item_sex and item_hands get listeners too, but the activity's onClick switch has no case for
    // their ids. A click on the row itself therefore changes nothing; only the man/woman and
    // left/right children act.
    view = finder.findRequiredView(source, R.id.item_sex, "field 'mItemSex' and method 'onClick'");
    target.mItemSex = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.item_hands, "field 'mItemHands' and method 'onClick'");
    target.mItemHands = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.item_sex_man, "field 'mCheckboxMan' and method 'onClick'");
    target.mCheckboxMan = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.item_sex_woman, "field 'mCheckboxWoman' and method 'onClick'");
    target.mCheckboxWoman = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.item_hands_right, "field 'mRightHand' and method 'onClick'");
    target.mRightHand = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.item_hands_left, "field 'mLeftHand' and method 'onClick'");
    target.mLeftHand = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      }
    );
    // These SegmentButtons are only bound here. The activity installs change listeners on
    // sb_weight and sb_height itself, and it reads sb_distance only when saving or loading units.
    view = finder.findRequiredView(source, R.id.sb_distance, "field 'sb_distance'");
    target.sb_distance = (SegmentButton) view;
    view = finder.findRequiredView(source, R.id.sb_height, "field 'sb_height'");
    target.sb_height = (SegmentButton) view;
    view = finder.findRequiredView(source, R.id.sb_weight, "field 'sb_weight'");
    target.sb_weight = (SegmentButton) view;
    view = finder.findRequiredView(source, R.id.item_step_length, "field 'mLayoutStepLength' and method 'onClick'");
    target.mLayoutStepLength = (ItemLinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.item_fall_asleep, "field 'mLayoutFallSleep' and method 'onClick'");
    target.mLayoutFallSleep = (ItemLinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.item_wake_up_time, "field 'mLayoutWakeUpTime' and method 'onClick'");
    target.mLayoutWakeUpTime = (ItemLinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      }
    );
    // Both containers are bound so the activity can show or hide whole groups of rows based on
    // app-wide flags and band_type.
    view = finder.findRequiredView(source, R.id.ll_sleep_time_set, "field 'll_sleep_time_set'");
    target.ll_sleep_time_set = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_bp, "field 'll_bp'");
    target.ll_bp = (LinearLayout) view;
    // The blood-pressure reference row is clickable; the activity flips its switch image through
    // this layout's child views.
    view = finder.findRequiredView(source, R.id.ir_bloodpress_reference, "field 'ir_bloodpress_reference' and method 'onClick'");
    target.ir_bloodpress_reference = (ItemRelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      }
    );
  }
  /**
   * Sets every field that inject assigned back to null, 25 in all, including both aliases of each
   * shared view. Listeners already installed on the views are left in place.
   */
  public static void reset(com.quavovik.zhukeyunfuPaichusuo.ui.user.UserInfoActivity target) {
    target.mCommonTopBar = null;
    target.mLayoutBirthday = null;
    target.mLayoutWeight = null;
    target.mLayoutHeight = null;
    target.mLayoutDiatolic = null;
    target.item_userinfo_diastolic_pressure = null;
    target.mLayoutSystaltic = null;
    target.item_userinfo_systaltic_pressure = null;
    target.mTvTip = null;
    target.tv_userinfo_tip = null;
    target.mItemSex = null;
    target.mItemHands = null;
    target.mCheckboxMan = null;
    target.mCheckboxWoman = null;
    target.mRightHand = null;
    target.mLeftHand = null;
    target.sb_distance = null;
    target.sb_height = null;
    target.sb_weight = null;
    target.mLayoutStepLength = null;
    target.mLayoutFallSleep = null;
    target.mLayoutWakeUpTime = null;
    target.ll_sleep_time_set = null;
    target.ll_bp = null;
    target.ir_bloodpress_reference = null;
  }
}
