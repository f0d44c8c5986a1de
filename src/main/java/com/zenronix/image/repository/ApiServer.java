/*
 * Retrofit interface for the main content host built by ApiServiceProvider.getApiServer, covering
 * albums, pictures, users, comments, likes and VIP state. Almost every call takes a header map
 * sent with that request only. Each returns an Observable of ApiResult, which wrapResult unwraps
 * when code is "0". Five methods share the v2/album/list path and differ only in their query
 * parameters, and Retrofit drops null query arguments.
 */
package com.zenronix.image.repository;

import com.zenronix.image.base.AlbumBean;
import com.zenronix.image.base.AllAlbumBean;
import com.zenronix.image.base.Comment;
import com.zenronix.image.repository.model.ThumbnailUrlBean;
import com.zenronix.image.repository.model.UrlBean;
import com.zenronix.image.repository.model.UserBean;
import com.zenronix.image.repository.model.VipStatusBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 接口定义
 */
public interface ApiServer {
    /**
     * Calls are subscribed on the io scheduler set up by RetrofitHelper, so results arrive on that
     * thread unless the subscriber switches with observeOn.
     */
    @GET("v1/essence/getEssence")
    Observable<ApiResult<List<UrlBean>>> getEssence(@HeaderMap HashMap<String, String> headers);

    @GET("v1/headPicture/list")
    Observable<ApiResult<List<ThumbnailUrlBean>>> getHeadPicUrl(@HeaderMap HashMap<String, String> headers);

    /**
     * Limit is a String, like every numeric parameter here. It goes into the URL as given, with no
     * range check on the client.
     */
    @GET("v1/search/inAlbumName")
    Observable<ApiResult<List<AlbumBean>>> getSearchPic(@Query("keyword") String keyword, @Query("limit") String limit,
                                               @HeaderMap HashMap<String, String> headers);

    /**
     * 热门
     */
    @GET("v2/album/list")
    Observable<ApiResult<List<AlbumBean>>> getHots(@Query("categoryNames") String categoryNames, @Query("offset") String offset,
                                          @Query("limit") String limit, @HeaderMap HashMap<String, String> headers);

    /**
     * 最新
     */
    @GET("v2/album/list")
    Observable<ApiResult<List<AlbumBean>>> getNewUpdate(@Query("limit") String limit, @Query("pageSize") String pageSize,
                                               @HeaderMap HashMap<String, String> headers);

    /**
     * 分类
     */
    @GET("v2/album/list")
    Observable<ApiResult<List<AlbumBean>>> getGeneral(@Query("categoryNames") String categoryNames, @Query("offset") String offset,
                                             @Query("limit") String limit, @HeaderMap HashMap<String, String> headers);

    /**
     * banner
     */
    @GET("v2/album/list")
    Observable<ApiResult<List<AlbumBean>>> getBanner(@Query("banner") String banner,
                                            @HeaderMap HashMap<String, String> headers);

    /**
     * Sends only the read parameter to the shared album-list path. The other album-list methods
     * send their own parameter sets to the same path.
     */
    @GET("v2/album/list")
    Observable<ApiResult<List<AlbumBean>>> getUserRead(@Query("read") String read,
                                              @HeaderMap HashMap<String, String> headers);

    /**
     * 获取单个专辑信息
     */
    @GET("v1/album/getAnAlbum/list/{id}")
    Observable<ApiResult<AlbumBean>> getAnAlbumInfo(@Path("id") String id,
                                           @HeaderMap HashMap<String, String> headers);

    /**
     * Retrofit URL-encodes the album id as a single path segment, so a slash in it cannot split
     * the path.
     */
    @GET("v1/album/{id}/picture/list")
    Observable<ApiResult<List<AllAlbumBean>>> getPictureAll(@Path("id") String albumId,
                                                   @HeaderMap HashMap<String, String> headers);

    /**
     * Query keys are case-sensitive, so the IMSI goes out as IMSI here but as imsi in
     * ApiPhp.getApi.
     */
    @GET("v1/user/devnum")
    Observable<ApiResult<UserBean>> getDeviceUser(@Query("deviceNumber") String deviceNumber, @Query("channelNumber") String channelNumber,
                                       @Query("IMSI") String imsi, @Query("deviceModel") String deviceModel, @Query("sdkVersion") String sdkVersion,
                                       @HeaderMap HashMap<String, String> headers);

    /**
     * 获取用户数据
     */
    @GET("v1/user/getUserInfo")
    Observable<ApiResult<UserBean>> getUserInfo(@HeaderMap HashMap<String, String> headers);


    /**
     * Streaming hands back the body before it is fully read. The Url argument replaces the base
     * URL, so any full address works. No header map is sent, and the caller must read and close
     * the body.
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadImage(@Url String fileUrl);

    @GET("v1/comment/{id}/list")
    Observable<ApiResult<List<Comment>>> getAlbumComments(@Path("id") String albumId,
                                                  @HeaderMap HashMap<String, String> headers);

    /**
     * Sends only the album id and no desired state, so the server decides whether a call adds or
     * removes the like.
     */
    @GET("v1/praise/switch")
    Observable<ApiResult<String>> setPicLike(@Query("albumId") String albumId, @HeaderMap HashMap<String, String> headers);

    /**
     * The complaint text travels as an encoded query value in a GET URL, not in a request body.
     */
    @GET("v1/copyright/complaint")
    Observable<ApiResult<String>> complaint(@Query("content") String content, @HeaderMap HashMap<String, String> headers);

    /**
     * 图片组评论添加
     */
    @GET("v1/comment/user/comment/{id}")
    Observable<ApiResult<String>> addAlbumComment(@Path("id") String albumId, @Query("content") String content, @Query("rate") String rate, @HeaderMap HashMap<String, String> headers);

    /**
     * As with setPicLike, only the comment id is sent, with no explicit on or off value.
     */
    @GET("v1/comment/praise/switch")
    Observable<ApiResult<String>> setCommentLove(@Query("commentId") String commentId, @HeaderMap HashMap<String, String> headers);

    /**
     * vip用户判断
     */
    @GET("v1/vip/isVip")
    Observable<ApiResult<VipStatusBean>> getVipStatus(@HeaderMap HashMap<String, String> headers);

    /**
     * The url argument fills one path segment. Retrofit encodes slashes in it, so it cannot add
     * segments.
     */
    @GET("v1/vip/paid/{url}")
    Observable<ApiResult<String>> setVip(@Path("url") String url, @HeaderMap HashMap<String, String> headers);

    /**
     * VIP支付状态修改
     */
    @GET("v1/vip/update/payStatus")
    Observable<ApiResult<String>> putPayStatus(@Query("payStatus") String payStatus, @Query("paymentId") String paymentId, @HeaderMap HashMap<String, String> headers);

    /**
     * 设置昵称
     */
    @GET("v1/user/edit")
    Observable<ApiResult<String>> setChangeNickname(@Query("nickname") String nickname, @HeaderMap HashMap<String, String> headers);

    /**
     * 设置图标
     */
    @GET("v1/user/edit")
    Observable<ApiResult<String>> setHeadPicUrl(@Query("headPicture") String headPicture, @HeaderMap HashMap<String, String> headers);


}
