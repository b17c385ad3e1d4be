/*
 * Screen for splitting a pool of materials into dishes for each day of a seven-day plan.
 * prepareData loads the saved plan and material pools from the data manager and drops dish
 * materials that are absent from that day's pool. initView builds one tab per day, and mMaterials
 * follows the selected tab's pool. Adding or editing a dish goes through a DishDialog, whose
 * helper computes the weight left per material and passes finished dishes to the day's fragment,
 * saving after each change. The Done menu item requires each checked material to be used up
 * exactly and no dish to be empty.
 */
package com.calrivan.health.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.adapter.ViewPagerAdapter;
import com.calrivan.health.bean.DishBean;
import com.calrivan.health.bean.MaterialBean;
import com.calrivan.health.bean.MealBean;
import com.calrivan.health.bean.PairBean;
import com.calrivan.health.bean.PairMaterialBean;
import com.calrivan.health.bean.PairSaveBean;
import com.calrivan.health.utils.DialogUtil;
import com.calrivan.health.utils.VerifyUtil;
import com.calrivan.health.view.fragment.PairDishFragment;
import com.calrivan.health.widget.dialog.DishDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PairDishActivity extends GroundActivity {

    @Bind(R.id.tl_pair_dish) SlidingTabLayout mTl;
    @Bind(R.id.vp_pair_material) ViewPager mViewPager;
    @Bind(R.id.float_btn_add_dish) FloatingActionButton mFloatBtnAddDish;

    /**
     * Material pools keyed by day index, which is the same index used for tabs and mPairList.
     */
    private PairMaterialBean mAllMaterials;
    /**
     * One list instance that is handed to every DishDialog; its contents are replaced in place on
     * tab change and it is never reassigned.
     */
    private List<MaterialBean> mMaterials = new ArrayList<>();
    private String[] titles = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private List<Fragment> mFragments;
    public int pairSave = 0;

    /**
     * One PairBean per day; position i matches tab i and pool key i.
     */
    private List<PairBean> mPairList;

    /**
     * date is a list index and must lie within mPairList.
     */
    public PairBean getPairBean(int date) {
        return mPairList.get(date);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Global.getDataManager().startPairDish(this);
    }

    @Override
    protected void prepareData() {
        // Both lists come from the same saved bean, so their day indices line up.
        PairSaveBean saveBean = Global.getDataManager().getData(PairSaveBean.class);
        mPairList = saveBean.pairBeanList;
        mAllMaterials = saveBean.pairMaterialBean;

        checkMaterial();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setToolbarTitle("食谱编制");
        hideShadow();
    }

    /**
     * 擦除已不存在的原料
     */
    private void checkMaterial() {
        // Day i of the plan is compared against pool key i by material code.
        for (int i = 0; i < mPairList.size(); i++) {
            PairBean pairBean = mPairList.get(i);
            List<MaterialBean> materials = mAllMaterials.materials.get(i);

            for (MealBean mealBean : pairBean.meals.values()) {
                for (DishBean dishBean : mealBean.dishes) {
                    for (int j = 0; j < dishBean.materials.size(); j++) {
                        MaterialBean material = dishBean.materials.get(j);
                        boolean unExist = true;
                        for (MaterialBean bean : materials) {
                            if (bean.code.equals(material.code)) {
                                unExist = false;
                                break;
                            }
                        }
                        if (unExist) {
                            dishBean.materials.remove(material);
                            // Step back after removal so the element that shifted into slot j is
                            // not skipped: in [A,B,C] with B missing at j=1, C moves to index 1
                            // and is checked next.
                            j--;
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_txt, menu);
        // The item is retitled here; its id R.id.menu_txt is what the toolbar listener in initView
        // reacts to.
        MenuItem item = menu.getItem(0);
        item.setTitle("完成");
        return true;
    }

    @Override
    protected void initView(boolean isRecover) {

        mFragments = new ArrayList<>();
        // Seven pages, one per title, each told its index through the MEAL_TYPE argument.
        for (int i = 0; i < 7; i++) {
            PairDishFragment fragment;
            if (isRecover) {
                // On recovery, the fragments the fragment manager restored are found by the tag
                // form FragmentPagerAdapter gives its pages, so they are reused instead of
                // duplicated.
                fragment = (PairDishFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_pair_material + ":" + i);
            } else {
                fragment = new PairDishFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("MEAL_TYPE", i);
                fragment.setArguments(bundle);
            }
            mFragments.add(fragment);
        }

        // A limit equal to the page count keeps every day's fragment attached while swiping.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), mFragments, titles));
        mTl.setViewPager(mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Clear and refill rather than replace, so every holder of this list sees the new
                // pool.
                mMaterials.clear();
                mMaterials.addAll(mAllMaterials.materials.get(position));
            }
        });

        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.menu_txt) {
                    // checkDish shows its own warning on failure; returning true consumes the
                    // click without asking for confirmation.
                    if (!checkDish()) {
                        return true;
                    }
                    DialogUtil.showWarnDialog(PairDishActivity.this, "确认完成当前配餐吗？", new Runnable() {
                        @Override
                        public void run() {
                            // Opens the end screen, persists the plan, then ends the pairing
                            // session.
                            startActivity(new Intent(PairDishActivity.this, PairEndActivity.class));
                            Global.getDataManager().savePairNative();
                            Global.getDataManager().endPair();
                        }
                    });
                }

                return true;
            }
        });
    }

    @Override
    protected void initData() {
        // The page listener fires only on changes, so the first tab's pool is loaded here.
        mMaterials.addAll(mAllMaterials.materials.get(0));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pair_dish;
    }

    /**
     * 计算剩余量
     */
    private int computeLeft(MaterialBean material, int currIndex) {
        // Starts from the pool weight and subtracts every use of the same code across all meals of
        // the day, storing the result in left_weight. Example: pool 500, dishes using 200 and 400
        // give -100.
        int weight = material.weight;
        PairBean pairBean = mPairList.get(currIndex);
        for (MealBean mealBean : pairBean.meals.values()) {
            for (DishBean dishBean : mealBean.dishes) {
                for (MaterialBean bean : dishBean.materials) {
                    if (bean.code.equals(material.code))
                        weight -= bean.weight;
                }
            }
        }
        material.left_weight = weight;
        return weight;
    }

    public void openDishDialog(final int date, final int mealType) {
        // A null dish opens the dialog for a new dish.
        openDishDialog(null, date, mealType);
    }

    /**
     * 打开餐品对话框
     */
    public void openDishDialog(final DishBean dbean, final int date, final int mealType) {
        DishDialog dishDialog = new DishDialog();
        if (dbean == null) {
            dishDialog.setData(mMaterials);
        } else {
            dishDialog.setData(dbean, mMaterials);
        }

        dishDialog.setDate(date)
                .setMealType(mealType);
        dishDialog.setAddHelper(new DishDialog.DishHelper() {
            @Override
            public int computeLeft(MaterialBean material, DishBean currDish) {
                // Unlike the activity's computeLeft, the dish being edited is skipped, so its own
                // amounts stay available to it. Example: pool 500, edited dish 200, another dish
                // 100 gives 400.
                int weight = material.weight;

                PairBean pairBean = mPairList.get(date);
                for (MealBean mealBean : pairBean.meals.values()) {
                    for (DishBean dishBean : mealBean.dishes) {
                        if (dishBean.equals(currDish))
                            continue;

                        for (MaterialBean bean : dishBean.materials) {
                            if (bean.code.equals(material.code))
                                weight -= bean.weight;
                        }
                    }
                }
                material.left_weight = weight;
                return weight;
            }

            @Override
            public void onFinish(DishBean dishBean, int date, int mealType, String mealName, final Runnable run) {
                // date picks the fragment by tab index.
                PairDishFragment fragment = (PairDishFragment) mFragments.get(date);
                fragment.addDish(dishBean, mealName, mealType, new Runnable() {
                    @Override
                    public void run() {
                        // Runs the dialog's callback first, then persists.
                        if (run != null)
                            run.run();
                        Global.getDataManager().savePairNative();
                    }
                });
            }

            @Override
            public void onDismiss(boolean changed) {
                // Refreshes the visible tab's list, which is the tab the dialog was opened from.
                int id = mViewPager.getCurrentItem();
                PairDishFragment fragment = (PairDishFragment) mFragments.get(id);
                fragment.refreshDishList();

                if (changed)
                    Global.getDataManager().savePairNative();
            }
        });

        DialogUtil.show(dishDialog, getSupportFragmentManager());
    }

    //增加餐品
    @OnClick(R.id.float_btn_add_dish)
    public void onClick() {

        // The dialog opens only from the callback handed to verifyNativeVip, for the current tab's
        // day and that fragment's mealType.
        VerifyUtil.verifyNativeVip(this, new Runnable() {
            @Override
            public void run() {
                int id = mViewPager.getCurrentItem();
                PairDishFragment fragment = (PairDishFragment) mFragments.get(id);
                openDishDialog(id, fragment.mealType);
            }
        });
    }

    @OnClick(R.id.tv_pair_return)
    public void onReturn() {
        finish();
    }

    /*
     * 增加餐品
     * */
    @OnClick(R.id.tv_pair_add)
    public void onAdd() {
        // Same path as onClick, bound to a second view.
        VerifyUtil.verifyNativeVip(this, new Runnable() {
            @Override
            public void run() {
                int id = mViewPager.getCurrentItem();
                PairDishFragment fragment = (PairDishFragment) mFragments.get(id);
                openDishDialog(id, fragment.mealType);
            }
        });
    }

    private boolean checkDish() {
        // Codes starting with "19-" or "20-7-10" are skipped. Every other material must end at
        // exactly zero left: pool 300 with 250 used gives 50 and the "not used up" warning, while
        // 350 used gives the "over the available amount" warning.
        for (Map.Entry<Integer, List<MaterialBean>> beans : mAllMaterials.materials.entrySet()) {
            for (MaterialBean bean : beans.getValue()) {
                if (!(bean.code.startsWith("19-") || bean.code.startsWith("20-7-10"))) {
                    int left = computeLeft(bean, beans.getKey());
                    if (left < 0) {
                        DialogUtil.showWarnDialog(this, "原料 " + bean.name + " 超过了可用量");
                        return false;
                    }
                    if (left > 0) {
                        DialogUtil.showWarnDialog(this, "原料 " + bean.name + " 未用完");
                        return false;
                    }
                }
            }
        }

        // The second pass reads the saved bean again. The first dish with no materials offers
        // deletion, but false is returned either way, so Done must be tapped again.
        PairSaveBean pairSaveBean = Global.getDataManager().getData(PairSaveBean.class);

        for (PairBean pairBean : pairSaveBean.pairBeanList) {
            for (MealBean bean : pairBean.meals.values()) {
                for (DishBean dish : bean.dishes) {
                    if (dish.materials.size() == 0) {
                        DialogUtil.showWarnDialog(this, dish.name, "没有原料，是否删除", new Runnable() {
                            @Override
                            public void run() {
                                bean.dishes.remove(dish);
                            }
                        });
                        return false;
                    }
                }
            }
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the session that onCreate started with startPairDish.
        Global.getDataManager().clearPairDish();
    }
}
