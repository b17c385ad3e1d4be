/*
 * A colored banner that slides down from above to show a permission message and slides back up to
 * hide it. `bind` finds or inflates the view in a parent, `showPermission` sets the text and a
 * blue background and animates it in, and `updatePermission` changes the text and color.
 * `hidePermission` animates it out and runs a callback. Each child view is null-checked before use
 * because it comes from findViewById.
 */
package com.calrivan.health.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrivan.health.R;
import com.calrivan.health.interfaces.AnimatorListenerImpl;
import com.calrivan.health.utils.DensityUtil;

public class PermissionView extends FrameLayout
{
	private TextView mTvDesc;
	private FrameLayout mFlItem;
	private ImageView mIvBg;
	
	/**
	 * Color resource ids, applied as a background resource on the background image.
	 */
	public final static int BGCOLOR_GREEN = R.color.color_primary_green;
	public final static int BGCOLOR_ORANGE = R.color.main_tab;
	public final static int BGCOLOR_RED = R.color.red_design;
	public final static int BGCOLOR_BLUE = R.color.design_blue;
	
	public PermissionView(Context context)
	{
		this(context, null);
	}
	
	public PermissionView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public PermissionView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init();
	}
	
	private void init()
	{
		View view = View.inflate(getContext(), R.layout.widget_permission_view, null);
		
		mFlItem = (FrameLayout) view.findViewById(R.id.fl_permission_item);
		mTvDesc = (TextView) view.findViewById(R.id.tv_permission_desc);
		mIvBg = (ImageView) view.findViewById(R.id.iv_permission_bg);
		
		addView(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	}
	
	/**
	 * Reuses an existing child with id permission_view, or else inflates the include layout and
	 * appends it. The cast assumes the view found or inflated is a PermissionView.
	 */
	public static PermissionView bind(ViewGroup parent)
	{
		View view = parent.findViewById(R.id.permission_view);
		if (view == null)
		{
			view = View.inflate(parent.getContext(), R.layout.include_permission_view, null);
			parent.addView(view);
		}
		return (PermissionView) view;
	}
	
	public void showPermission(String content)
	{
		showPermission(content, null);
	}
	
	public void showPermission(String content, final Runnable onEnd)
	{
		if (mTvDesc != null) mTvDesc.setText(content);
		if (mFlItem != null)
		{
			setPermissionBgResource(BGCOLOR_BLUE);
			// Posted so that the item has been measured and getHeight gives the real height for
			// the slide distance.
			mFlItem.post(new Runnable()
			{
				@Override
				public void run()
				{
					//防空指针
					if (mFlItem == null) return;
					
					// Slides from one full height above its place down to 0 over 250 ms.
					ObjectAnimator animator = ObjectAnimator.ofFloat(mFlItem, "translationY", -mFlItem.getHeight(), 0f)
							.setDuration(250);
					animator.addListener(new AnimatorListenerImpl()
					{
						@Override
						public void onAnimationEnd(Animator animation)
						{
							super.onAnimationEnd(animation);
							if (onEnd != null)
							{
								onEnd.run();
							}
						}
						
						@Override
						public void onAnimationStart(Animator animation)
						{
							super.onAnimationStart(animation);
							
							// At the start the item is offset by 60dp and made visible. The
							// animator's frames then drive translationY over its own range.
							mFlItem.setTranslationY(DensityUtil.dp2px(mFlItem.getContext(), 60f));
							mFlItem.setVisibility(VISIBLE);
						}
					});
					
					animator.start();
				}
			});
		}
	}
	
	//设置背景图片
	public void setPermissionBgResource(int resource)
	{
		if (mIvBg != null)
		{
			mIvBg.setBackgroundResource(resource);
		}
	}
	
	//更新文字说明
	public void updatePermission(String content)
	{
		if (mTvDesc != null) mTvDesc.setText(content);
	}
	
	//更新权限文字以及相应的背景状态类型
	public void updatePermission(String content, int type)
	{
		if (mTvDesc != null) mTvDesc.setText(content);
		
		// Type 0 is green, 1 is red, and 2 or 3 is orange. Any other type changes only the text.
		switch(type)
		{
			case 0:
				setPermissionBgResource(BGCOLOR_GREEN);
				break;
			case 1:
				setPermissionBgResource(BGCOLOR_RED);
				break;
			case 2:
			case 3:
				setPermissionBgResource(BGCOLOR_ORANGE);
				break;
		}
	}
	
	public void hidePermission(final Runnable r)
	{
		if (mFlItem != null)
		{
			// Made visible first so the slide-up can be seen even if the item was hidden.
			mFlItem.setVisibility(VISIBLE);
			ObjectAnimator animator = ObjectAnimator.ofFloat(mFlItem, "translationY", 0f, -mFlItem.getHeight())
					.setDuration(250);
			animator.addListener(new AnimatorListenerImpl()
			{
				@Override
				public void onAnimationEnd(Animator animation)
				{
					super.onAnimationEnd(animation);
					// INVISIBLE keeps the banner's layout space. The callback runs only after the
					// animation has ended.
					mFlItem.setVisibility(INVISIBLE);
					if (r != null) r.run();
				}
			});
			animator.start();
		}
	}
}
