/*
 * Base for fragments that load data only when their view exists and they are visible to the user.
 * lazyLoadData runs the first time both are true, and reLoadData runs on later visible checks only
 * when loadOnlyOnce returns false. The check runs from both setUserVisibleHint and onViewCreated,
 * and onDestroyView clears isInit so that a rebuilt view loads again.
 */
package com.calrivan.health.view.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrivan.health.view.fragment.NetFragment;

public abstract class LazyLoadFragment extends NetFragment {
    protected final String TAG = "LazyLoadFragment";
    protected boolean isInit;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isCanLoadData();
    }

    /**
     * With the default loadOnlyOnce of true, reLoadData is never reached, because the first test
     * returns as soon as isInit is set.
     */
    private void isCanLoadData() {
        if (loadOnlyOnce() && isInit) {
            return;
        }

        // setUserVisibleHint can arrive before the view is created; returning here leaves the load
        // to the same check in onViewCreated.
        if (getView() == null) {
            return;
        }

        if (getUserVisibleHint()) {
            if (isInit) {
                reLoadData();
                return;
            } else {
                lazyLoadData();
                isInit = true;
                return;
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInit = false;
    }

    protected void stopLoadData(){}

    protected abstract void reLoadData();

    protected abstract void lazyLoadData();

    /**
     * Subclasses return false to get reLoadData each time they become visible again.
     */
    protected boolean loadOnlyOnce() {
        return true;
    }
}
