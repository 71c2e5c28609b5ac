package com.brisavik.carpool.domain;

/**
 * 所有车型JSON实体类
 *
 */
public class CarJsonItem extends Common<CarItem>{
	
}
