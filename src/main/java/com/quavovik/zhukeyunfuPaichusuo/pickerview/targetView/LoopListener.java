package com.quavovik.zhukeyunfuPaichusuo.pickerview.targetView;

/**
 * Told which item sits in the middle of a TargetView once its scrolling has stopped.
 */
public interface LoopListener {
    void onItemSelect(int item);
}
