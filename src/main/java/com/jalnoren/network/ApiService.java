package com.jalnoren.network;

import com.jalnoren.bean.OpenTypeBean;
import com.jalnoren.bean.PubKeyBean;
import com.jalnoren.bean.RequestSDKKeyBean;
import com.jalnoren.bean.RequestShareKeyBean;
import com.jalnoren.bean.RequestSwitchBean;
import com.jalnoren.bean.ResourceUrlBean;
import com.jalnoren.bean.ThirdPartyADBean;
import com.jalnoren.bean.TokenBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

//使用接口来描述网络请求，该接口专门用来管理客户端所需使用的网络请求接口
public interface ApiService {

    //请求pubkey
    @POST
    Call<PubKeyBean> getPubKey(@Url String url);

    //请求分享key
    @FormUrlEncoded
    @POST
    Call<RequestShareKeyBean> getShareKeys(@Url String url,
                                              @Field("platform") String platform,
                                              @Field("app_key") String app_key);

    //请求token
    @FormUrlEncoded
    @POST
    Call<TokenBean> getToken(@Url String url,
                                 @Field("dsn") String dsn,
                                 @Field("aeskey") String aeskey,
                                 @Field("pubkey") String pubkey);

    //请求sdk开关
    @FormUrlEncoded
    @POST
    Call<RequestSwitchBean> getSwitch(@Url String url,
                                          @Field("platform") String platform,
                                          @Field("app_key") String app_key,
                                          @Field("lang") String lang,
                                          @Field("version") String version);

    //请求OpenType
    @FormUrlEncoded
    @POST
    Call<OpenTypeBean> getOpenType(@Url String url,
                                       @Field("platform") String platform,
                                       @Field("channel") String channel,
                                       @Field("app_key") String app_key,
                                       @Field("lang") String lang,
                                       @Field("manufacturer") String manufacturer,
                                       @Field("versioncode") String versioncode);

    //获取文本内容
    @GET
    Call<String> requestTest(@Url String url);

    //获取资源路径
    @POST
    Call<ResourceUrlBean> getResourceUrl(@Url String url);

    //sdk key 请求
    @FormUrlEncoded
    @POST
    Call<RequestSDKKeyBean> getSdkKeys(@Url String url,
                        @Field("platform") String platform,
                        @Field("app_key") String app_key,
                        @Field("version") String version,
                        @Field("channel") String channel,
                        @Field("lang") String lang,
                        @Field("manufacturer") String manufacturer);

    //请求第三方广告
    @GET
    Call<ThirdPartyADBean> getThirdPartyAd(@Url String url);
}
