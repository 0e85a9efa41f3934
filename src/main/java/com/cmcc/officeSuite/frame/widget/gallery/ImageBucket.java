/*
 * Plain data holder grouping a named album's image list with a count.
 */
package com.cmcc.officeSuite.frame.widget.gallery;

import java.util.List;

/**
 * 封装相册数据
 * 
 */
public class ImageBucket
{
    /**
     * 图片的数量
     */
    public int count = 0;
    public List<ImageItem> imageList;
    public String bucketName;
}
