/*
 * Builds one instance of each class listed in Constant.ASSETS and serves them by index to
 * BaseAssets.
 */
package com.evdevel.gdx.core.assets;

import com.badlogic.gdx.utils.GdxRuntimeException;
import com.evdevel.gdx.core.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * The asset sets named in Constant.ASSETS; the index is the stated number.
 */
public class Assets extends BaseAssets {
	public static List<LoadObjectAssets> statedAssets;

	public Assets() {
		// The static list is replaced on each construction, so only the most recent Assets' sets
		// stay reachable.
		statedAssets = new ArrayList<LoadObjectAssets>();
		try {
			for (String name : Constant.ASSETS) {
				// Each class needs a public no-argument constructor; any failure aborts
				// construction with a GdxRuntimeException.
				statedAssets.add((LoadObjectAssets) Class.forName(name).newInstance());
			}
		} catch (Exception e) {
			throw new GdxRuntimeException(e);
		}
	}

	@Override
	protected LoadObjectAssets getStatedAssets(int stated) {
		return statedAssets.get(stated);
	}
}
