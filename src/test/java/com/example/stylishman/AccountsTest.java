/*
 * Drives the account screens end to end under Robolectric: registration and password login, local
 * input checks, QQ sign-in through the social library followed by logout, the user info screen
 * with binding and unbinding, and the toast shown when the account server cannot be reached. The
 * helpers walk the UI in the order a user would: launch, wait out the opening video, open the
 * recommend screen, then the login screen, and wait for background replies by polling with
 * TestSupport.waitFor or settle. State shared across tests is kept in static fields: seq keeps
 * names unique, the QQ account is reset after each test, and ServerConfig addresses are static.
 */
package com.example.stylishman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.stylishman.util.ServerConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.db.OauthHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** 账号：注册、登录、第三方登录、用户信息与绑定 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
	/** 桩服务器在各测试间保留账号，用户名与平台ID每次不同 */
	private static int seq;

	@After
	public void clearPlatformAccount() {
		// Resets the QQ platform account after every test so one test's qqAccount does not carry
		// into the next.
		UMServiceFactory.setAccount(SHARE_MEDIA.QZONE, null, null);
	}

	static String unique(String prefix) {
		// nanoTime % 100000 differs between runs and seq between calls in one run, e.g. prefix "u"
		// with 42817 and seq 3 gives "u42817x3".
		return prefix + System.nanoTime() % 100000 + "x" + (++seq);
	}

	/** 启动 → 首页开场视频放完 → 点“推荐” */
	static RecommendActivity recommend() {
		MainActivity main = TestSupport.launch();
		// The recommend button is clicked only after the opening video time has passed.
		TestSupport.idle(TestSupport.VIDEO_MS);
		main.findViewById(R.id.recommendButton).performClick();
		return TestSupport.follow(main, RecommendActivity.class);
	}

	/** 游客在推荐界面点登录按钮 */
	static LoginMainActivity loginScreen() {
		RecommendActivity rec = recommend();
		rec.findViewById(R.id.denglu).performClick();
		// Tapping the login button as a guest must finish the recommend screen before the login
		// screen is followed.
		assertTrue(rec.isFinishing());
		return TestSupport.follow(rec, LoginMainActivity.class);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void register(LoginMainActivity login, String name, String password, String password2) {
		// Tab 1 holds the registration form; a successful registration switches back to tab 0,
		// which callers wait for.
		login.tabHost.setCurrentTab(1);
		type(login, R.id.username_register, name);
		type(login, R.id.password_register, password);
		type(login, R.id.password2_register, password2);
		login.findViewById(R.id.register_submit).performClick();
	}

	static void login(LoginMainActivity login, String name, String password) {
		type(login, R.id.username_login, name);
		type(login, R.id.password_login, password);
		login.findViewById(R.id.login_submit).performClick();
		// The progress dialog closing marks the login reply as handled; progressDialog must
		// already exist here, so this helper suits only submits that pass the local checks.
		TestSupport.waitFor(() -> !login.progressDialog.isShowing());
	}

	/** 注册新账号并登录，回到推荐界面 */
	static RecommendActivity registerAndLogin(String name) {
		LoginMainActivity login = loginScreen();
		register(login, name, "secret1", "secret1");
		TestSupport.waitFor(() -> login.tabHost.getCurrentTab() == 0);
		login(login, name, "secret1");
		// A successful login finishes the login screen and opens the recommend screen.
		assertTrue(login.isFinishing());
		return TestSupport.follow(login, RecommendActivity.class);
	}

	static SharedPreferences loginState(Context c) {
		// "Login4" is the preferences file in which the app keeps state, nickname and id.
		return c.getSharedPreferences("Login4", Context.MODE_PRIVATE);
	}

	/** QQ 平台上的账号：键序由平台定，没填的资料为空，头像留空由服务器给 */
	static void qqAccount(String uid, String nick) {
		// A LinkedHashMap keeps the keys in the order they are put, as a platform would return
		// them.
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("screen_name", nick);
		info.put("profile_image_url", "");
		info.put("gender", null);
		info.put("uid", uid);
		info.put("openid", "o" + uid);
		info.put("access_token", "t");
		// Registers the map as the QZONE account under uid, for the app's QQ sign-in to read.
		UMServiceFactory.setAccount(SHARE_MEDIA.QZONE, uid, info);
	}

	@Test
	public void pushRegistersAtApplicationStart() {
		TestSupport.launch();
		// Passes if any log line under the JPushInterface tag starts with "init", so launching
		// alone must initialize push.
		assertTrue(ShadowLog.getLogsForTag("JPushInterface").stream().anyMatch(l -> l.msg.startsWith("init")));
	}

	@Test
	public void registerThenLoginReachesRecommendWithStateSaved() {
		String name = unique("u");
		RecommendActivity rec = registerAndLogin(name);
		SharedPreferences prefs = loginState(rec);
		// state "1" means logged in, and nickname holds the registered name.
		assertEquals("1", prefs.getString("state", ""));
		assertEquals(name, prefs.getString("nickname", ""));
		assertEquals(name, ((TextView) rec.findViewById(R.id.nick_name)).getText().toString());
	}

	@Test
	public void wrongPasswordIsRefused() {
		String name = unique("w");
		LoginMainActivity login = loginScreen();
		register(login, name, "secret1", "secret1");
		TestSupport.waitFor(() -> login.tabHost.getCurrentTab() == 0);
		login(login, name, "secret2");
		// status 2 is the value left after the wrong-password reply; the screen is not finished
		// and no id is saved.
		assertEquals(2, login.status);
		assertFalse(login.isFinishing());
		assertFalse(loginState(login).contains("id"));
		// 空的用户名或密码不发请求
		type(login, R.id.password_login, "");
		// Only the password was cleared; the name is still filled, and the empty password alone
		// must give the toast.
		login.findViewById(R.id.login_submit).performClick();
		assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registerRefusesEmptyNameShortPasswordMismatchAndTakenName() {
		LoginMainActivity login = loginScreen();
		register(login, "", "secret1", "secret1");
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		register(login, "abc", "12345", "12345");
		assertEquals("密码长度不能少于6个字符", ShadowToast.getTextOfLatestToast());
		register(login, "abc", "123456", "123457");
		assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
		// All three local checks fail before any request, so no progress dialog was ever created.
		assertNull(login.progressDialog);
		String name = unique("t");
		register(login, name, "123456", "123456");
		TestSupport.waitFor(() -> login.tabHost.getCurrentTab() == 0);
		// Registering an existing name reaches the server and is refused with the server's own
		// toast.
		register(login, name, "654321", "654321");
		TestSupport.waitFor(() -> !login.progressDialog.isShowing());
		assertEquals("注册失败,用户已被注册", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void qqLoginThroughSignInServiceThenLogout() {
		String uid = unique("q");
		qqAccount(uid, "小明" + seq);
		LoginMainActivity login = loginScreen();
		login.findViewById(R.id.image_qq).performClick();
		// The social sign-in completes in the background, so the test waits for the login screen
		// to finish.
		TestSupport.waitFor(login::isFinishing);
		assertTrue(login.isFinishing());
		RecommendActivity rec = TestSupport.follow(login, RecommendActivity.class);
		assertEquals("1", loginState(rec).getString("state", ""));
		assertEquals("小明" + seq, ((TextView) rec.findViewById(R.id.nick_name)).getText().toString());
		// The avatar is set from a background reply, so settle keeps the main looper moving until
		// the image is shown and laid out.
		settle(() -> shows(rec.avatarView, rec.avatar));
		assertTrue(shows(rec.avatarView, rec.avatar));
		// 注销：确认后删除平台授权，清除登录状态
		rec.findViewById(R.id.denglu).performClick();
		// Confirming runs the logout listeners: the QZONE authorization is removed and state
		// becomes "0".
		rec.dialog.findViewById(R.id.dialog_postbtn).performClick();
		TestSupport.waitFor(() -> "0".equals(rec.state));
		assertFalse(OauthHelper.isAuthenticated(rec, SHARE_MEDIA.QZONE));
		assertEquals("0", loginState(rec).getString("state", ""));
		assertFalse(loginState(rec).contains("id"));
		// After logout the guest login area is visible again.
		assertEquals(View.VISIBLE, rec.findViewById(R.id.denglubuju).getVisibility());
	}

	@Test
	public void userInfoShowsProfileThenBindsAndUnbindsQq() throws InterruptedException {
		String name = unique("b");
		RecommendActivity rec = registerAndLogin(name);
		// The QQ account is set only after the password login, so it is used by the binding click
		// and not by the login.
		qqAccount(unique("qb"), "x");
		rec.findViewById(R.id.touxiang2).performClick();
		User_Information info = TestSupport.follow(rec, User_Information.class);
		TextView nick = (TextView) info.findViewById(R.id.nicheng2);
		TestSupport.waitFor(() -> name.equals(nick.getText().toString()));
		assertEquals(name, nick.getText().toString());
		ImageView head = (ImageView) info.findViewById(R.id.touxiang);
		settle(() -> shows(head, info.avatarBitmap));
		assertTrue(shows(head, info.avatarBitmap));
		ListView list = (ListView) info.findViewById(R.id.disanfanglist);
		// Row 0 reads "点击绑定" while the account has no binding; after the click the test waits for
		// the label to become empty.
		assertEquals("点击绑定", label(list, 0));
		shadowOf(list).performItemClick(0);
		TestSupport.waitFor(() -> "".equals(label(list, 0)));
		assertEquals("", label(list, 0));
		// 重新打开用户信息，服务器记录了绑定
		info.findViewById(R.id.fanhuiuser).performClick();
		// Reopening the user info screen loads the list from the server again, whose record now
		// reads "取消绑定".
		rec.findViewById(R.id.touxiang2).performClick();
		User_Information again = TestSupport.follow(rec, User_Information.class);
		ListView list2 = (ListView) again.findViewById(R.id.disanfanglist);
		TestSupport.waitFor(() -> list2.getChildCount() > 0);
		assertEquals("取消绑定", label(list2, 0));
		Thread.sleep(3000); // 防重复点击的间隔（按系统时间）
		shadowOf(list2).performItemClick(0);
		TestSupport.waitFor(() -> "解除绑定成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("解除绑定成功!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void userInfoSaysSoWhenTheAccountServerCannotBeReached() {
		RecommendActivity rec = registerAndLogin(unique("n"));
		// Repointing the static accountServer to an unreachable local port makes the user info
		// request fail; the value stays changed for any later code in the same JVM that reads it.
		ServerConfig.accountServer = "http://127.0.0.1:1";
		rec.findViewById(R.id.touxiang2).performClick();
		TestSupport.follow(rec, User_Information.class);
		TestSupport.waitFor(() -> "网络连接异常".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("网络连接异常", ShadowToast.getTextOfLatestToast());
	}

	/** 等后台结果，同时让主线程时钟前进（界面按帧重新布局） */
	static void settle(BooleanSupplier done) {
		// At most 400 rounds of 20 ms looper time plus 20 ms real sleep, about 8 s of each; on
		// timeout it returns quietly and leaves the failing assertion to the caller.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			TestSupport.idle(20);
			LockSupport.parkNanos(20_000_000L);
		}
	}

	/** 头像图片已放进控件并重新布局（从后台线程设置时宿主拒绝，控件停在待布局） */
	static boolean shows(ImageView view, Bitmap bitmap) {
		// The bitmap must be the same object, not just an equal one, and no layout may be pending,
		// so an image set off the UI thread and never laid out counts as not shown.
		return bitmap != null && view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap() == bitmap && !view.isLayoutRequested();
	}

	static String label(ListView list, int row) {
		// Fails with a clear assertion when the row is not laid out yet, instead of a
		// NullPointerException.
		assertNotNull(list.getChildAt(row));
		return ((TextView) list.getChildAt(row).findViewById(R.id.bangding)).getText().toString();
	}
}
