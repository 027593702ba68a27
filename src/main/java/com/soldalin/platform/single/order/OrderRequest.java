/*
 * Contract for sending an order to the server and later querying its status.
 */
package com.soldalin.platform.single.order;

import com.soldalin.platform.single.net.HttpCallback;

public interface OrderRequest {

    void submitOrder(HttpCallback callback);

    void queryOrder();
}
