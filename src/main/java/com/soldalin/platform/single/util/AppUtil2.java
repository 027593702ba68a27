package com.soldalin.platform.single.util;

import com.soldalin.platform.single.task.PaymentTask;

/**
 * State the pay views share for the life of the process.
 */
public class AppUtil2 {

	/** The one background task that queries queued card orders; made by the first card view that queues one. */
	public static PaymentTask paymentTask;

	/** 1 shows the pay center in the bd layout, anything else in the xl layout. */
	public static int brandType = 0;
}
