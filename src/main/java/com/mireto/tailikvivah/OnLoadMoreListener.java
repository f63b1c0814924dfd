/*
 * Callback a list adapter invokes to ask its owner for the next page of rows.
 */
package com.mireto.tailikvivah;

public interface OnLoadMoreListener {

    void onLoadMore();
}
