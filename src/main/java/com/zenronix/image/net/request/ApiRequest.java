/*
 * Wraps backend endpoints as RxJava Observables. Most methods call a service from
 * ApiServiceProvider with their arguments plus the params map from BaseRequest, switch to the
 * Android main thread, and flatMap the raw result through a RetrofitHelper wrapper. Subscribers
 * therefore receive whatever the Observable returned by that wrapper emits. fetchApiInfo and
 * checkUpdate use getApiPhp, and the rest use getApiServer. downloadImage also writes the response
 * body to a file and emits the file's path.
 */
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
 * exception is downloadImage, which sends no params.
 */
public class ApiRequest extends BaseRequest {


    public Observable<ApiInfoResponse> fetchApiInfo(String appId, String version, String imsi, String utmSource, String utmMedium, String language) {
        // Uses wrapApiInfo rather than wrapResult. Because observeOn comes before flatMap, the
        // wrapper is invoked on the main thread.
        return ApiServiceProvider.getApiPhp().getApi(appId, version, imsi, utmSource, utmMedium, language, params)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(result -> RetrofitHelper.wrapApiInfo(app, result));

    }

    public Observable<UpdateInfo> checkUpdate(String channel, String version) {
        // Passes the params map reference as it stands when this method runs. A later
        // setUserAndChannel or setParams installs a new map and does not change the one already
        // passed.
        return ApiServiceProvider.getApiPhp().checkUpdate(channel, version, params)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(result -> RetrofitHelper.wrapResult(app, result));
    }

    public Observable<UserBean> fetchDeviceUser(String deviceNumber, String channelNumber, String imsi, String deviceModel, String sdkVersion) {
        // The device details go as separate arguments next to params, which already holds userId
        // and channelNum.
        return ApiServiceProvider.getApiServer().getDeviceUser(deviceNumber, channelNumber, imsi, deviceModel, sdkVersion, params)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(result -> RetrofitHelper.wrapResult(app, result));
    }

    public Observable<List<AlbumBean>> fetchHots(String categoryNames) {
        // Only the category names are sent; offset and limit are null. Callers that need them
        // use fetchGeneral.
        return ApiServiceProvider.getApiServer().getHots(categoryNames, null, null, params)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(result -> RetrofitHelper.wrapResult(app, result));
    }

    public Observable<List<AlbumBean>> fetchBanner(String banner) {
        // banner is sent as given, next to params.
        return ApiServiceProvider.getApiServer().getBanner(banner, params)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(result -> RetrofitHelper.wrapResult(app, result));
    }

    public Observable<List<AlbumBean>> fetchNewUpdate(String limit, String pageSize) {
        // limit and pageSize are passed in that order, unchanged, as strings; no default is
        // applied here.
        return ApiServiceProvider.getApiServer().getNewUpdate(limit, pageSize, params)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(result -> RetrofitHelper.wrapResult(app, result));
    }

    public Observable<List<AlbumBean>> fetchGeneral(String categoryNames, String offset, String limit) {
        // Takes the same categoryNames argument as fetchHots, but also passes offset and limit
        // through as given.
        return ApiServiceProvider.getApiServer().getGeneral(categoryNames, offset, limit, params)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(result -> RetrofitHelper.wrapResult(app, result));
    }

    public Observable<VipStatusBean> fetchVipStatus() {
        // Takes no arguments, so params with userId and channelNum is the whole request input from
        // this side.
        return ApiServiceProvider.getApiServer().getVipStatus(params)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(result -> RetrofitHelper.wrapResult(app, result));
    }

    public Observable<List<ThumbnailUrlBean>> fetchHeadPicUrl() {
        return ApiServiceProvider.getApiServer().getHeadPicUrl(params)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(result -> RetrofitHelper.wrapResult(app, result));
    }

    public Observable<String> setHeadPicUrl(String headPicUrl) {
        // Emits a String result rather than a model, as do setNickname, setPicLike,
        // setCommentLove, submitComplaint and addAlbumComment.
        return ApiServiceProvider.getApiServer().setHeadPicUrl(headPicUrl, params)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(result -> RetrofitHelper.wrapResult(app, result));
    }

    public Observable<String> setNickname(String nickname) {
        return ApiServiceProvider.getApiServer().setChangeNickname(nickname, params)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(result -> RetrofitHelper.wrapResult(app, result));
    }

    public Observable<AlbumBean> fetchAlbumInfo(String albumId) {
        // Fetches one album by id and returns it as a single AlbumBean rather than a list.
        return ApiServiceProvider.getApiServer().getAnAlbumInfo(albumId, params)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(result -> RetrofitHelper.wrapResult(app, result));
    }

    public Observable<List<Comment>> fetchAlbumComments(String albumId) {
        return ApiServiceProvider.getApiServer().getAlbumComments(albumId, params)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(result -> RetrofitHelper.wrapResult(app, result));
    }

    public Observable<String> setPicLike(String albumId) {
        return ApiServiceProvider.getApiServer().setPicLike(albumId, params)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(result -> RetrofitHelper.wrapResult(app, result));
    }

    public Observable<List<AllAlbumBean>> fetchPictureAll(String albumId) {
        return ApiServiceProvider.getApiServer().getPictureAll(albumId, params)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(result -> RetrofitHelper.wrapResult(app, result));
    }

    public Observable<String> setCommentLove(String commentId) {
        return ApiServiceProvider.getApiServer().setCommentLove(commentId, params)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(result -> RetrofitHelper.wrapResult(app, result));
    }

    public Observable<List<AlbumBean>> fetchUserRead(String read) {
        return ApiServiceProvider.getApiServer().getUserRead(read, params)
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
        // rate travels as a String beside albumId and content, so the caller must convert any
        // numeric star value.
        return ApiServiceProvider.getApiServer().addAlbumComment(albumId, content, rate, params)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(result -> RetrofitHelper.wrapResult(app, result));
    }

    public Observable<List<AlbumBean>> fetchSearchPic(String keyword, String limit) {
        // keyword and limit go to getSearchPic unchanged; limit is a String like the other paging
        // values.
        return ApiServiceProvider.getApiServer().getSearchPic(keyword, limit, params)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(result -> RetrofitHelper.wrapResult(app, result));
    }

    public Observable<UserBean> fetchUserInfo() {
        return ApiServiceProvider.getApiServer().getUserInfo(params)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(result -> RetrofitHelper.wrapResult(app, result));
    }

    public Observable<String> downloadImage(final String imageUrl) {
        // Sends no params and has no observeOn before the flatMaps. wrapBody, the stream copy and
        // the disk write therefore run on whichever thread the upstream emits on, and only the
        // emitted path or error is moved to the main thread at the end.
        return ApiServiceProvider.getApiServer().downloadImage(imageUrl)
                .flatMap(result -> RetrofitHelper.wrapBody(app, result))
                .<String>flatMap(body -> {
                    // The file name is the text after the last '/', so "img/a/b.jpg" gives
                    // "b.jpg". A URL with no '/' gives lastIndexOf -1, plus 1 is 0, so the whole
                    // string is used.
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
                            // Copies at most 1024 bytes per read and writes exactly the len bytes
                            // read, since the last chunk may be shorter. read returns -1 at the
                            // end of the stream.
                            byte[] buffer = new byte[1024];
                            int len;
                            while ((len = in.read(buffer)) != -1) {
                                fileOutputStream.write(buffer, 0, len);
                            }
                            fileOutputStream.flush();
                        }

                        // Emits the written file's path once and then completes; this lambda is
                        // the ObservableSource that flatMap subscribes to.
                        return o -> {
                            o.onNext(file.getPath());
                            o.onComplete();
                        };
                    } catch (Exception e) {
                        // Any failure, whether creating the file, opening the stream or copying,
                        // reaches subscribers as onError with the caught exception instead of
                        // being thrown out of flatMap.
                        return o -> {
                            o.onError(e);
                            o.onComplete();
                        };
                    }

                }).observeOn(AndroidSchedulers.mainThread());

    }

}
