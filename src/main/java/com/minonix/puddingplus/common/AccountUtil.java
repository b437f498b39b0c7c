package com.minonix.puddingplus.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.minonix.appcommon.BaseApplication;
import com.minonix.applogcat.MLog;
import com.minonix.pudding.configwifi.data.BabyInfoData;
import com.minonix.pudding.model.data.LoginData;
import com.minonix.pudding.model.data.MasterDetail;
import com.minonix.pudding.model.data.MsgData;
import com.minonix.pudding.model.data.User;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.FamilyDynamicsEntity;
import com.minonix.puddingplus.bean.InfoItem;
import com.minonix.puddingplus.utils.GsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The logged-in account, kept across starts: the login data with its list of masters (robots),
 * the current master, and the per-master caches (baby info, robot info, messages, family
 * moments) that screens show while offline. clearCache forgets all of it.
 */
public class AccountUtil {
    private static final String TAG = AccountUtil.class.getSimpleName();
    private static final String PREFS_NAME = "puddingplus_account";
    private static final String KEY_CURRENT_MASTER_ID = "current_master_id";
    private static final String KEY_BABY_INFO = "baby_info_";
    private static final String KEY_MASTER_INFO = "master_info_";
    private static final String KEY_MSG_CACHE = "msg_cache";
    private static final String KEY_FAMILY_DYNAMICS_CACHE = "family_dynamics_cache";

    private static LoginData loginData;

    public static LoginData getLoginData() {
        if (loginData == null) {
            loginData = SerialUtil.readLoginData();
        }
        return loginData;
    }

    public static void setLoginData(LoginData data) {
        loginData = data;
        SerialUtil.writeLoginData(data);
    }

    public static boolean isLogin() {
        LoginData data = getLoginData();
        return data != null && data.getToken() != null;
    }

    public static String getUserId() {
        LoginData data = getLoginData();
        return data == null ? null : data.getUserId();
    }

    /**
     * Forgets the account: login data, current master and every cache.
     */
    public static void clearCache() {
        setLoginData(null);
        getPrefs().edit().clear().commit();
    }

    /*************************** masters ***************************/

    private static List<MasterDetail> getMasters() {
        LoginData data = getLoginData();
        return data == null ? null : data.getMasters();
    }

    public static int getMasterCount() {
        List<MasterDetail> masters = getMasters();
        return masters == null ? 0 : masters.size();
    }

    public static MasterDetail getMasterById(String masterId) {
        List<MasterDetail> masters = getMasters();
        if (masters != null && masterId != null) {
            for (MasterDetail master : masters) {
                if (master != null && masterId.equals(master.getId())) {
                    return master;
                }
            }
        }
        return null;
    }

    /**
     * The chosen master; when none is chosen and the account has masters, its first one.
     */
    public static String getCurrentMasterId() {
        String masterId = getPrefs().getString(KEY_CURRENT_MASTER_ID, null);
        List<MasterDetail> masters = getMasters();
        if (masterId == null && masters != null && !masters.isEmpty() && masters.get(0) != null) {
            masterId = masters.get(0).getId();
        }
        return masterId;
    }

    public static void setCurrentMasterId(String masterId) {
        getPrefs().edit().putString(KEY_CURRENT_MASTER_ID, masterId).apply();
    }

    public static MasterDetail getCurrentMaster() {
        return getMasterById(getCurrentMasterId());
    }

    /**
     * Stores a master in the account, replacing the one with the same id or adding it.
     */
    public static void setMasterDetail(MasterDetail masterDetail) {
        LoginData data = getLoginData();
        if (data == null || masterDetail == null) {
            return;
        }
        ArrayList<MasterDetail> masters = data.getMasters();
        if (masters == null) {
            masters = new ArrayList<>();
            data.setMasters(masters);
        }
        int index = -1;
        for (int i = 0; i < masters.size(); i++) {
            if (masters.get(i) != null && TextUtils.equals(masters.get(i).getId(), masterDetail.getId())) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            masters.set(index, masterDetail);
        } else {
            masters.add(masterDetail);
        }
        setLoginData(data);
    }

    /**
     * Removes a master from the account; when it was the current one, the first master left
     * becomes current.
     */
    public static void deleteMaster(MasterDetail masterDetail) {
        LoginData data = getLoginData();
        List<MasterDetail> masters = getMasters();
        if (data == null || masters == null || masterDetail == null) {
            return;
        }
        for (int i = masters.size() - 1; i >= 0; i--) {
            if (masters.get(i) != null && TextUtils.equals(masters.get(i).getId(), masterDetail.getId())) {
                masters.remove(i);
            }
        }
        setLoginData(data);
        if (TextUtils.equals(getCurrentMasterId(), masterDetail.getId())) {
            setCurrentMasterId(masters.isEmpty() ? null : masters.get(0).getId());
        }
    }

    public static void delMasterDetail(MasterDetail masterDetail) {
        deleteMaster(masterDetail);
    }

    /**
     * This account's entry in the current master's member list.
     */
    public static User getCurrentUser() {
        MasterDetail master = getCurrentMaster();
        String userId = getUserId();
        if (master != null && master.getUsers() != null && userId != null) {
            for (User user : master.getUsers()) {
                if (user != null && userId.equals(user.getUserId())) {
                    return user;
                }
            }
        }
        return null;
    }

    /**
     * Whether this account manages the current master.
     */
    public static boolean isManager() {
        User user = getCurrentUser();
        return user != null && user.isManager();
    }

    /**
     * How many members the current master has.
     */
    public static int getUserNum() {
        MasterDetail master = getCurrentMaster();
        return master == null || master.getUsers() == null ? 0 : master.getUsers().size();
    }

    /**
     * The baby age the current master's content is chosen for; 0 without a master.
     */
    public static int getMasterBabyAge() {
        MasterDetail master = getCurrentMaster();
        return master == null ? 0 : master.getAge();
    }

    /*************************** per-master caches ***************************/

    public static BabyInfoData getCurrentBabyInfoData(String masterId) {
        return readJson(KEY_BABY_INFO + masterId, BabyInfoData.class);
    }

    /**
     * Caches the baby info of a master; null forgets it.
     */
    public static void setCurrentBabyInfoData(String masterId, BabyInfoData babyInfoData) {
        writeJson(KEY_BABY_INFO + masterId, babyInfoData);
    }

    /**
     * The home page's idle text: the advice for the current baby's age, or a prompt to add the
     * baby's details.
     */
    public static String getBabyTips() {
        Context context = BaseApplication.mApp;
        BabyInfoData babyInfo = getCurrentBabyInfoData(getCurrentMasterId());
        Date birthday = babyInfo == null ? null : DateUtil.parseDate(babyInfo.getBirthday());
        if (birthday == null) {
            return context.getString(R.string.baby_tips_no_info);
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        Calendar now = Calendar.getInstance();
        int month = 12 * (now.get(Calendar.YEAR) - birth.get(Calendar.YEAR))
                + now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
        return Util.getBabyAdvice(context, Math.max(month, 1));
    }

    /**
     * Caches the robot info list of a master, as the robot info screen loaded it.
     */
    public static void setMasterInfo(String masterId, List<InfoItem> infoItems) {
        writeJson(KEY_MASTER_INFO + masterId, infoItems);
    }

    public static Map<String, List<MsgData>> getMsgCacheDataList() {
        return readJson(KEY_MSG_CACHE, new TypeToken<Map<String, List<MsgData>>>() {
        }.getType());
    }

    public static void setMsgCacheDataList(Map<String, List<MsgData>> msgCache) {
        writeJson(KEY_MSG_CACHE, msgCache);
    }

    public static Map<String, List<FamilyDynamicsEntity>> getFamilyDynamicsDataList() {
        return readJson(KEY_FAMILY_DYNAMICS_CACHE, new TypeToken<Map<String, List<FamilyDynamicsEntity>>>() {
        }.getType());
    }

    public static void setFamilyDynamicsDataList(Map<String, List<FamilyDynamicsEntity>> dynamicsCache) {
        writeJson(KEY_FAMILY_DYNAMICS_CACHE, dynamicsCache);
    }

    /**
     * Forgets the cached family moments of one master.
     */
    public static void clearFamilyDynamicsData(String masterId) {
        Map<String, List<FamilyDynamicsEntity>> cache = getFamilyDynamicsDataList();
        if (cache != null && cache.remove(masterId) != null) {
            setFamilyDynamicsDataList(cache);
        }
    }

    private static SharedPreferences getPrefs() {
        return BaseApplication.mApp.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static <T> T readJson(String key, Type type) {
        String json = getPrefs().getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return GsonUtils.getGson().fromJson(json, type);
        } catch (Exception e) {
            MLog.loge(TAG, "read " + key + " failed: " + e);
            return null;
        }
    }

    private static void writeJson(String key, Object value) {
        getPrefs().edit().putString(key, value == null ? null : GsonUtils.getGson().toJson(value)).apply();
    }
}
