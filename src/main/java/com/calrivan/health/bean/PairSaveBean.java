/*
 * A saved plan. It extends PairBean, so it carries its own four meals, and it adds a name, id,
 * target id, a list of day PairBeans, a material bean, advice and an edit time. Query holds only
 * the listing fields.
 */
package com.calrivan.health.bean;

import com.calrivan.health.view.activity.PairEndActivity;

import java.io.Serializable;
import java.util.List;

public class PairSaveBean extends PairBean implements Serializable {
    public int status = 0;
    public int cache = 0;

    public int pairType = 0;
    public int template = 0;
    public String id = "";
    public String targetId;
    public String name;
    public List<PairBean> pairBeanList;
    public PairMaterialBean pairMaterialBean;
    public List<PairEndActivity.Advice> advice = null;
    /**
     * Stays -1 until an edit time is assigned, as does Query.editTime.
     */
    public long editTime = -1;

    public PairSaveBean(String name, String id, String targetId, List<PairBean> pairBeanList, PairMaterialBean pairMaterialBean) {
        this.name = name;
        this.id = id;
        this.targetId = targetId;
        this.pairBeanList = pairBeanList;
        this.pairMaterialBean = pairMaterialBean;
    }

    public static class Query {
        public String name;
        public long editTime = -1;
        public String id = "";
        public String targetId;
    }
}
