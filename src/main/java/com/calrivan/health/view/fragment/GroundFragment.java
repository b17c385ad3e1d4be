/*
 * Base for the app's fragments. onCreate records the simple class name as TAG and calls the
 * prepareData hook, and onCreateView inflates getLayoutId and binds views. onViewCreated then
 * calls initView, so subclasses can use bound fields there, and onDestroyView unbinds them.
 * Activity starts go through the host and are dropped while detached. startLoginActivity with
 * onActivityResult holds back an intent until login succeeds.
 */
package com.calrivan.health.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.calrivan.health.Global;
import com.calrivan.health.net.RQHandler.NetHandler;
import com.calrivan.health.utils.Constants;
import com.calrivan.health.view.activity.GroundActivity;
import com.calrivan.health.view.activity.LoginActivity;

public abstract class GroundFragment extends Fragment {
	protected NetHandler mNetHandler = new NetHandler();
	private String TAG = "";
	private Intent saveIntent = null;

	protected abstract int getLayoutId();

	protected abstract void initView(View rootView);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = getClass().getSimpleName();
		prepareData();
	}

	protected void prepareData() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	public String getTAG() {
		return TAG;
	}

	/**
	 * Subclasses return true to have onResume called again when they become visible while already
	 * resumed.
	 */
	protected boolean listenResume() {
		return false;
	}

	/**
	 * 对监听resume的fragment，变为可见且已resume时再回调onResume
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (listenResume() && isVisibleToUser) {
			if (isResumed()) {
				onResume();
			}
		}
	}

	@Override
	public void startActivity(Intent intent) {
		// With no host activity, the intent is silently dropped.
		if (getActivity() != null) {
			getActivity().startActivity(intent);
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		if (getActivity() != null) {
			getActivity().startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * 当activity销毁了，该函数无法回调
	 */
	public void startLoginActivity(Intent intent) {
		if (Global.getDataManager().hasLogined()) {
			startActivity(intent);
		} else if (getActivity() instanceof GroundActivity) {
			// The host keeps the intent and starts it on the login result.
			((GroundActivity) getActivity()).startLoginActivity(intent);
		} else {
			saveIntent = intent;
			// The login is started from this fragment, so its result, with the login request code,
			// reaches this fragment's onActivityResult.
			if (getActivity() != null) {
				// Calling super skips this class's override, which would otherwise start the login
				// from the activity.
				super.startActivityForResult(new Intent(getActivity(), LoginActivity.class), Constants.LOGIN_REQUEST_CODE);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == Constants.LOGIN_REQUEST_CODE) {
			// The intent is taken and cleared before the login check, so a failed or cancelled
			// login discards it and a later result cannot replay it.
			Intent target = saveIntent;
			saveIntent = null;
			if (target != null && Global.getDataManager().hasLogined()) {
				startActivity(target);
			}
		}
	}
}
