/*
 * Builds a fixed-layout friends panel stacked in one main LinearGroup. The panel has a title row
 * with a centred image group and a close button, a row holding a three-tab TitleBar, and a scroll
 * pane wrapping a 600x340 ListView. Each helper method creates and returns one part, and
 * makeMainGroup chains them in display order. Tab selections are routed to changeTitleBarItem.
 */
package org.evdevel.hdlm.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.evdevel.gdx.core.BaseDialog;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.layout.Table;
import com.evdevel.gdx.core.ui.ListView;
import com.evdevel.gdx.core.ui.TitleBar;
import com.evdevel.gdx.core.ui.TitleBarItem;
import com.evdevel.gdx.utils.SkinFactory;

public class FriendsDialog extends BaseDialog implements TitleBar.TitleBarListener{

	//主容器，主要用来布局，当然还有其他容器来支持主容器
	private LinearGroup mainGroup;
	
	//标题栏 整行组
	private LinearGroup titleGroup;
	
	//标题栏 左上方图片组
	private LinearGroup titleImgGroup;
	
	public FriendsDialog(){
		// The dialog takes the screen size, while the main group inside it is fixed at 661x498.
		this.setSize(Constant.SCREEN_WIDTH,Constant.SCREEN_HEIGHT);
		add(makeMainGroup());
	}
	
	
	/**
	 * 创建ListSP滚动面板
	 * @return
	 */
	private Actor makeListSP()
	{
		
		// The pane and the list share the 600x340 size; the Table between them only holds the list
		// as a child.
		ScrollPane lsp = new ScrollPane(makeListTable());
		lsp.setSize(600, 340);
		
		return lsp;
	}
	
	/**
	 * 创建Table主控件。就是用来承载ListView控件的
	 * @return
	 */
	private Table makeListTable()
	{
		Table table = new Table();
		table.addActor(makeListView());
		return table;
	}
	
	/**
	 * 制作ListView控件.这个是每个列表项的容器
	 * @return
	 */
	private ListView makeListView()
	{
		ListView listview = new ListView(600, 340);
		return listview;
	}
	
	/**
	 * 制做主容器（主要用来布局）
	 * @return
	 */
	private LinearGroup makeMainGroup()
	{
		// mainGroup is assigned before makeTitleGroup runs, because the close button position
		// reads its width.
		mainGroup = new LinearGroup(1);
		mainGroup.setBackground(SkinFactory.getSkinFactory().getDrawable("22"));
		mainGroup.setSize(661, 498);
		mainGroup.addActor(makeTitleGroup());//标题图片
		mainGroup.addActor(makeTitleBarGroup());
		mainGroup.addActor(makeListSP());
		return mainGroup;
	}
	
	/**
	 * 创建标题控件
	 * 
	 * @return
	 */
	private TitleBar makeTitleBar()
	{
		TitleBar titleBar = new TitleBar(true);
		TitleBarItem tb0 = new TitleBarItem(new Label("好友列表", SkinFactory.getSkinFactory().getSkin(), "white"), SkinFactory
				.getSkinFactory().getSkin(), "big");
		titleBar.addTitleBarItem(tb0, false, 20);//边距
		TitleBarItem tb1 = new TitleBarItem(new Label("查找好友", SkinFactory.getSkinFactory().getSkin(), "white"), SkinFactory
				.getSkinFactory().getSkin(), "big");
		titleBar.addTitleBarItem(tb1, false, 20);
		TitleBarItem tb2 = new TitleBarItem(new Label("好友推荐", SkinFactory.getSkinFactory().getSkin(), "white"), SkinFactory
				.getSkinFactory().getSkin(), "big");
		titleBar.addTitleBarItem(tb2, false, 20);
		// Registers this dialog so tab selections reach changeTitleBarItem.
		titleBar.setTitleBarListener(this);
		return titleBar;
	}
	
	/**
	 * 标题栏 标题整行控件，主要放标题
	 * @return
	 */
	private LinearGroup makeTitleBarGroup()
	{
		LinearGroup titleBarGroup = new LinearGroup(0);
		titleBarGroup.setSize(661, 80);
		titleBarGroup.addActor(makeTitleBar());
		return titleBarGroup;
	}

	/**
	 * 标题图片组，用来摆放标题图片
	 * @return
	 */
	private LinearGroup makeTitleImgGroup()
	{
		titleImgGroup = new LinearGroup(0);
		titleImgGroup.setBackground(SkinFactory
				.getSkinFactory().getDrawable("23"));
		titleImgGroup.setSize(141,51);
		// titleGroup must already exist and be sized, which makeTitleGroup does before calling
		// this. With widths 661 and 141, x is (661 - 141) / 2 = 260.
		titleImgGroup.setPosition((titleGroup.getWidth()-titleImgGroup.getWidth())/2, 100);
		Image titleImg2 = new Image(SkinFactory
				.getSkinFactory().getDrawable("24"));
		titleImgGroup.addActor(titleImg2);
		return titleImgGroup;
	}
	
	/**
	 * 创建标题控件的组
	 * @return
	 */
	private LinearGroup makeTitleGroup()
	{
		titleGroup = new LinearGroup(0);
		// Bounds are set before makeTitleImgGroup runs so that its centring uses the 661 width.
		titleGroup.setBounds(0, 500, 661, 50);
		titleGroup.superAddActor(makeTitleImgGroup());
		
		Image img = new Image(SkinFactory.getSkinFactory().getDrawable("2"));
		// With mainGroup 661 wide, the close image sits at x 601.
		img.setPosition(mainGroup.getWidth()-60, 100);
		img.addListener(new SingleClickListener(true) {

			@Override
			public void onClick(InputEvent event, float x, float y)
			{
				// Clicking the close image hides the whole dialog.
				hide();
			}
		});
		
		titleGroup.superAddActor(img);
		return titleGroup;
	}

	@Override
	public void changeTitleBarItem(Actor item)
	{
	}
}
