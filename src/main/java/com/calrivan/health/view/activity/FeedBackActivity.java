/*
 * Feedback screen where the user types up to 200 characters, attaches up to three images and
 * submits them. The adapter draws from images, which mirrors imageDatas and adds an empty "add"
 * slot while fewer than three images are picked. refreshImageData keeps the two lists and the
 * counters in step after each pick or delete. On submit the text is posted first, and the returned
 * id is then used to upload the images one after another. Each upload is read on a worker pool,
 * and the chain ends in addSuccess. Any failure along the way goes to addFail, and both of these
 * switch to the UI thread.
 */
package com.calrivan.health.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cazaea.sweetalert.SweetAlertDialog;
import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.MasterBean;
import com.calrivan.health.bean.net.IdBean;
import com.calrivan.health.bean.net.ResultBean;
import com.calrivan.health.net.NovateCallback;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.utils.Codes;
import com.calrivan.health.utils.DensityUtil;
import com.calrivan.health.utils.DialogUtil;
import com.calrivan.health.utils.FileUtil;
import com.calrivan.health.utils.SceneUtil;
import com.calrivan.health.utils.ThreadUtil;
import com.calrivan.health.utils.ToastUtil;
import com.calrivan.health.widget.PhotoScanView;
import com.gyf.barlibrary.ImmersionBar;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FeedBackActivity extends GroundActivity {

	/**
	 * These view fields are assigned by the generated binder when ButterKnife.bind(this) runs in
	 * onCreate.
	 */
	RecyclerView mRvFeedback;
	EditText mEtContent;
	TextView mTvTextCount;
	TextView mTvImgCount;
	PhotoScanView mPsv;
	/**
	 * Width of one thumbnail in pixels; it stays 0 until the posted layout callback computes it.
	 */
	private int imgWidth;
	private SweetAlertDialog mProgressDialog;
	/**
	 * Backing list for the adapter: the picked paths followed by an empty string as the add slot
	 * while there are fewer than three.
	 */
	private List<String> images = new ArrayList<>();
	/**
	 * Paths the user has picked; this holds at most three and is the list that gets uploaded.
	 */
	private List<String> imageDatas = new ArrayList<>();

	@Override
	protected void initToolbar() {
		super.initToolbar();
		setToolbarTitle("意见反馈");
	}

	@Override
	protected void configImmersionBar(ImmersionBar immersionBar) {
		super.configImmersionBar(immersionBar);
		immersionBar.keyboardEnable(true, 51);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_feedback;
	}

	@Override
	protected void initView(boolean restored) {

		mEtContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter turns red from 200 characters on, which is also the limit
				// addFeedBack enforces.
				int length = s.toString().length();
				mTvTextCount.setText(length + "/200");
				if (length >= 200) {
					mTvTextCount.setTextColor(Codes.getColor(R.color.element_red));
				} else {
					mTvTextCount.setTextColor(Codes.getColor(R.color.gray_9));
				}
			}
		});

		LinearLayoutManager horizontalManager = new LinearLayoutManager(this);
		horizontalManager.setOrientation(RecyclerView.HORIZONTAL);
		mRvFeedback.setLayoutManager(horizontalManager);

		final CommonAdapter<String> adapter = new CommonAdapter<String>(this, R.layout.item_feedback_img, images) {
			@Override
			protected void convert(ViewHolder holder, final String path, final int position) {

				ImageView iv_image = holder.getView(R.id.iv_image);

				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_image.getLayoutParams();
				params.width = imgWidth;
				// The height is five thirds of the width using integer math, so a width of 300
				// gives a height of 500.
				params.height = imgWidth * 5 / 3;
				iv_image.setLayoutParams(params);

				RecyclerView.LayoutParams params1 = (RecyclerView.LayoutParams) ((View) iv_image.getParent()).getLayoutParams();

				// Only the first item has no left margin, and every later one is spaced 12dp from
				// its neighbour.
				if (position == 0) {
					params1.leftMargin = 0;
				}else {
					params1.leftMargin = DensityUtil.dp2px(FeedBackActivity.this, 12);
				}
				((View) iv_image.getParent()).setLayoutParams(params1);

				// Marks the trailing empty entry as the add slot; clicking it requests permission
				// 110, whose grant opens the picker.
				if (position >= images.size() - 1 && position < 3 && TextUtils.isEmpty(path)) {
					Glide.with(FeedBackActivity.this).load(R.mipmap.figure_add).into(iv_image);
					iv_image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// This is checked again at click time because the list may have
							// changed since this view was bound.
							if (position >= images.size() - 1  && position < 3 && TextUtils.isEmpty(path)) {
								requestPermission(110);
							}
						}
					});
				} else {
					RequestOptions options = new RequestOptions();
					options.placeholder(R.mipmap.figure_default);
					Glide.with(FeedBackActivity.this).applyDefaultRequestOptions(options).load(path).into(iv_image);
					iv_image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Loads the full bitmap into the preview view. The delete listener is
							// reset on each open so it removes the image now being previewed.
							Glide.with(FeedBackActivity.this)
									.asBitmap()
									.load(path)
									.into(new SimpleTarget<Bitmap>() {

										@Override
										public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
											mPsv.setOnDelListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													if (TextUtils.isEmpty(path)) {
														return;
													}
													DialogUtil.showWarnDialog(FeedBackActivity.this, "确定删除该张图片吗", new Runnable() {
														@Override
														public void run() {
															// Removing by adapter position works because the
															// placeholder is always last, so positions in images
															// match those in imageDatas.
															imageDatas.remove(position);
															mPsv.hide();
															refreshImageData();
														}
													});
												}
											});
											mPsv.setBitmap(resource);
										}
									});
						}
					});
				}
			}
		};

		// Runs after layout so the width is known. For example, 1080px at 3x density gives (1080 -
		// 84) / 3 = 332. The adapter is attached only here, so convert never sees imgWidth 0.
		mRvFeedback.post(new Runnable() {
			@Override
			public void run() {
				imgWidth = (mRvFeedback.getWidth() - DensityUtil.dp2px(FeedBackActivity.this, 28)) / 3;
				mRvFeedback.setAdapter(adapter);
			}
		});

		findViewById(R.id.tv_add_feedback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addFeedBack();
			}
		});

		// Adds the placeholder before the adapter exists, so the first bind shows the add slot.
		refreshImageData();
	}

	private void addFeedBack() {
		try {
			String content = mEtContent.getText().toString();
			// Empty text and text over 200 characters are rejected before any request is sent.
			if (TextUtils.isEmpty(content)) {
				ToastUtil.show("反馈内容不能为空");
				return;
			} else if (content.length() > 200) {
				ToastUtil.show("请输入在200字以下的内容");
				return;
			}

			// The dialog is kept in a field so that addSuccess or addFail can dismiss it later.
			mProgressDialog = DialogUtil.showProgressDialog(this, "提交中，请稍侯");
			String uid = Global.getDataManager().getData(MasterBean.class).uid;
			NovateClient.addFeedBackContent(this, new NovateCallback<IdBean>() {
				@Override
				public void onNext(IdBean bean) {
					// A negative id counts as a refusal, and no images are sent.
					if (bean.id >= 0) {
						if (imageDatas.size() == 0) {
							addSuccess();
						} else {
							String feedbackID = "" + bean.id;
							// Chain the uploads so each image starts after the previous one succeeds
							List<Runnable> runnables = new ArrayList<>();
							// The list is built from the last image backwards. With images A and
							// B, B's runnable finishes with addSuccess and A's runnable finishes
							// by running B's, so get(0) starts with A.
							for (int i = imageDatas.size() - 1; i >= 0; i--) {
								if (runnables.size() == 0) {
									runnables.add(0, getUpImgRunnable(feedbackID, imageDatas.get(i), new Runnable() {
										@Override
										public void run() {
											addSuccess();
										}
									}));
								} else {
									runnables.add(0, getUpImgRunnable(feedbackID, imageDatas.get(i), runnables.get(0)));
								}
							}
							runnables.get(0).run();
						}
					} else {
						addFail(false);
					}
				}

				@Override
				public void onError(com.tamic.novate.Throwable e) {
					addFail(true);
				}
			}, uid, content);
		} catch (Exception ignore) {
			addFail(false);
		}
	}


	/**
	 * Wrapping upImg defers each upload, so the whole chain can be built before the first one
	 * starts.
	 */
	private Runnable getUpImgRunnable(final String feedbackID, final String path, final Runnable onFinish) {
		return new Runnable() {
			@Override
			public void run() {
				upImg(feedbackID, path, onFinish);
			}
		};
	}

	private void upImg(final String feedbackID, final String path, final Runnable onFinish) {

		// The image is read and scaled on a pool thread rather than the UI thread.
		ThreadUtil.getNormalPool().execute(new Runnable() {
			@Override
			public void run() {
				String string = null;
				try {
					string = FileUtil.readImgScaleString(path);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// A null or empty encoding fails the submission, and the later uploads in the
				// chain never start.
				if (TextUtils.isEmpty(string)) {
					addFail(false);
					return;
				}

				NovateClient.addFeedBackImg(FeedBackActivity.this, new NovateCallback<ResultBean>() {
					@Override
					public void onNext(ResultBean bean) {
						// Only a successful result runs the next link, so a failed image stops the
						// remaining uploads.
						if (bean.result) {
							if (onFinish != null) {
								onFinish.run();
							}
						}else {
							addFail(false);
						}
					}

					@Override
					public void onError(com.tamic.novate.Throwable e) {
						addFail(true);
					}
				}, feedbackID, string);
			}
		});
	}

	private void addSuccess() {
		// Callbacks can come from worker threads, so the dialog work is posted to the UI thread.
		ThreadUtil.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				// Dismissing the success dialog closes the screen.
				DialogUtil.showNetSuccessDialog(FeedBackActivity.this, "提交成功", "感谢您的意见,我们会尽快处理", new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						finish();
					}
				});
			}
		});
	}

	private void addFail(final boolean isNetError) {
		ThreadUtil.runOnUIThread(new Runnable() {
			@Override
			public void run() {
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				// The error dialog does nothing on dismiss, which leaves the text and images in
				// place so the user can submit again.
				DialogUtil.showNetErrorDialog(FeedBackActivity.this, "提交失败", isNetError, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {

					}
				});
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Copies picked paths for request code 7533 until three are held; any further picks are
		// dropped.
		if (resultCode == RESULT_OK && requestCode == 7533) {
			ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
			for (int i = 0; i < resultPhotos.size(); i++) {
				if (imageDatas.size() >= 3) {
					break;
				}
				imageDatas.add(resultPhotos.get(i).path);
			}
			refreshImageData();
		}
	}

	private void refreshImageData() {
		// images is rebuilt from scratch each time, so at most one placeholder is ever present.
		images.clear();
		images.addAll(imageDatas);
		if (images.size() < 3) {
			images.add("");
		}
		mTvImgCount.setText(imageDatas.size() + "/3");
		if (imageDatas.size() == 3) {
			mTvImgCount.setTextColor(Codes.getColor(R.color.element_red));
		} else {
			mTvImgCount.setTextColor(Codes.getColor(R.color.gray_9));
		}
		Codes.refreshRecyclerView(mRvFeedback);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
	}

	@Override
	public void finish() {
		// While the preview is showing, finishing only hides it; a second call closes the screen.
		if (mPsv != null && mPsv.getVisibility() == View.VISIBLE) {
			mPsv.hide();
		}else {
			super.finish();
		}
	}

	private static final int REQUEST_CODE_SETTING = 909;

	protected void onLocationYes(int requestCode) {
		// Asks for the number of free slots, but never fewer than one; with one image already
		// picked, this allows two more.
		if (requestCode == 110) SceneUtil.takePhoto(this, Math.max(1, 3 - imageDatas.size()));
	}

	@PermissionYes(110)
	private void getLocationYes(List<String> permissions) {
		onLocationYes(110);
	}

	@PermissionNo(110)
	private void getLocationNo(List<String> permissions) {
		// The settings dialog is offered only when the permission is denied permanently; an
		// ordinary denial does nothing.
		if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
			AndPermission.defaultSettingDialog(this, REQUEST_CODE_SETTING)
					.show();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Forwarding the result lets AndPermission call the methods annotated for code 110.
		AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	protected void requestPermission(int code) {
		if (code == 110) {
			AndPermission.with(this).requestCode(code).permission("android.permission.WRITE_EXTERNAL_STORAGE").send();
		} else {
			// Only code 110 has a permission mapped; any other code throws.
			throw new RuntimeException("该code无对应权限");
		}
	}
}
