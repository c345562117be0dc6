/*
 * Declares the Retrofit service for the app's account, article, comment, collection, payment,
 * shop, cart, address, order and logistics endpoints, where each method maps one HTTP call to an
 * rx Observable of a response entity. Retrofit builds the implementation at runtime from the
 * annotations, and the Observable return type needs an RxJava 1 call adapter registered on the
 * Retrofit instance that creates this interface. No request is made until a caller subscribes, and
 * each new subscription issues its own request. Methods marked @FormUrlEncoded send their @Field
 * arguments in a form body, while @Query arguments go into the URL even on POST. Most calls also
 * carry caller-supplied sessionId and userDevice strings.
 */
package com.belsaren.activity.data.source.api;

import com.belsaren.activity.data.entity.AddressEntity;
import com.belsaren.activity.data.entity.AreaEntity;
import com.belsaren.activity.data.entity.CellEntity;
import com.belsaren.activity.data.entity.CollectEntity;
import com.belsaren.activity.data.entity.CommentEntity;
import com.belsaren.activity.data.entity.CommentIdEntity;
import com.belsaren.activity.data.entity.CompositionEntity;
import com.belsaren.activity.data.entity.CustomizedEntity;
import com.belsaren.activity.data.entity.EditUserInfoEntity;
import com.belsaren.activity.data.entity.FortuneEntity;
import com.belsaren.activity.data.entity.GoodByTypeEntity;
import com.belsaren.activity.data.entity.GoodCartEntity;
import com.belsaren.activity.data.entity.GoodDetailEntity;
import com.belsaren.activity.data.entity.GoodEvaluateEntity;
import com.belsaren.activity.data.entity.GoodTypeEntity;
import com.belsaren.activity.data.entity.HttpResponse;
import com.belsaren.activity.data.entity.InviteEntity;
import com.belsaren.activity.data.entity.LoginwebEntity;
import com.belsaren.activity.data.entity.LogisticsEntity;
import com.belsaren.activity.data.entity.LogisticsKindEntity;
import com.belsaren.activity.data.entity.MessageEntity;
import com.belsaren.activity.data.entity.NewsEntity;
import com.belsaren.activity.data.entity.NewsSelectEntity;
import com.belsaren.activity.data.entity.OrderDetailEntity;
import com.belsaren.activity.data.entity.OrderEntity;
import com.belsaren.activity.data.entity.OrderInfo;
import com.belsaren.activity.data.entity.OrderPayInfoEntity;
import com.belsaren.activity.data.entity.PayEntity;
import com.belsaren.activity.data.entity.QuestionEntity;
import com.belsaren.activity.data.entity.ResultEntity;
import com.belsaren.activity.data.entity.SubscribeOrderEntity;
import com.belsaren.activity.data.entity.UnPayOrderInfoEntity;
import com.belsaren.activity.data.entity.User;
import com.belsaren.activity.data.entity.UserEntity;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface UserApi {

    /**
     * Sends the user code, password and device as form fields, so they travel in the request body
     * rather than the URL. Unlike most calls here, it sends no sessionId, and it yields a
     * UserEntity rather than the HttpResponse wrapper used by loginCheck.
     */
    @FormUrlEncoded
    @POST("pai_user/loginCheck")
    Observable<UserEntity> getUserInfo(@Field("userCode") String userCode,
                                       @Field("userPwd") String userPwd,
                                       @Field("userDevice") String userDevice);

    /**
     * The userId parameter is a primitive int, so a value, even 0, is always written to the form
     * body. The verification code and nowDate are strings passed through exactly as given, with no
     * formatting applied here.
     */
    @FormUrlEncoded
    @POST("pai_user/userResigerMy")
    Observable<ResultEntity> userRegister(@Field("phoneNumber") String phoneNumber,
                                          @Field("userPass") String userPass,
                                          @Field("verificationCode") String verificationCode,
                                          @Field("userId") int userId,
                                          @Field("nowDate") String nowDate);

    /**
     * All seven values go into the form body. Because toCommentId and newsId are primitive ints,
     * they are always present and cannot be left out the way a null boxed parameter can be in
     * later methods.
     */
    @FormUrlEncoded
    @POST("pai_news/repalyCommentMessage")
    Observable<ResultEntity> sendComment(@Field("newsId") int newsId,
                                         @Field("userId") int userId,
                                         @Field("commentTime") String commentTime,
                                         @Field("content") String content,
                                         @Field("toCommentId") int toCommentId,
                                         @Field("sessionId") String sessionId,
                                         @Field("userDevice") String userDevice);

    /**
     * The single field carries a JSON string that the caller builds. Retrofit form-encodes it, so
     * brackets, quotes and commas are percent-escaped on the wire. The caller should pass raw
     * JSON, because a string that is already encoded would be escaped a second time.
     */
    @FormUrlEncoded
    @POST("pai_news/clickPraise")
    Observable<ResultEntity> praiseComment(@Field("commentIdsJson") String commentIdsJson);

    /**
     * The photos argument is one string, so any list of images must be joined by the caller before
     * this call. newsType is an int and is always sent. The reply is a plain ResultEntity.
     */
    @FormUrlEncoded
    @POST("pai_news/publishArticleMy")
    Observable<ResultEntity> publishArticle(@Field("userId") int userId,
                                            @Field("newsTitle") String newsTitle,
                                            @Field("photos") String photos,
                                            @Field("content") String content,
                                            @Field("newsType") int newsType,
                                            @Field("sessionId") String sessionId,
                                            @Field("userDevice") String userDevice);

    /**
     * The form carries more fields than publishArticle, including teacherName, activityId and
     * platformId, and it returns HttpResponse<String>. platformId is a boxed Integer: when it is
     * null, Retrofit skips the field, so the form has no platformId key at all, while newsType is
     * always present.
     */
    @FormUrlEncoded
    @POST("pai_news/publishArticle4AppV2")
    Observable<HttpResponse<String>> publishArticleByApp(@Field("userId") int userId,
                                                         @Field("newsTitle") String newsTitle,
                                                         @Field("photos") String photos,
                                                         @Field("content") String content,
                                                         @Field("teacherName") String teacherName,
                                                         @Field("newsType") int newsType,
                                                         @Field("activityId") String activityId,
                                                         @Field("platformId") Integer platformId,
                                                         @Field("sessionId") String sessionId,
                                                         @Field("userDevice") String userDevice);

    /**
     * Sends the report application as form fields with primitive ids and sex, so each of those
     * always has a value. applyReport further down sends the same set of names as URL query
     * parameters, to a different path and with boxed types.
     */
    @FormUrlEncoded
    @POST("pai_user/applyReportMy")
    Observable<ResultEntity> applyReporter(@Field("schoolId") int schoolId,
                                           @Field("gradeId") int gradeId,
                                           @Field("userName") String userName,
                                           @Field("userId") int userId,
                                           @Field("imageUrl") String imageUrl,
                                           @Field("sex") int sex,
                                           @Field("reportOrder") String reportOrder,
                                           @Field("userClass") String userClass,
                                           @Field("sessionId") String sessionId,
                                           @Field("userDevice") String userDevice);


    /**
     * Password, image URL and user name are sent together in one form body for the given userId,
     * and the result comes back as a ResultEntity.
     */
    @FormUrlEncoded
    @POST("pai_user/changeMessage")
    Observable<ResultEntity> changeMessage(@Field("userId") int userId,
                                           @Field("userPass") String userPass,
                                           @Field("imageUrl") String imageUrl,
                                           @Field("userName") String userName,
                                           @Field("sessionId") String sessionId,
                                           @Field("userDevice") String userDevice);

    /**
     * This is a GET, so every argument becomes a query parameter in declaration order. For
     * example, userId 7, start 20 and length 10 produce
     * getRichesDetails?userId=7&start=20&length=10&sessionId=…&userDevice=…, and paging advances
     * by raising start.
     */
    @GET("pai_user/getRichesDetails")
    Observable<FortuneEntity> getFortune(@Query("userId") int userId,
                                         @Query("start") int start,
                                         @Query("length") int length,
                                         @Query("sessionId") String sessionId,
                                         @Query("userDevice") String userDevice);


    /**
     * This is a GET to the same path that getUserInfoToAlert POSTs to, but it sends only userId in
     * the URL and no session fields.
     */
    @GET("pai_user/getReportMessage")
    Observable<UserEntity> getReporter(@Query("userId") int userId);

    /**
     * The path prefix here is par_messageCenter, which the server matches literally. Paging uses
     * start and length, and the call sends no session fields.
     */
    @GET("par_messageCenter/getAppMyMessages")
    Observable<MessageEntity> getMessage(@Query("userId") int userId,
                                         @Query("start") int start,
                                         @Query("length") int length);

    /**
     * Takes the same parameters as getArticleDeal and differs only in the path. isPass, start and
     * length are primitive ints and are always sent.
     */
    @GET("pai_news/getMyArticleWait")
    Observable<NewsEntity> getArticleWait(@Query("userId") int userId,
                                          @Query("isPass") int isPass,
                                          @Query("start") int start,
                                          @Query("length") int length,
                                          @Query("sessionId") String sessionId,
                                          @Query("userDevice") String userDevice);

    /**
     * The query set is identical to getArticleWait, so switching between the two lists changes
     * only the path that is requested.
     */
    @GET("pai_news/getMyArticleDeal")
    Observable<NewsEntity> getArticleDeal(@Query("userId") int userId,
                                          @Query("isPass") int isPass,
                                          @Query("start") int start,
                                          @Query("length") int length,
                                          @Query("sessionId") String sessionId,
                                          @Query("userDevice") String userDevice);

    /**
     * Offset paging works through start and length, and the server's reply is parsed into a
     * CommentEntity.
     */
    @GET("pai_user/getUserMessForNews")
    Observable<CommentEntity> getComments(@Query("userId") int userId,
                                          @Query("start") int start,
                                          @Query("length") int length,
                                          @Query("sessionId") String sessionId,
                                          @Query("userDevice") String userDevice);

    /**
     * Uses the same start/length paging pattern as getComments, with the result parsed as a
     * CollectEntity.
     */
    @GET("pai_collect/getCollectMesage")
    Observable<CollectEntity> getCollects(@Query("userId") int userId,
                                          @Query("start") int start,
                                          @Query("length") int length,
                                          @Query("sessionId") String sessionId,
                                          @Query("userDevice") String userDevice);


    /**
     * This is a GET, so the phone number and code appear in the URL. verificationCode and reqType
     * are typed int here, while userRegister and forgetPwd send their codes as String form fields.
     */
    @GET("pai_message/addSmsInfo")
    Observable<ResultEntity> addSmsInfo(@Query("phoneNumber") String phoneNumber,
                                        @Query("verificationCode") int verificationCode,
                                        @Query("reqType") int reqType);


    /**
     * Identifies the collection entry to delete by the newsId and userId pair, both sent in the
     * form body.
     */
    @FormUrlEncoded
    @POST("pai_collect/deleteCollect")
    Observable<ResultEntity> deleteCollect(@Field("newsId") int newsId,
                                           @Field("userId") int userId,
                                           @Field("sessionId") String sessionId,
                                           @Field("userDevice") String userDevice);

    /**
     * The reply is parsed as a CommentIdEntity even though the path refers to collected news ids.
     */
    @GET("pai_collect/getMyCollectNewsId")
    Observable<CommentIdEntity> getCollectId(@Query("userId") int userId,
                                             @Query("sessionId") String sessionId,
                                             @Query("userDevice") String userDevice);

    /**
     * The collecTime key must stay exactly as written, because it is the form field name the
     * server reads. collectUrl and the time are passed as the caller formats them.
     */
    @FormUrlEncoded
    @POST("pai_collect/setCollection")
    Observable<ResultEntity> setCollection(@Field("newsId") int newsId,
                                           @Field("userId") int userId,
                                           @Field("collectUrl") String collectUrl,
                                           @Field("collecTime") String collecTime,
                                           @Field("sessionId") String sessionId,
                                           @Field("userDevice") String userDevice);

    /**
     * The article is chosen by newsId alone, because the form carries no userId field.
     */
    @FormUrlEncoded
    @POST("pai_news/delMyArticel")
    Observable<ResultEntity> deleteArticle(@Field("newsId") int newsId,
                                           @Field("sessionId") String sessionId,
                                           @Field("userDevice") String userDevice);

    /**
     * This GET takes only the news type plus the session pair, and it replies with a ResultEntity.
     */
    @GET("pai_news/byNewsTypeGetArticleException")
    Observable<ResultEntity> getArticleGuide(@Query("newsType") int newsType,
                                             @Query("sessionId") String sessionId,
                                             @Query("userDevice") String userDevice);


    /**
     * Only the real name and class are sent for the user, and the reply is an EditUserInfoEntity
     * instead of a ResultEntity.
     */
    @FormUrlEncoded
    @POST("pai_user/editReportInfo4App")
    Observable<EditUserInfoEntity> editReportInfo(@Field("userId") int userId,
                                                  @Field("userRealName") String userRealName,
                                                  @Field("userClass") String userClass,
                                                  @Field("sessionId") String sessionId,
                                                  @Field("userDevice") String userDevice);



    /**
     * This POSTs form fields to pai_user/getReportMessage, the same path getReporter reaches by
     * GET, and it also sends the session pair.
     */
    @FormUrlEncoded
    @POST("pai_user/getReportMessage")
    Observable<UserEntity> getUserInfoToAlert(@Field("userId") int userId,
                                              @Field("sessionId") String sessionId,
                                              @Field("userDevice") String userDevice);


    /**
     * Because this is a GET, userCode, deviceId and platform are all visible in the request URL.
     */
    @GET("pai_user/updateDeviceId")
    Observable<ResultEntity> updateDevice(@Query("userCode") String userCode,
                                          @Query("deviceId") String deviceId,
                                          @Query("platform") String platform,
                                          @Query("sessionId") String sessionId,
                                          @Query("userDevice") String userDevice);

    /**
     * Sends the praise with a caller-formatted date string and no session fields.
     */
    @FormUrlEncoded
    @POST("pai_news/pushPraiseMy")
    Observable<ResultEntity> praiseNews(@Field("newsId") int newsId,
                                        @Field("userId") int userId,
                                        @Field("praiseDate") String praiseDate);


    /**
     * The new password and verification code go as form fields with the phone number, and no
     * session fields are sent.
     */
    @FormUrlEncoded
    @POST("pai_user/forgetPin")
    Observable<ResultEntity> forgetPwd(@Field("phoneNumber") String phoneNumber,
                                       @Field("userPass") String userPass,
                                       @Field("verificationCode") String verificationCode);

    /**
     * All ten fields are strings, including isPreLogin and loginType, so the caller decides their
     * textual form. A null string is skipped rather than sent empty. The reply is an
     * HttpResponse<User>, unlike the UserEntity returned by getUserInfo.
     */
    @FormUrlEncoded
    @POST("pai_user/loginCheck4App")
    Observable<HttpResponse<User>> loginCheck(@Field("loginName") String loginName,
                                              @Field("loginPwd") String loginPwd,
                                              @Field("deviceToken") String deviceToken,
                                              @Field("phoneModel") String phoneModel,
                                              @Field("appVersion") String appVersion,
                                              @Field("systemVersion") String systemVersion,
                                              @Field("loginType") String loginType,
                                              @Field("isPreLogin") String isPreLogin,
                                              @Field("userDevice") String userDevice,
                                              @Field("displaySize") String displaySize);

    /**
     * userId is a String here, not an int, and the webSessionKey value is sent in the query string
     * of a GET.
     */
    @GET("pai_user/qrLogin")
    Observable<LoginwebEntity> loginWeb(@Query("userId") String userId,
                                        @Query("webSessionKey") String webSessionKey,
                                        @Query("sessionId") String sessionId,
                                        @Query("userDevice") String userDevice);


    /**
     * The Java parameter name differs from the wire key, and the value is sent as the inviteCode
     * query parameter.
     */
    @GET("pai_user/queryInvite")
    Observable<InviteEntity> queryInvite(@Query("inviteCode") String invite_code);

    /**
     * The double payMoney is written with String.valueOf, so 12.5 becomes "12.5" and 10 becomes
     * "10.0" in the form body. Every other numeric field is a primitive int and is always present.
     */
    @FormUrlEncoded
    @POST("pai_pay/alipay")
    Observable<PayEntity> aliPay(@Field("userId") int userId,
                                 @Field("payMoney") double payMoney,
                                 @Field("districtId") int districtId,
                                 @Field("streetId") int streetId,
                                 @Field("detailAdress") String detailAdress,
                                 @Field("isReportCard") int isReportCard,
                                 @Field("gradeId") int gradeId,
                                 @Field("schoolId") int schoolId,
                                 @Field("userName") String userName,
                                 @Field("classNameId") String classNameId,
                                 @Field("reportImage") String reportImage);

    @POST("pai_pay/alipaySub")
    Observable<HttpResponse<Object>> alipaySub(@Query("userId") Integer userId,
                                              @Query("schoolId") Integer schoolId,
                                              @Query("gradeId") Integer gradeId,
                                              @Query("className") String className,
                                              @Query("userName") String userName,
                                              @Query("sex") Integer sex,
                                              @Query("address") String address,
                                              @Query("reportImg") String reportImg,
                                              @Query("payMoney") Double payMoney,
                                              @Query("goldNum") Integer goldNum,
                                              @Query("vouchersId") Integer vouchersId,
                                              @Query("postage") Double postage,
                                              @Query("sessionId")String sessionId,
                                              @Query("userDevice") String userDevice);

    /**
     * Sends the same names as applyReporter but as query parameters on a POST with an empty body.
     * Boxed types let a null schoolId or sex be omitted, and the reply is HttpResponse<String>.
     */
    @POST("pai_user/applyReportMy4App")
    Observable<HttpResponse<String>> applyReport(@Query("schoolId") Integer schoolId,
                                                @Query("gradeId") Integer gradeId,
                                                @Query("userName") String userName,
                                                @Query("userId") Integer userId,
                                                @Query("imageUrl") String imageUrl,
                                                @Query("sex") Integer sex,
                                                @Query("reportOrder") String reportOrder,
                                                @Query("userClass") String userClass,
                                                @Query("sessionId")String sessionId,
                                                @Query("userDevice") String userDevice);

    /**
     * The appVersion parameter comes after the session pair and is boxed, so a null leaves it out
     * of the URL.
     */
    @POST("pai_user/getUserCell")
    Observable<CellEntity> getCell(@Query("userId") int userId,
                                   @Query("sessionId")String sessionId,
                                   @Query("userDevice") String userDevice,
                                   @Query("appVersion") Integer appVersion);

    /**
     * Paging uses startOrderId and length rather than start and length. A null startOrderId or
     * type is omitted from the query entirely, and the list arrives wrapped in HttpResponse.
     */
    @POST("pai_pay/getOrder")
    Observable<HttpResponse<List<OrderEntity>>> getMyOrder(@Query("userId") Integer userId,
                                                    @Query("type") Integer type,
                                                    @Query("startOrderId") Long startOrderId,
                                                    @Query("length") Integer length,
                                                    @Query("sessionId")String sessionId,
                                                    @Query("userDevice") String userDevice);

    /**
     * The gold count comes back as the Integer payload of the HttpResponse.
     */
    @POST("pai_user/getUserGold")
    Observable<HttpResponse<Integer>> getUserGold(@Query("userId") Integer userId,
                                                   @Query("sessionId") String sessionId,
                                                   @Query("userDevice") String userDevice);

    /**
     * The receipt is confirmed for the given orderId and userId. orderId is a Long, and a null
     * value would drop it from the URL.
     */
    @POST("pai_pay/confirmReceipt")
    Observable<HttpResponse<String>> confirmGoods(@Query("orderId") Long orderId,
                                                  @Query("userId") Integer userId,
                                                  @Query("sessionId")String sessionId,
                                                  @Query("userDevice") String userDevice);

    /**
     * The request has no userId and selects data only by year plus the session pair.
     */
    @POST("pai_subscribe/getSubscribe4App")
    Observable<HttpResponse<SubscribeOrderEntity>> getSubscibe(@Query("year") Integer year,
                                                               @Query("sessionId")String sessionId,
                                                               @Query("userDevice") String userDevice);

    /**
     * The reply payload is a single OrderInfo for the user, not a list.
     */
    @POST("pai_pay/getUserPayNum")
    Observable<HttpResponse<OrderInfo>> getOrderInfo(@Query("userId") Integer userId,
                                                     @Query("sessionId")String sessionId,
                                                     @Query("userDevice") String userDevice);

    /**
     * goodTypeId is a String here, while addGoodCart and deleteGoodCart take it as an Integer, so
     * the caller converts it when moving between these calls.
     */
    @POST("pai_good/getGoodByType")
    Observable<HttpResponse<List<GoodByTypeEntity>>> getGoodByType(@Query("goodTypeId") String goodTypeId,
                                                                   @Query("sessionId")String sessionId,
                                                                   @Query("userDevice") String userDevice);

    /**
     * goodKindId is sent as a string and isShow as a boxed Integer that may be null and thereby
     * omitted.
     */
    @POST("pai_good/getGood")
    Observable<HttpResponse<CompositionEntity>> getComposition(@Query("goodKindId")String goodKindId,
                                                               @Query("isShow") Integer isShow,
                                                               @Query("sessionId")String sessionId,
                                                               @Query("userDevice") String userDevice);

    /**
     * parentCode selects the child areas to return. Calling again with a returned area's code as
     * the parent walks down one level of the area tree.
     */
    @POST("pai_good/getArea")
    Observable<HttpResponse<List<AreaEntity>>> getArea(@Query("parentCode")String parentCode,
                                                       @Query("sessionId")String sessionId,
                                                       @Query("userDevice") String userDevice);

    /**
     * Looks up logistics kinds by orderId and returns them as a list inside HttpResponse.
     */
    @POST("pai_logistics/getLogisticsKind")
    Observable<HttpResponse<List<LogisticsKindEntity>>> getLogisticsKind(@Query("orderId") Long orderId,
                                                                         @Query("sessionId")String sessionId,
                                                                         @Query("userDevice") String userDevice);
    /**
     * Tracking is queried by the companyNumber and logisticsNumber strings rather than by order
     * id.
     */
    @POST("pai_logistics/getLogistics")
    Observable<HttpResponse<LogisticsEntity>> getLogistics(@Query("companyNumber") String companyNumber,
                                         @Query("logisticsNumber") String logisticsNumber,
                                         @Query("sessionId")String sessionId,
                                         @Query("userDevice") String userDevice);

    /**
     * The path starts with a slash, so Retrofit resolves it from the host root and ignores any
     * path on the base URL, unlike the relative paths above. All arguments travel as query
     * parameters, and a null goodCartId is omitted.
     */
    @POST("/pai_good/addGoodCart")
    Observable<HttpResponse<Integer>> addGoodCart(@Query("userId") Integer userId,
                                                  @Query("goodTypeId") Integer goodTypeId,
                                                  @Query("goodNum") Integer goodNum,
                                                  @Query("goodCartId") Integer goodCartId,
                                                  @Query("sessionId")String sessionId,
                                                  @Query("userDevice") String userDevice);

    /**
     * This uses a root-relative path. Paging is driven by length together with goodCartId, and a
     * null goodCartId is dropped from the query.
     */
    @POST("/pai_good/getGoodCart")
    Observable<HttpResponse<List<GoodCartEntity>>> getGoodCart(@Query("userId") Integer userId,
                                                               @Query("length") Integer length,
                                                               @Query("goodCartId") Integer goodCartId,
                                                               @Query("sessionId")String sessionId,
                                                               @Query("userDevice") String userDevice);

    /**
     * All thirteen values are query parameters on an empty-bodied POST to a root-relative path.
     * userAddressId is a Long, so a null value leaves that key out of the URL, and isDefault is a
     * boxed Integer.
     */
    @POST("/pai_good/saveAddress")
    Observable<HttpResponse<Integer>> saveAddress(@Query("userAddressId") Long userAddressId,
                                       @Query("userId") Integer userId,
                                       @Query("name") String name,
                                       @Query("telephone") String telephone,
                                       @Query("province") String province,
                                       @Query("city") String city,
                                       @Query("district") String district,
                                       @Query("street") String street,
                                       @Query("dependency") String dependency,
                                       @Query("address") String address,
                                       @Query("isDefault") Integer isDefault,
                                       @Query("sessionId") String sessionId,
                                       @Query("userDevice") String userDevice);

    /**
     * onlyDefault is a primitive boolean, so it is always sent as "true" or "false". userAddressId
     * is a Long, so a null leaves it out.
     */
    @POST("/pai_good/getAddress")
    Observable<HttpResponse<List<AddressEntity>>> getAddress(@Query("userId") Integer userId,
                                                   @Query("onlyDefault") boolean onlyDefault,
                                                   @Query("userAddressId") Long userAddressId,
                                                               @Query("sessionId")String sessionId,
                                                               @Query("userDevice") String userDevice);

    /**
     * The address is identified by userId and userAddressId, and the reply is an Integer payload.
     */
    @POST("/pai_good/deleteAddress")
    Observable<HttpResponse<Integer>> deleteAddress(@Query("userId") Integer userId,
                                                  @Query("userAddressId") Long userAddressId,
                                                  @Query("sessionId")String sessionId,
                                                  @Query("userDevice") String userDevice);

    /**
     * Unlike the surrounding shop calls, this one sends form fields. Retrofit skips a null
     * goodTypeId or userId instead of sending an empty value.
     */
    @FormUrlEncoded
    @POST("/pai_good/deleteGoodCart")
    Observable<HttpResponse<String>> deleteGoodCart(@Field("goodTypeId") Integer goodTypeId,
                                      @Field("userId") Integer userId,
                                      @Field("sessionId")String sessionId,
                                      @Field("userDevice") String userDevice);

    /**
     * goodTypes and nums are single strings, so the caller packs the per-item lists into them
     * before calling. price and postage are Doubles written with String.valueOf, for example 5.0
     * becomes "5.0". Any null boxed field is omitted from the form.
     */
    @FormUrlEncoded
    @POST("/pai_good/saveGoodForGetOrder")
    Observable<HttpResponse<OrderPayInfoEntity>> saveGoodForGetOrder(@Field("goodTypes") String goodTypes,
                                                               @Field("nums") String nums,
                                                               @Field("userId") Integer userId,
                                                               @Field("newsId") String newsId,
                                                               @Field("mallGoodType") Integer mallGoodType,
                                                               @Field("coverImgId") Integer coverImgId,
                                                               @Field("price") Double price,
                                                               @Field("postage") Double postage,
                                                               @Field("goldNum") Integer goldNum,
                                                               @Field("addressId") Long addressId,
                                                               @Field("payType") Integer payType,
                                                               @Field("sessionId")String sessionId,
                                                               @Field("userDevice") String userDevice);

    /**
     * The type is sent as a boxed Integer form field, and a null type would be omitted from the
     * form body.
     */
    @FormUrlEncoded
    @POST("/pai_good/getNewsSelect")
    Observable<HttpResponse<List<NewsSelectEntity>>> getNewsSelect(@Field("userId") Integer userId,
                                                                        @Field("type") Integer type,
                                                                        @Field("sessionId")String sessionId,
                                                                        @Field("userDevice") String userDevice);

    /**
     * goodId is a Long here, while getGoodDetail and getGoodType take an Integer goodId.
     */
    @FormUrlEncoded
    @POST("/pai_good/getCustomized")
    Observable<HttpResponse<CustomizedEntity>> getCustomized(@Field("goodId") Long goodId,
                                                             @Field("userId") Integer userId,
                                                             @Field("sessionId")String sessionId,
                                                             @Field("userDevice") String userDevice);

    /**
     * This POST sends query parameters only and uses an Integer goodId.
     */
    @POST("/pai_good/getGoodDetail")
    Observable<HttpResponse<GoodDetailEntity>> getGoodDetail(@Query("goodId") Integer goodId,
                                                                 @Query("sessionId")String sessionId,
                                                                 @Query("userDevice") String userDevice);

    /**
     * Takes the same Integer goodId query as getGoodDetail, but the reply is parsed as a
     * GoodTypeEntity.
     */
    @POST("/pai_good/getGoodType")
    Observable<HttpResponse<GoodTypeEntity>> getGoodType(@Query("goodId") Integer goodId,
                                                         @Query("sessionId")String sessionId,
                                                         @Query("userDevice") String userDevice);


    /**
     * The user and order ids are sent as form fields, and a null orderId is skipped.
     */
    @FormUrlEncoded
    @POST("/pai_pay/getOrderDetail")
    Observable<HttpResponse<OrderDetailEntity>> getOrderDetail(@Field("userId") Integer userId,
                                                                   @Field("orderId") Long orderId,
                                                                 @Field("sessionId")String sessionId,
                                                                 @Field("userDevice") String userDevice);

    /**
     * Returns the same OrderPayInfoEntity type as getPayInfoByOrderId, but this one lives under
     * pai_good and also sends userId and payType.
     */
    @FormUrlEncoded
    @POST("/pai_good/getPayInfo")
    Observable<HttpResponse<OrderPayInfoEntity>> getPayInfo(@Field("userId") Integer userId,
                                                               @Field("orderId") Long orderId,
                                                               @Field("payType") Integer payType,
                                                                    @Field("sessionId")String sessionId,
                                                                    @Field("userDevice") String userDevice);

    /**
     * goodEvaluateNum and mallGoodType are boxed Integers, and imageUrl is one string, so any set
     * of images is joined by the caller.
     */
    @FormUrlEncoded
    @POST("/pai_good/saveGoodEvaluate")
    Observable<HttpResponse<Integer>> saveGoodEvaluate(@Field("goodId") Integer goodId,
                                                                   @Field("goodTypeId") Integer goodTypeId,
                                                                   @Field("goodEvaluateNum") Integer goodEvaluateNum,
                                                                   @Field("goodEvaluate") String goodEvaluate,
                                                                   @Field("userId") Integer userId,
                                                                   @Field("mallGoodType") Integer mallGoodType,
                                                                   @Field("imageUrl") String imageUrl,
                                                                   @Field("orderId") Long orderId,
                                                                    @Field("sessionId")String sessionId,
                                                                    @Field("userDevice") String userDevice);

    /**
     * This sits under the pai_pay path and identifies the order by orderId only, with no userId or
     * payType.
     */
    @FormUrlEncoded
    @POST("/pai_pay/getPayInfoByOrderId")
    Observable<HttpResponse<OrderPayInfoEntity>> getPayInfoByOrderId(@Field("orderId") Long orderId,
                                                              @Field("sessionId")String sessionId,
                                                              @Field("userDevice") String userDevice);

    /**
     * Paging uses startId and length, and both are boxed, so null values are omitted from the
     * form.
     */
    @FormUrlEncoded
    @POST("/pai_good/getGoodEvaluate")
    Observable<HttpResponse<List<GoodEvaluateEntity>>> getGoodEvaluate(@Field("goodId") Long goodId,
                                                               @Field("startId") Long startId,
                                                               @Field("length") Integer length,
                                                               @Field("sessionId")String sessionId,
                                                               @Field("userDevice") String userDevice);

    /**
     * The unpaid-order details are requested by userId and orderId, and the reply is an
     * UnPayOrderInfoEntity.
     */
    @FormUrlEncoded
    @POST("/pai_good/getGoodInfoByOrder")
    Observable<HttpResponse<UnPayOrderInfoEntity>> getGoodInfoByOrder(@Field("userId") Integer userId,
                                                                 @Field("orderId") Long orderId,
                                                                     @Field("sessionId")String sessionId,
                                                                     @Field("userDevice") String userDevice);

    /**
     * Takes no arguments, so the POST has an empty body and no query string, and it carries no
     * session fields.
     */
    @POST("/pai_user/getQuestion")
    Observable<HttpResponse<List<QuestionEntity>>> getQuestion();

    /**
     * This uses a relative path and a primitive int userId, so the userId key is always sent.
     */
    @POST("pai_user/getUserHomeInfo")
    Observable<HttpResponse<User>> getUserHomeInfo(@Query("userId") int userId,
                                                   @Query("sessionId")String sessionId,
                                                   @Query("userDevice") String userDevice);

    /**
     * The payload is a list of the nested OrderEntity.GoodsBean type, so its elements can be used
     * wherever that nested type is expected.
     */
    @POST("/pai_good/getGoodByOrder")
    Observable<HttpResponse<List<OrderEntity.GoodsBean>>> getGoodByOrder(@Query("orderId") Long orderId,
                                                            @Query("sessionId")String sessionId,
                                                            @Query("userDevice") String userDevice);



}
