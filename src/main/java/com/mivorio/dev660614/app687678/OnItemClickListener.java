package com.mivorio.dev660614.app687678;

/**
 * Told of a tap on the item at an adapter position.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
