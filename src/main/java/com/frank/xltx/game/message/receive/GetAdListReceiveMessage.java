/*
 * Reply to message code 1005: a count followed by that many advert records, read into
 * XLTXAdvertEntity objects in order.
 */
package com.frank.xltx.game.message.receive;

import com.frank.xltx.game.advert.XLTXAdvertEntity;
import com.frank.xltx.game.utils.XLTXNetIoBuffer;

import java.util.ArrayList;
import java.util.List;

public class GetAdListReceiveMessage extends AbstractReceiveMessage {
    private List<XLTXAdvertEntity> adverts;

    @Override
    protected void readData(XLTXNetIoBuffer buffer) {
        // A count of 0 gives an empty list. adverts stays null only when the reply failed, because
        // readData is skipped then.
        int size = buffer.readInt();
        adverts = new ArrayList<XLTXAdvertEntity>();
        for(int i = 0; i < size; i++){
            // The reads below follow the reply's record layout field by field; changing the order
            // of one shifts every later field and every later record.
            XLTXAdvertEntity advert = new XLTXAdvertEntity();
            advert.setGameId(buffer.readInt());
            advert.setAdvertName(buffer.readUTF());
            advert.setGameName(buffer.readUTF());
            advert.setPicUrl(buffer.readUTF());
            advert.setDownloadUrl(buffer.readUTF());
            advert.setPackageName(buffer.readUTF());
            advert.setPackageSize(buffer.readInt());
            advert.setGameVersion(buffer.readUTF());
            advert.setRecommendLevel(buffer.readInt());
            advert.setGameDesc(buffer.readUTF());
            adverts.add(advert);
        }
    }

    public List<XLTXAdvertEntity> getAdverts() {
        return adverts;
    }
}
