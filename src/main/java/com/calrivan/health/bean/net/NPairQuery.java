/*
 * Listing record that toPairQuery turns into PairSaveBean.Query, making id and TargetId into
 * strings by concatenation; UserId and Type are not carried over.
 */
package com.calrivan.health.bean.net;

import com.calrivan.health.bean.PairSaveBean;

public class NPairQuery {
    public int id;
    public String Name;
    public long EditTime = -1;
    public int UserId;
    public int TargetId;
    public int Type;

    public PairSaveBean.Query toPairQuery() {
        PairSaveBean.Query pairQuery = new PairSaveBean.Query();
        pairQuery.name = this.Name;
        pairQuery.editTime = EditTime;
        pairQuery.id = id + "";
        pairQuery.targetId = TargetId + "";
        return pairQuery;
    }
}
