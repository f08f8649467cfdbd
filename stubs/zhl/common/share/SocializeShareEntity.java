package zhl.common.share;

/**
 * Stand-in for the share SDK's entity: what a share screen hands to the SDK.
 */
public class SocializeShareEntity {
    public String share_url;
    public String title;
    public String content;
    public int drawable;
    public String image_url;
}
