/*
 * Checks the state that launching through the welcome screen leaves behind. MainActivity plays its
 * opening video on the VideoSurfaceView owned by MyApp, the balance starts at 100 coins, and b.d
 * logs the init line with the channel. After VIDEO_MS of main-looper time, the view has moved on
 * to the idle home video.
 */
package com.example.stylishman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.example.stylishman.util.CurrencyManager;
import com.example.stylishman.view.VideoSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void welcomeLeadsToMainWithTheHomeIntroOnTheGlobalVideoView() {
		MainActivity main = TestSupport.launch();
		VideoSurfaceView video = ((MyApp) main.getApplicationContext()).getVideoSurface();
		assertSame(video, main.videoView);
		assertEquals("shouye-kaichang.mp4", video.currentVideo);
		assertTrue(video.busy);
		assertEquals(100, CurrencyManager.getCurrency().getCoins());
		// 渠道号来自 mmiap.xml，而不是读取失败时的 0000000000
		assertTrue(ShadowLog.getLogsForTag("com.b.b").stream()
				.anyMatch(log -> log.msg.equals("init appId=YOUR_APP_ID channel=2000000001")));
		// 开场视频结束后循环播放首页空闲视频
		TestSupport.idle(TestSupport.VIDEO_MS);
		assertEquals("shouye-kong.mp4", video.currentVideo);
	}
}
