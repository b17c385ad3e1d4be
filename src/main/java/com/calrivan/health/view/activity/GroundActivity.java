/*
 * Beyond the start-up order, it gives every screen a set of shared helpers: the network state
 * view, a lazily bound permission view, fragment swaps, and a login gate that can run an action
 * once login succeeds. It also handles a round trip to the edit screen and a bottom share dialog.
 * mAfterLogin and mEditListener each hold one pending callback, which onActivityResult takes and
 * clears when its request code returns. mToolbarUsed is set by the toolbar accessors and checked
 * once at the end of onCreate.
 */
package com.calrivan.health.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.ShareItemBean;
import com.calrivan.health.utils.Constants;
import com.calrivan.health.utils.DensityUtil;
import com.calrivan.health.widget.NetStateModule;
import com.calrivan.health.widget.PermissionView;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens. onCreate runs prepareData, puts getContentViewId() into the activity_ground frame,
 * binds, sets up the status bar, then initToolbar, initView and initData. A screen that never sets a title
 * nor asks for the toolbar shows neither the toolbar nor the status-bar spacer.
 */
public abstract class GroundActivity extends AppCompatActivity {
    protected ImmersionBar mImmersionBar;
    /** The screen's own net_state_moudle if its layout has one, else the frame's. */
    protected NetStateModule mNetStateModule;
    /**
     * Recreated on each showShareMenu; dismissed in onDestroy if still showing.
     */
    protected Dialog mSharePopup;

    private Toolbar mToolbar;
    private TextView mTvTitle;
    /**
     * Read only at the end of onCreate, so the accessors must be called by then to keep the
     * toolbar shown.
     */
    private boolean mToolbarUsed;
    private PermissionView mPermissionView;
    private List<ShareItemBean> mShareItems;
    /**
     * Only one pending action is held; a second startLoginActivity before the result replaces it.
     */
    private Runnable mAfterLogin;
    /**
     * Same rule as mAfterLogin: a second startEdit replaces the pending listener.
     */
    private EditListener mEditListener;

    public interface EditListener {
        void afterEdit(String txt);
    }

    /**
     * Layout inflated into fl_ground_content, inside the shared frame.
     */
    protected abstract int getContentViewId();

    /**
     * restored is true when the activity is recreated from saved state.
     */
    protected abstract void initView(boolean restored);

    /** Runs before any view exists. */
    protected void prepareData() {
    }

    /** Runs after initView. */
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so findViewById returns null here.
        prepareData();
        setContentView(R.layout.activity_ground);
        // Inflating with the frame as root attaches the screen's views to it, so the activity's
        // findViewById reaches them.
        getLayoutInflater().inflate(getContentViewId(), (ViewGroup) findViewById(R.id.fl_ground_content));
        // Bound after inflation so the bindings see the screen's views.
        ButterKnife.bind(this);
        mToolbar = findViewById(R.id.toolbar);
        mTvTitle = findViewById(R.id.tv_toolbar_title);
        mNetStateModule = findViewById(R.id.net_state_moudle);
        View status = findViewById(R.id.iv_toolbar_status);
        // The lookup returns 0 when the platform has no such dimension, and the spacer then keeps
        // its layout height.
        int statusHeight = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusHeight != 0) status.getLayoutParams().height = getResources().getDimensionPixelSize(statusHeight);
        mImmersionBar = ImmersionBar.with(this);
        if (initImmersionBar()) {
            configImmersionBar(mImmersionBar);
            mImmersionBar.init();
        }
        // The toolbar is set up before initView so screens can use it there.
        initToolbar();
        initView(savedInstanceState != null);
        initData();
        // Checked after initData, so a title set in any earlier step keeps the toolbar.
        if (!mToolbarUsed) {
            mToolbar.setVisibility(View.GONE);
            status.setVisibility(View.GONE);
        }
    }

    /** false: the screen calls mImmersionBar.init() itself. */
    protected boolean initImmersionBar() {
        return true;
    }

    protected void configImmersionBar(ImmersionBar immersionBar) {
        // Dark icons when lightStatusBar() is true.
        immersionBar.statusBarDarkFont(lightStatusBar());
    }

    /** true: light bar with dark status-bar icons. */
    protected boolean lightStatusBar() {
        return true;
    }

    /**
     * Tint for the back arrow; screens override it for dark toolbars.
     */
    protected int getNavigationIconColor() {
        return ContextCompat.getColor(this, R.color.gray_3);
    }

    protected void initToolbar() {
        setSupportActionBar(mToolbar);
        // The title is shown in the layout's own title view, not by the action bar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // mutate() keeps the tint from changing the drawable shared with other users of that
        // resource.
        Drawable back = DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material)).mutate();
        DrawableCompat.setTint(back, getNavigationIconColor());
        mToolbar.setNavigationIcon(back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow goes through onBackPressed, so screens that override back handling
                // also cover the arrow.
                onBackPressed();
            }
        });
    }

    public void setToolbarTitle(String title) {
        mToolbarUsed = true;
        mTvTitle.setText(title);
    }

    public Toolbar getToolbar() {
        mToolbarUsed = true;
        return mToolbar;
    }

    public TextView getToolbarTitle() {
        mToolbarUsed = true;
        return mTvTitle;
    }

    /** For a tab strip right under the toolbar. */
    protected void hideShadow() {
        // Zero elevation removes the toolbar shadow.
        mToolbar.setElevation(0);
    }

    public void onNet(NetStateModule.StateCode state) {
        // Screens without a state view ignore state changes.
        if (mNetStateModule != null) mNetStateModule.changState(state);
    }

    public void onNet(boolean isVoid) {
        onNet(isVoid ? NetStateModule.StateCode.VOID : NetStateModule.StateCode.SUCCESS);
    }

    public PermissionView getPermissionView() {
        // Bound once to the root frame and reused afterwards.
        if (mPermissionView == null) mPermissionView = PermissionView.bind((ViewGroup) findViewById(R.id.fl_ground));
        return mPermissionView;
    }

    public void replaceFragment(int containerId, Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(containerId, fragment);
        // Without the back stack entry, popFragment cannot undo this replace.
        if (addToBackStack) transaction.addToBackStack(null);
        transaction.commit();
    }

    public void popFragment() {
        // popBackStack is asynchronous; the fragment is removed on a later pass.
        getSupportFragmentManager().popBackStack();
    }

    public void startLoginActivity() {
        // The cast picks the Runnable overload, since a bare null would match both.
        startLoginActivity((Runnable) null);
    }

    /** Starts intent now if logged in, else after a successful login. */
    public void startLoginActivity(final Intent intent) {
        startLoginActivity(new Runnable() {
            @Override
            public void run() {
                startActivity(intent);
            }
        });
    }

    /** Runs afterLogin now if logged in, else after a successful login. */
    public void startLoginActivity(Runnable afterLogin) {
        // Already logged in: the action runs at once and no login screen opens.
        if (Global.getDataManager().hasLogined()) {
            if (afterLogin != null) afterLogin.run();
            return;
        }
        mAfterLogin = afterLogin;
        startActivityForResult(new Intent(this, LoginActivity.class), Constants.LOGIN_REQUEST_CODE);
    }

    /** Edits text in EditActivity (at most maxLength characters); the listener gets the confirmed text. */
    protected void startEdit(String text, EditListener listener, int maxLength) {
        mEditListener = listener;
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra(Constants.EDIT_REQUEST, text);
        intent.putExtra(Constants.EDIT_LIMIT, maxLength);
        startActivityForResult(intent, Constants.EDIT_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean ok = resultCode == RESULT_OK;
        if (requestCode == Constants.LOGIN_REQUEST_CODE) {
            // The field is cleared before running, so an action that starts another login keeps
            // its new pending action.
            Runnable afterLogin = mAfterLogin;
            mAfterLogin = null;
            // A cancelled login drops the action.
            if (ok && afterLogin != null) afterLogin.run();
        } else if (requestCode == Constants.EDIT_REQUEST_CODE) {
            EditListener listener = mEditListener;
            mEditListener = null;
            // Text is delivered only on RESULT_OK with data; the listener is dropped either way.
            if (ok && listener != null && data != null) listener.afterEdit(data.getStringExtra(Constants.EDIT_RESULT));
        }
    }

    /** Items of the next showShareMenu; without any it offers WeChat chat and moments (prepareShare 0 / 1). */
    protected void initShareMenu(List<ShareItemBean> items) {
        // Null brings back the default items on the next showShareMenu.
        mShareItems = items;
    }

    /** type: the WeChat scene, 0 chat, 1 moments. */
    protected void prepareShare(int type) {
    }

    public void showShareMenu() {
        List<ShareItemBean> items = mShareItems;
        // The default two items are built fresh on each call.
        if (items == null) {
            items = new ArrayList<>();
            items.add(new ShareItemBean("发送给朋友", R.mipmap.icon_share_friend, shareTo(0)));
            items.add(new ShareItemBean("分享到朋友圈", R.mipmap.icon_share_circle, shareTo(1)));
        }
        // 16 dp around the row; half of it, 8 dp, between icon and label.
        int pad = DensityUtil.dp2px(this, 16);
        LinearLayout row = new LinearLayout(this);
        row.setBackgroundColor(Color.WHITE);
        row.setPadding(pad, pad, pad, pad);
        for (ShareItemBean item : items) {
            TextView tv = new TextView(this);
            tv.setText(item.name);
            tv.setGravity(Gravity.CENTER);
            tv.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0);
            tv.setCompoundDrawablePadding(pad / 2);
            tv.setOnClickListener(item.clickListenter);
            // Width 0 with weight 1 gives every item an equal share of the row.
            row.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        mSharePopup = new Dialog(this);
        // A window feature must be requested before setContentView.
        mSharePopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSharePopup.setContentView(row);
        // Anchored at the bottom and stretched to the full screen width.
        mSharePopup.getWindow().setGravity(Gravity.BOTTOM);
        mSharePopup.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mSharePopup.show();
    }

    private View.OnClickListener shareTo(final int type) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the default items dismiss the dialog; custom items' listeners must close it
                // themselves.
                mSharePopup.dismiss();
                prepareShare(type);
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog's window does not outlive the activity.
        if (mSharePopup != null && mSharePopup.isShowing()) mSharePopup.dismiss();
        if (mImmersionBar != null) mImmersionBar.destroy();
        super.onDestroy();
        // Views are unbound only after the framework's own teardown.
        ButterKnife.unbind(this);
    }
}
