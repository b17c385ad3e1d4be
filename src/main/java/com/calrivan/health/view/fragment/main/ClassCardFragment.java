/*
 * Shows a card layout whose star image plays its animation when tapped. onCreateView binds mIvStar
 * through the generated binder, initView attaches the click listener to the star, and
 * onDestroyView unbinds it.
 */
package com.calrivan.health.view.fragment.main;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.calrivan.health.R;
import com.calrivan.health.view.fragment.GroundFragment;

public class ClassCardFragment extends GroundFragment {

    ImageView mIvStar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_calsscard;
    }

    @Override
    protected void initView(View view) {
        mIvStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawable is read at click time; only an Animatable one, such as an animated
                // vector, starts, any other kind ignores the tap, and each tap calls start again.
                Drawable drawable = mIvStar.getDrawable();
                if (drawable instanceof Animatable){
                    ((Animatable) drawable).start();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
