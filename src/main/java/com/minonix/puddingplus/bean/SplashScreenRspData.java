/*
 * Response holder for a list of pictures. It has no setter, so only reflection-based parsing can
 * fill the list.
 */
package com.minonix.puddingplus.bean;

import java.io.Serializable;
import java.util.List;

public class SplashScreenRspData implements Serializable {
    private List<SplashScreen> pictures;

    public List<SplashScreen> getPictures() {
        return pictures;
    }

}
