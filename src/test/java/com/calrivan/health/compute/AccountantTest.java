/*
 * Checks Accountant's arithmetic on hand-built MaterialBeans. food() stores each nutrient as a
 * string under its key, so trace ("Tr") and empty values can be fed in exactly as in the food
 * tables. The tests then assert a nutrient total weighted by the edible part, the energy shares of
 * protein, fat and carbohydrate, the template band chosen for an energy figure, and the mapping
 * between food codes and template sorts in both directions.
 */
package com.calrivan.health.compute;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.calrivan.health.Global;
import com.calrivan.health.bean.FoodBean;
import com.calrivan.health.bean.MaterialBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Accountant on beans it is given (no food database): the app's resources are needed for the key and sort arrays. */
@RunWith(RobolectricTestRunner.class)
public class AccountantTest {
    /**
     * Builds a bean with a code, a weight in grams and a Query whose Edible, Energy_kcal, Protein,
     * Fat, CHO and Ca values are set by key from the given strings.
     */
    private static MaterialBean food(String code, int weight, String edible, String kcal, String protein, String fat, String cho, String ca) {
        MaterialBean m = new MaterialBean();
        m.code = code;
        m.weight = weight;
        m.mQueryData = new FoodBean.Query();
        String[][] values = {{"Edible", edible}, {"Energy_kcal", kcal}, {"Protein", protein}, {"Fat", fat}, {"CHO", cho}, {"Ca", ca}};
        for (String[] v : values) m.mQueryData.setParam(v[0], v[1]);
        return m;
    }

    @Test
    public void totalsCountTheEdiblePartAndTreatTraceAsZero() {
        List<MaterialBean> plan = Arrays.asList(food("11-1-101", 100, "88", "144", "13.3", "8.8", "2.8", "56"),
                food("01-2-401", 200, "100", "117", "2.6", "0.3", "25.9", "Tr"));
        FoodBean.Query total = Accountant.account(plan);
        // For example, 100 g at 88% edible with Ca 56 gives 56 × 0.88 = 49.28. The second food's
        // 200 g adds nothing, because its Ca is "Tr".
        assertEquals(56 * 0.88f, Float.parseFloat(total.getParam("Ca")), 0.01f);
    }

    @Test
    public void energySharesTreatTraceAndEmptyAsZero() {
        float[] shares = Accountant.computeThreeMajorElement(Arrays.asList(food("06-1-101", 100, "100", "54", "10", "Tr", "20", "4"),
                food("06-1-102", 100, "100", "0", "", "", "", "")));
        // The first food's protein 10 and CHO 20 stand 1:2, giving shares 1/3 and 2/3. Its fat
        // "Tr" gives 0, and the all-empty second food changes nothing.
        assertArrayEquals(new float[]{1 / 3f, 0f, 2 / 3f}, shares, 0.001f);
    }

    @Test
    public void templateBandEdges() {
        // 1100 still yields the band whose first value is 100, while 1100.5 already yields 150, so
        // 1100 belongs to the lower band. An energy of 0 yields only rows of four zeros.
        assertEquals(100, Accountant.templateMatch(1100).get(0)[0]);
        assertEquals(150, Accountant.templateMatch(1100.5f).get(0)[0]);
        for (int[] row : Accountant.templateMatch(0)) assertArrayEquals(new int[4], row);
    }

    @Test
    public void codesMapToTemplateSorts() {
        // The mapping depends on more than a code's first group: 20-7-102 maps to 精盐 but 20-1-101
        // to 其他, and 07-2-301 also falls to 其他.
        Global g = Global.getInstance();
        assertEquals("谷薯类", Accountant.codeMatchSort(g, "01-2-401"));
        assertEquals("畜禽鱼虾类", Accountant.codeMatchSort(g, "12-1-101"));
        assertEquals("蔬菜菌藻类", Accountant.codeMatchSort(g, "04-7-104"));
        assertEquals("精盐", Accountant.codeMatchSort(g, "20-7-102"));
        assertEquals("其他", Accountant.codeMatchSort(g, "20-1-101"));
        assertEquals("其他", Accountant.codeMatchSort(g, "07-2-301"));
        // For each named sort, the code createVoidMaterialCode makes maps back to that same sort.
        for (String sort : new String[]{"谷薯类", "畜禽鱼虾类", "蛋类", "奶类", "大豆类", "蔬菜菌藻类", "水果类", "食用油", "精盐"})
            assertEquals(sort, Accountant.codeMatchSort(g, Accountant.createVoidMaterialCode(g, sort)));
    }
}
