/*
 * Returns the last folder name in a slash-separated path, e.g. "/sd/DCIM/a.jpg" gives "DCIM".
 */
package com.brisavik.carpool.activity.selectPhoto;

public class PathUtil {
	public static String getParentFolderName(String path) {
		String parentPath = path.substring(0, path.lastIndexOf('/'));
		parentPath = parentPath.substring(parentPath.lastIndexOf('/') + 1,
				parentPath.length());
		return parentPath;
	}

}
