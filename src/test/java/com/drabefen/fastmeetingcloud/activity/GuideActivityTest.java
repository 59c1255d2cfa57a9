/*
 * Checks the first start: the GuideActivity pages are swiped to the start button, which leads
 * home. The trial offer shows once over home, and a second launch opens home directly. It also
 * checks two helpers on their own: XmlUtil.showGider and AssetsUtil.getAssertFile.
 */
package com.drabefen.fastmeetingcloud.activity;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.drabefen.fastmeetingcloud.util.AssetsUtil;
import com.drabefen.fastmeetingcloud.util.XmlUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppHost;
import standin.store.MeetingStore;

/** The guide pages of the first start, and the second start that goes straight home. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Before
    public void setUp() {
        MeetingStore.reset();
    }

    @Test
    public void firstStartShowsGuidePagesThenHomeAndSecondStartGoesHome() {
        AppHost host = AppHost.launch();
        host.top(GuideActivity.class);
        // Two swipes and then the start button lead home.
        host.swipe("vp_guide").swipe("vp_guide").click("立即体验");
        host.top(JoinMeetingActivity.class);
        // The first-run trial offer shows once over home.
        assertTrue(host.screen(), host.findOrNull("btn_enter") != null);

        // Skips the offer. The next launch gets a new home screen, not the guide.
        host.click("btn_jump");

        AppHost again = AppHost.launch();
        assertNotSame(host.top(), again.top(JoinMeetingActivity.class));
    }

    @Test
    public void guideIsDueWithoutAContext() {
        // With a null context the guide counts as due.
        assertTrue(XmlUtil.showGider(null));
    }

    @Test
    public void assetReaderReadsTheNamedAsset() {
        // Returns the asset's content as a string; an Ogg file begins with OggS.
        assertTrue(AssetsUtil.getAssertFile(RuntimeEnvironment.getApplication(), "notify.ogg").startsWith("OggS"));
    }
}
