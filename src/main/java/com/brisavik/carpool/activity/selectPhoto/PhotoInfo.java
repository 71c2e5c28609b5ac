/*
 * Plain holder for a photo's title, position and look-range text.
 */
package com.brisavik.carpool.activity.selectPhoto;

public class PhotoInfo {

    public String title;
    public String position;
    public String lookRange;


}
