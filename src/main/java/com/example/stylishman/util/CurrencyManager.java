/*
 * Keeps the player's coin and diamond balances in one static CurrencyState and persists them to a
 * private app file. saveState packs the balances, a check code from AnimationUtil.buildCheckCode
 * and a file modification time into a JSON string, wraps it in a SaveData object and serializes
 * it. loadState reads that object back, hands its JSON to restoreState, and then resets the
 * balances if the stored check code or time no longer matches the current one. loadState or
 * restoreState must run before getCurrency or convertDiamondsToGold, because both read currency
 * directly.
 */
package com.example.stylishman.util;

import android.content.Context;

import com.example.stylishman.R;
import com.example.stylishman.model.CurrencyState;
import com.example.stylishman.model.SaveData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;

import org.json.JSONException;
import org.json.JSONObject;

public class CurrencyManager {
	
	/*
	 * 财产，账户，货物
	 * **/
	public static CurrencyState currency;
	
	/**
	 * These values are read from the last loaded save by restoreState, and loadState compares them
	 * against freshly computed values.
	 */
	public static String savedId;
	public static long lastSaveTime;
	
	public static CurrencyState getCurrency() {
		return currency;
	}
	
	/**
	 * 
	 * @param context
	 * @return 转换结果的提示文字
	 */
	public static String convertDiamondsToGold(Context context) {
		String result;
		// The exchange rate is fixed: one diamond gives 100 coins, so 3 diamonds and 50 coins
		// become 2 and 150. Each call converts one diamond; with zero diamonds the balances are
		// untouched and the shortage message is returned.
		if (currency.getDiamonds() >= 1) {
			currency.setDiamonds((currency.getDiamonds() - 1));
			currency.setCoins((currency.getCoins() + 100));
			result = context.getResources().getString(R.string.conversion_success);
		} else {
			result = context.getResources().getString(R.string.diamond_inadequate);
		}
		return result;
	}
	
	/**
	 * Save the state of the system.
	 */
	public static boolean saveState(Context context) {
		// Any of the caught exceptions makes the result false, and the in-memory balances are left
		// as they were either way.
		boolean result = true;
		FileOutputStream fos = null;
		try
		{
			// The modification time of this File is what gets stored under lastupdatetime for
			// loadState to compare later.
			File cache = new File(context.getFilesDir().getAbsolutePath() + "");
			
			fos = context.openFileOutput("",Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			JSONObject json = new JSONObject();
			json.put("gold", currency.getCoins());
			json.put("", AnimationUtil.buildCheckCode("gold", "diamond", context));
			json.put("lastupdatetime", cache.lastModified());
			json.put("diamond", currency.getDiamonds());
			SaveData gs = new SaveData();
			gs.setData(json.toString());
		
			oos.writeObject(gs);
			oos.flush();
			fos.flush();
		}
		catch (FileNotFoundException ex)
		{
			result = false;
			ex.printStackTrace();
		}
		catch (IOException ex)
		{
			result = false;
			ex.printStackTrace();
		} catch (JSONException e) {
			result = false;
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	public static void loadState(Context context) {
		SaveData loadGame = null;
		boolean result = true;
		File cache = new File(context.getFilesDir().getAbsolutePath() + "");
		try
		{
		FileInputStream fis = context.openFileInput("");
		ObjectInputStream ois = new ObjectInputStream(fis);
		loadGame = (SaveData) ois.readObject();
		ois.close();
		fis.close();
		}
		catch (StreamCorruptedException ex)
		{
		result = false;
		}
		catch (OptionalDataException ex)
		{
		result = false;
		ex.printStackTrace();
		}
		catch (FileNotFoundException ex)
		{
		result = false;
		ex.printStackTrace();
		}
		catch (IOException ex)
		{
		result = false;
		ex.printStackTrace();
		}
		catch (ClassNotFoundException ex)
		{
		result = false;
		ex.printStackTrace();
		}
		// A clean read and a non-null object are both required; otherwise the code falls through
		// to a fresh state with 100 starting coins.
		if (result == true && loadGame != null) {
			restoreState(loadGame.getData());
			// 校验不一致或修改时间不符时重置
			if (!AnimationUtil.buildCheckCode("gold", "diamond", context).equals(
					savedId)
					|| java.lang.Math.abs(cache.lastModified()
							- lastSaveTime) >= 1001) {
				// A mismatch wipes both balances to zero, unlike the first-run case below, which
				// grants 100 coins. The time check is strict: a difference of 1000 ms passes, and
				// 1001 ms resets.
				currency = new CurrencyState();
				currency.setDiamonds(0);
				// 初始金币
				currency.setCoins(0);
			}

		} else {
			currency = new CurrencyState();
			currency.setDiamonds(0);
			// 初始金币
			currency.setCoins(100);
		}
	}


	/**
	 * currency is replaced before parsing, so a parse failure still leaves a usable state of 0
	 * diamonds and 100 coins. savedId and lastSaveTime keep their previous values if parsing fails
	 * before they are assigned.
	 */
	public static void restoreState(String source) {
		currency = new CurrencyState();
		
		try {
			JSONObject json = new JSONObject(source);
			
			savedId = json.getString("");
			lastSaveTime = json.getLong("lastupdatetime");
			currency.setDiamonds(json.getInt("diamond"));
			currency.setCoins(json.getInt("gold"));
		} catch (JSONException e) {
			currency.setDiamonds(0);
			currency.setCoins(100);
			e.printStackTrace();
		}
		
	}

}
