/*
 * Background thread that reports a completed diamond purchase to the game data server's order
 * endpoint with a signed GET request, then prints the reply. The signature is built the same way
 * as for the goods download: token, timestamp and nonce are sorted, concatenated and passed to
 * AnimationUtil.makeSignature. The order number and total price come from the constructor, and the
 * goods name is read from the diamond string resource.
 */
package com.example.stylishman.util;

import android.content.Context;
import android.os.Handler;

import com.example.stylishman.R;

import java.io.IOException;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class OrderReportThread extends Thread{
	
	private String orderNumber ; 
	private String totalPrice ;
	private Context context ;
	/**
	 * The Handler is created together with the thread object, so construction must happen on a
	 * thread that has a Looper, such as the main thread.
	 */
	Handler handler = new Handler();
	
	public OrderReportThread(String orderNumber,String totalPrice,Context context){
		this.orderNumber = orderNumber ; 
		this.totalPrice = totalPrice; 
		this.context = context;
	}
	@Override
	public void run() {
		String str = this.sendOrderReport(this.orderNumber, this.totalPrice);
		
		// Nothing is returned to the caller, so the outcome is visible only in the log.
		str = "-" + str ;
		System.out.println(str);
	}
	private String sendOrderReport(String orderNo ,String totalPrice){
		// 设置应用key 随机字符串 签名 
		String token = "gamedata";
		// 时间戳
		String timestamp = String.valueOf(System.currentTimeMillis()/1000);
		// 随机字符串
		String nonce = AnimationUtil.randomString(7);
		System.out.println("--------------");
		String[] items = {token,timestamp,nonce};
		System.out.println(items[0]+"-"+items[1]+"-"+items[2]);
		Arrays.sort(items);
		System.out.println(items[0]+"-"+items[1]+"-"+items[2]);
		String content = items[0] + items[1] +items[2];
		String signature = AnimationUtil.makeSignature(content);
		String orderNumber = orderNo;
		// 成功时间
		String successTime = String.valueOf(System.currentTimeMillis()/1000);
		// 商品名
		String goodsName = this.context.getResources().getString(R.string.diamond);
		// 平台
		String platform = "googleplay";
		StringBuffer sb = new StringBuffer();
		sb.append(ServerConfig.gameDataServer + "/gamedata/api/order");
		sb.append("?signature=");
		sb.append(signature);
		sb.append("&timestamp=");
		sb.append(timestamp);
		sb.append("&nonce=");
		sb.append(nonce);
		sb.append("&orderNumber=");
		sb.append(orderNumber);
		sb.append("&successTime=");
		sb.append(successTime);
		sb.append("&goodsID=");
		// goodsID is always sent as 0.
		sb.append(0);
		sb.append("&goodsName=");
		sb.append(goodsName);
		sb.append("&totalPrice=");
		sb.append(totalPrice);
		sb.append("&platform=");
		sb.append(platform);
		String url = sb.toString();
		
		System.out.println(url);
		
		String result=""; 
		//根据页面地址new出一个HTTP请求
        HttpGet httpRequest=new HttpGet(url); 

        try 
        { 
            //取得HttpClient      
            HttpClient httpclient=new DefaultHttpClient();         
            
            //请求HttpClient，取得HttpResponse
            HttpResponse httpResponse=httpclient.execute(httpRequest); 
                
            //取得返回的字符串
            HttpEntity entity = httpResponse.getEntity();   				
            // Every exception is caught and printed, so a network or server failure never escapes
            // run.
            result = EntityUtils.toString(entity);   				
        } catch (ClientProtocolException e) 
            { 
              e.printStackTrace();             
            } catch (IOException e) { 
            	e.printStackTrace();
            } catch (Exception e) {
            	e.printStackTrace();
            } 

        return result;
	}
}
