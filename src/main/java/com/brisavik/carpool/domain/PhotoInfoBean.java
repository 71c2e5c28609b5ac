/*
 * Serializable photo record of path, id and brief text, used in ShowCarDetailItem lists.
 */
package com.brisavik.carpool.domain;

import java.io.Serializable;

public class PhotoInfoBean implements Serializable {

    /**
     * The fixed version id keeps serialized instances readable as long as the fields stay
     * unchanged.
     */
    private static final long serialVersionUID = 1L;
    public String path;
    public String pid;
    public String photo_brief;
}
