/*
 * Caches configuration entries in a concurrent map from config key to the entry's JSON text. The
 * whole map is persisted as one JSON string under the preference key CONFIG_MAP. The singleton's
 * constructor restores the map from that string on first use. addAll merges a list and writes the
 * whole map back, while add changes only the in-memory map. getConfigByKey parses the stored JSON
 * into a Config on each call, so callers get a fresh object every time.
 */
package com.minobex.organ.commonlib.manager;

import common.json.util.JsonUtils;
import common.parse.error.JsonException;

import com.minobex.organ.commonlib.bean.Config;
import com.minobex.organ.commonlib.utils.Judge;
import com.minobex.organ.commonlib.utils.SPUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 简述：配置信息缓存
 */

public class ConfigKVManager {

    private static volatile ConfigKVManager mInstance;
    /**
     * Values are JSON strings rather than Config objects, so the map saves as one JSON string; a
     * repeated config key replaces the earlier entry.
     */
    private ConcurrentHashMap<String, String> mConfigMap;

    private ConfigKVManager() {
        String configMap = SPUtils.get("CONFIG_MAP");
        // A missing or empty saved string starts with an empty map.
        if (!Judge.isEmpty(configMap)) {
            mConfigMap = JsonUtils.fromJson(configMap, ConcurrentHashMap.class);
        } else {
            mConfigMap = new ConcurrentHashMap<String, String>();
        }
    }

    public static ConfigKVManager getInstance() {
        if (mInstance == null) {
            synchronized (ConfigKVManager.class) {
                if (mInstance == null) {
                    mInstance = new ConfigKVManager();
                }
            }
        }
        return mInstance;
    }

    public void add(Config config) {
        if (!Judge.isEmpty(config)) {
            mConfigMap.put(config.getConfigKey(), JsonUtils.toJson(config));
        }
    }

    public void addAll(List<Config> configList) {
        if (!Judge.isEmpty(configList)) {
            for (Config config : configList) {
                mConfigMap.put(config.getConfigKey(), JsonUtils.toJson(config));
            }
            // Saved only when the list is non-empty, and always as the full map, so entries from
            // earlier add calls are written too.
            SPUtils.save("CONFIG_MAP", JsonUtils.toJson(mConfigMap));
        }
    }

    public void removeAll() {
        mConfigMap.clear();
        SPUtils.save("CONFIG_MAP", "");
    }

    public Config getConfigByKey(String key) {
        Config config = null;
        try {
            // A null, empty or unknown key gives null; a stored value that fails to parse is
            // logged and also gives null.
            if (!Judge.isEmpty(key) && mConfigMap.containsKey(key)) {
                config = JsonUtils.fromJson(mConfigMap.get(key), Config.class);
            }
        } catch (JsonException e) {
            e.printStackTrace();
        }

        return config;
    }
}
