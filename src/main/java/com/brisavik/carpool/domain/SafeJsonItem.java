package com.brisavik.carpool.domain;

/**
 * 获取安全中心item
 */
public class SafeJsonItem extends Common<SafeUserItem>{


}
