/*
 * String keys naming four ad layouts, such as full screen and big picture.
 */
package ad.constant;

public interface AdLayoutType {
    String LAYOUT_FULL_SCREEN = "fullScreen";
    String LAYOUT_REWARD_BROWSE = "rewardBrowse";
    String LAYOUT_HALF_SCREEN = "halfScreen";
    String LAYOUT_BIG_PIC = "bigPic";
}
