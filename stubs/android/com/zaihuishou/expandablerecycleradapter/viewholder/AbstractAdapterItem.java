// Stand-in for expandablerecycleradapter's AbstractAdapterItem: the view logic of one row type (layout, view lookup, binding).
package com.zaihuishou.expandablerecycleradapter.viewholder;

import android.view.View;

public abstract class AbstractAdapterItem<T> {
    public abstract int getLayoutResId();

    public abstract void onBindViews(View root);

    public abstract void onSetViews();

    public abstract void onUpdateViews(T model, int position);
}
