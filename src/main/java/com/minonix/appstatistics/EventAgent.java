/*
 * Static front end for statistics: each call wraps its data in an intent and starts
 * StatisticsService, which does the work on its own thread in arrival order. init must run first,
 * since it stores the context that every other call needs.
 */
package com.minonix.appstatistics;

import android.content.Context;
import android.content.Intent;

import com.minonix.appstatistics.bean.Event;
import com.minonix.appstatistics.bean.InitData;
import com.minonix.appstatistics.utils.StatisticsUtil;

import java.util.Map;

public class EventAgent {
    private static Context appContext;
    public static void init(Context context, InitData initData){
        appContext = context;
        Intent intent = new Intent();
        intent.setClass(context, StatisticsService.class);
        intent.setAction(StatisticsConstant.ACTION_STATISTICS_INIT);
        intent.putExtra(StatisticsConstant.EXTRA_STATISTICS_INITDATA, initData);
        appContext.startService(intent);
    }

    /**
     * Calls made before init are silently dropped. Type 0 marks a plain count event.
     */
    public static void onEvent(String key){
        if(appContext != null){
            Intent intent = new Intent();
            intent.setClass(appContext, StatisticsService.class);
            intent.setAction(StatisticsConstant.ACTION_STATISTICS_RECORD);
            Event event = new Event(0, key);
            intent.putExtra(StatisticsConstant.EXTRA_STATISTICS_EVENT, event);
            appContext.startService(intent);
        }
    }

    /**
     * Type 1 marks an event with a description. The map is flattened to a string first so it can
     * travel inside the parcelable Event.
     */
    public static void onEvent(String key, Map<String,String> map){
        if(appContext != null){
            Intent intent = new Intent();
            intent.setClass(appContext, StatisticsService.class);
            intent.setAction(StatisticsConstant.ACTION_STATISTICS_RECORD);
            String desc = StatisticsUtil.mapToString(map);
            Event event = new Event(1,key,desc);
            intent.putExtra(StatisticsConstant.EXTRA_STATISTICS_EVENT, event);
            appContext.startService(intent);
        }
    }

    /**
     * Asks the service to zip and upload what has been recorded so far.
     */
    public static void commit(){
        if(appContext != null){
            Intent intent = new Intent();
            intent.setClass(appContext, StatisticsService.class);
            intent.setAction(StatisticsConstant.ACTION_STATISTICS_COMMIT);
            appContext.startService(intent);
        }
    }
}
