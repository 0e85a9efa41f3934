/*
 * Static wrappers over SciSimcard that initialize the SIM layer, open a card path, read its IMSI
 * and release the card.
 */
package com.huawei.rcs.simcard;

import com.huawei.sci.SciSimcard;

public class SimcardApi {
    public static void simcardInit()
    {
        SciSimcard.init();
    }

    public static int initCard(String cardPath)
    {
        return SciSimcard.initCard(cardPath);
    }

    /**
     * A nonzero return from getCardImsi yields null; otherwise the IMSI written into the
     * one-element array is returned.
     */
    public static String getSimCardImsi(String cardPath)
    {
        String[] imsi = new String[1];
        int nRet = SciSimcard.getCardImsi(cardPath, imsi);
        if(nRet != 0)
        {
            return null;
        }
        return imsi[0];
    }

    public static int uninitCard()
    {
        return SciSimcard.uninitCard();
    }

}
