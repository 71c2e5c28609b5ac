package com.brisavik.carpool.domain;

/**
 * 出发或者到达提醒实体类
 */
public class StartJsonItem extends Common<StartItem>{


}
