/*
 * Attaches FeedBackActivity's five view fields to the views in its layout when ButterKnife binds
 * the activity, and clears them again on unbind. Each field is found by resource id and then cast
 * to the field's declared type.
 */
package com.calrivan.health.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.calrivan.health.R;
import com.calrivan.health.widget.PhotoScanView;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with the quoted field description if the id is absent, and
		// castView fails if the view's type does not match the field.
		view = (View) finder.findRequiredView(source, R.id.rv_feedback, "field 'mRvFeedback'");
		target.mRvFeedback = (RecyclerView) finder.castView(view, R.id.rv_feedback, "field 'mRvFeedback'");

		view = (View) finder.findRequiredView(source, R.id.et_content, "field 'mEtContent'");
		target.mEtContent = (EditText) finder.castView(view, R.id.et_content, "field 'mEtContent'");

		view = (View) finder.findRequiredView(source, R.id.tv_text_count, "field 'mTvTextCount'");
		target.mTvTextCount = (TextView) finder.castView(view, R.id.tv_text_count, "field 'mTvTextCount'");

		view = (View) finder.findRequiredView(source, R.id.tv_img_count, "field 'mTvImgCount'");
		target.mTvImgCount = (TextView) finder.castView(view, R.id.tv_img_count, "field 'mTvImgCount'");

		view = (View) finder.findRequiredView(source, R.id.psv, "field 'mPsv'");
		target.mPsv = (PhotoScanView) finder.castView(view, R.id.psv, "field 'mPsv'");
	}

	@Override
	public void unbind(T target) {
		// Nulling the fields drops the activity's references to its views after unbinding.
		target.mRvFeedback = null;
		target.mEtContent = null;
		target.mTvTextCount = null;
		target.mTvImgCount = null;
		target.mPsv = null;
	}
}
