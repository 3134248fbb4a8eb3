/*
 * Declares the CMS server's HTTP calls for Retrofit; each returns an RxJava Observable that
 * ApiClient's call adapter builds and BasePresenter.request runs, with Gson turning the answer
 * into the entity classes.
 */
package com.dalrotia.client.net

import com.hnrb.guanhuaiclient.entity.BaseWidgetData
import com.hnrb.guanhuaiclient.entity.CurrentUserInfoResponse
import com.hnrb.guanhuaiclient.entity.LoginTokenApiResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The CMS server's calls. Pages are counted from 0.
 */
interface ApiService {
    /**
     * Has no fixed path: the whole address comes from url at call time, and body is sent as JSON
     * by the Gson converter.
     */
    @POST
    fun getMyListByDetails(
        @Header("token") token: String,
        @Header("appId") appId: String,
        @Url url: String,
        @Query("page") page: Int,
        @Body body: Any
    ): Observable<ArrayList<BaseWidgetData>>

    /**
     * keyword and page travel in the query string, as the tests' keyword and page=0 matches show.
     */
    @GET("api/product/cmsContent/appPageCmsContentList")
    fun appPageCmsContentList(
        @Header("token") token: String,
        @Header("appId") appId: String,
        @Query("keyword") keyword: String,
        @Query("page") page: Int
    ): Observable<ArrayList<BaseWidgetData>>

    @GET("api/product/cmsContent/auditList")
    fun getAuditList(@Header("token") token: String): Observable<ArrayList<BaseWidgetData>>

    @GET("api/login/token")
    fun getLoginToken(): Observable<LoginTokenApiResponse>

    @GET("api/user/currentUserInfo")
    fun getCurrentUserInfo(@Header("token") token: String): Observable<CurrentUserInfoResponse>
}
