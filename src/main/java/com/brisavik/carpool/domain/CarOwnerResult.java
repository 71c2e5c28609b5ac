/*
 * Car owner verification data: identity, licences, car plate and colour, driver status fields and
 * a result string, all kept as text.
 */
package com.brisavik.carpool.domain;

/**
 * 车主验证的实体类
 *
 */
public class CarOwnerResult {
    public String name;
    public String id_card;
    public String car_licence;
    public String car_number;
    public String car_color;
    public String driver_remark;
    public String car_id;
    public String driver_flag;
    public String result;
    public String driver_licence;
    public String licence_date;
}
