// Stand-in for com.yyydjk:dropdownmenu's DropDownMenu: a row of tabs (tabMenuView: tab, divider, tab, ...) above the content;
// tapping a tab opens its popup view over a dimmed content, tapping it again or the dim closes it.
package com.yyydjk.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class DropDownMenu extends LinearLayout {
    private static final int SELECTED = 0xFF890C85, UNSELECTED = 0xFF111111;
    private final LinearLayout tabMenuView;
    private final FrameLayout containerView;
    private FrameLayout popupMenuViews;
    private View maskView;
    private int current = -1;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabMenuView = new LinearLayout(context);
        tabMenuView.setBackgroundColor(Color.WHITE);
        addView(tabMenuView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        View line = new View(context);
        line.setBackgroundColor(0xFFCCCCCC);
        addView(line, LayoutParams.MATCH_PARENT, 1);
        containerView = new FrameLayout(context);
        addView(containerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Tab and popup counts are not checked here, where DropDownMenu throws
     * IllegalArgumentException when they differ.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        tabMenuView.removeAllViews();
        containerView.removeAllViews();
        for (int i = 0; i < tabTexts.size(); i++) {
            if (i > 0) {
                View divider = new View(getContext());
                divider.setBackgroundColor(0xFFDDDDDD);
                LayoutParams lp = new LayoutParams(dpTpPx(0.5f), LayoutParams.MATCH_PARENT);
                lp.setMargins(0, dpTpPx(8), 0, dpTpPx(8));
                tabMenuView.addView(divider, lp);
            }
            final TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setTextSize(14);
            tab.setTextColor(UNSELECTED);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(dpTpPx(5), dpTpPx(12), dpTpPx(5), dpTpPx(12));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMenu(tab);
                }
            });
            tabMenuView.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        containerView.addView(contentView, 0);
        maskView = new View(getContext());
        maskView.setBackgroundColor(0x88888888);
        maskView.setVisibility(GONE);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        containerView.addView(maskView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        popupMenuViews = new FrameLayout(getContext());
        for (View popup : popupViews) {
            popup.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            popup.setVisibility(GONE);
            popupMenuViews.addView(popup);
        }
        popupMenuViews.setVisibility(GONE);
        containerView.addView(popupMenuViews, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    private void switchMenu(View tab) {
        int index = tabMenuView.indexOfChild(tab);
        boolean open = current != index;
        closeMenu();
        if (!open) return;
        current = index;
        ((TextView) tab).setTextColor(SELECTED);
        // Popup, mask and tab colour change at once with no animation or arrow icon, where
        // DropDownMenu slides the popup in, fades the mask and swaps the tab's arrow drawable.
        popupMenuViews.getChildAt(index / 2).setVisibility(VISIBLE);
        popupMenuViews.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
    }

    public void setTabText(String text) {
        if (current != -1) ((TextView) tabMenuView.getChildAt(current)).setText(text);
    }

    public void closeMenu() {
        if (current == -1) return;
        ((TextView) tabMenuView.getChildAt(current)).setTextColor(UNSELECTED);
        popupMenuViews.getChildAt(current / 2).setVisibility(GONE);
        popupMenuViews.setVisibility(GONE);
        maskView.setVisibility(GONE);
        current = -1;
    }

    public int dpTpPx(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
