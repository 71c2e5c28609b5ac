/*
 * Holds one media entry: its id, owning album id and path, all strings.
 */
package com.brisavik.carpool.domain;

import java.io.Serializable;

public class MediaJsonItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String media_id;
    public String album_id;
    public String path;
}
