/*
 * Declares the Retrofit service for the backend, where each method maps to one HTTP endpoint and
 * returns an unexecuted Call wrapping a BaseResponse with a typed payload. Nothing is sent until
 * the caller executes or enqueues that Call. Every method except accountLogin puts its arguments
 * in the URL query string, while accountLogin sends form fields. All calls carry a verify value
 * except switchTeam and getTeamList.
 */
package com.wg.vaxisVision.api

import com.wg.vaxisVision.entity.AccountLoginBean
import com.wg.vaxisVision.entity.BaseResponse
import com.wg.vaxisVision.entity.CompanyAccBean
import com.wg.vaxisVision.entity.CompanyInfoBean
import com.wg.vaxisVision.entity.ResultShootBean
import com.wg.vaxisVision.entity.ShootListBean
import com.wg.vaxisVision.entity.TeamAccBean
import com.wg.vaxisVision.entity.UploadSignatureBean
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AppApi {

    /**
     * A path starting with a slash resolves against the host root of the base URL, so any path
     * segment in the base URL is dropped for this and the other slash-prefixed endpoints.
     */
    @POST("/api/v1/shoot/createPlacement")
    fun createPlacement(
        @Query("project_number") project_number: String,
        @Query("id") id: String,
        @Query("name") name: String,
        @Query("verify") verify: String
    ): Call<BaseResponse<Any>>

    /**
     * The server's answer for a new project arrives as a ResultShootBean payload.
     */
    @POST("/shoot/shoot/createProject")
    fun createProject(
        @Query("verify") verify: String,
        @Query("name") name: String
    ): Call<BaseResponse<ResultShootBean>>

    /**
     * This is a plain GET whose only query value is verify.
     */
    @GET("/shoot/shoot/shootList")
    fun getShootList(@Query("verify") verify: String): Call<BaseResponse<ShootListBean>>

    /**
     * Both phone and email are non-null Strings, so both keys are always present in the query even
     * when a caller fills only one.
     */
    @POST("/api/v1/user/sendCode")
    fun getPhoneCode(
        @Query("phone") phone: String,
        @Query("email") email: String,
        @Query("verify") verify: String
    ): Call<BaseResponse<Any>>

    /**
     * Every value here, password and code included, is sent as a form body, not in the URL.
     */
    @FormUrlEncoded
    @POST("/api/company/login")
    fun accountLogin(
        @Field("phone") phone: String,
        @Field("email") email: String,
        @Field("code") code: String,
        @Field("platform") platform: Int,
        @Field("password") password: String,
        @Field("openid") openId: String,
        @Field("union_id") unionId: String,
        @Field("verify") verify: String
    ): Call<BaseResponse<AccountLoginBean>>


    /**
     * 生成拍摄签名
     */
    @POST("api/v1/upload/shootSignature")
    fun shootSignature(
        @Query("shoot_number") shoot_number: String,
        @Query("placement_id") placement_id: Int,
        @Query("filename") filename: String,
        @Query("filesize") filesize: Long,
        @Query("filemd5") filemd5: String,
        @Query("verify") verify: String
    ): Call<BaseResponse<UploadSignatureBean>>

    /**
     * The company to switch to is passed as a String id together with a push token and a platform
     * number, and the server replies with a CompanyAccBean.
     */
    @POST("/api/company/user/login/company")
    fun switchCompany(
        @Query("jpush_token") jpushToken: String,
        @Query("platform") platform: Int,
        @Query("company_id") company_id: String,
        @Query("verify") verify: String
    ): Call<BaseResponse<CompanyAccBean>>

    /**
     * Unlike the company switch, this takes neither verify nor platform, only the push token and
     * team id.
     */
    @POST("/team/v1/toggle/team")
    fun switchTeam(
        @Query("jpush_token") jpushToken: String,
        @Query("team_id") teamId: String
    ): Call<BaseResponse<TeamAccBean>>


    /**
     * The payload is a list, so an empty list rather than null is the normal shape when there are
     * no companies.
     */
    @GET("/api/company/user/companies")
    fun getCompanies(
        @Query("verify") verify: String
    ): Call<BaseResponse<List<CompanyInfoBean>>>


    /**
     * No parameters are sent, and the reply uses the same CompanyInfoBean list type as
     * getCompanies.
     */
    @GET("/team/v1/getTeamList")
    fun getTeamList(
    ): Call<BaseResponse<List<CompanyInfoBean>>>

}
