/*
 * Callback that receives the position of a clicked item.
 */
package com.melvotec.premerchondo;

public interface SelectListener {
    void onItemClicked(int position);
}
