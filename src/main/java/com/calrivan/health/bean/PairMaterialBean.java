/*
 * Seven lists of MaterialBean keyed 0 to 6, plus a filter that copies them into a new bean and
 * drops entries by code.
 */
package com.calrivan.health.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PairMaterialBean implements Serializable {
    public HashMap<Integer, List<MaterialBean>> materials;

    public PairMaterialBean() {
        materials = new HashMap<>();
        materials.put(0, new ArrayList<MaterialBean>());
        materials.put(1, new ArrayList<MaterialBean>());
        materials.put(2, new ArrayList<MaterialBean>());
        materials.put(3, new ArrayList<MaterialBean>());
        materials.put(4, new ArrayList<MaterialBean>());
        materials.put(5, new ArrayList<MaterialBean>());
        materials.put(6, new ArrayList<MaterialBean>());
    }

    /**
     * Returns a new bean and leaves this bean's lists unchanged; the entries themselves are shared
     * references, not cloned.
     */
    public PairMaterialBean filter(boolean isLunch) {
        PairMaterialBean bean = new PairMaterialBean();
        for (int i = 0; i < bean.materials.size(); i++) {
            List<MaterialBean> materials = this.materials.get(i);
            List<MaterialBean> materials2 = bean.materials.get(i);

            // The filter copies first and then removes from the copy, which is what keeps this
            // bean's lists intact.
            materials2.addAll(materials);

            for (int j = 0; j < materials2.size(); j++) {
                MaterialBean mb = materials2.get(j);
                // Any code containing the substring 999 is removed. j-- keeps the index on the
                // element that shifted into slot j: in [a, x999, b], removal at j=1 resets j to 0,
                // and the next pass reads b at j=1.
                if (mb.code.contains("999")) {
                    materials2.remove(j);
                    j--;
                }
            }

            // For lunch only, a list left with exactly one entry whose code is exactly 20-7-102 is
            // emptied; a list with two or more entries stays as it is.
            if (isLunch) {
                if (materials2.size() == 1) {
                    MaterialBean lastMb = materials2.get(0);
                    if (lastMb.code.equals("20-7-102")) {
                        materials2.clear();
                    }
                }
            }

        }
        return bean;
    }
}
