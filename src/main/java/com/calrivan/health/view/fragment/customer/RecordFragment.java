/*
 * Shows a customer's profile as read-only rows and lets the phone row open the dialer. initView
 * turns the phone row's arrow into a larger call icon and then calls showCustData, which reads the
 * CustomerBean held by the global data manager and writes one display string into each
 * NewItemView, using 未填写 for empty text fields. showCustData rereads the bean on every call, so
 * calling it again refreshes the rows.
 */
package com.calrivan.health.view.fragment.customer;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.CustomerBean;
import com.calrivan.health.utils.DateUtil;
import com.calrivan.health.utils.RangeUtil;
import com.calrivan.health.view.fragment.GroundFragment;
import com.calrivan.health.widget.NewItemView;

public class RecordFragment extends GroundFragment {

    public static final String TAG = "RecordFragment";

    NewItemView mItemPal;
    NewItemView mItemName;
    NewItemView mItemSex;
    NewItemView mItemBirth;
    NewItemView mItemHeight;
    NewItemView mItemWeight;
    NewItemView mItemPhysiology;
    NewItemView mItemPhone;
    NewItemView mItemWx;
    NewItemView mItemOther;

    private CustomerBean mCustomerBean;

    @Override
    protected void initView(View view) {

        // A clickable view consumes the touch events that land on it.
        view.findViewById(R.id.fl_customer_cover).setClickable(true);
        ImageView imageView = mItemPhone.findViewById(R.id.iv_next);
        imageView.setImageResource(R.mipmap.call_phone);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The compound assignment casts back to int, so a fixed 40 px size becomes 48 px, while
        // WRAP_CONTENT (-2) and MATCH_PARENT (-1) truncate back to themselves and stay unchanged.
        layoutParams.width *= 1.2;
        layoutParams.height *= 1.2;
        imageView.setLayoutParams(layoutParams);

        showCustData();
    }

    public void showCustData() {
        mCustomerBean = Global.getDataManager().getData(CustomerBean.class);
        mItemName.setValueString(TextUtils.isEmpty(mCustomerBean.name) ? "未填写" : mCustomerBean.name);
        mItemBirth.setValueString(mCustomerBean.birth == null ? "未填写" : DateUtil.format(mCustomerBean.birth, "yyyy·MM·dd"));
        mItemWeight.setValueString(TextUtils.isEmpty(mCustomerBean.weight) ? "未填写" : mCustomerBean.weight + "kg");
        mItemHeight.setValueString(TextUtils.isEmpty(mCustomerBean.height) ? "未填写" : mCustomerBean.height + "cm");
        // Only a sex value of -1 shows 男; every other value, including 0, shows 女.
        mItemSex.setValueString(mCustomerBean.sex == -1 ? "男" : "女");
        String path = "轻";
        // pal 1 shows 轻, 2 shows 中, and any other value, such as 0 or 3, shows 重, so the initial 轻
        // is always overwritten.
        if (mCustomerBean.pal == 1) {
            path = "轻";
        } else if (mCustomerBean.pal == 2) {
            path = "中";
        } else {
            path = "重";
        }
        mItemPal.setValueString(path);

        String[] stage = getResources().getStringArray(R.array.stage);
        // RangeUtil buckets the age against the thresholds 3, 6, 12, 18 and 60, and the result
        // indexes the stage string array used by the default case below.
        int age = RangeUtil.range(mCustomerBean.getAge(), new Float[]{3f, 6f, 12f, 18f, 60f});
        // crowType 1 to 4 take fixed labels; any other value falls back to the age stage.
        switch (mCustomerBean.crowType) {
            case 1:
                path = "孕早期";
                break;
            case 2:
                path = "孕中期";
                break;
            case 3:
                path = "孕晚期";
                break;
            case 4:
                path = "乳母";
                break;
            default:
                path = stage[age];
                break;
        }
        mItemPhysiology.setValueString(path);
        mItemPhone.setValueString(TextUtils.isEmpty(mCustomerBean.phone) ? "未填写" : mCustomerBean.phone);
        ImageView next = mItemPhone.findViewById(R.id.iv_next);
        // The call icon is hidden both when the phone is empty and when it holds the placeholder
        // text itself.
        int size = TextUtils.isEmpty(mCustomerBean.phone) || mCustomerBean.phone.equals("未填写") ? View.GONE : View.VISIBLE;
        next.setVisibility(size);
        // The listener reads the bean at click time, and each call of showCustData replaces it
        // with a new one.
        mItemPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mCustomerBean.phone)) {
                    return;
                }
                call(mCustomerBean.phone);
            }
        });
        mItemOther.setValueString(TextUtils.isEmpty(mCustomerBean.other) ? "未填写" : mCustomerBean.other);
        mItemWx.setValueString(TextUtils.isEmpty(mCustomerBean.wx) ? "未填写" : mCustomerBean.wx);
    }

    private void call(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user.
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(("tel:" + phone)));
        dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(dialIntent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_record;
    }

}
