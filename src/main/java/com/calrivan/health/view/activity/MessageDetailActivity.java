/*
 * Shows one message as a web page, a text body or a picture, and lets the user share it. The
 * message comes whole in the "Msg" extra, or, when a "MsgID" extra is present, from a detail
 * request. Either way it reaches onMsgData, which picks the view from MsgType 1, 2 or 3 and
 * fetches the body where needed. Each outcome ends in showShareLine, which shows the toolbar share
 * item on success or slides up the share container with the error row on failure. The share popup,
 * the bottom buttons and prepareShare all read mMsg and the bitmaps stored by onMsgData's image
 * loads.
 */
package com.calrivan.health.view.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.ShareItemBean;
import com.calrivan.health.bean.net.MsgBeanV2;
import com.calrivan.health.bean.net.MsgInfo;
import com.calrivan.health.interfaces.OnMultiClickListener;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.net.NovateListCallback;
import com.calrivan.health.utils.DensityUtil;
import com.calrivan.health.utils.ThreadUtil;
import com.calrivan.health.utils.WxUtil;
import com.calrivan.health.widget.DragBackContainer;
import com.github.chrisbanes.photoview.PhotoView;
import com.just.library.AgentWeb;

import java.util.ArrayList;
import java.util.List;

public class MessageDetailActivity extends GroundActivity {
    /**
     * Set from the extra or from the first item of the detail response, and read by every share
     * path.
     */
    private MsgBeanV2 mMsg;

    /**
     * Filled by MessageDetailActivity$$ViewBinder, which lives in the same package and assigns
     * these fields directly.
     */
    LinearLayout mLlWeb;
    PhotoView mPhotoView;
    TextView mTvContent;
    ScrollView mSvContent;

    /**
     * Created only for web messages. The lifecycle overrides forward to it only when it is
     * non-null.
     */
    private AgentWeb mAgentWeb;
    /**
     * Captured and hidden in onPrepareOptionsMenu. showShareLine makes it visible once content is
     * ready.
     */
    private MenuItem mShareMenu;
    /**
     * Thumbnail from mMsg.Img, used as the preview for link shares. Stays null until Glide
     * delivers it.
     */
    private Bitmap mUrlBitmap;
    /**
     * Picture of a MsgType 3 message, loaded from MsgDetails and shared as the image.
     */
    private Bitmap mImgBitmap;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(MessageDetailActivity.this);
    }


    @Override
    protected void initView(boolean recreate) {
        // Dragging is switched off, but a release still closes the page through finishPage, the
        // same way the back arrow does.
        DragBackContainer mDragContainer = findViewById(R.id.drag_back);
        if (mDragContainer != null) {
            mDragContainer.setCanDrag(false);
            mDragContainer.setOnReleaseListener(new DragBackContainer.OnReleaseListener() {
                @Override
                public void onRelease() {
                    finishPage();
                }
            });
        }


        // An empty or absent MsgID means the caller passed the whole message. Otherwise the
        // message is fetched by id.
        String msgId = getIntent().getStringExtra("MsgID");
        if (TextUtils.isEmpty(msgId)) {
            MsgBeanV2 msg = (MsgBeanV2) getIntent().getSerializableExtra("Msg");
            // A missing Msg extra casts to null, and onMsgData then shows the failure text.
            onMsgData(mMsg = msg);
        } else {
            // Integer.parseInt runs before the request is sent. A non-numeric id throws there, the
            // catch ends initView, and no request is made.
            try {
                NovateClient.getMessageInfoDetail(this, new NovateListCallback<List<MsgBeanV2>>(this) {

                    @Override
                    public void onNext(List<MsgBeanV2> bean) {
                        // Only the first item is used. A null or empty list is handled the same as
                        // a failed request.
                        if (bean != null && bean.size() > 0) {
                            mMsg = bean.get(0);
                            onMsgData(mMsg);
                        } else {
                            //无数据
                            onMsgData(null);
                        }

                    }

                    @Override
                    public void onError(com.tamic.novate.Throwable e) {
                        onMsgData(null);
                    }
                }, Integer.parseInt(msgId));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Work is posted 300 ms later on the UI thread, so network and Glide callbacks can call this
     * directly. On success the share item appears a further 200 ms later through the toolbar's
     * post. If mShareMenu has not been captured by then, nothing is shown.
     */
    private void showShareLine(final boolean hasData) {
        ThreadUtil.runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                if (hasData) {
                    getToolbar().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mShareMenu != null) {
                                mShareMenu.setVisible(true);
                            }
                        }
                    }, 200);
                } else {
                    View container = findViewById(R.id.fl_share_container);
                    findViewById(R.id.ll_error).setVisibility(View.VISIBLE);
                    // The container starts 54 dp below its resting place and animates translationY
                    // to 0 over 360 ms, so it slides up into view.
                    container.setTranslationY(DensityUtil.dp2px(MessageDetailActivity.this, 54));
                    container.setVisibility(View.VISIBLE);
                    ObjectAnimator.ofFloat(container, "translationY", 0).setDuration(360).start();
                }
            }
        }, 300);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setToolbarTitle("消息详情");
        // Returning false leaves the click unconsumed after opening the share popup.
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_web_share2) {
                    showShareMenu();
                }
                return false;
            }
        });
        // The back arrow goes through finishPage, so a message opened as the task root returns to
        // MainActivity.
        getToolbar().setNavigationOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finishPage();
            }
        });
    }

    /**
     * Builds three popup entries, hands them to initShareMenu, then lets the base class display
     * the popup. Each entry first dismisses mSharePopup if the base class has one open.
     */
    @Override
    public void showShareMenu() {
        List<ShareItemBean> list = new ArrayList<>();
        list.add(new ShareItemBean("发送给朋友", R.mipmap.icon_share_friend, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSharePopup != null) {
                    mSharePopup.dismiss();
                }
                // Type 0 sends to a friend and type 1 posts to the moments feed. onSend and
                // onSendCircle use the same values.
                prepareShare(0);
            }
        }));
        list.add(new ShareItemBean("分享到朋友圈", R.mipmap.icon_share_circle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSharePopup != null) {
                    mSharePopup.dismiss();
                }
                prepareShare(1);
            }
        }));
        list.add(new ShareItemBean("便捷群发", R.mipmap.icon_share_multi, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mSharePopup != null) {
                    mSharePopup.dismiss();
                }
                // Bulk send passes mMsg to ContactSelectActivity through the global data manager,
                // keyed by the MsgBeanV2 class, not through the Intent.
                Global.getDataManager().setData(mMsg, MsgBeanV2.class);
                Intent intent1 = new Intent(MessageDetailActivity.this, ContactSelectActivity.class);
                startLoginActivity(intent1);
            }
        }));
        initShareMenu(list);
        super.showShareMenu();
    }

    /**
     * Dispatches on MsgType. 1 shares the link with its name, abstract and thumbnail, 2 shares the
     * fetched text, and 3 shares the loaded picture. Any other type does nothing. The bitmap
     * passed is whatever has arrived so far, which is null until its load completes.
     */
    @Override
    protected void prepareShare(int type) {
        switch (mMsg.MsgType) {
            case 1:
                WxUtil.shareWxUrl(type, mMsg.Url, mMsg.Name, mMsg.Abstract, mUrlBitmap);
                break;
            case 2:
                WxUtil.shareWxTxt(type, mMsg.MsgDetails);
                break;
            case 3:
                WxUtil.shareWxPicture(type, mImgBitmap);
                break;
        }
    }

    private void finishPage() {
        // When this activity is the only one in its task, MainActivity is started before finishing
        // so the user stays in the app. CLEAR_TOP removes any activities above an existing
        // MainActivity.
        if (isTaskRoot()) {
            Intent toMain = new Intent(this, MainActivity.class);
            toMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(toMain);
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down before the activity's own teardown.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
        if (mUrlBitmap != null) {
            mUrlBitmap = null;
        }
    }

    @Override
    public void onPause() {
        // Pauses and resumes the web view together with the activity.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared, so the share item is hidden again until
        // showShareLine reveals it.
        mShareMenu = menu.findItem(R.id.menu_web_share2);
        if (mShareMenu != null) {
            mShareMenu.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Tapping the error row only finishes the page. Unlike finishPage, it does not open
     * MainActivity when this is the task root.
     */
    public void onError() {
        finish();
    }

    /**
     * Bottom-bar send to a friend. It uses the same per-type dispatch as prepareShare with type 0.
     */
    public void onSend() {
        switch (mMsg.MsgType) {
            case 1:
                WxUtil.shareWxUrl(0, mMsg.Url, mMsg.Name, mMsg.Abstract, mUrlBitmap);
                break;
            case 2:
                WxUtil.shareWxTxt(0, mMsg.MsgDetails);
                break;
            case 3:
                WxUtil.shareWxPicture(0, mImgBitmap);
                break;
        }
    }

    /**
     * Bulk send from the bottom bar, the same hand-off as the popup's third entry.
     */
    public void onSendAtuo() {
        Global.getDataManager().setData(mMsg, MsgBeanV2.class);
        Intent intent = new Intent(this, ContactSelectActivity.class);
        startLoginActivity(intent);
    }


    /**
     * Bottom-bar share to the moments feed. It uses the same dispatch with type 1.
     */
    public void onSendCircle() {
        switch (mMsg.MsgType) {
            case 1:
                WxUtil.shareWxUrl(1, mMsg.Url, mMsg.Name, mMsg.Abstract, mUrlBitmap);
                break;
            case 2:
                WxUtil.shareWxTxt(1, mMsg.MsgDetails);
                break;
            case 3:
                WxUtil.shareWxPicture(1, mImgBitmap);
                break;
        }
    }

    /**
     * A null msg shows the network failure notice in the text area and takes the failure path of
     * showShareLine.
     */
    private void onMsgData(MsgBeanV2 msg) {
        if (msg == null) {
            mSvContent.setVisibility(View.VISIBLE);
            mTvContent.setText("内容获取失败,请检查网络连接");
            showShareLine(false);
            return;
        }
        // The thumbnail load reads mMsg rather than msg. Every caller with a message sets mMsg to
        // that same message first, so both refer to the same object. It runs for every type so a
        // link share has a preview.
        Glide.with(this).asBitmap().load(mMsg.Img).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                mUrlBitmap = resource;
            }
        });

        switch (msg.MsgType) {

            case 1:
                //网页消息
                mLlWeb.setVisibility(View.VISIBLE);
                // For web pages the share item is shown at once, without waiting for the page to
                // load.
                showShareLine(true);
                // AgentWeb creates its web view inside mLlWeb, with -1 (MATCH_PARENT) for both
                // width and height, and starts loading msg.Url.
                mAgentWeb = AgentWeb.with(this)
                        .setAgentWebParent(mLlWeb, new LinearLayout.LayoutParams(-1, -1))
                        .useDefaultIndicator()
                        .defaultProgressBarColor()
                        .createAgentWeb()
                        .ready()
                        .go(msg.Url);
                break;
            case 2:
                //文本消息
                mSvContent.setVisibility(View.VISIBLE);
                // This placeholder stays until the body request answers.
                mTvContent.setText("内容获取中。。。");
                // The body is fetched by msg.ID and written back into msg.MsgDetails, which is
                // what the text share sends.
                NovateClient.getMessageInfo(this, new NovateListCallback<List<MsgInfo>>() {
                    @Override
                    public void onNext(List<MsgInfo> bean) {
                        if (bean != null && bean.size() > 0) {
                            MsgInfo info = bean.get(0);
                            msg.MsgDetails = info.MsgDetails;
                            // Blank lines above and below pad the text inside the scroll view.
                            mTvContent.setText("\n\n" + msg.MsgDetails + "\n\n\n");
                            showShareLine(true);
                        } else {
                            mTvContent.setText("无内容");
                            showShareLine(false);
                        }
                    }

                    @Override
                    public void onError(com.tamic.novate.Throwable e) {
                        mTvContent.setText("内容获取失败");
                        showShareLine(false);
                    }
                }, msg.ID);
                break;
            //图片消息
            case 3:
                mPhotoView.setVisibility(View.VISIBLE);
                // Here MsgDetails is handed to Glide as the image source. The bitmap is kept in
                // mImgBitmap for sharing and shown in the photo view.
                NovateClient.getMessageInfo(this, new NovateListCallback<List<MsgInfo>>() {
                    @Override
                    public void onNext(List<MsgInfo> bean) {
                        if (bean != null && bean.size() > 0) {
                            MsgInfo info = bean.get(0);
                            msg.MsgDetails = info.MsgDetails;
                            Glide.with(MessageDetailActivity.this).asBitmap().load(msg.MsgDetails).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    mImgBitmap = resource;
                                    mPhotoView.setImageBitmap(resource);
                                    showShareLine(true);
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    // An empty response, a request error and an image load failure
                                    // all show iv_error and take the failure path of
                                    // showShareLine.
                                    findViewById(R.id.iv_error).setVisibility(View.VISIBLE);
                                    showShareLine(false);
                                }
                            });
                        } else {
                            findViewById(R.id.iv_error).setVisibility(View.VISIBLE);
                            showShareLine(false);
                        }
                    }

                    @Override
                    public void onError(com.tamic.novate.Throwable e) {
                        findViewById(R.id.iv_error).setVisibility(View.VISIBLE);
                        showShareLine(false);
                    }
                }, msg.ID);
                break;
        }
    }
}
