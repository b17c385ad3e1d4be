/*
 * Fragment that holds a food picker with a search box, attached to and removed from a container of
 * the host activity. The ViewBinder fills the view fields in onCreateView and clears them in
 * onDestroyView. initView wires closing on drag release, keyboard dismissal on the cover,
 * back-area width and the search triggers. Searching trims the typed text and hands it to the food
 * view. Hosts and the keyboard code drive the fragment through open, close, onClick and
 * onKeyBoard.
 */
package com.calrivan.health.view.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.calrivan.health.R;
import com.calrivan.health.utils.SoftKeyBoardUtil;
import com.calrivan.health.view.activity.GroundActivity;
import com.calrivan.health.view.activity.PairMaterialActivity;
import com.calrivan.health.widget.DragBackContainer;
import com.calrivan.health.widget.FoodView;

import java.lang.reflect.Field;

public class MaterialFragment extends GroundFragment {

    EditText mEtSearch;
    /**
     * 搜索
     */
    FrameLayout mFlSearch;
    /**
     * 食材选择视图
     */
    FoodView mFoodView;
    FrameLayout mFlBack;
    ImageView mIvFoodCover;

    /**
     * Returns this so the setter can be chained with the other setter and open.
     */
    public MaterialFragment setFoodViewListener(FoodView.MaterialListener listener) {
        mListener = listener;
        return this;
    }

    public FoodView.MaterialListener mListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_material;
    }

    @Override
    protected void initView(View containerView) {
        // The release callback only applies when the superclass's container view is a
        // DragBackContainer; letting go of a drag then removes this fragment.
        if (containerView instanceof DragBackContainer) {
            ((DragBackContainer) containerView).setOnReleaseListener(new DragBackContainer.OnReleaseListener() {
                @Override
                public void onRelease() {
                    close();
                }
            });
        }
        // A press on the cover closes the keyboard and consumes the event; every other action
        // returns false and is not consumed.
        mIvFoodCover.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SoftKeyBoardUtil.close(getContext(), mEtSearch);
                    return true;
                }
                return false;
            }
        });
        try {
            // match the back area width to the toolbar's navigation button
            GroundActivity activity = (GroundActivity) getActivity();
            if (activity == null)
                return;
            Toolbar toolbar = activity.getToolbar();
            // Reads the Toolbar's private mNavButtonView field by reflection. Any exception in
            // this block, such as a host that is not a GroundActivity or a missing field, is
            // printed and setup carries on below.
            Field field = toolbar.getClass().getDeclaredField("mNavButtonView");
            field.setAccessible(true);
            Object object = field.get(toolbar);
            if (object instanceof ImageButton) {
                ImageButton navButtonView = (ImageButton) object;
                ViewGroup.LayoutParams layoutParams = mFlBack.getLayoutParams();
                // Copies the nav button's current width, so the back area lines up with it.
                layoutParams.width = navButtonView.getWidth();
                mFlBack.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mFoodView.bindDialog(this);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchMaterial();
                    return true;
                }
                return false;
            }
        });
        mFlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchMaterial();
            }
        });

    }

    /**
     * Shared by the keyboard search action and the search button; an empty box still queries, with
     * an empty key.
     */
    private void searchMaterial() {
        String key = mEtSearch.getText().toString().trim();
        mFoodView.queryFoodByName(key);
        SoftKeyBoardUtil.close(getContext(), mEtSearch);
        // Dropping focus after closing the keyboard stops the box from holding the cursor after a
        // search.
        mEtSearch.clearFocus();
    }

    public String mAssignSort;

    /**
     * Returns this for chaining, like setFoodViewListener.
     */
    public MaterialFragment setAssignSort(String assignSort) {
        mAssignSort = assignSort;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must follow super.onCreateView, which supplies the view that the ids are looked
        // up in.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields after the superclass has torn down the view.
        ButterKnife.unbind(this);
    }

    /**
     * Back-area click: only a PairMaterialActivity host is acted on, by closing the keyboard and
     * asking that activity to close this dialog; other hosts and a detached fragment are ignored.
     */
    public void onClick() {
        if (getActivity() == null) {
            return;
        }
        if (getActivity() instanceof PairMaterialActivity) {
            SoftKeyBoardUtil.close(getContext(), mEtSearch);
            ((PairMaterialActivity) getActivity()).closeFoodDialog(this);
        }
    }


    public void toggleSearch(boolean flag) {
    }

    /**
     * The cover is shown only while the keyboard is open, so a tap on it (handled in initView)
     * closes the keyboard. The null checks cover calls that come while the views are not bound.
     */
    public void onKeyBoard(boolean open) {
        if (!open && mEtSearch != null) {
            mEtSearch.clearFocus();
        }
        if (mIvFoodCover != null) {
            mIvFoodCover.setVisibility(open ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Does nothing with no activity or when already added, so a second open does not add the
     * fragment again; otherwise it replaces whatever is in fl_material_container.
     */
    public void open(FragmentActivity activity) {
        if (activity == null || isAdded()) {
            return;
        }
        activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_material_container, this)
                .commit();

    }

    /**
     * Removes the fragment with a close transition; a detached or already removed fragment is left
     * alone.
     */
    public void close() {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                .remove(this)
                .commit();
    }
}
