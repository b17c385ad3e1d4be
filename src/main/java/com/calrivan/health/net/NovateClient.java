/*
 * Sends the app's requests to a remote web service and hands each response to a Novate callback.
 * Most request methods put their values into a string map with getHashMap and pass it to post.
 * post turns that map into JSON, sends it as the single form field "param", and posts it to
 * BASE_URL plus the endpoint name. Methods that send no parameters use get instead. The convert
 * and simplify helpers copy the app's meal-plan, material and advice beans into the net beans
 * before serialization, and copy them back. No state is shared between calls, and every request
 * builds its own Novate instance.
 */
package com.calrivan.health.net;

import android.content.Context;
import android.text.TextUtils;

import com.calrivan.health.bean.CustomerBean;
import com.calrivan.health.bean.DishBean;
import com.calrivan.health.bean.ExperienceBean;
import com.calrivan.health.bean.HealthImgBean;
import com.calrivan.health.bean.LogBean;
import com.calrivan.health.bean.MaterialBean;
import com.calrivan.health.bean.MealBean;
import com.calrivan.health.bean.PairBean;
import com.calrivan.health.bean.PairMaterialBean;
import com.calrivan.health.bean.PairSaveBean;
import com.calrivan.health.bean.RechargeBean;
import com.calrivan.health.bean.SystemConfig;
import com.calrivan.health.bean.net.AddMemberOrderBean;
import com.calrivan.health.bean.net.AliReqBean;
import com.calrivan.health.bean.net.ClassItemBean;
import com.calrivan.health.bean.net.IdBean;
import com.calrivan.health.bean.net.LoginBean;
import com.calrivan.health.bean.net.MemberBean;
import com.calrivan.health.bean.net.MessageTypeBean;
import com.calrivan.health.bean.net.MsgBean;
import com.calrivan.health.bean.net.MsgBeanV2;
import com.calrivan.health.bean.net.MsgInfo;
import com.calrivan.health.bean.net.NAdvice;
import com.calrivan.health.bean.net.NCustomerBean;
import com.calrivan.health.bean.net.NDishBean;
import com.calrivan.health.bean.net.NMasterBean;
import com.calrivan.health.bean.net.NMaterial;
import com.calrivan.health.bean.net.NMealBean;
import com.calrivan.health.bean.net.NPairBean;
import com.calrivan.health.bean.net.NPairMaterialBean;
import com.calrivan.health.bean.net.NPairQuery;
import com.calrivan.health.bean.net.NPairSaveBean;
import com.calrivan.health.bean.net.ResultBean;
import com.calrivan.health.bean.net.ShopItemBean;
import com.calrivan.health.bean.net.SpotBean;
import com.calrivan.health.bean.net.StringResultBean;
import com.calrivan.health.bean.net.VersionBean;
import com.calrivan.health.bean.net.WxReqBean;
import com.calrivan.health.utils.DateUtil;
import com.calrivan.health.utils.GsonUtil;
import com.calrivan.health.view.activity.PairEndActivity;
import com.google.gson.Gson;
import com.tamic.novate.Novate;
import com.tamic.novate.callback.ResponseCallback;
import com.tamic.novate.callback.RxFileCallBack;
import com.tamic.novate.callback.RxListCallback;
import com.tamic.novate.callback.RxResultCallback;
import com.tamic.novate.callback.RxStringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Every member is static, so callers use the class directly and never create an instance.
 */
public class NovateClient {
    /**
     * Read once, when the class is initialised, from the system property calrivan.baseUrl, with
     * the literal as the fallback. Each endpoint name passed to post or get is resolved against
     * this value, so it must end with a slash.
     */
    public static final String BASE_URL = System.getProperty("calrivan.baseUrl", "http://203.0.113.1:8085/WebService.asmx/");
    /**
     * Posts parameters to the endpoint url under BASE_URL. The result goes to callback
     * asynchronously, and the callback type decides whether the body is parsed as a single bean, a
     * list or a raw string. Every parameter-carrying request in this class passes through here.
     */
    public static void post(Context context, String url, HashMap<String, String> parameters, ResponseCallback callback){
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The service reads one field named param whose value is the JSON of all named values. For
        // example {"phone":"123"} is sent as param={"phone":"123"} and not as a separate phone
        // field.
        map.put("param", new Gson().toJson(parameters));
        // A null context ends the call silently. Nothing is sent and the callback is never
        // invoked, so callers that wait on the callback get no error.
        if (context == null){
            return;
        }
        // A fresh client with caching turned off is built on every call, so each response comes
        // from the server and not from a stored copy.
        Novate novate = new Novate.Builder(context)
                .baseUrl(BASE_URL)
                .addCache(false)
                .build();
        novate.rxPost(url, map, callback);
    }

    /**
     * Issues a GET against BASE_URL plus url, for endpoints that need no parameters. It has the
     * same null-context early return as post.
     */
    public static void get(Context context, String url,  ResponseCallback callback){
        if (context == null){
            return;
        }
        Novate novate = new Novate.Builder(context)
                .baseUrl(BASE_URL)
                .addCache(false)
                .build();
        // An empty map is passed, so no query parameters are added to the request.
        novate.rxGet(url, new HashMap<String, String>(), callback);
    }

    // 发送短信验证码
    public static void sendSms(Context context, RxResultCallback<ResultBean> callback, String phone){
        // fields and contents are parallel arrays, and getHashMap pairs them by index. A name and
        // its value must keep the same position.
        String[] fields = {"phone"};
        String[] contents = {phone};
        post(context, "SendSms", getHashMap(fields, contents), callback);
    }

    /**
     * Builds a scrambled string from p. A two-digit random number is put in front, a second one is
     * inserted at index 10, a third is appended, and the whole string is reversed. With p
     * "abcdefgh" and randoms 12, 34 and 56 this gives 12abcdefgh, then 12abcdefgh34, then
     * 12abcdefgh3456, and finally 6543hgfedcba21. The insert at index 10 needs p to be at least 8
     * characters long, or StringBuffer throws StringIndexOutOfBoundsException.
     */
    private static String encrypt(String p){
        StringBuffer string = new StringBuffer(p);
        string.insert(0, getRandomString());
        string.insert(10, getRandomString());
        string.append(getRandomString());
        return string.reverse().toString();
    }

    private static String getRandomString(){
        // Math.random() lies in [0, 1), so the expression lies in [10, 98) and truncates to an
        // integer from 10 to 97. The result is always exactly two digits, which keeps the offsets
        // in encrypt fixed.
        return String.valueOf((int) (Math.random()*88 + 10));
    }

    // 使用SMS验证码登录
    public static void login(Context context, RxResultCallback<LoginBean> callback, String phone, String code){
        // The SMS code from sendSms is sent under the key identifyingCode, together with the same
        // phone number.
        String[] fields = {"phone", "identifyingCode"};
        String[] contents = {phone, code};
        post(context, "Login", getHashMap(fields, contents), callback);
    }

    // 根据手机号获取用户基本信息
    public static void getUserInfo(Context context, RxResultCallback<NMasterBean> callback, String phone){
        // The phone number goes under the key username, which is the key this service uses to look
        // up the account.
        String[] fields = {"username"};
        String[] contents = {phone};
        post(context, "GetMemberBasicInfo", getHashMap(fields, contents), callback);
    }

    // 更新用户的基本信息
    public static void updateUserInfo(Context context, RxResultCallback<ResultBean> callback, String accountId, String name, int sex, String phone, String wechat){
        // accountId is sent as username and wechat under the key address. sex is sent as its
        // decimal text, so 1 becomes "1".
        String[] fields = {"username", "name", "sex", "phone", "address"};
        String[] contents = {accountId, name, sex+"", phone, wechat};
        post(context, "UpdateMemberBasicInfo", getHashMap(fields, contents), callback);
    }

    // 新增食谱配餐
    public static void addPairInfo(Context context, RxResultCallback<IdBean> callback, PairSaveBean bean, String accountId){
        // pairType and template are sent as decimal text. advice, pairBeanList and
        // pairMaterialBean are first copied into net beans by simplyAdvice, convertPair and
        // convertMaterial, then turned into JSON strings by GsonUtil.format, so the JSON string
        // ends up nested inside the param JSON. The new id comes back in IdBean.
        String[] fields = {"userid", "name", "pairtype", "template", "advice", "paircontent", "materialcontent", "targetid"};
        String[] contents = {accountId, bean.name, bean.pairType+"", bean.template+"", GsonUtil.format(simplyAdvice(bean.advice)), GsonUtil.format(convertPair(bean.pairBeanList)), GsonUtil.format(convertMaterial(bean.pairMaterialBean)), bean.targetId};
        post(context, "AddPairInfo", getHashMap(fields, contents), callback);
    }

    // 更新食谱配餐
    public static void updatePairInfo(Context context, RxResultCallback<ResultBean> callback, PairSaveBean bean){
        // Sends the same content as addPairInfo, but keyed by bean.id instead of the owner and
        // target ids. is_del is fixed at "0".
        String[] fields = {"is_del", "id", "name", "pairtype", "template", "advice", "paircontent", "materialcontent"};
        String[] contents = {"0", bean.id, bean.name, bean.pairType+"", bean.template+"", GsonUtil.format(simplyAdvice(bean.advice)), GsonUtil.format(convertPair(bean.pairBeanList)), GsonUtil.format(convertMaterial(bean.pairMaterialBean))};
        post(context, "UpdatePairInfo", getHashMap(fields, contents), callback);
    }

    // 删除食谱配餐
    public static void delPairInfo(Context context, RxResultCallback<ResultBean> callback, String id){
        // Uses the same UpdatePairInfo endpoint as updatePairInfo, but sends only the id with
        // is_del set to "1".
        String[] fields = {"is_del", "id"};
        String[] contents = {"1", id};
        post(context, "UpdatePairInfo", getHashMap(fields, contents), callback);
    }

    // 获取所有配餐信息
    public static void getPairInfo(Context context, RxListCallback<List<NPairQuery>> callback, boolean ofAccount, String targetId){
        // The flag chooses both the category and the key name. When ofAccount is true, the map is
        // {category:"0", userid:targetId}. When it is false, the map is {category:"1",
        // targetid:targetId}. Either way, the same id value is sent.
        String[] fields = {"category", ofAccount?"userid":"targetid"};
        String[] contents = {ofAccount?"0":"1", targetId};
        post(context, "GetPairInfo", getHashMap(fields, contents), callback);
    }

    // 设置自动输出食谱
    public static void addAutoPair(Context context, NovateCallback<ResultBean> callback, String accountId, String pairId){
        // accountId goes under the key id and pairId under the key name.
        String[] fields = {"id", "name"};
        String[] contents = {accountId, pairId};
        post(context, "AddAutoPair", getHashMap(fields, contents), callback);
    }
    // 添加营养师证书
    public static void addAuthentication(Context context, NovateCallback<ResultBean> callback, String accountId, String credentials){
        // The credentials string goes in the photo field for the account given in id.
        String[] fields = {"id", "photo"};
        String[] contents = {accountId, credentials};
        post(context, "AddAuthentication", getHashMap(fields, contents), callback);
    }
    // 添加营养师头像
    public static void addUserAvatar(Context context, NovateCallback<StringResultBean> callback, String accountId, String image){
        // Same key layout as addAuthentication, sent to a different endpoint. The reply is parsed
        // as StringResultBean.
        String[] fields = {"id", "photo"};
        String[] contents = {accountId, image};
        post(context, "AddDietitianHeadPhoto", getHashMap(fields, contents), callback);
    }

    // 获取所有自动输出食谱
    public static void getAutoPair(Context context, RxListCallback<List<NPairQuery>> callback, String id){
        String[] fields = {"userid"};
        String[] contents = {id};
        post(context, "GetAutoPair", getHashMap(fields, contents), callback);
    }

    // 根据配餐ID获取所有配餐的详细信息
    public static void getAllPairInfo(Context context, RxListCallback<List<NPairSaveBean>> callback, String id){
        // Although one id is sent, the reply is read as a list of NPairSaveBean.
        String[] fields = {"id"};
        String[] contents = {id};
        post(context, "GetOnePairInfo", getHashMap(fields, contents), callback);
    }

    // 获取会员基本信息
    public static void getMemberInfo(Context context, RxResultCallback<MemberBean> callback, String accountId){
        String[] fields = {"username"};
        String[] contents = {accountId};
        post(context, "GetMemberInfo", getHashMap(fields, contents), callback);
    }

    /**
     * Posts to the V2 customer endpoint with the owning account as userid and reads back a list of
     * customers.
     */
    public static void getCustomerInfo(Context context, RxListCallback<List<NCustomerBean>> callback, String accountId){
        String[] fields = {"userid"};
        String[] contents = {accountId};
        post(context, "GetCustomerInfoV2", getHashMap(fields, contents), callback);
    }

    // 根据accountId查询顾客信息
    public static void GetAccountCustomer(Context context, RxListCallback<List<NCustomerBean>> callback, String id){
        // Here the same kind of id goes under the key accountId instead of userid.
        String[] fields = {"accountId"};
        String[] contents = {id};
        post(context, "GetAccountCustomer", getHashMap(fields, contents), callback);
    }
    /**
     * birth must not be null, because its getTime() is called while the request is being built.
     */
    public static void addCustomer(Context context, RxResultCallback<ResultBean> callback, CustomerBean customerBean){
        String[] fields = {"name", "sex", "birth", "phone", "height", "weight", "pal", "special", "WxName", "other", "userid"};
        // birth is sent as epoch milliseconds in text, and pal and crowType as decimal text.
        // crowType travels under special. An empty or null phone, wx or other is replaced with the
        // same fixed placeholder text, so the server never receives an empty value for those
        // three. height and weight pass through as strings, and a null there becomes "" in
        // getHashMap.
        String[] contents = {customerBean.name, customerBean.sex+"", customerBean.birth.getTime()+"", TextUtils.isEmpty(customerBean.phone)?"未填写":customerBean.phone, customerBean.height, customerBean.weight, customerBean.pal+"", customerBean.crowType+"", TextUtils.isEmpty(customerBean.wx)?"未填写":customerBean.wx, TextUtils.isEmpty(customerBean.other)?"未填写":customerBean.other, customerBean.masterId};
        post(context, "AddCustomerInfoV2", getHashMap(fields, contents), callback);
    }
    // 添加顾客当日记录
    public static void addDailyLog(Context context, RxResultCallback<ResultBean> callback, String id, LogBean logBean){
        // The order of these names must match the order of the values below. The customer id
        // passed in is sent last, as customerID.
        String[] fields = {"bodyWeight","water","glu","bodyFatRate","measureTime","foodDescription","exercises","sleepTime","createdDate","customerID"};
        String[] contents = {
                logBean.BodyWeight,
                logBean.Water,
                logBean.Glu,
                logBean.BodyFatRate,
                logBean.MeasureTime,
                logBean.FoodDescription,
                logBean.Exercises,
                logBean.SleepTime,
                logBean.CreatedDate,
                id
        };
        post(context, "AddDailyLog", getHashMap(fields, contents), callback);
    }
    // 查询顾客当日记录
    public static void getDailyLogList(Context context, RxListCallback<List<LogBean>> callback, String id){
        String[] fields = {"customerID"};
        String[] contents = {id};
        post(context, "GetDailyLogList", getHashMap(fields, contents), callback);
    }
    // 修改顾客当日记录
    public static void updateDailyLog(Context context, RxResultCallback<ResultBean> callback, LogBean logBean){
        // id appears twice, and both times it takes logBean.ID. getHashMap keeps the last entry
        // for a repeated key, so the map holds a single id with that value. customerID is always
        // sent as "-1" instead of a real customer.
        String[] fields = {"id","bodyWeight","water","glu","bodyFatRate","measureTime","foodDescription","exercises","sleepTime","createdDate","id","customerID"};
        String[] contents = {
                logBean.ID,
                logBean.BodyWeight,
                logBean.Water,
                logBean.Glu,
                logBean.BodyFatRate,
                logBean.MeasureTime,
                logBean.FoodDescription,
                logBean.Exercises,
                logBean.SleepTime,
                logBean.CreatedDate,
                logBean.ID,
                "-1"
        };
        post(context, "UpdateDailyLog", getHashMap(fields, contents), callback);
    }
    /**
     * Sends every editable customer field to the V2 update endpoint. The same placeholder rules as
     * addCustomer apply, and birth must again be non-null.
     */
    public static void updateCustomer(Context context, RxResultCallback<ResultBean> callback, CustomerBean customerBean){
        // custom_energy is turned into text, weak is sent under disorder, and is_del is fixed at
        // "0". delCustomer uses this same endpoint with "1".
        String[] fields = {"id", "name", "sex", "birth", "phone", "height", "weight", "pal", "special", "WxName", "other", "userid", "customenergy", "targetWeight", "disorder", "is_del"};
        String[] contents = {
                customerBean.id,
                customerBean.name,
                customerBean.sex+"",
                customerBean.birth.getTime()+"",
                TextUtils.isEmpty(customerBean.phone)?"未填写":customerBean.phone,
                customerBean.height,
                customerBean.weight,
                customerBean.pal+"",
                customerBean.crowType+"",
                TextUtils.isEmpty(customerBean.wx)?"未填写":customerBean.wx,
                TextUtils.isEmpty(customerBean.other)?"未填写":customerBean.other,
                customerBean.masterId,
                customerBean.custom_energy+"",
                customerBean.targetWeight,
                customerBean.weak,
                "0"
        };
        // The map is built once to print its JSON to standard output, and again for the request.
        // Both builds hold the same contents.
        System.out.println(GsonUtil.format(getHashMap(fields, contents)));
        post(context, "UpdateCustomerInfoV2", getHashMap(fields, contents), callback);
    }

    // 添加备注信息
    public static void AddNoteInformation(Context context, RxResultCallback<ResultBean> callback, String userId, String id, String remark){
        String[] fields = {"userid", "customerid", "Remark"};
        String[] contents = {
                userId,
                id,
                remark
        };
        post(context, "AddNoteInformation", getHashMap(fields, contents), callback);
        // The map printed here is rebuilt after post is called. It matches what was sent but does
        // not change the request.
        System.out.println(GsonUtil.format(getHashMap(fields, contents)));
    }

    // 修改顾客标签
    public static void updateCustomerLabelInfo(Context context, RxResultCallback<ResultBean> callback, String id, String label){
        // Only the customer id and the new label text are sent.
        String[] fields = {"id", "label"};
        String[] contents = {
                id,
                label
        };
        post(context, "UpdateCustomerLabelInfo", getHashMap(fields, contents), callback);
    }
    // 修改服务开始时间
    public static void updateCustomerServiceStartTime(Context context, RxResultCallback<ResultBean> callback, String id, String time){
        // time goes through as given, so the caller decides its format.
        String[] fields = {"id", "serviceStartTime"};
        String[] contents = {
                id,
                time
        };
        post(context, "UpdateCustomerServiceStartTime", getHashMap(fields, contents), callback);
    }
    public static void UpdateCustomerDietitian(Context context, RxResultCallback<ResultBean> callback, String id, String targetId){
        // id is sent as userid and targetId as accountId.
        String[] fields = {"userid", "accountId"};
        String[] contents = {id, targetId};
        post(context, "UpdateCustomerDietitian", getHashMap(fields, contents), callback);
    }
    public static void delCustomer(Context context, RxResultCallback<ResultBean> callback, CustomerBean customerBean){
        // Only the id and is_del "1" are sent, with no other customer fields.
        String[] fields = {"is_del", "id"};
        String[] contents = {"1", customerBean.id};
        post(context, "UpdateCustomerInfoV2", getHashMap(fields, contents), callback);
    }
    public static void addMemberOrder(Context context, NovateCallback<AddMemberOrderBean> callback, String accountId, String memberId, String email){
        // The order is created from the account id and the recharge id only. The result,
        // AddMemberOrderBean, supplies the order id for getPayOrder or RSASign.
        String[] fields = {"userId", "rechargeId"};
        String[] contents = {accountId, memberId};
        post(context, "AddMemberOrder", getHashMap(fields, contents), callback);
    }
    public static void getPayOrder(Context context, NovateCallback<WxReqBean> callback, String id){
        // Builds the map directly instead of using getHashMap, so a null id is not turned into "".
        // The order id is exchanged for WxReqBean payment fields.
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("orderId", id);
        post(context, "GetPayOrder", parameters, callback);
    }
    public static void RSASign(Context context, NovateCallback<AliReqBean> callback, String id){
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("orderId", id);
        // Same request shape as getPayOrder, but the reply is parsed as AliReqBean.
        post(context, "RSASign", parameters, callback);
    }
    /**
     * A plain GET with no parameters. The reply is parsed as a single RechargeBean.
     */
    public static void getRecharge(Context context, RxResultCallback<RechargeBean> callback){
        get(context, "GetRecharge", callback);
    }
    // 获取消息列表
    public static void getMsgList(Context context, RxListCallback<List<MsgBean>> callback){
        get(context, "GetMsgList", callback);
    }
    // 获取系统配置信息
    public static void getSystemConfig(Context context, RxListCallback<List<SystemConfig>> callback){
        // Posts an empty map, so the request carries param={}. The reply is parsed as a list of
        // SystemConfig.
        post(context, "GetSystemConfig", new HashMap<String, String>(), callback);
    }
    /**
     * Hits the same endpoint as getSystemConfig, but passes the body to an RxStringCallback as
     * unparsed text.
     */
    public static void getSystemConfig2(Context context, RxStringCallback callback){
        post(context, "GetSystemConfig", new HashMap<String, String>(), callback);
    }
    // 获取消息列表V2
    public static void getMessageList2(Context context, RxListCallback<List<MsgBeanV2>> callback, String type, int num){
        // num is sent as text under PageNum, so the caller chooses the page number.
        String[] fields = {"Type", "PageNum"};
        String[] contents = {type, num+""};
        post(context, "GetMessageListV2", getHashMap(fields, contents), callback);
    }

    // 搜索消息列表
    public static void searchMessageList(Context context, RxListCallback<List<MsgBeanV2>> callback, String type, String level, String keyword){
        // The type, level and keyword filters are sent as given, and a null filter becomes "".
        String[] fields = {"Type", "Level", "KeyWord"};
        String[] contents = {type, level, keyword};
        post(context, "SearchMessageList", getHashMap(fields, contents), callback);
    }

    // 获取消息大图文
    public static void getMessageInfoDetail(Context context, RxListCallback<List<MsgBeanV2>> callback, int id){
        // The int id is turned into text before it is sent as msgid.
        String[] fields = {"msgid"};
        String[] contents = {String.valueOf(id)};
        post(context, "GetMessageInfoDetail", getHashMap(fields, contents), callback);
    }

    // 获取消息子图文
    public static void getMessageInfo(Context context, RxListCallback<List<MsgInfo>> callback, int id){
        String[] fields = {"id"};
        String[] contents = {String.valueOf(id)};
        post(context, "GetMessageInfo", getHashMap(fields, contents), callback);
    }

    /**
     * Both configuration endpoints are read with GET and parsed into MessageTypeBean.
     */
    public static void getTypeConfig(Context context, RxResultCallback<MessageTypeBean> callback){
        get(context, "GetTypeConfig", callback);
    }
    public static void getLevelConfig(Context context, RxResultCallback<MessageTypeBean> callback){
        get(context, "GetLevelConfig", callback);
    }
    public static void GetOptimization(Context context, RxListCallback<List<ShopItemBean>> callback) {
        get(context, "GetOptimization", callback);
    }
    public static void GetShoppConfigure(Context context, RxListCallback<List<ClassItemBean>> callback) {
        get(context, "GetShoppConfigure", callback);
    }
    /**
     * The date and content come from the bean, while the customer id comes from the separate id
     * argument.
     */
    public static void addCustomerHealthDoc(Context context, RxResultCallback<ResultBean> callback, ExperienceBean bean, String id){
        String[] fields = {"createdDate","docContent","customerID"};
        String[] contents = {
                bean.CreatedDate,
                bean.DocContent,
                id
        };
        post(context, "AddCustomerHealthDoc", getHashMap(fields, contents), callback);
    }
    public static void updateCustomerHealthDoc(Context context, RxResultCallback<ResultBean> callback, ExperienceBean bean, String id){
        // Adds the document's own ID to the add layout, so the server can tell which document to
        // change.
        String[] fields = {"id","createdDate","docContent","customerID"};
        String[] contents = {
                bean.ID,
                bean.CreatedDate,
                bean.DocContent,
                id
        };
        post(context, "UpdateCustomerHealthDoc", getHashMap(fields, contents), callback);
    }
    public static void selectCustomerHealthDoc(Context context, RxListCallback<List<ExperienceBean>> callback, String id){
        String[] fields = {"customerID"};
        String[] contents = {id};
        post(context, "SelectCustomerHealthDoc", getHashMap(fields, contents), callback);
    }
    /**
     * The id here is the health document's own id, not the customer's.
     */
    public static void delCustomerHealthDoc(Context context, RxResultCallback<ResultBean> callback, String id){
        String[] fields = {"id"};
        String[] contents = {id};
        post(context, "DelCustomerHealthDoc", getHashMap(fields, contents), callback);
    }

    public static void addCustomerHealthImg(Context context, RxResultCallback<ResultBean> callback, String picStr, String imgType, String customerId){
        // createdDate is stamped on the device with DateUtil.format at call time, not taken from
        // the caller. picStr goes as the img value.
        String[] fields1 = {"createdDate","img","imgType","customerID"};
        String[] contents1 = {
                DateUtil.format(new Date()),
                picStr,
                imgType,
                customerId
        };
        post(context, "AddCustomerHealthImg", getHashMap(fields1, contents1), callback);
    }
    public static void selectCustomerHealthImg(Context context, RxListCallback<List<HealthImgBean>> callback, String id){
        String[] fields = {"customerID"};
        String[] contents = {id};
        post(context, "SelectCustomerHealthImg", getHashMap(fields, contents), callback);
    }
    public static void delCustomerHealthImg(Context context, RxResultCallback<ResultBean> callback, String id){
        String[] fields = {"id"};
        String[] contents = {id};
        post(context, "DelCustomerHealthImg", getHashMap(fields, contents), callback);
    }

    /**
     * The id of the new record comes back in IdBean.
     */
    public static void addSpotHistory(Context context, RxResultCallback<IdBean> callback, String name, String photo, String userid){
        String[] fields = {"name", "userid", "photo"};
        String[] contents = {name, userid, photo};
        post(context, "AddDishSpot", getHashMap(fields, contents), callback);
    }

    public static void updateSpotHistory(Context context, RxResultCallback<ResultBean> callback, String name, int id){
        String[] fields = {"name", "id"};
        // The int id is appended to an empty string to turn it into text.
        String[] contents = {name, id+""};
        post(context, "UpdateDishSpot", getHashMap(fields, contents), callback);
    }

    public static void getSpotHistory(Context context, RxListCallback<List<SpotBean>> callback, String userId){
        String[] fields = {"userid"};
        String[] contents = {userId};
        post(context, "GetDishSpot", getHashMap(fields, contents), callback);
    }

    public static void getLatestVersion(Context context, RxListCallback<List<VersionBean>> callback){
        get(context, "GetLatestVersion", callback);
    }

    /**
     * Unlike get, this uses the caller's baseurl instead of BASE_URL, and it has no null-context
     * check. filePath is resolved against baseurl, and the body goes to an RxFileCallBack.
     */
    public static void downNewApk(Context context, String baseurl, String filePath, RxFileCallBack callback){
        Novate novate = new Novate.Builder(context)
                .baseUrl(baseurl)
                .addCache(false)
                .build();
        novate.rxGet(filePath, new HashMap<String, String>(),callback);
    }

    // 添加意见反馈图片
    public static void addFeedBackImg(Context context, NovateCallback<ResultBean> callback, String id, String photo) {
        // The arrays are built inline, but getHashMap still pairs them by index.
        post(context, "AddFeedBackImg", getHashMap(new String[]{"id", "photo"}, new String[]{id, photo}), callback);
    }

    // 添加意见反馈
    public static void addFeedBackContent(Context context, NovateCallback<IdBean> callback, String id, String content) {
        // The keys here start with capitals, UserID and FeedBack. The id of the created feedback
        // comes back in IdBean.
        post(context, "AddFeedBackContent", getHashMap(new String[]{"UserID", "FeedBack"}, new String[]{id, content}), callback);
    }

    /**
     * Pairs fields[i] with contents[i] for every index of fields. contents must be at least as
     * long as fields, or an ArrayIndexOutOfBoundsException is thrown, and any extra contents are
     * ignored. A repeated field name keeps its last value.
     */
    private static HashMap<String, String> getHashMap(String[] fields, String[] contents){
        HashMap<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < fields.length; i++) {
            // A null value is stored as "". For example fields {"a","b"} with contents {"x", null}
            // gives {a:"x", b:""}, so the JSON always carries the key.
            map.put(fields[i], contents[i] == null ? "" : contents[i]);
        }
        return map;
    }

    // 对象格式转换
    public static NPairMaterialBean convertMaterial(PairMaterialBean pairMaterialBean){
        NPairMaterialBean bean = new NPairMaterialBean();
        // The number of loops comes from the new target's materials map, so the NPairMaterialBean
        // constructor must already hold a list under each index 0..n-1. The source must also hold
        // a non-null list at each of those indices. Only code and weight are copied into each
        // NMaterial.
        for (int i = 0; i < bean.materials.values().size(); i++) {
            List<MaterialBean> materials = pairMaterialBean.materials.get(i);
            for (MaterialBean m : materials) {
                NMaterial material = new NMaterial();
                material.code = m.code;
                material.weight = m.weight;
                bean.materials.get(i).add(material);
            }
        }
        return bean;
    }

    /**
     * Does the reverse of convertMaterial and builds MaterialBean objects with an empty middle
     * argument.
     */
    public static PairMaterialBean convertNMaterial(NPairMaterialBean pairMaterialBean){
        PairMaterialBean bean = new PairMaterialBean();
        // Here the number of loops comes from the source map, so the new PairMaterialBean must
        // have a list under every index the source uses.
        for (int i = 0; i < pairMaterialBean.materials.values().size(); i++) {
            List<NMaterial> materials = pairMaterialBean.materials.get(i);
            for (NMaterial m : materials) {
                MaterialBean material = new MaterialBean(m.code, "", m.weight);
                bean.materials.get(i).add(material);
            }
        }
        return bean;
    }

    /**
     * Copies a list of meal plans into net beans nested plan, meal, dish, material. The target
     * list comes from NPairBean.createList(), so it must have at least as many entries as
     * pairBeanList, or get(i) throws. Dish names and material code and weight are copied, and
     * other fields are dropped.
     */
    public static List<NPairBean> convertPair(List<PairBean> pairBeanList){
        List<NPairBean> nPairBeans = NPairBean.createList();
        for (int i = 0; i < pairBeanList.size(); i++) {
            PairBean pairBean = pairBeanList.get(i);
            NPairBean nPairBean = nPairBeans.get(i);
            // The number of meals comes from the source plan. Each prefilled NPairBean must hold
            // an NMealBean under every index from 0 to that count minus one.
            for (int j = 0; j < pairBean.meals.values().size(); j++) {
                MealBean mealBean = pairBean.meals.get(j);
                NMealBean nMealBean = nPairBean.meals.get(j);
                for (DishBean dishBean : mealBean.dishes) {
                    NDishBean nDishBean = new NDishBean(dishBean.name);
                    nMealBean.dishes.add(nDishBean);
                    for (MaterialBean materialBean : dishBean.materials) {
                        NMaterial nMaterial = new NMaterial();
                        nMaterial.code = materialBean.code;
                        nMaterial.weight = materialBean.weight;
                        nDishBean.materials.add(nMaterial);
                    }
                }
            }
        }
        return nPairBeans;
    }

    /**
     * Rebuilds app beans from net beans with PairBean.createList() as the target. That list must
     * have at least as many entries as nPairBeanList.
     */
    public static List<PairBean> convertNPair(List<NPairBean> nPairBeanList){
        List<PairBean> pairBeanList = PairBean.createList();
        for (int i = 0; i < nPairBeanList.size(); i++) {
            NPairBean nPairBean = nPairBeanList.get(i);
            PairBean pairBean = pairBeanList.get(i);
            // This time the number of meals is taken from the prefilled target plan, so the source
            // NPairBean must have a meal under each of those indices.
            for (int j = 0; j < pairBean.meals.values().size(); j++) {
                MealBean mealBean = pairBean.meals.get(j);
                NMealBean nMealBean = nPairBean.meals.get(j);
                for (NDishBean ndishBean : nMealBean.dishes) {
                    DishBean dishBean = new DishBean(ndishBean.name);
                    mealBean.dishes.add(dishBean);
                    for (NMaterial nMaterial : ndishBean.materials) {
                        MaterialBean materialBean = new MaterialBean(nMaterial.code, "", nMaterial.weight);
                        dishBean.materials.add(materialBean);
                    }
                }
            }
        }
        return pairBeanList;
    }

    /**
     * Copies the advice list into NAdvice objects and keeps only the text of the title and of each
     * content entry. A null list returns null.
     */
    private static List<NAdvice> simplyAdvice(List<PairEndActivity.Advice> list){
        if (list == null){
            return null;
        }
        List<NAdvice> nAdvices = new ArrayList<>();
        for (PairEndActivity.Advice advice : list) {
            // Each Advice produces one NAdvice, even when both its title and contents are null. In
            // that case the NAdvice keeps its fields unset.
            NAdvice n = new NAdvice();
            nAdvices.add(n);
            if (advice.title != null){
                n.title = new NAdvice.NContent();
                n.title.content = advice.title.content;
            }
            if (advice.contents != null){
                n.contents = new ArrayList<>();
                for (PairEndActivity.AdviceContent adviceContent : advice.contents) {
                    NAdvice.NContent content = new NAdvice.NContent();
                    content.content = adviceContent.content;
                    n.contents.add(content);
                }
            }
        }
        return nAdvices;
    }
}
