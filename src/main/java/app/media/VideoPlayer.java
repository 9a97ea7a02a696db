/*
 * Contract for a video player view: position, duration and buffer queries, one is-query per
 * playback state, covers shown before and after the video, the data source, the listener and
 * playback control. The setters that return ApiMediaView can be chained, as
 * BaseNativeAd.createVideoView does when it sets site id, cover, loading style, auto-play, source
 * and size in one expression.
 */
package app.media;

import com.evveza.thirdparty.api.media.ApiMediaView;

import java.util.Map;

public interface VideoPlayer {

    /**
     * 获取当前播放的位置
     */
    long getCurrentPosition();

    /**
     * 获取视频总时长
     */
    long duration();

    /**
     * 获取缓冲区的大小
     */
    int getBufferPercentage();

    /**
     * 自定义加载时默认图
     */
    int getLoadingDefaultResId();

    /**
     * 是否自动播放
     */
    boolean isAutoPlayer();

    /**
     * 获取前贴/视频/后贴封面
     */
    String getBeforePicUrl();

    ApiMediaView setAfterUrl(String url);

    /**
     * BaseNativeAd passes the material height as the second argument.
     */
    ApiMediaView setVideoSize(int width, int type);

    String getAfterUrl();

    /**
     * 是否后贴网页播放
     */
    boolean isAfterWeb();


    ApiMediaView setAfterWebUrl(String url);

    void releasePlayer();

    void release();

    boolean isIdle();

    boolean isPreparing();

    boolean isPrepared();

    boolean isBufferingPlaying();

    boolean isBufferingPaused();

    boolean isPlaying();

    boolean isPaused();

    boolean isError();

    boolean isCompleted();


    void progressCallBack(long second, int progress);

    void setMediaListener(MediaListener2 mediaListener);

    ApiMediaView setDataSource(String path);

    ApiMediaView setDataSource(String path, Map<String, String> headers);

    /**
     * Returns VideoPlayer rather than ApiMediaView, unlike the other setters, so it ends a chain
     * of ApiMediaView calls.
     */
    VideoPlayer setSplash(boolean isSplash);

    /**
     * 设置广告位 id
     */
    ApiMediaView setSiteId(int siteId);

    /**
     * 加载视频前贴封面图
     *
     * @param imgUrl 封面链接
     */
    ApiMediaView setBeforeUrl(String imgUrl);

    /**
     * 设置加载动画样式
     *
     * @param resId 动画样式资源文件夹
     */
    ApiMediaView setLoadingImgStyle(int resId);

    void start();

    void pause();

    void resume();

    void start(long time);

    /**
     * 设置是否自动播放
     *
     * @param autoPlay true：自动播放 false：手动播放
     */
    ApiMediaView setAutoPlay(boolean autoPlay);
}
