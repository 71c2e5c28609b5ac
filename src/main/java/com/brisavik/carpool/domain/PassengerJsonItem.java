package com.brisavik.carpool.domain;

/**
 *  乘车人返回列表
 */
public class PassengerJsonItem extends Common<PassengerItem> {



}
