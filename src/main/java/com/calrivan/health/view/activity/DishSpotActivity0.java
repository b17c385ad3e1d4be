/*
 * Recognises a dish from a cropped photo and shows its ingredients, nutrients and calorie
 * conversions scraped from a food web page. A crop result starts a progress animation and a worker
 * thread that calls AipImageClient.dish. That thread keeps the candidates whose page has nutrient
 * tags and hands the first one to onNameGet, which the history-picker path and the wrong-dish
 * dialog also reach. getDataByJsoup fetches the page, handleDoc turns it into the flat row list
 * behind the RecyclerView, and showSpotContent reveals it and adds or updates a server history
 * record. mDishNames, mElements, historyId and noData are shared by the UI thread and worker
 * threads.
 */
package com.calrivan.health.view.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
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

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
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
import com.calrivan.health.utils.ThreadUtil;
import com.calrivan.health.utils.WxUtil;
import com.calrivan.health.widget.ElementCircle;
import com.calrivan.health.widget.WaveView;
import com.calrivan.health.widget.dialog.BaseDialog;
import com.calrivan.health.widget.dialog.EditDialog;
import com.calrivan.health.widget.dialog.WheelDialog;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.github.promeg.pinyinhelper.Pinyin;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Fields without a modifier are filled and cleared by DishSpotActivity0$$ViewBinder, so they must
 * stay package-visible, with names and types that match that binder. They are null before binding.
 */
public class DishSpotActivity0 extends GroundActivity {

    /**
     * Request code handed to the AndPermission settings dialog, which getLocationNo opens when
     * storage permission was denied with never-ask-again.
     */
    private static final int REQUEST_CODE_SETTING = 909;

    FrameLayout mFlDish;

    FrameLayout mFlLoading;

    FrameLayout mFlNoData;

    /**
     * Round preview in the wave area. Tapping it starts permission request 110, a crop result puts
     * the cropped image here, and an error or reSpot resets it to the spot_bg colour.
     */
    CircleImageView mCivDish;

    ImageView mIvAdd;

    DonutProgress mDonutProgress;

    WaveView mWaveView;

    /**
     * Holds the dish image shown with the results. prepareShare reuses its drawable for the share
     * card, and addHistory reads it as a bitmap.
     */
    ImageView mIvDish;

    LinearLayout mLlDetail;

    LinearLayout mLlDetailContainer;

    LinearLayout mLlReCamera;

    LinearLayout mLlGoShare;

    LinearLayout mLlLight;

    LinearLayout mLlShare;

    ScrollView mSvShare;

    LinearLayout mLlRankContainer;

    LinearLayout mLlSpotRankContainer;

    ScrollView mSvContent;

    TextView mTvDishName;

    TextView mTvWrong;

    RecyclerView mRvElements;

    /**
     * Prompt panel that runAnim1 fades out and lowers by 180 px when a scan starts. The end of va3
     * and reSpot bring it back from that offset.
     */
    View mLlRemind;

    View mTvHistory;
    /**
     * Progress-ring animators are built on first use and reused on every scan. va1 runs 0 to 80
     * while recognition is pending, va2 carries the ring from wherever it is to 100, and va3
     * drains it from 100 to 0 after an error.
     */
    private ValueAnimator va1;
    private ValueAnimator va2;
    private ValueAnimator va3;
    /**
     * Candidate names for the wheel dialog. Both fill paths put INPUT_DISH at index 0 and the
     * displayed name at index 1, with any other accepted candidates after it.
     */
    private List<String> mDishNames = new ArrayList<>();
    /**
     * Flat row list rebuilt by handleDoc and shown by mElementAdapter. Header rows carry a flag_N
     * marker in num, which getItemType turns into a view type. prepareSpotContent and
     * prepareShareMaterial scan the same list.
     */
    private List<ElementBean> mElements = new ArrayList<>();
    private List<SpotDetail> mDetails = new ArrayList<>();
    // 手动输入菜名
    private final String INPUT_DISH = "手动输入菜名";
    private CommonAdapter<ElementBean> mElementAdapter;

    /**
     * Server id of the history record for the current result, where 0 means none. When it is 0,
     * showSpotContent adds a record. Otherwise it sends the shown name to update the record,
     * unless reScan is set; spotHistory sets reScan and spotDish clears it.
     */
    private int historyId;

    // 是否来自历史记录
    private boolean reScan;
    // 是否重选菜名
    private boolean reChoose;
    // 没有相应数据
    private boolean noData;

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setToolbarTitle("禾苗智能认菜神器");
        getToolbarTitle().setTextColor(Color.WHITE);
        getToolbar().setBackgroundResource(R.color.color_primary_green);
        findViewById(R.id.iv_toolbar_status).setBackgroundResource(R.color.color_primary_green);
    }

    @Override
    protected int getNavigationIconColor() {
        return getResources().getColor(R.color.white);
    }

    @Override
    protected boolean lightStatusBar() {
        return false;
    }

    @Override
    protected void configImmersionBar(ImmersionBar config) {
        super.configImmersionBar(config);
        config.keyboardEnable(true, 51);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_dish_spot;
    }

    /**
     * Listeners, list setup and size fixes are wired here while prepareSpot keeps the result area
     * hidden. mElementAdapter is created now but only attached in showSpotContent.
     */
    @Override
    protected void initView(boolean hasInstanceState) {
        prepareSpot();
        mTvHistory.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // REQUEST_CODE_SPOT_HISTORY is the request code that onActivityResult matches to read DISH_NAME,
                // DISH_IMG and DISH_ID back.
                startActivityForResult(new Intent(DishSpotActivity0.this, SpotHistoryActivity.class), Constants.REQUEST_CODE_SPOT_HISTORY);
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
        // The list sits inside mSvContent, so nested scrolling is turned off and the outer
        // ScrollView does all the scrolling.
        mRvElements.setHasFixedSize(true);
        mRvElements.setNestedScrollingEnabled(false);
        mCivDish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 110 is the only code requestPermission accepts. The outcome comes back through
                // onRequestPermissionsResult to getLocationYes or getLocationNo.
                requestPermission(110);
            }
        });
        mRvElements.setLayoutManager(new LinearLayoutManager(this));
        mTvWrong.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                WheelDialog wheelDialog = new WheelDialog();
                // The wheel shows mDishNames minus the name on screen, with INPUT_DISH first and
                // preselected at position 0. For example, [INPUT_DISH, A, B] with A shown gives
                // [INPUT_DISH, B].
                List<String> list = new ArrayList<>();
                list.addAll(mDishNames);
                list.remove(mTvDishName.getText().toString());
                wheelDialog.setData(list, 0).setTitle("其他可能的菜肴")
                        .setListener(new BaseDialog.SimpleListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog, String name) {
                                dialog.dismiss();
                                // Choosing the INPUT_DISH entry opens a free-text dialog instead.
                                // Both branches show the loading overlay, scroll to the top and
                                // detach the adapter before onNameGet refetches, so old rows are
                                // not shown while mElements is rebuilt.
                                if (name.equals(INPUT_DISH)) {
                                    // 手动输入菜名
                                    EditDialog editDialog = new EditDialog();
                                    editDialog.setTitle("输入菜名").setListener(new BaseDialog.SimpleListener() {
                                        @Override
                                        public void onConfirm(BaseDialog dialog, String input) {
                                            dialog.dismiss();
                                            mFlLoading.setVisibility(View.VISIBLE);
                                            mSvContent.scrollTo(0, 0);
                                            mRvElements.setAdapter(null);
                                            reChoose = true;
                                            onNameGet(input);
                                        }
                                    });
                                    DialogUtil.show(editDialog, getSupportFragmentManager());
                                } else {
                                    mFlLoading.setVisibility(View.VISIBLE);
                                    mSvContent.scrollTo(0, 0);
                                    mRvElements.setAdapter(null);
                                    reChoose = true;
                                    onNameGet(name);
                                }
                            }
                        }).show(getSupportFragmentManager(), "wrong");
            }
        });
        // One item layout holds all eight row variants. convert shows only the block for the row's
        // type and fills text for types 0, 2, 5, 6 and 7, while headers 1, 3 and 4 keep their
        // layout text.
        mElementAdapter = new CommonAdapter<ElementBean>(this, R.layout.item_element, mElements) {
            @Override
            protected void convert(ViewHolder holder, ElementBean elementBean, int position) {
                int type = getItemType(elementBean);
                holder.setVisible(R.id.ll_item, type == 0);
                holder.setVisible(R.id.ll_header_material, type == 1);
                holder.setVisible(R.id.ll_header_material_detail, type == 2);
                holder.setVisible(R.id.ll_header_elements, type == 3);
                holder.setVisible(R.id.ll_header_measure, type == 4);
                holder.setVisible(R.id.ll_item2, type == 5);
                holder.setVisible(R.id.ll_item3, type == 6);
                holder.setVisible(R.id.ll_produce, type == 7);
                if (type == 0) {
                    holder.setText(R.id.tv_name, elementBean.name);
                    holder.setText(R.id.tv_num, elementBean.num);
                } else if (type == 2) {
                    holder.setText(R.id.tv_material_detail, elementBean.name);
                } else if (type == 5) {
                    holder.setText(R.id.tv_item2_v1, elementBean.name);
                    holder.setText(R.id.tv_item2_v2, elementBean.num);
                    holder.setText(R.id.tv_item2_v3, elementBean.num2);
                } else if (type == 6) {
                    holder.setText(R.id.tv_item3_v1, elementBean.name);
                    holder.setText(R.id.tv_item3_v2, elementBean.num);
                    holder.setText(R.id.tv_item3_v3, elementBean.num2);
                } else if (type == 7) {
                    holder.setText(R.id.tv_produce, elementBean.name);
                }
            }
        };
        // 调整第一个图片的高宽：1:1
        mSvContent.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams lp = mFlDish.getLayoutParams();
                // Posted because widths are 0 until layout. The frame becomes a square of 80% of
                // the scroll view width, so a 1080 px wide view gives 864 x 864.
                lp.width = lp.height = (int) (mSvContent.getWidth() *0.8f);
                mFlDish.setLayoutParams(lp);
            }
        });
        mCivDish.post(new Runnable() {
            @Override
            public void run() {
                // Also posted so sizes are measured. The wave starts at half its width minus 45
                // dp: 600 px wide at density 3 gives 300 - 135 = 165 px.
                int maxRadius = mWaveView.getWidth() / 2;
                int minRadius = DensityUtil.dp2px(DishSpotActivity0.this, 45);
                mWaveView.setInitialRadius(maxRadius - minRadius);
                mWaveView.setDuration(5000);
                mWaveView.setStyle(Paint.Style.FILL);
                mWaveView.setColor(Codes.getColor(R.color.colorPrimary0));
                mWaveView.setInterpolator(new LinearOutSlowInInterpolator());
                mWaveView.start();
            }
        });
    }

    /**
     * Runs when a crop result arrives, after the progress has been set to 0. The prompt fades and
     * drops while va1 moves the ring to 80 over one second, as a placeholder until runAnim2 takes
     * over.
     */
    private void runAnim1() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mLlRemind, "alpha", 1, 0).setDuration(500);
        alpha.addListener(new AnimatorListenerImpl() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mLlRemind.setVisibility(View.GONE);
            }
        });
        ObjectAnimator translation = ObjectAnimator.ofFloat(mLlRemind, "translationY"
                , 0, 180f).setDuration(500);
        // va1 is created once, so later scans replay the same 0 to 80 range instead of starting
        // from the current progress.
        if (va1 == null) {
            va1 = ValueAnimator.ofFloat(0, 80).setDuration(1000);
            va1.setInterpolator(new AccelerateDecelerateInterpolator());
            va1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float add = (Float) animation.getAnimatedValue();
                    mDonutProgress.setProgress(add);
                }
            });
        }
        mDonutProgress.setVisibility(View.VISIBLE);
        set.playTogether(alpha, translation, va1);
        set.start();
    }

    /**
     * Called from the spotDish worker thread, so cancelling va1 is posted to the UI thread. The
     * 200 ms delayed runnable then starts va2 on the ring's handler, from the progress va1
     * reached.
     */
    private void runAnim2() {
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
                            Float add = (Float) animation.getAnimatedValue();
                            mDonutProgress.setProgress(add);
                        }
                    });
                }
                va2.setFloatValues(mDonutProgress.getProgress(), 100);
                // Duration scales with the distance left, so the ring fills at a steady rate:
                // progress 80 gives (1 - 0.8) x 800 = 160 ms, and progress 50 gives 400 ms.
                va2.setDuration((long) ((1 - mDonutProgress.getProgress() / 100) * 800));
                va2.start();
            }
        }, 200);
    }

    /**
     * Invoked when the error dialog is dismissed. It stops va1 and va2 on the UI thread, then
     * after 200 ms drains the ring. When that ends, it restores the prompt and restarts the wave
     * for the next attempt.
     */
    private void runAnim3() {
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
                    va3 = ValueAnimator.ofFloat(100, 0).setDuration(600);
                    va3.setInterpolator(new AccelerateDecelerateInterpolator());
                    va3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Float add = (Float) animation.getAnimatedValue();
                            mDonutProgress.setProgress(add);
                        }
                    });
                    va3.addListener(new AnimatorListenerImpl() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mDonutProgress.setVisibility(View.GONE);
                            mLlRemind.setAlpha(0);
                            mLlRemind.setTranslationY(180f);
                            mLlRemind.setVisibility(View.VISIBLE);
                            mLlRemind.animate().alpha(1).translationY(0).setDuration(360);
                            mWaveView.start();
                        }
                    });
                }
                // va3 keeps its fixed 100 to 0 values, so it always starts from a full ring
                // whatever progress was shown.
                va3.setDuration(600);
                va3.start();
            }
        }, 200);
    }

    /**
     * The three ifs are independent. Request 7575 sends the chosen image to UCrop, the crop result
     * starts recognition, and the history request loads a past result. A RESULT_OK with null data
     * shows the no-data toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data == null) {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            } else if (requestCode == 7575) {
                // The crop is written to the path the data manager returns for dish_spot, and the
                // crop branch later reads it back through UCrop.getOutput.
                Uri uri = Uri.parse(Global.getDataManager().getImgPath("dish_spot"));
                UCrop.Options options = new UCrop.Options();
                options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                options.setToolbarColor(Codes.getColor(R.color.colorPrimary));
                options.setStatusBarColor(Codes.getColor(R.color.status_bar));
                // Square crop (6:6 is 1:1), capped at 1280 x 1280 and saved as JPEG. UCrop answers
                // with UCrop.REQUEST_CROP.
                UCrop.of(data.getData(), uri)
                        .withAspectRatio(6, 6)
                        .withMaxResultSize(1280, 1280)
                        .withOptions(options)
                        .start(this);
            }
        }
        if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            final Uri resultUri = UCrop.getOutput(data);
            final String path = FileUtil.getRealFilePath(this, resultUri);
            // ImageView.setImageURI ignores a URI equal to its current one, so both drawables are
            // cleared first. Otherwise a second crop written to the same URI would keep showing
            // the old image.
            mIvDish.setImageDrawable(null);
            mCivDish.setImageDrawable(null);
            mIvDish.setImageURI(resultUri);
            mCivDish.setImageURI(resultUri);
            mDonutProgress.setProgress(0);
            mIvAdd.setVisibility(View.GONE);
            mWaveView.stopImmediately();
            runAnim1();
            // spotDish blocks on network calls, so it runs on its own thread while runAnim1 plays.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    spotDish(path);
                }
            }).start();
        }
        if (requestCode == Constants.REQUEST_CODE_SPOT_HISTORY && resultCode == RESULT_OK) {
            String name = data.getStringExtra("DISH_NAME");
            String imgUrl = data.getStringExtra("DISH_IMG");
            // DISH_ID defaults to 0 when absent, and showSpotContent then adds a new record.
            historyId = data.getIntExtra("DISH_ID", 0);
            mLlRemind.setVisibility(View.GONE);
            spotHistory(name, imgUrl);
        }
    }

    /**
     * Replays a past result. The name list becomes INPUT_DISH plus the stored name, and Glide
     * loads the stored image URL. Setting reScan stops showSpotContent from updating the existing
     * record.
     */
    private void spotHistory(String name, String imgUrl) {
        reScan = true;
        reChoose = false;
        mDishNames.clear();
        mDishNames.add(INPUT_DISH);
        mDishNames.add(name);
        Glide.with(this).load(imgUrl).into(mIvDish);
        String n = mDishNames.get(1);
        mDetails.add(new SpotDetail("菜肴：", n));
        onNameGet(n);
    }

    /**
     * Runs off the UI thread. The recognition call returns first, then runAnim2 completes the
     * ring. A null result shows the service error_msg, and an empty result or a first candidate
     * named 非菜 shows the cannot-recognise message.
     */
    private void spotDish(String path) {
        reScan = false;
        // 过程1：请求api
        final DishSpotBean spotBean = AipImageClient.dish(path);
        // 过程2：动画+分析
        runAnim2();
        if (spotBean.result == null) {
            ThreadUtil.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    showErrorDialog(spotBean.error_msg);
                }
            });
            return;
        }
        mDetails.clear();
        mDishNames.clear();
        try {
            if (spotBean.result.isEmpty() || spotBean.result.get(0).name.equals("非菜")) {
                ThreadUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        showErrorDialog("无法识别此图片");
                    }
                });
                return;
            } else {
                // checkHasData makes one page request per candidate with a 2000 ms timeout, so the
                // loop runs on the pool thread. Candidates whose page has no nutrient tags are
                // dropped, and the rest keep their recognition order.
                ThreadUtil.getNormalPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        mDishNames.add(INPUT_DISH);
                        for (DishSpotBean.ResultBean bean : spotBean.result) {
                            if (checkHasData(bean.name)) {
                                mDishNames.add(bean.name);
                            }
                        }
                        // Size 1 means only INPUT_DISH remains, so no candidate had data and the
                        // image is reported as unrecognisable. Otherwise index 1 is shown.
                        if (mDishNames.size() > 1) {
                            final String n = mDishNames.get(1);
                            mDetails.add(new SpotDetail("菜肴：", n));
                            ThreadUtil.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    onNameGet(n);
                                }
                            });
                        } else {
                            ThreadUtil.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    showErrorDialog("无法识别此图片");
                                }
                            });
                        }

                    }
                });
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns true only if the candidate's page loads and has at least one dd under div.nutr-tag.
     * Any exception, including a timeout or an HTTP error status, yields false.
     */
    private boolean checkHasData(String dName) {
        Document doc;
        boolean has = false;
        try {
            // The URL is the base from system property calrivan.foodUrl, or the built-in default,
            // plus the name's pinyin joined with no separator and lowercased. For example,
            // syllables HONG SHAO ROU give hongshaorou.
            doc = Jsoup.connect(System.getProperty("calrivan.foodUrl", "http://www.boohee.com/shiwu/") + Pinyin.toPinyin(dName, "").toLowerCase())
                    .timeout(2000).get();
            if (doc.select("div.nutr-tag").select("dd").size() > 0) {
                has = true;
            }
        } catch (Exception ignored) {
        }
        return has;
    }

    /**
     * Shows the name at once and builds the page URL the same way checkHasData does. If the pinyin
     * conversion throws, the bare base URL is fetched.
     */
    private void onNameGet(String name) {
        mTvDishName.setText(name);
        String web = System.getProperty("calrivan.foodUrl", "http://www.boohee.com/shiwu/");
        try {
            web = web + Pinyin.toPinyin(name, "").toLowerCase();
        } catch (Exception ignored) {
        }
        getDataByJsoup(web);
    }

    /**
     * Fetches on a new thread with a 3000 ms timeout. On success, handleDoc and the adapter
     * refresh are posted to the UI thread because mElements backs the visible list, and an
     * IOException marks noData. The finally block always posts the last step: it shows the share
     * buttons, then calls showSpotContent at once when there is no data, or otherwise
     * runImageAnim, which ends in showSpotContent.
     */
    private void getDataByJsoup(final String url) {
        final Message message = new Message();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reset on each fetch so that a failure on an earlier name does not hide the rows
                // of this one.
                noData = false;
                try {
                    final Document doc = Jsoup.connect(url).timeout(3000).get();
                    ThreadUtil.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            handleDoc(doc);
                            mElementAdapter.notifyDataSetChanged();
                        }
                    });
                    boolean got = false;
                    for (Element e : doc.select("li").select("img")) {
                        if (!got) {
                            if (e.attr("src").contains("s2.boohee.cn/food/star/")) {
                                got = true;
                                break;
                            }
                        }

                    }
                    message.what = 1;
                } catch (IOException e) {
                    message.what = 2;
                    e.printStackTrace();
                    noData = true;
                } finally {
                    ThreadUtil.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // 保证分享链接加载完毕后才能点击
                            mLlGoShare.setVisibility(View.VISIBLE);
                            mLlLight.setVisibility(View.VISIBLE);
                            if (noData) {
                                showSpotContent();
                            } else {
                                runImageAnim();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Rebuilds mElements from the page in four optional sections, each opened by a header row
     * whose num holds a flag marker: materials from div.widget-more, nutrients from div.nutr-tag,
     * unit conversions from div.widget-unit, and a description from widget-more paragraphs. A
     * section whose selector matches nothing adds no header.
     */
    private void handleDoc(Document doc) {
        mElements.clear();
        ElementBean flag_1;
        ElementBean flag_2;

        List<String> materialTitles = Arrays.asList("主料", "辅料", "调料", "原料");
        Elements widget_more =
                doc.select("div.widget-more");
        Elements h3 = widget_more.select("h3");
        // c counts the h3 titles that are one of the four material titles. The first c div.content
        // blocks are then read as ingredient lists, each labelled by the h3 at the same index.
        int c = 0;
        for (Element e : h3) {
            if (materialTitles.contains(e.text())) {
                c++;
            }
        }
        if (c > 0) {
            flag_1 = new ElementBean("header1", "flag_1");
            mElements.add(flag_1);
        }
        Elements div_content = widget_more.select("div.content");
        for (int i = 0; i < div_content.size(); i++) {
            if (i < c) {
                flag_2 = new ElementBean(h3.get(i).text(), "flag_2");
                mElements.add(flag_2);
                Elements li = div_content.get(i).select("li");
                for (Element e : li) {
                    String s = e.text();
                    String name = e.select("a[href]").text().trim();
                    String weight = "";
                    // With no link text, name and amount are split at the first digit: "salt 5 g"
                    // gives weight "5 g" and name "salt". A line without digits keeps its whole
                    // text as the name and has an empty weight. With a link, the link text is the
                    // name and the rest is the weight.
                    if (TextUtils.isEmpty(name)) {
                        // 从第一个数字起为用量
                        for (int j = 0; j < s.length(); j++) {
                            if ("0123456789".indexOf(s.charAt(j)) > -1) {
                                weight = s.substring(j, s.length()).trim();
                                break;
                            }
                        }
                        name = s.replace(weight, "").trim();
                    } else {
                        weight = s.replace(name, "").trim();
                    }
                    mElements.add(new ElementBean(name, weight));
                }
            }
        }
        // 营养素
        ElementBean flag_3;
        Elements dts = doc.select("div.nutr-tag").select("dd");
        String nutris;
        Map<String, String> nutriMap;
        if (dts.size() > 0) {
            flag_3 = new ElementBean("header2", "flag_3");
            mElements.add(flag_3);
            nutris = getString(R.string.NRV);
            Gson gson = new GsonBuilder()
                    .enableComplexMapKeySerialization()
                    .create();
            // R.string.NRV is parsed as a JSON object that maps nutrient names to reference
            // amounts, which are looked up below by name.
            nutriMap = gson.fromJson(nutris, new TypeToken<Map<String, String>>() {
            }
                    .getType());
            for (Element e : dts) {
                String value = e.select("span.dd").text();
                String name = e.select("span.dt").text();
                // The name is rewritten to the 膳食纤维 key before the lookup, and any row whose name
                // contains 营养素 is skipped.
                if (name.contains("纤维素")) {
                    name = name.replace("纤维素", "膳食纤维");
                }
                if (name.contains("营养素")) {
                    continue;
                }
                String per;
                // Percentage of the reference amount: value 20 with reference 60 gives 20 x 100 /
                // 60 = 33.33…, formatted by MathUtil with % appended. A non-numeric value or
                // reference falls back to 0.00%, and a name absent from the map gets the
                // unknown-amount text.
                if (nutriMap.containsKey(name)) {
                    try {
                        per = MathUtil.formatFloatString(Float.parseFloat(value) * 100
                                / Float.parseFloat(nutriMap.get(name))) + "%";
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        per = "0.00%";
                    }
                } else {
                    per = "建议量未知";
                }
                // Three-field rows have a non-empty num2 without 步, so getItemType makes them type
                // 6.
                mElements.add(new ElementBean(name, value, per));
            }
        }
        // 转换
        ElementBean flag_4;
        // Table cells alternate between label and energy value. A cell without 大卡 is remembered as
        // cName, and the next 大卡 cell becomes a row for it. Steps = round(kcal / 32 x 1000), so
        // 120 kcal gives 3750 steps. A cell that fails to parse is skipped.
        Elements tds = doc.select("div.widget-unit").select("tr").select("td");
        if (tds.size() > 0) {
            String cName = "";
            flag_4 = new ElementBean("header3", "flag_4");
            mElements.add(flag_4);
            for (Element e : tds) {
                try {
                    String s = e.text();
                    if (s.contains("大卡")) {
                        // 每1000步燃烧32大卡
                        float cost = Float.parseFloat(s.replace("大卡", ""));
                        int per = Math.round(cost / 32 * 1000);
                        mElements.add(new ElementBean(cName, s, "走 " + per + " 步"));
                    } else {
                        cName = s;
                    }
                } catch (Exception ignored) {
                }
            }
        }
        // 描述
        ElementBean flag_7;
        // Elements.toString joins the outer HTML of all the paragraphs. Stripping the p tags and
        // turning br into blank lines leaves the text, which is stored as the row name with flag_7
        // so it renders as type 7.
        Elements descriptions = widget_more.select("p");
        try {
            String s = descriptions.toString()
                    .replace("<p>", "").replace("</p>", "")
                    .replaceAll("<br/><br/>", "<br/>")
                    .replaceAll("<br>", "\n\n");
            if (!TextUtils.isEmpty(s)) {
                flag_7 = new ElementBean(s, "flag_7");
                mElements.add(flag_7);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Fills the share card with the dish name and the current dish drawable, once
     * prepareShareMaterial has filled its materials, circles and energy bar. The bitmap is
     * captured in a post so the new image is laid out first.
     */
    @Override
    protected void prepareShare(final int type) {
        prepareShareMaterial(new Runnable() {
            @Override
            public void run() {
                // 设置图片
                ((TextView) findViewById(R.id
                        .tv_share_name)).setText(mTvDishName.getText().toString());
                ImageView imageView = (ImageView) findViewById(R.id.iv_share_dish);
                imageView.setImageDrawable(mIvDish.getDrawable());
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        createShareBitmap(type);
                    }
                });
            }
        });
    }

    /**
     * Draws the whole share scroll view, not just its visible part, because the height is the sum
     * of its children's heights. For example, 1080 x 2400 px at ARGB_8888 is about 10 MB. A zero
     * width or height, as before layout, makes createBitmap throw.
     */
    private void createShareBitmap(int type) {
        int h = 0;
        for (int i = 0; i < mSvShare.getChildCount(); i++) {
            h += mSvShare.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(mSvShare.getWidth(), h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        mSvShare.draw(canvas);
        WxUtil.shareWxPicture(type, bitmap);
    }

    /**
     * Resets the add icon and round preview, then shows the error. Dismissing the dialog in any
     * way, by button or by back, runs runAnim3 to drain the progress ring.
     */
    private void showErrorDialog(String msg) {
        mIvAdd.setVisibility(View.VISIBLE);
        mCivDish.setImageResource(R.color.spot_bg);
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("分析失败")
                .setContentText(msg)
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                runAnim3();
            }
        });
        dialog.show();
    }

    /**
     * Final step of every load. It shows the no-data overlay according to noData, and attaching
     * the adapter plays the fall-down layout animation on the rows.
     */
    private void showSpotContent() {
        mFlNoData.setVisibility(noData ? View.VISIBLE : View.GONE);
        mFlLoading.setVisibility(View.GONE);
        mSvContent.setVisibility(View.VISIBLE);
        LayoutAnimationController controller = AnimationUtils
                .loadLayoutAnimation(DishSpotActivity0.this, R.anim.layout_animation_fall_down);
        mRvElements.setLayoutAnimation(controller);
        mRvElements.setAdapter(mElementAdapter);
        // Nothing is saved when the page failed. Otherwise a known historyId gets the shown name
        // unless reScan is set, and with no id a new record is added on the pool thread. A later
        // wrong-dish choice therefore updates the record that addHistory created.
        if (noData) {
            return;
        }
        if (historyId > 0) {
            if (!reScan) {
                updateHistory(historyId);
            }
        } else {
            ThreadUtil.getNormalPool().execute(new Runnable() {
                @Override
                public void run() {
                    addHistory();
                }
            });
        }
    }

    /**
     * Posted so the container's height is known. It is pushed up by its full height minus 2 dp,
     * leaving a 2 dp strip until runImageAnim slides it back to 0.
     */
    private void prepareSpot() {
        mLlDetailContainer.post(new Runnable() {
            @Override
            public void run() {
                mLlDetailContainer.setTranslationY(-mLlDetailContainer.getHeight()
                        + DensityUtil.dp2px(DishSpotActivity0.this, 2));
            }
        });
        mSvContent.setVisibility(View.INVISIBLE);
        mLlDetail.setVisibility(View.GONE);
        mRvElements.setAdapter(null);
    }

    /**
     * Runs on the pool thread and does nothing unless the user is logged in. The dish image is
     * encoded with FileUtil.getBitmapString and sent with the trimmed dish name and user id. The
     * returned id becomes historyId, and an error resets it to 0 so the next result adds a record
     * again.
     */
    private void addHistory() {
        if (!Global.getInstance().isLogin()) {
            return;
        }
        final String userid = Global.getDataManager().getData(MasterBean.class).uid;
        Bitmap bitmap = ((BitmapDrawable) mIvDish.getDrawable()).getBitmap();
        // The image is scaled to a fixed 720 x 720 regardless of its aspect ratio; the crop path
        // produces a square image.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 720, 720, false);
        try {
            String s0 = FileUtil.getBitmapString(scaledBitmap);
            NovateClient.addSpotHistory(this, new NovateCallback<IdBean>() {
                @Override
                public void onNext(IdBean bean) {
                    historyId = bean.id;
                    System.out.println(userid + "addS");
                }

                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    System.out.println(userid + "addErr" + e.getMessage());
                    historyId = 0;
                }
            }, mTvDishName.getText().toString().trim(), s0, userid);
        } catch (Exception ignored) {
        }

    }

    /**
     * Sends the shown, trimmed name for record id; both callbacks ignore the outcome.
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
     * Returns the screen to its pre-scan state for a new photo, and historyId 0 makes the next
     * result create a new record. The image and details fade out while the container slides back
     * up. The end listener restores alpha and positions for the next run, and the dish frame fades
     * in after 300 ms before the wave restarts.
     */
    private void reSpot() {
        //恢复状态
        historyId = 0;
        reChoose = false;
        mIvAdd.setVisibility(View.VISIBLE);
        mCivDish.setImageResource(R.color.spot_bg);
        mSvContent.setVisibility(View.INVISIBLE);
        mFlNoData.setVisibility(View.GONE);
        mDonutProgress.setVisibility(View.GONE);
        mRvElements.setAdapter(null);

        // 重置动画
        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(mIvDish, "alpha", 1, 0).setDuration(250);
        // The container slides back to the 2 dp-strip offset that prepareSpot sets, measured from
        // mIvDish's translation, which the end listener then clears.
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(mLlDetail, "alpha", 1, 0).setDuration(250);
        ObjectAnimator translation = ObjectAnimator.
                ofFloat(mLlDetailContainer, "translationY"
                        , mLlDetailContainer.getTranslationY(),
                        mIvDish.getTranslationY() - mLlDetailContainer.getHeight()
                                + DensityUtil.dp2px(DishSpotActivity0.this, 2)).setDuration(500);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alpha1, alpha2, translation);
        animatorSet.addListener(new AnimatorListenerImpl() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mLlDetail.setVisibility(View.GONE);
                mLlDetail.setAlpha(1);
                mFlDish.setAlpha(0);
                mFlDish.setVisibility(View.VISIBLE);
                mIvDish.setVisibility(View.GONE);
                mIvDish.setTranslationX(0);
                mIvDish.setTranslationY(0);

                // 加载remind
                mLlRemind.setAlpha(0);
                mLlRemind.setTranslationY(180f);
                mLlRemind.setVisibility(View.VISIBLE);
                mLlRemind.animate().alpha(1).translationY(0).setDuration(360);
            }
        });
        animatorSet.start();
        mDonutProgress.setProgress(0);
        mFlDish.animate().setDuration(600).setStartDelay(300).scaleX(1).scaleY(1).alpha(1).setListener(new AnimatorListenerImpl() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mWaveView.start();
            }
        });
    }

    /**
     * Reveal sequence for a successful page. The container slides to 0 in 400 ms and mLlDetail
     * fades in over 250 ms, then prepareSpotContent fills the summary and posts showSpotContent as
     * its last step.
     */
    private void runImageAnim() {
        int offset = DensityUtil.dp2px(this, 8);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator translation = ObjectAnimator.
                ofFloat(mLlDetailContainer, "translationY"
                        , mLlDetailContainer.getTranslationY(),
                        0).setDuration(400);
        set.playTogether(translation);
        set.addListener(new AnimatorListenerImpl() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mLlDetail.setAlpha(0);
                mLlDetail.setVisibility(View.VISIBLE);
                mLlDetail.animate().alpha(1).setDuration(250).setListener(new AnimatorListenerImpl() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        prepareSpotContent(new Runnable() {
                            @Override
                            public void run() {
                                showSpotContent();
                            }
                        });
                    }
                });
            }
        });
        set.start();
    }

    /**
     * AndPermission calls this for request 110 when permission is granted, matching it by the
     * annotation's code, and it forwards to onLocationYes(110).
     */
    @PermissionYes(110)
    private void getLocationYes(List<String> grantedPermissions) {
        onLocationYes(110);
    }

    /**
     * Called for request 110 when permission is denied. Only a never-ask-again denial opens the
     * settings dialog; any other denial ends silently.
     */
    @PermissionNo(110)
    private void getLocationNo(List<String> deniedPermissions) {
        // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(this, REQUEST_CODE_SETTING)
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // 只需要调用这一句，第三个参数会传入回调的两个注解方法中。
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions,
                grantResults);
    }

    /**
     * Only 110 is mapped, to WRITE_EXTERNAL_STORAGE; any other code throws a RuntimeException.
     */
    protected void requestPermission(int requestCode) {
        // 请求用户授权，那么就在Activity的回调方法中会收到结果。
        switch (requestCode) {
            case 110:
                AndPermission.with(this)
                        .requestCode(requestCode)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .send();
                break;
            default:
                throw new RuntimeException("该code无对应权限");
        }

    }

    /**
     * 权限获取成功后的回调
     */
    protected void onLocationYes(int code) {

    }

    /**
     * Maps a row to the adapter's view type. The markers flag_1 to flag_4 and flag_7 give 1 to 4
     * and 7. Other rows are 0 when num2 is empty (materials), 5 when num2 contains 步 (conversions)
     * and 6 otherwise (nutrients). Rows need a non-null num.
     */
    private int getItemType(ElementBean bean) {
        if (bean.num.equals("flag_1")) {
            return 1;
        } else if (bean.num.equals("flag_2")) {
            return 2;
        } else if (bean.num.equals("flag_3")) {
            return 3;
        } else if (bean.num.equals("flag_4")) {
            return 4;
        } else if (bean.num.equals("flag_7")) {
            return 7;
        }
        return TextUtils.isEmpty(bean.num2) ? 0 : bean.num2.contains("步") ? 5 : 6;
    }

    /**
     * Turns a rank from 0 to 9 into a letter and an optional plus on the share card. The letter is
     * as[rank / 2], and odd ranks show the plus in the same colour, so 7 gives B+ and 4 gives C.
     * Only the child at index rank is enabled, provided the container has that many children.
     * Ranks outside 0 to 9 leave the labels unchanged.
     */
    private void prepareShareRank(int rank) {
        if (rank >= 0 && mLlRankContainer.getChildCount() > rank) {
            for (int i = 0; i < mLlRankContainer.getChildCount(); i++) {
                mLlRankContainer.getChildAt(i).setEnabled(i == rank);
            }
        }
        // 9 / 2 = 4 is the last index of the five letters, so this range check keeps both array
        // lookups in bounds; colors has one entry per rank.
        if (rank >= 0 && rank <= 9) {
            String[] as = {"E", "D", "C", "B", "A"};
            String letter = as[rank / 2];
            TextView tv_rank_letter = (TextView) findViewById(R.id.tv_rank_letter);
            TextView tv_rank_plus = (TextView) findViewById(R.id.tv_rank_plus);
            int[] colors = {R.color.spot_rank0,
                    R.color.spot_rank1,
                    R.color.spot_rank2,
                    R.color.spot_rank3,
                    R.color.spot_rank4,
                    R.color.spot_rank5,
                    R.color.spot_rank6,
                    R.color.spot_rank7,
                    R.color.spot_rank8,
                    R.color.spot_rank9};
            tv_rank_letter.setTextColor(Codes.getColor(colors[rank]));
            if (rank % 2 != 0) {
                tv_rank_plus.setTextColor(Codes.getColor(colors[rank]));
            }
            tv_rank_letter.setText(letter);
            tv_rank_plus.setVisibility(rank % 2 == 0 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Same rank rules as prepareShareRank, applied to the on-screen rank container and labels.
     */
    private void prepareSpotRank(int rank) {
        if (rank >= 0 && mLlSpotRankContainer.getChildCount() > rank) {
            for (int i = 0; i < mLlSpotRankContainer.getChildCount(); i++) {
                mLlSpotRankContainer.getChildAt(i).setEnabled(i == rank);
            }
        }
        if (rank >= 0 && rank <= 9) {
            String[] as = {"E", "D", "C", "B", "A"};
            String letter = as[rank / 2];
            TextView tv_rank_letter = (TextView) findViewById(R.id.tv_spot_rank_letter);
            TextView tv_rank_plus = (TextView) findViewById(R.id.tv_spot_rank_plus);
            int[] colors = {R.color.spot_rank0,
                    R.color.spot_rank1,
                    R.color.spot_rank2,
                    R.color.spot_rank3,
                    R.color.spot_rank4,
                    R.color.spot_rank5,
                    R.color.spot_rank6,
                    R.color.spot_rank7,
                    R.color.spot_rank8,
                    R.color.spot_rank9};
            tv_rank_letter.setTextColor(Codes.getColor(colors[rank]));
            if (rank % 2 != 0) {
                tv_rank_plus.setTextColor(Codes.getColor(colors[rank]));
            }
            tv_rank_letter.setText(letter);
            tv_rank_plus.setVisibility(rank % 2 == 0 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * One pass over mElements finds the rows for the three circles and the energy bar and collects
     * the material rows. It then fills the on-screen summary and finally posts onEnd.
     */
    private void prepareSpotContent(final Runnable onEnd) {
        List<ElementBean> materials = new ArrayList<>();
        // The order matters: indexes 0 to 2 feed the three circles and index 3 feeds the energy
        // bar. num2 is a percentage such as "12.5%"; a missing entry is skipped and an unparsable
        // num2 counts as 0.
        final String[] names = {"碳水化合物", "脂肪", "蛋白质", "热量"};
        final ElementBean[] elementBeans = new ElementBean[names.length];
        boolean isMaterial = false;
        for (int i = 0; i < mElements.size(); i++) {
            ElementBean b = mElements.get(i);
            // A row goes to the first name it contains, and a later matching row overwrites an
            // earlier one.
            for (int j = 0; j < names.length; j++) {
                if (b.name.contains(names[j])) {
                    elementBeans[j] = b;
                    break;
                }
            }
            // Type-0 rows are collected only while the latest header was a material header (type 1
            // or 2); any other header stops collection.
            int type = getItemType(b);
            if (type == 0) {
                if (isMaterial) {
                    materials.add(b);
                }
            } else {
                isMaterial = (type == 1 || type == 2);
            }
        }
        final RecyclerView rv_spot_material = (RecyclerView) findViewById(R.id.rv_spot_material);
        // The view is reused across loads, so the five-column grid is set only once.
        if (rv_spot_material.getLayoutManager() == null) {
            rv_spot_material.setLayoutManager(new GridLayoutManager(this, 5));
        }
        rv_spot_material.setVisibility(materials.size() == 0 ? View.GONE : View.VISIBLE);
        findViewById(R.id.ll_material_title_spot).
                setVisibility(materials.size() == 0 ? View.GONE : View.VISIBLE);
        rv_spot_material.setAdapter(new CommonAdapter<ElementBean>(this, R.layout.item_spot_material, materials) {
            @Override
            protected void convert(ViewHolder holder, ElementBean elementBean, int position) {
                // margin holds the text size in sp and shrinks with name length: up to 3
                // characters gives 14, 4 to 5 give 12, 6 to 7 give 10, and longer names give 8.
                int margin = 14;
                if (!TextUtils.isEmpty(elementBean.name) && elementBean.name.length() > 3) {
                    if (elementBean.name.length() <= 5) {
                        margin = 12;
                    } else if (elementBean.name.length() <= 7) {
                        margin = 10;
                    } else {
                        margin = 8;
                    }
                }
                TextView tvName = holder.getView(R.id.tv_material_name);
                tvName.setTextSize(margin);
                tvName.setText(elementBean.name);
                holder.setText(R.id.tv_material_name, elementBean.name);
                holder.setText(R.id.tv_material_weight, elementBean.num);
            }
        });
        rv_spot_material.post(new Runnable() {
            @Override
            public void run() {
                int[] ids = new int[]{R.id.ec1_spot, R.id.ec2_spot, R.id.ec3_spot};
                ElementCircle ec;
                for (int i = 0; i < ids.length; i++) {
                    ec = (ElementCircle) findViewById(ids[i]);
                    ElementBean b = elementBeans[i];
                    if (b == null) {
                        continue;
                    }
                    ec.setProcess(DishSpotActivity.parsePercent(b.num2) / 100,
                            names[i],
                            b.num + "g",
                            b.num2);
                }

                // The energy dot moves 319 dp times the percentage, converted to px, so 50% gives
                // 159.5 dp. Circles whose row is missing are skipped and keep their previous
                // state.
                if (elementBeans[3] != null) {
                    findViewById(R.id.iv_en_dot_spot).setTranslationX
                            (DensityUtil.dp2px(DishSpotActivity0.this,
                                    319 * DishSpotActivity.parsePercent(elementBeans[3].num2) / 100));
                    ((TextView) findViewById(R.id.tv_en_num_spot)).setText(elementBeans[3].num + "kcal");
                    ((TextView) findViewById(R.id.tv_en_per_spot)).setText(elementBeans[3].num2);
                }
                // onEnd is posted on the last circle so it runs after the work queued above;
                // runImageAnim passes showSpotContent here.
                if (onEnd != null) {
                    findViewById(ids[ids.length - 1]).post(onEnd);
                }
            }
        });
    }

    /**
     * Share-card twin of prepareSpotContent, with the same scan and collection rules, writing to
     * the share views instead.
     */
    private void prepareShareMaterial(final Runnable onEnd) {
        List<ElementBean> materials = new ArrayList<>();
        final String[] names = {"碳水化合物", "脂肪", "蛋白质", "热量"};
        final ElementBean[] elementBeans = new ElementBean[names.length];
        boolean isMaterial = false;
        for (int i = 0; i < mElements.size(); i++) {
            ElementBean b = mElements.get(i);
            for (int j = 0; j < names.length; j++) {
                if (b.name.contains(names[j])) {
                    elementBeans[j] = b;
                    break;
                }
            }
            int type = getItemType(b);
            if (type == 0) {
                if (isMaterial) {
                    materials.add(b);
                }
            } else {
                isMaterial = (type == 1 || type == 2);
            }
        }
        final RecyclerView rv_share_material = (RecyclerView) findViewById(R.id.rv_share_material);
        if (rv_share_material.getLayoutManager() == null) {
            rv_share_material.setLayoutManager(new GridLayoutManager(this, 5));
        }
        rv_share_material.setVisibility(materials.size() == 0 ? View.GONE : View.VISIBLE);
        findViewById(R.id.ll_material_title).
                setVisibility(materials.size() == 0 ? View.GONE : View.VISIBLE);
        rv_share_material.setAdapter(new CommonAdapter<ElementBean>(this, R.layout.item_share_material, materials) {
            @Override
            protected void convert(ViewHolder holder, ElementBean elementBean, int position) {
                // Sizes here are px values converted to sp through px2sp: 28, 24, 20 or 16, using
                // the same length bands as the on-screen grid.
                int margin = 28;
                if (!TextUtils.isEmpty(elementBean.name) && elementBean.name.length() > 3) {
                    if (elementBean.name.length() <= 5) {
                        margin = 24;
                    } else if (elementBean.name.length() <= 7) {
                        margin = 20;
                    } else {
                        margin = 16;
                    }
                }
                TextView tvName = holder.getView(R.id.tv_material_name);
                tvName.setTextSize((int) DensityUtil.px2sp(DishSpotActivity0.this,  margin));
                tvName.setText(elementBean.name);
                holder.setText(R.id.tv_material_name, elementBean.name);
                holder.setText(R.id.tv_material_weight, elementBean.num);
            }
        });
        rv_share_material.post(new Runnable() {
            @Override
            public void run() {
                int[] ids = new int[]{R.id.ec1, R.id.ec2, R.id.ec3};
                ElementCircle ec;
                for (int i = 0; i < ids.length; i++) {
                    ec = (ElementCircle) findViewById(ids[i]);
                    ElementBean b = elementBeans[i];
                    if (b == null) {
                        continue;
                    }
                    ec.setProcess(DishSpotActivity.parsePercent(b.num2) / 100,
                            names[i],
                            b.num + "g",
                            b.num2);
                }

                // The share dot offset is 638 times the percentage, used directly as px with no dp
                // conversion, so 25% gives 159.5 px.
                if (elementBeans[3] != null) {
                    findViewById(R.id.iv_en_dot).setTranslationX
                            (638 * DishSpotActivity.parsePercent(elementBeans[3].num2) / 100);
                    ((TextView) findViewById(R.id.tv_en_num)).setText(elementBeans[3].num + "kcal");
                    ((TextView) findViewById(R.id.tv_en_per)).setText(elementBeans[3].num2);
                }
                // prepareShare's callback runs here, so the card's name and image are set only
                // after the circles are filled.
                if (onEnd != null) {
                    findViewById(ids[ids.length - 1]).post(onEnd);
                }
            }
        });
    }
}
