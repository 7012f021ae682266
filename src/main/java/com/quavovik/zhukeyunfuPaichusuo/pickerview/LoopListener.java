package com.quavovik.zhukeyunfuPaichusuo.pickerview;

/**
 * Told the index of the item a LoopView settled on.
 */
public interface LoopListener {
    void onItemSelect(int item);
}
