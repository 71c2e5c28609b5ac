/*
 * Holds terms_of_contents text and a result string.
 */
package com.brisavik.carpool.domain;

public class ContentModel {

    public String terms_of_contents;
    public String result;
}
