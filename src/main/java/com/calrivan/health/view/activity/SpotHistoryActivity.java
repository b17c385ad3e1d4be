/*
 * Shows the user's past dish recognitions in a two-column grid whose first cell is an add tile for
 * taking a new photo. initView shows the loading state and calls getData, which fetches the
 * history for the logged-in uid or, when logged out, offers a login button that fetches again
 * afterwards. Each successful fetch refills mData behind a placeholder entry, then setData builds
 * the adapter once or refreshes it. Picking a history item or a new photo goes through
 * onSelectHistory, which uses the static hasRoot flag to choose between returning the choice and
 * opening DishSpotActivity, then finishes.
 */
package com.calrivan.health.view.activity;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.MasterBean;
import com.calrivan.health.bean.net.SpotBean;
import com.calrivan.health.interfaces.OnMultiClickListener;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.net.NovateListCallback;
import com.calrivan.health.utils.Codes;
import com.calrivan.health.utils.DateUtil;
import com.calrivan.health.utils.DensityUtil;
import com.calrivan.health.utils.SpaceItemDecoration;
import com.calrivan.health.utils.pictureadd.PictureUtil2;
import com.calrivan.health.widget.GridRecyclerView;
import com.calrivan.health.widget.NetStateModule;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SpotHistoryActivity extends GroundActivity {
    /**
     * Static, so a value set once holds for later instances too: when true, selections go back to
     * the caller with setResult instead of starting DishSpotActivity.
     */
    public static boolean hasRoot;
    GridRecyclerView mRv;
    SmartRefreshLayout mRefreshLayout;
    /**
     * The adapter built in setData holds this same list; getData clears and refills it, so after
     * every fetch index 0 is the placeholder add entry.
     */
    private List<SpotBean> mData = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_spot_history;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setToolbarTitle("认菜历史");
    }

    private void setData() {
        // The layout animation, grid manager and adapter are built only on the first call; later
        // calls only refresh, because the existing adapter already reads mData.
        if (mRv.getAdapter() == null) {
            //item进入动画
            LayoutAnimationController animController = AnimationUtils.loadLayoutAnimation(this, R.anim.grid_layout_animation_from_bottom);
            mRv.setLayoutAnimation(animController);

            mRv.setLayoutManager(new GridLayoutManager(this, 2));
            mRv.setAdapter(new CommonAdapter<SpotBean>(this, R.layout.item_spot, mData) {
                @Override
                protected void convert(ViewHolder holder, final SpotBean spotBean, final int position) {
                    // Position 0 is the add tile, so its text strip and shadow are hidden and it
                    // shows a fixed image instead of a loaded one.
                    holder.setVisible(R.id.iv_txt_shadow, position != 0);
                    holder.setVisible(R.id.ll_txt, position != 0);
                    ImageView i = holder.getView(R.id.iv_spot);
                    // Sizes the image from the grid width: for a list 1080 px wide at density 3,
                    // 18 dp is 54 px, and (1080 - 54) / 2.6 gives 394 px.
                    i.getLayoutParams().height = (int) ((mRv.getWidth() - DensityUtil.dp2px(SpotHistoryActivity.this, 18)) / 2.6f);
                    if (position == 0)
                        i.setImageResource(R.mipmap.figure_add);
                    else
                        Glide.with(SpotHistoryActivity.this).load(spotBean.DishImg).into(i);
                    holder.setText(R.id.tv_name, spotBean.DishName);
                    holder.setText(R.id.tv_time, DateUtil.format(new Date(spotBean.SpotTime)));
                    holder.setOnClickListener(R.id.cardView, new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            // The add tile opens PictureUtil2's picker; any other cell returns its
                            // history entry.
                            if (position == 0)
                                PictureUtil2.open(SpotHistoryActivity.this, 1);
                            else
                                onSelectHistory(false, spotBean);
                        }
                    });
                }
            });
        } else
            Codes.refreshRecyclerView(mRv);
    }

    @Override
    protected void initView(boolean restored) {
        mNetStateModule.hideVoidString();
        mNetStateModule.setLoadAnimNum(false);
        onNet(NetStateModule.StateCode.LOAD);

        // The decoration is added here rather than in setData, which runs after every fetch and
        // would stack the spacing.
        mRv.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(this, 1)));
        mRefreshLayout.setEnableRefresh(false);
        // After a failed fetch, the error view shows the load state again and retries.
        mNetStateModule.setErrorListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                onNet(NetStateModule.StateCode.LOAD);
                getData();
            }
        });

        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 102 is handled; a null or empty path list is
        // ignored, and only the first path is used.
        if (resultCode == RESULT_OK && requestCode == 102) {
            ArrayList<String> localMedias = (ArrayList<String>) PictureUtil2.getImagePaths(requestCode, resultCode, data);
            if (localMedias == null || localMedias.size() == 0) return;
            final String path = localMedias.get(0);
            try {
                SpotBean spotBean = new SpotBean();
                spotBean.DishImg = path;
                onSelectHistory(true, spotBean);
            } catch (Exception e) {
                Toast.makeText(this, "拍摄失败，请再重试一下", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A new photo carries only its path under DISH_ADD, while a history entry carries its name,
     * image and ID; either way the activity finishes afterwards.
     */
    private void onSelectHistory(boolean isFromAdd, SpotBean spotBean) {
        Intent in = new Intent();
        if (isFromAdd)
            in.putExtra("DISH_ADD", spotBean.DishImg);
        else {
            in.putExtra("DISH_NAME", spotBean.DishName);
            in.putExtra("DISH_IMG", spotBean.DishImg);
            in.putExtra("DISH_ID", spotBean.ID);
        }
        if (hasRoot)
            setResult(RESULT_OK, in);
        else
            startActivity(in.setClass(this, DishSpotActivity.class));
        finish();
    }

    private void getData() {
        if (Global.getInstance().isLogin()) {
            mNetStateModule.setVoidListener(null);
            NovateClient.getSpotHistory(this, new NovateListCallback<List<SpotBean>>() {
                @Override
                public void onNext(List<SpotBean> spotBeans) {
                    mData.clear();
                    // The placeholder has only a name set, so it becomes the add tile at index 0,
                    // with the fetched history after it.
                    SpotBean spotBean = new SpotBean();
                    spotBean.DishName = "拍摄菜肴";
                    mData.add(spotBean);
                    mData.addAll(spotBeans);
                    onNet(mData.size() == 0 ? NetStateModule.StateCode.VOID : NetStateModule.StateCode.SUCCESS);
                    setData();
                }

                @Override
                public void onError(com.tamic.novate.Throwable e) {
                    onNet(NetStateModule.StateCode.ERROR);
                }
            }, Global.getDataManager().getData(MasterBean.class).uid);
        } else {
            // When logged out, the empty state offers a login button, and the runnable passed to
            // startLoginActivity shows loading and fetches again.
            mNetStateModule.setVoidListener("前往登录", new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    startLoginActivity(new Runnable() {
                        @Override
                        public void run() {
                            onNet(NetStateModule.StateCode.LOAD);
                            getData();
                        }
                    });
                }
            });
            onNet(NetStateModule.StateCode.VOID);
        }
    }

    @Override
    protected boolean lightStatusBar() {
        return true;
    }
}
