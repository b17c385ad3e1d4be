/*
 * Adapts a list of customer groups into a grouped RecyclerView where each group is a collapsible
 * header followed by customer rows. Expansion is tracked in a caller-supplied SparseArray keyed by
 * group position and mirrored into each entry's expand flag. getChildrenCount reads that state
 * through isExpand, so expandGroup and collapseGroup write it before asking the library to
 * refresh. Child rows bind name, sex and age, avatar and a coloured corner label. Their click
 * handlers hand the customer to the global data manager and then open a detail screen.
 */
package com.calrivan.health.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.calrivan.health.Global;
import com.calrivan.health.R;
import com.calrivan.health.bean.CustomerBean;
import com.calrivan.health.bean.CustomerGroupEntry;
import com.calrivan.health.interfaces.OnMultiClickListener;
import com.calrivan.health.utils.Codes;
import com.calrivan.health.utils.DensityUtil;
import com.calrivan.health.utils.SceneUtil;
import com.calrivan.health.view.activity.CustomerHistoryActivity;
import com.calrivan.health.view.activity.LogActivity;
import com.calrivan.health.view.activity.LogPrintActivity;
import com.github.czy1121.view.CornerLabelView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class CustomerGroupAdapter extends GroupedRecyclerViewAdapter {
    private FragmentActivity mContext;
    private ArrayList<CustomerGroupEntry> mGroups;
    /**
     * Maps group position to expanded flag; the array belongs to the caller, so the same instance
     * can carry state across adapter rebuilds.
     */
    private SparseArray<Boolean> expendStates;

    public CustomerGroupAdapter(Context context, ArrayList<CustomerGroupEntry> groups, SparseArray<Boolean> states) {
        super(context);
        mContext = (FragmentActivity) context;
        mGroups = groups;
        expendStates = states;
        // Copies each group's saved flag into its entry so the entry and the shared array start
        // out in agreement.
        for (int i = 0; i < groups.size(); i++) {
            mGroups.get(i).setExpand(expendStates.get(i));
        }
    }

    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A collapsed group reports zero children, so the library draws only its header.
        final boolean groupExpand = isExpand(groupPosition);
        if (!groupExpand) return 0;
        final ArrayList<CustomerBean> children = mGroups.get(groupPosition).getChildren();
        return children == null ? 0 : children.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_customer_sort;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_customer;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        CustomerGroupEntry group = mGroups.get(groupPosition);
        // The count comes from the full child list even when collapsed, so a collapsed group of
        // 1200 customers still shows 999+.
        int siz = group.getChildren() == null ? 0 : group.getChildren().size();
        holder.setText(R.id.tv_sort_name, group.getHeader()).setText(R.id.tv_sort_count, siz > 999 ? "999+" : siz + "");
        ViewGroup.LayoutParams params = holder.get(R.id.iv_spilt).getLayoutParams();
        // The first group's divider uses the item_gap height and every later group uses
        // dimen_unit.
        params.height = (int) Global.getInstance().getResources().getDimension(groupPosition == 0 ? R.dimen.item_gap : R.dimen.dimen_unit);
        ImageView iv = holder.get(R.id.iv_sort_boolean);
        // The arrow is turned 90 degrees for an expanded group and reset to 0 otherwise, since
        // recycled holders keep their old rotation.
        if (isExpand(groupPosition)) {
            iv.setRotation(90);
        } else {
            iv.setRotation(0);
        }
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        CustomerBean bean = mGroups.get(groupPosition).getChildren().get(childPosition);
        View view = holder.get(R.id.iv_spilt);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The first child's divider is 1dp and later ones 2dp, converted to pixels for the layout
        // height.
        params.height = DensityUtil.dp2px(mContext, childPosition == 0 ? 1 : 2);
        view.setLayoutParams(params);
        // The lower divider shows only on a group's last child, for example only childPosition 2
        // when there are three; a sex of -1 picks the male border and any other value the female
        // one.
        holder.setVisible(R.id.iv_spilt2, mGroups.size() > groupPosition && mGroups.get(groupPosition).getChildren() != null
                && mGroups.get(groupPosition).getChildren().size() > childPosition && childPosition == mGroups.get(groupPosition).getChildren().size() - 1).setText(R.id.tv_customer_name, bean.name)
                .setText(R.id.tv_customer_sex, bean.getSexSign() + String.valueOf((int) bean.getAge()))
                .setBackgroundRes(R.id.tv_customer_sex, bean.sex == -1 ? R.drawable.shape_border_male : R.drawable.shape_border_female);
        setCustomerAvatar((CircleImageView) holder.get(R.id.civ_avatar), bean);

        CornerLabelView clv = holder.get(R.id.clv_customer);
        // An empty label hides the corner view; any other label not among the five known values
        // leaves text empty and is hidden too.
        if (TextUtils.isEmpty(bean.label)) {
            clv.setVisibility(View.GONE);
        } else {
            // colorPrimary stays as the fill only for the first known label; the other four
            // replace it.
            int color = Codes.getColor(R.color.colorPrimary);
            String text = "";
            if (bean.label.equals("\u610f\u5411")) {
                text = "\u610f\u5411";
            } else if (bean.label.equals("\u4f1a\u5458")) {
                color = Codes.getColor(R.color.pink);
                text = "\u4f1a\u5458";
            } else if (bean.label.equals("\u91d1\u7ae0")) {
                color = Codes.getColor(R.color.main_tab);
                text = "\u91d1\u7ae0";
            } else if (bean.label.equals("\u94f6\u7ae0")) {
                color = Codes.getColor(R.color.silver);
                text = "\u94f6\u7ae0";
            } else if (bean.label.equals("\u94dc\u7ae0")) {
                color = Codes.getColor(R.color.main_color);
                text = "\u94dc\u7ae0";
            }
            clv.setFillColor(color);
            clv.setText1(text);
            clv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
        // Listeners are set again on every bind so a recycled holder acts on the bean it now
        // shows; each one stores that bean under CustomerBean in the data manager before starting
        // its activity.
        holder.get(R.id.ll_customer_log).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Global.getDataManager().setData(bean, CustomerBean.class);
                Intent intent = new Intent(mContext, LogActivity.class);
                mContext.startActivity(intent);
            }
        });
        holder.get(R.id.ll_customer_report).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Global.getDataManager().setData(bean, CustomerBean.class);
                Intent intent = new Intent(mContext, LogPrintActivity.class);
                mContext.startActivity(intent);
            }
        });
        holder.get(R.id.fl_pair_history).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Global.getDataManager().setData(bean, CustomerBean.class);
                Intent intent = new Intent(mContext, CustomerHistoryActivity.class);
                mContext.startActivity(intent);
            }
        });
        // Tapping the row body delegates entry into the customer to SceneUtil instead of opening
        // an activity here.
        holder.get(R.id.fl_customer).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                SceneUtil.enterCustomer(mContext, bean);
            }
        });
    }

    /**
     * A positive acountID loads the head image through Glide with a placeholder chosen by sex;
     * otherwise any Glide request on the view is cleared, a stored avatar keyed "customer" plus id
     * is tried, and the sex default is used when there is no id or nothing is stored.
     */
    public void setCustomerAvatar(ImageView civ, CustomerBean customer) {
        if (customer.acountID > 0) {
            if (mContext != null) {
                RequestOptions options = new RequestOptions();
                if (customer.sex == -1) {
                    options.placeholder(R.mipmap.avatar_boy);
                } else {
                    options.placeholder(R.mipmap.avatar_girl);
                }
                Glide.with(mContext).applyDefaultRequestOptions(options).load(customer.head).into(civ);
            }
        } else {
            if (mContext != null) {
                // Clearing stops an earlier Glide load, started for a recycled row, from replacing
                // the image set below.
                Glide.with(mContext).clear(civ);
            }
            Bitmap head = null;
            if (!TextUtils.isEmpty(customer.id)) {
                head = Global.getDataManager().loadAvatar("customer" + customer.id);
            }
            if (!TextUtils.isEmpty(customer.id) && head != null) {
                civ.setImageBitmap(head);
            } else {
                civ.setImageResource(customer.sex == -1 ? R.mipmap.avatar_boy : R.mipmap.avatar_girl);
            }
        }
    }

    /**
     * An unknown position is recorded as collapsed at index size() and reported false; with three
     * stored flags, asking for position 3 stores false at key 3.
     */
    public boolean isExpand(int position) {
        if (position >= expendStates.size()) {
            int length = expendStates.size();
            if (length < position + 1) {
                expendStates.put(length, false);
                return false;
            }
        }
        return expendStates.get(position);
    }

    public void expandGroup(int groupPosition) {
        expandGroup(groupPosition, false);
    }

    /**
     * The flag is written before refreshing because getChildrenCount reads it; animate inserts
     * only this group's child rows, otherwise the whole data set is redrawn.
     */
    public void expandGroup(int groupPosition, boolean animate) {
        CustomerGroupEntry group = mGroups.get(groupPosition);
        expendStates.put(groupPosition, true);
        group.setExpand(true);

        if (animate) {
            insertChildren(groupPosition);
        } else {
            changeDataSet();
        }
    }

    public void collapseGroup(int groupPosition) {
        collapseGroup(groupPosition, false);
    }

    /**
     * Mirrors expandGroup: the flag drops to false first, so the removal or full refresh sees a
     * child count of zero.
     */
    public void collapseGroup(int groupPosition, boolean animate) {
        CustomerGroupEntry group = mGroups.get(groupPosition);
        expendStates.put(groupPosition, false);
        group.setExpand(false);
        if (animate) {
            removeChildren(groupPosition);
        } else {
            changeDataSet();
        }
    }
}
