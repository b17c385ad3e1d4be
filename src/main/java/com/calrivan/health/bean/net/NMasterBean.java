/*
 * Wraps a UserInfo list and maps its first entry to a MasterBean; any later entries are ignored.
 */
package com.calrivan.health.bean.net;

import android.text.TextUtils;

import com.calrivan.health.bean.MasterBean;

import java.util.List;

public class NMasterBean {

    public List<UserInfoBean> UserInfo;

    public MasterBean toMasterBean() {
        MasterBean bean = new MasterBean();
        // With an empty list, the MasterBean is returned just as constructed, with none of these
        // fields set.
        if (UserInfo.size() > 0) {
            UserInfoBean ui0 = UserInfo.get(0);
            // Null or empty strings become empty strings for id, name, phone and address. The
            // MasterBean id comes from UserName, while uid is the numeric id turned into text.
            bean.id = TextUtils.isEmpty(ui0.UserName) ? "" : (ui0.UserName);

            bean.uid = ui0.id + "";
            bean.head = ui0.Head;
            bean.name = TextUtils.isEmpty(ui0.Name) ? "" : (ui0.Name);
            bean.sex = ui0.Sex;
            bean.phone = TextUtils.isEmpty(ui0.Phone) ? "" : (ui0.Phone);
            bean.address = TextUtils.isEmpty(ui0.Address) ? "" : (ui0.Address);
            bean.approved = ui0.identification;
            bean.certificate = ui0.Certificate;
        }
        return bean;
    }

    public static class UserInfoBean {

        public int id;
        public String UserName;
        public String Head;
        public String Name;
        public int Sex;
        public Object CreatedTime;
        public String Phone;
        public String Address;
        public Object MembershipTime;
        public String identification;
        public Object IdentifyingCode;
        public String Certificate;
    }
}
