/*
 * Shows the host activity's nutrient bars in an ElementBarChart. onCreateView inflates the layout,
 * binds the views, then fills the chart at once. refreshData pushes the current data again later,
 * and onDestroyView releases the binding.
 */
package com.calrivan.health.view.fragment.analyze;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.calrivan.health.R;
import com.calrivan.health.view.activity.AnalyzeActivity;
import com.calrivan.health.widget.ElementBarChart;

import java.util.List;

public class AnalyzeElementsFragment extends Fragment {

    RecyclerView mRvBarChart;
    ElementBarChart mEbc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_analyze_elements, container, false);
        ButterKnife.bind(this, view);

        initView();
        return view;
    }

    private void initView() {
        refreshData();
    }

    public void refreshData() {
        // A detached fragment has no context and skips the update; when attached, the host must be
        // an AnalyzeActivity or the cast below throws.
        if (getContext() == null)
            return;
        List<ElementBarChart.BarData> nutrients = ((AnalyzeActivity) getActivity()).getElementData();
        mEbc.setAdapterData(nutrients);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
