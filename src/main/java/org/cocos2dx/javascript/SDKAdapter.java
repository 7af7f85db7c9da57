/*
 * Connects the Cocos2d-x JavaScript layer to a third-party platform SDK. Script calls the static
 * entry points, and each one hands its work to the SDK on the Android UI thread. SDK results come
 * back through the one listener that init installs, and the listener pushes them into script by
 * evaluating sdkApi statements on the GL thread. The static userId, token and isNoShowLogin fields
 * carry login state between that listener and login. The underscore-prefixed methods forward
 * activity lifecycle events to SPluginWrapper, and initPackageInfo reports package version and
 * total memory to script.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.sy.framework.SPluginWrapper;
import com.sy.framework.SYSDK;
import com.sy.framework.SYSDKListener;
import com.sy.framework.platform.SYSDKPlatform;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static, so every caller in the process shares one init flag and one cached login.
 */
public class SDKAdapter {
	
	/**
	 * Set on the first init call, so any later call returns before a second listener is registered
	 * or the SDK is initialised again.
	 */
	private static boolean isInit = false;
	/**
	 * userId and token are filled by listener result 3 and cleared by result 5. While userId is
	 * non-null, login replays verifyToken with the cached pair instead of opening the SDK login.
	 */
	private static String userId = null;
	private static String token = null;
	/**
	 * Set by listener result 5, so the next login call returns at once and resets the flag instead
	 * of showing the SDK login.
	 */
	private static boolean isNoShowLogin = false;
	/**
	 * Used three ways: as the shortName in the SDK config, as gameId in verifyToken, and as the
	 * prefix of the pay extendInfo.
	 */
	private static  String shortName="mhzhldyzlmhf";

	/**
	 * Reads the first line of /proc/meminfo and returns the total memory in MB. On IOException it
	 * returns 0.
	 */
	public static int getTotalMemory() {

		String memInfoPath = "/proc/meminfo";// 系统内存信息文件
	
		String firstLine;
	
		String[] fields;
	
		int totalMemory = 0;
	
		try {
	
		FileReader fileReader = new FileReader(memInfoPath);
	
		BufferedReader reader = new BufferedReader(
	
		fileReader, 8192);
	
		firstLine = reader.readLine();// 读取meminfo第一行，系统总内存大小
	
			
		// Splitting on runs of whitespace turns a line like 'MemTotal:  3882344 kB' into three
		// fields, so index 1 is the kilobyte count. Integer division then gives 3882344 / 1024 =
		// 3791 MB.
		fields = firstLine.split("\\s+");
	
		for (String num : fields) {
	
		// Each field is logged with the whole first line as the tag.
		Log.i(firstLine, num + "\t");
	
		}
			
		// 获得系统总内存，单位是KB，除以1024转换为MB
	
		totalMemory = Integer.parseInt(fields[1])/1024;// 单位MB
	
		reader.close();
	
		} catch (IOException e) {
	
		e.printStackTrace();

		}

		return totalMemory;
	
	}
	/**
	 * If the package lookup throws NameNotFoundException, versionName and versionCode stay at ''
	 * and 0, and the script values are still sent.
	 */
	public static void initPackageInfo() {
		
		AppActivity app = (AppActivity) AppActivity.getContext();
		String versionName = "";
		int versionCode = 0;
		String packageName = "";
		try {
			packageName = app.getPackageName();
			versionName = app.getPackageManager().getPackageInfo(packageName, 0).versionName;
			versionCode = app.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		int totalMem = getTotalMemory();

		// Evaluates one script string that assigns four sdkApi fields. packageInfo joins package
		// name, version name and version code with hyphens, such as 'pkg-1.0-3', and memory is the
		// MB figure from getTotalMemory.
		Cocos2dxJavascriptJavaBridge.evalString(String.format("sdkApi.packageInfo = '%s-%s-%s';"
				+ "sdkApi.sdkName = 'yougu';"
				+ "sdkApi.channel='Android';"
				+ "sdkApi.memory=%d;"
				,packageName,versionName,versionCode,totalMem));
	}
	
    /**
     * Installs the listener first, then configures and initialises the SDK with the activity. The
     * isInit guard makes repeated calls no-ops.
     */
    public static void init(){
        if (isInit) {return;}
        isInit = true;
        final AppActivity activity = (AppActivity) AppActivity.getContext();
        SYSDKPlatform.getInstance().setListener(new SYSDKListener() {

            @Override
            public void onCallBack(int result, Map<String, String> params) {
                // msg only feeds the log line after the switch. Results without a case, such as 11
                // or 12, and results 3 and 10, log a null msg.
                String msg = null;
                switch (result){
                    case 1:
                        msg = "初始化成功";
                        break;
                    case 2:
                        msg = "初始化失败";
                        break;
                    // Caches the credentials and asks script to verify them. evalString is posted
                    // through runOnGLThread because the listener is not necessarily on the GL
                    // thread.
                    case 3://登录
                        userId = params.get("userId");
                        token = params.get("token");
                		activity.runOnGLThread(new Runnable() {
                			  @Override
                			  public void run() {
                			  Cocos2dxJavascriptJavaBridge.evalString("sdkApi.verifyToken({token:'"+token+"',userId:'"+userId+"',gameId:'"+shortName+"'});");

                			  }
                			 });
                        break;
                    case 4://登录
                        msg = "登录失败";
                        break;
                    // Clears the cached login and sets isNoShowLogin, then queues script's
                    // logoutCallBack.
                    case 5://注销成功
                        userId = null;
                        token = null;
                        isNoShowLogin =true;
                		activity.runOnGLThread(new Runnable() {
                			  @Override
                			  public void run() {
                			    // Work will be done on GL thread
                			  Cocos2dxJavascriptJavaBridge.evalString("sdkApi.logoutCallBack();");

                			  }
                			});
                        msg = "帐号切换-注销成功";
                        break;
                    case 6:
                        msg = "帐号切换失败";
                        break;
                    case 7:
                        msg = "支付成功";
                        break;
                    case 8:
                        msg = "支付失败";
                        break;
                    // Releases the SDK, finishes the activity and ends the process. System.exit
                    // does not return, so the msg assignment and the log line are not reached for
                    // this result.
                    case 9:
                        SYSDK.getInstance().release();
                        activity.finish();
                        System.exit(0);
                        msg = "第三方平台退出";
                        break;
                    // Passes the back press on to script's andoirdBackPressed on the GL thread.
                    case 10:
                		activity.runOnGLThread(new Runnable() {
                			  @Override
                			  public void run() {
                			    // Work will be done on GL thread
                			  Cocos2dxJavascriptJavaBridge.evalString("sdkApi.andoirdBackPressed();");
                			  }
                			});
                        break;
                    case 13:
                    	msg="实名制查询成功";
                    	break;
                    case 14:
                    	msg="实名制查询失败";
                    	break;
                }
                // params may be null, so it is only converted to a string when present.
                Log.d("SDK", "msg:"+msg+"\t result:"+(params!=null?params.toString():null));
            }
            
        });

        // The config entries go to SYSDK init as they are, and debug mode is switched off before
        // init runs.
        Map<String, String> config = new HashMap<String, String>();
        config.put("name", "灭鬼之火【0.1折】（联盟混服）");
        config.put("shortName", shortName);
        config.put("direction", "0");
        SYSDK.getInstance().setDebug(false);
        SYSDK.getInstance().init(activity, config);
    }

    /**
     * Picks between replaying cached credentials and showing the SDK login. isNoShowLogin is
     * checked and cleared on the caller's thread before anything is posted.
     */
    public static void login(){
        if (isNoShowLogin) {
        	isNoShowLogin =false;
            return;
		}
        final AppActivity activity = (AppActivity) AppActivity.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
        // A non-null userId means result 3 has arrived since the last result 5, so the cached pair
        // is sent to verifyToken again.
        if (userId != null) {
        	activity.runOnGLThread(new Runnable() {
      			  @Override
      			  public void run() {
      			  Cocos2dxJavascriptJavaBridge.evalString("sdkApi.verifyToken({token:'"+token+"',userId:'"+userId+"',gameId:'"+shortName+"'});");
      			  }
                 });
		}
        else {
        	SYSDKPlatform.getInstance().doLogin();
		}
            }});

    }
    
    public static void logout(){
        final android.app.Activity activity = (AppActivity) AppActivity.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYSDKPlatform.getInstance().doAccountSwitch();
            }
        });
    }

    /**
     * Maps the script's order JSON onto the SDK pay parameters. Every field is read with get, so a
     * missing key throws JSONException, which is caught and printed, and doPay is not called.
     */
    public static void pay(final String jsonStr){
        final android.app.Activity activity = (AppActivity) AppActivity.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    Map<String,String> params = new HashMap<String, String>();
                    params.put("productId",(String)jsonObject.get("goodsId"));
                    params.put("productName",(String)jsonObject.get("goodsName"));
                    // goodsName fills both the product name and the description.
                    params.put("productDesc",(String)jsonObject.get("goodsName"));
                    params.put("productPrice",(String)jsonObject.get("price"));
                    params.put("productCount","1");
                    params.put("productType","0");
                    params.put("coinName","钻石");
                    params.put("coinRate","1000");
                    // extendInfo is the script's ext with shortName and a hyphen in front, so ext
                    // 'abc' becomes shortName + '-abc'.
                    params.put("extendInfo",shortName+"-"+(String)jsonObject.get("ext"));
                    params.put("roleId",(String)jsonObject.get("playerId"));
                    params.put("roleName",(String)jsonObject.get("playerName"));
                    params.put("zoneId",(String)jsonObject.get("serverId"));
                    params.put("zoneName",(String)jsonObject.get("serverName"));
                    params.put("partyName",(String)jsonObject.get("guildName"));
                    params.put("roleLevel",(String)jsonObject.get("playerLevel"));
                    params.put("roleVipLevel",(String)jsonObject.get("vipLevel"));
                    params.put("balance",(String)jsonObject.get("playerGem"));
                    SYSDKPlatform.getInstance().doPay(params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    
    /**
     * Asks the SDK for its exit flow. The listener handles the outcome, where result 9 ends the
     * process and result 10 passes the back press to script.
     */
    public static void backPressed(){
        final android.app.Activity activity = (AppActivity) AppActivity.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYSDKPlatform.getInstance().doExit();
            }
        });
    }

    /**
     * Only releases the SDK, leaving the activity and the process running.
     */
    public static  void exit(){
        SYSDK.getInstance().release();
    }

    /**
     * Forwards only type values 3, 4 and 7. Types 3 and 4 both send role info with isNewRole set
     * to '1' or '0', and type 7 reports a level-up.
     */
    public static void emitData(final String jsonStr){
        final android.app.Activity activity = (AppActivity) AppActivity.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    Integer type = (Integer)jsonObject.get("type");
					List<Integer> types=Arrays.asList(3,4,7);
					// The check returns before any role field is read, so other types need not
					// carry those keys.
					if (!types.contains(type)) {
						 return ;
					}
                    Map<String,String> params = new HashMap<String, String>();
                    params.put("roleId",(String)jsonObject.get("playerId"));
                    params.put("roleName",(String)jsonObject.get("playerName"));
                    params.put("zoneId",(String)jsonObject.get("serverId"));
                    params.put("zoneName",(String)jsonObject.get("serverName"));
                    params.put("partyName",(String)jsonObject.get("guildName"));
                    params.put("roleLevel",(String)jsonObject.get("playerLevel"));
                    params.put("roleVipLevel",(String)jsonObject.get("vipLevel"));
                    params.put("balance",(String)jsonObject.get("playerGem"));
                    switch (type){
                        case 3:
                            params.put("isNewRole","1");
                            SYSDKPlatform.getInstance().setRoleInfo(params);
                            break;
                        case 4:
                            params.put("isNewRole","0");
                            SYSDKPlatform.getInstance().setRoleInfo(params);
                            break;
                        case 7:
                            // playerLevel arrives as a string and is parsed to an int for the
                            // level-up call, so '25' becomes 25.
                            SYSDKPlatform.getInstance().onRoleLevelUpgrade(Integer.parseInt((String)jsonObject.get("playerLevel")));
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void showActivity(final String jsonStr){
        final android.app.Activity activity = (AppActivity) AppActivity.getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // storeID is a string in the JSON and is parsed to the int id passed to
                    // doShowSuperStore.
                    int id = Integer.parseInt((String)jsonObject.get("storeID"));
                    SYSDKPlatform.getInstance().doShowSuperStore(id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Formats epoch milliseconds in the default time zone using the yyyy-MM-dd HH:mm:ss pattern. A
     * new formatter is built on each call, so no SimpleDateFormat instance is shared between
     * threads.
     */
    public static String getSimpleDate(long time){
        SimpleDateFormat ft =
                new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss", Locale.CANADA);
        return ft.format(new Date(time));
    }

    /**
     * Takes no action at create time.
     */
    public static void _onCreate(Bundle savedInstanceState) {
    }

    /**
     * These forwarders pass each activity callback to SPluginWrapper with its arguments unchanged.
     */
    public static void _onResume() {
    	SPluginWrapper.onResume();
    }

    public static void _onPause() {
    	SPluginWrapper.onPause();
    }

    public static void _onDestroy() {
	    SPluginWrapper.onDestroy();
    }

    public static void _onActivityResult(int requestCode, int resultCode, Intent data) {
    	SPluginWrapper.onActivityResult(requestCode,resultCode,data);
    }

    public static void _onNewIntent(Intent intent) {
    	SPluginWrapper.onNewIntent(intent);
    }

    public static void _onRestart() {
    	SPluginWrapper.onRestart();
    }

    public static void _onStop() {
    	SPluginWrapper.onStop();
    }

    /**
     * Calls doExit directly, without posting to the UI thread as backPressed does.
     */
    public static void _onBackPressed() {
    	SYSDKPlatform.getInstance().doExit();
    	}
    public static void _onConfigurationChanged(Configuration configuration) {
    	SPluginWrapper.onConfigurationChanged(configuration);
    }

    /**
     * Restored state is not forwarded, while _onSaveInstanceState below does forward saved state.
     */
    public static void _onRestoreInstanceState(Bundle savedInstanceState) {
    }
    public static void _onSaveInstanceState(Bundle outState) {
    	SPluginWrapper.onSaveInstanceState(outState);
    }

    public static void _onWindowFocusChanged(boolean hasFocus) {
    	SPluginWrapper.onWindowFocusChanged(hasFocus);
    }
    public static void _onStart() {
    	SPluginWrapper.onStart();
    }

    public static void _onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    	SPluginWrapper.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
    
}
