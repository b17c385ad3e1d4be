/*
 * Shows a class screen of three pages: one recommendation page and two web pages in a ViewPager,
 * with a sliding tab strip linked to it. The view fields are bound in onCreateView, and initView
 * uses them to add page listeners and build the pages. A web page loads its content when its tab
 * is selected. Every web page is flagged for refresh on each resume and is given the new login id
 * through onUserInfoRefresh. goReClass switches to the second tab at once, or keeps the switch in
 * onReClass until createPages runs it.
 */
package com.calrivan.health.view.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.adapter.ViewPagerAdapter;
import com.calrivan.health.interfaces.UserInfoRefreshListener;
import com.calrivan.health.view.fragment.GroundFragment;
import com.just.library.AgentWeb;

import java.util.ArrayList;
import java.util.List;

public class ClassFragment extends GroundFragment implements UserInfoRefreshListener {
  SlidingTabLayout mTlClass;
  /**
   * createPages fixes the page order: index 0 is the recommendation page and indexes 1 and 2 are
   * web pages. onPageSelected reads this list by pager position.
   */
  private List<Fragment> mFragments = new ArrayList<>();
  ViewPager mVpClass;
  /**
   * Tab switch held back by goReClass while the tab strip is unbound; the post in createPages runs
   * it once and then clears it.
   */
  private Runnable onReClass;
  @Override
  protected int getLayoutId() {
    return R.layout.fragment_class;
  }

  @Override
  protected void initView(View view) {
    // Loads a web page only when its tab is selected. The post makes loadWeb run after the current
    // selection callback has returned.
    mVpClass.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        super.onPageSelected(position);
        Fragment fragment = mFragments.get(position);
        if (fragment != null && fragment instanceof ClassWebFragment) {
          mVpClass.post(new Runnable() {
            @Override
            public void run() {
              ((ClassWebFragment)fragment).loadWeb();
            }
          });
        }
      }
    });
    createPages();
    // Once the view's message queue reaches this, builds an AgentWeb in a detached LinearLayout
    // with an empty URL and destroys it right away. It returns early if the fragment is no longer
    // attached to an activity.
    view.post(new Runnable() {
      @Override
      public void run() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
          return;
        }
        AgentWeb.with(getActivity())
            .setAgentWebParent(new LinearLayout(activity), new LinearLayout.LayoutParams(-1, -1))
            .closeProgressBar()
            .createAgentWeb()
            .ready()
            .go("")
            .destroy();
      }
    });
  }

  /**
   * Only web pages currently added to the child fragment manager receive the login id.
   */
  private void refreshClassWeb(String loginId) {
    List<Fragment> fragments = getChildFragmentManager().getFragments();
    for (Fragment fragment : fragments) {
      if (fragment instanceof ClassWebFragment) {
        ((ClassWebFragment)fragment).onLoginChange(loginId);
      }
    }
  }

  private void createPages() {
    mFragments.clear();
    mFragments.add(new ClassRecommendFragment());
    String []targetUrls = new String[] {"课程历史", "课程打卡"};
    for (String targetUrl : targetUrls) {
      ClassWebFragment classWebFragment = new ClassWebFragment();
      mFragments.add(classWebFragment);
      Bundle args = new Bundle();
      args.putString("CLASS_URL_KEY", targetUrl);
      // RELOAD is true for the first web page and false for the second one, which is the last
      // entry of targetUrls.
      args.putBoolean("RELOAD", !targetUrl.equals("课程打卡"));
      classWebFragment.setArguments(args);
    }
    String[] titles = new String[] {"推荐", "历史", "打卡"};
    // An offscreen limit equal to the page count, here 3, keeps every page alive while the user
    // swipes between tabs.
    mVpClass.setOffscreenPageLimit(mFragments.size());
    mVpClass.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
    mVpClass.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), mFragments, titles));
    mTlClass.setViewPager(mVpClass);
    // Posted so that a pending goReClass runs after the tab strip has been linked to the pager.
    mVpClass.post(new Runnable() {
      @Override
      public void run() {
        if (onReClass != null) {
          onReClass.run();
          onReClass = null;
        }
      }
    });
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View viewLayout = super.onCreateView(inflater, container, savedInstanceState);
    // Binding sets mTlClass and mVpClass, which initView and goReClass rely on.
    ButterKnife.bind(this, viewLayout);
    return viewLayout;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    ButterKnife.unbind(this);
  }

  @Override
  public void onUserInfoRefresh() {
    refreshClassWeb(Global.getInstance().getLoginId());
  }

  /**
   * Tab 1 is the first web page. Both paths swallow any exception thrown by setCurrentTab.
   */
  public void goReClass() {
    if (mTlClass != null) {
      try {
        mTlClass.setCurrentTab(1);
      } catch (Exception e) {}
    } else {
      onReClass = new Runnable() {
        @Override
        public void run() {
          try {
            mTlClass.setCurrentTab(1);
          } catch (Exception e) {}        }
      };
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The refresh flag is set inside a post, so it takes effect after the current resume pass
    // finishes.
    for (Fragment fragment : mFragments) {
      if (fragment != null && fragment instanceof ClassWebFragment) {
         mVpClass.post(new Runnable() {
           @Override
           public void run() {
             ((ClassWebFragment)fragment).setNeedRefresh(true);
           }
         });
      }
    }

  }
}
