/*
 * Shows the signed-in user's name and avatar and routes taps on its rows to other screens, asking
 * the host activity for login where a screen needs it. Views are bound in onCreateView and
 * released in onDestroyView. showLoginInfo reads the login state and the stored master record, and
 * runs on every resume and whenever onRefresh is called.
 */
package com.calrivan.health.view.fragment.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.MasterBean;
import com.calrivan.health.interfaces.RefreshListener;
import com.calrivan.health.net.SpUtil;
import com.calrivan.health.view.activity.GetAutoActivity;
import com.calrivan.health.view.activity.MainActivity;
import com.calrivan.health.view.activity.MasterActivity;
import com.calrivan.health.view.activity.MyCustomerActivity;
import com.calrivan.health.view.fragment.GroundFragment;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 个人中心
 */

public class MineFragment extends GroundFragment implements RefreshListener {

    TextView mTvMineName;

    CircleImageView mIvAvatar;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View root) {

    }

    /**
     * Opens GetAutoActivity without checking login state.
     */
    public void onClick(){
        Intent intent = new Intent(getContext(), GetAutoActivity.class);
        startActivity(intent);
    }
    /**
     * Logged-in users go to MasterActivity and others get the host's login screen; the cast
     * assumes the fragment sits in MainActivity.
     */
    public void toDetail(){
        if(Global.getDataManager().hasLogined()){
            Intent intent = new Intent(getContext(), MasterActivity.class);
            startActivity(intent);
        }else{
            ((MainActivity) getContext()).startLoginActivity();
        }
    }
    public void toLogin(){
        if(!Global.getDataManager().hasLogined())
            ((MainActivity) getContext()).startLoginActivity();
    }
    /**
     * The target intent goes to the host's startLoginActivity instead of startActivity, leaving it
     * to that method whether and when MyCustomerActivity opens.
     */
    public void toMyCustomer(){
        Intent intent = new Intent(getContext(), MyCustomerActivity.class);
        ((MainActivity)getContext()).startLoginActivity(intent);
    }
    public void toMyPair(){

    }

    public void toIdentification(){
        Intent intent = new Intent(getContext(), MasterActivity.class);
        ((MainActivity)getContext()).startLoginActivity(intent);
    }


    /**
     * The master record is dereferenced only when flag is true, so while logged out its fields are
     * never read.
     */
    private void showLoginInfo(){
        boolean flag = Global.getDataManager().hasLogined();
        MasterBean login = Global.getDataManager().getData(MasterBean.class);
        mTvMineName.setText(flag?login.name:"登录");
        if(flag){
            RequestOptions options = new RequestOptions();
            // A sex of -1 picks the alternate placeholder; any other value uses the standard one.
            if(login.sex==-1){
                options.placeholder(R.mipmap.list_avatar02_default);
            }else{
                options.placeholder(R.mipmap.list_avatar_default);
            }
            String sPath = SpUtil.getInstance().getSpString("userAvatar");
            // With no stored avatar path, it falls back to a bitmap loaded under "master" plus the
            // id, e.g. id 42 gives "master42"; if none loads, the view keeps whatever image it
            // already had.
            if(sPath==null|| "".equals(sPath)){
                Bitmap b = Global.getDataManager()
                        .loadAvatar("master" +login.id);
                if(b!=null)
                    mIvAvatar.setImageBitmap(b);
            }else {
                Glide.with(this)
                        .applyDefaultRequestOptions(options)
                        .load(sPath)
                        .into(mIvAvatar);
            }
        }else{
            mIvAvatar.setImageResource(R.mipmap.avatar_default);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showLoginInfo();
    }

    @Override
    public void onRefresh() {
        showLoginInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Binding right after the base class creates the view fills mTvMineName and mIvAvatar
        // before onResume calls showLoginInfo.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
