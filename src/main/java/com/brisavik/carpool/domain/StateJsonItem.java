package com.brisavik.carpool.domain;

/**
 * desc:我的状态列表
 */
public class StateJsonItem extends Common<StateItem> {



}
