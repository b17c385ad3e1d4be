package com.calrivan.health;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.calrivan.health.bean.net.NMasterBean;
import com.calrivan.health.net.NovateCallback;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.utils.ConfigUtil;
import com.calrivan.health.view.activity.AboutActivity;
import com.calrivan.health.view.activity.MasterActivity;
import java.io.IOException;
import java.util.*;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The network layer under the screens: NovateClient's result, list and string forms and its errors. */
public class NetworkTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The system config comes as a list (NovateListCallback) and as the raw string (RxStringCallback); both keep a
     * copy, from which a new process reads it while the backend is away (native) or else reports the failure.
     */
    @Test
    public void systemConfigAsAListAndAsAStringAndOfflineFromTheSavedCopy() {
        List<String> got = new ArrayList<>();
        String team = "http://127.0.0.1:" + server.port() + "/web/team";
        ConfigUtil.getConfig(app, false, "团队链接", config(got));
        device.settle();
        restartProcess();
        ConfigUtil.getConfig2(app, false, "关于甘霖", config(got));
        device.settle();
        server.stop();
        restartProcess();
        ConfigUtil.getConfig2(app, false, "团队链接", config(got));
        device.settle();
        ConfigUtil.getConfig2(app, true, "团队链接", config(got));
        device.settle();
        assertEquals(Arrays.asList(team, "营养师的随身工具：营养配餐、客户健康档案、课程学习，一部手机全部完成。", "failed", team), got);
    }

    /** A NovateCallback gets its bean decoded from its type argument, and nothing once its screen has closed. */
    @Test
    public void singleBeanIsDecodedAndDroppedForAClosedScreen() throws IOException {
        String phone = "13700137001";
        appUser(phone);
        device.start(new Intent(app, AboutActivity.class));
        Activity about = device.top();
        List<NMasterBean> got = new ArrayList<>();
        NovateClient.getUserInfo(about, userInfo(about, got), phone);
        device.settle();
        assertEquals(1, got.size());
        assertEquals("营养师7001", got.get(0).UserInfo.get(0).Name);
        NovateClient.getUserInfo(about, userInfo(about, got), phone);
        device.back();
        assertNull(device.top());
        assertEquals(1, got.size());
    }

    /** A save while the backend is away: Novate's network error code makes the dialog ask to check the connection. */
    @Test
    public void saveWithoutBackendReportsTheNetworkError() {
        loginAs("13700137002");
        device.start(new Intent(app, MasterActivity.class));
        device.tap("tv_name_click");
        device.type("editText", "王营养师");
        server.stop();
        device.tap("tv_edit_confirm");
        assertTrue(device.dialogTexts(), device.dialogTexts().endsWith("修改失败 | 请检查网络连接后重试 | 确定"));
    }

    private static NovateCallback<NMasterBean> userInfo(Activity screen, List<NMasterBean> got) {
        return new NovateCallback<NMasterBean>(screen) {
            @Override
            public void onNext(NMasterBean result) {
                got.add(result);
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                fail("error " + e.getCode());
            }
        };
    }

    private static ConfigUtil.OnConfigListener config(List<String> got) {
        return new ConfigUtil.OnConfigListener() {
            @Override
            public void onSuccess(String... config) {
                got.add(config[0]);
            }

            @Override
            public void onFail() {
                got.add("failed");
            }
        };
    }
}
