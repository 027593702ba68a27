/*
 * Request with message code 1005 that carries only the game's details; its reply becomes a
 * GetAdListReceiveMessage.
 */
package com.frank.xltx.game.message.send;

import com.frank.xltx.game.XLTXGameEntity;

public class GetAdListRequestMessage implements IMessage {
    private XLTXGameEntity xltxGameEntity;

    public GetAdListRequestMessage(XLTXGameEntity xltxGameEntity){
        this.xltxGameEntity = xltxGameEntity;
    }

    @Override
    public byte[] getBody() {
        return xltxGameEntity.toBuffer(1005).getBody();
    }
}
