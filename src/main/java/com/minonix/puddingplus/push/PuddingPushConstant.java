/*
 * Defines the integer codes for push sources and message types, plus a single static BaiduBind
 * holder. The codes 1 and 2 are documented as push sources, apart from the message types. All
 * values are distinct, ranging from -3 up to 2008, so a received code matches at most one
 * constant.
 */
package com.minonix.puddingplus.push;

import com.minonix.puddingplus.push.bean.BaiduBind;

/**
 * @Description :Puddingplus对push消息的规范
 */

public class PuddingPushConstant {

	/**
	 * 根据推送来源不同，处理不同的推送规则
	 * 后台主推送消息，目前是主要是app通用通知，视频通话
	 */
	public static final int MSGTYPE_PUSH_MAIN = 1;
	/**
	 * 推送URL，跳转到H5页面
	 */
	public static final int MSGTYPE_PUSH_URL = 2;
	/**
	 * 每两秒钟的数据 通知
	 */
	public static final int MSGTYPE_CUSTOMER_TIME = -1;
	/**
	 * 家庭动态推送
	 */
	public static final int MSGTYPE_CUSTOMER_FAMILY_DYNAMICS = -2 ;
	/**
	 * 家庭动态视频推送
	 */
	public static final int MSGTYPE_CUSTOMER_FAMILY_DYNAMICS_VOIDCE = -3 ;
	/**
	 * 家庭动态推送
	 */
	public static final int MSGTYPE_FALIMY_DYNAMICS = 102 ;
	/**
	 * 家庭动态推送
	 */
	public static final int MSGTYPE_FALIMY_DYNAMICS_VOICE = 105 ;

	public static final int MASTER_WECHA = 1030;
	/**
	 * 1030 through 2008 carry no description here beyond their names, so callers must compare
	 * against the constants themselves and not the raw numbers.
	 */
	public static final int MASTER_SEND_VIDEO = 2003;
	public static final int MSGTYPE_APP_DIAGNOSIS = 2005;
	public static final int MSGTYPE_VIDEO_CALL_INCOMING = 2008;
    public static final int MSGTYPE_BABY_VIDEO = 1031;//宝宝发来视频通话
    public static final int MSGTYPE_OPERATE = 1032;

    /**
     * login页面收到此push，直接显示notify不调用应用
     */
    public static final int MSGTYPE_ONLY_SHOW_NOTIFY = 2000;
    /**
     * 需要显示notify和触发消息的广播
     */
    public static final int MSGTYPE_SHOW_NOTIFY_AND_MSG = 2001;
	/**
	 * master-断电推送
	 */
	public static final int MSGTYPE_ALARM_MASTER_NO_POWER = 89;


	/**
	 * 百度推送ID强制更新结果
	 */
	public static final int MSGTYPE_PUSH_ID_FORCE_UPDATE_SECCESS = 1020; //更新成功
	/**
	 * Paired with 1020 as the failed outcome of the same forced push-id update.
	 */
	public static final int MSGTYPE_PUSH_ID_FORCE_UPDATE_FAILED = 1021; //更新失败
	/**
	 * 自动布防开启
	 */
	public static final int MSGTYPE_ALARM_AUTO_DEFENSE_ON = 63;
	/**
	 * 自动布防关闭
	 */
	public static final int MSGTYPE_ALARM_AUTO_DEFENSE_OFF= 64;
	/**
	 * 主人邀请你为他的家人
	 */

	public static final int MSGTYPE_INVATE_PASSIVE = 66;
	/**
	 * 你不是他的家人了
	 */
	public static final int MSGTYPE_REMOVE_MEMBER = 71;

	/**
	 *  alarm报警  控制声源转向Pudding
	 */
	public static final int MSGTYPE_ROTATE_NONPLUS =84;
	/**
	 * 首页设备状态更新推送
	 */
	public static final int MSGTYPE_HOMEPAGE_STATE_UPDATE = 87;

	/**
	 * A separate code from MSGTYPE_HOMEPAGE_STATE_UPDATE (87), so a handler meant to react to both
	 * must check both values.
	 */
	public static final int MSGTYPE_HOMEPAGE_STATE_UPDATE_FROM_MASTER = 88;

	/**
	 * alarm报警
	 */
	public static final int MSGTYPE_ALARM = 78;

	/**
	 * Move 报警
	 */
	public static final int MSGTYPE_ALARM_MOVE = 9;



	/**
	 * 百度推送绑定数据
	 */
    public static BaiduBind BaiduBindData = new BaiduBind();


}
