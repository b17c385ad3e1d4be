package com.calrivan.health;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import com.calrivan.health.bean.net.MessageTypeBean;
import com.calrivan.health.bean.net.NMasterBean;
import com.calrivan.health.net.NovateCallback;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.net.RQHandler.NetHandler;
import com.calrivan.health.net.RQHandler.NovateRequest;
import com.calrivan.health.utils.ConfigUtil;
import com.calrivan.health.view.activity.AboutActivity;
import com.calrivan.health.view.activity.MasterActivity;
import java.io.IOException;
import java.util.*;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The network layer under the screens: NovateClient's result, list and string forms, its errors, and RQHandler. */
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
        postJson("SendSms", "phone", phone);
        postJson("Login", "phone", phone, "identifyingCode", server.sentCode(phone));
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

    /**
     * NetHandler: requests wait for executeRequest; their results wait for handleResult, where a newer request of a
     * key has replaced the older; once both happened a new request goes out and answers at once.
     */
    @Test
    public void netHandlerSendsOnExecuteHoldsResultsUntilTheViewIsReady() {
        List<String> got = new ArrayList<>();
        View view = new View(app);
        NetHandler early = new NetHandler();
        early.addRequest(1, types("early", got));
        early.handleResult(view);
        device.settle();
        assertEquals(Collections.emptyList(), got);
        early.executeRequest();
        device.settle();
        assertEquals(Collections.singletonList("early 不限 推荐 营养学考试 理论知识 操作说明 知识问答"), got);

        got.clear();
        NetHandler held = new NetHandler();
        held.addRequest(1, types("replaced", got));
        held.executeRequest();
        held.addRequest(1, types("newer", got));
        device.settle();
        assertEquals(Collections.emptyList(), got);
        held.handleResult(view);
        assertEquals(Collections.singletonList("newer 不限 推荐 营养学考试 理论知识 操作说明 知识问答"), got);
        held.addRequest(2, new NovateRequest<MessageTypeBean>(app, NovateRequest.getGetConfig("GetLevelConfig")) {
            @Override
            protected void onSuccess(MessageTypeBean data) {
                got.add(String.join(" ", data.getLevelList()));
            }

            @Override
            protected void onError(int code) {
                got.add("error " + code);
            }
        });
        device.settle();
        assertEquals("不限 初级 中级 高级", got.get(got.size() - 1));
    }

    private NovateRequest<MessageTypeBean> types(String name, List<String> got) {
        return new NovateRequest<MessageTypeBean>(app, NovateRequest.getGetConfig("GetTypeConfig")) {
            @Override
            protected void onSuccess(MessageTypeBean data) {
                got.add(name + " " + String.join(" ", data.getTypeList()));
            }

            @Override
            protected void onError(int code) {
                got.add(name + " error " + code);
            }
        };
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
