package com.calrivan.health;

import static org.junit.Assert.*;

import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.calrivan.health.view.activity.MainActivity;
import java.io.IOException;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The customer's physical evaluation. Stage and index by age (Kaup, Rohrer, BMI) with figure, colour and
 * advice; energy, protein, fat, minerals and vitamins as the shipped EnergyElements.db holds them (Chinese DRIs 2013),
 * the pregnancy rows added to the adult ones.
 */
public class PhysicalEvaluationTest extends AppTest {
    private static final long YEAR = 365L * 86400000;

    @Test
    public void stageIndexFigureAndRequirementsFollowAgeSexAndCrowd() throws IOException {
        loginAs("13800000111");
        long now = System.currentTimeMillis();
        customer("小明", "birth", "" + (now - 4 * YEAR - YEAR / 2), "height", "105", "weight", "17");
        customer("小红", "sex", "0", "birth", "" + (now - 10 * YEAR - YEAR / 2), "height", "140", "weight", "25");
        customer("孕妈", "sex", "0", "birth", "" + (now - 30 * YEAR - YEAR / 2), "height", "160", "pal", "2", "special", "2");
        home();

        int green = color(R.color.color_primary_green), blue = color(R.color.design_blue), red = color(R.color.red_design);
        assertEquals("学龄前期 您的Kaup指数是 15.42 正常 体型正常，请继续保持均衡膳食和适量运动。", evaluate("小明", green));
        assertEquals("1300 30 20~30 | 800 10 5.5 90 | 360 50 190", needs());
        assertEquals("学龄期 您的Rohrer指数是 91.11 过度消瘦 体型过度消瘦，建议调整膳食结构并适量运动，使体重回到正常范围。", evaluate("小红", blue));
        assertEquals("1650 50 20~30 | 1000 13 7.0 90 | 500 65 250", needs());
        assertEquals("成年期 您的BMI指数是 27.34 超重 体型超重，建议调整膳食结构并适量运动，使体重回到正常范围。", evaluate("孕妈", red));
        assertEquals("2100 70 20~30 | 1000 24 9.5 230 | 770 115 600", needs());
    }

    /** A child stored without height and weight: the tab opens with the index at 0 instead of stopping the app. */
    @Test
    public void aChildWithoutHeightAndWeightStillOpens() throws IOException {
        loginAs("13800000112");
        customer("小宝", "birth", "" + (System.currentTimeMillis() - 4 * YEAR - YEAR / 2), "height", "", "weight", "");
        home();

        String shown = evaluate("小宝", color(R.color.design_blue));
        assertTrue(shown, shown.startsWith("学龄前期 您的Kaup指数是 0"));
    }

    /** Opens the customer's 体格评价 tab: stage, index name and value, figure and advice; the value and figure in the colour. */
    private String evaluate(String name, int color) {
        if (!(device.top() instanceof MainActivity)) device.back();
        device.tap(name);
        device.tap("体格评价");
        device.waitMs(500);
        assertEquals(color, ((TextView) device.find("tv_index")).getCurrentTextColor());
        assertEquals(color, ((TextView) device.find("tv_figure")).getCurrentTextColor());
        return joined("tv_stage", "tv_index_name", "tv_index", "tv_figure", "tv_advice");
    }

    /** Energy, protein, fat share | calcium, iron, zinc, iodine | vitamin A, vitamin C, folate. */
    private String needs() {
        return joined("tv_energy", "tv_protein", "tv_fats_percent") + " | " + joined("tv_element_ca", "tv_element_fe", "tv_element_zn", "tv_element_i")
                + " | " + joined("tv_vitamin_a", "tv_vitamin_c", "tv_folic_acid");
    }

    private String joined(String... ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids) sb.append(sb.length() > 0 ? " " : "").append(((TextView) device.find(id)).getText());
        return sb.toString();
    }

    private static int color(int res) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), res);
    }
}
