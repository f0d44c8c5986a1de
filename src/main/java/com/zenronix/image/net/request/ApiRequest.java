package com.zenronix.image.net.request;

import com.zenronix.image.base.AlbumBean;
import com.zenronix.image.base.AllAlbumBean;
import com.zenronix.image.base.Comment;
import com.zenronix.image.net.BaseRequest;
import com.zenronix.image.repository.ApiInfoResponse;
import com.zenronix.image.repository.ApiServiceProvider;
import com.zenronix.image.repository.RetrofitHelper;
import com.zenronix.image.repository.model.ThumbnailUrlBean;
import com.zenronix.image.repository.model.UpdateInfo;
import com.zenronix.image.repository.model.UrlBean;
import com.zenronix.image.repository.model.UserBean;
import com.zenronix.image.repository.model.VipStatusBean;
import com.zenronix.image.utils.CropFileUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * Every call passes the shared params map, so userId and channelNum go with each request. The
 * exception is downloadImage2, which sends no params.
 */
public class ApiRequest extends BaseRequest {


    /**
     * The result goes through RetrofitHelper.wrapApiInfo rather than wrapResult like the other
     * calls, so it may be handled differently.
     */
    public Observable<ApiInfoResponse> fetchApiInfo(String country, String ARVersion, String IPA, String CC, String androidId, String sign) {
        return ApiServiceProvider.getApiPhp().getApi(country, ARVersion, IPA, CC, androidId, sign, params)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(result -> RetrofitHelper.wrapApiInfo(app, result));

    }

    public Observable<UpdateInfo> checkUpdate2(String channel, String version) {
        return ApiServiceProvider.getApiPhp().checkUpdate(channel, version, params)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(result -> RetrofitHelper.wrapResult(app, result));
    }

    public Observable<UserBean> fetchUserIcon(String UUID, String wxHeadPicture, String nickname, String loginType, String inviteCode) {
        return ApiServiceProvider.getApiServer().getUserIcon(UUID, wxHeadPicture, nickname, loginType, inviteCode, params)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(result -> RetrofitHelper.wrapResult(app, result));
    }

    public Observable<List<AlbumBean>> fetchHots(String pageNumber) {
        // Only the page number is sent, and the two middle arguments are null. Callers that need
        // the recommend type should use fetchNewUpdate or fetchGeneral.
        return ApiServiceProvider.getApiServer().getHots(pageNumber, null, null, params)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(result -> RetrofitHelper.wrapResult(app, result));
    }

    public Observable<List<AlbumBean>> fetchBanner(String recommendType) {
        return ApiServiceProvider.getApiServer().getBanner(recommendType, params)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(result -> RetrofitHelper.wrapResult(app, result));
    }

    public Observable<List<AlbumBean>> fetchNewUpdate(String pageNum, String recommendType) {
        return ApiServiceProvider.getApiServer().getNewUpdate(pageNum, recommendType, params)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(result -> RetrofitHelper.wrapResult(app, result));
    }

    public Observable<List<AlbumBean>> fetchGeneral(String typeName, String pageNumber, String recommendType) {
        return ApiServiceProvider.getApiServer().getGeneral(typeName, pageNumber, recommendType, params)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(result -> RetrofitHelper.wrapResult(app, result));
    }

    public Observable<VipStatusBean> fetchVipStatus() {
        return ApiServiceProvider.getApiServer().getVipStatus(params)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(result -> RetrofitHelper.wrapResult(app, result));
    }

    public Observable<List<ThumbnailUrlBean>> fetchHeadPicUrl() {
        return ApiServiceProvider.getApiServer().getHeadPicUrl(params)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(result -> RetrofitHelper.wrapResult(app, result));
    }

    public Observable<String> setHeadPicUrl2(String headPicUrl) {
        return ApiServiceProvider.getApiServer().setHeadPicUrl(headPicUrl, params)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(result -> RetrofitHelper.wrapResult(app, result));
    }

    public Observable<String> setNickname(String nickname) {
        return ApiServiceProvider.getApiServer().setChangeNickname(nickname, params)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(result -> RetrofitHelper.wrapResult(app, result));
    }

    public Observable<AlbumBean> fetchAlbumInfo(String albumId) {
        return ApiServiceProvider.getApiServer().getAnAlbumInfo(albumId, params)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(result -> RetrofitHelper.wrapResult(app, result));
    }

    public Observable<List<Comment>> fetchAllAlbumCommon(String albumId) {
        return ApiServiceProvider.getApiServer().getAllAlbumCommen(albumId, params)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(result -> RetrofitHelper.wrapResult(app, result));
    }

    public Observable<String> setPicLike2(String albumId) {
        return ApiServiceProvider.getApiServer().setPicLike(albumId, params)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(result -> RetrofitHelper.wrapResult(app, result));
    }

    public Observable<List<AllAlbumBean>> fetchPictureAll(String recommendType) {
        return ApiServiceProvider.getApiServer().getPictureAll(recommendType, params)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(result -> RetrofitHelper.wrapResult(app, result));
    }

    public Observable<String> setCommentLove2(String id) {
        return ApiServiceProvider.getApiServer().setCommentLove(id, params)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(result -> RetrofitHelper.wrapResult(app, result));
    }

    public Observable<List<AlbumBean>> fetchUserRead(String recommendType) {
        return ApiServiceProvider.getApiServer().getUserRead(recommendType, params)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(result -> RetrofitHelper.wrapResult(app, result));
    }

    public Observable<List<UrlBean>> fetchEssence() {
        return ApiServiceProvider.getApiServer().getEssence(params)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(result -> RetrofitHelper.wrapResult(app, result));
    }

    public Observable<String> submitComplaint(String content) {
        return ApiServiceProvider.getApiServer().complaint(content, params)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(result -> RetrofitHelper.wrapResult(app, result));
    }

    public Observable<String> addAlbumComment(String albumId, String content, String rate) {
        return ApiServiceProvider.getApiServer().AddAlbumComment(albumId, content, rate, params)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(result -> RetrofitHelper.wrapResult(app, result));
    }

    public Observable<List<AlbumBean>> fetchSearchPic(String name, String type) {
        return ApiServiceProvider.getApiServer().getSearchPic(name, type, params)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(result -> RetrofitHelper.wrapResult(app, result));
    }

    public Observable<UserBean> fetchUserInfo() {
        return ApiServiceProvider.getApiServer().getUserInfo(params)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(result -> RetrofitHelper.wrapResult(app, result));
    }

    /**
     * Writes the response body to a file named after the last URL segment and emits that file's
     * path. No params are sent with this request.
     */
    public Observable<String> downloadImage2(final String imageUrl) {
        return ApiServiceProvider.getApiServer().downloadImage(imageUrl)
                .flatMap(result -> RetrofitHelper.wrapBody(app, result))
                .<String>flatMap(body -> {
                    // "a/b/pic.jpg" gives "pic.jpg". With no slash, lastIndexOf returns -1, so the
                    // +1 keeps the whole string. A URL ending in "/" gives an empty name.
                    String fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
                    try {
                        //创建存放下载的图片的文件
                        final File file = CropFileUtil.getCropFile(fileName);
                        //获取文件流
                        // The file is closed before the path is emitted, so subscribers never see
                        // a partly written file; a failed copy closes the streams too.
                        try (InputStream is = body.byteStream();
                             FileOutputStream fileOutputStream = new FileOutputStream(file);
                             BufferedInputStream in = new BufferedInputStream(is)) {
                            // Copies the body in 1024-byte chunks. read returns -1 only at end of
                            // stream, and only len bytes are written because the last chunk is usually
                            // short.
                            byte[] buffer = new byte[1024];
                            int len;
                            while ((len = in.read(buffer)) != -1) {
                                fileOutputStream.write(buffer, 0, len);
                            }
                            fileOutputStream.flush();
                        }

                        // On success exactly one path is emitted and the stream then completes.
                        return o -> {
                            o.onNext(file.getPath());
                            o.onComplete();
                        };
                    } catch (Exception e) {
                        return o -> {
                            o.onError(e);
                            o.onComplete();
                        };
                    }

                }).observeOn(AndroidSchedulers.mainThread());

    }

}
