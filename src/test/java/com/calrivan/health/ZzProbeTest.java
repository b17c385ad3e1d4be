package com.calrivan.health;

import static org.junit.Assert.*;
import org.junit.Test;

public class ZzProbeTest extends AppTest {
    @Test
    public void login() throws Exception {
        loginAs("13800000001");
        System.out.println(device.report());
        makeMember(1);
        System.out.println(postJson("GetMemberInfo", "username", "13800000001"));
    }

    @Test
    public void login2() throws Exception {
        loginAs("13800000002");
        System.out.println(postJson("GetMemberInfo", "username", "13800000002"));
    }
}
