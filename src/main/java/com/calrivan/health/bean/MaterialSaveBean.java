/*
 * Holds seven lists of code-and-weight pairs keyed 0 to 6, and converts them to and from
 * PairMaterialBean, which uses the same seven keys but stores MaterialBean entries. from copies a
 * PairMaterialBean in and toPairMaterialBean copies it back out. A round trip keeps each entry's
 * code, weight and position in its list.
 */
package com.calrivan.health.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MaterialSaveBean implements Serializable {
    public HashMap<Integer, List<Material>> materials;

    /**
     * Creating all seven lists up front lets from and toPairMaterialBean call get(i) and add for
     * keys 0 to 6 without a null check.
     */
    public MaterialSaveBean() {
        materials = new HashMap<>();
        materials.put(0, new ArrayList<Material>());
        materials.put(1, new ArrayList<Material>());
        materials.put(2, new ArrayList<Material>());
        materials.put(3, new ArrayList<Material>());
        materials.put(4, new ArrayList<Material>());
        materials.put(5, new ArrayList<Material>());
        materials.put(6, new ArrayList<Material>());
    }

    /**
     * For each source key from 0 to size-1, appends one Material per MaterialBean in source order,
     * copying only code and weight.
     */
    public static MaterialSaveBean from(PairMaterialBean pairMaterialBean) {
        MaterialSaveBean bean = new MaterialSaveBean();

        for (int i = 0; i < pairMaterialBean.materials.size(); i++) {
            List<Material> materials = bean.materials.get(i);
            List<MaterialBean> materials2 = pairMaterialBean.materials.get(i);

            for (MaterialBean materialBean : materials2) {
                materials.add(new Material(materialBean.code, materialBean.weight));
            }

        }
        return bean;
    }

    public PairMaterialBean toPairMaterialBean() {
        PairMaterialBean bean = new PairMaterialBean();
        // The loop bound is the size of the new bean's map, which is seven, so this bean's keys 0
        // to 6 are read. Each Material becomes a MaterialBean with an empty string as its middle
        // argument.
        for (int i = 0; i < bean.materials.size(); i++) {
            List<Material> materials = this.materials.get(i);
            List<MaterialBean> materials2 = bean.materials.get(i);

            for (Material material : materials) {
                materials2.add(new MaterialBean(material.code, "", material.weight));
            }
        }
        return bean;
    }

    public static class Material {
        public String code;
        public int weight;
        public Material(String code, int weight) {
            this.code = code;
            this.weight = weight;
        }
    }
}
