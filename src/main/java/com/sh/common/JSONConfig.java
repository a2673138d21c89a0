/*
 * JSONObject subclass whose getters log and return defaults instead of throwing: "1" for strings,
 * 1 for ints, false for booleans and null for objects. Constructors are private, so instances come
 * only from parse, reload and getJSONObject. The add overloads and refresh report put failures as
 * a boolean, and the APPConfigKey overloads pick a typed getter or add by the key's declared type.
 */
package com.sh.common;

import com.sh.config.APPConfig;
import com.sh.log.LogUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装json操作相关
 */
public class JSONConfig extends JSONObject {
	
	/**
	 * Returns null when the text is not valid JSON, so callers must check before reading.
	 */
	public static JSONConfig parse(String data){
		JSONConfig jsonCfg = null;
		try{
			 jsonCfg = new JSONConfig(data);	
		}catch(Exception e){
			e.printStackTrace();
			LogUtil.w("json解析报错:"+e+","+data);
			jsonCfg = null;
		}finally{}
		return jsonCfg;
	}
	/**
	 * 合并json数据，newData 覆盖 baseData 中相同的key
	 * 
	 * @param newData
	 * @param baseData
	 */
	public static JSONConfig reload(JSONConfig newData, JSONConfig baseData) {
		// Base keys are copied first and new keys second, so new values win: base {a:1,b:2} with
		// new {b:3} gives {a:1,b:3}. On an exception the partly filled result is still returned.
		JSONConfig jsonCfg = new JSONConfig();
			try{
			Iterator<String> it = baseData.keys();
			while (it.hasNext()) {
				String key = it.next();	
				jsonCfg.put(key, baseData.get(key));
			}
			it = newData.keys();
			while (it.hasNext()) {
				String key = it.next();
				jsonCfg.put(key, newData.get(key));
			}
		}catch(Exception e){
			e.printStackTrace();
			LogUtil.w("reload-Json数据失败:"+e.toString()+","+newData.toString()+","+baseData.toString());
		}finally{}
			return jsonCfg;
	}

	private JSONConfig(String jstr) throws JSONException {
		super(jstr);
	}

	private JSONConfig() {
		super();
	}

	@Override
	public String getString(String key) {
		// A missing key yields "1", which callers cannot tell apart from a real "1".
		String val = "1";
		try{
			val = super.getString(key);
		}catch(JSONException e){
			e.printStackTrace();
			LogUtil.w("获取key失败:"+e.toString()+","+key);
			val = "1";
		}finally{}
		return val;
	}
    
	@Override
	public int getInt(String key) {
		// A missing or non-numeric value yields 1, again the same as a real 1.
		int val = 1;
		try{
			val = super.getInt(key);
		}catch(JSONException e){
			e.printStackTrace();
			LogUtil.w("获取key失败:"+e.toString()+","+key);
			val = 1;
		}finally{}
		return val;
	}

	@Override
	public boolean getBoolean(String key) {
		boolean val =false;
		try{
			val = super.getBoolean(key);
		}catch(JSONException e){
			e.printStackTrace();
			LogUtil.w("获取key失败:"+e.toString()+","+key);
			val = false;
		}finally{}
		return val;
	}

	@Override
	public JSONConfig getJSONObject(String key) {		
		// The nested object is copied into a new JSONConfig so its getters also use these
		// defaults; the result is null if the key is missing or not an object.
		JSONConfig jsonCfg = null;
		try{
			
				JSONObject obj = super.getJSONObject(key);
				jsonCfg = new JSONConfig();
				Iterator<String> it = obj.keys();
				while (it.hasNext()) {
					String k = it.next();
					jsonCfg.put(k, obj.get(k));
				}	
		}catch(JSONException e){
			e.printStackTrace();
			LogUtil.w("获取key失败:"+e.toString()+","+key);
		}finally{}
		return jsonCfg;
	}
	
	@Override
	public Object get(String key) {
		Object object = null;
		try{
			object = super.get(key);
		}catch(JSONException e){
			e.printStackTrace();
			LogUtil.w("获取key失败:"+e.toString()+","+key);
			object = null;
		}finally{}
		return object;
	}
	/**
	 * Types other than String, Integer and Boolean fall back to the raw get, which returns null on
	 * a missing key.
	 */
	public Object get(APPConfig.APPConfigKey key){
		String keyName = key.Value();
		 if(key.Type() == String.class){
			return getString(keyName);
		}else if(key.Type() == Integer.class){
			return getInt(keyName);
		}else if(key.Type()== Boolean.class){
			return getBoolean(keyName);
		}
		return get(keyName);
	}
	/**
	 * 添加数据
	 * 
	 * @param jsonKey
	 * @param value
	 */
	public boolean add(String jsonKey, Object value) {
		boolean success = true;
		try{
			put(jsonKey, value);
		}catch(Exception e){
			success = false;
			LogUtil.w("json-put数据失败:"+jsonKey+","+value);
		}finally{}
		return success;
	}
	/**
	 * 添加数据
	 * 
	 * @param jsonKey
	 * @param value
	 */
	public boolean add(String jsonKey, int value) {
		boolean success = true;
		try{
			put(jsonKey, value);
		}catch(Exception e){
			success = false;
			LogUtil.w("json-put数据失败:"+jsonKey+","+value);
		}finally{}
		return success;
	}
	public boolean add(String jsonKey, String value) {
		boolean success = true;
		try{
			put(jsonKey, value);
		}catch(Exception e){
			success = false;
			LogUtil.w("json-put数据失败:"+jsonKey+","+value);
		}finally{}
		return success;
	}
	public boolean add(String jsonKey, JSONConfig value) {
		boolean success = true;
		try{
			put(jsonKey, value);
		}catch(Exception e){
			success = false;
			LogUtil.w("json-put数据失败:"+jsonKey+","+value);
		}finally{}
		return success;
	}
	/**
	 * The value must match the key's declared type or the cast throws; Integer unboxes to the int
	 * overload, Boolean goes to the Object overload, and any other type stores nothing and returns
	 * false.
	 */
	public boolean add(APPConfig.APPConfigKey key, Object value) {
		String keyName = key.Value();
		boolean isAdd = true;
		if(key.Type() == String.class ){
			isAdd =  add(keyName, (String)value);
		}else if(key.Type() == Integer.class ){
			isAdd =  add(keyName, (Integer)value);
		}else if(key.Type() == Boolean.class ){
			isAdd =  add(keyName, (Boolean)value);
		} else {
			isAdd = false;
		}
		return isAdd;
	}
	/**
	 * 刷新数据，有则修改，无则添加
	 * 
	 * @param jsonCfg
	 * @return
	 */
	public boolean refresh(JSONConfig jsonCfg) {
		// Each key of jsonCfg overwrites or adds to this object; if a put fails, the keys written
		// before it stay written.
		boolean success = true;
		try{
			Iterator<String> it = jsonCfg.keys();
			while (it.hasNext()) {
				String key = it.next();
				put(key, jsonCfg.get(key));
			}
		}catch(Exception e){
			success = false;
			LogUtil.w("json-refresh数据失败:"+jsonCfg.toString());
		}finally{}
	return success;
	}
}
