/*
 * Network client that first lets the base Client handle each incoming message, then parses it as
 * JSON and dispatches on its "do" field. For "tili" it stores the value, capped at 300, and
 * refreshes the home screen. For "chongzhi" it applies a purchase result by code and type and
 * shows a toast. Any other order is ignored.
 */
package org.evdevel.hdlm.cores;

import atg.taglib.json.util.JSONObject;

import com.evdevel.mina.client.Client;
import com.evdevel.net.IoSession;

import java.util.Set;

import org.evdevel.hdlm.screens.HomeScreen;
import org.evdevel.hdlm.utils.Singleton;

public class ClientNetService extends Client{

	public ClientNetService(String driver, String url, Set<Class<?>> set) {
		super(driver, url, set);

	}

	@Override
	public void messageReceived(IoSession ioSession, Object message)
			throws Exception {
		super.messageReceived(ioSession, message);
		// The message is parsed from its toString form, and a parse failure is thrown out of
		// messageReceived.
		JSONObject obj = new JSONObject(message.toString());
		String order = obj.getString("do");
		if (order.equals("tili")) {
			int tili = obj.getInt("param");
			// A param of 350 is stored as 300, and values of 300 or less are kept.
			if (tili > 300) {
				tili = 300;
			}
			Singleton.getIntance().getUserData().setTili(tili);
			HomeScreen.getInstance().update();
			
		}else if (order.equals("chongzhi")) {
			JSONObject paramsObj = obj.getJSONObject("param");
			JSONObject dataObjeceJsonObject = paramsObj.getJSONObject("data");
			switch (paramsObj.getInt("code")) {
			case 0:
				String type = dataObjeceJsonObject.getString("type");
				if (type.trim().equals("beibao")) {
					GameManager.getIntance().showToast("购买成功，物品已经放入背包，请查收");
				}else {
					// "val" is read for any type other than "beibao", but only "hcoin" uses it.
					int val = dataObjeceJsonObject.getInt("val");
					if (type.trim().equals("hcoin")) {
						// A balance of 100 with val 50 becomes 150, which is then copied into
						// HomeScreen.player before it redraws.
						Singleton.getIntance().getUserData().setHcoin(Singleton.getIntance().getUserData().getHcoin()+val);
						HomeScreen.player.sethCoin(Singleton.getIntance().getUserData().getHcoin());
						HomeScreen.player.update();
						GameManager.getIntance().showToast("购买成功,获得钻石+"+val);
					}
				}
				break;
			case 1:
				// Code 1 shows the server's "status" text after 错误.
				GameManager.getIntance().showToast("错误"+paramsObj.getString("status"));
				break;
			default:
				break;
			}
		}
		
	}
	
}
