/*
 * Tells an adapter its view type count, each position's holder class, and enablement.
 */
package com.jalmetor.dev.yunxin;

public interface TAdapterDelegate {

    public int getViewTypeCount();

    public Class<? extends TViewHolder> viewHolderAtPosition(int position);

    public boolean enabled(int position);
}
