/*
 * Request with message code 1001: the game's details followed by goalGameId. sendMsg reads its
 * reply as a ClickAdReceiveMessage.
 */
package com.frank.xltx.game.message.send;

import com.frank.xltx.game.XLTXGameEntity;
import com.frank.xltx.game.utils.XLTXNetIoBuffer;

public class ClickAdRequestMessage implements IMessage {
    private XLTXGameEntity xltxGameEntity;
    private int goalGameId;

    public ClickAdRequestMessage(XLTXGameEntity xltxGameEntity,int goalGameId){
        this.xltxGameEntity = xltxGameEntity;
        this.goalGameId = goalGameId;
    }

    @Override
    public byte[] getBody() {
        XLTXNetIoBuffer buffer = xltxGameEntity.toBuffer(1001);
        buffer.putInt(goalGameId);
        return buffer.getBody();
    }
}
