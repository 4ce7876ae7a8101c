package com.project.gugu.music.service.entity;

/**
 * Header row of the two-level collect list: its type ("0" created, "1" YouTube, "2" saved
 * playlists), title, item count and whether it offers the "more" action.
 */
public class GroupEntity {

    /**
     * One of "0", "1" or "2" as text, the same codes as a list's playlist_type. The history code
     * "4" has no group.
     */
    private String groupType;
    private String title;
    private boolean showMore;
    /**
     * Number of lists under this header.
     */
    private int itemCount;

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }
}
