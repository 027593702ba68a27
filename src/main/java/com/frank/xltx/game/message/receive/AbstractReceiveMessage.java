/*
 * Base class of every sendMsg reply. It records the message code and reads a result int, then
 * reads either the error text or, through readData, the subclass's own fields.
 */
package com.frank.xltx.game.message.receive;

import com.frank.xltx.game.utils.XLTXNetIoBuffer;

public abstract class AbstractReceiveMessage {
    private int msgCode;
    private String error;

    /**
     * 读取应答(消息码之后): 结果为0时读取数据, 否则读取错误信息
     *
     * @return 是否成功
     */
    public boolean read(int msgCode,XLTXNetIoBuffer buffer){
        this.msgCode = msgCode;
        // Any nonzero result counts as failure. For example, a result of 1 reads one string as the
        // error and skips readData.
        if(buffer.readInt() != 0){
            this.error = buffer.readUTF();
            return false;
        }
        this.readData(buffer);
        return true;
    }

    /**
     * 读取成功应答的数据
     *
     */
    protected void readData(XLTXNetIoBuffer buffer){
    }

    public int getMsgCode() {
        return msgCode;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
