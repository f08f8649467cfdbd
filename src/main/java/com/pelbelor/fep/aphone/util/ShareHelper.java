/*
 * Builds share data for oral practice results: a share link that carries a signed record id, plus
 * a title and text for a PK outcome or a passed level. Every builder takes its link from
 * buildShareUrl and the app name from resources, and sets the share_img drawable with an empty
 * image_url.
 */
package com.pelbelor.fep.aphone.util;

import com.pelbelor.fep.aphone.OwnApplicationLike;
import com.pelbelor.fep.aphone.config.GradeType;
import com.pelbelor.fep.aphone.config.VolumeType;
import com.pelbelor.jlyy.aphone.R;

import java.net.URLEncoder;

import zhl.common.share.SocializeShareEntity;
import zhl.common.utils.HashUtils;

public class ShareHelper {
    public static String buildShareUrl(int recordId, Boolean is_pk){
        String shareUrl;
        // is_pk picks the PK page or the plain share page.
        if(is_pk)
            shareUrl = "https://share.example/oral-pk-share/oral-pk-share.html";
        else
            shareUrl = "https://share.example/oral-share/oral-share.html";

        StringBuffer msg = new StringBuffer();
        try {
            // The sign is HashUtils.digest of the user id and record id joined by an underscore,
            // e.g. user 7 and record 42 give the input 7_42.
            String md5 = HashUtils.digest(OwnApplicationLike.getUserId() + "_" + recordId);
            // The JSON record_id and sign pair is URL-encoded as UTF-8 and forms the whole query,
            // followed by business_id=9.
            shareUrl += "?" +  URLEncoder.encode(msg.append("{\"record_id\":\"").append(recordId).append("\",\"sign\":\"").append(md5).append("\"}").toString(), "utf-8") + "&business_id=9";
        } catch(Exception e) {
            e.printStackTrace();
            // If hashing or encoding throws, the link keeps only business_id=9 as its query.
            shareUrl += "?business_id=9";
        }
        return  shareUrl;
    }

    // result: 1 胜利, 0 失败, 其他 平手
    public static SocializeShareEntity buildPkShare(int recordId, int result, String bookLevelName) {
        SocializeShareEntity socializeShare = new SocializeShareEntity();
        socializeShare.share_url = buildShareUrl(recordId,true);
        // The title is the app name plus the outcome, and bookLevelName appears inside the title
        // marks of the content text.
        if(result == 1) {
            socializeShare.title = OwnApplicationLike.getOauthApplicationContext().getResources().getString(R.string.app_name) +  "PK胜利";
            socializeShare.content = "技压群雄，功力大增！我在“" + OwnApplicationLike.getOauthApplicationContext().getResources().getString(R.string.app_name) + "”《" + bookLevelName + "》关卡中PK胜利，敢不敢和我PK？";
        } else if(result == 0) {
            socializeShare.title = OwnApplicationLike.getOauthApplicationContext().getResources().getString(R.string.app_name) +  "PK失败";
            socializeShare.content = "泪奔泪流…… 我在“" + OwnApplicationLike.getOauthApplicationContext().getResources().getString(R.string.app_name) + "”《" + bookLevelName + "》关卡中PK失败，不服！放学不要走！我们再战！！";
        } else {
            socializeShare.title =OwnApplicationLike.getOauthApplicationContext().getResources().getString(R.string.app_name) +  "PK打成平手";
            socializeShare.content = "势均力敌，下次再战！我在“" + OwnApplicationLike.getOauthApplicationContext().getResources().getString(R.string.app_name) + "”《" + bookLevelName + "》关卡中和别人PK成平手，敢不敢和我PK？";
        }
        socializeShare.drawable = R.drawable.share_img;
        socializeShare.image_url = "";
        return socializeShare;
    }

    public static SocializeShareEntity buildPassShare(int record_id, String level_name) {
        SocializeShareEntity socializeShare = new SocializeShareEntity();
        // Uses the non-PK share page.
        socializeShare.share_url = buildShareUrl(record_id,false);
        socializeShare.title = "过关咯！";
        socializeShare.content = "过关咯！我在“" + OwnApplicationLike.getOauthApplicationContext().getResources().getString(R.string.app_name) + "”" + level_name + "口语闯关成功。我已经练了这么久，大家来挑战我吧";
        socializeShare.drawable = R.drawable.share_img;
        socializeShare.image_url = "";
        return socializeShare;
    }

    public static SocializeShareEntity buildPassShareWithGrade(int record_id, String level_name) {
        SocializeShareEntity socializeShare = new SocializeShareEntity();
        socializeShare.share_url = buildShareUrl(record_id,false);
        // Grade and volume come from the logged-in user's info, and the display names from
        // GradeType and VolumeType are joined and placed before level_name in the text.
        int gradeId = OwnApplicationLike.getUserInfo().grade_id;
        int volume = OwnApplicationLike.getUserInfo().volume;
        String gradeStr = GradeType.fromId(gradeId).getName() + VolumeType.fromId(volume).getName();
        socializeShare.title = "过关咯！";
        socializeShare.content = "过关咯！我在“" + OwnApplicationLike.getOauthApplicationContext().getResources().getString(R.string.app_name) + "”" + gradeStr + level_name + "口语闯关成功。我已经练了这么久，大家来挑战我吧";
        socializeShare.drawable = R.drawable.share_img;
        socializeShare.image_url = "";
        return socializeShare;
    }
}
