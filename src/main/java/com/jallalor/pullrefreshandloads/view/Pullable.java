package com.jallalor.pullrefreshandloads.view;

/**
 * A content view of PullToRefreshLayout tells when it may be pulled.
 */
public interface Pullable {
    /** At its top: a pull down refreshes. */
    boolean canPullDown();

    /** At its bottom: a pull up loads more. */
    boolean canPullUp();
}
