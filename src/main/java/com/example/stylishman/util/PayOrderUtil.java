/*
 * Builds a payment order string, attaches an RSA signature and hands the result to
 * PaymentRequest.pay, but only after PaymentChecker confirms that payment is possible.
 * buildOrderInfo also records the generated order number and the price in the static fields
 * orderNo and totalFee, which each new order overwrites. The remaining methods format purchase
 * titles for diamonds from string resources.
 */
package com.example.stylishman.util;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.example.stylishman.R;
import com.example.stylishman.payment.PaymentChecker;
import com.example.stylishman.payment.PaymentRequest;
import com.example.stylishman.payment.RsaSigner;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class PayOrderUtil {
	
	public static String orderNo;
	
	public static String totalFee;

    /**
     * The random int may be negative, which adds a minus sign. The concatenation is then cut to
     * its first 15 characters, so it must be at least that long.
     */
    public static String generateOutTradeNo()
    {
    	String dateStr = new SimpleDateFormat("").format(new Date());
    	
    	Random ran = new Random();
    	return (dateStr + ran.nextInt()).substring(0, 15);
    	
    }
	
    /**
     * Each field is written as key="value" and the fields are joined with &. For example, a
     * productPrice of 6.0f becomes total_fee="6.0", because String.valueOf keeps the decimal for a
     * float.
     */
    public static String buildOrderInfo(String productName,String productDetail,float productPrice)
    {
        String strPartner = "partner=\"YOUR_PARTNER_ID\"";
        String strSeller  = "";
        String strNotify_url = "notify_url=\"http://notify.example/index.jsp\"";
        orderNo = generateOutTradeNo();
        totalFee = String.valueOf(productPrice);
        String strOutTradeNo = "out_trade_no=\""+orderNo+"\"";
        String strSubject = "subject=\""+ productName +"\"";
        String strBody = "body=\"" + productDetail + "\"";
        String strTotalFee = "total_fee=\""+productPrice +"\"";
        
        String res = strPartner;
        res += "&" + strSeller;
        res += "&" + strOutTradeNo;
        res += "&" + strSubject;
        res += "&" + strBody;
        res += "&" + strTotalFee;
        res += "&" + strNotify_url;
        System.out.println(res+"");
        
        return res;
        
    }    

    public static String signTypeParam()
    {
    	return "sign_type=\"RSA\"";
    }

    public static String signContent(String unsignedContent,String privateKey )
    {
    	String res = RsaSigner.sign(privateKey, "");
    	return res;
    }
    
    
    public static void pay(String productName, String productDetail, float productPrice,Activity activity,Handler handler)
    {
    	PaymentChecker checker = new PaymentChecker(activity);
    	// When the check fails nothing is built, so orderNo and totalFee keep the values from the
    	// previous order.
    	if (checker.check() == false)
    		return;
    	
    	try{
	    	String orderInfo = buildOrderInfo(productName, productDetail, productPrice);

	        String unsignedSignType = signTypeParam();

	        String signedContent = signContent(unsignedSignType,orderInfo);

	        Log.v("sign:",signedContent);
	        
	        // The signature is URL-encoded and quoted, then appended as the sign parameter,
	        // followed by the sign_type parameter.
	        signedContent = URLEncoder.encode(signedContent);

	        signedContent = "\""+signedContent+"\"";

	        String fullOrderInfo = orderInfo + "&" + "sign" + "=" + signedContent + "&" +unsignedSignType;
	        
	        Log.v("orderInfo:", fullOrderInfo);

	        
	        PaymentRequest cs = new PaymentRequest();
	        cs.pay(fullOrderInfo, handler, 1, activity);
        
	    }
	    catch(Exception e){
	    	e.printStackTrace();
	    	Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
	    }
    }
    
    /**
     * Joins the buying prefix, the count and a unit suffix, all taken from resources, into one
     * title.
     */
    public static String buyDiamondTitle(Resources resources,int count){
    	StringBuilder sb = new StringBuilder(resources.getString(R.string.diamond_buying))
					.append(count)
					.append(resources.getString(R.string.ge));
    	return sb.toString();
    	
    }
    /**
     * Uses the same prefix, count and suffix as buyDiamondTitle, then adds a dash, the price and
     * the currency-unit string.
     */
    public static String buyDiamondRangeTitle(Resources resources,int count,int realPrice){
    	StringBuilder sb = new StringBuilder(resources.getString(R.string.diamond_buying))
    	.append(count)
    	.append(resources.getString(R.string.ge))
    	.append("-")
    	.append(realPrice)
    	.append(resources.getString(R.string.yuan));
    	
    	return sb.toString();
    	
    }
    
    
}
