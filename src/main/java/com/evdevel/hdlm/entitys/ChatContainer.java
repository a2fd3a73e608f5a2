/*
 * Keeps at most 50 non-null items in insertion order, removing the oldest at index 0 before adding
 * once full; getAllItems returns the live list itself.
 */
package com.evdevel.hdlm.entitys;

import java.util.ArrayList;
import java.util.List;

public class ChatContainer<E> {
	private int maxCount = 50;
	private List<E> list = new ArrayList<E>();
	
	public void add(E chatinfo){
		if(chatinfo!=null){
			if(getCount()>=maxCount){
				remove(0);
			}
			list.add(chatinfo);
		}
	}
	
	public List<E> getAllItems(){
		return list;
	}
	 
	
	public int getCount(){
		return list.size();
	}
	
	public void remove(int index){
		list.remove(index);
	}
	
	public void remove(E c){
		list.remove(c);
	}
}
