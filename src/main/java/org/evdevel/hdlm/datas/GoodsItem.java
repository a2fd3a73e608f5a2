/*
 * Holds one goods entry: a string id, name, info text, two coin amounts, a type, and int flags for
 * sellable and usable, each with a getter and a setter.
 */
package org.evdevel.hdlm.datas;

/**
 * 物品
 */
public class GoodsItem {

	/**
	 * The fields are public, so code can read or change them without the accessors.
	 */
	public int hcoin;
	public String id;
	public String info;
	public int mcoin;
	public String name;
	public int sellable;
	public int type;
	public int usable;

	public int getHcoin() {
		return hcoin;
	}

	public String getId() {
		return id;
	}

	public String getInfo() {
		return info;
	}

	public int getMcoin() {
		return mcoin;
	}

	public String getName() {
		return name;
	}

	public int getSellable() {
		return sellable;
	}

	public int getType() {
		return type;
	}

	public int getUsable() {
		return usable;
	}

	public void setHcoin(int hcoin) {
		this.hcoin = hcoin;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setMcoin(int mcoin) {
		this.mcoin = mcoin;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSellable(int sellable) {
		this.sellable = sellable;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUsable(int usable) {
		this.usable = usable;
	}
}
