/*
 * Uploads a local image file as a multipart form part named "image", either as the user's avatar
 * or as a baby's avatar. Both public methods build the part from a path in the same way. They
 * differ only in the endpoint path and the service method they call. The parsed AvatarInfo reply
 * comes back through the returned Observable.
 */
package com.ralbetec.android.account.personalcenter.mvp.model;

import com.ralbetec.android.account.base.mvp.BaseModel;
import com.ralbetec.android.account.personalcenter.bean.AvatarInfo;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import java.io.File;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public class AvatarUploadModel extends BaseModel {

    private AvatarUploadService service;

    public AvatarUploadModel() {
        service = BBNetwork.getInstance().create(AvatarUploadService.class);
    }

    /**
     * Both methods are multipart POSTs that take the full URL at call time, so the single part
     * passed in is the whole request body.
     */
    public interface AvatarUploadService{

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @Multipart
        @POST
        Observable<BaseResponse<AvatarInfo>> uploadAvatarFile(@Url String url, @Part MultipartBody.Part image);

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @Multipart
        @POST
        Observable<BaseResponse<AvatarInfo>> uploadBabyAvatar(@Url String url, @Part MultipartBody.Part image);

    }

    public Observable<BaseResponse<AvatarInfo>> uploadAvatarFile(String path) {
        String url = getHost() + "OAuthApi/UpdateAvatarUrl";
        // The path is not checked for existence here, so a bad path only surfaces once the request
        // body is written during the call.
        File file = new File(path);
        // The body is typed multipart/form-data, and the file name sent with the part is only the
        // last segment of the path.
        RequestBody requestBody = RequestBody.create(MultipartBody.FORM, file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("image", file.getName(), requestBody);
        return service.uploadAvatarFile(url, part);
    }

    public Observable<BaseResponse<AvatarInfo>> uploadBabyAvatar(String path) {
        String url = getHost() + "BabyInfo/UploadBabyAvatarUrl";
        File file = new File(path);
        // Same part construction as uploadAvatarFile; only the endpoint path and the service
        // method differ.
        RequestBody requestBody = RequestBody.create(MultipartBody.FORM, file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("image", file.getName(), requestBody);
        return service.uploadBabyAvatar(url, part);
    }
}
