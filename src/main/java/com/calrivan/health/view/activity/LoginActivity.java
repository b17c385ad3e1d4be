/*
 * Drives a login screen that uses a phone number plus an SMS code. initView wires the listeners.
 * Focus and text watchers recolour the phone and code fields, a keyboard listener animates the top
 * frame between two heights, and the agreement row must be ticked before the login row submits. A
 * sixty-second resend countdown runs on a background thread; its start time is kept in shared
 * preferences under IDENTIFYINGTIME and its run flag lives in Global, so it resumes when the
 * screen reopens and stops in onDestroy. Login calls the server, fetches the user info, stores it,
 * and then either opens MainActivity or returns RESULT_OK.
 */
package com.calrivan.health.view.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.MasterBean;
import com.calrivan.health.bean.net.LoginBean;
import com.calrivan.health.bean.net.NMasterBean;
import com.calrivan.health.bean.net.ResultBean;
import com.calrivan.health.db.DataDBHelper;
import com.calrivan.health.interfaces.OnMultiClickListener;
import com.calrivan.health.net.NovateCallback;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.utils.Codes;
import com.calrivan.health.utils.DialogUtil;
import com.calrivan.health.utils.SPUtil;
import com.calrivan.health.utils.SoftKeyBoardUtil;
import com.calrivan.health.utils.ThreadUtil;
import com.calrivan.health.utils.ToastUtil;
import com.calrivan.health.widget.dialog.VerificationDialog;
import com.gcssloop.widget.RCRelativeLayout;
import com.gyf.barlibrary.OnKeyboardListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends GroundActivity {

	/**
	 * Shared-preferences key for the millisecond timestamp of the last code send. initView and
	 * codeLoop read it, and it is written when a countdown starts or a future value is reset.
	 */
	public static String IDENTIFYINGTIME = "identifyingTime";

	FrameLayout mFlLoginTop;

	RCRelativeLayout mLlPhone;

	RCRelativeLayout mLlPassword;

	TextView mTvLogin;

	LinearLayout mLlLogin;

	TextView mTvGetCode;

	EditText mEtPhone;

	EditText mEtPwd;

	LinearLayout mLlLoginContainer;

	LinearLayout mLLCollapse;

	ImageView mIvPhone;

	ImageView mIvPwd;

	LinearLayout linearAgreement;

	ImageView imgSelectChecked;

	TextView tvAgreement;

	TextView tvPrivacyAgreement;

	/**
	 * Top frame height while the keyboard is up. It is computed once, on the first keyboard show,
	 * and reused after that even if a later keyboard has a different height.
	 */
	private int topMinHeight;

	/**
	 * Top frame height while the keyboard is hidden, set in initView once the layout has been
	 * measured.
	 */
	private int topMaxHeight;

	private boolean keyFlag;

	/**
	 * True for 300 ms after either input field gains focus. A keyboard-hidden event inside that
	 * window is ignored, so the top frame does not expand while focus moves between the fields.
	 */
	private boolean focusFlag;

	/**
	 * Set while the phone field shows its error state; the phone focus listener then leaves the
	 * colour and icon alone, so the error stays visible.
	 */
	private boolean phoneColorLock;

	private int mDefalutColor;

	private int mInputColor;

	private int mErrorColor;

	/**
	 * Taken from the RESTART intent extra; endLogin uses it to decide between opening MainActivity
	 * and returning a result to the caller.
	 */
	private boolean restart;

	/**
	 * False while an SMS send request is in flight; the get-code click is ignored until
	 * onCompleted sets it back to true.
	 */
	private boolean codeAnswer = true;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_login;
	}

	@Override
	protected void prepareData() {
		super.prepareData();
		restart = getIntent().getBooleanExtra("RESTART", false);
	}

	@Override
	protected void initToolbar() {
		super.initToolbar();
	}

	@Override
	protected boolean lightStatusBar() {
		return false;
	}

	@Override
	protected int getNavigationIconColor() {
		return getResources().getColor(R.color.white);
	}

	@Override
	protected void initView(boolean restored) {
		mDefalutColor = Codes.getColor(R.color.gray_8);
		mInputColor = Codes.getColor(R.color.gray_3);
		mErrorColor = Codes.getColor(R.color.red_design);
		// Posted so it runs after layout, when mLLCollapse and mLlLoginContainer report real
		// heights. The top frame takes 5/13 of the space they leave: for example, 1600 minus 950
		// gives 650, and the height becomes 250.
		mFlLoginTop.post(new Runnable() {
			@Override
			public void run() {
				ViewGroup.LayoutParams layoutParams = mFlLoginTop.getLayoutParams();
				layoutParams.height = topMaxHeight = (int) (((mLLCollapse.getHeight() - mLlLoginContainer.getHeight()) * 1f) * 5 / 13);
				mFlLoginTop.setLayoutParams(layoutParams);
			}
		});
		// Resumes a countdown that was started less than a minute ago; a stored 0 means no code
		// has been sent. If the stored time lies in the future (now minus time is negative), the
		// stored value is replaced by now and no countdown runs.
		long time = (long) SPUtil.get(this, IDENTIFYINGTIME, 0L);
		long now = System.currentTimeMillis();
		if (time != 0L && now - time < 60 * 1000L) {
			if (now - time < 0L) {
				SPUtil.put(this, IDENTIFYINGTIME, now);
			} else {
				codeLoop(false);
			}
		}
		mEtPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					focusFlag = true;
					ThreadUtil.runOnUIThreadDelay(new Runnable() {
						@Override
						public void run() {
							focusFlag = false;
						}
					}, 300);
				}
				if (phoneColorLock) return;
				String phone = mEtPhone.getText().toString().trim();
				// The field shows its input look while it is focused or non-empty, and the default
				// look only when it is both empty and unfocused.
				mIvPhone.setImageResource(hasFocus || phone.length() > 0 ? R.mipmap.dogin_icon1_number_input : R.mipmap.login_icon1_number_default);
				mEtPhone.setTextColor(hasFocus || phone.length() > 0 ? mInputColor : mDefalutColor);
			}
		});
		mEtPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					focusFlag = true;
					ThreadUtil.runOnUIThreadDelay(new Runnable() {
						@Override
						public void run() {
							focusFlag = false;
						}
					}, 300);
				}
				String password = mEtPwd.getText().toString().trim();
				mIvPwd.setImageResource(hasFocus || password.length() > 0 ? R.mipmap.dogin_icon2_password_input : R.mipmap.login_icon1_password_default);
				mEtPwd.setTextColor(hasFocus || password.length() > 0 ? mInputColor : mDefalutColor);
			}
		});
		mImmersionBar.setOnKeyboardListener(new OnKeyboardListener() {

			@Override
			public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
				int targetTopHeight;
				if (isPopup) {
					focusFlag = false;
					// Computed on the first show only. With a collapse height of 1600, a container
					// of 950 and a keyboard of 700, the space is -50, which gives -19. The
					// negative check below then rejects it, and because the value is stored, every
					// later show is skipped as well.
					if (topMinHeight == 0) {
						topMinHeight = (int) (((mLLCollapse.getHeight() - mLlLoginContainer.getHeight() - keyboardHeight) * 1f) * 5 / 13);
					}
					targetTopHeight = topMinHeight;
				} else {
					// A hide event within 300 ms of a field gaining focus only clears the flag and
					// leaves the frame as it is.
					if (focusFlag) {
						focusFlag = false;
						return;
					}
					targetTopHeight = topMaxHeight;
				}
				if (targetTopHeight < 0) return;
				keyFlag = isPopup;
				final ViewGroup.LayoutParams params = mFlLoginTop.getLayoutParams();
				// Animates from the current height to the target over 150 ms, writing each rounded
				// value back into the layout params.
				ValueAnimator animator = ValueAnimator.ofFloat(mFlLoginTop.getHeight(), targetTopHeight).setDuration(150);
				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()

				{
					@Override
					public void onAnimationUpdate(ValueAnimator valueAnimator) {
						Float v = (Float) valueAnimator.getAnimatedValue();
						params.height = Math.round(v);
						mFlLoginTop.setLayoutParams(params);
					}
				});
				animator.start();
			}

		});
		mEtPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String phone = s.toString();
				// Numbers shorter than 11 characters are not judged yet; at 11 or more they must
				// pass checkPhone. For example, "139" keeps the input colour, while "12345678901"
				// turns red and sets phoneColorLock.
				boolean correct = checkPhone(phone) || phone.length() < 11;
				phoneColorLock = !correct;
				mEtPhone.setTextColor(correct ? mInputColor : mErrorColor);
				mIvPhone.setImageResource(correct ? R.mipmap.dogin_icon1_number_input : R.mipmap.dogin_icon1_number_error);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mTvGetCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignored while a send is pending. An invalid number puts the phone field into its
				// error state instead of opening the dialog.
				if (!codeAnswer) return;
				String phone = mEtPhone.getText().toString().trim();
				if (!checkPhone(phone)) {
					phoneColorLock = true;
					mEtPhone.setTextColor(mErrorColor);
					mIvPhone.setImageResource(R.mipmap.dogin_icon1_number_error);
					return;
				}
				verificate();
			}
		});
		linearAgreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ticking the agreement also calls Global's init; the selected state set here is
				// what the login click checks.
				Global.getInstance().init();
				imgSelectChecked.setSelected(true);
			}
		});
		tvAgreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, LoginAgreementActivity.class);
				startActivity(intent);
			}
		});
		tvPrivacyAgreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, PrivacyAgreementActivity.class);
				startActivity(intent);
			}
		});
		mLlLogin.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				// Checks run in order: agreement ticked, phone valid, code non-empty. The first
				// failure shows a toast and stops.
				if (imgSelectChecked.isSelected()) {
					String phone = mEtPhone.getText().toString().trim();
					String password = mEtPwd.getText().toString().trim();
					if (!checkPhone(phone)) {
						ToastUtil.show("请输入正确的手机号");
						return;
					}
					if (TextUtils.isEmpty(password)) {
						ToastUtil.show("请输入验证码");
						return;
					}
					login(phone, password);
				} else {
					Toast.makeText(LoginActivity.this, "请同意用户协议", Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	/**
	 * Runs the countdown on a new thread. With restart true it first stamps the current time;
	 * otherwise it continues from the stored time. The button text updates about once a second: at
	 * 12 500 ms elapsed, integer division gives 60 - 12, so it shows "48s". The loop ends when 60
	 * s have passed or Global's code_loop is cleared, and the button is then re-enabled with its
	 * default text.
	 */
	private void codeLoop(final boolean restart) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (restart) SPUtil.put(LoginActivity.this, IDENTIFYINGTIME, System.currentTimeMillis());
				Global.getInstance().code_loop = true;
				final long identifyingTime = (long) SPUtil.get(LoginActivity.this, IDENTIFYINGTIME, 0L);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mTvGetCode.setEnabled(false);
						mTvGetCode.setTextColor(Codes.getColor(R.color.gray_3));
					}
				});
				// Both exit conditions are checked only between one-second sleeps, so stopping can
				// lag by up to a second.
				while (Global.getInstance().code_loop && System.currentTimeMillis() - identifyingTime < 60 * 1000L) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (mTvGetCode != null)
								mTvGetCode.setText(60 - (System.currentTimeMillis() - identifyingTime) / 1000L + "s");
						}
					});
					SystemClock.sleep(1000);
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mTvGetCode != null) {
							mTvGetCode.setText("发送验证码");
							mTvGetCode.setEnabled(true);
							mTvGetCode.setTextColor(Codes.getColor(R.color.gray_8));
						}
						Global.getInstance().code_loop = false;
					}
				});
			}
		}).start();
	}

	/**
	 * Makes two requests in sequence. First comes the login call with the phone and code; only if
	 * its result is true does a user-info request for the same phone follow, and its MasterBean
	 * goes to loginSuccess. A false login result marks the code field with the error icon and
	 * colour, and a network error at either stage shows a toast.
	 */
	private void login(final String phone, String pwd) {
		NovateClient.login(this, new NovateCallback<LoginBean>(this) {

			@Override
			public void onNext(final LoginBean result) {
				if (result.result) {
					NovateClient.getUserInfo(LoginActivity.this, new NovateCallback<NMasterBean>() {
						@Override
						public void onNext(NMasterBean result) {
							MasterBean masterBean = result.toMasterBean();
							loginSuccess(masterBean);
						}

						@Override
						public void onError(com.tamic.novate.Throwable e) {
							ToastUtil.show("登录失败，请检查网络连接");
						}
					}, phone);
				} else {
					mIvPwd.setImageResource(R.mipmap.dogin_icon2_password_error);
					mEtPwd.setTextColor(mErrorColor);
				}
			}

			@Override
			public void onError(com.tamic.novate.Throwable e) {
				ToastUtil.show("登录失败，请检查网络连接");
			}

		}, phone, pwd);
	}

	/**
	 * Removes any fragment already registered under the tag "verification", then shows a new
	 * VerificationDialog through DialogUtil.
	 */
	private void verificate() {
		VerificationDialog dialog = new VerificationDialog();
		Fragment verification = getSupportFragmentManager().findFragmentByTag("verification");
		if (verification != null) {
			getSupportFragmentManager().beginTransaction().remove(verification).commit();
		}

		DialogUtil.show(dialog, getSupportFragmentManager());
	}

	/**
	 * Null or empty input fails at once. Otherwise the whole string must be 11 digits matching one
	 * of the prefix alternatives. For example, "13912345678" matches 13, a digit other than 4 and
	 * eight more digits. "13491234567" fails, because 134 must be followed by 0 to 8. The pattern
	 * is compiled again on every call.
	 */
	private boolean checkPhone(String num) {
		if (TextUtils.isEmpty(num)) return false;
		String regex = "^134[0-8]\\d{7}$|^13[^4]\\d{8}$|^14[5-9]\\d{8}$|^15[^4]\\d{8}$|^16[6]\\d{8}$|^17[0-8]\\d{8}$|^18[\\d]{9}$|^19[8,9]\\d{8}$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(num);
		return matcher.matches();
	}

	/**
	 * Runs in this order: switch the logged-in id in Global, cache the bean in the data manager,
	 * persist it through DataDBHelper, then leave the screen.
	 */
	private void loginSuccess(MasterBean bean) {
		Global.getInstance().changeLogin(bean.id);
		Global.getDataManager().setData(bean, MasterBean.class);
		DataDBHelper.getInstance().saveMasterLogin(bean);
		endLogin();
	}

	private void endLogin() {
		if (restart) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		} else {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the shared flag lets a running countdown thread leave its loop at its next
		// check instead of running out its full minute.
		Global.getInstance().code_loop = false;
	}

	/**
	 * Validates the number, blocks further get-code clicks through codeAnswer, and requests an
	 * SMS. On success, focus moves to the code field with the keyboard opened, and a new countdown
	 * starts from the current time.
	 */
	public void sendSms() {
		final String phone = mEtPhone.getText().toString().trim();
		if (!checkPhone(phone)) {
			ToastUtil.show("请输入正确的手机号");
			return;
		}
		codeAnswer = false;
		NovateClient.sendSms(this, new NovateCallback<ResultBean>() {
			@Override
			public void onNext(ResultBean result) {
				if (result.result) {
					ToastUtil.show("验证码发送成功");
					try {
						if (mEtPhone.isFocused()) {
							mEtPhone.clearFocus();
							mEtPwd.requestFocus();
							SoftKeyBoardUtil.open(LoginActivity.this, mEtPwd);
						} else if (mEtPwd.isFocused()) {
							SoftKeyBoardUtil.open(LoginActivity.this, mEtPwd);
						}
						codeLoop(true);
					} catch (Exception e) {
					}

				} else {
					ToastUtil.show("验证码发送失败");
				}
			}

			@Override
			public void onError(com.tamic.novate.Throwable e) {
				ToastUtil.show("验证码发送失败");
			}

			@Override
			public void onCompleted(Object o) {
				super.onCompleted(o);
				codeAnswer = true;
			}
		}, phone);
	}

	/**
	 * A view counts as covered when its visible rectangle is empty or smaller than its measured
	 * size in either direction, for example 80 of 100 px tall. Otherwise the method walks up the
	 * parents. An ancestor that is not visible counts as covering, and so does any later sibling
	 * of the view or of an ancestor whose visible rectangle intersects the view's.
	 */
	public boolean isViewCovered(final View view) {
		Rect currentViewRect = new Rect();
		boolean partVisible = view.getGlobalVisibleRect(currentViewRect);
		boolean partHeightCovered = (currentViewRect.bottom - currentViewRect.top) < view.getMeasuredHeight();
		boolean partWidthCovered = (currentViewRect.right - currentViewRect.left) < view.getMeasuredWidth();
		boolean isCovered = !partVisible || partHeightCovered || partWidthCovered;
		if (!isCovered) {
			View currentView = view;
			while (currentView.getParent() instanceof ViewGroup) {
				ViewGroup currentParent = (ViewGroup) currentView.getParent();
				if (currentParent.getVisibility() != View.VISIBLE) {
					return true;
				}
				int start = indexOfViewInParent(currentView, currentParent);
				for (int i = start + 1; i < currentParent.getChildCount(); i++) {
					Rect viewRect = new Rect();
					view.getGlobalVisibleRect(viewRect);
					View otherView = currentParent.getChildAt(i);
					Rect otherViewRect = new Rect();
					otherView.getGlobalVisibleRect(otherViewRect);
					if (Rect.intersects(viewRect, otherViewRect)) {
						return true;
					}
				}
				currentView = currentParent;
			}
		}
		return isCovered;
	}

	/**
	 * Returns the child's position, or getChildCount() when the view is not a child; in that case
	 * the caller's sibling loop does not run.
	 */
	private int indexOfViewInParent(View view, ViewGroup parent) {
		int index;
		for (index = 0; index < parent.getChildCount(); index++) {
			if (parent.getChildAt(index) == view) {
				break;
			}
		}
		return index;
	}

}
