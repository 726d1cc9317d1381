/*
 * ConfigData keeps all configuration entries in one static map keyed by Config key. checkConfig
 * downloads every entry, saves the response as JSON in the "cherries" preferences, loads it into
 * the map and then notifies the caller. getConfigByKey reads from the map, and only when the map
 * is empty does it load it first: from the saved JSON, or from the built-in intiConfig if nothing
 * has been saved.
 */
package com.student.config;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.solnelix.android.service.pethttp.AppService;
import com.solnelix.android.service.pethttp.ServiceFinished;
import com.solnelix.android.utils.Jsoner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigData {

    /**
     * Built-in fallback in the same shape as ConfigResultList, with one entry for each key
     * constant in Config, 15 entries in all.
     */
    public static final String intiConfig="{\"message\":\"查询成功\",\"results\":[{\"value\":\"鸡巴,做爱\",\"key\":\"BULIANGCIHUI\",\"detail\":\"不良词汇\"},{\"value\":\"3\",\"key\":\"REPORT_NOTE\",\"detail\":\"举报帖子的数量超过这个数据就删除帖子\"},{\"value\":\"3\",\"key\":\"REPORT_USER\",\"detail\":\"举报用户的数量超过这个数目就封锁账号\"},{\"value\":\"false\",\"key\":\"STU_IS_DOWNLOAD\",\"detail\":\"学生版有更新时是否直接下载\"},{\"value\":\"http://shouji.360tpcdn.com/170705/649362651bf24649b09ab1c41e5151bb/com.lovetongren.android_20170704.apk\",\"key\":\"STU_UPDATE_URL\",\"detail\":\"学生版更新地址\"},{\"value\":\"20170601\",\"key\":\"STU_VERSION_CODE\",\"detail\":\"学生版最新的版本号\"},{\"value\":\"增加新版本\",\"key\":\"STU_VERSION_INFO\",\"detail\":\"学生版版本介绍\"},{\"value\":\"3.2\",\"key\":\"STU_VERSION_NAME\",\"detail\":\"学生版版本名字\"},{\"value\":\"2017-07-03\",\"key\":\"STU_VERSION_TIME\",\"detail\":\"学生版版本发布时间\"},{\"value\":\"false\",\"key\":\"TEACHER_IS_DOWNLOAD\",\"detail\":\"教师版有更新时是否直接下载\"},{\"value\":\"http://shouji.360tpcdn.com/170705/649362651bf24649b09ab1c41e5151bb/com.lovetongren.android_20170704.apk\",\"key\":\"TEACHER_UPDATE_URL\",\"detail\":\"教师版更新地址\"},{\"value\":\"20170601\",\"key\":\"TEACHER_VERSION_CODE\",\"detail\":\"教师版最新的版本号\"},{\"value\":\"增加新版本\",\"key\":\"TEACHER_VERSION_INFO\",\"detail\":\"教师版版本介绍\"},{\"value\":\"3.2\",\"key\":\"TEACHER_VERSION_NAME\",\"detail\":\"教师版版本名字\"},{\"value\":\"2017-07-03\",\"key\":\"TEACHER_VERSION_TIME\",\"detail\":\"教师版本发布时间\"}],\"success\":true}";
    /**
     * Static and filled lazily, so it lasts for the process and every caller shares it.
     */
    public static final Map<String,Config> configMap = new HashMap<>();

    /**
     * Adds or overwrites entries by key, and never removes them, so a key missing from a newer
     * list keeps its old entry.
     */
    public static void setConfigs(List<Config> configs){
        for(Config c:configs){
            configMap.put(c.getKey(),c);
        }
    }
    public interface CheckFinished{
        void onFinished();
    }
    public static void checkConfig(final Context context,final CheckFinished checkFinished){
        AppService.getInstance(context).getConfigAll(new ServiceFinished<ConfigResultList>(context){
            @Override
            public void onSuccess(ConfigResultList data) {
                super.onSuccess(data);
                // apply() writes the preferences in the background, so a getConfigByKey call made
                // right after may still read the map and not the file.
                context.getSharedPreferences("cherries",0).edit().putString("config_all",JSON.toJSONString(data)).apply();
                setConfigs(data.getResults());
                // The callback may be null, and it runs only here in onSuccess, after the map has
                // been updated.
                if(checkFinished!=null){
                    checkFinished.onFinished();
                }
            }
        });
    }


    public static Config getConfigByKey(String key,Context context){
        // Once the map holds any entry it is the only source, so an unknown key returns null
        // without reloading.
        if(configMap.size()>0){return configMap.get(key);}
        // On a first call with no saved "config_all", intiConfig is parsed, all 15 entries are
        // loaded, and REPORT_NOTE then yields value "3".
        setConfigs(Jsoner.parseObjectAgency(context.getSharedPreferences("cherries",0).getString("config_all",intiConfig),ConfigResultList.class).getResults());
        return configMap.get(key);
    }
}
