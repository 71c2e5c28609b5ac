package com.brisavik.carpool.releasePic;

import java.util.List;

/**
 * 图片分类。
 * */
public class ImageBucket {

	/** 分类中图片总数。 */
	public int count = 0;
	/** 分类中图片列表。 */
	public List<ImageItem> imageList;
	/** 分类名称。 */
	public String bucketName;

}
