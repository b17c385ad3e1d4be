/*
 * Shows a two-column grid of recommended daily amounts, pairing each entry of mSorts with the
 * value at the same index of mValues, scaled by rate. The first entry is an energy value labelled
 * in kcal and the rest are in grams. Two-character names are padded by addVoid before display.
 */
package com.calrivan.health.widget.dialog;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrivan.health.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Arrays;

public class MaterialRecommendDialog extends BaseDialog {


    /**
     * Inserts two copies of the R.string.void0 resource between the first and second character; it
     * needs at least two characters, since substring throws otherwise.
     */
    private String addVoid(String origin) {
        String sNbsp = getResources().getString(R.string.void0);
        return origin.substring(0, 1) + sNbsp + sNbsp + origin.substring(1, 2);
    }

    @Override
    protected void initView(View conentView) {

    }

    private float rate = 1;
    private String[] mSorts = {"能量", "畜禽类", "谷薯类", "乳类", "大豆类", "蛋类", "蔬菜类", "鱼虾类", "水果类", "油脂类", "坚果类", "食盐"};
    private int[] mValues = {2300, 75, 375, 300, 40, 50, 500, 75, 400, 30, 20, 6};

    @Override
    protected View insertContentView() {
        View view = View.inflate(getContext(), R.layout.include_material, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_material);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(new CommonAdapter<String>(getContext(), R.layout.item_material_recommend, Arrays.asList(mSorts)) {
            @Override
            protected void convert(ViewHolder holder, String data1, int position) {
                holder.setText(R.id.tv_sort, data1.length() == 2 ? addVoid(data1) : data1);
                // Multiplying by the float rate makes the text a float, so 2300 * 1.0 shows as
                // 2300.0kcal.
                holder.setText(R.id.tv_value, mValues[position] * rate + (position == 0 ? "kcal" : "g"));
            }
        });
        return view;
    }

    @Override
    protected boolean hideMenu() {
        return true;
    }

    @Override
    protected String getConfirmContent() {
        return null;
    }
}
