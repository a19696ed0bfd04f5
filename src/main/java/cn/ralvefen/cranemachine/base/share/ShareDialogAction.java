package cn.ralvefen.cranemachine.base.share;

/**
 * Implemented by an activity that can share a page address.
 */
public interface ShareDialogAction {
    void showShareDialog(String shareUrl);
}
