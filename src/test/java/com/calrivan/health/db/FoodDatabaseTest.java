/*
 * Runs SystemDBHelper's queries through its singleton, built on the Global application, and
 * asserts concrete answers from the shipped data. The answers cover foods whose calcium falls in a
 * range, energy and element targets for given ages and arguments, and a check that initData leaves
 * an existing database copy untouched.
 */
package com.calrivan.health.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calrivan.health.Global;
import com.calrivan.health.bean.EnergyRequiredBean;
import com.calrivan.health.bean.MaterialQueryBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/** SystemDBHelper's branches that the job tests do not take, on the shipped assets/EnergyElements.db. */
@RunWith(RobolectricTestRunner.class)
public class FoodDatabaseTest {
    /**
     * One helper is shared by all tests through getInstance, so every query reads the same copied
     * database file.
     */
    private final SystemDBHelper db = SystemDBHelper.getInstance(Global.getInstance());

    @Test
    public void foodsRankedUpwardsWithinARange() {
        List<MaterialQueryBean> low = db.queryMaterialByElements("Ca", 99, 600, 700, false);
        assertEquals("花椒 全脂牛奶粉", low.get(0).name + " " + low.get(1).name);
    }

    @Test
    public void energyAndNutrientTargetsBySexAndLabour() {
        EnergyRequiredBean.Query woman30 = db.queryEnergyRequire(30, 0, 2, 0);
        assertEquals("2100 55", woman30.EnergyKcal + " " + woman30.Proteins);
        // For the same age, the third argument alone changes Fe_0: 0 gives 20 and -1 gives 12.
        assertEquals("20", db.queryElements(30, 0, 0).Fe_0);
        assertEquals("12", db.queryElements(30, 0, -1).Fe_0);

        assertEquals("2350", db.queryEnergyRequire(70, -1, 3, 0).EnergyKcal);
        assertEquals("1000", db.queryElements(70, 0, -1).Ca);
    }

    @Test
    public void databaseIsCopiedOnlyOnce() {
        Global g = Global.getInstance();
        File file = g.getDatabasePath(SystemDBHelper.DATA_BASE_NAME);
        // The copy must already exist with content before the check, since Global's startup has
        // run by the time the test starts.
        assertTrue(g.getFirstInstall() && file.length() > 0);
        // Setting an old modification time marks the file. Had initData copied the database again,
        // lastModified would no longer be 1000000.
        assertTrue(file.setLastModified(1000000L));
        g.initData();
        assertEquals(1000000L, file.lastModified());
        assertFalse(db.queryFood("20-7-102").isEmpty());
    }
}
