/*
 * Runs a dish recognizer screen: a picked or captured photo goes to AipImageClient.dish on a
 * worker thread, the candidate names fill mDishNames, and the first candidate's pinyin is appended
 * to a food-page base URL that Jsoup fetches and handleDoc turns into typed rows in mElements. A
 * star image on that page is sampled pixel by pixel for a rank from 0 to 9. prepareSpotContent
 * then fills the summary circles, and showSpotContent shows the detail list and adds or updates a
 * history record. Worker threads and the UI thread share mElements, mDishNames and the flags
 * noData, connectSuccess, reChoose, reScan and historyId, and view changes are posted back through
 * ThreadUtil.runOnUIThread or View.post. Records picked in SpotHistoryActivity, or passed in the
 * launching intent, come in through onActivityResult; reSpot returns to the capture view, and the
 * popup menu can share a drawn bitmap of the share layout or pick another name through spotWrong.
 */
package com.calrivan.health.view.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cazaea.sweetalert.SweetAlertDialog;
import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.ElementBean;
import com.calrivan.health.bean.MasterBean;
import com.calrivan.health.bean.SpotDetail;
import com.calrivan.health.bean.net.DishSpotBean;
import com.calrivan.health.bean.net.IdBean;
import com.calrivan.health.bean.net.ResultBean;
import com.calrivan.health.interfaces.AnimatorListenerImpl;
import com.calrivan.health.interfaces.OnMultiClickListener;
import com.calrivan.health.net.NovateCallback;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.utils.AipImageClient;
import com.calrivan.health.utils.Codes;
import com.calrivan.health.utils.Constants;
import com.calrivan.health.utils.DensityUtil;
import com.calrivan.health.utils.DialogUtil;
import com.calrivan.health.utils.FileUtil;
import com.calrivan.health.utils.MathUtil;
import com.calrivan.health.utils.SceneUtil;
import com.calrivan.health.utils.ThreadUtil;
import com.calrivan.health.utils.WxUtil;
import com.calrivan.health.utils.pictureadd.PictureUtil;
import com.calrivan.health.widget.ElementCircle;
import com.calrivan.health.widget.NetStateModule;
import com.calrivan.health.widget.WaveView;
import com.calrivan.health.widget.dialog.BaseDialog;
import com.calrivan.health.widget.dialog.EditDialog;
import com.calrivan.health.widget.dialog.WheelDialog;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.github.promeg.pinyinhelper.Pinyin;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zyyoona7.popup.EasyPopup;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DishSpotActivity extends GroundActivity {

    /**
     * Request code handed to the AndPermission settings dialog when the picture permission was
     * denied for good; onActivityResult has no branch for it.
     */
    private static final int REQUEST_CODE_SETTING = 909;
    /**
     * Always the first entry of mDishNames when it is filled; spotWrong compares the wheel's
     * chosen text with it to open a manual name dialog instead of looking that text up.
     */
    private final String INPUT_DISH = "手动输入菜名";

    /**
     * Index 0 holds INPUT_DISH and index 1 the name that is looked up first; any further entries
     * are other recognizer candidates offered by spotWrong.
     */
    private List<String> mDishNames = new ArrayList<>();
    FrameLayout mFlDish;
    CircleImageView mCivDish;
    ImageView mIvDish;
    ImageView mIvFrame;
    WaveView mWaveView;
    DonutProgress mDonutProgress;
    TextView mTvWrong;
    View mLlRemind;
    ImageView mIvAdd;
    LinearLayout mLlRankContainer;
    ScrollView mSvContent;
    ScrollView mSvShare;
    TextView mTvDishName;
    RecyclerView mRvElements;
    TextView mTvMore;
    LinearLayout mLlSpotData;
    View mTvHistory;
    FrameLayout mFlNoData;
    LinearLayout mLlShare;
    LinearLayout mLlGoShare;
    /**
     * Server id of the history record for the current result. 0 means none yet, so showSpotContent
     * adds a record; a positive id from DISH_ID or addHistory makes it update that record instead.
     */
    private int historyId;
    /**
     * True while a history record is shown, until a name is re-chosen; it stops updateHistory.
     */
    private boolean reScan;

    private CommonAdapter<ElementBean> mElementAdapter;
    private EasyPopup mMenuPopup;
    private MenuItem mMenuItem;
    /**
     * Set by the first reSize pass that sees a laid-out width, so the size math runs once per
     * activity.
     */
    private boolean reSized;
    /**
     * Rows rebuilt by handleDoc on a worker thread and read by the element adapter and both
     * prepare methods; the num field carries flag_N markers that getItemType turns into row types.
     */
    private List<ElementBean> mElements = new ArrayList<>();
    private List<SpotDetail> mDetails = new ArrayList<>();
    /**
     * True after a history load or a re-chosen name. The result then goes straight to
     * showSpotContent without fading out mFlDish, which is already hidden at that point; reSpot
     * clears it.
     */
    private boolean reChoose;
    /**
     * Set when the food page fetch fails; it picks the no-data panel and hides the two share rows
     * of the popup.
     */
    private boolean noData;
    /**
     * Progress animators, created on first use and reused: va1 runs 0 to 80 while recognition
     * runs, va2 finishes to 100, and va3 drains back to 0 after an error.
     */
    private ValueAnimator va1;
    private ValueAnimator va2;
    private ValueAnimator va3;
    /**
     * True once the food site answered, even with an HTTP error status; showSpotContent turns it
     * into the success or error net state.
     */
    private boolean connectSuccess;
    /**
     * History image URL whose Glide load failed; the error-view retry loads it again into mIvDish.
     */
    private String reScanImg;
    /**
     * URL of a food page fetch that never got an answer; the error-view retry fetches it again.
     */
    private String connectUrl;
    LinearLayout mLlSpotRankContainer;
    LinearLayout mLlLight;
    LinearLayout mLlReCamera;

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setToolbarTitle("禾苗智能认菜神器");
        // The toolbar arrow goes through onBackPressed so a shown result returns to capture
        // instead of closing the screen.
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_dish_spot;
    }

    @Override
    protected boolean lightStatusBar() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // mFlDish is visible on the capture view; once a result has replaced it, back resets to
        // capture through reSpot rather than leaving.
        if (mFlDish == null || mFlDish.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            reSpot();
        }
    }

    @Override
    protected void configImmersionBar(ImmersionBar mImmersionBar) {
        super.configImmersionBar(mImmersionBar);
        mImmersionBar.keyboardEnable(true, 51);
    }

    @Override
    protected void initView(boolean reCreate) {
        // Asks for storage, phone state and camera up front under code 200; tapping the dish
        // circle opens the picker through requestPermission without waiting for this answer.
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA,
        }, 200);

        mNetStateModule.setLoadAnimNum(false);
        // The error-view retry redoes only what failed: the history image when its load left
        // reScanImg set, and the page fetch when connectUrl was kept.
        mNetStateModule.setErrorListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                onNet(NetStateModule.StateCode.LOAD);
                if (!TextUtils.isEmpty(reScanImg)) {
                    Glide.with(DishSpotActivity.this).load(reScanImg).into(mIvDish);
                }
                if (!TextUtils.isEmpty(connectUrl)) {
                    getDataByJsoup(connectUrl);
                }
            }
        });

        // Hides the content scroll view and detaches the list until a result arrives.
        prepareSpot();

        // 历史记录
        mTvHistory.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // hasRoot is a static flag on SpotHistoryActivity; the reSize callback at the end
                // of initView reads it to decide whether to treat the launching intent as a
                // history result.
                SpotHistoryActivity.hasRoot = true;
                startActivityForResult(new Intent(DishSpotActivity.this, SpotHistoryActivity.class), Constants.REQUEST_CODE_SPOT_HISTORY);
            }
        });

        mLlReCamera.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                reSpot();
            }
        });

        mLlGoShare.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showShareMenu();
            }
        });
        mTvWrong.setOnClickListener(v -> spotWrong());

        // Fixed size and no nested scrolling, since the list sits inside the content and
        // mSvContent does the scrolling, which toggleMoreInfo relies on.
        mRvElements.setHasFixedSize(true);
        mRvElements.setNestedScrollingEnabled(false);

        mCivDish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the dish circle opens the picture picker through code 110.
                requestPermission(110);
            }
        });
        mRvElements.setLayoutManager(new LinearLayoutManager(this));
        // One row layout holds every variant; convert shows only the block for getItemType and
        // fills text for types 0, 2, 5, 6 and 7, while header types 1, 3 and 4 keep their layout
        // text.
        mElementAdapter = new CommonAdapter<ElementBean>(this, R.layout.item_element, mElements) {
            @Override
            protected void convert(ViewHolder holder, ElementBean elementBean, int position) {
                int itemType = getItemType(elementBean);
                holder.setVisible(R.id.ll_item, itemType == 0);
                holder.setVisible(R.id.ll_header_material, itemType == 1);
                holder.setVisible(R.id.ll_header_material_detail, itemType == 2);
                holder.setVisible(R.id.ll_header_elements, itemType == 3);
                holder.setVisible(R.id.ll_header_measure, itemType == 4);
                holder.setVisible(R.id.ll_item2, itemType == 5);
                holder.setVisible(R.id.ll_item3, itemType == 6);
                holder.setVisible(R.id.ll_produce, itemType == 7);

                if (itemType == 0) {
                    holder.setText(R.id.tv_name, elementBean.name);
                    holder.setText(R.id.tv_num, elementBean.num);
                } else if (itemType == 2) {
                    holder.setText(R.id.tv_material_detail, elementBean.name);
                } else if (itemType == 5) {
                    holder.setText(R.id.tv_item2_v1, elementBean.name);
                    holder.setText(R.id.tv_item2_v2, elementBean.num);
                    holder.setText(R.id.tv_item2_v3, elementBean.num2);
                } else if (itemType == 6) {
                    holder.setText(R.id.tv_item3_v1, elementBean.name);
                    holder.setText(R.id.tv_item3_v2, elementBean.num);
                    holder.setText(R.id.tv_item3_v3, elementBean.num2);
                } else if (itemType == 7) {
                    holder.setText(R.id.tv_produce, elementBean.name);
                }
            }
        };

        // After the first sizing pass, a launch that did not come from the history screen replays
        // its own intent through the history branch of onActivityResult, so extras such as
        // DISH_ID, DISH_ADD, DISH_NAME and DISH_IMG open a record directly.
        reSize(new Runnable() {
            @Override
            public void run() {
                if (!SpotHistoryActivity.hasRoot) {
                    onActivityResult(Constants.REQUEST_CODE_SPOT_HISTORY, RESULT_OK, getIntent());
                }
            }
        });
    }

    /**
     * 通过代码自定义比例
     */
    private void reSize(Runnable onFinish) {
        // Posted to mSvContent so widths are measured. Until a width above 0 is seen, reSized
        // stays false and onFinish still runs, so a later call can size the views then.
        mSvContent.post(new Runnable() {
            @Override
            public void run() {
                if (!reSized && mSvContent.getWidth() > 0) {
                    reSized = true;
                    // 未查询到
                    ViewGroup.LayoutParams layoutParams = mFlNoData.getLayoutParams();
                    // The no-data panel fills the scroll view below the fl_data block: a 1800 px
                    // scroll view with fl_data at 600 gives 1200.
                    layoutParams.height = mSvContent.getHeight() - findViewById(R.id.fl_data).getTop();
                    mFlNoData.setLayoutParams(layoutParams);

                    // 菜图高度 -- 0.8
                    ViewGroup.LayoutParams layoutParams2 = mFlDish.getLayoutParams();
                    int contentWidth = mSvContent.getWidth();
                    // Square capture frame at 80% of the content width: 1080 px gives 864 by 864.
                    layoutParams2.width = layoutParams2.height = (int) (0.8f * contentWidth);
                    mFlDish.setLayoutParams(layoutParams2);

                    // 菜图
                    FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) mIvDish.getLayoutParams();
                    // The dish image is two thirds of the width on a 250 by 156 aspect: a 1080 px
                    // width gives 720 wide, 449 high (449.28 truncated) and an 11 px top margin.
                    layoutParams3.width = (int) (2f * contentWidth / 3f);
                    layoutParams3.height = (int) (156f * layoutParams3.width / 250f);
                    layoutParams3.topMargin = (int) (4f * layoutParams3.width / 250f);
                    mIvDish.setLayoutParams(layoutParams3);

                    // 边框
                    FrameLayout.LayoutParams layoutParams5 = (FrameLayout.LayoutParams) mIvFrame.getLayoutParams();
                    // Frame overlay is 69.13% of the width and 0.6837 of its own width high: 1080
                    // gives 746 by 510.
                    layoutParams5.width = (int) (contentWidth * 0.6913f);
                    layoutParams5.height = (int) (0.6837 * layoutParams5.width);
                    mIvFrame.setLayoutParams(layoutParams5);

                    // 菜品名称外层
                    FrameLayout frameLayout = findViewById(R.id.fl_name);
                    FrameLayout.LayoutParams layoutParams6 = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
                    // The name block sits on the same 250-unit scale as the dish image: with a 720
                    // px image its top margin is 437 and iv_name is 107 high.
                    layoutParams6.topMargin = (int) (151.9f * layoutParams3.width / 250f);
                    frameLayout.setLayoutParams(layoutParams6);

                    ImageView imgName = findViewById(R.id.iv_name);
                    FrameLayout.LayoutParams layoutParams7 = (FrameLayout.LayoutParams) imgName.getLayoutParams();
                    layoutParams7.height = (int) (37.31f * layoutParams3.width / 250f);
                    imgName.setLayoutParams(layoutParams7);

                    // 菜品名称白色背景
                    FrameLayout frameLayout2 = findViewById(R.id.fl_name_inner);
                    FrameLayout.LayoutParams layoutParams8 = (FrameLayout.LayoutParams) frameLayout2.getLayoutParams();
                    // With the same 720 px image, the white name background is 87 high.
                    layoutParams8.height = (int) (30.42f * layoutParams3.width / 250f);
                    frameLayout2.setLayoutParams(layoutParams8);

                    // 成分圆
                    int circleSize = (contentWidth - DensityUtil.dp2px(DishSpotActivity.this, 60)) / 3;
                    int lineWidth = contentWidth - DensityUtil.dp2px(DishSpotActivity.this, 30);

                    int[] ids = {R.id.ec1_spot, R.id.ec2_spot, R.id.ec3_spot};
                    for (int i = 0; i < 3; i++) {
                        ElementCircle ec1 = findViewById(ids[i]);
                        ViewGroup.LayoutParams params = ec1.getLayoutParams();
                        params.width = params.height = circleSize;
                        ec1.setLayoutParams(params);
                        // Placeholder values until prepareSpotContent sets the real macros.
                        ec1.setProcess(1, "1", "1", "1");
                    }

                    // 直线
                    LinearLayout linear = findViewById(R.id.ll_line);
                    ViewGroup.LayoutParams lineParams = linear.getLayoutParams();
                    lineParams.width = lineWidth;
                    linear.setLayoutParams(lineParams);

                    // The initial radius is half the wave view's width less 45 dp; the wave starts
                    // here and is stopped when a result fades mFlDish out.
                    mWaveView.setInitialRadius((int) (mWaveView.getWidth() / 2 - DensityUtil.dp2px(DishSpotActivity.this, 45)));
                    mWaveView.setDuration(5000);
                    mWaveView.setStyle(Paint.Style.FILL);
                    mWaveView.setColor(Codes.getColor(R.color.colorPrimary0));
                    mWaveView.setInterpolator(new LinearOutSlowInInterpolator());
                    mWaveView.start();

                    if (onFinish != null) {
                        onFinish.run();
                    }
                } else if (onFinish != null) {
                    onFinish.run();
                }
            }
        });
    }

    /**
     * 开始分析
     */
    private void runAnim1() {
        AnimatorSet set = new AnimatorSet();

        // The hint panel fades out and slides 180 px down while the progress ring fills to 80 over
        // one second; the ring then waits there for runAnim2.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLlRemind, "alpha", 1, 0).setDuration(500);
        animator.addListener(new AnimatorListenerImpl() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mLlRemind.setVisibility(View.GONE);
            }
        });

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mLlRemind, "translationY", 0, 180).setDuration(500);

        if (va1 == null) {
            va1 = ValueAnimator.ofFloat(0, 80).setDuration(1000);
            va1.setInterpolator(new AccelerateDecelerateInterpolator());
            va1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float f = (float) animation.getAnimatedValue();
                    mDonutProgress.setProgress(f);
                }
            });
        }

        mDonutProgress.setVisibility(View.VISIBLE);
        set.playTogether(animator, animator2, va1);
        set.start();
    }

    private void runAnim2() {
        // runAnim2 is called from spotDish on a worker thread, so cancelling va1 is posted to the
        // UI thread and the finishing animation is posted on the ring.
        ThreadUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (va1 != null && va1.isRunning()) {
                    va1.cancel();
                }
            }
        });
        mDonutProgress.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (va2 == null) {
                    va2 = ValueAnimator.ofFloat(80, 100);
                    va2.setInterpolator(new LinearInterpolator());
                    va2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float f = (float) animation.getAnimatedValue();
                            mDonutProgress.setProgress(f);
                        }
                    });
                }

                // Starts from wherever va1 stopped and scales the duration by what remains:
                // progress 60 gives 800 × 0.4 = 320 ms, progress 80 gives 160 ms.
                va2.setFloatValues(mDonutProgress.getProgress(), 100);
                va2.setDuration((long) (800 * (1 - mDonutProgress.getProgress() / 100f)));
                va2.start();
            }
        }, 200);
    }

    private void runAnim3() {
        // Both progress animators are cancelled first so neither keeps writing progress while va3
        // drains the ring.
        ThreadUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (va1 != null && va1.isRunning()) {
                    va1.cancel();
                }
                if (va2 != null && va2.isRunning()) {
                    va2.cancel();
                }
            }
        });
        mDonutProgress.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (va3 == null) {
                    // Always drains from 100 to 0 in 600 ms, whatever progress was reached; its
                    // end listener hides the ring, slides the hint panel back in and restarts the
                    // wave.
                    va3 = ValueAnimator.ofFloat(100, 0).setDuration(600);
                    va3.setInterpolator(new AccelerateDecelerateInterpolator());
                    va3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float f = (float) animation.getAnimatedValue();
                            mDonutProgress.setProgress(f);
                        }
                    });
                    va3.addListener(new AnimatorListenerImpl() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mDonutProgress.setVisibility(View.GONE);
                            mLlRemind.setAlpha(0);
                            mLlRemind.setTranslationY(180);
                            mLlRemind.setVisibility(View.VISIBLE);
                            mLlRemind.animate().alpha(1).translationY(0).setDuration(360);
                            mWaveView.start();
                        }
                    });
                }

                va3.setDuration(600);
                va3.start();
            }
        }, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Code 102 carries EasyPhotos results; the first photo goes to SceneUtil.uCrop with
            // the dish_spot image path as output. Missing data or an empty list lands in the catch
            // and shows a retry toast.
            if (requestCode == 102) {
                try {
                    ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                    Uri uri = Uri.parse(Global.getDataManager().getImgPath("dish_spot"));
                    SceneUtil.uCrop(this, Uri.fromFile(new File(resultPhotos.get(0).path)), uri, 6, 6, 1280, 1280);
                } catch (Exception e) {
                    Toast.makeText(DishSpotActivity.this, "拍摄失败，请再重试一下", Toast.LENGTH_SHORT).show();
                }
            }
            // Code 100 carries picked image paths and only the first is used. Both image views are
            // cleared before the Glide loads so an earlier dish does not show while the new one
            // loads.
            if (requestCode == 100) {
                List<String> paths = PictureUtil.getImagePaths(requestCode, resultCode, data);
                if (paths != null && paths.size() != 0) {
                    final String path = paths.get(0);
                    mIvDish.setImageDrawable(null);
                    mCivDish.setImageDrawable(null);
                    Glide.with(this).load(path).into(mIvDish);
                    Glide.with(this).load(path).into(mCivDish);
                    mDonutProgress.setProgress(0);
                    mIvAdd.setVisibility(View.GONE);

                    runAnim1();

                    // spotDish waits for AipImageClient.dish to return its result, so it runs on a
                    // new thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            spotDish(path);
                        }
                    }).start();
                }
            }
            // History results wait for reSize so the layout sizes exist before anything is shown;
            // DISH_ID defaults to 0, which means a new record is added once data is found.
            if (requestCode == Constants.REQUEST_CODE_SPOT_HISTORY) {
                if (data != null) {
                    reSize(new Runnable() {
                        @Override
                        public void run() {
                            historyId = data.getIntExtra("DISH_ID", 0);
                            // DISH_ADD names a local image to recognize again; without it the
                            // stored name and image URL are shown without recognition.
                            if (data.hasExtra("DISH_ADD")) {
                                getDataFromHistory(data);
                            } else {
                                final String dishName = data.getStringExtra("DISH_NAME");
                                final String dishImg = data.getStringExtra("DISH_IMG");
                                mLlRemind.setVisibility(View.GONE);
                                spotHistory(dishName, dishImg);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Re-runs recognition on the local image in DISH_ADD along the same path as a picked photo.
     * When DISH_ADD is missing or empty it only attempts a crop and returns, and any exception is
     * ignored.
     */
    private void getDataFromHistory(Intent data) {
        String dishAdd = null;
        try {
            dishAdd = data.getStringExtra("DISH_ADD");
            if (dishAdd == null || "".equals(dishAdd)) {
                try {
                    Uri uri = Uri.parse(Global.getDataManager().getImgPath("dish_spot"));
                    SceneUtil.uCrop(this, Uri.fromFile(new File(dishAdd)), uri, 6, 6, 1280, 1280);
                } catch (Exception ignored) {
                }
                return;
            }

            mIvDish.setImageDrawable(null);
            mCivDish.setImageDrawable(null);
            Glide.with(this).load(dishAdd).into(mIvDish);
            Glide.with(this).load(dishAdd).into(mCivDish);
            mDonutProgress.setProgress(0);
            mIvAdd.setVisibility(View.GONE);

            runAnim1();

            final String finalDishAdd = dishAdd;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    spotDish(finalDishAdd);
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a stored record by name: mDishNames gets INPUT_DISH plus that name, reScan and
     * reChoose are set so the result shows directly and the record is not updated, and the image
     * loads on a pool thread while the page lookup starts.
     */
    private void spotHistory(String dishName, String imgUrl) {
        onNet(NetStateModule.StateCode.LOAD);
        reScan = true;
        reChoose = true;
        mDishNames.clear();
        mDishNames.add(INPUT_DISH);
        mDishNames.add(dishName);
        mFlDish.setVisibility(View.GONE);

        // Cleared first so the retry only reloads an image whose load failed this time.
        reScanImg = null;
        mIvDish.setVisibility(View.VISIBLE);
        final String finalImgUrl = imgUrl;
        ThreadUtil.getNormalPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocking Glide load on the pool thread; a failure keeps the URL in reScanImg
                    // for the error-view retry.
                    Bitmap bitmap = Glide.with(DishSpotActivity.this).asBitmap().load(finalImgUrl).submit().get();
                    ThreadUtil.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            mIvDish.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    reScanImg = finalImgUrl;
                }
            }
        });

        String name = mDishNames.get(1);
        mDetails.add(new SpotDetail("菜肴：", name));
        onNameGet(name);
    }

    /**
     * 分析菜品
     *
     * @param path 本地路径
     */
    private void spotDish(final String path) {
        // A fresh recognition clears reScan, so a record id taken from DISH_ID gets its name
        // updated once the page loads.
        reScan = false;
        final DishSpotBean bean = AipImageClient.dish(path);
        // The ring is finished whatever the outcome; dismissing an error dialog later drains it
        // through runAnim3.
        runAnim2();
        if (bean.result == null) {
            ThreadUtil.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    showErrorDialog(bean.error_msg);
                }
            });
            return;
        }

        mDetails.clear();
        mDishNames.clear();
        try {
            // An empty list or a first entry of 非菜 counts as a failed recognition.
            if (bean.result.isEmpty() || bean.result.get(0).name.equals("非菜")) {
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        showErrorDialog("这个菜有点难度，换个角度拍拍看");
                    }
                });
            } else {
                ThreadUtil.getNormalPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // INPUT_DISH goes first so the top candidate sits at index 1.
                        mDishNames.add(INPUT_DISH);
                        for (DishSpotBean.ResultBean resultBean : bean.result) {
                            mDishNames.add(resultBean.name);
                        }
                        if (mDishNames.size() > 1) {
                            final String name = mDishNames.get(1);
                            mDetails.add(new SpotDetail("菜肴：", name));
                            ThreadUtil.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    onNameGet(name);
                                }
                            });
                        } else {
                            ThreadUtil.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    showErrorDialog("这个菜有点难度，换个角度拍拍看");
                                }
                            });
                        }

                    }
                });
            }
        } catch (Exception e) {
            Log.d("===", "spotDish: " + e.getMessage());
        }
    }

    /**
     * Fetches the page for a name with a 2 s timeout and reports whether it lists any nutrient dd
     * entries; any failure, a timeout included, returns false.
     */
    private boolean checkHasData(String name) {
        Document doc = null;
        try {
            doc = Jsoup.connect(System.getProperty("calrivan.foodUrl", "http://www.boohee.com/shiwu/") + Pinyin.toPinyin(name, "").toLowerCase())
                    .timeout(2000).get();
            Elements dds = doc.select("div.nutr-tag").select("dd");
            if (dds.size() > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Shows the name and fetches its food page; a null or empty name does nothing. The URL is the
     * calrivan.foodUrl system property, or the built-in base, plus the name's pinyin joined with
     * no separator in lower case, so 番茄 adds fanqie; if conversion throws, the bare base is
     * fetched.
     */
    private void onNameGet(String name) {
        if (name == null || "".equals(name)) return;

        mTvDishName.setText(name);

        // 根据菜名搜索相关信息 - boohee
        String url = System.getProperty("calrivan.foodUrl", "http://www.boohee.com/shiwu/");
        try {
            url += Pinyin.toPinyin(name, "").toLowerCase();
        } catch (Exception ignored) {
        }
        getDataByJsoup(url);
    }

    /**
     * 通过JSoup请求网页，并解析
     *
     * @param url boohee url
     */
    private void getDataByJsoup(final String url) {
        // handleDoc rebuilds mElements on the worker, so the list is detached until
        // showSpotContent sets the adapter again.
        mRvElements.setAdapter(null);
        final Message message = new Message();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reset on the worker before each fetch; the UI steps read them only after this
                // thread posts back.
                noData = false;
                connectUrl = null;
                connectSuccess = false;
                String starImgUrl = null;
                try {
                    // 图片 - 星星
                    Document doc = Jsoup.connect(url).timeout(3000).get();
                    connectSuccess = true;
                    handleDoc(doc);
                    Elements uls = doc.select("li");
                    // The first img under any li whose src holds the star path gives the rank
                    // image; none leaves starImgUrl null.
                    for (Element ele : uls.select("img")) {
                        String attr = ele.attr("src");
                        if (attr.contains("s2.boohee.cn/food/star/")) {
                            starImgUrl = attr;
                            break;
                        }
                    }
                    message.what = 1;
                } catch (Exception e) {
                    // An HTTP error status means the server answered, so connectSuccess is set and
                    // connectUrl is not kept for retry; either kind of failure marks noData.
                    if (e.getMessage().contains("HTTP error fetching URL")) {
                        connectSuccess = true;
                    }
                    message.what = 2;
                    e.printStackTrace();
                    noData = true;
                } finally {
                    // connectUrl is kept only when no answer came, so the error-view retry fetches
                    // the same page again.
                    if (!connectSuccess) {
                        connectUrl = url;
                    }

                    // 解析星星图片Url
                    final String finalStarImgUrl = starImgUrl;
                    ThreadUtil.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shows the toolbar menu; with noData the popup's two share rows are
                            // hidden.
                            toggleMenuItem(true, noData ? 1 : 0);

                            final Runnable onFinish = new Runnable() {
                                @Override
                                public void run() {
                                    // A re-chosen or history name already has mFlDish hidden, so
                                    // the content is rebuilt at once; otherwise the capture frame
                                    // first fades out over 360 ms, stopping the wave and hiding
                                    // the ring as it starts.
                                    if (reChoose) {
                                        // 改选
                                        prepareSpotContent(new Runnable() {
                                            @Override
                                            public void run() {
                                                showSpotContent();
                                            }
                                        });
                                        return;
                                    }
                                    mWaveView.stopImmediately();
                                    mFlDish.animate().setDuration(360).alpha(0).setListener(new AnimatorListenerImpl() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                            mDonutProgress.setVisibility(View.GONE);
                                            mWaveView.stop();
                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            mFlDish.setVisibility(View.GONE);
                                            prepareSpotContent(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showSpotContent();
                                                }
                                            });
                                        }
                                    });
                                }
                            };

                            // Both rows are shown for any outcome of the fetch; a missing rank
                            // later hides only the popup's share rows.
                            mLlGoShare.setVisibility(View.VISIBLE);
                            mLlLight.setVisibility(View.VISIBLE);

                            // 根据星星图片得到具体等级
                            ThreadUtil.getNormalPool().execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // A page without a star image leaves finalStarImgUrl null,
                                        // so this load fails. The catch then hides the share
                                        // entries and still runs onFinish.
                                        Bitmap bitmap = Glide.with(DishSpotActivity.this).asBitmap().load(finalStarImgUrl).submit().get();
                                        int imgWidth = bitmap.getWidth();
                                        int imgHeight = bitmap.getHeight();

                                        // 裁剪
                                        Bitmap bmp2 = Bitmap.createBitmap(bitmap, 0, imgHeight * 4 / 5,
                                                imgWidth - imgHeight, imgHeight - imgHeight * 4 / 5);

                                        // 找色
                                        int color = Color.parseColor("#333333");
                                        int rank = 0;
                                        // Samples row 0 of that strip at x = 7, 17, … 97 and keeps
                                        // the last index whose pixel is exactly opaque #333333, so
                                        // matches at indices 0 to 6 give rank 6 and no match gives
                                        // 0. A strip narrower than 98 px makes getPixel throw, and
                                        // the catch below takes over.
                                        for (int i = 0; i < 10; i++) {
                                            if (bmp2.getPixel(i * 10 + 7, 0) == color) {
                                                rank = i;
                                            }
                                        }
                                        final int finalRank = rank;
                                        ThreadUtil.runOnUIThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // 菜名下方等级
                                                prepareSpotRank(finalRank);
                                                // 分享
                                                prepareShareRank(finalRank);

                                                // onFinish runs after both rank views are set, so
                                                // the content appears with its rank already shown.
                                                onFinish.run();
                                            }
                                        });
                                    } catch (Exception e) {
                                        ThreadUtil.runOnUIThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Without a rank the share rows are hidden as for
                                                // noData, and the content is still shown.
                                                toggleMenuItem(true, 1);
                                                onFinish.run();
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Rebuilds mElements from a parsed food page in order: ingredient header and groups, nutrient
     * header and rows with reference percentages, exercise header and step rows, then the method
     * text. Each section is added only when the page has it, so a page with none of them leaves
     * the list empty.
     */
    private void handleDoc(Document doc) {
        mElements.clear();
        List<String> list = Arrays.asList("主料", "辅料", "调料", "原料");
        Elements uls = doc.select("div.widget-more");

        Elements h3 = uls.select("h3");
        int count1 = 0;
        // 料号，名称头部
        for (Element h : h3) {
            // Counts h3 titles that are one of the four ingredient kinds; only that many
            // div.content blocks are read, paired with the h3 titles by position.
            if (list.contains(h.text())) {
                count1++;
            }
        }
        if (count1 > 0) {
            mElements.add(new ElementBean("header1", "flag_1"));
        }

        // 料名称(估计数量)
        Elements select = uls.select("div.content");
        for (int i = 0; i < select.size(); i++) {
            if (i < count1) {
                mElements.add(new ElementBean(h3.get(i).text(), "flag_2"));
                // Each li gives a name and an amount. With a link, the link text is the name and
                // the rest the amount: 鸡蛋 linked inside 鸡蛋 2个 gives 2个. Without one, the amount
                // starts at the first digit: 盐 5克 gives 5克 and 盐.
                for (Element li : select.get(i).select("li")) {
                    String extra = li.text();
                    String name = li.select("a[href]").text().trim();
                    String num = "";
                    if (TextUtils.isEmpty(name)) {
                        for (int j = 0; j < extra.length(); j++) {
                            if ("0123456789".indexOf(extra.charAt(j)) > -1) {
                                num = extra.substring(j, extra.length()).trim();
                                break;
                            }
                        }
                        name = extra.replace(num, "").trim();
                    } else {
                        num = extra.replace(name, "").trim();
                    }
                    mElements.add(new ElementBean(name, num));
                }
            }
        }

        // 成分
        Elements select5 = doc.select("div.nutr-tag").select("dd");
        if (select5.size() > 0) {
            mElements.add(new ElementBean("header2", "flag_3"));

            // The NRV string resource holds a JSON object of nutrient name to reference amount,
            // read into a map for the percentage below.
            String json = getString(R.string.NRV);
            Map<String, String> map = new GsonBuilder().enableComplexMapKeySerialization().create()
                    .fromJson(json, new TypeToken<Map<String, String>>() {
                    }.getType());

            for (Element element : select5) {
                String num2 = element.select("span.dd").text();
                String name2 = element.select("span.dt").text();

                // 纤维素 is renamed to 膳食纤维 before the lookup, and rows whose name holds 营养素 are
                // dropped.
                if (name2.contains("纤维素")) {
                    name2 = name2.replace("纤维素", "膳食纤维");
                }
                if (name2.contains("营养素")) {
                    continue;
                }

                // The percentage is amount × 100 / reference before formatting: 20 against 60
                // gives 33.33…. A non-numeric amount or reference gives 0.00%, and a name absent
                // from the map gets 建议量未知.
                String s;
                if (map.containsKey(name2)) {
                    try {
                        s = MathUtil.formatFloatString(Float.parseFloat(num2) * 100 / Float.parseFloat(map.get(name2))) + "%";
                    } catch (Exception e) {
                        e.printStackTrace();
                        s = "0.00%";
                    }
                } else {
                    s = "建议量未知";
                }
                mElements.add(new ElementBean(name2, num2, s));
            }
        }

        // 运动
        Elements select1 = doc.select("div.widget-unit").select("tr").select("td");
        if (select1.size() > 0) {
            mElements.add(new ElementBean("header3", "flag_4"));
            String name2 = "";
            for (Element li : select1) {
                try {
                    String str = li.text();
                    if (str.contains("大卡")) {
                        int val = Math.round(Float.parseFloat(str.replace("大卡", "")) / 32f * 1000);
                        mElements.add(new ElementBean(name2, str, "走 " + val + " 步"));
                    } else {
                        name2 = str;
                    }
                } catch (Exception ignored) {
                }
            }
        }

        // 做法总结
        Elements select4 = uls.select("p");
        // The joined p blocks lose their p tags, doubled breaks collapse to one, and each literal
        // <br> becomes a blank line; the result is a single flag_7 row.
        try {
            String html = select4.toString().replace("<p>", "").replace("</p>", "")
                    .replaceAll("<br/><br/>", "<br/>")
                    .replaceAll("<br>", "\n\n");
            if (!TextUtils.isEmpty(html))
                mElements.add(new ElementBean(html, "flag_7"));
        } catch (Exception ignored) {
        }
    }

    /**
     * Fills the share layout, copies the name and the dish drawable, then waits a layout pass
     * before drawing; where comes from the popup row, 0 or 1, and is passed on to
     * WxUtil.shareWxPicture.
     */
    @Override
    protected void prepareShare(int where) {
        prepareShareMaterial(new Runnable() {
            @Override
            public void run() {
                ((TextView) findViewById(R.id.tv_share_name)).setText(mTvDishName.getText().toString());
                final ImageView iv = findViewById(R.id.iv_share_dish);
                iv.setImageDrawable(mIvDish.getDrawable());
                iv.post(new Runnable() {
                    @Override
                    public void run() {
                        createShareBitmap(where);
                    }
                });
            }
        });
    }

    /**
     * Draws the whole mSvShare content, not only its visible part, by sizing the bitmap to the
     * summed child heights; ARGB_8888 uses 4 bytes per pixel, so 1080 by 3000 takes about 13 MB.
     */
    private void createShareBitmap(final int where) {
        int height = 0;
        for (int i = 0; i < mSvShare.getChildCount(); i++) {
            height += mSvShare.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(mSvShare.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        mSvShare.draw(canvas);
        WxUtil.shareWxPicture(where, bitmap);
    }

    /**
     * Puts the capture view back to its empty state; any dismissal of the dialog, back included,
     * runs runAnim3 to drain the ring.
     */
    private void showErrorDialog(String msg) {
        mIvAdd.setVisibility(View.VISIBLE);
        mCivDish.setImageResource(R.color.spot_bg);

        SweetAlertDialog dialog = new SweetAlertDialog(DishSpotActivity.this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("分析失败")
                .setContentText(msg)
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                runAnim3();
            }
        });
        dialog.show();
    }

    /**
     * Last step of every lookup, run after prepareSpotContent: sets the net state, picks the data
     * or no-data panel, reattaches the list with a fall-down layout animation and saves history.
     */
    private void showSpotContent() {
        onNet(connectSuccess ? NetStateModule.StateCode.SUCCESS : NetStateModule.StateCode.ERROR);
        mFlNoData.setVisibility(noData ? View.VISIBLE : View.GONE);
        mLlSpotData.setVisibility(!noData ? View.VISIBLE : View.GONE);
        mIvDish.setVisibility(View.VISIBLE);

        // Fades in only while hidden, that is the first result after prepareSpot or reSpot;
        // re-chosen names keep it visible.
        if (mSvContent.getVisibility() != View.VISIBLE) {
            mSvContent.setVisibility(View.VISIBLE);
            mSvContent.setAlpha(0);
            mSvContent.animate().alpha(1).setDuration(200);
        }
        // The layout animation is set before the adapter so the rows animate when they are first
        // laid out.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);
        mRvElements.setLayoutAnimation(controller);
        mRvElements.setAdapter(mElementAdapter);
        // The text reads as the collapse action because the list is shown expanded.
        mTvMore.setText("点击收起");
        mRvElements.setVisibility(View.VISIBLE);

        // History is saved only when data was found: with no id a new record is added on a pool
        // thread, and with one it is renamed unless the record was opened for viewing (reScan).
        if (!noData) {
            if (historyId <= 0) {
                ThreadUtil.getNormalPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        addHistory();
                    }
                });
            } else {
                if (!reScan) {
                    updateHistory(historyId);
                }
            }
        }
    }

    private void prepareSpot() {
        mSvContent.setVisibility(View.INVISIBLE);
        mRvElements.setAdapter(null);
    }

    /**
     * Runs on a pool thread and only for a logged-in user. It needs mIvDish to hold a
     * BitmapDrawable, scales it to 720 by 720 without filtering and sends it with the shown name
     * and uid; the returned id makes later re-chosen names update this record.
     */
    private void addHistory() {
        if (!Global.getInstance().isLogin()) return;
        String uid = Global.getDataManager().getData(MasterBean.class).uid;
        Bitmap bitmap = ((BitmapDrawable) mIvDish.getDrawable()).getBitmap();
        Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmap, 720, 720, false);
        try {
            NovateClient.addSpotHistory(this, new NovateCallback<IdBean>() {
                @Override
                public void onNext(IdBean idBean) {
                    historyId = idBean.id;
                }

                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    historyId = 0;
                }
            }, mTvDishName.getText().toString().trim(), FileUtil.getBitmapString(bitmap1), uid);
        } catch (Exception ignored) {
        }
    }

    /**
     * Sends the shown name for record id; success and failure are both ignored.
     */
    private void updateHistory(int id) {
        NovateClient.updateSpotHistory(this, new NovateCallback<ResultBean>() {
            @Override
            public void onNext(ResultBean bean) {
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
            }
        }, mTvDishName.getText().toString().trim(), id);
    }

    /**
     * Returns to capture: clears the retry targets, hides the menu, forgets the record id so the
     * next result adds a new one, and clears reChoose so that result fades mFlDish out again.
     */
    private void reSpot() {
        reScanImg = null;
        connectUrl = null;

        toggleMenuItem(false, 0);
        historyId = 0;

        reChoose = false;

        mIvAdd.setVisibility(View.VISIBLE);
        mCivDish.setImageResource(R.color.spot_bg);

        mSvContent.setVisibility(View.INVISIBLE);
        mSvContent.scrollTo(0, 0);

        mLlSpotData.setVisibility(View.VISIBLE);
        mFlNoData.setVisibility(View.GONE);

        mDonutProgress.setVisibility(View.GONE);

        mRvElements.setAdapter(null);

        ObjectAnimator animator = ObjectAnimator.ofFloat(mIvDish, "alpha", 1f, 0).setDuration(250);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator);
        set.addListener(new AnimatorListenerImpl() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // mIvDish is reset to opaque and untranslated here because the same view shows the
                // next result.
                mFlDish.setAlpha(0);
                mFlDish.setVisibility(View.VISIBLE);
                mIvDish.setVisibility(View.GONE);
                mIvDish.setAlpha(1);
                mIvDish.setTranslationX(0);
                mIvDish.setTranslationY(0);

                mLlRemind.setAlpha(0);
                mLlRemind.setTranslationY(180);
                mLlRemind.setVisibility(View.VISIBLE);
                mLlRemind.animate().alpha(1).translationY(0).setDuration(360);
            }
        });
        set.start();

        mDonutProgress.setProgress(0);

        // mFlDish fades in over 600 ms after 300 ms; setListener replaces the fade-out listener
        // that getDataByJsoup left on this view's animator, so only the wave restart runs at the
        // end.
        mFlDish.animate().setDuration(600).setStartDelay(300).alpha(1).setListener(new AnimatorListenerImpl() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mWaveView.start();
            }
        });
    }

    /**
     * Only code 110 is handled: it opens the picker with 1 as argument, and any other code throws
     * a RuntimeException.
     */
    protected void requestPermission(int what) {
        switch (what) {
            case 110:
                PictureUtil.open(this, 1);
                break;
            default:
                throw new RuntimeException("该code无对应权限");
        }
    }

    /**
     * AndPermission callbacks for code 110, delivered through onRequestPermissionsResult; a grant
     * takes a photo through SceneUtil.takePhoto.
     */
    @PermissionYes(110)
    private void getLocationYes(List<String> permissions) {
        onLocationYes(110);
    }

    @PermissionNo(110)
    private void getLocationNo(List<String> permissions) {
        // The settings dialog is shown only when the user chose never to be asked again; a plain
        // denial does nothing.
        if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
            AndPermission.defaultSettingDialog(this, REQUEST_CODE_SETTING).show();
        }
    }

    protected void onLocationYes(int where) {
        if (where == 110) {
            SceneUtil.takePhoto(DishSpotActivity.this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding here is what lets AndPermission call the @PermissionYes and @PermissionNo
        // methods.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Loads an image through a Glide target, cuts the same strip as the rank code in
     * getDataByJsoup and reads the same ten pixels without keeping their values.
     */
    private void sampleRankPixels(final String url) {
        ThreadUtil.getNormalPool().execute(new Runnable() {
            @Override
            public void run() {
                Glide.with(DishSpotActivity.this).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {

                        int imgWidth = bitmap.getWidth();
                        int imgHeight = bitmap.getHeight();

                        // 裁剪
                        Bitmap bmp2 = Bitmap.createBitmap(bitmap, 0, imgHeight * 4 / 5,
                                imgWidth - imgHeight, imgHeight - imgHeight * 4 / 5);

                        for (int i = 0; i < 10; i++) {
                            bmp2.getPixel(i * 10 + 7, 0);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * 根据标记判断元素类型
     *
     * @param element 单个元素
     * @return 返回元素类型
     */
    private int getItemType(ElementBean element) {
        // Header flags map to 1 to 4 and 7. Other rows: a num2 holding 步 is an exercise row (5),
        // any other non-empty num2 a nutrient row (6), and an empty or missing num2 an ingredient
        // row (0).
        if (element.num.equals("flag_1")) {
            return 1;
        } else if (element.num.equals("flag_2")) {
            return 2;
        } else if (element.num.equals("flag_3")) {
            return 3;
        } else if (element.num.equals("flag_4")) {
            return 4;
        } else if (element.num.equals("flag_7")) {
            return 7;
        } else {
            if (!TextUtils.isEmpty(element.num2)) {
                if (element.num2.contains("步")) {
                    return 5;
                }

                return 6;
            } else {
                return 0;
            }
        }
    }

    /**
     * Sets the share layout's rank row and letter; prepareSpotRank does the same for the result
     * screen.
     */
    private void prepareShareRank(int rank) {
        // Only the child at index rank is enabled, so the state styling marks one rank; a rank at
        // or past the child count leaves the children unchanged.
        if (rank >= 0 && mLlRankContainer.getChildCount() > rank) {
            for (int i = 0; i < mLlRankContainer.getChildCount(); i++) {
                View childAt = mLlRankContainer.getChildAt(i);
                childAt.setEnabled(i == rank);
            }
        }

        // 对应等级
        if (rank >= 0 && rank <= 9) {
            // Two ranks share one letter and odd ranks add a "+": 0-1 give E, 8-9 give A, and 7
            // shows "B+". rank must stay within 0..9 or rankArray and rankColors overflow.
            String[] rankArray = new String[]{"E", "D", "C", "B", "A"};
            String rankLetter = rankArray[rank / 2];
            TextView mRankLetter = findViewById(R.id.tv_rank_letter);
            TextView mRankPlus = findViewById(R.id.tv_rank_plus);

            int[] rankColors = new int[]{R.color.spot_rank0, R.color.spot_rank1, R.color.spot_rank2, R.color.spot_rank3,
                    R.color.spot_rank4, R.color.spot_rank5, R.color.spot_rank6, R.color.spot_rank7,
                    R.color.spot_rank8, R.color.spot_rank9};

            mRankLetter.setTextColor(Codes.getColor(rankColors[rank]));
            if (rank % 2 != 0) {
                mRankPlus.setTextColor(Codes.getColor(rankColors[rank]));
            }

            mRankLetter.setText(rankLetter);
            mRankPlus.setVisibility(rank % 2 == 0 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Same mapping as the share version, on the result screen views: rank 4 gives C in spot_rank4
     * with the plus hidden, and rank 9 gives A+ in spot_rank9.
     */
    private void prepareSpotRank(int rank) {
        if (rank >= 0 && mLlSpotRankContainer.getChildCount() > rank) {
            for (int i = 0; i < mLlSpotRankContainer.getChildCount(); i++) {
                View childAt = mLlSpotRankContainer.getChildAt(i);
                childAt.setEnabled(i == rank);
            }
        }

        // 对应等级
        if (rank >= 0 && rank <= 9) {
            String[] rankArray = new String[]{"E", "D", "C", "B", "A"};
            String rankLetter = rankArray[rank / 2];
            TextView mRankLetter = findViewById(R.id.tv_spot_rank_letter);
            TextView mRankPlus = findViewById(R.id.tv_spot_rank_plus);

            int[] rankColors = new int[]{R.color.spot_rank0, R.color.spot_rank1, R.color.spot_rank2, R.color.spot_rank3,
                    R.color.spot_rank4, R.color.spot_rank5, R.color.spot_rank6, R.color.spot_rank7,
                    R.color.spot_rank8, R.color.spot_rank9};

            mRankLetter.setTextColor(Codes.getColor(rankColors[rank]));
            // The plus is recolored only for odd ranks, since it is hidden for even ones.
            if (rank % 2 != 0) {
                mRankPlus.setTextColor(Codes.getColor(rankColors[rank]));
            }

            mRankLetter.setText(rankLetter);
            mRankPlus.setVisibility(rank % 2 == 0 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Builds the result summary from mElements: the first rows whose names start with 碳水化合物, 脂肪,
     * 蛋白质 and 热量 feed the three circles and the energy bar, and ingredient rows feed a five-column
     * grid.
     */
    private void prepareSpotContent(final Runnable onFinish) {
        final List<ElementBean> lists = new ArrayList<>();
        final String[] names = new String[]{"碳水化合物", "脂肪", "蛋白质", "热量"};
        final ElementBean[] elementBeans = new ElementBean[4];
        boolean status = false;
        for (int i = 0; i < mElements.size(); i++) {
            ElementBean bean = mElements.get(i);
            for (int j = 0; j < 4; j++) {
                if (elementBeans[j] == null && bean.name.startsWith(names[j])) {
                    elementBeans[j] = bean;
                    break;
                }
            }

            // status turns true at an ingredient header (type 1 or 2) and false at any other
            // non-zero type, so only type 0 rows under such a header reach the grid.
            int itemType = getItemType(bean);
            if (itemType == 0) {
                if (status) {
                    lists.add(bean);
                }
            } else {
                status = itemType == 1 || itemType == 2;
            }
        }

        for (int i = 0; i < 4; i++) {
            if (elementBeans[i] == null) {
                // Placeholder for a macro the page lacks: its 2 parses as 2%, so the circle shows
                // 0.02.
                elementBeans[i] = new ElementBean("2", "2", "2");
            }
        }

        RecyclerView recyclerView = findViewById(R.id.rv_spot_material);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        }

        recyclerView.setVisibility(lists.size() == 0 ? View.GONE : View.VISIBLE);
        findViewById(R.id.ll_material_title_spot).setVisibility(lists.size() == 0 ? View.GONE : View.VISIBLE);

        recyclerView.setAdapter(new CommonAdapter<ElementBean>(this, R.layout.item_spot_material, lists) {
            @Override
            protected void convert(ViewHolder holder, ElementBean elementBean, int i) {
                // Font size by name length: up to 3 chars 14, 4 to 5 chars 12, 6 to 7 chars 10,
                // longer 8; an empty name gets 14.
                int size = !TextUtils.isEmpty(elementBean.name) && elementBean.name.length() > 3 ? elementBean.name.length() > 5 ? elementBean.name.length() <= 7 ? 10 : 8 : 12 : 14;
                TextView text = holder.getView(R.id.tv_material_name);
                text.setTextSize(size);
                text.setText(elementBean.name);

                holder.setText(R.id.tv_material_name, elementBean.name);
                holder.setText(R.id.tv_material_weight, elementBean.num);
            }
        });

        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                int[] ids = {R.id.ec1_spot, R.id.ec2_spot, R.id.ec3_spot};
                for (int i = 0; i < 3; i++) {
                    ElementCircle ec1 = findViewById(ids[i]);
                    ElementBean bean = elementBeans[i];
                    // num2 has to parse as a number once % is removed, as the reference
                    // percentages and the placeholder do; 40% sets the circle to 0.4.
                    ec1.setProcess(Float.parseFloat(bean.num2.replace("%", "")) / 100f,
                            names[i], bean.num + "g", bean.num2);
                }

                String replace = elementBeans[3].num2.replace("%", "");
                View dot = findViewById(R.id.iv_en_dot_spot);
                // The energy dot moves along a 319 dp bar by the 热量 percentage: 25% shifts it by
                // dp2px of 79.75.
                dot.setTranslationX(DensityUtil.dp2px(DishSpotActivity.this, 319 * Float.parseFloat(replace) / 100f));
                ((TextView) findViewById(R.id.tv_en_num_spot)).setText(elementBeans[3].num + "kcal");
                ((TextView) findViewById(R.id.tv_en_per_spot)).setText(elementBeans[3].num2);

                if (onFinish != null) {
                    // onFinish is posted on the third circle so it runs after work already queued
                    // on the UI thread.
                    findViewById(ids[2]).post(onFinish);
                }
            }
        });
    }

    /**
     * Same scan for the share layout with its own grid and circles; onFinish runs 200 ms after the
     * circles are set so they draw before createShareBitmap captures the layout.
     */
    private void prepareShareMaterial(final Runnable onFinish) {
        final List<ElementBean> lists = new ArrayList<>();
        final String[] names = new String[]{"碳水化合物", "脂肪", "蛋白质", "热量"};
        final ElementBean[] elementBeans = new ElementBean[4];
        boolean status = false;
        for (int i = 0; i < mElements.size(); i++) {
            ElementBean bean = mElements.get(i);
            for (int j = 0; j < 4; j++) {
                // Unlike prepareSpotContent, this matches by contains and keeps the last matching
                // row. A missing macro row gets the same "2" placeholder below.
                if (bean.name.contains(names[j])) {
                    elementBeans[j] = bean;
                    break;
                }
            }

            int itemType = getItemType(bean);
            if (itemType == 0) {
                if (status) {
                    lists.add(bean);
                }
            } else {
                status = itemType == 1 || itemType == 2;
            }
        }

        for (int i = 0; i < 4; i++) {
            if (elementBeans[i] == null) {
                elementBeans[i] = new ElementBean("2", "2", "2");
            }
        }

        RecyclerView recyclerView = findViewById(R.id.rv_share_material);
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        }

        recyclerView.setVisibility(lists.size() == 0 ? View.GONE : View.VISIBLE);
        findViewById(R.id.ll_material_title).setVisibility(lists.size() == 0 ? View.GONE : View.VISIBLE);

        recyclerView.setAdapter(new CommonAdapter<ElementBean>(this, R.layout.item_share_material, lists) {
            @Override
            protected void convert(ViewHolder holder, ElementBean elementBean, int i) {
                // Same length bands as the result grid, given in pixels and converted to sp: 28,
                // 24, 20 and 16 px.
                int size = (int) (!TextUtils.isEmpty(elementBean.name) ? DensityUtil.px2sp(DishSpotActivity.this, elementBean.name.length() > 3 ? elementBean.name.length() > 5 ? elementBean.name.length() <= 7 ? 20 : 16 : 24 : 28) : DensityUtil.px2sp(DishSpotActivity.this, 28));
                TextView text = holder.getView(R.id.tv_material_name);
                text.setTextSize(size);
                text.setText(elementBean.name);

                holder.setText(R.id.tv_material_name, elementBean.name);
                holder.setText(R.id.tv_material_weight, elementBean.num);
            }
        });

        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                int[] ids = {R.id.ec1, R.id.ec2, R.id.ec3};
                for (int i = 0; i < 3; i++) {
                    ElementCircle ec1 = findViewById(ids[i]);
                    ElementBean bean = elementBeans[i];
                    ec1.setProcess(parsePercent(bean.num2) / 100f,
                            names[i], bean.num + "g", bean.num2);
                }

                View dot = findViewById(R.id.iv_en_dot);
                // The share energy bar is 638 px, not scaled by density: 50% moves the dot 319 px.
                dot.setTranslationX(638 * parsePercent(elementBeans[3].num2) / 100f);
                ((TextView) findViewById(R.id.tv_en_num)).setText(elementBeans[3].num + "kcal");
                ((TextView) findViewById(R.id.tv_en_per)).setText(elementBeans[3].num2);

                if (onFinish != null) {
                    findViewById(ids[2]).postDelayed(onFinish, 200);
                }
            }
        });
    }

    /**
     * A row matched by contains may carry no percentage (a material row) or a text one, which
     * count as 0.
     */
    static float parsePercent(String s) {
        // For example 33.3% gives 33.3, and 建议量未知 gives 0.
        if (s == null) {
            return 0;
        }
        try {
            return Float.parseFloat(s.replace("%", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Flips the detail list based on whether it is visible now.
     */
    private void toggleMoreInfo() {
        toggleMoreInfo(mRvElements.getVisibility() != View.VISIBLE);
    }

    private void toggleMoreInfo(boolean isShow) {
        // Both guards make a call that asks for the current state do nothing, text included.
        if (isShow && mRvElements.getVisibility() == View.VISIBLE) return;
        if (!isShow && mRvElements.getVisibility() != View.VISIBLE) return;

        mTvMore.setText(isShow ? "点击收起" : "点击查看更多");

        if (!isShow) {
            mRvElements.setVisibility(View.GONE);
        } else {
            // The height is summed while the list is still hidden, so the scroll target is the old
            // content end less 60 dp; the scroll is posted until the list has been laid out.
            int height = 0;
            for (int i = 0; i < mSvContent.getChildCount(); i++) {
                height += mSvContent.getChildAt(i).getHeight();
            }
            final int finalH = height - DensityUtil.dp2px(this, 60);
            mRvElements.setVisibility(View.VISIBLE);
            mRvElements.post(new Runnable() {
                @Override
                public void run() {
                    mSvContent.smoothScrollTo(0, finalH);
                }
            });
        }
    }

    /**
     * Public hooks: onClick toggles the detail list and onRespot returns to capture.
     */
    public void onClick() {
        toggleMoreInfo();
    }

    public void onRespot() {
        reSpot();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_customer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The single menu item opens the popup anchored at the toolbar.
        if (id == R.id.menu_edit_customer) {
            showPopup(getToolbar());
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Kept for toggleMenuItem and hidden on every menu preparation; toggleMenuItem shows it
        // again once a lookup finishes.
        mMenuItem = menu.findItem(R.id.menu_edit_customer);
        if (mMenuItem != null) {
            mMenuItem.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * When showing, the popup is created if needed and its four rows set: a non-zero noData hides
     * the two share rows and keeps re-spot and wrong-name.
     */
    private void toggleMenuItem(boolean isShow, int noData) {
        if (mMenuItem != null) {
            mMenuItem.setVisible(isShow);
        }
        if (isShow) {
            int[] p;
            if (noData != 0) {
                p = new int[]{View.GONE, View.GONE, View.VISIBLE, View.VISIBLE};
            } else {
                p = new int[]{View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE};
            }
            int[] ids = new int[]{R.id.ll_menu0, R.id.ll_menu1, R.id.ll_menu2, R.id.ll_menu3};
            initPopup();
            for (int i = 0; i < p.length; i++) {
                mMenuPopup.findViewById(ids[i]).setVisibility(p[i]);
            }
        }
    }

    /**
     * Builds the popup once and wires its rows: 0 and 1 share with where 0 or 1, 2 returns to
     * capture, 3 opens spotWrong. The noData check here applies only at creation; toggleMenuItem
     * sets the rows afterwards.
     */
    private void initPopup() {
        if (mMenuPopup == null) {
            mMenuPopup = EasyPopup.create()
                    .setContentView(this, R.layout.popup_dish_spot)
                    .setAnimationStyle(R.style.TopPopAnim)
                    .setFocusAndOutsideEnable(true)
                    .setBackgroundDimEnable(true)
                    .setDimValue(0.2f)
                    .apply();

            if (noData) {
                mMenuPopup.findViewById(R.id.ll_menu0).setVisibility(View.GONE);
                mMenuPopup.findViewById(R.id.ll_menu1).setVisibility(View.GONE);
            }

            mMenuPopup.findViewById(R.id.ll_menu0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMenuPopup.dismiss();
                    prepareShare(0);
                }
            });
            mMenuPopup.findViewById(R.id.ll_menu1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMenuPopup.dismiss();
                    prepareShare(1);
                }
            });
            mMenuPopup.findViewById(R.id.ll_menu2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMenuPopup.dismiss();
                    reSpot();
                }
            });
            mMenuPopup.findViewById(R.id.ll_menu3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMenuPopup.dismiss();
                    spotWrong();
                }
            });
        }
    }

    private void showPopup(View view) {
        initPopup();
        mMenuPopup.showAtAnchorView(view, 2, 4, -(int) getResources().getDimension(R.dimen.design_gap_14pt), 0);
    }

    /**
     * Offers every name in mDishNames except the one shown, and List.remove drops only its first
     * equal entry: names 手动输入菜名, A, B with A shown leave 手动输入菜名 and B, with the manual entry
     * selected at index 0.
     */
    private void spotWrong() {
        final WheelDialog dialog = new WheelDialog();
        List<String> lists = new ArrayList<>();
        lists.addAll(mDishNames);
        lists.remove(mTvDishName.getText().toString());
        dialog.setData(lists, 0).setTitle("其他可能的菜肴").setListener(new BaseDialog.SimpleListener() {
            @Override
            public void onConfirm(BaseDialog dialog1, String content) {
                dialog1.dismiss();

                // Shared reset before a new lookup: back to top, loading state, list collapsed and
                // detached, reChoose set so the result skips the capture fade, and reScan cleared
                // so an existing record is renamed.
                final Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        mSvContent.scrollTo(0, 0);
                        onNet(NetStateModule.StateCode.LOAD);
                        toggleMoreInfo(false);
                        mRvElements.setAdapter(null);
                        reChoose = true;
                        reScan = false;
                    }
                };
                // Picking the manual entry opens a text dialog, and the reset runs only after a
                // name is confirmed there.
                if (content.equals(INPUT_DISH)) {
                    EditDialog dialog2 = new EditDialog();
                    dialog2.setTitle("输入菜名").setListener(new BaseDialog.SimpleListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog4, String content1) {
                            dialog4.dismiss();
                            run.run();
                            onNameGet(content1);
                        }
                    });
                    DialogUtil.show(dialog2, getSupportFragmentManager());
                } else {
                    run.run();
                    onNameGet(content);
                }
            }
        }).show(getSupportFragmentManager(), "wrong");
    }
}
