/*
 * Shows a 3x3 grid of images inside a vertical group, each cell using skin drawable 118 or 119,
 * and redraws the grid from a pattern number and a state number. The constructor builds three
 * horizontal rows of three images, stacks them, and starts every cell on drawable 119. change then
 * reassigns all nine cells from a fixed table of branches. Every drawable is fetched from the
 * SkinFactory singleton by a string key built from the number, so 119+"" asks for "119".
 */
package org.evdevel.hdlm.drawables;

import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.evdevel.gdx.utils.SkinFactory;

/**
 * Cells are numbered in reading order: cell1 to cell3 form the top row and cell7 to cell9 the
 * bottom row, because of the order in which the constructor adds them to the rows and the rows to
 * this group.
 */
public class OffenseRange extends VerticalGroup {
	/**
	 * Each row holds three cells side by side, and this group stacks the rows in the order they
	 * are added, so row1 sits on top and row3 at the bottom.
	 */
	HorizontalGroup row1 = new HorizontalGroup();
	HorizontalGroup row2 = new HorizontalGroup();
	HorizontalGroup row3 = new HorizontalGroup();
	/**
	 * The constructor creates each cell once, and change swaps drawables on these same Image
	 * objects in place, so change needs the constructor to have filled these fields first.
	 */
	Image cell1 ;
	Image cell2 ;
	Image cell3 ;
	
	Image cell4 ;
	Image cell5 ;
	Image cell6 ;
	
	Image cell7 ;
	Image cell8 ;
	Image cell9 ;
	public OffenseRange(int index) {
		// 42*1.5 gives 63, so the whole grid is sized 63 by 63. Each row below is 63 wide by 21
		// tall (14*1.5), and three rows add up to the 63 height.
		this.setSize(42*1.5f, 42*1.5f);
		row1.setSize(42*1.5f, 14*1.5f);
		row2.setSize(42*1.5f, 14*1.5f);
		row3.setSize(42*1.5f, 14*1.5f);
		
		// All nine cells start on drawable 119, the same picture that change(4, 1) produces, so no
		// cell shows 118 until change is called with another combination.
		cell1 = new Image(SkinFactory.getSkinFactory().getDrawable(119+""));
		cell2 = new Image(SkinFactory.getSkinFactory().getDrawable(119+""));
		cell3 = new Image(SkinFactory.getSkinFactory().getDrawable(119+""));
		
		cell4 = new Image(SkinFactory.getSkinFactory().getDrawable(119+""));
		cell5 = new Image(SkinFactory.getSkinFactory().getDrawable(119+""));
		cell6 = new Image(SkinFactory.getSkinFactory().getDrawable(119+""));
		
		cell7 = new Image(SkinFactory.getSkinFactory().getDrawable(119+""));
		cell8 = new Image(SkinFactory.getSkinFactory().getDrawable(119+""));
		cell9 = new Image(SkinFactory.getSkinFactory().getDrawable(119+""));
		// Adding order sets the position within a row: the first actor added to a horizontal group
		// is placed leftmost, so cell1, cell4 and cell7 end up as the left column.
		row1.addActor(cell1);
		row1.addActor(cell2);
		row1.addActor(cell3);
		
		row2.addActor(cell4);
		row2.addActor(cell5);
		row2.addActor(cell6);
		
		row3.addActor(cell7);
		row3.addActor(cell8);
		row3.addActor(cell9);
		
		
		// row1 is added first and a vertical group lays children out from the top by default,
		// which puts cells 1 to 3 on the top row, as the grids in change assume.
		this.addActor(row1);
		this.addActor(row2);
		this.addActor(row3);
		
	}

	
	
	// Each branch sets the nine cells of the 3x3 grid to drawable 118 or 119.
	public void change(int pattern,int state){
		// The grids below are written row by row from top to bottom, with 1 for drawable 118 and 0
		// for 119, so 010/101/010 means cells 2, 4, 6 and 8 use 118. For each pattern, states 1, 2
		// and 3 pick their own grid, and every other state value, including 0 and negatives, falls
		// to the final else.
		switch (pattern) {
		// Pattern 0: state 1 gives 111/111/111, state 2 only the bottom row 000/000/111, state 3
		// the left column 100/100/100, and any other state gives 010/101/010.
		case 0:
			// Every branch assigns all nine cells, so the result depends only on pattern and state
			// and never on the grid shown before the call.
			if(state==1){
				cell1.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell2.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell3.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell4.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell5.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell6.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell7.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell8.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell9.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
			}else if(state==2){
				cell1.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell2.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell3.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell4.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell5.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell6.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell7.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell8.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell9.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
			}else if(state==3){
				cell1.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell2.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell3.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				
				cell4.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell5.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell6.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				
				cell7.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell8.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell9.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
			}else{
				cell1.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell2.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell3.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				
				cell4.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell5.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell6.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				
				cell7.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell8.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell9.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
			}
			// Without this break, execution would fall into case 1 and overwrite all nine cells
			// with that pattern's grid for the same state.
			break;
		// Pattern 1: state 1 fills the grid like pattern 0 state 1, and state 2 gives the plus
		// 010/111/010. State 3 gives the same 010/101/010 that pattern 0 uses for its other
		// states, and any other state gives the anti-diagonal 001/010/100.
		case 1:
			if(state==1){
				cell1.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell2.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell3.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell4.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell5.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell6.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell7.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell8.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell9.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
			}else if(state==2){
				cell1.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell2.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell3.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell4.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell5.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell6.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell7.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell8.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell9.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				
			}else if(state==3){
				cell1.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell2.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell3.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				
				cell4.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell5.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell6.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				
				cell7.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell8.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell9.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
			}else{
				cell1.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell2.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell3.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				
				cell4.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell5.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell6.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				
				cell7.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell8.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell9.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
			}
			break;
			
		// Pattern 2 has no full grid: state 1 is the middle column 010/010/010, state 2 the right
		// column 001/001/001, and state 3 only cell6 (000/001/000). Any other state gives the main
		// diagonal 100/010/001.
		case 2:
			if(state==1){
				
				cell1.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell2.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell3.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
			
				cell4.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell5.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell6.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				
				cell7.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell8.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell9.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
			}else if(state==2){
				cell1.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell2.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell3.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell4.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell5.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell6.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell7.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell8.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell9.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				
			}else if(state==3){
				cell1.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell2.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell3.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell4.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell5.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell6.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell7.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell8.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell9.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
			}else{
				cell1.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell2.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell3.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell4.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell5.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell6.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell7.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell8.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell9.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
			}
			break;
		// Pattern 3: state 1 is the top row 111/000/000, state 2 only cell4 (000/100/000), and
		// state 3 the same left column that pattern 0 uses for state 3. Any other state gives the
		// same plus as pattern 1 state 2.
		case 3:
			if(state==1){
				cell1.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell2.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell3.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				
				cell4.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell5.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell6.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				
				cell7.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell8.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell9.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
			}else if(state==2){
				cell1.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell2.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell3.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell4.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell5.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell6.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell7.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell8.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell9.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				
			}else if(state==3){
				cell1.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell2.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell3.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell4.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell5.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell6.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell7.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell8.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell9.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
			}else{
				cell1.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell2.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell3.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell4.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell5.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell6.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell7.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell8.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell9.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
			}
			break;
		// Pattern 4: state 2 sets only the centre cell5 to 118, and state 3 sets cells 1, 5 and 7
		// (100/010/100). State 1 and every state outside 1 to 3 set all nine cells to 119, the
		// same grid the constructor builds.
		case 4:
			if(state==1){
				cell1.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell2.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell3.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				
				cell4.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell5.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell6.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				
				cell7.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell8.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell9.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
			}else if(state==2){
				cell1.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell2.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell3.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell4.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell5.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell6.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell7.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell8.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell9.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				
			}else if(state==3){
				cell1.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell2.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell3.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell4.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell5.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell6.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell7.setDrawable(SkinFactory.getSkinFactory().getDrawable(118+""));
				cell8.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell9.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
			}else{
				cell1.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell2.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell3.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell4.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell5.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell6.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell7.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell8.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
				cell9.setDrawable(SkinFactory.getSkinFactory().getDrawable(119+""));
			}
			break;
		// A pattern outside 0 to 4 changes nothing, so the cells keep whatever grid the previous
		// call or the constructor left.
		default:
			break;
		}
	}
}
