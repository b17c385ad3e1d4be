/*
 * Customer record that toCustomerBean maps into CustomerBean. Blank or placeholder text fields
 * become null, and the Birth epoch value becomes a Date. Filled becomes a boolean, and
 * ServiceStartTime becomes both a formatted date and a count of days since it.
 */
package com.calrivan.health.bean.net;

import android.text.TextUtils;

import com.calrivan.health.bean.CustomerBean;
import com.calrivan.health.utils.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NCustomerBean {

    public int id;
    public String Name;
    public int Sex;
    public Long Birth;
    public String Phone;
    public String Weight;
    public String Height;
    public int PAL;
    public int Special;
    public String Remark;
    public String WxName;
    public String Disorder;
    public String Other;
    public int AccontID;
    public int CustomEnergy;
    public int Filled;
    public String TargetWeight;
    public int Is_del;
    public String UserId;
    public String ServiceStartTime;
    public String Head;
    public String Label;

    public CustomerBean toCustomerBean() {
        CustomerBean bean = new CustomerBean();
        bean.name = Name;
        bean.remark = Remark;
        // An empty value and the fixed placeholder string are both stored as null, so callers test
        // a single case. The same rule follows for Phone, WxName, Other and Disorder.
        if (TextUtils.isEmpty(Remark) || Remark.equals("未填写")) {
            bean.remark = null;
        }
        bean.head = Head;
        bean.sex = Sex;
        // Birth is a boxed Long, so a missing value leaves birth unset instead of failing on
        // unboxing.
        if (Birth!=null) {
            bean.birth = new Date(Birth);
        }

        bean.weight = Weight;
        bean.height = Height;
        bean.pal = PAL;
        bean.crowType = Special;

        bean.phone = Phone;
        bean.label = Label;
        if (TextUtils.isEmpty(Phone) || Phone.equals("未填写")) {
            bean.phone = null;
        }

        bean.wx = WxName;
        if (TextUtils.isEmpty(WxName) || WxName.equals("未填写")) {
            bean.wx = null;
        }

        bean.other = Other;
        if (TextUtils.isEmpty(Other) || Other.equals("未填写")) {
            bean.other = null;
        }

        bean.weak = Disorder;
        if (TextUtils.isEmpty(Disorder) || Disorder.equals("未填写")) {
            bean.weak = null;
        }

        bean.id = id + "";
        bean.masterId = UserId;
        bean.acountID = AccontID;
        // Any nonzero Filled counts as true.
        bean.filled = Filled != 0;

        bean.custom_energy = CustomEnergy;
        bean.targetWeight = TargetWeight;

        // With no start time, startService is -1 and startServiceTime is null.
        if (TextUtils.isEmpty(ServiceStartTime)) {
            bean.startService = -1;
            bean.startServiceTime = null;
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Formatting today and parsing it back yields today's midnight, so the day count
            // ignores the current time of day.
            String now = sdf.format(new Date());
            long interval = -1;

            try {
                Date date = DateUtil.toDate(ServiceStartTime);
                bean.startServiceTime = DateUtil.format(date, "yyyy-MM-dd");
                // The division by 86,400,000 ms truncates toward zero. A start 172,800,000 ms
                // before midnight gives 2, a start later today gives 0, and a later day gives a
                // negative count.
                interval = (sdf.parse(now).getTime() - date.getTime()) / (1000 * 3600 * 24);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // If parsing throws, interval stays -1, which matches the value used when there is no
            // start time.
            bean.startService = (int) interval;
        }

        return bean;
    }
}
