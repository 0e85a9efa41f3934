package com.cmcc.officeSuite.frame.widget.gallery;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图的结果：PickPhotoActivity把选中图片的路径放在drr里交给调用者
 */
public class Bimp {
	/** 选中图片的路径 */
	public static List<String> drr = new ArrayList<String>();
	/** 暂存的图片路径 */
	public static List<String> drrtemp = new ArrayList<String>();
}
