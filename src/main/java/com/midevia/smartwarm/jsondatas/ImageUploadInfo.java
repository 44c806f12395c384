/*
 * Answer to an image upload, carrying the picture's URL in picurl.
 */
package com.midevia.smartwarm.jsondatas;

public class ImageUploadInfo extends BaseInfo {
    public String picurl;
}
