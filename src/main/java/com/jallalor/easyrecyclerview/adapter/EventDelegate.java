package com.jallalor.easyrecyclerview.adapter;

/**
 * Paging settings of a RecyclerArrayAdapter's "more" footer: a page of fewer than pageSize items
 * (when pageSize is above 0) is the last one.
 */
public interface EventDelegate {
    int getPageSize();

    void setPageSize(int pageSize);
}
