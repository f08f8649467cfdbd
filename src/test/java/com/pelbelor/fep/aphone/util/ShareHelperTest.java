/*
 * Pins the share URLs and texts that ShareHelper builds for PK and level-pass shares. signIn sets
 * user 42 in grade 3, volume 1 before each test, since both the URL's sign and the grade text read
 * the signed-in user. The expected strings are full literals, so any change in wording or encoding
 * of the output fails here.
 */
package com.pelbelor.fep.aphone.util;

import static org.junit.Assert.assertEquals;

import com.pelbelor.fep.aphone.OwnApplicationLike;
import com.pelbelor.fep.aphone.entity.UserEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zhl.common.share.SocializeShareEntity;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {
    private static final String PK_URL = "https://share.example/oral-pk-share/oral-pk-share.html";
    private static final String PASS_URL = "https://share.example/oral-share/oral-share.html";
    // URL-encoded {"record_id":"7","sign":"<md5 of 42_7>"}
    private static final String QUERY = "?%7B%22record_id%22%3A%227%22%2C%22sign%22%3A%227a03499332cb586fc23bac88bfe296f8%22%7D&business_id=9";

    @Before
    public void signIn() {
        UserEntity user = new UserEntity();
        user.user_id = 42;
        user.grade_id = 3;
        user.volume = 1;
        // Replaces whatever user an earlier test left in the shared OwnApplicationLike, so each
        // test starts from user 42.
        OwnApplicationLike.setUserInfo(user);
    }

    @Test
    public void shareUrlCarriesRecordAndSign() {
        // Only the page changes between PK and pass; record 7 and user 42 give the same query both
        // times.
        assertEquals(PK_URL + QUERY, ShareHelper.buildShareUrl(7, true));
        assertEquals(PASS_URL + QUERY, ShareHelper.buildShareUrl(7, false));
    }

    @Test
    public void shareUrlWithNoUserCarriesBusinessIdAlone() {
        OwnApplicationLike.setUserInfo(null);
        // With no user there is no sign, so the JSON part is dropped and only business_id remains.
        assertEquals(PK_URL + "?business_id=9", ShareHelper.buildShareUrl(7, true));
    }

    @Test
    public void pkShareTellsWinLossOrDraw() {
        SocializeShareEntity win = ShareHelper.buildPkShare(7, 1, "Unit 1");
        assertEquals(PK_URL + QUERY, win.share_url);
        assertEquals("口语练习PK胜利", win.title);
        assertEquals("技压群雄，功力大增！我在“口语练习”《Unit 1》关卡中PK胜利，敢不敢和我PK？", win.content);
        assertEquals(com.pelbelor.jlyy.aphone.R.drawable.share_img, win.drawable);
        // image_url is the empty string, not null; the picture comes from the drawable resource.
        assertEquals("", win.image_url);
        // The second argument picks the title: 1 is a win, 0 a loss and 2 a draw.
        assertEquals("口语练习PK失败", ShareHelper.buildPkShare(7, 0, "Unit 1").title);
        assertEquals("口语练习PK打成平手", ShareHelper.buildPkShare(7, 2, "Unit 1").title);
    }

    @Test
    public void passShareNamesTheLevel() {
        SocializeShareEntity share = ShareHelper.buildPassShare(7, "Unit 1");
        assertEquals(PASS_URL + QUERY, share.share_url);
        assertEquals("过关咯！", share.title);
        assertEquals("过关咯！我在“口语练习”Unit 1口语闯关成功。我已经练了这么久，大家来挑战我吧", share.content);
    }

    @Test
    public void passShareWithGradeNamesTheUsersGradeAndVolume() {
        SocializeShareEntity share = ShareHelper.buildPassShareWithGrade(7, "Unit 1");
        assertEquals(PASS_URL + QUERY, share.share_url);
        // The names that GradeType and VolumeType give for the user's ids 3 and 1 are placed
        // before the level name.
        assertEquals("过关咯！我在“口语练习”三年级上册Unit 1口语闯关成功。我已经练了这么久，大家来挑战我吧", share.content);
    }
}
