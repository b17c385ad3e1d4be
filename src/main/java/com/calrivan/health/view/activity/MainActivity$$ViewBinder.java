/*
 * Binds MainActivity's view fields and click handlers to views found in source, and nulls those
 * fields again in unbind. Each lookup goes through findRequiredView, so a missing id fails at bind
 * time with the quoted field or method name in the message, and castView checks the view's type
 * before assigning it. Four views get debounced click listeners that call back into the activity.
 * The three plus-menu rows pass the clicked view to onClick(View), which switches on its id. The
 * message-search area calls the no-argument onClick(), which picks a screen from the current tab.
 */
package com.calrivan.health.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calrivan.health.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_tab_host, "field 'mFlTabContainer'");
    target.mFlTabContainer = finder.castView(view, R.id.fl_tab_host, "field 'mFlTabContainer'");
    view = finder.findRequiredView(source, R.id.tab_host, "field 'mTabHost'");
    target.mTabHost = finder.castView(view, R.id.tab_host, "field 'mTabHost'");
    view = finder.findRequiredView(source, R.id.fl_plus, "field 'mFlPlus'");
    target.mFlPlus = finder.castView(view, R.id.fl_plus, "field 'mFlPlus'");
    view = finder.findRequiredView(source, R.id.fl_tab_cover, "field 'mFlTabCover'");
    target.mFlTabCover = finder.castView(view, R.id.fl_tab_cover, "field 'mFlTabCover'");
    view = finder.findRequiredView(source, R.id.fl_menu_plus, "field 'mFlMenuPlus'");
    target.mFlMenuPlus = finder.castView(view, R.id.fl_menu_plus, "field 'mFlMenuPlus'");
    view = finder.findRequiredView(source, R.id.iv_close_plus, "field 'mIvClosePlus'");
    target.mIvClosePlus = finder.castView(view, R.id.iv_close_plus, "field 'mIvClosePlus'");
    view = finder.findRequiredView(source, R.id.iv_open_plus, "field 'mIvOpenPlus'");
    target.mIvOpenPlus = finder.castView(view, R.id.iv_open_plus, "field 'mIvOpenPlus'");
    view = finder.findRequiredView(source, R.id.bmb_menu, "field 'mBmbMenu'");
    target.mBmbMenu = finder.castView(view, R.id.bmb_menu, "field 'mBmbMenu'");
    view = finder.findRequiredView(source, R.id.search_view, "field 'mSearchView'");
    // mSearchView is declared as a plain View, so it is assigned without a cast.
    target.mSearchView = view;
    view = finder.findRequiredView(source, R.id.civ_search_bar, "field 'mCivSearchBar'");
    target.mCivSearchBar = finder.castView(view, R.id.civ_search_bar, "field 'mCivSearchBar'");
    view = finder.findRequiredView(source, R.id.tv_search_hint, "field 'mTvSearchHint'");
    target.mTvSearchHint = finder.castView(view, R.id.tv_search_hint, "field 'mTvSearchHint'");
    // All three plus-menu rows share one handler, so the id of the clicked view is the only thing
    // that tells them apart in onClick(View).
    view = finder.findRequiredView(source, R.id.ll_plus_customer, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_plus_pair_history, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_plus_report, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_message_search, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The clicked view is ignored here; the no-argument overload decides the target from the
        // tab host's current tab.
        target.onClick();
      }
    });
  }

  /**
   * Only the eleven fields are nulled; the listeners set in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.mFlTabContainer = null;
    target.mTabHost = null;
    target.mFlPlus = null;
    target.mFlTabCover = null;
    target.mFlMenuPlus = null;
    target.mIvClosePlus = null;
    target.mIvOpenPlus = null;
    target.mBmbMenu = null;
    target.mSearchView = null;
    target.mCivSearchBar = null;
    target.mTvSearchHint = null;
  }
}
