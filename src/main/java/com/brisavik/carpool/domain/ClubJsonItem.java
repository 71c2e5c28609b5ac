package com.brisavik.carpool.domain;

/**
 * 俱乐部JSON解析文件
 * 
 */
public class ClubJsonItem extends Common<ClubItem>{
}
