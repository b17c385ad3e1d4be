/*
 * Network form of the material map: seven NMaterial lists keyed 0 to 6. All are created empty, so
 * any of those keys can be read and appended to directly; unlike PairMaterialBean, this class is
 * not Serializable.
 */
package com.calrivan.health.bean.net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NPairMaterialBean {
    public HashMap<Integer, List<NMaterial>> materials;

    public NPairMaterialBean() {
        materials = new HashMap<>();
        materials.put(0, new ArrayList<NMaterial>());
        materials.put(1, new ArrayList<NMaterial>());
        materials.put(2, new ArrayList<NMaterial>());
        materials.put(3, new ArrayList<NMaterial>());
        materials.put(4, new ArrayList<NMaterial>());
        materials.put(5, new ArrayList<NMaterial>());
        materials.put(6, new ArrayList<NMaterial>());
    }
}
