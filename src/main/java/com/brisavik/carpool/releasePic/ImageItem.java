package com.brisavik.carpool.releasePic;

import java.io.Serializable;

/**
 * One picture of a gallery bucket: its file, its thumbnail file (may be empty) and whether it is
 * picked.
 */
public class ImageItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String imagePath;
	public String thumbnailPath;
	public boolean isSelected = false;
}
