/*
 * Keeps the robot's play state in one private SharedPreferences file: the playing and the stopped
 * id as "categoryId_resourceId" strings, plus the title and cover of what plays. Setters store
 * null as "" and write with apply(); getters read with "" as the default. part splits a stored id
 * back into numbers, giving -1 when it is empty or malformed, and buildCenterData turns a stored
 * id into a HomePageCenterData. startPlayStatus routes a home tile by its act, and the filter
 * helpers map age modules to filter items and look them up by id.
 */
package com.minonix.puddingplus.playlist.ui.other;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.minonix.appcommon.BaseApplication;
import com.minonix.appcommon.network.BaseResponse;
import com.minonix.appcommon.network.CommonResponseCallback;
import com.minonix.appcommon.util.Toaster;
import com.minonix.puddingplus.R;
import com.minonix.puddingplus.bean.HomePageCenterData;
import com.minonix.puddingplus.bean.HomePageSelectModeles;
import com.minonix.puddingplus.bean.SendHomePageCommand;
import com.minonix.puddingplus.common.AccountUtil;
import com.minonix.puddingplus.common.SharedPreferencesUtil;
import com.minonix.puddingplus.home.model.HomePageCommandModelImpl;
import com.minonix.puddingplus.home.ui.adapter.FilterResourceBaseAdapter.FilterContentItem;
import com.minonix.puddingplus.home.ui.other.HomePageConstant;
import com.minonix.puddingplus.morningnight.ui.activity.MorningCallActivity;
import com.minonix.puddingplus.morningnight.ui.activity.NightCallActivity;
import com.minonix.puddingplus.playlist.ui.activity.PlayListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * What the robot is playing, as last reported: the playing and the stopped resource, each kept as
 * "categoryId_resourceId" (empty when none), the playing title and cover. Also the helpers that
 * open a home tile and that read the resource filter's ages.
 */
public class PlayUtil {

    private static final String SEPARATOR = "_";

    private static SharedPreferences prefs() {
        // BaseApplication.mApp must be set before any of these calls; Android returns the same
        // cached SharedPreferences object for the same name.
        return BaseApplication.mApp.getSharedPreferences(HomePageConstant.HOMEPAGE_SP_KEY_PRE, Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        return prefs().getString(key, "");
    }

    private static void put(String key, String value) {
        // Storing null as "" makes a cleared value read the same as a key never set; apply() shows
        // the new value to later reads at once and writes to disk in the background.
        prefs().edit().putString(key, value == null ? "" : value).apply();
    }

    public static String getPlayingOnlyId(int categoryId, int resId) {
        // Category 12 and resource 5 give "12_5".
        return categoryId + SEPARATOR + resId;
    }

    public static String getStopedOnlyId(int categoryId, int resId) {
        // Stopped ids share the playing format, so part reads both caches the same way.
        return getPlayingOnlyId(categoryId, resId);
    }

    public static void setPlayingCache(String onlyId) {
        put(HomePageConstant.HOMEPAGE_CURRENT_PLAYING_RESOURCE, onlyId);
    }

    public static String getPlayingCache() {
        return get(HomePageConstant.HOMEPAGE_CURRENT_PLAYING_RESOURCE);
    }

    public static void setStopedCache(String onlyId) {
        put(HomePageConstant.HOMEPAGE_CURRENT_STOPED_RESOURCE, onlyId);
    }

    public static String getStopedCache() {
        return get(HomePageConstant.HOMEPAGE_CURRENT_STOPED_RESOURCE);
    }

    public static void setPlayingContentCache(String title) {
        put(HomePageConstant.HOMEPAGE_CURRENT_PLAYING_RESOURCE_CONTENT, title);
    }

    public static String getPlayingContentCache() {
        return get(HomePageConstant.HOMEPAGE_CURRENT_PLAYING_RESOURCE_CONTENT);
    }

    public static void setPlayingImage(String url) {
        put(HomePageConstant.HOMEPAGE_CURRENT_PLAYING_RESOURCE_IMAGE, url);
    }

    public static String getPlayingImage() {
        return get(HomePageConstant.HOMEPAGE_CURRENT_PLAYING_RESOURCE_IMAGE);
    }

    /**
     * The robot plays its own recorded audio ("voice") rather than a resource sent from the app.
     */
    public static void setMasterPlay(String type) {
        // Only "voice", in any case, sets true; any other type, null included, sets false.
        SharedPreferencesUtil.setMasterPlay("voice".equalsIgnoreCase(type));
    }

    public static boolean isPlaying(int categoryId, int resId) {
        // A plain string match: an empty cache never equals a built id, which always holds the
        // separator, so nothing shows as playing then.
        return getPlayingOnlyId(categoryId, resId).equals(getPlayingCache());
    }

    public static int getPlayingCategoryId() {
        return part(getPlayingCache(), 0);
    }

    public static int getPlayingResId() {
        return part(getPlayingCache(), 1);
    }

    public static int getStopedCategoryId() {
        return part(getStopedCache(), 0);
    }

    public static int getStopedResId() {
        return part(getStopedCache(), 1);
    }

    /**
     * Part 0 (category) or 1 (resource) of an only id; -1 when there is none.
     */
    private static int part(String onlyId, int index) {
        // "12_5" splits to ["12", "5"]; "" splits to [""] and "12_" to ["12"], both one part, so
        // they give -1, as does "1_2_3".
        String[] parts = onlyId == null ? new String[0] : onlyId.split(SEPARATOR);
        if (parts.length != 2) {
            return -1;
        }
        try {
            // A part that is not a number, or is out of int range, also yields -1.
            return Integer.parseInt(parts[index]);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static HomePageCenterData getPlayingHomePageCenterData() {
        return buildCenterData(getPlayingCache());
    }

    public static HomePageCenterData getStopHomePageCenterData() {
        return buildCenterData(getStopedCache());
    }

    private static HomePageCenterData buildCenterData(String onlyId) {
        // Only a readable resource part is required here; the category part may still come back as
        // -1.
        if (TextUtils.isEmpty(onlyId) || part(onlyId, 1) == -1) {
            return null;
        }
        HomePageCenterData data = new HomePageCenterData();
        data.setPid(part(onlyId, 0));
        data.setId(part(onlyId, 1));
        // Title and cover come from the playing caches for both the playing and the stopped data,
        // as only one such pair is stored.
        data.setTitle(getPlayingContentCache());
        data.setCateImageUrl(getPlayingImage());
        return data;
    }

    /**
     * Opens a home tile that is not a single resource, by its act: the wake-up and bedtime screens,
     * a robot command ("play", e.g. air, weather, today), or else the play list of the category.
     */
    public static void startPlayStatus(final Activity activity, final HomePageCenterData data) {
        // A null act matches none of the branches below and opens the play list.
        String act = data.getAct();
        if ("morningcall".equalsIgnoreCase(act)) {
            MorningCallActivity.launch(activity);
        } else if ("bedtime".equalsIgnoreCase(act)) {
            NightCallActivity.launch(activity);
        } else if ("play".equalsIgnoreCase(act)) {
            SendHomePageCommand command = new SendHomePageCommand();
            // The tile's id goes out as the command id, addressed to the current master.
            command.setActid(data.getId());
            command.setMainctl(AccountUtil.getCurrentMasterId());
            new HomePageCommandModelImpl(activity).sendHomePageCommand(command,
                    new CommonResponseCallback.Listener<Object>() {
                        @Override
                        public void onResponse(BaseResponse<Object> response) {
                            // The success toast names the tile's title through the application's
                            // resources, so it does not depend on the activity still being shown.
                            Toaster.show(BaseApplication.mApp.getString(R.string.home_command_sent, data.getTitle()));
                        }
                    }, new CommonResponseCallback.ErrorListener() {
                        @Override
                        public void onErrorResponse(Throwable error) {
                            // Any failure shows the same fixed message; nothing is retried.
                            Toaster.show(R.string.play_resource_has_error);
                        }
                    });
        } else {
            PlayListActivity.startPlayListActivity(activity, data);
        }
    }

    /**
     * One filter item per age, in the order of the module lists.
     */
    public static List<FilterContentItem> getFilterAges(List<HomePageSelectModeles> modules) {
        // A null module list gives an empty list, never null, so callers can iterate at once.
        List<FilterContentItem> ages = new ArrayList<>();
        if (modules != null) {
            for (HomePageSelectModeles item : modules) {
                ages.add(new FilterContentItem(item.getId(), item.getTitle()));
            }
        }
        return ages;
    }

    public static FilterContentItem getFilterSourceAgeItemFromId(int age, List<FilterContentItem> ages) {
        if (ages != null) {
            for (FilterContentItem item : ages) {
                // The first item with a matching id wins; a null list or no match gives null.
                if (item.getId() == age) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * The module list for an age, or null.
     */
    public static HomePageSelectModeles getModules(int age, List<HomePageSelectModeles> modules) {
        if (modules != null) {
            for (HomePageSelectModeles item : modules) {
                // A linear search by id, like the one above; with duplicate ids the first in list
                // order is returned.
                if (item.getId() == age) {
                    return item;
                }
            }
        }
        return null;
    }
}
