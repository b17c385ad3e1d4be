/*
 * Shows a customer menu of three rows that slide in on resume, plus a collapsible list of saved
 * pairs with an add button. Tapping the pair row calls showPair, which animates the top padding of
 * the ll_move container while fading the first two rows, then reveals or hides the list and the
 * add icon. The add icon's visibility serves as the shared flag for whether the list is open:
 * initView sets it, and showPair and onResume read it. Tapping a list item or the add icon
 * prepares the data manager and then opens PairMaterialActivity.
 */
package com.calrivan.health.view.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.CustomerBean;
import com.calrivan.health.bean.PairSaveBean;
import com.calrivan.health.interfaces.AnimatorListenerImpl;
import com.calrivan.health.view.activity.CustomerActivity0;
import com.calrivan.health.view.activity.PairMaterialActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CustomerFragment extends GroundFragment {
	public static final String TAG = "CustomerFragment";
	FrameLayout mLlCustomerInfo;
	FrameLayout mLlCustomerAnalyze;
	FrameLayout mLlCustomerPair;
	RecyclerView mRvPairList;
	ImageView mIvAddPair;
	/**
	 * Backing list for the pair adapter; getPairData empties it and redraws the list.
	 */
	private List<PairSaveBean> data = new ArrayList<>();
	/**
	 * Order matters: showPair measures the distance from indexes 0 and 2 and fades indexes 0 and
	 * 1.
	 */
	private View[] mViews;
	/**
	 * Cached padding travel in pixels for showPair; zero means it has not been measured yet.
	 */
	private int mDistance;

	@Override
	protected void initView(View rootView) {
		// Built here because the bound fields are only set once the view exists.
		mViews = new View[]{mLlCustomerInfo, mLlCustomerAnalyze, mLlCustomerPair};
		mRvPairList.setLayoutManager(new LinearLayoutManager(getContext()));
		mRvPairList.setAdapter(new CommonAdapter<PairSaveBean>(getContext(), R.layout.item_pair, data) {
			@Override
			protected void convert(ViewHolder holder, final PairSaveBean pairSaveBean, int position) {
				holder.setText(R.id.tv_pair_name, pairSaveBean.name);
				holder.getConvertView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The chosen pair goes into the data manager's cache before
						// PairMaterialActivity starts.
						Global.getDataManager().loadPairToCache(pairSaveBean);
						startActivity(new Intent(getContext(), PairMaterialActivity.class));
					}
				});
			}
		});
		mIvAddPair.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Global.getDataManager().newPair();
				startActivity(new Intent(getContext(), PairMaterialActivity.class));
			}
		});
		// The icon starts hidden, so the first showPair call opens the list.
		mIvAddPair.setVisibility(View.GONE);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_customer;
	}

	public void onClick(View view) {
		// Only the info and pair rows have cases; a click from the analyze row matches neither and
		// does nothing here.
		switch (view.getId()) {
			case R.id.ll_customer_info:
				((CustomerActivity0) getActivity()).toInfo();
				break;
			case R.id.ll_customer_pair:
				showPair();
				break;
		}
	}

	private void getPairData() {
		Global.getDataManager().hasCache(PairSaveBean.class, false);
		CustomerBean customerBean = Global.getDataManager().getData(CustomerBean.class);
		String customerId = customerBean.id;
		// Empties the backing list and tells the adapter to redraw.
		data.clear();
		mRvPairList.getAdapter().notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		((CustomerActivity0) getActivity()).updateEditMenu(false);
		// While the pair list is open, the entrance animation is skipped so the opened layout is
		// not replayed.
		if (mIvAddPair.getVisibility() == View.VISIBLE) {
			return;
		}
		for (int i = 0; i < mViews.length; i++) {
			final View view = mViews[i];
			// Each row is hidden first so it does not show at its final spot before its delayed
			// slide begins.
			view.setVisibility(View.INVISIBLE);
			// Rows start 200, 400 and 600 ms after resume, which staggers the entrance.
			view.postDelayed(new Runnable() {
				public void run() {
					// This runs after the delay, when the view has been laid out and has a real
					// width; a width of 400 px gives a start offset of 100 px by integer division.
					view.setTranslationX(view.getWidth() / 4);
					ViewPropertyAnimator animator = view.animate();
					Interpolator fastOutSlowInInterpolator = new AccelerateDecelerateInterpolator();
					animator.translationX(0)
							.setDuration(300)
							.setInterpolator(fastOutSlowInInterpolator)
							.setListener(new AnimatorListenerImpl() {
								@Override
								public void onAnimationStart(Animator animation) {
									// The row becomes visible only when its slide begins, so it
									// appears already offset.
									view.setVisibility(View.VISIBLE);
								}
							});
				}
			}, 200 + i * 200);
		}
	}

	public void showPair() {
		int height = 0;
		// The value is measured only while mDistance is zero, so a measured difference of zero is
		// measured again on the next call. For example, parent tops of 100 and 400 give -300.
		if (mDistance == 0) {//计算值，只计算一次
			mDistance = ((View) mViews[0].getParent()).getTop() - ((View) mViews[2].getParent()).getTop();
		}
		// A hidden add icon means the list is closed, so this call opens it.
		final boolean show = mIvAddPair.getVisibility() != View.VISIBLE;
		ValueAnimator animator = new ValueAnimator().setDuration(400);
		// Opening animates the padding from 0 to mDistance and closing animates it from mDistance
		// back to 0, over 400 ms.
		animator.setFloatValues(show ? height : mDistance, show ? mDistance : height);
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		final View move = getView().findViewById(R.id.ll_move);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (float) animation.getAnimatedValue();
				float fraction = animation.getAnimatedFraction();//0→1
				if (show) {
					// When opening at fraction 2/3, row 0 reaches alpha 0 while row 1 is at about
					// 0.47; row 1 ends at 0.2.
					mViews[0].setAlpha(1 - fraction * 1.5f);
					mViews[1].setAlpha(1 - fraction * .8f);//[1→0.2]→0.2
				} else {
					// When closing, row 0 starts at -0.5, crosses 0 at fraction 1/3 and reaches 1
					// at the end.
					mViews[0].setAlpha(fraction * 1.5f - .5f);
					mViews[1].setAlpha(fraction * .8f + .2f);//[0.2→1]→1
				}
				// Only the top padding changes, truncated to whole pixels.
				move.setPadding(move.getPaddingLeft(), (int) value, move.getPaddingRight(), move.getPaddingBottom());
			}
		});
		animator.addListener(new AnimatorListenerImpl() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				// When closing, the list and icon are hidden at the start so they do not show
				// while the rows move back.
				if (!show) {//if hide,prepare to closed.
					mRvPairList.setVisibility(View.GONE);
					mIvAddPair.setVisibility(View.GONE);
				}
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				// Both rows return to full alpha in either direction, so the fade shows only
				// during the motion.
				mViews[0].setAlpha(1);
				mViews[1].setAlpha(1);
				if (show) {//if show,let the list and icon visible.
					// The list data is refreshed before the list and icon become visible.
					getPairData();
					mRvPairList.setVisibility(View.VISIBLE);
					mIvAddPair.setVisibility(View.VISIBLE);
				}
			}
		});
		animator.start();
	}
}
