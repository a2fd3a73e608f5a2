/*
 * Keeps a catalogue of goods. addItem re-parses each entry into a FinalJsonObject and files it in
 * the list for its type (1, 2 or 3), in allLists, and in goodsMap by id. The query methods run a
 * list through parse, which keeps an object when any one condition string, such as "id~=1", has
 * every term satisfied. FinalJsonObject prints a stack trace on each put but still stores the
 * value.
 */
package org.evdevel.hdlm.datas;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Goods {
	/**
	 * Only map writes are synchronized. A repeated id replaces the map entry but is appended to
	 * the lists again.
	 */
	public  Map<Integer, JSONObject> goodsMap = new HashMap<Integer, JSONObject>();// 所有物品集合

	// 以下集合的存在是为了检索更快速
	public List<JSONObject> lb = new ArrayList<JSONObject>(); // type 1
	public List<JSONObject> hz = new ArrayList<JSONObject>(); // type 2
	public List<JSONObject> qb = new ArrayList<JSONObject>(); // type 3
	private List<JSONObject> allLists = new ArrayList<JSONObject>();

	// 添加物品(老天保佑不要重复添加)
	public void addItem(JSONArray array) {
		// An entry that fails (no id or type, or a non-numeric one) is reported and skipped; the
		// entries before and after it are still added.
		for (int i = 0; i < array.length(); i++) {
			try {
				// Building the object from the entry's string makes an object separate from the
				// source array.
				JSONObject object = new FinalJsonObject((array.getJSONObject(i)).toString());
				int id =object.getInt("id");
				// Types other than 1 to 3 go only into allLists and goodsMap.
				switch (object.getInt("type")) {
				case 1:lb.add(object);break;
				case 2:hz.add(object);break;
				case 3:qb.add(object);break;
				}
				allLists.add(object);
				synchronized (goodsMap) {
					goodsMap.put(id, object);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public List<JSONObject> getAllLists(String... param) {
		return parse(allLists, param);
	}

	public List<JSONObject> getAllListsByid(int... ids) {
		// With no ids the live allLists is returned, not a copy.
		if(ids.length == 0) return allLists;
		
		String[] params = new String[ids.length];
		for(int i=0;i<ids.length;i++)
			params[i] = "id~="+ids[i];
		
		return getAllLists(params);
	}
	/**
	 * 
	 * @param temp
	 *            原集合
	 * @param param
	 *            条件数组，格式: 属性+操作符+"="+值 例如："id~=1"
	 *            操作符：<小于 >大于 %包含 ~相同 !不相同
	 *            同一条件内的属性需全部满足，满足任一条件即保留
	 * @return 结果集
	 */
	public List<JSONObject> parse(List<JSONObject> temp, String... param) {
		// A null param returns temp unchanged. An empty array keeps nothing, so getAllLists() with
		// no arguments returns an empty list.
		if (param != null) {

			List<JSONObject> remove = new ArrayList<JSONObject>();
			JSONObject[] datas = new JSONObject[param.length];
			for (int i = 0; i < param.length; i++)
				try {
					// The braces make "id~=1" parse as key "id~" with value 1, so the key's last
					// character is the operator.
					datas[i] = new JSONObject("{" + param[i] + "}");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			OUTER: for (JSONObject obj : temp) {
				LOOP: for (JSONObject json : datas) {
					Iterator<?> it = json.keys();
					while (it.hasNext()) {
						try {
							String key = (String) it.next(); // 属性
							String value = json.getString(key); // 值
							// "lev>" splits into the property "lev" and the operator '>'.
							String realKey = key.substring(0, key.length()-1);
							String obj_Value = obj.getString(realKey);
							switch (key.charAt(key.length()-1)) {
							case '~': // ~相同
								if(!obj_Value.equals(value))continue LOOP;
								break;
							case '!': // !不相同
								if(obj_Value.equals(value))continue LOOP;
								break;
							case '>': // >大于
								// Values that look numeric are compared as doubles, so "10" > "9"
								// holds; other values are compared as strings. A non-numeric right
								// side throws and fails the term.
								if (obj_Value.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$")) {
									if (new Double(obj_Value) <= new Double(value))
										continue LOOP;
								} else {
									if (obj_Value.compareTo(value) <= 0)
										continue LOOP;
								}
								break;
							case '<': // <小于
								if (obj_Value.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$")) {
									if (new Double(obj_Value) >= new Double(value))
										continue LOOP;
								} else {
									if (obj_Value.compareTo(value) >= 0)
										continue LOOP;
								}
								break;
							case '%': // %包含
								if (!obj_Value.contains(value))
									continue LOOP;
								break;
							default: // 未知操作符视为不满足
								continue LOOP;
							}
						} catch (Exception e) {
							// A missing property or an unparsable number fails the term.
							e.printStackTrace();
							continue LOOP;
						}
					}
					// 该条件的所有属性均满足
					remove.add(obj);
					continue OUTER;
				}
			}

			// The result is a new list in the original order.
			temp = remove;
		}
		return temp;
	}

	public List<JSONObject> getHz(String... param) {
		return parse(hz, param);
	}
	public List<JSONObject> getLb(String... param) {
		return parse(lb, param);
	}

	class FinalJsonObject extends JSONObject {
		public FinalJsonObject(String string) throws JSONException {
			super(string);
		}
		@Override
		public JSONObject put(String key, double value) throws JSONException {
			try {
				throw new Exception("不能这样用");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return super.put(key, value);
		}
		@Override
		public JSONObject put(String key, int value) throws JSONException {
			try {
				throw new Exception("不能这样用");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return super.put(key, value);
		}
		@Override
		public JSONObject put(String key, long value) throws JSONException {
			try {
				throw new Exception("不能这样用");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return super.put(key, value);
		}
		@Override
		public JSONObject put(String key, Object value) throws JSONException {
			try {
				throw new Exception("不能这样用");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return super.put(key, value);
		}
		@Override
		public JSONObject put(String key, boolean value) throws JSONException {
			try {
				throw new Exception("不能这样用");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return super.put(key, value);
		}
		@Override
		public JSONObject putOpt(String key, Object value) throws JSONException {
			try {
				throw new Exception("不能这样用");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return super.putOpt(key, value);
		}
	}
}
