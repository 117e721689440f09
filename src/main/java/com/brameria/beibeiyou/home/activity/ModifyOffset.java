/*
 * Loads a grid of X and Y offset values once from a serialized stream, then converts points by
 * bilinear interpolation over that grid. getInstance builds one shared instance from the first
 * stream it receives. Later calls return that instance whatever stream is passed, and the grid
 * arrays are static, shared by every caller. s2c folds the interpolated offsets into a point with
 * addition and c2s with subtraction, each re-evaluating the offsets at its current estimate for
 * ten rounds. Points outside the grid's bounds come back unchanged.
 */
package com.brameria.beibeiyou.home.activity;

import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * 坐标系变换
 */
public class ModifyOffset {
	private static ModifyOffset modifyOffset;
	/**
	 * Grid of 660 columns by 450 rows stored row by row at index iy*660+ix, with nodes 0.1 apart
	 * starting from x 72.0 and y 10.0.
	 */
	static double[] X = new double[660 * 450];
	static double[] Y = new double[660 * 450];

	private ModifyOffset(InputStream is) throws Exception {
		init(is);
	}

	public static synchronized ModifyOffset getInstance(InputStream is)
			throws Exception {
		if (modifyOffset == null) {
			modifyOffset = new ModifyOffset(is);
		}
		return modifyOffset;
	}

	public void init(InputStream is) throws Exception {
		ObjectInputStream ois = new ObjectInputStream(is);
		try {
			int iterator = 0;
			// Ints alternate X then Y, each divided by 100000. Even reads fill X at iterator/2 and
			// odd reads fill Y at (iterator-1)/2; for example, ints 1234567 and -50000 give
			// X[0]=12.34567 and Y[0]=-0.5.
			while (ois.available() > 0) {
				if ((iterator & 1) == 1) {
					Y[iterator - 1 >> 1] = (double) (ois.readInt()) / 100000.0;
				} else {
					X[iterator >> 1] = (double) (ois.readInt()) / 100000.0;
				}
				++iterator;
			}

		} finally {
			if (ois != null) {
				ois.close();
			}
		}
	}

	public PointDouble s2c(PointDouble pt) {
		int cnt = 10;
		double x = pt.x, y = pt.y, dx, dy;

		while (cnt-- > 0) {
			// The bounds are rechecked every round, so an estimate that drifts off the grid
			// returns the original point rather than the partial result.
			if (x < 71.9989 || x > 137.8998 || y < 9.9997 || y > 54.8996) {
				return pt;
			}

			// ix and iy pick the cell, and dx and dy in [0,1) give the position inside it. For
			// example, x 116.37 gives ix 443 and dx about 0.7.
			int ix = (int) (10.0 * (x - 72.0));
			int iy = (int) (10.0 * (y - 10.0));

			dx = 10.0 * (x - 72.0 - ix * 0.1);
			dy = 10.0 * (y - 10.0 - iy * 0.1);

			// Bilinear weights: (1-dx)(1-dy) for the cell's own node, dx(1-dy) for the node to its
			// right, dx*dy for the diagonal node, and (1-dx)dy for the node one row up at index
			// +660.
			x = (pt.x + x + (1.0 - dx) * (1.0 - dy) * X[iy * 660 + ix] + (1.0 - dy) * dx
					* X[iy * 660 + ix + 1] + dx * dy * X[iy * 660 + ix + 660 + 1] + (1.0 - dx)
					* dy * X[iy * 660 + ix + 660] - x)
					/ 2.0;

			y = (pt.y + y + (1.0 - dx) * (1.0 - dy) * Y[iy * 660 + ix] + (1.0 - dy) * dx
					* Y[iy * 660 + ix + 1] + dx * dy * Y[iy * 660 + ix + 660 + 1] + (1.0 - dx)
					* dy * Y[iy * 660 + ix + 660] - y)
					/ 2.0;
		}
		// The result is a new object; the caller's point is left untouched.
		pt = new PointDouble(x, y);
		return pt;

	}

	public PointDouble c2s(PointDouble pt) {
		int cnt = 10;
		double x = pt.x, y = pt.y, dx, dy;

		while (cnt-- > 0) {
			// Uses the same bounds, cell lookup and weights as s2c, but the interpolated offsets
			// are subtracted instead of added.
			if (x < 71.9989 || x > 137.8998 || y < 9.9997 || y > 54.8996) {
				return pt;
			}

			int ix = (int) (10.0 * (x - 72.0));
			int iy = (int) (10.0 * (y - 10.0));

			dx = 10.0 * (x - 72.0 - ix * 0.1);
			dy = 10.0 * (y - 10.0 - iy * 0.1);

			x = (pt.x + x - (1.0 - dx) * (1.0 - dy) * X[iy * 660 + ix] - (1.0 - dy) * dx
					* X[iy * 660 + ix + 1] - dx * dy * X[iy * 660 + ix + 660 + 1] - (1.0 - dx)
					* dy * X[iy * 660 + ix + 660] + x)
					/ 2.0;

			y = (pt.y + y - (1.0 - dx) * (1.0 - dy) * Y[iy * 660 + ix] - (1.0 - dy) * dx
					* Y[iy * 660 + ix + 1] - dx * dy * Y[iy * 660 + ix + 660 + 1] - (1.0 - dx)
					* dy * Y[iy * 660 + ix + 660] + y)
					/ 2.0;
		}
		pt = new PointDouble(x, y);
		return pt;
	}
}
