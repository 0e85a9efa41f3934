/*
 * Box-blurs a bitmap in two separable passes. Pixels are read into an int array, averaged along
 * each row into a temporary array, then averaged along each column back into the first array,
 * which is written back into the bitmap. Each channel of an output pixel is the mean of the pixels
 * within radius along one axis, with the window clipped at the image edges.
 */
package com.cmcc.officeSuite.service.contacts.util.contactcard;

import android.graphics.Bitmap;

/**
 * 名片背景的模糊处理(盒式模糊, 横竖各一遍)
 */
public class BitmapBlur {

	/**
	 * @param sentBitmap 原图
	 * @param radius 模糊半径, 小于1时原样返回
	 * @param canReuseInBitmap 为true时直接在原图上处理, 否则先复制一份
	 */
	public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
		if (sentBitmap == null) {
			return null;
		}
		// The copy is requested as mutable so that setPixels can write into it. A null config
		// falls back to ARGB_8888.
		Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(sentBitmap.getConfig() == null
				? Bitmap.Config.ARGB_8888 : sentBitmap.getConfig(), true);
		// When canReuseInBitmap is false, an unblurred copy is still returned here.
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		// The horizontal pass reads pix and writes tmp. The vertical pass reads tmp and writes
		// pix, so the final result lands in pix for setPixels.
		blurPass(pix, tmp, w, h, radius, true);
		blurPass(tmp, pix, w, h, radius, false);
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	private static void blurPass(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
		int outer = horizontal ? h : w;
		int inner = horizontal ? w : h;
		for (int o = 0; o < outer; o++) {
			for (int i = 0; i < inner; i++) {
				int a = 0, red = 0, g = 0, b = 0, n = 0;
				// The window is clamped to the row or column. With inner = 10 and r = 2, i = 0
				// averages k = 0..2 (n = 3), and i = 5 averages k = 3..7 (n = 5). Each pass costs
				// about w*h*(2r+1) reads.
				for (int k = Math.max(0, i - r); k <= Math.min(inner - 1, i + r); k++) {
					int p = horizontal ? src[o * w + k] : src[k * w + o];
					// The unsigned shift keeps alpha from going negative. A channel sum is at most
					// 255*(2r+1), which fits in an int for any usable radius.
					a += (p >>> 24) & 0xff;
					red += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					n++;
				}
				int idx = horizontal ? o * w + i : i * w + o;
				// Integer division truncates each average before the four channels are packed back
				// into ARGB.
				dst[idx] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
			}
		}
	}
}
