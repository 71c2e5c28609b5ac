/*
 * Pairs a result string with a list of MediaJsonItem entries; both classes are Serializable.
 */
package com.brisavik.carpool.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class MediaJson implements Serializable {
    private static final long serialVersionUID = 1L;

    public String result;
    public ArrayList<MediaJsonItem> list;
}
