/*
 * An update check result, with a download url and version code and name strings.
 */
package com.brisavik.carpool.domain;

public class UpdateApp {
    //result:01:有更新软件 00：无需更新
    public String result;
    public String url;
    public String version_code;
    public String version_name;
}
