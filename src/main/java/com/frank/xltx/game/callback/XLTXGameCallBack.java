/*
 * A callback with no argument and no result.
 */
package com.frank.xltx.game.callback;

public interface XLTXGameCallBack {
    /**
     * 回调
     *
     */
    void callback();
}
