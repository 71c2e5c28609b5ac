/*
 * One passenger's name, ID number and two ID image fields.
 */
package com.brisavik.carpool.domain;

/**
 * 乘车人实体类
 */
public class PassengerItem {

    public String id_front;
    public String id_number;
    public String id_negative;
    public String name;
}
