/*
 * Sits between callers and the Retrofit UserApi for user, article, comment, order, cart, address
 * and payment calls. Each repository creates its UserApi once, through RxService.createApi, when
 * it is constructed. Methods either forward every argument or fill sessionId from token() and
 * userDevice from DEVICE. As with Retrofit's RxJava adapter, nothing is sent until a returned
 * Observable is subscribed, and each subscription sends its own request.
 */
package com.belsaren.activity.data.source.repository;

import com.belsaren.activity.YoungApp;
import com.belsaren.activity.data.entity.AddressEntity;
import com.belsaren.activity.data.entity.AreaEntity;
import com.belsaren.activity.data.entity.CellEntity;
import com.belsaren.activity.data.entity.CollectEntity;
import com.belsaren.activity.data.entity.CommentEntity;
import com.belsaren.activity.data.entity.CommentIdEntity;
import com.belsaren.activity.data.entity.CompositionEntity;
import com.belsaren.activity.data.entity.CustomizedEntity;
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
import com.belsaren.activity.data.entity.OrderPayInfoEntity;
import com.belsaren.activity.data.entity.PayEntity;
import com.belsaren.activity.data.entity.ResultEntity;
import com.belsaren.activity.data.entity.SubscribeOrderEntity;
import com.belsaren.activity.data.entity.UnPayOrderInfoEntity;
import com.belsaren.activity.data.entity.User;
import com.belsaren.activity.data.entity.UserEntity;
import com.belsaren.activity.data.source.RxService;
import com.belsaren.activity.data.source.api.UserApi;

import java.util.List;

import rx.Observable;

/**
 * Pass-through to UserApi. Where a caller leaves out sessionId or userDevice, they are filled here
 * as in LivingRepository: the signed-in user's token, read when the method is called, and "ads".
 * Those methods need a signed-in user.
 */
public class UserRepository {

    /**
     * Device name every filled-in call sends as userDevice. Methods that take userDevice as a
     * parameter send whatever the caller passes instead.
     */
    private static final String DEVICE = "ads";

    /**
     * Built when the repository is constructed. RxService rebuilds its Retrofit only on later
     * createApi calls, so this instance keeps the server it was created with.
     */
    private UserApi mUserApi = RxService.createApi(UserApi.class);

    /**
     * Runs while the Observable is being built, not when it is subscribed. If getCurrentUser
     * returns null, the calling method throws NullPointerException at once. An Observable built
     * before the user signs in again still carries the old token.
     */
    private static String token() {
        return YoungApp.getCurrentUser().getUserToken();
    }

    public Observable<ResultEntity> userRegister(String phoneNumber, String userPass, String verificationCode, int userId, String nowDate) {
        return mUserApi.userRegister(phoneNumber, userPass, verificationCode, userId, nowDate);
    }

    /**
     * Forwards unchanged. The caller supplies sessionId and userDevice, so this method does not
     * read the signed-in user.
     */
    public Observable<ResultEntity> sendComment(int newsId, int userId, String commentTime, String content, int toCommentId, String sessionId, String userDevice) {
        return mUserApi.sendComment(newsId, userId, commentTime, content, toCommentId, sessionId, userDevice);
    }

    /**
     * Takes the comment ids already encoded as one JSON string; nothing here builds or checks that
     * string.
     */
    public Observable<ResultEntity> praiseComment(String commentIdsJson) {
        return mUserApi.praiseComment(commentIdsJson);
    }

    /**
     * platformId is a boxed Integer, so a caller may pass null for it. The result is an
     * HttpResponse wrapping a String rather than a ResultEntity.
     */
    public Observable<HttpResponse<String>> publishArticleByApp(int userId, String newsTitle, String photos, String content, String teacherName, int newsType, String activityId, Integer platformId, String sessionId, String userDevice) {
        return mUserApi.publishArticleByApp(userId, newsTitle, photos, content, teacherName, newsType, activityId, platformId, sessionId, userDevice);
    }

    public Observable<ResultEntity> changeMessage(int userId, String userPass, String imageUrl, String userName, String sessionId, String userDevice) {
        return mUserApi.changeMessage(userId, userPass, imageUrl, userName, sessionId, userDevice);
    }

    public Observable<FortuneEntity> getFortune(int userId, int start, int length, String sessionId, String userDevice) {
        return mUserApi.getFortune(userId, start, length, sessionId, userDevice);
    }

    public Observable<UserEntity> getReporter(int userId) {
        return mUserApi.getReporter(userId);
    }

    /**
     * Sends only the user id and the paging values; no session arguments go out.
     */
    public Observable<MessageEntity> getMessage(int userId, int start, int length) {
        return mUserApi.getMessage(userId, start, length);
    }

    /**
     * getArticleWait and getArticleDeal take identical arguments and differ only in the UserApi
     * endpoint they call.
     */
    public Observable<NewsEntity> getArticleWait(int userId, int isPass, int start, int length, String sessionId, String userDevice) {
        return mUserApi.getArticleWait(userId, isPass, start, length, sessionId, userDevice);
    }

    public Observable<NewsEntity> getArticleDeal(int userId, int isPass, int start, int length, String sessionId, String userDevice) {
        return mUserApi.getArticleDeal(userId, isPass, start, length, sessionId, userDevice);
    }

    public Observable<CommentEntity> getComments(int userId, int start, int length, String sessionId, String userDevice) {
        return mUserApi.getComments(userId, start, length, sessionId, userDevice);
    }

    public Observable<CollectEntity> getCollects(int userId, int start, int length, String sessionId, String userDevice) {
        return mUserApi.getCollects(userId, start, length, sessionId, userDevice);
    }

    public Observable<ResultEntity> addSmsInfo(String phoneNumber, int verificationCode, int reqType) {
        return mUserApi.addSmsInfo(phoneNumber, verificationCode, reqType);
    }

    public Observable<ResultEntity> deleteCollect(int newsId, int userId, String sessionId, String userDevice) {
        return mUserApi.deleteCollect(newsId, userId, sessionId, userDevice);
    }

    public Observable<CommentIdEntity> getCollectId(int userId, String sessionId, String userDevice) {
        return mUserApi.getCollectId(userId, sessionId, userDevice);
    }

    public Observable<ResultEntity> setCollection(int newsId, int userId, String collectUrl, String collecTime, String sessionId, String userDevice) {
        return mUserApi.setCollection(newsId, userId, collectUrl, collecTime, sessionId, userDevice);
    }

    public Observable<ResultEntity> deleteArticle(int newsId, String sessionId, String userDevice) {
        return mUserApi.deleteArticle(newsId, sessionId, userDevice);
    }

    public Observable<UserEntity> getUserInfoToAlert(int userId, String sessionId, String userDevice) {
        return mUserApi.getUserInfoToAlert(userId, sessionId, userDevice);
    }

    public Observable<ResultEntity> updateDevice(String userCode, String deviceId, String platform, String sessionId, String userDevice) {
        return mUserApi.updateDevice(userCode, deviceId, platform, sessionId, userDevice);
    }

    /**
     * Like getMessage, sends no session arguments, only the news id, the user id and the caller's
     * date string.
     */
    public Observable<ResultEntity> praiseNews(int newsId, int userId, String praiseDate) {
        return mUserApi.praiseNews(newsId, userId, praiseDate);
    }

    public Observable<ResultEntity> forgetPwd(String phoneNumber, String userPass, String verificationCode) {
        return mUserApi.forgetPwd(phoneNumber, userPass, verificationCode);
    }

    /**
     * The nine values of the login form; userDevice is added here.
     */
    public Observable<HttpResponse<User>> loginCheck(String loginName, String loginPwd, String deviceToken, String phoneModel, String appVersion, String systemVersion, String loginType, String isPreLogin, String displaySize) {
        // DEVICE goes in as the ninth UserApi argument, between isPreLogin and displaySize, so
        // this order must match UserApi's parameter order. token() is not used, so login works
        // before anyone is signed in.
        return mUserApi.loginCheck(loginName, loginPwd, deviceToken, phoneModel, appVersion, systemVersion, loginType, isPreLogin, DEVICE, displaySize);
    }

    public Observable<LoginwebEntity> loginWeb(String userId, String webSessionKey, String sessionId, String userDevice) {
        return mUserApi.loginWeb(userId, webSessionKey, sessionId, userDevice);
    }

    public Observable<InviteEntity> queryInvite(String inviteCode) {
        return mUserApi.queryInvite(inviteCode);
    }

    /**
     * Every value passes straight through, including payMoney as a double the caller has already
     * computed.
     */
    public Observable<PayEntity> aliPay(int userId, double payMoney, int districtId, int streetId, String detailAdress, int isReportCard, int gradeId, int schoolId, String userName, String classNameId, String reportImage) {
        return mUserApi.aliPay(userId, payMoney, districtId, streetId, detailAdress, isReportCard, gradeId, schoolId, userName, classNameId, reportImage);
    }

    public Observable<HttpResponse<Object>> alipaySub(Integer userId, Integer schoolId, Integer gradeId, String className, String userName, Integer sex, String address, String reportImg, Double payMoney, Integer goldNum, Integer vouchersId, Double postage, String sessionId) {
        // Mixed style: sessionId comes from the caller, while userDevice is fixed to DEVICE.
        return mUserApi.alipaySub(userId, schoolId, gradeId, className, userName, sex, address, reportImg, payMoney, goldNum, vouchersId, postage, sessionId, DEVICE);
    }

    public Observable<HttpResponse<String>> applyReport(Integer schoolId, Integer gradeId, String userName, Integer userId, String imageUrl, Integer sex, String reportOrder, String userClass, String sessionId, String userDevice) {
        return mUserApi.applyReport(schoolId, gradeId, userName, userId, imageUrl, sex, reportOrder, userClass, sessionId, userDevice);
    }

    public Observable<CellEntity> getCell(int userId, String sessionId, String userDevice, Integer appVersion) {
        return mUserApi.getCell(userId, sessionId, userDevice, appVersion);
    }

    /**
     * startOrderId and length page the orders. sessionId still comes from the caller, and only the
     * device name is filled here.
     */
    public Observable<HttpResponse<List<OrderEntity>>> getMyOrder(Integer userId, Integer type, Long startOrderId, Integer length, String sessionId) {
        return mUserApi.getMyOrder(userId, type, startOrderId, length, sessionId, DEVICE);
    }

    public Observable<HttpResponse<Integer>> getUserGold(Integer userId, String sessionId) {
        return mUserApi.getUserGold(userId, sessionId, DEVICE);
    }

    /**
     * The first of the methods that fill both session values themselves; from here on these need a
     * signed-in user at call time.
     */
    public Observable<HttpResponse<String>> confirmGoods(Long orderId, Integer userId) {
        return mUserApi.confirmGoods(orderId, userId, token(), DEVICE);
    }

    public Observable<HttpResponse<SubscribeOrderEntity>> getSubscibe(Integer year, String sessionId) {
        return mUserApi.getSubscibe(year, sessionId, DEVICE);
    }

    public Observable<HttpResponse<List<GoodByTypeEntity>>> getGoodByType(String goodTypeId) {
        return mUserApi.getGoodByType(goodTypeId, token(), DEVICE);
    }

    public Observable<HttpResponse<CompositionEntity>> getComposition(String goodKindId, Integer isShow) {
        return mUserApi.getComposition(goodKindId, isShow, token(), DEVICE);
    }

    public Observable<HttpResponse<List<AreaEntity>>> getArea(String parentCode, String sessionId, String userDevice) {
        return mUserApi.getArea(parentCode, sessionId, userDevice);
    }

    public Observable<HttpResponse<List<LogisticsKindEntity>>> getLogisticsKind(Long orderId, String sessionId) {
        return mUserApi.getLogisticsKind(orderId, sessionId, DEVICE);
    }

    public Observable<HttpResponse<LogisticsEntity>> getLogistics(String companyNumber, String logisticsNumber, String sessionId) {
        return mUserApi.getLogistics(companyNumber, logisticsNumber, sessionId, DEVICE);
    }

    public Observable<HttpResponse<Integer>> addGoodCart(Integer userId, Integer goodTypeId, Integer goodNum, Integer goodCartId) {
        return mUserApi.addGoodCart(userId, goodTypeId, goodNum, goodCartId, token(), DEVICE);
    }

    /**
     * The cart from goodCartId on (null: from the start), with no length limit.
     */
    public Observable<HttpResponse<List<GoodCartEntity>>> getGoodCart(Integer userId, Integer goodCartId) {
        // Passes null as the second UserApi argument, so this position must be kept if UserApi's
        // parameters are reordered.
        return mUserApi.getGoodCart(userId, null, goodCartId, token(), DEVICE);
    }

    public Observable<HttpResponse<Integer>> saveAddress(Long userAddressId, Integer userId, String name, String telephone, String province, String city, String district, String street, String dependency, String address, Integer isDefault) {
        return mUserApi.saveAddress(userAddressId, userId, name, telephone, province, city, district, street, dependency, address, isDefault, token(), DEVICE);
    }

    /**
     * onlyDefault is a primitive boolean, so it is always sent. userAddressId is boxed and can be
     * null.
     */
    public Observable<HttpResponse<List<AddressEntity>>> getAddress(Integer userId, boolean onlyDefault, Long userAddressId) {
        return mUserApi.getAddress(userId, onlyDefault, userAddressId, token(), DEVICE);
    }

    /**
     * Unlike its neighbours saveAddress and getAddress, takes sessionId and userDevice from the
     * caller instead of filling them in.
     */
    public Observable<HttpResponse<Integer>> deleteAddress(Integer userId, Long userAddressId, String sessionId, String userDevice) {
        return mUserApi.deleteAddress(userId, userAddressId, sessionId, userDevice);
    }

    public Observable<HttpResponse<String>> deleteGoodCart(Integer goodTypeId, Integer userId) {
        return mUserApi.deleteGoodCart(goodTypeId, userId, token(), DEVICE);
    }

    /**
     * The order is paid by Alipay, so payType is left out.
     */
    public Observable<HttpResponse<OrderPayInfoEntity>> saveGoodForGetOrder(String goodTypes, String nums, Integer userId, String newsId, Integer mallGoodType, Integer coverImgId, Double price, Double postage, Integer goldNum, Long addressId) {
        // The returned OrderPayInfoEntity holds the new order's id and the order string handed on
        // to Alipay.
        return mUserApi.saveGoodForGetOrder(goodTypes, nums, userId, newsId, mallGoodType, coverImgId, price, postage, goldNum, addressId, null, token(), DEVICE);
    }

    public Observable<HttpResponse<List<NewsSelectEntity>>> getNewsSelect(Integer userId, Integer type) {
        return mUserApi.getNewsSelect(userId, type, token(), DEVICE);
    }

    public Observable<HttpResponse<CustomizedEntity>> getCustomized(Long goodId, Integer userId) {
        return mUserApi.getCustomized(goodId, userId, token(), DEVICE);
    }

    public Observable<HttpResponse<GoodDetailEntity>> getGoodDetail(Integer goodId) {
        return mUserApi.getGoodDetail(goodId, token(), DEVICE);
    }

    public Observable<HttpResponse<GoodTypeEntity>> getGoodType(Integer goodId) {
        return mUserApi.getGoodType(goodId, token(), DEVICE);
    }

    public Observable<HttpResponse<OrderDetailEntity>> getOrderDetail(Integer userId, Long orderId) {
        return mUserApi.getOrderDetail(userId, orderId, token(), DEVICE);
    }

    public Observable<HttpResponse<OrderPayInfoEntity>> getPayInfo(Integer userId, Long orderId, Integer payType) {
        // Java picks this overload only when all three arguments are given. A single Long argument
        // resolves to the overload below, which calls a different UserApi endpoint,
        // getPayInfoByOrderId.
        return mUserApi.getPayInfo(userId, orderId, payType, token(), DEVICE);
    }

    /**
     * The payment of an order made elsewhere, by its id alone.
     */
    public Observable<HttpResponse<OrderPayInfoEntity>> getPayInfo(Long orderId) {
        return mUserApi.getPayInfoByOrderId(orderId, token(), DEVICE);
    }

    public Observable<HttpResponse<Integer>> saveGoodEvaluate(Integer goodId, Integer goodTypeId, Integer goodEvaluateNum, String goodEvaluate, Integer userId, Integer mallGoodType, String imageUrl, Long orderId) {
        return mUserApi.saveGoodEvaluate(goodId, goodTypeId, goodEvaluateNum, goodEvaluate, userId, mallGoodType, imageUrl, orderId, token(), DEVICE);
    }

    /**
     * startId and length page the evaluations. Both are boxed, so a caller can pass null for
     * either.
     */
    public Observable<HttpResponse<List<GoodEvaluateEntity>>> getGoodEvaluate(Long goodId, Long startId, Integer length) {
        return mUserApi.getGoodEvaluate(goodId, startId, length, token(), DEVICE);
    }

    /**
     * Returns the UnPayOrderInfoEntity whose closeTime gives the moment the unpaid order closes.
     */
    public Observable<HttpResponse<UnPayOrderInfoEntity>> getGoodInfoByOrder(Integer userId, Long orderId) {
        return mUserApi.getGoodInfoByOrder(userId, orderId, token(), DEVICE);
    }

    /**
     * Returns the User subclass, the type YoungApp keeps as the signed-in user, so the result can
     * replace the held user directly.
     */
    public Observable<HttpResponse<User>> getUserHomeInfo(int userId, String sessionId) {
        return mUserApi.getUserHomeInfo(userId, sessionId, DEVICE);
    }

    /**
     * Returns GoodsBean rows, the same type OrderEntity uses for its goods, so the result fits
     * code that builds order-list rows.
     */
    public Observable<HttpResponse<List<OrderEntity.GoodsBean>>> getGoodByOrder(Long orderId) {
        return mUserApi.getGoodByOrder(orderId, token(), DEVICE);
    }
}
