package com.frank.xltx.game.message.receice;

import com.frank.xltx.game.utils.XLTXNetIoBuffer;

public class ClickAdReveiveMessage extends AbstractReceiveMessage {
    private int goldGameId;
    private String downloadUrl;

    @Override
    protected void readData(XLTXNetIoBuffer buffer) {
        goldGameId = buffer.readInt();
        downloadUrl = buffer.readUTF();
    }

    public int getGoldGameId() {
        return goldGameId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
