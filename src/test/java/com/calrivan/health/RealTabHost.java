package com.calrivan.health;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Takes the place of Robolectric's TabHost shadow, which keeps its own tab list and puts the indicators in the host
 * itself: the phone runs the framework's TabHost (indicators in the TabWidget, a tap on one selects its tab).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
    /** Likewise for the tab specs, so setIndicator and setContent reach the framework. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
