/*
 * An empty Fragment subclass that adds no view or behaviour.
 */
package com.calrivan.health.view.fragment.main;

import androidx.fragment.app.Fragment;

public class VoidFragment extends Fragment {

}
