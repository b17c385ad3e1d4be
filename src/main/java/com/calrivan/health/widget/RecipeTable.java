/*
 * Lays out one day of a recipe plan as a table and splits it where it would overflow a page
 * height. setData fills one row per dish for meals 0 to 3, plus an optional oil and salt row, and
 * keeps each meal's rows in llMap. After layout, checkHeight adds up the row heights against
 * maxHeight. Rows from the meal that crosses the limit onward are removed, and a labelled meal
 * cell is added beside the rows that stay. The listener then gets the meals that did not fit. Call
 * setMaxHeight and setOilString before setData, and call checkHeight only once the views have been
 * measured.
 */
package com.calrivan.health.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrivan.health.R;
import com.calrivan.health.bean.DishBean;
import com.calrivan.health.bean.MaterialBean;
import com.calrivan.health.bean.PairBean;
import com.calrivan.health.utils.Codes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecipeTable extends LinearLayout {
    private LinearLayout mLLTop;
    private TextView mTvDay;
    private LinearLayout mLLMeal;
    private LinearLayout mLlDish;
    /**
     * Page height limit in pixels, compared with the running total in checkHeight; left at 0, the
     * first row already reaches it, so everything spills.
     */
    private int maxHeight;
    private PairBean mPairBean;
    private LinearLayout mOilView;
    private String oilString;
    private Context mContext;

    public RecipeTable(Context context) {
        this(context, null);
    }

    public RecipeTable setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public RecipeTable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecipeTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        // Inflating with this as the parent attaches widget_table directly inside this layout, so
        // the returned root is this view.
        View root = View.inflate(getContext(), R.layout.widget_table, this);
        mLLTop = root.findViewById(R.id.ll_top);
        mTvDay = root.findViewById(R.id.tv_day);
        mLLMeal = root.findViewById(R.id.ll_meals);
        mLlDish = root.findViewById(R.id.ll_dishes);
    }

    /**
     * Expects meals keyed 0 to 3, each with a dishes list; every dish becomes its own row appended
     * to mLlDish in meal order.
     */
    public void setData(PairBean pairBean, int day) {
        if (pairBean == null) {
            try {
                throw new Exception("不能为空");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String[] weekDays = getContext().getResources().getStringArray(R.array.week);
        // A day outside the week array leaves the day label as inflated.
        if (day < weekDays.length && day >= 0) {
            mTvDay.setText(weekDays[day]);
        }
        mPairBean = pairBean;
        for (int i = 0; i < 4; i++) {
            List<DishBean> dishes = mPairBean.meals.get(i).dishes;
            List<LinearLayout> list = llMap.get(i);
            if (list == null) {
                list = new ArrayList<>();
                llMap.put(i, list);
            }
            for (DishBean dishBean : dishes) {
                LinearLayout dish = (LinearLayout) inflate(getContext(), R.layout.widget_item_dish, null);
                list.add(dish);
                StringBuffer buffer1 = new StringBuffer();
                StringBuffer buffer2 = new StringBuffer();
                List<MaterialBean> materials = dishBean.materials;
                for (int j = 0; j < materials.size(); j++) {
                    MaterialBean materialBean = materials.get(j);
                    // Names and weights get the same newline separators, so line j of the name
                    // column lines up with line j of the weight column.
                    buffer1.append(j == 0 ? "" : "\n").append(materialBean.name);
                    buffer2.append(j == 0 ? "" : "\n").append(materialBean.weight);
                }
                ((TextView) dish.findViewById(R.id.tv_dish_name)).setText(dishBean.name);
                ((TextView) dish.findViewById(R.id.tv_material_name)).setText(buffer1.toString());
                ((TextView) dish.findViewById(R.id.tv_material_weight)).setText(buffer2.toString());
                // Row colour uses the meal index, the same colour insertMealCell later gives that
                // meal's label cell.
                dish.setBackgroundColor(Codes.getColor(colors[i]));
                mLlDish.addView(dish);
            }
        }
        // The oil row appears only if setOilString ran before setData; it is stored under key 4
        // and uses the fifth colour.
        if (!TextUtils.isEmpty(oilString)) {
            mOilView = (LinearLayout) inflate(getContext(), R.layout.widget_item_oil_salt, null);
            ((TextView) mOilView.findViewById(R.id.tv_oil_salt)).setText(oilString);
            mLlDish.addView(mOilView);
            List<LinearLayout> list = new ArrayList<>();
            mOilView.setBackgroundColor(Codes.getColor(colors[4]));
            list.add(mOilView);
            llMap.put(4, list);
        }

    }

    public RecipeTable setOilString(String oilString) {
        this.oilString = oilString;
        return this;
    }

    /**
     * Index 0 to 3 are the meal colours, index 4 is the oil and salt row colour.
     */
    int[] colors = new int[]{R.color.pdf_table_meal0, R.color.pdf_table_meal1, R.color.pdf_table_meal2,
            R.color.pdf_table_meal3, R.color.pdf_table_meal4};

    /**
     * save meal Linearlayout according to Linearlayout key value
     */
    private HashMap<Integer, List<LinearLayout>> llMap = new HashMap<>();


    /**
     * 设置餐次高度 ，方便表格跨页时快速获取
     */
    private int[] mealHeights = new int[]{0, 0, 0, 0, 0};

    /**
     * 按餐次高度插入餐次单元格
     *
     */
    private void insertMealCell() {
        // Meals with height 0, either never reached or reset as the spilled meal, get no label
        // cell, so labels only cover rows still shown.
        String[] mealAbc = Codes.getResource().getStringArray(R.array.meal_type_pdf);
        for (int i = 0; i < mealHeights.length; i++) {
            int height = mealHeights[i];
            if (height > 0) {
                TextView textView = new TextView(mContext);
                textView.setText(mealAbc[i]);
                textView.setBackgroundColor(Codes.getColor(colors[i]));
                textView.setTextColor(Codes.getColor(R.color.gray_3));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24.0f);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, height);
                mLLMeal.addView(textView, params);
            }
        }
        // Deferred until after the next layout pass so mLLMeal has its final height, which the day
        // cell is then stretched to match.
        mLLMeal.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = mTvDay.getLayoutParams();
                params.height = mLLMeal.getHeight();
                mTvDay.setLayoutParams(params);

            }
        });

    }

    public void checkHeight() {
        // Example: top 100, maxHeight 1000, meal 0 rows 300 and 300, meal 1 rows 250 and 200 gives
        // running totals 400, 700, 950, 1150; the fourth reaches the limit, so spillToMeal is 1.
        int y = findViewById(R.id.ll_top).getHeight();
        int spillToMeal = -1;
        breakPoint:
        for (int i = 0; i < 5; i++) {
            List<LinearLayout> list = llMap.get(i);
            if (list != null && list.size() != 0) {
                for (LinearLayout ll1 : list) {
                    mealHeights[i] += ll1.getHeight();
                    y += ll1.getHeight();
                    // The row that reaches the limit is counted, then its whole meal is moved to
                    // the next page.
                    if (y >= maxHeight) {
                        spillToMeal = i;
                        break breakPoint;
                    }
                }
            }

        }
        int finalY = y;
        if (spillToMeal >= 0) {
            if (spillToMeal == 0) {
                // When not even meal 0 fits, the top row is hidden as well.
                mLLTop.setVisibility(GONE);
            }
            // The spilled meal has already added part of its height; clearing it stops a partial
            // label cell from being drawn.
            mealHeights[spillToMeal] = 0;
            // Removes every row of the spilled meal and of all later keys, including the oil row
            // at key 4.
            for (int i = spillToMeal; i < mealHeights.length; i++) {
                List<LinearLayout> lls = llMap.get(i);
                if (lls == null) {
                    continue;
                }
                for (LinearLayout ll : lls) {
                    try {
                        mLlDish.removeView(ll);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        insertMealCell();

        if (mSpillListener != null) {
            PairBean pairBean = new PairBean();
            // Only meals 0 to 3 are copied, so a spill at the oil row reports spilled with an
            // empty PairBean and the oil row is not carried over.
            if (spillToMeal >= 0 && spillToMeal < 4) {
                for (int i = spillToMeal; i < 4; i++) {
                    pairBean.meals.put(i, mPairBean.meals.get(i));
                }
            }
            // On a spill the page is reported as full at maxHeight; otherwise the summed height
            // from the top row plus all rows is reported.
            mSpillListener.onSpill(spillToMeal >= 0, pairBean, spillToMeal >= 0 ? maxHeight : finalY);
        }

    }
    private SpillListener mSpillListener;

    public interface SpillListener {
        /**
         * lastPageLeftData holds the meals still to draw, and lastPageHeight is the height used on
         * this page.
         */
        void onSpill(boolean spilled, PairBean lastPageLeftData, int lastPageHeight);
    }

    public SpillListener getSpillListener() {
        return mSpillListener;
    }

    public void setSpillListener(SpillListener spillListener) {
        mSpillListener = spillListener;
    }
}
