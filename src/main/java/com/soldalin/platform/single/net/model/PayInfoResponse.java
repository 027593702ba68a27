package com.soldalin.platform.single.net.model;

import com.soldalin.platform.single.net.response.BaseResponse;

/**
 * The SMS gateway's answer to an order: the SMS to send.
 */
public class PayInfoResponse extends BaseResponse {
}
