/*
 * Glide model for remote image URLs that adds a referer header to each request and caches by the
 * URL's path alone, so the same image fetched with different query parameters or hosts is stored
 * once.
 */
package com.minobex.organ.commonlib.utils;

import com.bumptech.glide.load.model.GlideUrl;
import com.minobex.organ.commonlib.GlobalConfig;
import com.minobex.organ.commonlib.bean.Builder;
import com.minobex.organ.commonlib.oss.OssLogManager;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public class MyGlideUrl extends GlideUrl {
    String key;

    public MyGlideUrl(String url) {
        super(url);
        this.key = url;
        if (!Judge.isEmpty(url)) {
            try {
                // If URI.create rejects the string, the bad URL is reported through OssLogManager
                // and the full URL becomes the key instead.
                key = URI.create(url).getPath();
            } catch (Exception e) {
                OssLogManager.getInstance().uploadLog(Builder.getDefaultBuilder().getOssModule("图片资源不合法",false,url));
                key = url;
            }
        }else{
            key = url;
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> header = new HashMap<>();
        //设置referer
        header.put("referer", GlobalConfig.getReferer());
        return header;
    }

    @Override
    public String getCacheKey() {
        //使用url的path作为cache key，忽略url中的参数
        return key;
    }
}
