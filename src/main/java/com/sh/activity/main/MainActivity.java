/*
 * Main game activity that brings up AESDK, runs game setup once the SDK reports success, and turns
 * string-coded game messages into SDK calls. Message "1007" builds and sends a payment order,
 * "1005", "1004" and "1001" send role reports of type 2, 1 and 3 built by createReportData, and
 * "Req_apiChangeAccount" logs out. The logout listener given at startup resets the username and
 * sends "ResReLoadGame". Every activity lifecycle callback is forwarded to AESDK after super, and
 * both the back key and back press go through exitGame, which ends the process only when the SDK
 * confirms.
 */
package com.sh.activity.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.aaee.union.common.AEListener;
import com.aaee.union.common.AESDK;
import com.sh.activity.MainVersionActivity;
import com.sh.common.JSONConfig;
import com.sh.config.APPConfig;
import com.sh.data.APPData;
import com.sh.msg.MessageManager;
import com.sh.utils.GameTool;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends MainVersionActivity {
	private String TAG = "SS"; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//初始化统一sdk
		AESDK.onCreate(this); // 启动生命周期
		// mainInit takes two listeners: the first receives the init result and starts initGame on
		// success, and the second handles logout success; failures in either are ignored.
		AESDK.mainInit(this, 0, new AEListener() {

			@Override
			public void onFinish(Map<String, String> data, boolean success) {
				if (success) {
					Log.d(TAG, "初始化成功");
					//初始化成功，其它初始化工作
					 initGame();
				}
			}
		}, new AEListener() {
			@Override
			public void onFinish(Map<String, String> data, boolean success) {
				if (success) {
					Log.d(TAG, "登出成功");
					APPData.getInstance().setUsername("ceshi");
					MessageManager.getInstance().sendMsg("ResReLoadGame");
				}
			}
		});
	}
	
	/**
	 * Setup order: crash reporting, native bridge, MessageManager bound to this activity, cutout
	 * info, base version request through msgHandler, then a fixed username before enterGame.
	 */
	private void  initGame(){
		CrashReport.initCrashReport(getApplicationContext(), "1637bbf39c", false);
		 initNativeAndroid();
		 MessageManager.getInstance().init(this);
	     super.getCutoutInfor();
	     GameTool.getInstance().requestBaseVersion(msgHandler);
	     APPData.getInstance().setUsername("ceshi");
		     enterGame();
	}
	
	@Override
	public void handleMsg(String msgName, String jsonData) {
		super.handleMsg(msgName, jsonData);
		 // Message codes are compared case-insensitively.
		 if (msgName.equalsIgnoreCase("1007")) { // 请求下单(充值接口)
			 // Keys missing from the payload read through JSONConfig as "1" for strings and 1 for
			 // ints, so the negative checks below only replace negative values actually sent.
			 JSONConfig jsonConfig = JSONConfig.parse(jsonData);
			 JSONConfig rechargeCfg = jsonConfig.getJSONObject("rechargeCfg");
			 String callbackUrl = APPConfig.getInstance().getBaseConfig().getString("callback_url");//下单的地址
			 
			 Map<String, String> payJson = new HashMap<String, String>();
			 payJson.put("cpuser_id", "1");
			 int serverId = jsonConfig.getInt("sid");
			 // Only negative server ids become 1; 0 is passed through unchanged.
			 if (serverId < 0) {
				 serverId = 1;
			 }
			 payJson.put("server_id", serverId+""); //服务器ID String
			 String _name =  jsonConfig.getString("serverName");
			 payJson.put("server_name",( _name == null || _name.equals("")?"1":_name)); //服务器名称 String
			 payJson.put("role_id", jsonConfig.getString("roleId")); //角色ID String
			 payJson.put("role_name", jsonConfig.getString("roleName")); //角色名称 String
			 int _level = jsonConfig.getInt("level");
			 payJson.put("role_level",( _level  < 0 ? 1: _level)+""); //角色等级 String
			 String _sex =  jsonConfig.getString("sex");
			 payJson.put("role_sex",( _sex == null || _sex.equals("")?"1": _sex)); //角色性别
			 int _atkMax =  jsonConfig.getInt("atkMax");
			 payJson.put("role_power", ( _atkMax < 0 ? 1: _atkMax) +""); //角色战力
			 int _totalRecharge =  jsonConfig.getInt("totalRecharge"); 
			 payJson.put("role_ticket_count",( _totalRecharge < 0 ? 1: _totalRecharge)+""); //角色充值金额累积
			 int _nowMoney =  jsonConfig.getInt("nowMoney");
			 payJson.put("role_money_count",( _nowMoney < 0 ? 1: _nowMoney)+""); //角色当前货币数量
			 int _careerId =  jsonConfig.getInt("careerId");
			 payJson.put("role_profession_id",( _careerId < 0 ? 1: _careerId)+""); //角色职业ID
			 String _career =  jsonConfig.getString("career");
			 payJson.put("role_profession_name",( _career == null || _career.equals("")?"1":_career )); //角色职业名称
			 int vip =  jsonConfig.getInt("vip");
			 payJson.put("vip_level",( vip < 0 ? 1: vip)+""); //角色VIP级别
			 int unionId =  jsonConfig.getInt("unionId");
			 payJson.put("union_id",(unionId < 0 ? 1: unionId)+""); //角色帮派ID
			 String unionName = jsonConfig.getString("unionName");
			 payJson.put("union_name", ( unionName == null || unionName.equals("") ?"1":unionName)); //角色帮派名称
			 long nowtime = System.currentTimeMillis();
			 int rmb = rechargeCfg.getInt("rmb");
			 // The order id joins the current millisecond time, the price and the server id, so
			 // rmb 6 on server 3 gives "<millis>_6_3".
			 String orderId = nowtime + "_" + rmb + "_" + serverId;
			 payJson.put("order_id", orderId);//订单号 String 
			 payJson.put("product_id",rechargeCfg.getInt("id")+""); 
			 payJson.put("product_name",rechargeCfg.getString("name"));  
			 payJson.put("product_des", rechargeCfg.getString("desc")); 
			 // Price is multiplied by 100, so rmb 6 becomes "600".
			 int amount = rmb * 100;
			 payJson.put("product_amount", amount + "");//订单金额，单位：分 String
			 payJson.put("buy_count", "1");//购买道具数量:   String 
			 payJson.put("notify_url", callbackUrl);//回调地址
			 // ext joins the role id and the game's own order id with an underscore; a missing key
			 // contributes "1" to either side.
			 String ext = jsonConfig.getString("roleId") +"_" + jsonConfig.getString("orderId");
			 payJson.put("ext", ext);
			 // The payment result is only logged; nothing is sent back to the game here.
			 AESDK.pay(payJson, new AEListener() {
				@Override
				public void onFinish(Map<String, String> result, boolean success) {
					if(success){ //充值成功
						String orderId = result.get("order_id");
						Log.d(TAG, "支付成功："+orderId);
					}else{
						//充值失败
						String msg = result.get("message");
						Log.d(TAG, "支付失败："+msg);
					}
				}
			});
		} else if (msgName.equalsIgnoreCase("1005")) { // 创建角色
			// The report type strings follow the report_type mapping written in createReportData:
			// 2 create role, 1 level up, 3 server select.
			AESDK.reportData(createReportData("2", jsonData));
		} else if (msgName.equalsIgnoreCase("1004")) { // 角色升级
			AESDK.reportData(createReportData("1", jsonData));
		} else if (msgName.equalsIgnoreCase("1001")) { // 选择服务器
			AESDK.reportData(createReportData("3", jsonData));
		} else if (msgName.equalsIgnoreCase("Req_apiChangeAccount")) { //切换账号
			AESDK.loginOut();
		}
}
	
	
	/**
	 * Builds the same role fields as the payment order plus create_role_time and report_type; a
	 * null or empty payload returns an empty map without parsing.
	 */
	public Map<String, String> createReportData(String type,String jsonData) {
		Map<String, String> reportData = new HashMap<String, String>();
		if (jsonData == null || jsonData.equalsIgnoreCase("")) {
			return reportData;
		}
		JSONConfig jsonConfig = JSONConfig.parse(jsonData);
		int createTime = jsonConfig.getInt("createTime");
		String _createTime;
		// A createTime of 1 or less, including the default 1 for a missing key, is replaced by the
		// current millisecond time; larger values are seconds and become milliseconds.
		if(createTime <= 1){
			_createTime = System.currentTimeMillis() + "";
		}else{
			// The cast to long comes before multiplying so large second values do not overflow
			// int: 3,000,000 seconds gives "3000000000", which is outside int range.
			_createTime = createTime*(long)1000 + "";
		}
		reportData.put("cpuser_id", "1");
		int serverId = jsonConfig.getInt("sid");
		 reportData.put("server_id",( serverId < 0 ? 1 : serverId)+""); //服务器ID String
		 String _name =  jsonConfig.getString("serverName");
		 reportData.put("server_name",( _name == null || _name.equals("")?"1":_name)); //服务器名称 String
		 reportData.put("role_id", jsonConfig.getString("roleId")); //角色ID String
		 reportData.put("role_name", jsonConfig.getString("roleName")); //角色名称 String
		 int _level = jsonConfig.getInt("level");
		 reportData.put("role_level",( _level  < 0 ? 1: _level)+""); //角色等级 String
		 String _sex =  jsonConfig.getString("sex");
		 reportData.put("role_sex",( _sex == null || _sex.equals("")?"1": _sex)); //角色性别
		 int _atkMax =  jsonConfig.getInt("atkMax");
		 reportData.put("role_power", ( _atkMax < 0 ? 1: _atkMax) +""); //角色战力
		 int _totalRecharge =  jsonConfig.getInt("totalRecharge");
		 reportData.put("role_ticket_count",( _totalRecharge < 0 ? 1: _totalRecharge)+""); //角色充值金额累积
		 int _nowMoney =  jsonConfig.getInt("nowMoney");
		 reportData.put("role_money_count",( _nowMoney < 0 ? 1: _nowMoney)+""); //角色当前货币数量
		 int _careerId =  jsonConfig.getInt("careerId");
		 reportData.put("role_profession_id",( _careerId < 0 ? 1: _careerId)+""); //角色职业ID
		 String _career =  jsonConfig.getString("career");
		 reportData.put("role_profession_name",( _career == null || _career.equals("")?"1":_career )); //角色职业名称
		 int vip =  jsonConfig.getInt("vip");
		 reportData.put("vip_level",( vip < 0 ? 1: vip)+""); //角色VIP级别
		 int unionId =  jsonConfig.getInt("unionId");
		 reportData.put("union_id",(unionId < 0 ? 1: unionId)+""); //角色帮派ID
		 String unionName = jsonConfig.getString("unionName");
		 reportData.put("union_name", ( unionName == null || unionName.equals("") ?"1":unionName)); //角色帮派名称
		 reportData.put("create_role_time", _createTime); //注册游戏角色的时间，毫秒时间戳
		 reportData.put("report_type", type);//上报类型 1：升级 2：创建角色 3：选择服务器
		return reportData;
	}

	
	/**
	 * On success the SDK's "uid" is stored as the username; appending "" turns a null uid into the
	 * text "null". Failure leaves the username unchanged.
	 */
	protected void startLogin(){
		AESDK.login(new AEListener() {
			@Override
			public void onFinish(Map<String, String> result, boolean success) {
				if(success){
					String username = result.get("uid");
					Log.d(TAG, "登录成功,--uid:"+username);
					APPData.getInstance().setUsername(username+"");
					
				}
			}
		});
	}
	
	/**
	 * The base class's username hook is answered by starting SDK login.
	 */
	@Override
	protected void onGetUserName()
	{
		startLogin();
	}
	
	//activity生命周期
	@Override
	 protected void onResume() {
		// Each lifecycle forwarder calls super first and then the matching AESDK method.
		super.onResume();
		AESDK.onResume();
	 }

	@Override
	public void onRestart() {
		super.onRestart();
		AESDK.onRestart();
	}

	@Override
	public void onStart() {
		super.onStart();
		AESDK.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		AESDK.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		AESDK.onStop();
	}

	public void onDestroy() {
		super.onDestroy();
		//结束生命周期
		AESDK.onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		AESDK.onNewIntent(intent);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		AESDK.onConfigurationChanged(this,newConfig);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AESDK.onActivityResult(this,requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		AESDK.onRequestPermissionsResult(this,requestCode, permissions, grantResults);
	}

	
	@Override
	public void onBackPressed() {
		// super is not called, so back press never closes the activity directly; closing only
		// happens through the SDK exit listener.
		exitGame();
	}
	
	private void exitGame(){
		AESDK.exit(new AEListener() {
			@Override
			public void onFinish(Map<String, String> result, boolean success) {
				if(success){
					Log.d(TAG, "退出游戏");
					
					// After finishing the activity the process is killed and the VM exit is
					// requested, so nothing after a confirmed exit should be relied on.
					finish();
					   // 关闭当前进程
	                android.os.Process.killProcess(android.os.Process.myPid());
				    //关闭虚拟机
	                System.exit(0);
				}
				
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is acted on; false is returned for every key, so no key is reported as
		// consumed.
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
			{					
				exitGame();
				break;
			}
		}
		
		return false;
	}
	
}
