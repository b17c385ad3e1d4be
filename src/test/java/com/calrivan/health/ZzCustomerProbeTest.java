package com.calrivan.health;

import android.content.Intent;
import com.calrivan.health.bean.MasterBean;
import com.calrivan.health.bean.net.NMasterBean;
import com.calrivan.health.db.DataDBHelper;
import com.calrivan.health.view.activity.MainActivity;
import com.google.gson.Gson;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ZzCustomerProbeTest extends AppTest {
    void quickLogin(String phone) throws Exception {
        postJson("SendSms", "phone", phone);
        postJson("Login", "phone", phone, "identifyingCode", server.sentCode(phone));
        NMasterBean n = new Gson().fromJson(postJson("GetMemberBasicInfo", "username", phone), NMasterBean.class);
        MasterBean b = n.toMasterBean();
        Global.getInstance().changeLogin(b.id);
        Global.getDataManager().setData(b, MasterBean.class);
        DataDBHelper.getInstance().saveMasterLogin(b);
    }

    @Test
    public void probe() throws Exception {
        quickLogin("13800000101");
        String uid = Global.getDataManager().getData(MasterBean.class).uid;
        long now = System.currentTimeMillis(), y = 365L * 86400000;
        postJson("AddCustomerInfoV2", "userid", uid, "name", "小明", "sex", "-1", "birth", "" + (now - 4 * y - y / 2), "height", "105", "weight", "17", "pal", "1", "special", "0");
        postJson("AddCustomerInfoV2", "userid", uid, "name", "小红", "sex", "0", "birth", "" + (now - 10 * y - y / 2), "height", "140", "weight", "25", "pal", "1", "special", "0");
        postJson("AddCustomerInfoV2", "userid", uid, "name", "孕妈", "sex", "0", "birth", "" + (now - 30 * y - y / 2), "height", "160", "weight", "60", "pal", "2", "special", "2");
        device.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        for (String n : new String[]{"小明", "小红", "孕妈"}) {
            device.tap(n);
            device.tap("体格评价");
            device.waitMs(500);
            StringBuilder sb = new StringBuilder();
            for (String id : new String[]{"tv_stage", "tv_index_name", "tv_index", "tv_figure", "tv_advice", "tv_energy", "tv_protein", "tv_fats_percent", "tv_element_ca", "tv_element_fe", "tv_element_zn", "tv_element_i", "tv_vitamin_a", "tv_vitamin_c", "tv_folic_acid"}) {
                android.widget.TextView t = device.top().findViewById(RuntimeEnvironment.getApplication().getResources().getIdentifier(id, "id", "com.calrivan.health"));
                sb.append(id).append("=").append(t == null ? "?" : t.getText() + "/" + Integer.toHexString(t.getCurrentTextColor())).append(" ");
            }
            System.out.println("PHYS " + n + " " + sb);
            device.back();
        }
    }
}
