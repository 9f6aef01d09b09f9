package data.listener;

/** Told by the wallpaper grid when its last row comes into view. */
public interface LoadMoreListener {
    void onLoadMore();
}
