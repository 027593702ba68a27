/*
 * Contract for starting and stopping tracking of an order, each reporting success as a boolean.
 */
package com.soldalin.platform.single.order;

public interface OrderWatcher {

    boolean register();

    boolean unregister();
}
