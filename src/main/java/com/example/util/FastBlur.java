package com.example.util;

import android.graphics.Bitmap;

/**
 * 栈模糊（Stack Blur）：每个像素取半径内像素的三角加权平均，先横向后纵向各做一遍
 */
public class FastBlur {

	/**
	 * @param sentBitmap       原图
	 * @param radius           模糊半径，小于1时返回null
	 * @param canReuseInBitmap 为true时直接在原图上模糊（原图须可修改），否则在副本上模糊
	 */
	public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
		if (radius < 1) {
			return null;
		}
		Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(sentBitmap.getConfig(), true);
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		int[] line = new int[Math.max(w, h)];
		// 横向
		for (int y = 0; y < h; y++) {
			blurLine(pix, y * w, 1, w, radius, line);
		}
		// 纵向
		for (int x = 0; x < w; x++) {
			blurLine(pix, x, w, h, radius, line);
		}
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * 模糊一行（或一列）：start起、步长step的n个像素。
	 * 权重为 r+1-|i|（i在-r..r），和为(r+1)^2；
	 * 移到下一个像素时：sum加上右侧r+1个像素之和（in），减去左侧含自身r+1个像素之和（out），边界取端点像素
	 */
	private static void blurLine(int[] pix, int start, int step, int n, int r, int[] out) {
		int div = (r + 1) * (r + 1);
		long[] sum = new long[4];
		long[] in = new long[4];
		long[] outSum = new long[4];
		for (int i = -r; i <= r; i++) {
			int p = pix[start + clamp(i, n) * step];
			int wgt = r + 1 - Math.abs(i);
			for (int c = 0; c < 4; c++) {
				int v = (p >>> (c * 8)) & 0xff;
				sum[c] += (long) wgt * v;
				if (i <= 0) {
					outSum[c] += v;
				}
			}
		}
		for (int j = 1; j <= r + 1; j++) {
			int p = pix[start + clamp(j, n) * step];
			for (int c = 0; c < 4; c++) {
				in[c] += (p >>> (c * 8)) & 0xff;
			}
		}
		for (int x = 0; x < n; x++) {
			int value = 0;
			for (int c = 0; c < 4; c++) {
				value |= (int) (sum[c] / div) << (c * 8);
			}
			out[x] = value;
			// 计算x+1处的和
			int pIn = pix[start + clamp(x + r + 2, n) * step];
			int pNext = pix[start + clamp(x + 1, n) * step];
			int pOut = pix[start + clamp(x - r, n) * step];
			for (int c = 0; c < 4; c++) {
				int shift = c * 8;
				sum[c] += in[c] - outSum[c];
				in[c] += ((pIn >>> shift) & 0xff) - ((pNext >>> shift) & 0xff);
				outSum[c] += ((pNext >>> shift) & 0xff) - ((pOut >>> shift) & 0xff);
			}
		}
		for (int x = 0; x < n; x++) {
			pix[start + x * step] = out[x];
		}
	}

	private static int clamp(int i, int n) {
		return i < 0 ? 0 : (i >= n ? n - 1 : i);
	}
}
