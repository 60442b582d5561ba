package com.brimelia.tools.baseproject;

import androidx.fragment.app.Fragment;

/**
 * Base of the library's fragments.
 */
public abstract class MyBaseFragment extends Fragment {
}
