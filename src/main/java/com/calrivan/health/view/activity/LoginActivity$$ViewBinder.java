/*
 * Binds the sixteen view fields of a LoginActivity to views found in a layout source, and releases
 * them again. bind handles one field per line: it finds the view by its resource id through the
 * ButterKnife Finder, casts it to the field's declared type and assigns it. unbind sets the same
 * fields back to null. The ids and field names here must stay in step with the layout and with
 * LoginActivity's fields, because a missing id or a wrong type only shows up when bind runs.
 */
package com.calrivan.health.view.activity;

import butterknife.ButterKnife;

import com.calrivan.health.R;

/**
 * Bounded by LoginActivity, so any instance of it or a subclass is accepted as the target; only
 * fields declared on LoginActivity are assigned.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
	/**
	 * Every lookup is required. findRequiredView throws an exception carrying the quoted field
	 * description if the id is absent from source, and castView does the same when the view is not
	 * the field's type. Binding therefore stops at the first bad entry, and the fields after it
	 * stay unassigned.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		target.mFlLoginTop = finder.castView(finder.findRequiredView(source, R.id.fl_login_top, "field 'mFlLoginTop'"), R.id.fl_login_top, "field 'mFlLoginTop'");
		target.mLlPhone = finder.castView(finder.findRequiredView(source, R.id.ll_phone, "field 'mLlPhone'"), R.id.ll_phone, "field 'mLlPhone'");
		target.mLlPassword = finder.castView(finder.findRequiredView(source, R.id.ll_password, "field 'mLlPassword'"), R.id.ll_password, "field 'mLlPassword'");
		target.mTvLogin = finder.castView(finder.findRequiredView(source, R.id.tv_login, "field 'mTvLogin'"), R.id.tv_login, "field 'mTvLogin'");
		target.mLlLogin = finder.castView(finder.findRequiredView(source, R.id.ll_login, "field 'mLlLogin'"), R.id.ll_login, "field 'mLlLogin'");
		target.mTvGetCode = finder.castView(finder.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode'"), R.id.tv_get_code, "field 'mTvGetCode'");
		target.mEtPhone = finder.castView(finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone'"), R.id.et_phone, "field 'mEtPhone'");
		target.mEtPwd = finder.castView(finder.findRequiredView(source, R.id.et_password, "field 'mEtPwd'"), R.id.et_password, "field 'mEtPwd'");
		target.mLlLoginContainer = finder.castView(finder.findRequiredView(source, R.id.ll_login_container, "field 'mLlLoginContainer'"), R.id.ll_login_container, "field 'mLlLoginContainer'");
		target.mLLCollapse = finder.castView(finder.findRequiredView(source, R.id.ll_collapse, "field 'mLLCollapse'"), R.id.ll_collapse, "field 'mLLCollapse'");
		target.mIvPhone = finder.castView(finder.findRequiredView(source, R.id.iv_phone, "field 'mIvPhone'"), R.id.iv_phone, "field 'mIvPhone'");
		target.mIvPwd = finder.castView(finder.findRequiredView(source, R.id.iv_pwd, "field 'mIvPwd'"), R.id.iv_pwd, "field 'mIvPwd'");
		target.linearAgreement = finder.castView(finder.findRequiredView(source, R.id.linearAgreement, "field 'linearAgreement'"), R.id.linearAgreement, "field 'linearAgreement'");
		target.imgSelectChecked = finder.castView(finder.findRequiredView(source, R.id.imgSelectChecked, "field 'imgSelectChecked'"), R.id.imgSelectChecked, "field 'imgSelectChecked'");
		target.tvAgreement = finder.castView(finder.findRequiredView(source, R.id.tvAgreement, "field 'tvAgreement'"), R.id.tvAgreement, "field 'tvAgreement'");
		target.tvPrivacyAgreement = finder.castView(finder.findRequiredView(source, R.id.tvPrivacyAgreement, "field 'tvPrivacyAgreement'"), R.id.tvPrivacyAgreement, "field 'tvPrivacyAgreement'");
	}

	/**
	 * Clears all sixteen references so the target no longer holds any views; the activity's view
	 * fields stay null until bind runs again.
	 */
	@Override public void unbind(T target) {
		target.mFlLoginTop = null;
		target.mLlPhone = null;
		target.mLlPassword = null;
		target.mTvLogin = null;
		target.mLlLogin = null;
		target.mTvGetCode = null;
		target.mEtPhone = null;
		target.mEtPwd = null;
		target.mLlLoginContainer = null;
		target.mLLCollapse = null;
		target.mIvPhone = null;
		target.mIvPwd = null;
		target.linearAgreement = null;
		target.imgSelectChecked = null;
		target.tvAgreement = null;
		target.tvPrivacyAgreement = null;
	}
}
