/*
 * Request with message code 1004: the game's details followed by tag. sendMsg reads its reply as a
 * GetChargeCodeReceiveMessage.
 */
package com.frank.xltx.game.message.send;

import com.frank.xltx.game.XLTXGameEntity;
import com.frank.xltx.game.utils.XLTXNetIoBuffer;

public class GetChargeCodeRequestMessage implements IMessage {
    private XLTXGameEntity xltxGameEntity;
    private int tag;

    public GetChargeCodeRequestMessage(XLTXGameEntity xltxGameEntity,int tag){
        this.xltxGameEntity = xltxGameEntity;
        this.tag = tag;
    }

    @Override
    public byte[] getBody() {
        XLTXNetIoBuffer buffer = xltxGameEntity.toBuffer(1004);
        buffer.putInt(tag);
        return buffer.getBody();
    }
}
