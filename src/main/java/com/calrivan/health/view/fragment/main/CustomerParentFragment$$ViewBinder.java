/*
 * Connects the views of a CustomerParentFragment layout to its package-private fields and routes
 * clicks on nine container views to the fragment's single onClick method. bind must run after the
 * fragment's view is inflated, with source being that root view, and unbind clears the same
 * sixteen fields so the fragment holds no view references once its view is gone. Most fields come
 * in pairs, one per panel: tab strip, pager, refresh layout, avatar and name texts. Click
 * listeners are set on the views themselves, so they are not removed by unbind.
 */
package com.calrivan.health.view.fragment.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.flyco.tablayout.SlidingTabLayout;
import com.calrivan.health.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class CustomerParentFragment$$ViewBinder<T extends CustomerParentFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up each view by id and assigns it straight into the target's field. A missing id makes
   * findRequiredView fail, with the quoted description naming the field or method. castView fails
   * if the view is not of the field's type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every click binding because those views are not kept in any field.
    View view;
    // First panel: tab strip, pager and pull-to-refresh layout.
    target.mTlCustomer = (SlidingTabLayout) finder.castView((View) finder.findRequiredView(source, R.id.tl_customer, "field 'mTlCustomer'"), R.id.tl_customer, "field 'mTlCustomer'");
    target.mVpCustomer = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.vp_customer, "field 'mVpCustomer'"), R.id.vp_customer, "field 'mVpCustomer'");
    target.mSmartRefreshLayout = (SmartRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.refreshLayout, "field 'mSmartRefreshLayout'"), R.id.refreshLayout, "field 'mSmartRefreshLayout'");
    // Second panel's matching tab strip, pager and refresh layout, with ids carrying a 2 suffix.
    target.mTlCustomer2 = (SlidingTabLayout) finder.castView((View) finder.findRequiredView(source, R.id.tl_customer2, "field 'mTlCustomer2'"), R.id.tl_customer2, "field 'mTlCustomer2'");
    target.mVpCustomer2 = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.vp_customer2, "field 'mVpCustomer2'"), R.id.vp_customer2, "field 'mVpCustomer2'");
    target.mSmartRefreshLayout2 = (SmartRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.refreshLayout2, "field 'mSmartRefreshLayout2'"), R.id.refreshLayout2, "field 'mSmartRefreshLayout2'");
    // The two switch buttons and the two containers that CustomerParentFragment slides against
    // each other.
    target.mFlSwitchMaster = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_switch_master, "field 'mFlSwitchMaster'"), R.id.fl_switch_master, "field 'mFlSwitchMaster'");
    target.mFlSwitchCustomer = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_switch_customer, "field 'mFlSwitchCustomer'"), R.id.fl_switch_customer, "field 'mFlSwitchCustomer'");
    target.mLlContainerMaster = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_container_master, "field 'mLlContainerMaster'"), R.id.ll_container_master, "field 'mLlContainerMaster'");
    target.mLlContainerCustomer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_container_customer, "field 'mLlContainerCustomer'"), R.id.ll_container_customer, "field 'mLlContainerCustomer'");
    // Header avatars and the four name texts, which refreshUserInfo in the fragment fills in
    // pairs.
    target.mCivTop = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.civ_top, "field 'mCivTop'"), R.id.civ_top, "field 'mCivTop'");
    target.mCivTop2 = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.civ_top2, "field 'mCivTop2'"), R.id.civ_top2, "field 'mCivTop2'");
    target.mTvUserName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_username, "field 'mTvUserName'"), R.id.tv_username, "field 'mTvUserName'");
    target.mTvUserName2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_username2, "field 'mTvUserName2'"), R.id.tv_username2, "field 'mTvUserName2'");
    target.mTvUserName3 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_username3, "field 'mTvUserName3'"), R.id.tv_username3, "field 'mTvUserName3'");
    target.mTvUserName4 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_username4, "field 'mTvUserName4'"), R.id.tv_username4, "field 'mTvUserName4'");
    // Every click binding forwards to the same target.onClick, which tells the source apart by
    // view id. DebouncingOnClickListener drops a further click that arrives before the previous
    // one's reset has run.
    view = (View) finder.findRequiredView(source, R.id.fl_tab_01, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.fl_tab_02, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.fl_tab_03, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.fl_tab_04, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Second-panel tab buttons; they share onClick with the first panel's tabs.
    view = (View) finder.findRequiredView(source, R.id.fl_tab2_01, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.fl_tab2_02, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.fl_tab2_03, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Header areas of both panels, routed to the same handler.
    view = (View) finder.findRequiredView(source, R.id.ll_top_content, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_top_content2, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Nulls the view fields only, after the view is destroyed. Listeners set in bind stay on the
   * views, which are discarded with the layout.
   */
  @Override
  public void unbind(T target) {
    target.mTlCustomer = null;
    target.mVpCustomer = null;
    target.mSmartRefreshLayout = null;
    target.mTlCustomer2 = null;
    target.mVpCustomer2 = null;
    target.mSmartRefreshLayout2 = null;
    target.mFlSwitchMaster = null;
    target.mFlSwitchCustomer = null;
    target.mLlContainerMaster = null;
    target.mLlContainerCustomer = null;
    target.mCivTop = null;
    target.mCivTop2 = null;
    target.mTvUserName = null;
    target.mTvUserName2 = null;
    target.mTvUserName3 = null;
    target.mTvUserName4 = null;
  }
}
