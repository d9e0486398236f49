/*
 * Holds app-wide settings and server endpoint paths as static members, plus two helpers that build
 * a path or URL from arguments. Every endpoint path starts with a slash, while BASIC_URL has no
 * trailing slash. SUCCESS_CODE and the other reply codes are strings; OrderReviewActivity compares
 * SUCCESS_CODE with equals.
 */
package com.alvatix.homestay.utils;

public class Const {

    // 请求超时时长设置
    public static final int TIMEOUT = 10000;

    /**
     * These are not final, so any code can reassign version or terminal at runtime, and every
     * later reader sees the new value.
     */
    public static String version = "1.0"; // 当前程序的VersionName
    public static String terminal = "android"; // 当前程序的类型

    public static final int LIMIT = 10; // 分页条数

    public static final String BASIC_URL = "http://www.api-host.example/api";

    public static final String CACHE_USER_TYPE = "user";// 缓存用户信息的类型
    public static final int CACHE_CODE = 4369;
    public static final int ERROR_CODE = 101; // 捕获错误异常

    public static final String SUCCESS_CODE = "0"; // 成功的请求代码
    public static final String RELOGIN_CODE = "999"; // 重新登陆的请求代码
    public static final String BING_CODE = "988";   //用户未绑定手机号码

    public static final String DB_NAME = "HiFan";

    // 程序当前版本信息
    public static final int LOW_VERSIO = -1;
    /**
     * The three VERSIO values order as LOW -1 < NORMAL 0 < HEIGHT 1.
     */
    public static final int HEIGHT_VERSIO = 1;
    public static final int NORMAL_VERSIO = 0;

    public static final String index = "/shop/index";   //首页
    public static final String hotHouse = "/shop/hot";  //今日民宿
    /**
     * Maps types 1 to 4 onto a route segment and puts it between "/sms/" and "/send"; for example,
     * type 2 gives "/sms/forget_password/send". Any other type leaves the segment empty, which
     * gives "/sms//send".
     */
    public static String sendCode(final int type) {
        String urlTYpe = "";
        if(type==1)
            urlTYpe =  "regist";
        else if(type==2)
            urlTYpe =  "forget_password";
        else if(type==3)
            urlTYpe =  "change_contact";
        else if(type==4)
            urlTYpe =  "binding_bankcard";

        return "/sms/"+urlTYpe+"/send";
    }



    //短信验证
    public static final String check_mobile = "/user/check/mobile";

    /**
     * Login and registration routes sit at the root, like third_login and reset_pwd, while the
     * profile and collection routes below sit under /user.
     */
    public static final String login = "/login";  //用户登录
    public static final String register = "/regist";  //用户注册
    public static final String logout = "/logout";  //用户登出
    public static final String third_login = "/third_login";  //第三方登录
    public static final String reset_pwd = "/reset_password";  //重置密码
    public static final String userInfo = "/user/userdata";  //获取用户资料
    public static final String modifyInfo = "/user/modify/data";  //修改用户资料
    public static final String even_collectList = "/user/mylike/activity";  //获取活动收藏
    public static final String house_collectList = "/user/mylike/shop";  //获取房屋收藏

    /**
     * tixian and the wallet routes live under /user, while recharge further down is under /order.
     */
    public static final String tixian = "/user/do_withdraw";  //提现

    public static final String wallet = "/user/wallet";  //商家钱包信息
    public static final String wallet_log = "/user/wallet_log";  //商家钱包记录
    public static final String wallet_pay = "/user/wallet/pay";  //钱包支付

    public static final String platform_agreement = "/help/agreement/platform_agreement";   //平台用户协议
    public static final String room_agreement = "/help/agreement/room_agreement";   //房屋租用协议
    public static final String about = "/help/aboutus";   //关于我们
    public static final String feedback = "/help/feedback";   //意见反馈
    public static final String question = "/help/question/list";   //常见问题
    public static final String bank_list = "/user/bankcard/list";   //银行卡列表
    public static final String bank_del = "/user/delete_bankcard";   //删除银行卡
    public static final String card_type = "/help/icon/4";   //银行卡类型

    public static final String trip_doing = "/trip/doing";  //行程中的住宿
    public static final String trip_history = "/trip/history";  //历史住宿

    public static final String city_list = "/shop/all_city";  //城市列表
    public static final String hotCity = "/shop/room_hot_city";  //热门城市
    public static final String bannner = "/help/slideshow/1";  //轮播图
    public static final String house_list = "/shop/list";  //房屋列表
    public static final String room_list = "/shop/room/list";  //房间列表
    public static final String room_price = "/shop/room/index";  //房屋价格
    public static final String review_list = "/shop/comment/list";  //评价列表
    public static final String event_list = "/activity/list";  //活动列表
    public static final String eventInfo = "/activity/index";  //活动详情

    public static final String like_house = "/shop/like";  //收藏房屋
    public static final String unlike_house = "/shop/unlike";  //取消收藏房屋

    public static final String like_event = "/activity/like";  //收藏活动
    public static final String unlike_event = "/activity/unlike";  //取消收藏活动


    public static final String change_phone = "/user/modify/mobile";  //修改手机号
    public static final String bind_phone = "/user/binding/mobile";  //绑定手机号
    public static final String bind_card = "/user/binding_bankcard";  //绑定银行卡



    /**
     * house_reserve books under /shop/room, while the pay_status query that follows and the order
     * lists sit under /order.
     */
    public static final String house_reserve = "/shop/room/reserve";  //预订房屋
    public static final String pay_status = "/order/query/pay_status";  //查询支付结果

    public static final String house_orderList = "/order/room_reserve/list";  //房屋订单列表
    public static final String event_orderList = "/order/join_activity/list";  //活动订单列表

    public static final String event_join = "/activity/join";  //参加活动

    public static final String order_cancel = "/order/cannel";  //取消订单
    public static final String order_del = "/order/delete";  //删除订单

    public static final String third_pay = "/order/request/pay";  //统一订单交易接口


    /**
     * OrderReviewActivity posts to this path with reserveId, content and star parameters and
     * checks the reply code against SUCCESS_CODE.
     */
    public static final String submitReview = "/shop/comment/do";  //提交评论
    public static final String recharge = "/order/wallet/recharge";  //充值


    /**
     * Builds a static map image request centred on the given point, with longitude written first
     * and then latitude, at 1024 by 1024 pixels and zoom 17. Doubles are appended through
     * Double.toString, so (116.4, 39.9) yields "&center=116.4,39.9".
     */
    public static String getMapImgUrl(double longitude, double latitude){
    //百度静态地图
    return "http://api.map.baidu.com/staticimage/v2?ak=YOUR_BAIDU_MAP_AK&mcode=YOUR_BAIDU_MCODE"
            +"&center="+longitude+","+latitude+
            "&width=1024"
            +"&height=1024"
            +"&zoom=17&dpiType=ph";
}


}
