/*
 * Builds one CardOvenItem for each UserCardsData entry and adds every row to a shared ButtonGroup,
 * which ties all rows built by this adapter into one group.
 */
package org.evdevel.hdlm.adapter;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.evdevel.gdx.core.ui.Adapter;

import org.evdevel.hdlm.actor.CardOvenItem;
import org.evdevel.hdlm.datas.UserCardsData;

/***
 * 
 * 卡牌熔炉Adapter1
 */
public class CardListAdapter1 extends Adapter<UserCardsData>{
	ButtonGroup buttonGroup = new ButtonGroup();
	
	public CardListAdapter1() {
	}

	@Override
	public Actor getView(int position) {
		final UserCardsData data = getItem(position);
			final CardOvenItem co = new CardOvenItem(data);
			buttonGroup.add(co);
		return co;
	}
}
