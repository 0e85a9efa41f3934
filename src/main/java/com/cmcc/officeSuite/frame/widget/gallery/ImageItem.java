/*
 * Serializable data holder for one gallery image: its id, thumbnail and full paths, plus a
 * selection flag.
 */
package com.cmcc.officeSuite.frame.widget.gallery;

import java.io.Serializable;

/**
 * 电子相册中的数据
 * 
 */
public class ImageItem implements Serializable
{
    /**
     * 序列化版本号
     */
    private static final long serialVersionUID = 1L;
    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    
    public boolean isSelected = false;

}
