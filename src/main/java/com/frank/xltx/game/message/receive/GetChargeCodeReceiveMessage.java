/*
 * Reply to message code 1004: a count and that many level charge codes, each a level id, a code
 * string and a price. These are the rows XLTXDbManager.deleteAndAdd stores.
 */
package com.frank.xltx.game.message.receive;

import com.frank.xltx.game.db.entity.TPassChargeCode;
import com.frank.xltx.game.utils.XLTXNetIoBuffer;

import java.util.ArrayList;
import java.util.List;

public class GetChargeCodeReceiveMessage extends AbstractReceiveMessage {
    private List<TPassChargeCode> chargeCodes;

    @Override
    protected void readData(XLTXNetIoBuffer buffer) {
        // A count of zero or below reads nothing more and yields an empty list.
        int size = buffer.readInt();
        chargeCodes = new ArrayList<TPassChargeCode>();
        for(int i = 0; i < size; i++){
            TPassChargeCode chargeCode = new TPassChargeCode();
            chargeCode.setPassId(buffer.readInt());
            chargeCode.setChargeCode(buffer.readUTF());
            chargeCode.setPrice(buffer.readInt());
            chargeCodes.add(chargeCode);
        }
    }

    public List<TPassChargeCode> getChargeCodes() {
        return chargeCodes;
    }
}
