/*
 * Reads a stock reply into a GetCMMerInventoryResponse, taking msg and code as status and binding
 * the top-level balance key into a CMInventoryBean.
 */
package com.brameria.beibeiyou.overseas.parser;

import com.alibaba.fastjson.JSONObject;
import com.brameria.beibeiyou.framework.parser.BaseParser;
import com.brameria.beibeiyou.overseas.bean.CMInventoryBean;
import com.brameria.beibeiyou.overseas.response.GetCMMerInventoryResponse;

/**
 * 获取商品库存
 *
 */
public class GetCMMerInventoryParser extends
		BaseParser<GetCMMerInventoryResponse> {

	public GetCMMerInventoryParser() {

	}

	@Override
	public GetCMMerInventoryResponse parse(String json) {
		GetCMMerInventoryResponse ar = null;
		try {

			ar = new GetCMMerInventoryResponse();
			JSONObject jsonObject = JSONObject.parseObject(json);
			ar.msg = jsonObject.getString("msg");
			ar.recode = jsonObject.getString("code");
			// Example: {"code":"0","msg":"ok","balance":"5"} gives recode "0", msg "ok" and
			// cmInventoryBean.balance "5".
			ar.cmInventoryBean = JSONObject.parseObject(json,
					CMInventoryBean.class);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ar;
	}

}
