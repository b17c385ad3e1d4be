/*
 * Server form of a saved plan whose content fields hold JSON text. toPairSaveBean parses them and
 * converts the results through NovateClient into a PairSaveBean.
 */
package com.calrivan.health.bean.net;

import android.text.TextUtils;

import com.calrivan.health.bean.PairSaveBean;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.utils.GsonUtil;
import com.calrivan.health.view.activity.PairEndActivity;

import java.util.List;

public class NPairSaveBean {

    private int id;
    private String Name;
    private int PairType;
    private String Advice;
    private String EditTime;
    private int TempLate;
    private int UserId;
    private int TargetId;
    private String PairContent;
    private String MaterialContent;
    private int is_del;

    public PairSaveBean toPairSaveBean() {
        // MaterialContent parses as one NPairMaterialBean and PairContent as a list of NPairBean;
        // both must be converted before the PairSaveBean constructor can take them.
        NPairMaterialBean npmb = GsonUtil.parseObject(MaterialContent, NPairMaterialBean.class);
        List<NPairBean> nPairBeanList = GsonUtil.parseList(PairContent, NPairBean.class);

        // The numeric ids become strings by concatenation, so id 12 gives "12".
        PairSaveBean p = new PairSaveBean(Name, id + "", TargetId + "", NovateClient.convertNPair(nPairBeanList), NovateClient.convertNMaterial(npmb));

        p.pairType = PairType;
        p.template = TempLate;
        // Advice is parsed only when it is non-empty and not the literal text null; otherwise
        // advice keeps its null default.
        if (!TextUtils.isEmpty(Advice) && !Advice.equals("null")) {
            List<PairEndActivity.Advice> adlist = GsonUtil.parseList(Advice, PairEndActivity.Advice.class);
            p.advice = adlist;
        }
        // EditTime must be a decimal string. Long.parseLong throws NumberFormatException on null
        // or non-numeric text, which fails the whole conversion.
        p.editTime = Long.parseLong(EditTime);

        return p;
    }
}
