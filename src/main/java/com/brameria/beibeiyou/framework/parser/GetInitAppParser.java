/*
 * Turns the app-initialization JSON into a GetInitAppResponse, reading the status code and message
 * from top-level keys and then binding the whole text to InitAppBean.
 */
package com.brameria.beibeiyou.framework.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.splash.GetInitAppResponse;
import com.brameria.beibeiyou.splash.InitAppBean;

/**
 * 解析初始化App
 *
 */
public class GetInitAppParser extends BaseParser<GetInitAppResponse> {

    @Override
    public GetInitAppResponse parse(String content) {
        GetInitAppResponse response = null;
        try {
            response = new GetInitAppResponse();
            JSONObject obj = JSONObject.parseObject(content);
            response.recode = obj.getString(CODE);
            response.msg = obj.getString(MSG);
            response.initAppBean = JSONObject.parseObject(content, InitAppBean.class);
        } catch (Exception e) {
            // Malformed input lands here; the response created at the start of the try is still
            // returned, carrying whatever fields were set before the failure.
            e.printStackTrace();
        }
        return response;
    }
}
