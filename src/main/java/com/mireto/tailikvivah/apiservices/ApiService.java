/*
 * Declares Retrofit calls that POST a user image and form fields as multipart to
 * js_php_controller.php, with the reply parsed into InsertTempResponseModal. Both methods send
 * identical parts; callers build each RequestBody and the file part, then execute or enqueue the
 * returned Call.
 */
package com.mireto.tailikvivah.apiservices;

import com.mireto.tailikvivah.ModalClass.InsertTempResponseModal;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiService {

    /**
     * The image part has no name in its annotation because a MultipartBody.Part carries its own
     * form-field name and filename.
     */
    @Multipart
    @POST("js_php_controller.php")
    Call<InsertTempResponseModal> user_image_update(@Part("dm_c") RequestBody dm_c,
                                                    @Part("user_id1") RequestBody user_id1,
                                                    @Part MultipartBody.Part image,
                                                    @Part("name") RequestBody name,
                                                    @Part("image_id1") RequestBody image_id1);


    @Multipart
    @POST("js_php_controller.php")
    Call<InsertTempResponseModal> user_image_upload(@Part("dm_c") RequestBody dm_c,
                                                  @Part("user_id1") RequestBody user_id1,
                                                  @Part MultipartBody.Part image,
                                                  @Part("name") RequestBody name,
                                                  @Part ("image_id1") RequestBody image_id1);
}
