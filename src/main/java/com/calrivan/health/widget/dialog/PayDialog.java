/*
 * A payment sheet that shows the price and lets the user pick a payment method, sliding between a
 * confirm panel and a method-list panel. It then asks the server for order data through
 * NovateClient and hands the result to a payment entry point. PAY_WAY is shared state: the method
 * rows write it, and both showPayInfo and the pay button read it. setPrice and setOrderId must be
 * called before the content view is built, because the price text is set only once, in
 * insertContentView.
 */
package com.calrivan.health.widget.dialog;

import android.animation.Animator;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.calrivan.health.R;
import com.calrivan.health.bean.net.AliReqBean;
import com.calrivan.health.bean.net.WxReqBean;
import com.calrivan.health.interfaces.AnimatorListenerImpl;
import com.calrivan.health.net.NovateCallback;
import com.calrivan.health.net.NovateClient;
import com.calrivan.health.utils.MathUtil;
import com.calrivan.health.utils.ThreadUtil;
import com.calrivan.health.utils.ToastUtil;
import com.calrivan.health.view.activity.RechargeActivity;
import com.calrivan.health.wxapi.PayListener;
import com.calrivan.health.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 文 件: PayDialog
 * 描 述: 支付框
 */

public class PayDialog extends BaseDialog {
	/**
	 * Value of Message.what on the payment-result message that openAliPay posts to
	 * RechargeActivity.
	 */
	public static final int SDK_PAY_FLAG = 0x79;

	private TextView mTvPayTitle;   //标题
	private TextView mTvPayWay;     //支付方式
	private ImageView mIvPayWay;    //支付图标
	private List<String> mData;

	private String payOrderID = "23131133113";   //订单号
	/**
	 * Starts as PAY_ALI, so before any row is tapped the confirm panel shows the PAY_ALI name and
	 * icon.
	 */
	private int PAY_WAY = 0x1;          //支付方式
	private final int PAY_WX = 0x0;
	private final int PAY_ALI = 0x1;
	/**
	 * The rows that can trigger switchInfo; they are disabled while a slide runs so that a second
	 * tap cannot start an overlapping animation.
	 */
	private List<View> clickBtns = new ArrayList<>();  //所有点击按钮
	/**
	 * A negative value means no price was set; the pay button refuses to proceed in that case.
	 */
	private float price = -1f;

	@Override
	protected void initView(View contentView) {
		contentView.findViewById(R.id.fl_title).setVisibility(View.GONE);
	}

	public void setPrice(float price) {
		this.price = price;
	}

	@Override
	protected View insertContentView() {
		//订单详情
		View contentView = View.inflate(getContext(), R.layout.include_pay, null);
		LinearLayout llPayWays = contentView.findViewById(R.id.ll_pay_ways);      //支付方式布局
		LinearLayout llPayWx = contentView.findViewById(R.id.ll_pay_wx);       //微信支付
		LinearLayout llPayAli = contentView.findViewById(R.id.ll_pay_ali);    //支付宝支付
		LinearLayout llPayWay = contentView.findViewById(R.id.ll_pay_way);    //支付方式
		mTvPayTitle = contentView.findViewById(R.id.tv_pay_title);
		mTvPayWay = contentView.findViewById(R.id.tv_pay_way);
		mIvPayWay = contentView.findViewById(R.id.iv_pay_way);
		TextView tvPayPrice = contentView.findViewById(R.id.tv_pay_price);      //支付价格
		tvPayPrice.setText("￥ " + MathUtil.formatFloatString(price));

		LinearLayout llPayConfirm = contentView.findViewById(R.id.ll_pay_confirm);   //支付确认
		ImageView ivPayClose = contentView.findViewById(R.id.iv_pay_close);      //关闭
		TextView tvPayPay = contentView.findViewById(R.id.tv_pay_pay);      //支付按钮

		// insertContentView can run again on a new view, so the list is emptied first to keep
		// buttons from earlier inflations out of it.
		this.clickBtns.clear();
		clickBtns.add(llPayWay);
		clickBtns.add(llPayWx);
		clickBtns.add(llPayAli);

		ivPayClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		//切换界面
		llPayWay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switchInfo(llPayWays, llPayConfirm);
			}
		});

		// 微信支付
		llPayWx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Picking a method records it, refreshes the confirm panel's name and icon, and
				// slides the confirm panel back in.
				PAY_WAY = PAY_WX;
				showPayInfo();
				switchInfo(llPayConfirm, llPayWays);
			}
		});

		//支付宝支付
		llPayAli.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PAY_WAY = PAY_ALI;
				showPayInfo();
				switchInfo(llPayConfirm, llPayWays);
			}
		});

		//支付
		tvPayPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The default price is -1f, so this rejects any payment when setPrice was never
				// called or was given a negative value.
				if (price < 0) {
					ToastUtil.show("价格信息错误");
					return;
				}
				switch (PAY_WAY) {
					case PAY_WX:  //微信
						// On success the order data is handed on and the sheet closes.
						NovateClient.getPayOrder(getContext(), new NovateCallback<WxReqBean>() {
							@Override
							public void onNext(WxReqBean wxReqBean) {
								openWxPay(wxReqBean);
								//关闭
								dismiss();
							}

							@Override
							public void onError(com.tamic.novate.Throwable e) {

							}
						}, payOrderID);
						break;
					case PAY_ALI:  //支付宝
						// The signed order string is passed to the host, which is assumed to be a
						// RechargeActivity; the null check skips the call once the fragment has no
						// activity.
						NovateClient.RSASign(getContext(), new NovateCallback<AliReqBean>() {
							@Override
							public void onNext(AliReqBean aliReqBean) {
								if (getActivity() == null) return;
								((RechargeActivity)getActivity()).openAliPay(aliReqBean.payorder);
								//关闭
								dismiss();
							}

							@Override
							public void onError(com.tamic.novate.Throwable e) {
								ToastUtil.show("数据异常，请稍后再试");
							}
						}, payOrderID);
						break;
				}
			}
		});

		//隐藏微信支付
		llPayWx.setVisibility(View.GONE);

		// Fills the confirm panel with the initial PAY_WAY (PAY_ALI) before the view is returned.
		showPayInfo();
		return contentView;
	}

	//切换界面
	private void switchInfo(final View inView, final View outView) {
		inView.bringToFront();
		outView.setAlpha(0.6f);
		inView.setAlpha(1f);

		inView.setVisibility(View.VISIBLE);
		inView.setTranslationX(inView.getWidth());
		//设置按钮为不可点
		for (View view : clickBtns) {
			view.setEnabled(false);
		}

		inView.animate().translationX(0).setDuration(300).setListener(new AnimatorListenerImpl() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				outView.setVisibility(View.INVISIBLE);
				if (mTvPayTitle.getText().toString().equals("付款详情")) {
					if (mTvPayTitle != null){
						mTvPayTitle.setText("付款方式");
					}
				} else {
					if (mTvPayTitle != null)
						mTvPayTitle.setText("付款详情");
				}
				//设置按钮可点击
				for (View btn : clickBtns) {
					btn.setEnabled(true);
				}
			}
		});
	}

	/**
	 * Maps PAY_WAY to a label and an icon; any value other than the two constants leaves an empty
	 * label and the PAY_WX icon.
	 */
	private void showPayInfo() {
		String name = "";
		int icon = R.mipmap.pay_wx;
		switch (PAY_WAY) {
			case PAY_WX:  //微信
				name = "微信支付";
				icon = R.mipmap.pay_wx;
				break;
			case PAY_ALI:  //支付宝
				name = "支付宝";
				icon = R.mipmap.pay_ali;
				break;
		}
		// These views are null until insertContentView has run.
		if (mTvPayWay != null){
			mTvPayWay.setText(name);
		}
		if (mIvPayWay != null){
			mIvPayWay.setImageResource(icon);
		}
	}

	/**
	 * Starts WXPayEntryActivity with a true "result" extra and, after 300 ms, reports code 0 to
	 * PayListener on the UI thread.
	 */
	private void openWxPay(WxReqBean wxReqBean) {
		Intent pay = new Intent(getContext(), WXPayEntryActivity.class);
		pay.putExtra("result", true);
		startActivity(pay);
		ThreadUtil.runOnUIThreadDelay(new Runnable() {
			@Override
			public void run() {
				PayListener.onPayResult(0);
			}
		}, 300);
	}

	/**
	 * PayTask.payV2 is called on a new thread. The Map it returns is wrapped in a message whose
	 * what is SDK_PAY_FLAG, and it is delivered only when the context is a RechargeActivity. An
	 * empty order string stops at a toast.
	 */
	private void openAliPay(final String orderInfo) {
		if (TextUtils.isEmpty(orderInfo)) {
			ToastUtil.show("订单信息错误,无法支付");
			return;
		}
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(getActivity());
				Map<String, String> result = alipay.payV2(orderInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				if (getContext() != null && getContext() instanceof RechargeActivity)
					((RechargeActivity) getContext()).sendMessage(msg);

			}
		};

		// 在子线程中发起支付
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	@Override
	protected String getConfirmContent() {
		return "";
	}

	/**
	 * Also drops the references to the row views held for switchInfo.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		clickBtns.clear();
	}

	public void setOrderId(String payOrderID) {
		this.payOrderID = payOrderID;
	}
}
