/*
 * Turns lists of food materials into nutrition totals and maps food codes to display categories.
 * account and accountSurvey sum twenty nutrient values over materials through addUp and
 * addElements, scaling each stored value by weight × Edible / 10000 and keeping running totals as
 * strings. computeElement and computeThreeMajorElement reuse the same weight-and-edible factor.
 * computeMaterialSource buckets raw weights by the code's first segment, and templateMatch returns
 * a fixed intake table chosen by energy band. The remaining methods translate between codes,
 * template_sort entries and food_rank0/food_rank1 entries by array index, so those resource arrays
 * must keep the order the indexes assume.
 */
package com.calrivan.health.compute;

import android.content.Context;
import android.text.TextUtils;

import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.DishBean;
import com.calrivan.health.bean.FoodBean;
import com.calrivan.health.bean.MaterialBean;
import com.calrivan.health.bean.MaterialSourceBean;
import com.calrivan.health.bean.MealBean;
import com.calrivan.health.bean.SurveyBean;
import com.calrivan.health.utils.FoodCodeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 计算/会计
 */

public class Accountant {

    /**
     * @param materials 物料
     * @return 总营养
     */
    public static FoodBean.Query account(List<MaterialBean> materials) {
        // Starts from a fresh query; with an empty list it is returned as is, since addUp never
        // runs.
        FoodBean.Query result = new FoodBean.Query();
        for (MaterialBean material : materials) {
            // These are the material's own stored values; addUp scales them by this material's
            // weight and edible share before adding them into result.
            FoodBean.Query temp = material.getQueryData();
            addUp(result, temp, material);
        }
        return result;
    }

    public static FoodBean.Query accountSurvey(SurveyBean bean) {
        // Flattens every dish of every meal into one list, so the survey total equals account over
        // all those materials; map iteration order changes the sum only by float rounding.
        List<MaterialBean> materials = new ArrayList<>();
        for (MealBean meal : bean.meals.values()) {
            for (DishBean dish : meal.dishes) {
                materials.addAll(dish.materials);
            }
        }
        return account(materials);

    }

    /**
     * 获取两个查询对象的同一参数，只适用于加法计算
     * 会计算可食部分
     */
    private static void addUp(FoodBean.Query result, FoodBean.Query temp, MaterialBean material) {

        // Edible is parsed directly, without the empty or "Tr" handling that addElements gives
        // nutrients, so an Edible value that is not a number makes Float.parseFloat throw.
        Float other = Float.parseFloat(temp.getParam("Edible"));
        // Scale factor = weight × Edible / 10000. For example, weight 200 and Edible 80 give 200 ×
        // 80 / 100 / 100 = 1.6, so a stored Protein of 10 adds 16 to the total.
        Float inCome = material.weight
                * other
                / 100f
                / 100f;
        // 遍历参数
        String[] params = new String[]{"Energy_kcal", "Protein", "Vitamin_A", "vitamin_E_total", "Thiamin", "Riboflavin", "Vitamin_C", "Niacin", "Ca",
                "P", "K", "Na", "Mg", "Fe", "Zn", "Se", "Diet_fiber", "Cholesterol", "CHO", "Fat"};

        // Only these twenty keys are summed; Edible and any other parameter of result are left as
        // the fresh Query had them.
        for (String param : params) {
            // Reads the running total and writes it back below, so result carries each total as a
            // string from one material to the next.
            String outCome = result.getParam(param);
            String inComeValue = temp.getParam(param);

            outCome = addElements(outCome, inComeValue, inCome);

            result.setParam(param, outCome);
        }
    }

    // 空值与微量符号 "Tr" 按零处理
    private static String addElements(String outCome, String inComeValue, Float inCome) {
        // TextUtils.isEmpty is true for null as well as "", so an unset running total starts at
        // zero.
        if (TextUtils.isEmpty(outCome) || outCome.equals("Tr")) {
            outCome = "0";
        }
        if (TextUtils.isEmpty(inComeValue) || inComeValue.equals("Tr")) {
            inComeValue = "0";
        }

        // Computes total + value × factor. For example, "5.0" + "10" × 1.6 gives 21.0, returned as
        // "21.0". A value that is not empty, not "Tr" and not a number makes parseFloat throw.
        float result = Float.parseFloat(outCome) + Float.parseFloat(inComeValue) * inCome;
        return String.valueOf(result);
    }

    /**
     * 计算某种营养成分的量
     *
     * @param material    物料
     * @param ElementCode 成分含量
     * @return 按可食部分折算后的成分量
     */
    public static float computeElement(MaterialBean material, Float ElementCode) {

        // Uses the same edible-share factor as addUp, so computeElement(material, x) equals what
        // addUp would add for a nutrient whose stored value is x.
        Float edible = Float.parseFloat(material.getQueryData().getParam("Edible"));

        Float weightAfterEdible = material.weight
                * edible
                / 100f
                / 100f;

        // For example, weight 50, Edible 100 and ElementCode 3 give 50 × 100 / 10000 × 3 = 1.5.
        return weightAfterEdible * ElementCode;
    }

    /**
     * Sums raw material weight per food group; unlike account, the edible share is not applied
     * here.
     */
    public static MaterialSourceBean computeMaterialSource(List<MaterialBean> materials) {
        MaterialSourceBean bean = new MaterialSourceBean();
        for (MaterialBean material : materials) {
            // The category is the text before the first "-"; a code with no "-" is used whole.
            // Categories not listed below add nothing.
            String category = material.code.split("-")[0];
            switch (category) {
                case "01":
                case "02":
                    // Weights accumulate, so two cereal materials of weight 100 give cereals 200.
                    bean.cereals += material.weight;
                    break;
                case "07":
                case "03":
                    // Codes 07 and 03 both count as soya here, while codeMatchRank0 puts 07 with
                    // 19 and codeMatchSort sends 07 to its fallback.
                    bean.soya += material.weight;
                    break;
                case "04":
                case "05":
                    bean.vegetable += material.weight;
                    break;
                case "06":
                    bean.fruit += material.weight;
                    break;
                case "08":
                case "09":
                    bean.meat += material.weight;
                    break;
                case "10":
                    bean.milk += material.weight;
                    break;
                case "11":
                    bean.egg += material.weight;
                    break;
                case "12":
                    bean.fish += material.weight;
                    break;
                case "19":
                    bean.oil += material.weight;
                    break;
                case "20":
                    // Within category 20, only codes containing "-7-10" count as salt, such as
                    // "20-7-102"; other 20 codes add nothing.
                    if (material.code.contains("-7-10")) {
                        bean.salt += material.weight;
                    }
                    break;
            }
        }
        return bean;
    }

    /**
     * 计算三大物质提供热量占总热量的比例
     *
     * @return 蛋白质，脂肪，碳水的顺序
     */
    public static float[] computeThreeMajorElement(List<MaterialBean> materials) {
        float cho = 0;
        float protein = 0;
        float fat = 0;

        for (MaterialBean material : materials) {

            // This uses the same edible-part factor as addUp. CHO, Protein and Fat go through
            // addElements, so "Tr" or an empty value counts as zero.
            Float weightAfterEdible = material.weight
                    * Float.parseFloat(material.getQueryData().getParam("Edible"))
                    / 100f
                    / 100f;

            // Protein and CHO are weighted by 4000 and fat by 9000. Only ratios are returned, so
            // the shared factor of 1000 cancels. Example: 10 protein, 10 fat and 20 CHO give
            // 40000, 90000 and 80000.
            cho += Float.parseFloat(addElements("0", material.getQueryData().getParam("CHO"), weightAfterEdible)) * 4000;
            protein += Float.parseFloat(addElements("0", material.getQueryData().getParam("Protein"), weightAfterEdible)) * 4000;
            fat += Float.parseFloat(addElements("0", material.getQueryData().getParam("Fat"), weightAfterEdible)) * 9000;
        }
        // With the example above, all is 210000 and the result is about {0.19, 0.43, 0.38}. An
        // empty list, or materials with no CHO, Protein or Fat, leaves all at 0, and every share
        // becomes NaN because float 0/0 is NaN.
        float all = protein + fat + cho;
        return new float[]{protein / all, fat / all, cho / all};

    }

    /**
     * Returns nine rows of four ints each, in this order: cereals, soybeans, vegetables, fruits,
     * nuts, milkAndeggs, meats, oil, salt. The per-category arrays hold column amounts at indexes
     * 1–4, set by the energy band; only salt uses index 0 for its band value.
     */
    public static List<int[]> templateMatch(float totalEnergy) {
        float energy = totalEnergy;

        // 谷薯类
        int[] cereals = new int[5];
        // 豆类
        int[] soybeans = new int[5];
        // 蔬菜类
        int[] vegetables = new int[5];
        // 水果类
        int[] fruits = new int[5];
        // 大豆类与坚果类
        int[] nuts = new int[5];
        // 蛋奶类
        int[] milkAndeggs = new int[5];
        // 鱼禽肉类
        int[] meats = new int[5];
        // 油类
        int[] oil = new int[5];
        // 盐类
        int[] salt = new int[5];

        // 谷薯类
        int[] summaryOfCereals = new int[4];
        // 豆类
        int[] summaryOfSoybeans = new int[4];
        // 蔬菜类
        int[] summaryOfVegetables = new int[4];
        // 水果类
        int[] summaryOfFruits = new int[4];
        // 大豆类与坚果类
        int[] summaryOfNuts = new int[4];
        // 蛋奶类
        int[] summaryOfMilkAndeggs = new int[4];
        // 鱼禽肉类
        int[] summaryOfMeats = new int[4];
        // 油类
        int[] summaryOfOil = new int[4];
        // 盐类
        int[] summproyOfSalt = new int[4];


        // 按能量需求匹配

        if (energy > 0 && energy <= 1100) {


            // Each band excludes its lower bound and includes its upper bound: 1100 falls here and
            // 1100.5 in the next band. Energy of 0 or below, or NaN, matches no branch, so every
            // row comes back all zeros.
            cereals[1] = 25;
            cereals[2] = 25;
            cereals[3] = 25;
            cereals[4] = 25;


            soybeans[1] = 0;
            soybeans[2] = 40;
            soybeans[3] = 10;
            soybeans[4] = 0;


            vegetables[1] = 50;
            vegetables[2] = 0;
            vegetables[3] = 0;
            vegetables[4] = 0;


            fruits[1] = 0;
            fruits[2] = 0;
            fruits[3] = 0;
            fruits[4] = 400;


            nuts[1] = 0;
            nuts[2] = 0;
            nuts[3] = 15;
            nuts[4] = 0;


            milkAndeggs[1] = 50;
            milkAndeggs[2] = 50;
            milkAndeggs[3] = 50;
            milkAndeggs[4] = 0;


            meats[1] = 0;
            meats[2] = 0;
            meats[3] = 0;
            meats[4] = 200;

            oil[1] = 3;
            oil[2] = 4;
            oil[3] = 4;
            oil[4] = 0;
            // Salt keeps its single amount in index 0, while the other categories use indexes 1–4.
            salt[0] = 2;


        } else if (energy > 1100 && energy <= 1300) {

            cereals[1] = 25;
            cereals[2] = 50;
            cereals[3] = 50;
            cereals[4] = 25;


            soybeans[1] = 0;
            soybeans[2] = 40;
            soybeans[3] = 10;
            soybeans[4] = 0;


            vegetables[1] = 50;
            vegetables[2] = 0;
            vegetables[3] = 0;
            vegetables[4] = 0;


            fruits[1] = 0;
            fruits[2] = 0;
            fruits[3] = 0;
            fruits[4] = 400;


            nuts[1] = 0;
            nuts[2] = 0;
            nuts[3] = 15;
            nuts[4] = 0;


            milkAndeggs[1] = 50;
            milkAndeggs[2] = 75;
            milkAndeggs[3] = 75;
            milkAndeggs[4] = 0;


            meats[1] = 0;
            meats[2] = 0;
            meats[3] = 0;
            meats[4] = 200;


            oil[1] = 5;
            oil[2] = 5;
            oil[3] = 5;
            oil[4] = 0;
            salt[0] = 3;


        } else if (energy > 1300 && energy <= 1500) {


            cereals[1] = 50;
            cereals[2] = 50;
            cereals[3] = 50;
            cereals[4] = 25;


            soybeans[1] = 0;
            soybeans[2] = 50;
            soybeans[3] = 25;
            soybeans[4] = 0;


            vegetables[1] = 50;
            vegetables[2] = 0;
            vegetables[3] = 0;
            vegetables[4] = 0;


            fruits[1] = 0;
            fruits[2] = 0;
            fruits[3] = 0;
            fruits[4] = 400;


            nuts[1] = 0;
            nuts[2] = 0;
            nuts[3] = 25;
            nuts[4] = 0;

            milkAndeggs[1] = 50;
            milkAndeggs[2] = 100;
            milkAndeggs[3] = 100;
            milkAndeggs[4] = 0;

            meats[1] = 0;
            meats[2] = 0;
            meats[3] = 0;
            meats[4] = 200;

            oil[1] = 5;
            oil[2] = 5;
            oil[3] = 5;
            oil[4] = 0;
            salt[0] = 4;


        } else if (energy > 1500 && energy <= 1700) {


            // From this band on, fruits split 200 into column 1 and the rest into column 4,
            // instead of the whole amount in column 4.
            cereals[1] = 75;
            cereals[2] = 75;
            cereals[3] = 50;
            cereals[4] = 25;


            soybeans[1] = 0;
            soybeans[2] = 50;
            soybeans[3] = 25;
            soybeans[4] = 0;

            vegetables[1] = 50;
            vegetables[2] = 0;
            vegetables[3] = 0;
            vegetables[4] = 0;

            fruits[1] = 200;
            fruits[2] = 0;
            fruits[3] = 0;
            fruits[4] = 200;

            nuts[1] = 0;
            nuts[2] = 0;
            nuts[3] = 25;
            nuts[4] = 0;

            milkAndeggs[1] = 150;
            milkAndeggs[2] = 150;
            milkAndeggs[3] = 150;
            milkAndeggs[4] = 0;

            meats[1] = 0;
            meats[2] = 0;
            meats[3] = 0;
            meats[4] = 200;


            oil[1] = 5;
            oil[2] = 10;
            oil[3] = 5;
            oil[4] = 0;
            salt[0] = 5;


        } else if (energy > 1700 && energy <= 1900) {


            cereals[1] = 75;
            cereals[2] = 100;
            cereals[3] = 75;
            cereals[4] = 25;


            soybeans[1] = 0;
            soybeans[2] = 50;
            soybeans[3] = 25;
            soybeans[4] = 0;

            vegetables[1] = 50;
            vegetables[2] = 0;
            vegetables[3] = 0;
            vegetables[4] = 0;


            fruits[1] = 200;
            fruits[2] = 0;
            fruits[3] = 0;
            fruits[4] = 200;


            nuts[1] = 0;
            nuts[2] = 0;
            nuts[3] = 25;
            nuts[4] = 0;

            milkAndeggs[1] = 150;
            milkAndeggs[2] = 150;
            milkAndeggs[3] = 150;
            milkAndeggs[4] = 0;


            meats[1] = 0;
            meats[2] = 0;
            meats[3] = 0;
            meats[4] = 200;


            oil[1] = 5;
            oil[2] = 10;
            oil[3] = 10;
            oil[4] = 0;
            salt[0] = 5;


        } else if (energy > 1900 && energy <= 2100) {


            cereals[1] = 100;
            cereals[2] = 100;
            cereals[3] = 100;
            cereals[4] = 0;


            soybeans[1] = 0;
            soybeans[2] = 75;
            soybeans[3] = 25;
            soybeans[4] = 0;

            vegetables[1] = 50;
            vegetables[2] = 0;
            vegetables[3] = 0;
            vegetables[4] = 0;


            fruits[1] = 200;
            fruits[2] = 0;
            fruits[3] = 0;
            fruits[4] = 200;


            nuts[1] = 0;
            nuts[2] = 0;
            nuts[3] = 25;
            nuts[4] = 0;

            milkAndeggs[1] = 150;
            milkAndeggs[2] = 150;
            milkAndeggs[3] = 150;
            milkAndeggs[4] = 0;


            meats[1] = 0;
            meats[2] = 0;
            meats[3] = 0;
            meats[4] = 200;


            oil[1] = 5;
            oil[2] = 10;
            oil[3] = 10;
            oil[4] = 0;
            salt[0] = 5;


        } else if (energy > 2100 && energy <= 2300) {


            cereals[1] = 100;
            cereals[2] = 125;
            cereals[3] = 125;
            cereals[4] = 0;


            soybeans[1] = 0;
            soybeans[2] = 100;
            soybeans[3] = 25;
            soybeans[4] = 0;

            vegetables[1] = 50;
            vegetables[2] = 0;
            vegetables[3] = 0;
            vegetables[4] = 0;


            fruits[1] = 200;
            fruits[2] = 0;
            fruits[3] = 0;
            fruits[4] = 100;


            nuts[1] = 0;
            nuts[2] = 0;
            nuts[3] = 25;
            nuts[4] = 0;

            milkAndeggs[1] = 150;
            milkAndeggs[2] = 150;
            milkAndeggs[3] = 150;
            milkAndeggs[4] = 0;


            meats[1] = 0;
            meats[2] = 0;
            meats[3] = 0;
            meats[4] = 200;


            oil[1] = 5;
            oil[2] = 10;
            oil[3] = 10;
            oil[4] = 0;
            salt[0] = 5;


        } else if (energy > 2300 && energy <= 2500) {


            cereals[1] = 125;
            cereals[2] = 125;
            cereals[3] = 125;
            cereals[4] = 0;


            soybeans[1] = 0;
            soybeans[2] = 100;
            soybeans[3] = 25;
            soybeans[4] = 0;

            vegetables[1] = 50;
            vegetables[2] = 0;
            vegetables[3] = 0;
            vegetables[4] = 0;


            fruits[1] = 200;
            fruits[2] = 0;
            fruits[3] = 0;
            fruits[4] = 200;


            nuts[1] = 0;
            nuts[2] = 0;
            nuts[3] = 25;
            nuts[4] = 0;

            milkAndeggs[1] = 150;
            milkAndeggs[2] = 150;
            milkAndeggs[3] = 150;
            milkAndeggs[4] = 0;


            meats[1] = 0;
            meats[2] = 0;
            meats[3] = 0;
            meats[4] = 200;


            oil[1] = 10;
            oil[2] = 10;
            oil[3] = 10;
            oil[4] = 0;
            salt[0] = 6;


        } else if (energy > 2500) {


            // This band has no upper limit: any energy above 2500 gets these amounts.
            cereals[1] = 125;
            cereals[2] = 150;
            cereals[3] = 150;
            cereals[4] = 0;


            soybeans[1] = 0;
            soybeans[2] = 125;
            soybeans[3] = 50;
            soybeans[4] = 0;

            vegetables[1] = 50;
            vegetables[2] = 0;
            vegetables[3] = 0;
            vegetables[4] = 0;


            fruits[1] = 200;
            fruits[2] = 0;
            fruits[3] = 0;
            fruits[4] = 100;


            nuts[1] = 0;
            nuts[2] = 0;
            nuts[3] = 25;
            nuts[4] = 0;

            milkAndeggs[1] = 150;
            milkAndeggs[2] = 150;
            milkAndeggs[3] = 150;
            milkAndeggs[4] = 0;


            meats[1] = 0;
            meats[2] = 0;
            meats[3] = 0;
            meats[4] = 200;


            oil[1] = 10;
            oil[2] = 15;
            oil[3] = 10;
            oil[4] = 0;
            salt[0] = 6;

        }


        cereals[0] = cereals[1] + cereals[2] + cereals[3] + cereals[4];
        soybeans[0] = soybeans[1] + soybeans[2] + soybeans[3] + soybeans[4];
        vegetables[0] = vegetables[1] + vegetables[2] + vegetables[3] + vegetables[4];
        fruits[0] = fruits[1] + fruits[2] + fruits[3] + fruits[4];
        nuts[0] = nuts[1] + nuts[2] + nuts[3] + nuts[4];
        milkAndeggs[0] = milkAndeggs[1] + milkAndeggs[2] + milkAndeggs[3] + milkAndeggs[4];
        meats[0] = meats[1] + meats[2] + meats[3] + meats[4];
        oil[0] = oil[1] + oil[2] + oil[3] + oil[4];
        // 各类总计
        summaryOfCereals[0] = cereals[1] + cereals[2] + cereals[3] + cereals[4];
        // Summary column 0 is the sum of columns 1–4, and columns 1–3 each add column 4 to column
        // 1, 2 or 3. In the 1100–1300 band, cereals 25, 50, 50, 25 give {150, 50, 75, 75}.
        summaryOfSoybeans[0] = soybeans[1] + soybeans[2] + soybeans[3] + soybeans[4];
        summaryOfVegetables[0] = vegetables[1] + vegetables[2] + vegetables[3] + vegetables[4];
        summaryOfFruits[0] = fruits[1] + fruits[2] + fruits[3] + fruits[4];
        summaryOfNuts[0] = nuts[1] + nuts[2] + nuts[3] + nuts[4];
        summaryOfMilkAndeggs[0] = milkAndeggs[1] + milkAndeggs[2] + milkAndeggs[3] + milkAndeggs[4];
        summaryOfMeats[0] = meats[1] + meats[2] + meats[3] + meats[4];
        summaryOfOil[0] = oil[1] + oil[2] + oil[3] + oil[4];
        // 第 1 项加第 4 项
        summaryOfCereals[1] = cereals[1] + cereals[4];
        summaryOfSoybeans[1] = soybeans[1] + soybeans[4];
        summaryOfVegetables[1] = vegetables[1] + vegetables[4];
        summaryOfFruits[1] = fruits[1] + fruits[4];
        summaryOfNuts[1] = nuts[1] + nuts[4];
        summaryOfMilkAndeggs[1] = milkAndeggs[1] + milkAndeggs[4];
        summaryOfMeats[1] = meats[1] + meats[4];
        summaryOfOil[1] = oil[1] + oil[4];
        // 第 2 项加第 4 项
        summaryOfCereals[2] = cereals[2] + cereals[4];
        summaryOfSoybeans[2] = soybeans[2] + soybeans[4];
        summaryOfVegetables[2] = vegetables[2] + vegetables[4];
        summaryOfFruits[2] = fruits[2] + fruits[4];
        summaryOfNuts[2] = nuts[2] + nuts[4];
        summaryOfMilkAndeggs[2] = milkAndeggs[2] + milkAndeggs[4];
        summaryOfMeats[2] = meats[2] + meats[4];
        summaryOfOil[2] = oil[2] + oil[4];
        // 第 3 项加第 4 项
        summaryOfCereals[3] = cereals[3] + cereals[4];
        summaryOfSoybeans[3] = soybeans[3] + soybeans[4];
        summaryOfVegetables[3] = vegetables[3] + vegetables[4];
        summaryOfFruits[3] = fruits[3] + fruits[4];
        summaryOfNuts[3] = nuts[3] + nuts[4];
        summaryOfMilkAndeggs[3] = milkAndeggs[3] + milkAndeggs[4];
        summaryOfMeats[3] = meats[3] + meats[4];
        summaryOfOil[3] = oil[3] + oil[4];

        // 盐每列都取总量
        summproyOfSalt[0] = salt[0];
        // Salt has no per-column split, so all four summary cells repeat the same amount, for
        // example 3 in the 1100–1300 band.
        summproyOfSalt[1] = salt[0];
        summproyOfSalt[2] = salt[0];
        summproyOfSalt[3] = salt[0];


        // The row order here fixes the table layout, from index 0 for cereals to index 8 for salt.
        List<int[]> table = new ArrayList<>();

        table.add(summaryOfCereals);
        table.add(summaryOfSoybeans);
        table.add(summaryOfVegetables);
        table.add(summaryOfFruits);
        table.add(summaryOfNuts);
        table.add(summaryOfMilkAndeggs);
        table.add(summaryOfMeats);
        table.add(summaryOfOil);
        table.add(summproyOfSalt);
        return table;

    }

    /**
     * Maps a code to a template_sort entry by its first segment. Indexes 0–8 follow the order
     * createVoidMaterialCode and sortMatchRank0 use, and index 9 is the fallback for unlisted
     * categories such as 07, so template_sort needs at least ten entries.
     */
    public static String codeMatchSort(Context context, String code) {
        String topCode = code.split("-")[0];

        // The string array is read from the given Context on every call.
        String[] sorts = context.getResources().getStringArray(R.array.template_sort);

        // 按编码的一级类别匹配模板分类
        switch (topCode) {
            case "01":
            case "02":
                return sorts[0];
            case "08":
            case "09":
            case "12":
                return sorts[1];
            case "11":
                return sorts[2];
            case "10":
                return sorts[3];
            case "03":
                return sorts[4];
            case "04":
            case "05":
                return sorts[5];
            case "06":
                return sorts[6];
            case "19":
                return sorts[7];
            case "20":
                // For example, "20-7-102" contains "-7-10" and maps to sorts[8], while "20-1-001"
                // falls through to the default.
                if (code.contains("-7-10")) {
                    return sorts[8];
                }
                // 非盐类的 20 编码归入默认分类

            default:
                return sorts[9];

        }
    }

    /**
     * Acts as the inverse of codeMatchSort for sorts 0–8: each returned code maps back to the same
     * sort. For example, "08-1-999" gives "08" and then sorts[1], and "20-7-102" contains "-7-10",
     * so it returns to sorts[8].
     */
    public static String createVoidMaterialCode(Context context, String sort) {

        String[] sorts = context.getResources().getStringArray(R.array.template_sort);

        if (sort.equals(sorts[0])) {
            return "01-1-999";
        } else if (sort.equals(sorts[1])) {
            return "08-1-999";
        } else if (sort.equals(sorts[2])) {
            return "11-1-999";
        } else if (sort.equals(sorts[3])) {
            return "10-1-999";
        } else if (sort.equals(sorts[4])) {
            return "03-1-999";
        } else if (sort.equals(sorts[5])) {
            return "04-1-999";
        } else if (sort.equals(sorts[6])) {
            return "06-1-999";
        } else if (sort.equals(sorts[7])) {
            return "19-1-999";
        } else if (sort.equals(sorts[8])) {
            return "20-7-102";
        } else {
            // sorts[9] and any unknown sort get the cereal code, which codeMatchSort maps to
            // sorts[0], so the round trip does not keep them.
            return "01-1-999";
        }
    }

    /**
     * Returns the food_rank1 entries grouped under one food_rank0 entry, matched by exact string;
     * an input that matches nothing yields an empty list. Resources come from Global, not a passed
     * Context. food_rank0 index 11 and food_rank1 index 20 must exist whenever those branches are
     * reached.
     */
    public static List<String> filterRank1(String rank0String) {
        List<String> res = new ArrayList<>();

        String[] rank0 = Global.getInstance().getResources().getStringArray(R.array.food_rank0);

        String[] rank1 = Global.getInstance().getResources().getStringArray(R.array.food_rank1);


        if (rank0String.equals(rank0[0])) {
            res.add(rank1[0]);
            res.add(rank1[1]);
        } else if (rank0String.equals(rank0[1])) {
            res.add(rank1[7]);
            res.add(rank1[8]);
            res.add(rank1[11]);
        } else if (rank0String.equals(rank0[2])) {
            res.add(rank1[10]);

        } else if (rank0String.equals(rank0[3])) {
            res.add(rank1[9]);
        } else if (rank0String.equals(rank0[4])) {
            res.add(rank1[2]);

        } else if (rank0String.equals(rank0[5])) {
            res.add(rank1[3]);
            res.add(rank1[4]);
        } else if (rank0String.equals(rank0[6])) {
            res.add(rank1[5]);
        } else if (rank0String.equals(rank0[7])) {
            // Index 18 is added before 6, so the list follows this listing, not index order.
            res.add(rank1[18]);
            res.add(rank1[6]);
        } else if (rank0String.equals(rank0[8])) {
            res.add(rank1[19]);
        } else if (rank0String.equals(rank0[9])) {
            res.add(rank1[12]);
            res.add(rank1[13]);
            res.add(rank1[14]);
            res.add(rank1[17]);
        } else if (rank0String.equals(rank0[10])) {
            res.add(rank1[15]);
            res.add(rank1[16]);
        } else if (rank0String.equals(rank0[11])) {
            res.add(rank1[20]);
        }

        return res;

    }

    /**
     * Switches on what FoodCodeUtil.getRankString(code, 1) returns, compared with two-digit
     * category strings. For the categories both methods share, indexes 0–8 line up with
     * codeMatchSort's sort indexes, except that 07 joins 19 here and every 20 code maps to index 8
     * whether or not it contains "-7-10".
     */
    public static String codeMatchRank0(String code) {

        String[] rank0 = Global.getInstance().getResources().getStringArray(R.array.food_rank0);
        String rank1 = FoodCodeUtil.getRankString(code, 1);
        switch (rank1) {
            case "01":
            case "02":
                return rank0[0];
            case "08":
            case "09":
            case "12":
                return rank0[1];
            case "11":
                return rank0[2];
            case "10":
                return rank0[3];
            case "03":
                return rank0[4];
            case "04":
            case "05":
                return rank0[5];
            case "06":
                return rank0[6];
            case "07":
            case "19":
                return rank0[7];
            case "20":
                return rank0[8];
            case "13":
            case "14":
            case "15":
            case "18":
                return rank0[9];
            case "16":
            case "17":
                return rank0[10];
            case "21":
                return rank0[11];
            // Unlisted categories share rank0[11] with 21.
            default:
                return rank0[11];
        }
    }

    /**
     * Relies on template_sort indexes 0–8 and food_rank0 indexes 0–8 naming the same groups, the
     * same alignment that codeMatchSort and codeMatchRank0 use.
     */
    public static String sortMatchRank0(String sort) {
        String[] rank0 = Global.getInstance().getResources().getStringArray(R.array.food_rank0);
        String[] sorts = Global.getInstance().getResources().getStringArray(R.array.template_sort);

        // sorts[9], which is codeMatchSort's fallback, maps to the last food_rank0 entry, as does
        // any sort that matches nothing below.
        if (sort.equals(sorts[9])) {
            return rank0[rank0.length - 1];
        }

        // Scans only the first nine sorts with exact, case-sensitive equals, so a sort string with
        // extra spaces ends up at the last entry.
        for (int i = 0; i < 9; i++) {
            if (sort.equals(sorts[i])) {
                return rank0[i];
            }
        }

        return rank0[rank0.length - 1];
    }
}
