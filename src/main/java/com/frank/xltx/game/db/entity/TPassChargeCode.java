/*
 * One row of t_pass_charge_code: a level, its charge code and its price.
 * GetChargeCodeReceiveMessage fills these objects and XLTXDbManager.deleteAndAdd stores them.
 */
package com.frank.xltx.game.db.entity;

/**
 * 关卡计费点
 *
 */
public class TPassChargeCode {
    private int passId;//关卡
    private String chargeCode;//计费代码
    private int price;//价格(分)

    public int getPassId() {
        return passId;
    }

    public void setPassId(int passId) {
        this.passId = passId;
    }

    public String getChargeCode() {
        return chargeCode;
    }

    public void setChargeCode(String chargeCode) {
        this.chargeCode = chargeCode;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
