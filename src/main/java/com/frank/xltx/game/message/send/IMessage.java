/*
 * A request that XLTXGameHttpService.sendMsg can post; only its bytes are needed.
 */
package com.frank.xltx.game.message.send;

public interface IMessage {
    /**
     * 消息体: 消息码, 游戏基本信息, 消息数据
     *
     */
    byte[] getBody();
}
