/*
 * Shows the player's bag as a dialog with three tabs (礼包, 徽章, 道具), each laid out as a 4×5 grid of
 * BagItem slots, 20 to a page. Bag data comes from the server in two ways: Bag.getBag calls back
 * getBagAfter, and updateData posts "getBag". Both pass the data to updateList, which rebuilds the
 * three lists, and setList then fills the rows for the tab shown. Clicking a slot makes it the
 * selection, held in current_eqitem and its goods-map entry current_Json, and shows its details in
 * a floating box. Use and Abandon send current_Json to the server on a background thread, apply
 * local changes on the render thread and then reload the bag.
 */
package org.evdevel.hdlm.dialogs;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.core.BaseDialog;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.ui.TextImageButton;
import com.evdevel.gdx.core.ui.TitleBar;
import com.evdevel.gdx.core.ui.TitleBarItem;
import com.evdevel.gdx.utils.SkinFactory;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.hdlm.cores.GameManager;
import org.evdevel.hdlm.datas.Bag;
import org.evdevel.hdlm.drawables.BagItem;
import org.evdevel.hdlm.drawables.FloatingBox;
import org.evdevel.hdlm.drawables.Toast;
import org.evdevel.hdlm.screens.HomeScreen;
import org.evdevel.hdlm.utils.Singleton;
import org.evdevel.hdlm.utils.ToolUtils;
import org.evdevel.hdlm.utils.UpdateDailyProcess;

/**
 * Acts as the title bar's listener to switch tabs and as the bag interface that receives the first
 * load of bag data.
 */
public class BagDialog extends BaseDialog implements TitleBar.TitleBarListener,Bag.BagInterface{
	/**
	 * Goods-map entry of the selected slot. It is the request body for both userBag and abandon,
	 * and after Use its type and id pick the local changes.
	 */
	private JSONObject current_Json;
	/**
	 * Selected slot. addItem sets it to the filled slot at (0, 0), and a click replaces it.
	 */
	private BagItem current_eqitem;
	/**
	 * Page count of the tab shown: equipmentCount / 20, rounded up. setPage raises 0 to 1.
	 */
	private int page;
	private int current_posX = -1, current_posY = -1;
	/**
	 * Item count of the tab shown. While it is 0, Use and Abandon only show a toast.
	 */
	private int equipmentCount = 0;

	Label lPage = new Label("1/10", SkinFactory.getSkinFactory().getSkin());

	VerticalGroup verEquip = new VerticalGroup();
	HorizontalGroup rowOne = new HorizontalGroup();
	HorizontalGroup rowTwo = new HorizontalGroup();
	HorizontalGroup rowThree = new HorizontalGroup();
	HorizontalGroup rowFour = new HorizontalGroup();
	HorizontalGroup rowFive = new HorizontalGroup();
	/**
	 * Lists behind tabs 0, 1 and 2. Each entry is a copy of a goods-map entry.
	 */
	List<JSONObject> liBao_List = new ArrayList<JSONObject>();
	List<JSONObject> huiZhang_List = new ArrayList<JSONObject>();
	List<JSONObject> daoju_List = new ArrayList<JSONObject>();
	/**
	 * 1-based page shown. updateList resets it to 1.
	 */
	private int currentpage = 1;
	private int tab = 0;
	/**
	 * arrayNonE with each entry repeated by its count, so an entry with count 3 fills three 礼包
	 * slots if its goods type is 0.
	 */
	public JSONArray goodArray = new JSONArray();
	private Group layout = new Group();

	
	/**
	 * Detail popup for the clicked slot. It is created once, re-added on each click and hidden
	 * when the tab changes.
	 */
	private FloatingBox box;
	private TitleBar titleBar;
	private TitleBarItem item0,item1,item2;
	TextImageButton tbUse,tbAbandon;
	/**
	 * Builds the fixed parts: frame images, tab bar, close image, Use, Abandon, page label and
	 * grid group. It requests the bag part way through, and getBagAfter fills the grid later on
	 * the render thread.
	 */
	public BagDialog() {
		layout.setSize(Constant.BASE_WIDTH, Constant.BASE_HEIGHT);
		add(layout);
		setSize(Constant.BASE_WIDTH, Constant.BASE_HEIGHT);
		box = new FloatingBox(100, 400);
		
		Image bottomImage = new Image(SkinFactory.getSkinFactory().getDrawable("1"));
		bottomImage.setPosition(layout.getWidth()/2 - bottomImage.getWidth()/2, 10);
		layout.addActor(bottomImage);

		Image topImage = new Image(SkinFactory.getSkinFactory().getDrawable("9"));
		topImage.setPosition(layout.getWidth()/2 - topImage.getWidth()/2, Constant.BASE_HEIGHT - 50);
		layout.addActor(topImage);
		
		titleBar = new TitleBar(true);
		item0 = new TitleBarItem(new Label("礼包", SkinFactory.getSkinFactory().getSkin(), "white"), SkinFactory.getSkinFactory().getSkin(), "default");
		// The first tab starts selected, matching tab = 0 and the 礼包 list that getBagAfter shows.
		item0.setSelected(true);
		titleBar.addTitleBarItem(item0, false, 5);
		item1 = new TitleBarItem(new Label("徽章", SkinFactory.getSkinFactory().getSkin(), "white"), SkinFactory.getSkinFactory().getSkin(), "default");
		titleBar.addTitleBarItem(item1, false, 5);
		item2 = new TitleBarItem(new Label("道具", SkinFactory.getSkinFactory().getSkin(), "white"), SkinFactory.getSkinFactory().getSkin(), "default");
		titleBar.addTitleBarItem(item2, false, 5);

		titleBar.setPosition(270, 410);
		titleBar.setTitleBarListener(this);
		addActor(titleBar);
		
		Image closeImage = new Image(SkinFactory.getSkinFactory().getDrawable("2"));
		closeImage.setPosition(650, 450);
		closeImage.addListener(new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// Goes through the overridden hide, which updates the home screen before closing.
				hide();
			}
		});
		layout.addActor(closeImage);
		
		// Bag.getBag reports back through getBagAfter, which posts its work with
		// Gdx.app.postRunnable.
		getBag();
		
		tbUse = new TextImageButton(SkinFactory.getSkinFactory().getDrawable("10",TextureRegion.class), SkinFactory.getSkinFactory().getSkin(), "small");
		tbUse.setPosition(280, 30);
		tbUse.addListener(new  SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// The server call runs on a thread from GameManager, and changes to actors and
				// user data are posted back to the render thread.
				GameManager.getIntance().startThread(new Runnable() {
					@Override
					public void run() {
						try {
							System.out.println(current_Json);
							// An empty tab has no selection to use, so the click only shows a
							// toast.
							if (equipmentCount > 0) {
								JSONObject result = (JSONObject) GameManager
										.getIntance().controller.post("userBag",
												current_Json);
								// Any code other than 0 ends the click without a message.
								if (result.getInt("code") == 0) {
									Gdx.app.postRunnable(new Runnable() {
										@Override
										public void run() {
											try {
												// Type 2 goods call minus on the selected slot, and
												// any other type calls setEquit on it. The id then
												// picks the local change to user data.
												if (current_Json.getInt("type") == 2) {
													current_eqitem.minus();
													// Id 273 adds 5000 exp and recomputes the level from
													// the new total.
													if (current_Json.getInt("id") == 273) {
														int exp = Singleton
																.getIntance()
																.getUserData()
																.getExp() + 5000;
														Singleton
																.getIntance()
																.getUserData()
																.setExp(exp);
														int level = ToolUtils
																.getLevel(exp
																		+ 0,
																		0);
														Singleton
																.getIntance()
																.getUserData()
																.setLev(level);
													}

													// Id 278 adds 50 tili below 250 and otherwise sets
													// it to 300. For example, 240 becomes 290, and 250
													// or more becomes 300.
													if (current_Json.getInt("id") == 278) {
														if (Singleton
																.getIntance()
																.getUserData()
																.getTili() < 250) {
															Singleton
																	.getIntance()
																	.getUserData()
																	.setTili(
																			Singleton
																					.getIntance()
																					.getUserData()
																					.getTili() + 50);
														} else {
															Singleton
																	.getIntance()
																	.getUserData()
																	.setTili(300);
														}
													}

												} else {
													current_eqitem.setEquit();
													// Ids 276 to 281 each credit a value locally. 276
													// adds 500000 mcoin. 277, 281, 280 and 279 add 100
													// to huizhang_0, _1, _2 and _3, and the last three
													// also call UpdateDailyProcess.update with 3, 4 and
													// 5 and 100.
													if (current_Json.getInt("id") == 276) {
														Singleton
																.getIntance()
																.getUserData()
																.setMcoin(Singleton.getIntance().getUserData().getMcoin()+500000);
													}
													if (current_Json.getInt("id") == 277) {
														Singleton
																.getIntance()
																.getUserData()
																.setHuizhang_0(Singleton.getIntance().getUserData().getHuizhang_0()+100);
													}
													if (current_Json.getInt("id") == 281) {
														Singleton
																.getIntance()
																.getUserData()
																.setHuizhang_1(Singleton.getIntance().getUserData().getHuizhang_1()+100);
														UpdateDailyProcess.update(3, 100);
													}
													if (current_Json.getInt("id") == 280) {
														Singleton
																.getIntance()
																.getUserData()
																.setHuizhang_2(Singleton.getIntance().getUserData().getHuizhang_2()+100);
														UpdateDailyProcess.update(4, 100);
													}
													if (current_Json.getInt("id") == 279) {
														Singleton
																.getIntance()
																.getUserData()
																.setHuizhang_3(Singleton.getIntance().getUserData().getHuizhang_3()+100);
														UpdateDailyProcess.update(5, 100);
													}
												}
												// This fetches the bag again so the lists and the
												// tab shown match the server after the change.
												updateData();
											} catch (Exception e) {
											}
										}

									});
								}
							} else {
								Toast.makeText(Game.getIntance().upperStage,
										"没有物品可以使用").show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});
			}
		});
		layout.addActor(tbUse);
		
		tbAbandon = new TextImageButton(SkinFactory.getSkinFactory().getDrawable("11",TextureRegion.class), SkinFactory.getSkinFactory().getSkin(), "small");
		tbAbandon.setPosition(600, 30);
		tbAbandon.addListener(new  SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// Abandoning asks for confirmation first, and the server call happens only after
				// its left button (是) is clicked.
				MessageDialog dialog = MessageDialog.make("是", "否", "是否丢弃物品?");
				dialog.setLeftClickListener(new SingleClickListener() {
					@Override
					public void onClick(InputEvent event, float x, float y) {
						// equipmentCount is checked when 是 is clicked, not when the confirmation
						// opens.
						if (equipmentCount > 0) {
							GameManager.getIntance().startThread(
									new Runnable() {
										@Override
										public void run() {
											try {
												JSONObject result = (JSONObject) GameManager
														.getIntance().controller.post("abandon", current_Json);
												if (result.getInt("code") == 0) {
													Gdx.app.postRunnable(new Runnable() {
														@Override
														public void run() {
															// The slot is cleared and the bag reloaded only
															// after a code 0 reply. Other codes show 失败.
															current_eqitem.setEquit();
															
															updateData();
														}
													});
												} else {
													Toast.makeText(Game.getIntance().upperStage,"失败").show();
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});
						} else {
							Toast.makeText(Game.getIntance().upperStage,"没有物品可以丢弃").show();
						}
					}
				});
				dialog.show(getStage());
			}
		});
		layout.addActor(tbAbandon);

		lPage.setPosition(450, 50);
		layout.addActor(lPage);

		verEquip.setPosition(420, 320);

		// Centres the grid group horizontally on the dialog and lifts it 140 above the vertical
		// centre, using the group's size at this point.
		verEquip.setPosition(
				getWidth() / 2 - verEquip.getWidth() / 2,
				getHeight() / 2 - verEquip.getHeight() / 2 + 140);
		// Four rows of five make the 20 slots per page that the page arithmetic in setList relies
		// on.
		verEquip.addActor(rowOne);
		verEquip.addActor(rowTwo);
		verEquip.addActor(rowThree);
		verEquip.addActor(rowFour);

		addActor(verEquip);
		System.out.println(current_eqitem);
	}

	/**
	 * Starts the first load, whose result comes back through getBagAfter.
	 */
	private void getBag(){	
		Bag.getBag(this);
	}
	/**
	 * Shows currentpage/page. A page count of 0, from an empty tab, is stored as 1, so the label
	 * reads 1/1.
	 */
	private void setPage() {
		if(page !=0){
			lPage.setText(currentpage + "/" + page);
		}else {
			page = 1;
			lPage.setText(currentpage + "/1");
		}
	}

	/**
	 * Creates one slot at column posX and row posY. An empty slot gets good id 0 and null data.
	 * The filled slot at (0, 0) becomes the selection, so each rebuild of a non-empty tab starts
	 * with its first item selected.
	 */
	public BagItem addItem(int posX, int posY, boolean empty, final  JSONObject goodObject,final int listType) {
		BagItem item = null;
		try {
			if (!empty) {
				item = new BagItem(empty,goodObject.getInt("id"),goodObject,listType);
				item.goodObject = goodObject;
				// Only the first slot is preselected this way: it is highlighted and its goods-map
				// entry becomes current_Json, but the floating box is not opened.
				if (posY == 0 & posX == 0) {
					item.setClick();
					current_eqitem = item;
					current_Json = Singleton.getIntance().getGoodsMap().get(String.valueOf(current_eqitem.goodid));
				}

			} else {
				item = new BagItem(empty,0,goodObject,listType);
				item.goodObject = goodObject;
			}

			item.setPos(posX, posY);
			item.setName("equitment" + posX + "" + 1);
			// 设置点击事件
			item.addListener(new SingleClickListener() {

				@Override
				public void onClick(InputEvent event, float x, float y) {
					// The listener actor is the slot this listener was added to, whichever child
					// was hit.
					final BagItem listenerActor = (BagItem) event.getListenerActor();

					// Only one slot stays highlighted: the previous one is unhighlighted before
					// the clicked one is highlighted below.
					if (current_eqitem != null) {
						current_eqitem.setNonClick();
					}
					current_eqitem = listenerActor;

					try {
						JSONObject jObject = Singleton.getIntance().getGoodsMap().get(String.valueOf(current_eqitem.goodid));
						Vector2 v = new Vector2();
						// Places the box from the slot's stage position: x is slot x + width − 80
						// and y is slot y + height − 200.
						listenerActor.localToStageCoordinates(v);
						box.setPosition(v.x + listenerActor.getWidth() - 80, v.y+ listenerActor.getHeight() - 200);
						// Re-adding puts the box last among the dialog's children, so it draws
						// over the grid.
						addActor(box);
						box.show(jObject);
						current_Json = jObject;
					} catch (Exception e1) {
						e1.printStackTrace();
					}

					listenerActor.setClick();
					if (current_posX == listenerActor.posX
							&& current_posY == listenerActor.posY) {
						current_posX = listenerActor.posX;
						current_posY = listenerActor.posY;
					} else {
						current_posX = listenerActor.posX;
						current_posY = listenerActor.posY;
					}
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return item;
	}
	/**
	 * Rebuilds the grid for the chosen tab. It hides the detail box, empties the rows, takes the
	 * tab's list size and button visibility, recounts pages and refills the rows with setList.
	 */
	@Override
	public void changeTitleBarItem(Actor newActor) {
		if(box != null){
			box.hidden();
			
		}
		rowOne.clear();
		rowTwo.clear();
		rowThree.clear();
		rowFour.clear();
		rowFive.clear();
		// tab is 0, 1 or 2 for item0, item1 and item2, and setList uses it to pick the list. The
		// badge tab hides Use and Abandon.
		if(newActor.equals(item0)){
			tab = 0;
			equipmentCount = liBao_List.size();
			tbUse.setVisible(true);
			tbAbandon.setVisible(true);
		}
		if(newActor.equals(item1)){
			tab = 1;
			equipmentCount = huiZhang_List.size();
			tbUse.setVisible(false);
			tbAbandon.setVisible(false);
		}
		if(newActor.equals(item2)){
			tab = 2;
			equipmentCount = daoju_List.size();
			tbUse.setVisible(true);
			tbAbandon.setVisible(true);
		}
		// The pages are counted from the list of the tab shown.
		page = (int) Math.ceil(equipmentCount / 20.0);
		setPage();
		setList(equipmentCount, 1, tab);
		
	}

	/**
	 * Receives the bag data from Bag.getBag and always shows the 礼包 tab, the one preselected in
	 * the constructor.
	 */
	@Override
	public void getBagAfter(final JSONObject data) {
		Gdx.app.postRunnable(new Runnable() {
			
			@Override
			public void run() {
				rowOne.clear();
				rowTwo.clear();
				rowThree.clear();
				rowFour.clear();
				updateList(data);
				equipmentCount = liBao_List.size();
				// Pages hold the grid's 20 slots, so 21 items give 2 pages. An empty list gives 0
				// pages, which setPage turns into 1.
				page = (int) Math.ceil(equipmentCount / 20.0);
				setPage();
				setList(equipmentCount, 1, 0);
			}
		});
	}
	@Override
	public void updateBagSuccess() {
		
	}

	
	@Override
	public void hide() {
		HomeScreen.getInstance().update();
		super.hide();
	}

	/**
	 * Fills the four rows for currentpage from the list picked by listType: 0 is 礼包, 1 is 徽章 and
	 * any other value is 道具. equipmentCount must be that list's size, as both callers pass it,
	 * because it decides which slots hold items and which are empty placeholders.
	 */
	public void setList(int equipmentCount, int start, int listType) {

		
		List<JSONObject> list = new ArrayList<JSONObject>();
		
		if(listType == 0){
			list = liBao_List;
		}else if (listType == 1) {
			list = huiZhang_List;
		} else {
			list = daoju_List;
		}
		if(equipmentCount <= 0)   // 列表为空时显示空item
		{	
			for (int i = 0; i < 5; i++) {
				rowOne.addActor(addItem(i, 0, true, null,listType));
			}
			for (int i = 0; i < 5; i++) {
				rowTwo.addActor(addItem(i, 1, true, null,listType));
			}
			for (int i = 0; i < 5; i++) {

				rowThree.addActor(addItem(i, 2, true, null,listType));
			}
			for (int i = 0; i < 5; i++) {
				rowFour.addActor(addItem(i, 3, true, null,listType));
			}
			return;
		}

		// (n − 1) % 20 + 1 keeps a full last page at 20: 23 items give 3, while 20 or 40 items
		// give 20.
		int lastPageCount = (equipmentCount - 1) % 20 + 1;  // 当前页显示的物品个数

		// Pages before the last one are filled completely. Slot (row, i) reads list index
		// (currentpage - 1) * 20 + row * 5 + i.
		if (currentpage < page) {
			for (int i = 0; i < 5; i++) {
				rowOne.addActor(addItem(i, 0, false,list.get((currentpage - 1) * 20 + i),listType));
			}
			for (int i = 0; i < 5; i++) {
				rowTwo.addActor(addItem(i, 1, false,list.get((currentpage - 1)* 20 + 5 + i),listType));
			}
			for (int i = 0; i < 5; i++) {

				rowThree.addActor(addItem(i, 2, false,list.get((currentpage - 1)* 20 + 10 + i),listType));
			}
			for (int i = 0; i < 5; i++) {
				rowFour.addActor(addItem(i, 2, false,list.get((currentpage - 1)* 20 + 15 + i),listType));
			}
		} else if (currentpage == page) {
			int lastRowCount = lastPageCount % 5;  // 最后一行的物品个数
			// A full last row counts as 5, not 0. For example, 7 items give 2 and 10 give 5.
			if (lastRowCount == 0) {
				lastRowCount = 5;
			}
			switch ((int) Math.ceil(lastPageCount / 5.0)) {    // lastPageCount / 5.0  向上取整
			// The case is the number of rows that hold items. With 7 items, case 2 puts items 0 to
			// 4 in row one and items 5 and 6 plus three empty slots in row two, and leaves rows
			// three and four empty.
			case 1:
				for (int i = 0; i < lastRowCount; i++) {
					rowOne.addActor(addItem(i, 0, false,list.get((currentpage - 1)* 20 + i),listType));
				}

				for (int i = 0; i < 5 - lastRowCount; i++) {
					rowOne.addActor(addItem((lastRowCount + i), 0, true,null,listType));
				}

				for (int i = 0; i < 5; i++) {
					rowTwo.addActor(addItem(i, 1, true, null,listType));
				}
				for (int i = 0; i < 5; i++) {

					rowThree.addActor(addItem(i, 2, true, null,listType));
				}
				for (int i = 0; i < 5; i++) {
					rowFour.addActor(addItem(i, 3, true, null,listType));
				}
				break;
			case 2:
				for (int i = 0; i < 5; i++) {
					System.out.println(liBao_List);
					rowOne.addActor(addItem(i, 0, false, list.get((currentpage - 1)* 20 + i),listType));
				}

				for (int i = 0; i < lastRowCount; i++) {
					rowTwo.addActor(addItem(i, 1, false,list.get((currentpage - 1)* 20 +5 + i),listType));
				}

				for (int i = 0; i < 5 - lastRowCount; i++) {
					rowTwo.addActor(addItem((lastRowCount + i), 1, true,null,listType));
				}

				for (int i = 0; i < 5; i++) {
					rowThree.addActor(addItem(i, 2, true,null,listType));
				}
				for (int i = 0; i < 5; i++) {
					rowFour.addActor(addItem(i, 3, true,null,listType));
				}
				break;
			case 3:
				for (int i = 0; i < 5; i++) {
					rowOne.addActor(addItem(i, 0, false, list.get((currentpage - 1)* 20 + i),listType));
				}
				for (int i = 0; i < 5; i++) {
					rowTwo.addActor(addItem(i, 1, false, list.get((currentpage - 1)* 20 + 5 + i),listType));
				}

				for (int i = 0; i < lastRowCount; i++) {
					rowThree.addActor(addItem(i, 2, false, list.get((currentpage - 1)* 20 + 10 + i),listType));
				}

				for (int i = 0; i < 5 - lastRowCount; i++) {
					rowThree.addActor(addItem((lastRowCount + i), 2, true,null,listType));
				}

				for (int i = 0; i < 5; i++) {
					rowFour.addActor(addItem(i, 3, true,null,listType));
				}
				break;
			// Only row four can be partly filled here. With 20 items lastRowCount is 5, so no
			// empty slots are added.
			case 4:
				for (int i = 0; i < 5; i++) {
					rowOne.addActor(addItem(i, 0, false, list.get((currentpage - 1)* 20 + i),listType));
				}
				for (int i = 0; i < 5; i++) {
					rowTwo.addActor(addItem(i, 1, false, list.get((currentpage - 1)* 20 + 5 + i),listType));
				}
				for (int i = 0; i < 5; i++) {
					rowThree.addActor(addItem(i, 2, false, list.get((currentpage - 1)* 20 + 10 + i),listType));

				}

				for (int i = 0; i < lastRowCount; i++) {
					rowFour.addActor(addItem(i, 3, false, list.get((currentpage - 1)* 20 + 15 + i),listType));
				}

				for (int i = 0; i < 5 - lastRowCount; i++) {
					rowFour.addActor(addItem((lastRowCount + i), 3, true,null,listType));
				}
				break;
			}
		}
	}

	/**
	 * Reloads the bag off the render thread, then rebuilds the lists and the tab shown back on it.
	 * A timeout leaves the dialog as it was.
	 */
	public void updateData(){
		GameManager.getIntance().startThread(new Runnable() {
			@Override
			public void run() {
				try {
					// The getBag request is sent with an empty JSON object as its body.
					final JSONObject dataJson = (JSONObject) GameManager.getIntance().controller.post("getBag", new JSONObject());

					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							updateList(dataJson);
							// The tab shown is rebuilt as when it is opened: its count, its grid and
							// the first slot as the selection.
							changeTitleBarItem(tab == 0 ? item0 : tab == 1 ? item1 : item2);
						}
					});
				} catch (TimeroutException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Rebuilds all three lists from a getBag reply and the local user data, and sets currentpage
	 * back to 1. Each slot gets its own parsed copy of a goods-map entry, so putting count into a
	 * copy leaves the shared map unchanged.
	 */
	public void updateList(JSONObject object){
		liBao_List.clear();
		huiZhang_List.clear();
		daoju_List.clear();
		currentpage = 1;
		goodArray.clear();
		// arrayDaoju is read before arrayNonE, so the 道具 loop below still has it when arrayNonE is
		// missing.
		JSONArray dJArray = null;
		try {
			dJArray = object.getJSONArray("arrayDaoju");
			JSONArray array = object.getJSONArray("arrayNonE");
			for (int i = 0; i < array.size(); i++) {
				try {
					// Each entry is added count times, so count 0 adds nothing.
					for (int j = 0; j < array.getJSONObject(i).getInt("count"); j++) {
						goodArray.add(array.getJSONObject(i));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		// Only goods of type 0 become 礼包 slots, one slot per unit.
		for (int i = 0; i < goodArray.size(); i++) {
			try {
				int goodId =goodArray.getJSONObject(i).getInt("good_id");
				JSONObject jObject = new JSONObject(Singleton.getIntance().getGoodsMap().get(String.valueOf(goodId)).toString());
				if (jObject.getInt("type") == 0) {
					liBao_List.add(jObject);
				}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		// Badge slots come from the user data, not from the reply. Each badge counter above 0 adds
		// one slot with its fixed goods id, in the order 282, 285, 284, 283.
		try {
			if (Singleton.getIntance().getUserData().getHuizhang_0()> 0) {
				JSONObject jObject = new JSONObject(Singleton.getIntance().getGoodsMap().get(String.valueOf(282)).toString());
				huiZhang_List.add(jObject);
			}
			if (Singleton.getIntance().getUserData().getHuizhang_1()> 0) {
				JSONObject jObject = new JSONObject(Singleton.getIntance().getGoodsMap().get(String.valueOf(285)).toString());
				huiZhang_List.add(jObject);
			}
			if (Singleton.getIntance().getUserData().getHuizhang_2()> 0) {
				JSONObject jObject = new JSONObject(Singleton.getIntance().getGoodsMap().get(String.valueOf(284)).toString());
				huiZhang_List.add(jObject);
			}
			if (Singleton.getIntance().getUserData().getHuizhang_3()> 0) {
				JSONObject jObject = new JSONObject(Singleton.getIntance().getGoodsMap().get(String.valueOf(283)).toString());
				huiZhang_List.add(jObject);
			}
			
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		
		// Every arrayDaoju entry becomes one slot whatever its type, and type 2 copies also get
		// the reply's count. An entry that throws, such as one missing from the goods map, is
		// skipped.
		for (int i = 0; i < dJArray.size(); i++) {
			try {
				JSONObject jsonObject = dJArray.getJSONObject(i);
				int goodId =jsonObject.getInt("good_id");
				JSONObject jObject = new JSONObject(Singleton.getIntance().getGoodsMap().get(String.valueOf(goodId)).toString());
				if(jObject.getInt("type") == 2){
					jObject.put("count", jsonObject.getInt("count"));
				}
				daoju_List.add(jObject);
			} catch (Exception e) {
			}
		}
	}
	
	@Override
	public void useEquip(int id) {
		
	}
}
