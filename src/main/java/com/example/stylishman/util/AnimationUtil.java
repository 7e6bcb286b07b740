/*
 * Groups static helpers shared by the game screens: a scale-and-fade animation for result images,
 * toast and random-string helpers, SHA-1 hex signatures, and the goods and content-package flow. A
 * content package is fetched from the game data server into the external base folder, unpacked
 * into baseDir/folderName/id, and marked with a style.info file holding a device-bound checksum;
 * findStyle later reads that file back so it can be compared with computeChecksum. The goods list
 * round-trips through one shared-preferences entry as a JSON array.
 */
package com.example.stylishman.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.stylishman.model.GoodsItem;
import com.example.stylishman.model.StyleInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具方法：结果动画、提示、签名、校验码、货品列表、下载包的下载与解压
 */
public class AnimationUtil {
	/** 下载内容的购买记录文件名 */
	private static final String STYLE_INFO_FILE = "style.info";
	/**
	 * Serves both as the shared-preferences file name and as the key of the single entry inside
	 * it.
	 */
	private static final String GOODS_PREFS = "goods";

	/** 显示结果图片（+5、+10、-5、-10）并播放一段放大淡出的动画 */
	public static void playAnimation(Activity activity, ImageView view, int drawableId) {
		view.setImageResource(drawableId);
		view.setVisibility(View.VISIBLE);
		// true makes the scale and the fade share the set's interpolator.
		AnimationSet set = new AnimationSet(true);
		// Grows the image from half to one and a half times its size around the view's center.
		set.addAnimation(new ScaleAnimation(0.5f, 1.5f, 0.5f, 1.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
		set.addAnimation(new AlphaAnimation(1f, 0f));
		set.setDuration(1500);
		// fillAfter keeps the last frame, so after 1500 ms the image stays fully transparent
		// although the view is still VISIBLE; the next call restarts with the new image.
		set.setFillAfter(true);
		view.startAnimation(set);
	}

	public static Toast makeToast(Context context, String text) {
		return Toast.makeText(context, text, Toast.LENGTH_SHORT);
	}

	/** 下载内容保存的根目录 */
	public static String getBaseDir() {
		// Depends on external storage being mounted; the folder itself is created later by mkdirs.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/stylishman";
	}

	public static String randomString(int length) {
		String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			// Each character is drawn from 62 letters and digits, using a new Random for every
			// call.
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}

	/** 签名：内容的SHA-1十六进制摘要 */
	public static String makeSignature(String content) {
		try {
			// A null content raises NullPointerException here, which the catch below wraps in
			// IllegalStateException.
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(content.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns a negative byte into 0 to 255 so each byte prints as
				// exactly two hex digits, e.g. byte -1 prints "ff"; the 20 digest bytes give 40
				// characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** 本机本应用的标识 */
	private static String deviceKey(Context context) {
		// The ANDROID_ID setting joined with the package name ties every checksum to this device
		// and this app.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
				+ context.getPackageName();
	}

	/** 存档校验码：同一设置、同一应用每次相同 */
	public static String buildCheckCode(String gold, String diamond, Context context) {
		return makeSignature(gold + diamond + deviceKey(context));
	}

	/** 购买记录应有的校验码：本机购买的folderName/id */
	public static String computeChecksum(String id, String folderName, Context context) {
		// For folderName "styles" and id "7" the hashed text is "styles/7" followed by the device
		// key; extractPackage writes this value into style.info.
		return makeSignature(folderName + "/" + id + deviceKey(context));
	}

	public static void saveGoods(List<GoodsItem> goods, Context context) {
		JSONArray array = new JSONArray();
		try {
			// If a put throws, the loop stops and the items added so far are still saved.
			for (GoodsItem item : goods) {
				array.put(new JSONObject().put("id", item.getId()).put("name", item.getName())
						.put("price", item.getPrice()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// commit writes synchronously and replaces the whole previous list.
		context.getSharedPreferences(GOODS_PREFS, Context.MODE_PRIVATE).edit()
				.putString(GOODS_PREFS, array.toString()).commit();
	}

	/** 已保存的货品列表，没有时为空列表 */
	public static List<GoodsItem> loadGoodsList(Context context) {
		List<GoodsItem> goods = new ArrayList<GoodsItem>();
		String saved = context.getSharedPreferences(GOODS_PREFS, Context.MODE_PRIVATE)
				.getString(GOODS_PREFS, "[]");
		try {
			JSONArray array = new JSONArray(saved);
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				GoodsItem item = new GoodsItem();
				item.setId(json.getInt("id"));
				item.setName(json.getString("name"));
				item.setPrice(json.getInt("price"));
				goods.add(item);
			}
		} catch (JSONException e) {
			// A malformed entry or a missing field ends parsing, and the items read before it are
			// returned.
			e.printStackTrace();
		}
		return goods;
	}

	/**
	 * 下载货品的内容包到 getBaseDir()/zipName，进度0-1000报给listener
	 * 
	 * @return 成功时为"1"
	 */
	public static String downloadPackage(int goodsId, String zipName, Context context,
			IntResultListener listener) {
		// Seconds since the epoch, as decimal text.
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		String nonce = randomString(7);
		String[] items = { "gamedata", timestamp, nonce };
		// The three strings are sorted as Java strings before being joined and hashed: for
		// timestamp "123" and nonce "Ab3xY9z", digits sort before uppercase letters and uppercase
		// before lowercase, so the hashed text is "123Ab3xY9zgamedata".
		Arrays.sort(items);
		String url = ServerConfig.gameDataServer + "/gamedata/api/download?signature="
				+ makeSignature(items[0] + items[1] + items[2]) + "&timestamp=" + timestamp
				+ "&nonce=" + nonce + "&goodsID=" + goodsId;
		File zip = new File(getBaseDir(), zipName);
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// getResponseCode opens the connection; any status other than 200 returns "0" before a
			// file is created.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "0";
			}
			// getContentLength gives -1 when the server sends no length; then only the final 1000
			// is reported.
			long total = connection.getContentLength();
			zip.getParentFile().mkdirs();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(zip);
			byte[] buffer = new byte[8192];
			long done = 0;
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
				done += n;
				if (total > 0) {
					// done is a long, so done * 1000 cannot overflow; 500,000 of 2,000,000 bytes
					// reports 250.
					listener.onResult((int) (done * 1000 / total));
				}
			}
			out.close();
			in.close();
			// 1000 is reported after the stream ends, even when no length was known.
			listener.onResult(1000);
			return "1";
		} catch (IOException e) {
			// Any IO failure returns "0", and the listener never receives 1000.
			e.printStackTrace();
			return "0";
		}
	}

	/** 解压内容包到 baseDir/folderName/id，并在那里记下本机的购买记录 */
	public static boolean extractPackage(Context context, File zipFile, String baseDir,
			String folderName, String id) {
		// With baseDir "/sd/stylishman", folderName "styles" and id "7" the target folder is
		// "/sd/stylishman/styles/7".
		File dir = new File(baseDir + "/" + folderName + "/" + id);
		dir.mkdirs();
		try {
			ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
			byte[] buffer = new byte[8192];
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				// Only the last name part of each entry is kept, so entries from subfolders land
				// flat in dir and a later entry with the same file name overwrites an earlier one.
				File file = new File(dir, new File(entry.getName()).getName());
				OutputStream out = new FileOutputStream(file);
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
				out.close();
			}
			in.close();
			// style.info is written only after every entry was extracted, so its presence means
			// the loop finished.
			OutputStream out = new FileOutputStream(new File(dir, STYLE_INFO_FILE));
			out.write(computeChecksum(id, folderName, context).getBytes("UTF-8"));
			out.close();
			// The package file is deleted only on success; after a failure it stays on disk.
			zipFile.delete();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** 目录中的购买记录，没有时为null */
	public static StyleInfo findStyle(String folder) {
		File file = new File(folder, STYLE_INFO_FILE);
		// A folder that was never extracted, or whose extraction stopped early, has no style.info
		// and gives null.
		if (!file.isFile()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			while (read < data.length) {
				// read may return fewer bytes than requested, so it loops until the array is full.
				read += in.read(data, read, data.length - read);
			}
			in.close();
			return new StyleInfo(new String(data, "UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
