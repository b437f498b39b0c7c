/*
 * Collects the app's shared constants as public static final fields: integer status and mode
 * codes, string keys for passing values, broadcast action names, server URL path and action
 * segments, device command names, and emoji labels with numeric codes. The class has no methods
 * and no mutable state, so every value is fixed when the class loads. Code elsewhere matches or
 * builds strings from these fields, so editing a value changes what every user of that field
 * compares against or sends.
 */
package com.minonix.puddingplus;

public class Base {

    /**
     * TRUE, FALSE and ERROR are plain ints rather than booleans, so a single return value can
     * carry a third outcome; ERROR is -1 and so can never be mistaken for TRUE (1) or FALSE (0).
     */
    public static final int TRUE = 1;
    public static final int FALSE = 0;
    public static final int ERROR = -1;
    /**
     * Fixed length of 16 kept as an int so it can size buffers or check lengths without a magic
     * number at the call site.
     */
    public static final int ONCEID_LENGTH = 16;

    /**
     * Each key string here equals its own field name, so keys stay unique as long as field names
     * do; a key read back with a different spelling finds nothing.
     */
    public static final String EXTRA_FROM_FAMILYDYNAMICS = "EXTRA_FROM_FAMILYDYNAMICS";//来自家庭动态
    public static final String EXTRA_FROM_MSGCENTER = "EXTRA_FROM_MSGCENTER"; // 来自消息中心
    public static final String EXTRA_FROM_VIDEO_SNAPSHOT = "EXTRA_FROM_VIDEO_SNAPSHOT"; //视频截图
    public static final String EXTRA_NOTIFY_TO_VIDEO = "EXTRA_NOTIFY_TO_VIDEO";
    public static final String EXTRA_NOTIFY_TO_MSGCENTER = "EXTRA_NOTIFY_TO_MSGCENTER";
    public static final String EXTRA_NOTIFY_TO_FAMILY_DYNAMICS = "EXTRA_NOTIFY_TO_FAMILY_DYNAMICS";
    public static final String EXTRA_FROM_CLOUD_GALLERY = "EXTRA_FROM_CLOUD_GALLERY";
    public static final String EXTRA_NEED_REFRESH = "EXTRA_NEED_REFRESH"; // 是否需要刷新
    public static final String EXTRA_TITLE = "EXTRA_TITLE"; // 标题
    public static final String EXTRA_POSITION = "EXTRA_POSITION"; // 当前位置
    public static final String EXTRA_ID= "EXTRA_ID";
    public static final String EXTRA_TYPE= "EXTRA_TYPE";
    public static final String EXTRA_LIST = "EXTRA_LIST"; // 数据列表
    public static final String EXTRA_IMAGE = "EXTRA_IMAGE"; // 相片
    public static final String EXTRA_AREA = "EXTRA_AREA"; // 区域
    public static final String EXTRA_PHONE = "EXTRA_PHONE"; // 手机号
    public static final String EXTRA_LOGOUT= "EXTRA_LOGOUT";
    public static final String EXTRA_PATH= "EXTRA_PATH";
    /**
     * Unlike the keys around it, this value and EXTRA_MD5 are lowercase ("extra_download_url"), so
     * code must use the field and not retype the uppercase field name as a literal.
     */
    public static final String EXTRA_DOWNLOAD_URL = "extra_download_url";
    public static final String EXTRA_MD5 = "extra_md5";
    public static final String EXTRA_PUSH_ID = "EXTRA_PUSH_ID";
    public static final String EXTRA_PUSH_MSG_CONTENT = "EXTRA_PUSH_MSG_CONTENT";
    public static final String EXTRA_RESULT = "EXTRA_RESULT";
    public static final String EXTRA_INIT_FLAG = "EXTRA_INIT_FLAG"; // 初始化标志
    /**
     * Short lowercase parameter names, distinct from the EXTRA_ keys, used where a "json" or
     * "file" field name is expected.
     */
    public static final String PARAM_JSON = "json";
    public static final String PARAM_FILE = "file";

    /**
     * 下面是配置网络和添加音箱的标志位
     */
    public static final int CONFIG_NETWORK_ADD_PUDDONGPLUS = 0;
    /**
     * Mode codes 0, 1 and 2 are distinct, so a caller can branch on them directly; a new mode
     * needs a value not already taken.
     */
    public static final int CONFIG_NETWORK_ADD_MASTER = 1;
    public static final int CONFIG_NETWORK_CHANGE_WIFI = 2;
    /**
     * 是否需要退出的标志
     */
    public static final String EXTRA_START_LOGIN_FOR_LOGOUT = "EXTRA_START_LOGIN_FOR_LOGOUT";

    /**
     * URL_PATH_ values here start with "/" while URL_ACTION_ values do not; an action may still
     * contain its own "/" (as in "interstory/demo").
     */
    public static final String URL_PATH_INTERACTIVE_SAMPLE_STORY = "/mainctrls/interstory";//教育交互故事
    public static final String URL_ACTION_INTERSTORY_DEMO = "interstory/demo"; //获取教育交互故事示例

    /**
     * Negative message-type value, so it cannot collide with any zero or positive type code.
     */
    public static final int MSGTYPE_CUSTOMER_FAMILY_DYNAMICS_VOIDCE = -3;

    // action result
    public static final int DIALOG_CLICK_CONFIRM = 1;
    /**
     * Dialog results run 1 to 4 with no value equal to 0, so a zero result is not any of these
     * four outcomes.
     */
    public static final int DIALOG_CLICK_CANCEL = 2;
    public static final int DIALOG_CLICK_DISMISS = 3;
    public static final int DIALOG_CLICK_OTHER = 4;

    //token失效的通知
    public static final String ACTION_BROADCAST_TOKEN_TIMEOUT = "com.minonix.puddingplus.action.token.timeout";
    /**
     * Broadcast actions share the app's package name as a prefix; a receiver only matches when the
     * whole string is equal, so a sender and a receiver must use the same field.
     */
    public static final String ACTION_BROADCAST_TOKEN_HAS_OTHER_LOGIN = "com.minonix.puddingplus.action.token.has_other_login";
    public static final String ACTION_BROADCAST_MASTER_FORCE_UPDATE_SUCCESS = "com.minonix.puddingplus.action.receiver.master.force_update_success";
    public static final String ACTION_BROADCAST_MASTER_FORCE_UPDATE_FAILED = "com.minonix.puddingplus.action.receiver.master.force_update_failed";

    public static final String ACTION_BROADCAST_FINISH_ACTIVITY = "com.minonix.puddingplus.action.receiver.finishActivity";
    public static final String ACTION_BROADCAST_NET_CHANGEED = "com.minonix.puddingplus.action.receiver.netChanged";
    public static final String ACTION_BROADCAST_INVITE_MEMBER = "com.minonix.puddingplus.action.receiver.inviteMember";
    public static final String ACTION_BROADCAST_REMOVE_MEMBER = "com.minonix.puddingplus.action.receiver.removeMember";
    public static final String ACTION_BROADCAST_ROTATE_NONPLUS = "com.minonix.puddingplus.action.receiver.rotatePlus";
    public static final String ACTION_BROADCAST_SWITCH_MASTER = "com.minonix.puddingplus.action.receiver.switchMaster";
    public static final String ACTION_BROADCAST_FAMILY_DYNAMICS = "com.minonix.puddingplus.action.receiver.familydynamics";
    public static final String ACTION_BROADCAST_MAC_NOT_BIND = "com.minonix.puddingplus.action.receiver.macNotBind";
    /**
     * These three actions drop the "receiver." segment used by the ones above, so they are
     * separate strings even where the last word looks similar.
     */
    public static final String ACTION_BROADCAST_CHANGE_CURRENT_MASTER = "com.minonix.puddingplus.action.ChangeCurrentMaster";
    public static final String ACTION_BROADCAST_CHANGE_MASTER_NAME = "com.minonix.puddingplus.action.ChangeMasterName";
    public static final String ACTION_BROADCAST_SHOW_LOGIN = "com.minonix.puddingplus.action.showLogin";
    public static final String ACTION_BROADCAST_SHOW_HOME = "com.minonix.puddingplus.action.showHome";
    /**
     * This action joins its words with underscores after "receiver" rather than dots, which is
     * part of the string a receiver must match.
     */
    public static final String ACTION_BROADCAST_STATE_CHANGE_PUSH_INCOMING = "com.minonix.puddingplus.action.receiver_state_change_push_incoming";

    /**
     * 更新时显示的Activity来源
     */
    public static final String ACTIVITY_FORM_SERVICE = "ACTIVITY_FORM_SERVICE";
    /**
     * Keys from EXTRA_ACTION to EXTRA_PREADD_ISRETURN follow the same rule as the keys above: each
     * value equals its field name.
     */
    public static final String EXTRA_ACTION = "EXTRA_ACTION";
    public static final String EXTRA_MASTER_UPDATE_FEATURE = "EXTRA_MASTER_UPDATE_FEATURE";
    public static final String EXTRA_MASTER_ID = "EXTRA_MASTER_ID";
    public static final String EXTRA_WIFI_SSID = "EXTRA_WIFI_SSID";
    public static final String EXTRA_WIFI_PWD = "EXTRA_WIFI_PWD";
    public static final String EXTRA_PREADD_ISRETURN = "EXTRA_PREADD_ISRETURN";
    /**
     * Starts with "?", so appending it to a bare URL opens the query string, and the id value is
     * written straight after the "="; for example, appending it and then "42" gives
     * "...?*reqid*=42".
     */
    public static final String BASE_REQID = "?*reqid*=";
    public static final String EXTRA_LAUNCHER_FROM="EXTRA_LAUNCHER_FROM";
    public static final String EXTRA_APP_DOWNLOAD_URL = "EXTRA_APP_DOWNLOAD_URL";
    public static final String EXTRA_USER_FORCE_CHECK_UPDATE = "EXTRA_USER_FORCE_CHECK_UPDATE";//用来判断是否强制检查更新
    /**
     * 请求视频被拒绝的提示音
     */
    public static final String REQUEST_VIDEO_VOICE = "requestvideo.mp3";

    // action
    public static final String URL_ACTION_LOGIN = "login";
    public static final String URL_ACTION_LOGOUT = "logout";
    public static final String URL_ACTION_REGIST = "quickregist";
    public static final String URL_ACTION_VALID_CODE = "newcode";
    public static final String URL_ACTION_MASTER_INFO = "puddinfo";
    public static final String URL_ACTION_TRANS_MGR = "transmgr";
    public static final String URL_ACTION_GET_CHAT_RESPONSE = "getchatresponse";
    public static final String URL_ACTION_GET_CHAT_NEW_RESPONSE = "ttslist";
    public static final String URL_ACTION_MASTER_STATUS = "status";
    public static final String URL_ACTION_DELETE_USER = "deluser";
    public static final String URL_ACTION_DELETE_MASTER = "delmctl";
    public static final String URL_ACTION_INVITE_USER = "invite";
    public static final String URL_ACTION_UPDATE_USER_NAME = "username";
    public static final String URL_ACTION_UPDATE_USER_REMARK = "users/modifyremark"; //修改家长备注信息
    public static final String URL_ACTION_UPDATE_MASTER_REMARK = "mctlname";
    public static final String URL_ACTION_AUTO_DEFENSE = "autodefense";
    public static final String URL_ACTION_SECURITY_TIME = "securitytime";
    public static final String URL_ACTION_UPDATE_PWD = "setpasswd";
    public static final String URL_ACTION_RESET_PWD = "resetpasswd";
    public static final String URL_ACTION_RESET_PUSH_ID = "resetpushid";
    public static final String URL_ACTION_UPDATE_USER_PIC = "uploadimg";
    public static final String URL_ACTION_VOICE_FUN = "voice/fun";
    public static final String URL_ACTION_GET_MC_LIST = "getmclistV2";
    public static final String URL_ACTION_MASTER_DETAIL = "detail";
    public static final String URL_ACTION_CHECK_REGIST = "user/isregist";
    public static final String URL_ACTION_RESET_PHONE = "resetphone";
    public static final String URL_ACTION_ADD_SUGGEST_INFO = "report";
    public static final String URL_ACTION_SETTING_FAMILY_DYNAMICS = "moment/setup";//家庭动态设置
    public static final String URL_ACTION_GET_FAMILY_DYNAMICS_LIST = "moment/list";//获取家庭动态列表
    public static final String URL_ACTION_ADD_FAMILY_DYNAMICS = "favorites/madd";//收藏家庭动态
    public static final String URL_ACTION_COLLECTION_DELETE_FAMILY_DYNAMICS = "favorites/mdel";
    public static final String URL_ACTION_DELETE_FAMILY_DYNAMICS = "moment/del";
    public static final String URL_ACTION_COLLECTION_ADD = "favorites/radd"; // 收藏
    public static final String URL_ACTION_COLLECTION_DELETE = "favorites/rdel";
    public static final String URL_ACTION_COLLECTIONS = "favorites/rlist";
    public static final String URL_ACTION_GET_MSG_BY_TIME = "msg/gethistorybytime";
    public static final String URL_ACTION_SETTING_PUDDING_SOUND = "mctlcmd/timbre";
    public static final String URL_ACTION_BIND_BY_QRCODE = "qrcode/appbind";
    public static final String URL_ACTION_ADD_BABY_INFO = "users/bindbaby";
    public static final String URL_ACTION_GET_BABY_INFO = "users/getbaby";
    public static final String URL_ACTION_UPDATE_BABY_INFO_PIC = "baby/upimg";
    public static final String URL_ACTION_GET_BABY_ACHIEVEMENT = "baby/score";
    public static final String URL_ACTION_GET_BABY_ACHIEVEMENT_DETAIL = "score/detail";
    public static final String URL_ACTION_GROWTH_PLANE = "baby/plans";
    public static final String URL_ACTION_ADD_LESSON_DETAIL = "lesson/detail";
    public static final String URL_ACTION_ADD_LESSON_PLAY = "lesson/play";
    public static final String URL_ACTION_ADD_TOPIC_DETAIL = "topic/detail";
    public static final String URL_ACTION_ADD_BILINGUAL_TOPIC = "bilingual/topic";
    /**
     * This value and URL_PATH_COLLECTION_FAMILY_DYNAMICS are both "/users/favorites", so comparing
     * a path with them cannot tell the two uses apart; the action segment has to do that.
     */
    public static final String URL_PATH_COLLECTION = "/users/favorites"; // 获取列表
    public static final String URL_PATH_COLLECTION_FAMILY_DYNAMICS = "/users/favorites"; // 获取家庭动态收藏列表
    public static final String URL_PATH_GET_FAMILY_DYNAMICS_LIST = "/mainctrls/moment";//获取家庭动态列表
    public static final String URL_PATH_BIND_MASTER = "/mainctrls/mcbind";
    public static final String URL_PATH_MASTER_CMD = "/mainctrls/mctlcmd";
    /**
     * CMD_ values take the form "Module/method" and are matched as whole strings, so case and
     * spelling of both parts matter.
     */
    public static final String CMD_MOVE_DETECTION = "VideoMaster/moveDetection";
    public static final String CMD_EXPRESSION = "LedControl/showExpression";
    //音箱电机旋转
    public final static String CMD_ROTATE_MOTOR = "DeviceManage/motorRotate";
    /**
     * 用户进入提醒
     */
    public static final String CMD_USER_ENTER_REMIND = "VideoMaster/userEnterRemind";
    /**
     * These four commands share the "VoiceServer/" module: send actions, send text, the
     * close-range heartbeat, and exit close-range mode.
     */
    public static final String CMD_SEND_TTS_CONTENT = "VoiceServer/aiActions";
    public static final String CMD_SEND_TTS_TEXT = "VoiceServer/textToSpeech";
    public static final String CMD_TTS_HEART_BEAT = "VoiceServer/closeRangeTTSHeartbeat";
    public static final String CMD_TTS_EXIT = "VoiceServer/exitCloseRangeTTS";

    public static final String CMD_OPEN_MASTER_SOUNDWAVE_MODE = "VoiceServer/startSoundWaveMode";
    /**
     * 调整音箱的音量大小
     */
    public static final String CMD_CHANGE_MASTER_VOLUME = "VoiceServer/changeMasterVolume";

    public static final String URL_PATH_GET_RESPONSE = "/mainctrls/response"; // 获取自定义回复列表
    public static final String URL_ACTION_RESPONSE_LIST = "response/list";
    public static final String URL_ACTION_RESPONSE_SAVE = "response/save";
    public static final String URL_ACTION_RESPONSE_DEL = "response/del";
    public static final String URL_PATH_MASTER_INFO = "/mainctrls/mctlgetter";
    /**
     * Same value as URL_PATH_MASTER_INFO ("/mainctrls/mctlgetter"); the two names differ only in
     * meaning, not in what is sent.
     */
    public static final String URL_PATH_NEW_TTS_CHAR_REAPONSE = "/mainctrls/mctlgetter";

    public static final String URL_PATH_UPLOAD_USER_IMAGE = "/users/upload"; // 上传图片
    /**
     * Same value as URL_PATH_UPDATE_USER_INFO ("/users/info"), so uploading a baby image and
     * updating user info go to one path.
     */
    public static final String URL_PATH_UPLOAD_BABY_IMAGE = "/users/info";
    /**
     * 新的上传 用户头像接口
     */
    public static final String URL_ACTION_UPDATE_AVATAR = "users/modifyheadimg";
    /**
     * 上传日志地址
     */
    public static final String URL_ACTION_UPLOAD_DIAGNOSIS = "uplogger";

    // path
    public static final String URL_PATH_USER_LOGOUT = "/users/logout";
    public static final String URL_PATH_AUTHCODE = "/users/authcode";
    public static final String URL_PATH_REGIST = "/users/regist";
    public static final String URL_PATH_LOGIN = "/users/login";
    public static final String URL_PATH_UPDATE_USER_INFO = "/users/info";
    public static final String URL_PATH_UPDATE_USER_PASSWORD = "/users/password";
    public static final String URL_PATH_USERS_BABY = "/users/baby";
    public static final String URL_PATH_USERS_CUSTOM = "/users/custom";
    public static final String URL_PATH_USERS_SHARE = "/users/share"; // 分享
    public static final String URL_PATH_USERS_GETBINDMCS = "/users/getbindmcs"; // 获取音箱列表
    public static final String URL_PATH_USERS_PUDDING_HOME_GUIDE = "/home/guide"; // 获取引导页
    public static final String URL_PATH_USERS_PUDDING_HOME_SPLASH = "/home/screen";
    public static final String URL_PATH_USERS_PUDDING_HISTORY = "/users/history"; // 音箱历史
    public static final String URL_PATH_MSG_LIST = "/messages/msglist";
    /**
     * Four fields (SELECT_DATA, MODULES_DATA, VIDEO_DATA and PUDDING_HOME_DATA) all hold
     * "/home/index"; which data comes back depends on the action sent with it, such as
     * "index/menu" or "index/categorys".
     */
    public static final String URL_PATH_USERS_PUDDING_HOME_SELECT_DATA = "/home/index";
    public static final String URL_PATH_USERS_PUDDING_HOME_MODULES_DATA = "/home/index"; // 按模块分
    public static final String URL_PATH_MCTL_INFO = "/mainctrls/mctlinfo";
    public static final String URL_PATH_USERS_PUDDING_HOME_VIDEO_DATA = "/home/index";
    public static final String URL_PATH_UPDATE_VERSION = "/version";
    /**
     * "/update" also appears as URL_PATH_GET_MASTER_FEATURE, so force update and the feature query
     * share this path and differ by action.
     */
    public static final String URL_PATH_FORCE_UPDATE_VERSION = "/update";
    public static final String URL_PATH_CHECK_UPDATE = "/check";
    public static final String URL_PATH_USERS_PUDDING_HOME_DATA = "/home/index";
    /**
     * URL_PATH_DIAGNOSIS and URL_PATH_USER_SUGGEST have no leading "/", unlike the other URL_PATH_
     * values, so joining code gets a different result for these two.
     */
    public static final String URL_PATH_DIAGNOSIS = "logger";
    /**
     * Same value as URL_PATH_USERS_BABY ("/users/baby").
     */
    public static final String URL_PATH_GET_ACHIEVEMENT = "/users/baby";
    public static final String URL_PATH_QRCODE = "/qrcode";
    public static final String URL_PATH_USER_SUGGEST = "feedback";
    /**
     * 夜间模式
     */
    public static final String URL_PATH_NIGHT_MODE = "/users/nightmode";
    public static final String URL_PATH_HOMEPAGE_COMMAND = "/users/mctlcmd";

    public static final String URL_PATH_MAINCTRLS_DEFENSE = "/mainctrls/defense";
    public static final String URL_PATH_USER_RESOURCE = "/users/resource";
    public static final String URL_PATH_GET_LESSON = "/users/lesson";

    public static final String URL_PATH_CHILDREN_ALARM = "/users/remind";
    public static final String URL_ACTION_SPLASH_SCREEN = "index/screen"; // 闪屏图
    /**
     * 音箱配网接口
     */
    public static final String URL_ACTION_GET_CONFIG_WIFI_RESULT = "mc/getWifiResult";
    public static final String URL_ACTION_CHILDREN_HISTORY = "remind/history";
    public static final String URL_ACTION_PLAY_RESOURCE = "resource/play";
    public static final String URL_ACTION_STOP_RESOURCE = "resource/stop";
    public static final String URL_ACTION_RESOURCE_VIDEO = "resouces/video";
    public static final String URL_ACTION_GET_PLAY_LIST = "resource/list";
    public static final String URL_ACTION_HOMEPAGE_COMMAND = "user/shortcut";
    public static final String URL_ACTION_GET_CHILDREN_ALARM = "alarm/set";
    public static final String URL_ACTION_GET_MORNING_CALL = "alarm/clockshow";
    public static final String URL_ACTION_DELETE_CHILDREN_ALARM = "alarm/delclock";

    public static final String URL_ACTION_PUDDING_HOME_OPERATE = "index/guide";
    public static final String URL_ACTION_HOMEPAGE_DATA = "index/app_mod_plus";
    public static final String URL_ACTION_HOMEPAGE_DATA_S = "index/modules";
    public static final String URL_ACTION_HOMEPAGE_MODULES_DATA = "index/menu";
    public static final String URL_ACTION_HOMEPAGE_SELECT_DATA = "index/categorys";
    public static final String URL_ACTION_SHARE_MAKE = "share/make";
    /**
     * CMD_RESTART_MASTER uses the module "DeviceManager" while CMD_ROTATE_MOTOR uses
     * "DeviceManage"; each is sent exactly as written.
     */
    public static final String CMD_RESTART_MASTER = "DeviceManager/Shutdown";
    public static final String URL_ACTION_FORCE_UPDATE_MASTER_VERSION = "update/forcedev";
    public static final String CMD_UPDATE_MASTER_APP = "AppUpdater/updateApp";
    public static final String URL_ACTION_CUSTOM_LIST = "custom/list";
    public static final String URL_ACTION_CUSTOM_SAVE = "custom/save";
    public static final String URL_ACTION_MSG_DELETEMSG = "msg/deletemsg";
    public static final String URL_ACTION_PUDDING_HISTORY = "history/get";
    public static final String URL_ACTION_PUDDING_DELETE_HISTORY = "history/del";
    /**
     * Both suffixes include the leading dot, so they are appended directly to a base name: "rec" +
     * VOICE_SUFFIX gives "rec.wav" and "rec" + VOICE_TEMP_SUFFIX gives "rec.temp".
     */
    public static final String VOICE_SUFFIX = ".wav";
    public static final String VOICE_TEMP_SUFFIX = ".temp";
    public static final String URL_ACTION_MASTER_MAX_VERSION = "common/max_version";
    public static final String URL_PATH_GET_MASTER_FEATURE = "/update";
    public static final String URL_ACTION_GET_UPDATE_MASTER_FEATURE = "update/updatedmodules";
    /**
     * Verification-code usage values use hyphens ("regist-phone", "modify-phone") while the middle
     * one is a single word, and each is passed exactly as written.
     */
    public static final String VCODE_USAGE_REGIST_PHONE = "regist-phone";
    public static final String VCODE_USAGE_PASSWORD = "password";
    public static final String VCODE_USAGE_MODIFY_PHONE = "modify-phone";

    /**
     * Two TTS type codes, 0 and 1; a type of content plus text is 0 and a type of content alone is
     * 1.
     */
    public static final int TTS_TYPE_ONLINE_CONTENT_TEXT_INT = 0;
    public static final int TTS_TYPE_ONLINE_CONTENT_INT = 1;

    public static final String URL_ACTION_NIGHT_MODE = "nightmode/set";
    public static final String URL_ACTION_COMMON_UPDATEINFO = "common/updateinfo";
    public static final String EXTRA_PLAY_CATEGORY_NAME = "EXTRA_PLAY_CATEGORY_NAME";
    public static final String EXTRA_PLAY_DATA = "EXTRA_PLAY_DATA";
    public static final String URL_ACTION_COMMON_ASSOCIATION = "common/association";//关键字联想接口
    /**
     * 未读消息的默认状态
     */
    public static final int MSG_UNREAD_STATE_MSG_DEFAULT = 0;

    //表情类型大标签
    public static final String EMOJI_MENG = "emoji_meng";
    public static final String EMOJI_ANGRY = "emoji_angry";
    public static final String EMOJI_SWEAT = "emoji_sweat";
    public static final String EMOJI_LOVE = "emoji_love";
    public static final String EMOJI_QUERY = "emoji_query";
    public static final String EMOJI_WINK = "emoji_wink";
    public static final String EMOJI_AMAZED = "emoji_amazed" ;
    public static final String EMOJI_HAPPY = "emoji_happy" ;
    public static final String EMOJI_FEAR = "emoji_fear";
    public static final String EMOJI_CRY = "emoji_cry";
    public static final String EMOJI_SLEEP = "emoji_sleep";
    public static final String EMOJI_YUN = "emoji_yun";
    //表情类型小标签
    public static final int EXP_TYPE_EMOJI_MENG = 2;
    public static final int EXP_TYPE_EMOJI_ANGRY = 3;
    public static final int EXP_TYPE_EMOJI_SWEAT = 5;
    public static final int EXP_TYPE_EMOJI_WINK = 6;
    public static final int EXP_TYPE_EMOJI_AMAZED = 7;
    public static final int EXP_TYPE_EMOJI_HAPPY = 8;
    public static final int EXP_TYPE_EMOJI_FEAR = 9;
    public static final int EXP_TYPE_EMOJI_CRY = 10;
    public static final int EXP_TYPE_EMOJI_SLEEP = 12;
    public static final int EXP_TYPE_EMOJI_LOVE = 13;
    public static final int EXP_TYPE_EMOJI_QUERY = 14;
    public static final int EXP_TYPE_EMOJI_YUN = 15;
}
