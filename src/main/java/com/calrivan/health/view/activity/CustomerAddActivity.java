/*
 * Shows one customer's profile with a button that links that customer to the current user.
 * initView reads the stored CustomerBean and the intent extras ACCOUNT, ADD_STATE and ACCOUNT_ID,
 * fills the text and avatar views, then calls refreshAddBtn, which styles the button from
 * addState. In state 0 a tap sends UpdateCustomerDietitian with the MasterBean uid and accountId.
 * A true result moves addState to 1 and redraws the button, which also removes its click handler.
 */
package com.calrivan.health.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.CustomerBean;
import com.calrivan.health.bean.MasterBean;
import com.calrivan.health.bean.net.ResultBean;
import com.calrivan.health.interfaces.OnMultiClickListener;
import com.calrivan.health.net.NovateCallback;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.utils.Codes;
import com.calrivan.health.utils.DateUtil;
import com.calrivan.health.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class CustomerAddActivity extends GroundActivity {

    TextView mTvName;
    TextView mTvMember;
    TextView mTvPhone;
    TextView mTvSex;
    TextView mTvBirth;
    TextView mTvAdd;
    CircleImageView mIvAvatar;
    private String accountId;
    /**
     * addState selects the button mode in refreshAddBtn: 0 is the only state with a green,
     * clickable action, while 1, 2 and 3 only change the label. Any other value keeps the gray
     * default label with no handler.
     */
    private int addState;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_customer_link;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected boolean lightStatusBar() {
        return false;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // The title is emptied, and both the toolbar and the status-bar strip are made
        // transparent. getNavigationIconColor returns white and lightStatusBar returns false to go
        // with this.
        setToolbarTitle("");
        getToolbar().setBackgroundResource(R.color.transparent);
        findViewById(R.id.iv_toolbar_status).setBackgroundResource(R.color.transparent);
    }

    @Override
    protected int getNavigationIconColor() {
        return getResources().getColor(R.color.white);
    }


    @Override
    protected void initView(boolean restored) {
        CustomerBean customerBean = Global.getDataManager().getData(CustomerBean.class);
        RequestOptions requestOptions = new RequestOptions();
        // A sex of -1 selects the boy placeholder and any other value selects the girl one.
        if(customerBean.sex == -1){
            requestOptions.placeholder(R.mipmap.avatar_boy);
        }else{
            requestOptions.placeholder(R.mipmap.avatar_girl);
        }
        // applyDefaultRequestOptions sets the placeholder on this activity's request manager
        // before head is loaded into the avatar.
        Glide.with(this)
                .applyDefaultRequestOptions(requestOptions)
                .load(customerBean.head).into(mIvAvatar);
        // Codes.verdictString is passed the customer name together with a default label.
        mTvName.setText(Codes.verdictString(customerBean.name,"甘霖新用户"));
        String phone = getIntent().getStringExtra("ACCOUNT");
        mTvPhone.setText(phone);
        mTvSex.setText(customerBean.getSexString()+"性");
        // A null birth shows a fixed label. Otherwise the date is formatted with middle dots, for
        // example 1990·05·07.
        mTvBirth.setText(customerBean.birth==null?"未填写":DateUtil.format(customerBean.birth,"yyyy·MM·dd"));
        // If the ADD_STATE extra is missing it defaults to 0, so the button starts out addable.
        addState = getIntent().getIntExtra("ADD_STATE",0);
        accountId = getIntent().getStringExtra("ACCOUNT_ID");
        refreshAddBtn();
    }

    private void refreshAddBtn() {
        String str = "添加";
        // The defaults are a gray background and no listener, which states 1 to 3 and any unknown
        // value keep.
        OnMultiClickListener multi = null;
        int backgroundResource = R.drawable.shape_btn_gray_r18;
        switch (addState){
            case 0:
                str = "添加";
                backgroundResource = R.drawable.selector_btn_green_r18;
                multi = new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        // Without a target account id no request is sent; the user only sees a
                        // toast asking them to leave and retry.
                        if(TextUtils.isEmpty(accountId)){
                            ToastUtil.show("目标用户丢失，请退出后重试");
                        }else{
                            String uid  = Global.getDataManager().getData(MasterBean.class).uid;
                            NovateClient.UpdateCustomerDietitian(CustomerAddActivity.this, new NovateCallback<ResultBean>() {
                                @Override
                                public void onNext(ResultBean bean) {
                                    // On success the state flips to 1 and the button is redrawn.
                                    // This swaps the green button for the gray one and clears the
                                    // listener, so the same customer can't be added again from
                                    // this screen.
                                    if(bean.result){
                                        addState = 1;
                                        refreshAddBtn();
                                    }else{
                                        ToastUtil.show("添加失败，请稍后再试");
                                    }
                                }

                                @Override
                                public void onError(com.tamic.novate.Throwable e) {
                                    ToastUtil.show("添加失败，请检查网络连接");
                                }
                            },uid,accountId);
                        }
                    }
                };
                break;
            case 1:
                str = "已添加";
                break;
            case 2:
                str = "已被他人添加";
                break;
            case 3:
                str = "无法添加自己";
                break;
        }

        mTvAdd.setBackgroundResource(backgroundResource);
        mTvAdd.setText(str);
        // Passing null replaces a listener left over from state 0, so taps do nothing in the other
        // states.
        mTvAdd.setOnClickListener(multi);
    }
}
