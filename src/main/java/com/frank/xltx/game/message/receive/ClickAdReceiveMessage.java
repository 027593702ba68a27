/*
 * Reply to message code 1001: the target game's id and its download URL, which are the two
 * arguments downloadGame takes.
 */
package com.frank.xltx.game.message.receive;

import com.frank.xltx.game.utils.XLTXNetIoBuffer;

public class ClickAdReceiveMessage extends AbstractReceiveMessage {
    private int goalGameId;
    private String downloadUrl;

    @Override
    protected void readData(XLTXNetIoBuffer buffer) {
        goalGameId = buffer.readInt();
        downloadUrl = buffer.readUTF();
    }

    public int getGoalGameId() {
        return goalGameId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
