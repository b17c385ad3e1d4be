package com.calrivan.health.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calrivan.health.Global;
import com.calrivan.health.bean.ElementsdBean;
import com.calrivan.health.bean.EnergyRequiredBean;
import com.calrivan.health.bean.FoodBean;
import com.calrivan.health.bean.FoodSortBean;
import com.calrivan.health.bean.MaterialBean;
import com.calrivan.health.bean.MaterialQueryBean;
import com.calrivan.health.compute.Accountant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** SystemDBHelper and compute/ on the shipped assets/EnergyElements.db, put in place by Global.initData at start. */
@RunWith(RobolectricTestRunner.class)
public class FoodDatabaseTest {
    private final SystemDBHelper db = SystemDBHelper.getInstance(Global.getInstance());

    private static List<String> names(List<FoodSortBean> foods) {
        List<String> out = new ArrayList<>();
        for (FoodSortBean f : foods) out.add(f.code + " " + f.name);
        return out;
    }

    @Test
    public void foodsByCategoryByNameAndOneFoodsElements() {
        List<String> fruit = names(db.queryFood("06-%"));
        assertEquals(10, fruit.size());
        assertTrue(fruit.contains("06-1-101 苹果"));
        assertEquals(Arrays.asList("04-7-104 山药", "04-7-201 芋头"), names(db.queryFood("04-7-%")));
        assertEquals(Arrays.asList("01-2-101 粳米（标一）", "01-2-401 米饭（蒸，粳米）"), names(db.queryFoodByName("粳米", false)));
        assertEquals(Arrays.asList("01-2-101 粳米（标一）"), names(db.queryFoodByName("粳米", true)));

        FoodBean.Query egg = db.queryFoodElements("11-1-101");
        assertEquals("鸡蛋（均值）", egg.getParam("Food_name"));
        assertEquals("88", egg.getParam("Edible"));
        assertEquals("144", egg.getParam("Energy_kcal"));
        assertEquals("13.3", egg.getParam("Protein"));
        assertEquals("0", db.queryFoodElements("01-1-999").getParam("Energy_kcal"));
    }

    @Test
    public void foodsRankedByANutrient() {
        List<MaterialQueryBean> top = db.queryMaterialByElements("Ca", 3, 0, 99999, true);
        assertEquals("奶酪 799", top.get(0).name + " " + top.get(0).mQueryData);
        assertEquals("黑芝麻 780", top.get(1).name + " " + top.get(1).mQueryData);
        assertEquals(3, top.size());
        List<MaterialQueryBean> low = db.queryMaterialByElements("Ca", 99, 600, 700, false);
        assertEquals("花椒 全脂牛奶粉", low.get(0).name + " " + low.get(1).name);
    }

    @Test
    public void energyAndNutrientTargetsForFourPeople() {
        EnergyRequiredBean.Query boy5 = db.queryEnergyRequire(5, -1, 1, 0);
        assertEquals("1400 30", boy5.EnergyKcal + " " + boy5.Proteins);
        ElementsdBean.Query boy5Dri = db.queryElements(5, 0, -1);
        assertEquals("800 10 50", boy5Dri.Ca + " " + boy5Dri.Fe_0 + " " + boy5Dri.VitaminC);

        EnergyRequiredBean.Query woman30 = db.queryEnergyRequire(30, 0, 2, 0);
        assertEquals("2100 55", woman30.EnergyKcal + " " + woman30.Proteins);
        assertEquals("20", db.queryElements(30, 0, 0).Fe_0);
        assertEquals("12", db.queryElements(30, 0, -1).Fe_0);

        EnergyRequiredBean.Query pregnant = db.queryEnergyRequire(30, 0, 1, 2);
        assertEquals("2100 70", pregnant.EnergyKcal + " " + pregnant.Proteins);
        ElementsdBean.Query pregnantDri = db.queryElements(30, 2, 0);
        assertEquals("1000 24 115", pregnantDri.Ca + " " + pregnantDri.Fe_0 + " " + pregnantDri.VitaminC);

        assertEquals("2350", db.queryEnergyRequire(70, -1, 3, 0).EnergyKcal);
        assertEquals("1000", db.queryElements(70, 0, -1).Ca);
    }

    @Test
    public void smallPlanTotalsFromTheShippedFigures() {
        List<MaterialBean> plan = Arrays.asList(new MaterialBean("11-1-101", "", 100), new MaterialBean("01-2-401", "", 200));
        FoodBean.Query total = Accountant.account(plan);
        assertEquals(144 * 0.88f + 117 * 2, Float.parseFloat(total.getParam("Energy_kcal")), 0.01f);
        assertEquals(56 * 0.88f + 7 * 2, Float.parseFloat(total.getParam("Ca")), 0.01f);
        assertEquals("米饭（蒸，粳米）", plan.get(1).name);
    }

    @Test
    public void databaseIsCopiedOnlyOnce() {
        Global g = Global.getInstance();
        File file = g.getDatabasePath(SystemDBHelper.DATA_BASE_NAME);
        assertTrue(g.getFirstInstall() && file.length() > 0);
        assertTrue(file.setLastModified(1000000L));
        g.initData();
        assertEquals(1000000L, file.lastModified());
        assertFalse(db.queryFood("20-7-102").isEmpty());
    }
}
