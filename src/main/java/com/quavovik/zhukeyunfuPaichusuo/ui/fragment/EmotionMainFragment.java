package com.quavovik.zhukeyunfuPaichusuo.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * Emoji input panel of the comment box. While the panel is open it takes the Back press to close
 * itself; closed, it lets the activity handle Back.
 */
public class EmotionMainFragment extends Fragment {

    private boolean isInterceptBackPress = false;

    public boolean isInterceptBackPress() {
        return isInterceptBackPress;
    }
}
