/*
 * Wraps the yellow-page queries sent to the business server. Each of the five request methods puts
 * its arguments into a biz JSON object and wraps it with RequestUtil.RequestProtocol under an
 * operation name. It then posts the result through BaseRequest.doRequest to the BusinessServlet
 * path, logs the reply and returns it, dropping any exception. The list and map helpers call one
 * of those methods and copy fields out of the reply's biz object. A JSONException at any point
 * stops the copy and returns whatever was gathered so far, so callers get an empty or partial
 * result rather than an error; no state is kept between calls.
 */
package com.cmcc.officeSuite.service.cominfo.common;

import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.network.BaseRequest;
import com.cmcc.officeSuite.frame.common.network.RequestUtil;
import com.cmcc.officeSuite.frame.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YellowPageServlet {
	
	/**
	 * 获取城市   市信息
	 * @param province
	 * @return
	 */
	public static JSONObject getCityList(String province){
		// If anything throws before doRequest assigns a reply, this empty object is what the
		// caller receives.
		JSONObject json = new JSONObject();
		try {
			JSONObject biz = new JSONObject();
			try {			
				biz.put("province", province);				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The operation name picks the server-side query; every request method here posts to
			// the same BusinessServlet endpoint.
			JSONObject reqJson = RequestUtil.RequestProtocol("base.cominfo.queryCityList", biz);
			json = BaseRequest.doRequest(reqJson, Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
			LogUtil.i("JsonTools_citylist", json.toString());
		} catch (Exception e){
		}
		 return json;
	}
	/**
	 * 获取县信息
	 * @param province
	 * @param city
	 * @return
	 */
	public static JSONObject getCountyList(String province,String city){
		
		JSONObject json = new JSONObject();
		try {
			JSONObject biz = new JSONObject();
			try {			
				biz.put("province", province);
				biz.put("city", city);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			JSONObject reqJson = RequestUtil.RequestProtocol("base.cominfo.queryCountyList", biz);
			json = BaseRequest.doRequest(reqJson, Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");			
			LogUtil.i("JsonTools_countylist", json.toString());
		} catch (Exception e){
		}
		 return json;
	}
	
	/**
	 * 获取黄页企业信息
	 * @param province
	 * @param city
	 * @param industry
	 * @param county
	 * @param currentPage
	 * @param pageSize
	 * @return
	 */
	public static JSONObject getCompanyList(String province,String city,String industry,String county,int currentPage,int pageSize){
		
		JSONObject json = new JSONObject();
		try {
			JSONObject biz = new JSONObject();
			try {			
				biz.put("province", province);
				biz.put("city", city);
				biz.put("industry", industry);
				biz.put("county", county);
				// Paging values are sent as strings, so currentPage 2 and pageSize 20 go out as
				// "2" and "20", whereas getCompanyDetails puts id as a number.
				biz.put("currentPage", String.valueOf(currentPage));
				biz.put("pageSize", String.valueOf(pageSize));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			JSONObject reqJson = RequestUtil.RequestProtocol("base.cominfo.queryCompanyList", biz);
			json = BaseRequest.doRequest(reqJson, Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
			LogUtil.i("JsonTools_companylist", json.toString());
		} catch (Exception e){
		}
		 return json;	
	}
	
	/**
	 * 获取企业详情
	 * @param id
	 * @return
	 */
	public static JSONObject getCompanyDetails(int id){
		
		JSONObject json = new JSONObject();
		try {
			JSONObject biz = new JSONObject();
			try {			
				biz.put("id", id);			
			} catch (JSONException e) {
				e.printStackTrace();
			}
			JSONObject reqJson = RequestUtil.RequestProtocol("base.cominfo.queryDetailCompany", biz);
			json = BaseRequest.doRequest(reqJson, Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
			LogUtil.i("JsonTools_detailcompany", json.toString());
		} catch (Exception e){
		}
		 return json;	
	}
	
	/**
	 * 搜索企业列表
	 * 
	 * @param province
	 * @param city
	 * @param name
	 * @param currentPage
	 * @param pageSize
	 * @return
	 */
	public static JSONObject searchCompanyList(String province,String city,String name,int currentPage,int pageSize){
		
		JSONObject json = new JSONObject();
		try {
			JSONObject biz = new JSONObject();
			try {			
				biz.put("province",province);
				biz.put("city", city);
				biz.put("name", name);
				biz.put("currentPage", String.valueOf(currentPage));
				biz.put("pageSize", String.valueOf(pageSize));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			JSONObject reqJson = RequestUtil.RequestProtocol("base.cominfo.searchCompanyList", biz);
			json = BaseRequest.doRequest(reqJson, Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
			LogUtil.i("JsonTools_searchlist", json.toString());
		} catch (Exception e){
		}
		 return json;
	}
	
	
	/**
	 * 获取城市列表
	 * @param province
	 * @return
	 */
	public static List<String> getCityStringList(String province){
		
		List<String> list = new ArrayList<String>();
		JSONObject cityList = getCityList(province);
		try {
			// A reply without biz.city, such as the empty object returned after a failed request,
			// throws here and the method returns an empty list.
			JSONArray city = cityList.getJSONObject("biz").getJSONArray("city");
			int length = city.length();
				if (! (length == 0)) {
					for (int i = 0; i < length; i++) {
						list.add(city.getString(i));
					}
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 获取县区信息
	 * @param province
	 * @param city
	 * @return
	 */
	public static List<String> getCountyStringList(String province,String city){
		
		List<String> list = new ArrayList<String>();
		JSONObject countyList = getCountyList(province, city);
		try {
			// Same extraction as getCityStringList, reading the county array from a reply that was
			// requested with both province and city.
			JSONArray county = countyList.getJSONObject("biz").getJSONArray("county");
			int length = county.length();
			if (! (length == 0)) {
				for (int i = 0; i < length; i++) {
					list.add(county.getString(i));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	/**
	 * 根据省、市、行业、县 获取企业名称、号码，企业ID列表
	 * @param province
	 * @param city
	 * @param industry
	 * @param county
	 * @param currentPage
	 * @param pageSize
	 * @return
	 */
	public static List<Map<String, Object>> getCompanyMapList(String province,String city,String industry,String county,int currentPage,int pageSize){
		
		String mCounty=null;
		
		// The literal 全部 selects every county and is sent as an empty county; any other value,
		// null included, is passed through as is.
		if (!"全部".equals(county)) {
			mCounty = county;
		} else {
			mCounty = "";
		}
			
		List<Map<String,Object>> list=new ArrayList<Map<String,Object>>(); 
		JSONObject companyList = getCompanyList(province, city, industry, mCounty, currentPage, pageSize);
		try {
			// Each entry keeps only name, phone and id; if the entry at index 3 of 10 lacks phone,
			// the three maps built before it are returned and the remaining entries are dropped.
			JSONArray company = companyList.getJSONObject("biz").getJSONArray("company");
			int length = company.length();
			if (!(length == 0)) {
				for (int i = 0; i < length; i++) {
					Map<String,Object> map=new HashMap<String,Object>();
					JSONObject companyinfo = company.getJSONObject(i);
					map.put("name", companyinfo.getString("name"));
					map.put("phone", companyinfo.getString("phone"));
					map.put("id", companyinfo.getInt("id"));
					list.add(map);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	/**
	 * 获取企业列表信息
	 * 
	 * @param province
	 * @param city
	 * @param industry
	 * @param currentPage
	 * @param pageSize
	 * @return
	 */
	public static List<Map<String,Object>> getCompanyMapList(String province,String city,String industry,int currentPage,int pageSize){
		// Delegates with an empty county, which the six-argument version forwards unchanged, so
		// the request carries county "" exactly as when 全部 is chosen.
		return getCompanyMapList(province,city,industry,"",currentPage,pageSize);
	}

	/**
	 * 获取企业详细信息
	 * 
	 * @param id
	 * @return
	 */
	public static Map<String, Object> getCompanyDetailsMap(int id){
		
		Map<String, Object> map = new HashMap<String, Object>();
		JSONObject companyDetails = getCompanyDetails(id);
		try {
			// Copies twelve fields in a fixed order; if one is missing, say address, the returned
			// map keeps only the fields put before it, here id, phone and county.
			JSONObject biz = companyDetails.getJSONObject("biz");
			if (biz != null) {
				JSONObject company = biz.getJSONObject("company");
				map.put("id", company.getInt("id"));
				map.put("phone", company.getString("phone"));
				map.put("county",company.getString("county"));
				map.put("address", company.getString("address"));
				map.put("name", company.getString("name"));
				map.put("province",company.getString("province"));
				map.put("branchName",company.getString("branchName"));
				map.put("serviceItem", company.getString("serviceItem"));
				map.put("shortName", company.getString("shortName"));
				map.put("industry",company.getString("industry"));
				map.put("channel", company.getString("channel"));
				map.put("city", company.getString("city"));
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 搜索企业
	 * 
	 * @param province
	 * @param city
	 * @param name
	 * @param currentPage
	 * @param pageSize
	 * @return
	 */
	public static List<Map<String, Object>>searchCompanyMapList(String province,String city,String name,int currentPage,int pageSize){

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		JSONObject object = searchCompanyList(province, city, name, currentPage, pageSize);
		try {
			// Same extraction as getCompanyMapList, but the request behind it carries a name
			// instead of industry and county, and each map is filled with id first.
			JSONArray company = object.getJSONObject("biz").getJSONArray("company");
			int length = company.length();

			if (!(length == 0)) {
				for (int i = 0; i < length; i++) {

					JSONObject companyitem = company.getJSONObject(i);
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("id", companyitem.getInt("id"));
					map.put("name", companyitem.getString("name"));
					map.put("phone", companyitem.getString("phone"));
					list.add(map);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;

	}
	
}
