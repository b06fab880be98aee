/*
 * Maps a layout id to a CoinGroup; id 0 only, others null.
 */
package com.caldetec.ui.groups.coinGroup;

public class CoinGroupFactory {

    public static CoinGroup getCoinGroup(int id) {
        if(id == 0) {
            return new CoinGroup0();
        }

        return null;
    }
}
