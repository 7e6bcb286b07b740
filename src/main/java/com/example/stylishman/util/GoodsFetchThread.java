/*
 * Background thread that downloads the goods list from the game data server, turns each JSON entry
 * into a GoodsItem and stores the list through AnimationUtil.saveGoods. run calls fetchPackage,
 * which signs the request with a sorted token, timestamp and nonce, and then parses the reply. The
 * app's goods status is set at the start, on success and on parse failure. fetchPackage sets it to
 * a network error message when the request fails.
 */
package com.example.stylishman.util;

import com.example.stylishman.MyApp;
import com.example.stylishman.R;
import com.example.stylishman.model.GoodsItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsFetchThread extends Thread {

	private MyApp app;
	public GoodsFetchThread(MyApp app){
		this.app = app;
	}
	
	@Override
	public void run() {
		app.setGoodsStatus("");
		String data = fetchPackage();
		//获得的应该是一个json里面装着一个goodslist
		System.out.println("data="+data);
		try {
			// The reply must be an object whose goods field holds an array. A missing field or a
			// wrong type jumps to the catch, and no goods are saved.
			JSONObject json = new JSONObject(data);
			JSONArray array = new JSONArray(json.getString("goods"));
			
			List<GoodsItem> goodslist = new ArrayList<GoodsItem>();
			for(int i=0;i<array.length();i++){
				GoodsItem item = new GoodsItem();
				JSONObject goodsJson = array.getJSONObject(i);
				item.setId(goodsJson.getInt(""));
				item.setName(goodsJson.getString("name"));
				item.setPrice(goodsJson.getInt("price"));
				
				goodslist.add(item);
			}
			AnimationUtil.saveGoods(goodslist,app);
			
			app.setGoodsStatus("");
		} catch (JSONException e) {
			// JSON解析错误
			e.printStackTrace();
			app.setGoodsStatus("");
		}
		

	}

	private String fetchPackage(){
		// 设置应用key 随机字符串 签名 
		String token = "gamedata";
		// 时间戳
		String timestamp = String.valueOf(System.currentTimeMillis()/1000);
		// 随机字符串
		String nonce = AnimationUtil.randomString(7);
		System.out.println("--------------");
		String[] items = {token,timestamp,nonce};
		System.out.println(items[0]+"-"+items[1]+"-"+items[2]);
		// Sorting puts the three parts in lexicographic order before joining them. Digits sort
		// before lowercase letters, so the numeric timestamp always comes before gamedata in the
		// signed content.
		Arrays.sort(items);
		System.out.println(items[0]+"-"+items[1]+"-"+items[2]);
		String content = items[0] + items[1] +items[2];
		String signature = AnimationUtil.makeSignature(content);
		String format = "zip" ;
		// get data from service
		//1.sign 2.timestamp 3.nonce	
		StringBuffer sb = new StringBuffer();
		sb.append(ServerConfig.gameDataServer + "/gamedata/api/package");
		sb.append("?signature=");
		sb.append(signature);
		sb.append("&timestamp=");
		sb.append(timestamp);
		sb.append("&nonce=");
		sb.append(nonce);
		sb.append("&type=");
		sb.append(format);
		String url = sb.toString();
		
		System.out.println(url);
		String result = "";
		HttpGet httpGet = new HttpGet(url);
		//联网
		try {
			HttpResponse response = new DefaultHttpClient().execute(httpGet);
			HttpEntity entity = response.getEntity();
			//处理返回数据
			result = EntityUtils.toString(entity);
			
		} catch (ClientProtocolException e) {
			//当HTTP协议错误时
			e.printStackTrace();
			app.setGoodsStatus(app.getResources().getString(R.string.client_protocol_exception));
		} catch (IOException e) {
			e.printStackTrace();
			app.setGoodsStatus(app.getResources().getString(R.string.io_exception));
		}
		return result;
	}
}
