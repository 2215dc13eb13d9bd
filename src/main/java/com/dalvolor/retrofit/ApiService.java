/*
 * Declares the shop backend's HTTP endpoints and two WeChat OAuth endpoints as a Retrofit
 * interface, which Retrofit turns into a client at runtime. Each method maps to one request and
 * returns an RxJava 1 Observable, so the request runs only once something subscribes. Most
 * responses come wrapped in Result, with a typed entity, a fastjson JSONObject, or no type
 * argument at all. Input goes either into query parameters or into a Gson JsonObject serialized as
 * the POST body. Paths with a leading slash resolve against the host root, paths without one
 * against the base URL's path, and full URLs replace the base URL entirely.
 */
package com.dalvolor.retrofit;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.dalvolor.entity.Activity;
import com.dalvolor.entity.Index;
import com.dalvolor.entity.MilkInfo;
import com.dalvolor.entity.ProductCategory;
import com.dalvolor.entity.Result;
import com.dalvolor.entity.SecondsKill;
import com.dalvolor.entity.UserInfo;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ApiService {

    /**
     * Each entry of params becomes one query parameter, so a map holding page=1 produces
     * /api/index?page=1.
     */
    @GET("/api/index")
    Observable<Result<Index>> getIndex(@QueryMap HashMap<String, String> params);

    //------------------用户相关------------------

    @POST("api/login")
    Observable<Result<JSONObject>> login(@Body JsonObject object);

    /**
     * Sends the login payload in the body and answers in the same Result<JSONObject> shape as the
     * password login.
     */
    @POST("api/wechat_login")
    Observable<Result<JSONObject>> wxLogin(@Body JsonObject object);

    //获取微信access_token
    @GET("https://api.weixin.qq.com/sns/oauth2/access_token")
    Observable<JSONObject> getWXInfo(@Query("appid") String appid, @Query("secret") String secret, @Query("code") String code, @Query("grant_type") String grantType);

    //获取微信用户信息
    @GET("https://api.weixin.qq.com/sns/userinfo")
    Observable<JSONObject> getWXUserInfo(@Query("access_token") String access_token, @Query("openid") String openid);

    /**
     * The relative path sms resolves under the base URL's path, so this is a different URL from
     * smsCode's root-relative /api/sms.
     */
    @POST("sms")
    Observable<Result<JSONObject>> getSmsCode(@Body JsonObject object);

    @POST("api/register")
    Observable<Result<JSONObject>> register(@Body JsonObject object);

    /**
     * Declared with a raw Result, so the payload has no compile-time type; updateUserInfo,
     * modifyPass, setDefaultAddress and bindPhone do the same.
     */
    @POST("api/logout")
    Observable<Result> logout(@Body JsonObject object);

    /**
     * The payload is deserialized into UserInfo.
     */
    @POST("user/api/profile")
    Observable<Result<UserInfo>> getUserInfo(@Body JsonObject object);

    @POST("user/api/update_info")
    Observable<Result> updateUserInfo(@Body JsonObject object);

    @POST("user/api/home")
    Observable<Result<JSONObject>> getMineInfo(@Body JsonObject object);

    @POST("user/api/change_pwd")
    Observable<Result> modifyPass(@Body JsonObject object);

    //根据分类和品牌id获取产品列表
    @GET("/shop/api/product_category")
    Observable<Result<ProductCategory>> productCategory(@Query("category_id") int category_id, @Query("brand_id") int brand_id, @Query("page") int page, @Query("per") int per);

    //产品详情
    @GET("/shop/api/product/{id}")
    Observable<Result<MilkInfo>> productInfo(@Path("id") int id);

    //------------------购物车------------------

    //加入购物车
    @POST("/shop/api/product_to_cart")
    Observable<Result<JSONObject>> addShopToCar(@Body JsonObject object);

    /**
     * Cart retrieval, item operations and order preparation all post a JsonObject body and get an
     * untyped JSONObject payload back.
     */
    @POST("/shop/api/cart")
    Observable<Result<JSONObject>> shopCar(@Body JsonObject object);

    @POST("/shop/api/cartitem")
    Observable<Result<JSONObject>> cartItemOperate(@Body JsonObject object);

    @POST("/shop/api/prepare_order")
    Observable<Result<JSONObject>> confirmOrder(@Body JsonObject object);

    //------------------订单------------------

    //获取支付方式
    @GET("shop/api/pay_type")
    Observable<Result<JSONObject>> getPayType();

    //获取配送方式
    @GET("shop/api/delivery_type")
    Observable<Result<JSONObject>> getSendType();

    /**
     * Posts the prepared order data; weChatPay and alipay follow the same pattern of a body in and
     * a JSONObject out.
     */
    @POST("/shop/api/prepare_order_handle")
    Observable<Result<JSONObject>> carToOrder(@Body JsonObject object);

    //提交订单后直接用微信支付
    @POST("/shop/api/wechat_prepare_pay")
    Observable<Result<JSONObject>> weChatPay(@Body JsonObject object);

    //---------------秒杀---------------------
    @GET("/shop/api/seckill")
    Observable<Result<SecondsKill>> secondsKill();

    //根据排序和品牌id获取产品列表
    @GET("/shop/api/products")
    Observable<Result<JSONObject>> productList(@Query("sort") String sort, @Query("brand_id") String brand_id, @Query("page") int page, @Query("per") int per);

    @POST("user/api/set_default_address")
    Observable<Result> setDefaultAddress(@Body JsonObject object);

    /**
     * The int id goes into the query string, so id=7 requests shop/api/activity?id=7, and the
     * payload parses into Activity.
     */
    @GET("shop/api/activity")
    Observable<Result<Activity>> getActivities(@Query("id") int id);

    /**
     * Resolved against the base URL's path because this path has no leading slash.
     */
    @POST("shop/api/alipay_prepare_pay")
    Observable<Result<JSONObject>> alipay(@Body JsonObject object);

    //我的订单
    @POST("/user/api/my_order")
    Observable<Result<JSONObject>> getOrders(@Query("status") String status, @Body JsonObject object);

    //订单详情
    @POST("/user/api/order_info")
    Observable<Result<JSONObject>> getMyOrder(@Body JsonObject object);

    //取消订单
    @POST("shop/api/prepare_order_cancel")
    Observable<Result> cancelOrder(@Body JsonObject object);

    //再来一单
    @POST("shop/api/buy_again")
    Observable<Result> buyAgain(@Body JsonObject object);

    //我的优惠券
    @POST("/user/api/my_coupon")
    Observable<Result<JSONObject>> getMyCoupon(@Body JsonObject object);

    //领取优惠券
    @POST("/user/api/get_coupon")
    Observable<Result<JSONObject>> addCoupon(@Body JsonObject object);

    //获取收货地址列表
    @POST("/user/api/my_address")
    Observable<Result<JSONObject>> getShopAddressList(@Body JsonObject object);

    //删除收货地址
    @POST("/user/api/delete_address")
    Observable<Result<JSONObject>> deleteShopAddressList(@Body JsonObject object);

    //更新或增加收货地址
    @POST("/user/api/add_address?handle=update")
    Observable<Result<JSONObject>> addOrUpdateShopAddressList(@Query("id") String id, @Body JsonObject object);

    //获取支付结果
    @POST("shop/api/pay_status")
    Observable<Result<JSONObject>> getPayResult(@Body JsonObject object);

    @POST("/user/api/bind_phone")
    Observable<Result> bindPhone(@Body JsonObject object);

    /**
     * Shares the api/forget_pwd prefix with getNewToken, and both return a JSONObject payload.
     */
    @POST("api/forget_pwd/verify_code")
    Observable<Result<JSONObject>> forgetPassCode(@Body JsonObject object);

    //忘记密码
    @POST("api/forget_pwd/update_pwd")
    Observable<Result<JSONObject>> getNewToken(@Body JsonObject object);

    @POST("/api/sms")
    Observable<Result<JSONObject>> smsCode(@Body JsonObject object);

    /**
     * Overloads the GET productList by parameter type. This one posts a JSON body to
     * search_product, while the other sends sort, brand_id, page and per as query parameters, and
     * Retrofit leaves a null String value out of the query string.
     */
    @POST("shop/api/search_product")
    Observable<Result<JSONObject>> productList(@Body JsonObject object);

    @POST("api/product_city")
    Observable<Result<JSONObject>> getCityList(@Body JsonObject object);

}
