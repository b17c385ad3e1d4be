/*
 * Pins Index's formulas with worked numbers. For example, 70 kg at 175 cm gives BMI 70 / 1.75² ≈
 * 22.86, and getBMR returns 0 for ages outside its bands, as at 17 and 60.
 */
package com.calrivan.health.compute;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IndexTest {
    @Test
    public void bodyIndexesTakeHeightInCentimetres() {
        assertEquals(22.86f, Index.getBMI(70, 175), 0.01f);
        assertEquals(16.0f, Index.getKaup(16, 100), 0.01f);
        assertEquals(128.0f, Index.getRohrer(25, 125), 0.01f);
    }

    @Test
    public void bmrByAgeBandSexAndLabour() {
        assertEquals(2327.5f, Index.getBMR(70, 25, true, 1), 0.1f);
        assertEquals((8.7f * 60 + 829) * 0.95f * 1.6f, Index.getBMR(60, 55, false, 2), 0.1f);
        // Age 30 already takes the 11.6 × weight + 879 band, the same band as 55 for women but
        // with 879.
        assertEquals((11.6f * 70 + 879) * 0.95f * 2f, Index.getBMR(70, 30, true, 3), 0.1f);
        assertEquals(0f, Index.getBMR(70, 17, true, 1), 0f);
        assertEquals(0f, Index.getBMR(70, 60, true, 1), 0f);
    }
}
