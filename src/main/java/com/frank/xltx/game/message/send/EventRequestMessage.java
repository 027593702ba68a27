/*
 * Request with message code 1002: the game's details followed by one event string. sendMsg has no
 * reply class for 1002, so only success or an error comes back.
 */
package com.frank.xltx.game.message.send;

import com.frank.xltx.game.XLTXGameEntity;
import com.frank.xltx.game.utils.XLTXNetIoBuffer;

public class EventRequestMessage implements IMessage {
    private XLTXGameEntity xltxGameEntity;
    private String event;

    public EventRequestMessage(XLTXGameEntity xltxGameEntity,String event){
        this.xltxGameEntity = xltxGameEntity;
        this.event = event;
    }

    @Override
    public byte[] getBody() {
        XLTXNetIoBuffer buffer = xltxGameEntity.toBuffer(1002);
        buffer.putUTF(event);
        return buffer.getBody();
    }
}
