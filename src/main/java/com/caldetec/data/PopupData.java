/*
 * Holds one popup configuration record in private fields that are reached only through plain
 * getters and setters, with no checks or logic. The record carries ids, a Trigger, a rate and two
 * cooldown values, plus coin, item and ad counts. Two nested enums list start conditions and
 * trigger events.
 */
package com.caldetec.data;

public class PopupData
{
    private int id;
    private int popupId;
    private int groupId;
    /**
     * Set to one of the events listed in the Trigger enum below; it stays null until setTrigger is
     * called.
     */
    private Trigger trigger;
    private int popupRate;
    private int baseCD;
    private int killCD;
    private int consumeCoin;
    private int consumeItem;
    private int insertAds;

    /**
     * Lists the start conditions as values in pairs, each with a NO_ form and a plain form.
     */
    public enum StartCondition
    {
        NO_COIN_SUPPLY,
        COIN_SUPPLY,
        NO_ADS,
        ADS,
    }

    /**
     * Lists the events that a popup record can name through its trigger field.
     */
    public enum Trigger
    {
        AFTER_ADSHOW,
        LEAVE_SHOP,
        AFTER_LOADING,
        START_LEVEL,
        FIND_WORD
    }

    /**
     * Every accessor below only reads or writes its matching field.
     */
    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public int getPopupId()
    {
        return popupId;
    }

    public void setPopupId(int popupId)
    {
        this.popupId = popupId;
    }

    public int getGroupId()
    {
        return groupId;
    }

    public void setGroupId(int groupId)
    {
        this.groupId = groupId;
    }

    public Trigger getTrigger()
    {
        return trigger;
    }

    public void setTrigger(Trigger trigger)
    {
        this.trigger = trigger;
    }

    public int getPopupRate()
    {
        return popupRate;
    }

    public void setPopupRate(int popupRate)
    {
        this.popupRate = popupRate;
    }

    public int getBaseCD()
    {
        return baseCD;
    }

    public void setBaseCD(int baseCD)
    {
        this.baseCD = baseCD;
    }

    public int getKillCD()
    {
        return killCD;
    }

    public void setKillCD(int killCD)
    {
        this.killCD = killCD;
    }

    public int getConsumeCoin()
    {
        return consumeCoin;
    }

    public void setConsumeCoin(int consumeCoin)
    {
        this.consumeCoin = consumeCoin;
    }

    public int getConsumeItem()
    {
        return consumeItem;
    }

    public void setConsumeItem(int consumeItem)
    {
        this.consumeItem = consumeItem;
    }

    public int getInsertAds()
    {
        return insertAds;
    }

    public void setInsertAds(int insertAds)
    {
        this.insertAds = insertAds;
    }
}
