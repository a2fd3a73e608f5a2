/*
 * Builds one ranking row per player JSON object: six fixed-width cells for rank (position+1),
 * nickname, level, combat power, win rate and win count. The background alternates between two
 * nine-patch skins for even and odd positions. A 35-high empty group from makeCellGroup follows
 * the cells as spacing.
 */
package org.evdevel.hdlm.adapter;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.utils.SkinFactory;

public class OrderAdapter extends Adapter<JSONObject> {

	private LinearGroup makeCellGroup() {
		LinearGroup cellGroup = new LinearGroup(0);
		cellGroup.setHeight(35);

		return cellGroup;
	}

	@Override
	public Actor getView(int position) {
		LinearGroup row = new LinearGroup(0);
		row.setHeight(30);
		LinearGroup cells = new LinearGroup(0);
		if (position % 2 == 0)
			cells.setBackground(new NinePatchDrawable(new NinePatch(
					SkinFactory.getSkinFactory().getDrawable("62",
							TextureRegion.class), 8, 8, 8, 8)));
		else
			cells.setBackground(new NinePatchDrawable(new NinePatch(
					SkinFactory.getSkinFactory().getDrawable("63",
							TextureRegion.class), 8, 8, 8, 8)));

		// A missing field stops the build at that cell. The cells already added stay, and the row
		// is still returned.
		try {
			JSONObject obj = items.get(position);
			Table tableIndex = new Table(120, 35);

			tableIndex.add(new Label("" + (position + 1), SkinFactory
					.getSkinFactory().getSkin()));
			cells.addActor(tableIndex);
			Table tableName = new Table(120, 35);

			tableName.add(new Label("" + obj.getString("nickname"),
					SkinFactory.getSkinFactory().getSkin()));
			cells.addActor(tableName);
			Table tableLev = new Table(120, 30);

			tableLev.add(new Label("" + obj.getInt("lev"), SkinFactory
					.getSkinFactory().getSkin()));
			cells.addActor(tableLev);
			Table tableZhanli = new Table(120, 35);

			tableZhanli.add(new Label("" + obj.getInt("zhanli"), SkinFactory
					.getSkinFactory().getSkin()));
			cells.addActor(tableZhanli);
			Table tableRate = new Table(120, 35);
			int win = obj.getInt("win");
			int lose = obj.getInt("lose");
			int total = lose + win;
			String rate = "";
			// Zero games give 0% instead of dividing by zero. Otherwise the percentage is
			// truncated, so 1 win and 2 losses give 33%.
			if (total == 0) {
				rate = "0%";
			} else {
				rate = (int) (((float) win / (win + lose)) * 100) + "%";
			}

			tableRate.add(new Label(rate, SkinFactory.getSkinFactory().getSkin()));
			cells.addActor(tableRate);
			Table tableWin = new Table(120, 35);

			tableWin.add(new Label("" + obj.getInt("win"), SkinFactory
					.getSkinFactory().getSkin()));
			cells.addActor(tableWin);
			cells.setSize(750, 30);
		} catch (Exception e) {
			e.printStackTrace();
		}
		row.addActor(cells);
		row.addActor(makeCellGroup());
		return row;
	}
}
