/*
 * Reads the message in prepareData, before any view exists. It then loads the customers for the
 * stored MasterBean's uid. Only customers with a phone number are listed, and they are kept in
 * mContacts in row order, so list position i is mContacts.get(i). send gathers the checked numbers
 * and the message text and hands both to an SMS app.
 */
package com.calrivan.health.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.MasterBean;
import com.calrivan.health.bean.net.MsgBeanV2;
import com.calrivan.health.bean.net.NCustomerBean;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.net.NovateListCallback;
import com.calrivan.health.utils.ToastUtil;
import com.calrivan.health.widget.NetStateModule;
import com.tamic.novate.Throwable;

import java.util.ArrayList;
import java.util.List;

/**
 * 便捷群发: the message that MessageDetailActivity put into DataManager goes by SMS to the customers that
 * the dietitian ticks (those with a phone number).
 */
public class ContactSelectActivity extends GroundActivity {
    /**
     * Null when nothing was stored; the title view and send both allow for that.
     */
    private MsgBeanV2 mMsg;
    private ListView mLvContact;
    /**
     * Parallel to the list rows; only customers with a phone number are kept.
     */
    private final List<NCustomerBean> mContacts = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_contact_select;
    }

    @Override
    protected void prepareData() {
        mMsg = Global.getDataManager().getData(MsgBeanV2.class);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setToolbarTitle("选择客户");
    }

    @Override
    protected void initView(boolean restored) {
        mLvContact = findViewById(R.id.lv_contact);
        ((TextView) findViewById(R.id.tv_contact_msg)).setText(mMsg == null ? "" : mMsg.Name);
        findViewById(R.id.tv_contact_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // Tapping the error view retries the whole load.
        mNetStateModule.setErrorListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        getData();
    }

    private void getData() {
        onNet(NetStateModule.StateCode.LOAD);
        NovateClient.getCustomerInfo(this, new NovateListCallback<List<NCustomerBean>>(this) {
            @Override
            public void onNext(List<NCustomerBean> result) {
                // Cleared first so a retry does not append duplicates.
                mContacts.clear();
                List<String> rows = new ArrayList<>();
                for (NCustomerBean bean : result) {
                    // Rows without a real number are dropped: an empty phone, or the placeholder
                    // text stored when none was filled in.
                    if (TextUtils.isEmpty(bean.Phone) || bean.Phone.equals("未填写")) continue;
                    mContacts.add(bean);
                    rows.add(bean.Name + "  " + bean.Phone);
                }
                mLvContact.setAdapter(new ArrayAdapter<>(ContactSelectActivity.this,
                        android.R.layout.simple_list_item_multiple_choice, rows));
                // An empty list shows the VOID state, otherwise SUCCESS.
                onNet(rows.isEmpty());
            }

            @Override
            public void onError(Throwable e) {
                onNet(NetStateModule.StateCode.ERROR);
            }
        }, Global.getDataManager().getData(MasterBean.class).uid);
    }

    private void send() {
        StringBuilder phones = new StringBuilder();
        // Indexes in mContacts match list positions, as they were added row for row.
        for (int i = 0; i < mContacts.size(); i++) {
            if (!mLvContact.isItemChecked(i)) continue;
            // Recipients in an smsto URI are separated by ';', so two ticks give "smsto:a;b".
            if (phones.length() > 0) phones.append(';');
            phones.append(mContacts.get(i).Phone);
        }
        if (phones.length() == 0 || mMsg == null) {
            ToastUtil.show("请选择客户");
            return;
        }
        StringBuilder body = new StringBuilder();
        // Name, Abstract, then Url when MsgType is 1 or MsgDetails otherwise; empty parts are
        // skipped, so Name "A", an empty Abstract and Url "u" give "A\nu".
        for (String part : new String[]{mMsg.Name, mMsg.Abstract, mMsg.MsgType == 1 ? mMsg.Url : mMsg.MsgDetails}) {
            if (!TextUtils.isEmpty(part)) body.append(body.length() > 0 ? "\n" : "").append(part);
        }
        // SENDTO with the smsto scheme offers only messaging apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phones));
        // Messaging apps read "sms_body" to prefill the text.
        intent.putExtra("sms_body", body.toString());
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("未找到短信应用");
        }
    }
}
