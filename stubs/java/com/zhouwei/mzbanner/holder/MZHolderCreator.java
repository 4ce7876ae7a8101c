package com.zhouwei.mzbanner.holder;

/**
 * Stand-in for MZBannerView's holder factory (not the library itself): asked for a new holder for
 * every banner page.
 */
public interface MZHolderCreator<VH extends MZViewHolder> {

    VH createViewHolder();
}
