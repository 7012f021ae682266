/* Stand-in for youth Banner 1.4 (not served): tap on a banner page. */
package com.youth.banner.listener;

public interface OnBannerClickListener {
    /** position counts pages from 1. */
    void OnBannerClick(int position);
}
