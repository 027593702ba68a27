/*
 * Status codes returned to Lua as the first field of "status,price,isFirst". Values 1000–1006 are
 * the recharge outcomes produced by ErrorCheck; the billing code here uses only those.
 */
package cn.welnerix.dwt;

public interface ErrCode {
	// --------------------------------------------------------------------------
	// 计费点充值结果的状态码
	// --------------------------------------------------------------------------
	static final int RECHARGE_SUCCESS = 1000;
	static final int RECHARGE_FAIL = 1001;
	static final int RECHARGE_USERDATA_ERROR = 1002;
	static final int RECHARGE_ACTIVITY_CLOSED = 1003;
	static final int RECHARGE_EXCEPTION = 1004;
	static final int RECHARGE_CANCEL = 1005;
	static final int RECHARGE_OTHER = 1006;

	// --------------------------------------------------------------------------
	// sdk消息通道里返回的状态码
	// --------------------------------------------------------------------------
	static final int SENDMESSAGE_SUCCESS = 1007;
	static final int SENDMESSAGE_FAIL = 1008;
	static final int RECEIVEMESSAGE_SUCCESS = 1009;

}
