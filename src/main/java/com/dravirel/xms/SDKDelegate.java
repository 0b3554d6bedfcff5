/*
 * Bridges the game engine to the payment and account SDK. The engine calls callMethodCallback with
 * a method name and a JSON string, and most branches move onto the UI thread before calling the
 * SDK. Results such as the login uid and the audio permission go back through EngineCallback.Do.
 * Login stores the SDK uid and SubmitExtendData stores the server and role ids, and later gift,
 * pay, customer-service and tracking requests read these fields, so they hold empty strings until
 * those two calls have run. CallIntFunc reads display flags that only the type 103 config callback
 * fills.
 */
package com.dravirel.xms;

import Common.EngineActivity;
import Common.EngineCallback;
import Common.PlatformBase;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Environment;
import android.util.Log;

import com.zalbezo.gp.EyouSDK;
import com.zalbezo.gp.config.ActiveInfoConfig;
import com.zalbezo.gp.listener.OnActiveInfoListener;
import com.zalbezo.gp.listener.OnLoginListener;
import com.zalbezo.gp.listener.OnPermissionListener;
import com.zalbezo.gp.model.PayParam;
import com.zalbezo.gp.splash.ui.SplashView;
import com.zalbezo.gp.utils.LogUtil;

import java.io.File;

import org.json.JSONObject;

public class SDKDelegate extends PlatformBase {
    private static final String TAG = "SDKDelegate";
    private static final String EXP_PATH = "/Android/obb/";
    /**
     * Counts FacebookAction requests on this object. It is incremented before the SDK call, so a
     * call that throws still counts, and GetFacebookActionCount returns it.
     */
    private int          mFBCount = 0;

    /**
     * Uid from the last successful login. It stays empty until then and is passed to every later
     * SDK call that takes a uid.
     */
    private String sdkUid="";

    /**
     * Display flags copied from the server config that is fetched when a type 103 event is
     * submitted. They stay false until that callback runs.
     */
    private boolean app_isFBshow = false;
    private boolean app_isFbEffectShow = false;
    private boolean app_isMorePayShow = false;
    private boolean app_isEvalShow = false;

    /**
     * Server and role of the current character. They are overwritten only when SubmitExtendData
     * parses all four of its fields.
     */
    private String eyou_server_id ="";
    private String eyou_role_id = "";

    public SDKDelegate() {

    }

    /**
     * mActivity is set before super.Init and before SDKInit is dispatched, because the SDKInit
     * runnable reads it. Dispatching SDKInit here starts the splash and SDK setup during engine
     * initialisation.
     */
    public void Init(EngineActivity act){

        Log.i(TAG,"SDKDelegate Init");

        mActivity = act;
        super.Init(act);
        callMethodCallback("SDKInit", "");
    }

    @Override
    public void callMethodCallback(String method_name, final String param_data) {
        try{
           if(method_name.equals("SDKInit")){

               mActivity.runOnUiThread(new Runnable() {
                   public void run() {

                       try{
                           Log.i(TAG,"SDKInit Start!");

                           // The splash is shown before sdkInitialize inside the same runnable, so
                           // the two run in that order on the UI thread.
                           SplashView.show(mActivity);

                           EyouSDK.sdkInitialize(mActivity);

                       }catch (Exception e){
                           e.printStackTrace();
                       }
                   }
               });
           }else if(method_name.equals("LoginRequest")) {

               mActivity.runOnUiThread(new Runnable() {
                   public void run() {
                       Log.i(TAG, "LoginRequest Start!");
                       EyouSDK.getInstance().login(mActivity, new OnLoginListener() {
                           @Override
                           public void onLoginSuccessful(String sdkuid) {

                               // Stored first, so every later branch that passes sdkUid uses this
                               // login.
                               sdkUid = sdkuid;

                               JSONObject retObj = new JSONObject();

                               try {
                                   Log.i(TAG,"Uid="+sdkuid);

                                   retObj.put("uid", sdkUid);

                               } catch (Exception e) {
                                   e.printStackTrace();
                               }

                               // Sent outside the try, so the engine gets a reply on every
                               // successful login: {"uid":...} normally, or {} if the put threw.
                               EngineCallback.Do("SDKPlatform", "LoginRequest", retObj.toString());
                           }

                           @Override
                           public void onLoginFailed(String message) {
                           }
                       });
                   }
               });
           }else if(method_name.equals("SubmitExtendData")) {
               mActivity.runOnUiThread(new Runnable() {
                   public void run() {
                       try {

                           // If any of the four keys is missing, getString throws before the
                           // fields are assigned. The stored server and role then keep their old
                           // values and nothing is tracked.
                           JSONObject JsonObj = new JSONObject(param_data);

                           String type =  JsonObj.getString("type");
                           Log.i(TAG,"type="+type);
                           String role_id = JsonObj.getString("role_id");
                           String real_server = JsonObj.getString("real_server");
                           String role_level = JsonObj.getString("role_level");

                           String event = "";
                           eyou_server_id = real_server;
                           eyou_role_id = role_id;

                           // Type codes map to event names: 101 game_login_completed, 102
                           // role_completed, 103 game_completed, 104 level_up. Any other type
                           // leaves the event empty but is still tracked.
                           if(type.equals("103"))
                           {
                               // The config request reports back through a callback, and the track
                               // call below runs without waiting for it.
                               EyouSDK.getInstance().initEyouServiceInfo(mActivity, real_server, role_id, sdkUid, new OnActiveInfoListener() {
                                   @Override
                                   public void onSuccess(ActiveInfoConfig config) {
                                       app_isFBshow = config.isFbShow();
                                       app_isFbEffectShow = config.isFbEffectShow();
                                       app_isMorePayShow = config.isMorePayShow();
                                       app_isEvalShow = config.isEvalShow();

                                       LogUtil.d("isFBshow :" + app_isFBshow + "＋ isMorePayShow :" + app_isMorePayShow + " isFbEffectShow :" + app_isFbEffectShow + " isEvalShow :" + app_isEvalShow);
                                   }
                               });

                               event = "game_completed";
                           }
                           else if(type.equals("101"))
                           {
                               event = "game_login_completed";
                           }
                           else if(type.equals("102"))
                           {
                               event = "role_completed";
                           }
                           else if(type.equals("104"))
                           {
                               event = "level_up";
                           }

                           // Uses the server and role stored just above, together with the uid
                           // from login.
                           EyouSDK.getInstance().track(mActivity, eyou_server_id, eyou_role_id, sdkUid, role_level, event);

                       } catch (Exception e) {
                           e.printStackTrace();
                       }
                   }
                   });
               }else if(method_name.equals("FacebookAction")) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        mFBCount++;
                        try {
                            EyouSDK.getInstance().startForGift(mActivity, eyou_server_id, eyou_role_id, sdkUid, "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else if(method_name.equals("OtherPayRequest")) {
               mActivity.runOnUiThread(new Runnable() {
                   public void run() {
                       try {

                           // Adds the channel tag from SyConfig to the stored server, role and
                           // uid.
                           EyouSDK.getInstance().morePay(mActivity, eyou_server_id, eyou_role_id, sdkUid,SyConfig.channel);

                       } catch (Exception e) {
                           e.printStackTrace();
                       }
                   }
               });
           }else if(method_name.equals("OpenGooglePay")) {
                   mActivity.runOnUiThread(new Runnable() {
                       public void run() {
                           try {
                               EyouSDK.getInstance().goGooglePlay(mActivity, mActivity.getPackageName());
                           } catch (Exception e) {
                               e.printStackTrace();
                           }
                       }
                   });
            }else if(method_name.equals("CallEyouGM")) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            EyouSDK.getInstance().openCustomerService(eyou_server_id, eyou_role_id,sdkUid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else if(method_name.equals("RoleTimeNotify")) {
            }else if(method_name.equals("PayRequest")) {
               // Logged on the calling thread before the work is posted, so it appears even if the
               // JSON later fails to parse.
               Log.i(TAG,"PayRequest Start!");

               mActivity.runOnUiThread(new Runnable() {
                   public void run() {

                       try {

                           JSONObject JsonObj = new JSONObject(param_data);

                           String product = JsonObj.getString("product_name");
                           String serverId = JsonObj.getString("real_server");
                           String roleid = JsonObj.getString("role_id");
                           String cpOrderId = JsonObj.getString("order_num");
                           // Joins the order number and the channel: order A12 gives
                           // "A12-xm_eyou_me".
                           String ctext = JsonObj.getString("order_num") + "-" + SyConfig.channel;

                           double money_d = JsonObj.getDouble("pay_money");

                           // Rounds pay_money times 100 and divides by 1000.0. For example, 99
                           // gives round(9900)/1000.0 = 9.9, and 1.234 gives round(123.4) = 123,
                           // then 0.123.
                           money_d = Math.round(money_d * 100) / 1000.0;

                           // Concatenation uses Double.toString, so 9.9 becomes "9.9" but 10.0
                           // becomes "10.0". This matters because getAppstoreId compares the
                           // string exactly.
                           String amount = "" + money_d;
                           String pid = JsonObj.getString("appstore_product_id");
                           // A non-blank appstore_product_id is used as the sku, and only a blank
                           // one falls back to the price table.
                           String sku = SDKDelegate.getAppstoreId(amount, pid);

                           Log.i(TAG,"sku："+sku+" amount="+amount+" pay_money="+JsonObj.getDouble("pay_money"));

                           PayParam payParam = new PayParam();
                           payParam.serverId = serverId;
                           payParam.roleid = roleid;
                           payParam.sdkuid = sdkUid;
                           payParam.product = product;
                           payParam.amount = amount;
                           payParam.googleSku = sku;
                           payParam.cpOrderId = cpOrderId;
                           payParam.ctext = ctext;

                           EyouSDK.getInstance().eyouPay(mActivity, payParam);

                       } catch (Exception e) {
                           e.printStackTrace();
                       }
                   }
               });
           }else if(method_name.equals("SDKExit")) {
               mActivity.runOnUiThread(new Runnable() {
                   public void run() {
                   }
               });
           }else if(method_name.equals("LoginOut")) {
               mActivity.runOnUiThread(new Runnable() {
                   public void run() {
                       try {
                           Log.i(TAG,"LoginOut Start!");
                           // Only auto-login is switched off. The stored uid, server and role
                           // fields keep their values.
                           EyouSDK.getInstance().setAutoLoginStauts(mActivity, false);
                       } catch (Exception e) {
                           e.printStackTrace();
                       }
                   }
               });
           }else if(method_name.equals("RequestAudioPermission")) {

               Log.i(TAG,"调用录音权限");

               String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
               // Unlike the other branches, this runs on the calling thread. The engine receives
               // "1" when the permission is granted and "0" when it is refused.
               EyouSDK.getInstance().requestPermission(permissions, new OnPermissionListener() {
                   @Override
                   public void onSuccess() {
                       LogUtil.d("录音授权成功");
                       EngineCallback.Do("SDKPlatform", "RequestAudioPermission", "1");
                   }

                   @Override
                   public void onFail() {

                       EngineCallback.Do("SDKPlatform", "RequestAudioPermission", "0");
                   }
               });
           }else if(method_name.equals("FreePurchase")) { //内购

               Log.i(TAG,"FreePurchase Start!");

               mActivity.runOnUiThread(new Runnable() {
                   public void run() {

                       try{

                           // Reads its own key names (serverId, roleid, cpOrderId, googleSku) and
                           // takes amount and sku as given, with no rounding or table lookup as in
                           // PayRequest.
                           JSONObject JsonObj = new JSONObject(param_data);

                           String serverId = JsonObj.getString("serverId");
                           String roleid = JsonObj.getString("roleid");
                           String product = JsonObj.getString("product");
                           String amount = JsonObj.getString("amount");
                           String cpOrderId = JsonObj.getString("cpOrderId");
                           String googleSku = JsonObj.getString("googleSku");
                           String ctext = JsonObj.getString("cpOrderId") + "-" + SyConfig.channel;

                           Log.i(TAG,"sku："+googleSku+" amount="+amount);

                           PayParam payParam = new PayParam();
                           payParam.serverId = serverId;
                           payParam.roleid = roleid;
                           payParam.sdkuid = sdkUid;
                           payParam.product = product;
                           payParam.amount = amount;
                           payParam.googleSku = googleSku;
                           payParam.cpOrderId = cpOrderId;
                           payParam.ctext = ctext;

                           EyouSDK.getInstance().freePurchase(mActivity, payParam);

                       }catch (Exception e){
                           e.printStackTrace();
                       }

                   }
               });


           }else if(method_name.equals("EyouEventRecord")) {  //数据记录

               mActivity.runOnUiThread(new Runnable() {
                   public void run() {

                       try{
                           Log.i(TAG,"EyouEventRecord Start!");

                           JSONObject JsonObj = new JSONObject(param_data);

                           String serverId = JsonObj.getString("Serverid");
                           String roleid = JsonObj.getString("Roleid");
                           String level = JsonObj.getString("Level");
                           String event = JsonObj.getString("event");

                           // Tracks with the server and role from the JSON rather than the stored
                           // fields, but with the stored uid. The key names are case-sensitive.
                           EyouSDK.getInstance().track(mActivity, serverId, roleid, sdkUid, level, event);

                       }catch (Exception e){
                           e.printStackTrace();
                       }

                   }
               });
           }

        }catch (Exception e ){


        }
    }

    /**
     * Returns the trimmed product id when it is non-blank. Otherwise it scans
     * SyConfig.appstore_ids for the first row whose price equals money exactly and returns that
     * row's second entry, or "" if no row matches. For example, a blank id with "19.9" gives
     * "com.yn.rz.199", while "10.0" gives "".
     */
    static String getAppstoreId(String money, String lua_appstore_product_id) {
        String sku = "";
        boolean found = false;
        lua_appstore_product_id = lua_appstore_product_id.trim();
        if (!lua_appstore_product_id.equals("")) {
            return lua_appstore_product_id;
        }

        for (int i = 0; i < SyConfig.appstore_ids.length; i++) {
            for (int j = 0; j < SyConfig.appstore_ids[i].length; j++) {
                // Column 0 holds the price. After a match, the next column in the same row becomes
                // the sku and both loops stop.
                if (j == 0) {
                    if (SyConfig.appstore_ids[i][j].equals(money)) {
                        found = true;
                    }
                } else {
                    if (found) {
                        sku = SyConfig.appstore_ids[i][j];
                        break;
                    }
                }
            }
            if (found) {
                return sku;
            }
        }
        return sku;
    }

    @Override
    public int CallIntFunc(String method_name, String method_param) {
        // Any method name without a branch returns 0.
        int ret = 0;
        if (method_name.equals("GetFacebookActionCount")) {
            ret = mFBCount;
        } else if (method_name.equals("IsTWArea")) {
            // Asks the SDK on every call, and the answer is 1 only when isCurrency returns exactly
            // "1".
            if(EyouSDK.getInstance().isCurrency(mActivity).equals("1")){
                ret = 1;
            }
            else {
                ret = 0;
            }
        }else if(method_name.equals("SupportOtherPay")){

            if(app_isMorePayShow){
                ret = 1;
            }else{
                ret = 0;
            }
        }else if(method_name.equals("IsShowFB")){

            // Returns 0 when hidden, 1 when shown with the effect, and 2 when shown without it.
            // Because both flags are false before the type 103 config arrives, the answer is 0
            // until then.
            if(app_isFBshow){
                if(app_isFbEffectShow){
                    ret = 1;
                }else{
                    ret = 2;
                }
            }else{
                ret = 0;
            }

        }else if(method_name.equals("IsShowFreePurchase")) {
            // Always 1, whatever the parameter.
            ret = 1;
        }
        return ret;
    }

    @Override
    public String CallStringFunc(String method_name, String method_param) {
        String retStr = "";
        int versionCode = 0;

        // Checks main.i.<package>.obb for i from 0 up to the installed versionCode and returns the
        // first one that exists. With versionCode 2, for example, it tries main.0, main.1 and then
        // main.2.
        if(method_name.equals("OBBPath")){

            try {
                String packagename = mActivity.getPackageName();

                PackageManager packageManager = mActivity.getPackageManager();
                // Looks up this app's own package, and a NameNotFoundException resets the result
                // to an empty string.
                PackageInfo packInfo = packageManager.getPackageInfo(packagename, 0);
                versionCode = packInfo.versionCode;

                // 如果没有权限，请先requestPermission！！！
                File  sSDPath = Environment.getExternalStorageDirectory();

                // When no file exists, the last path tried is returned
                for (int i = 0; i <= versionCode; i++) {

                    String file_name = "main." + i + "." + packagename + ".obb";

                    // The path is built as external storage root + /Android/obb/ + package + / +
                    // file name.
                    String cur_file_path = sSDPath.toString() + EXP_PATH + packagename + "/" + file_name;
                    Log.i(TAG,"file:"+cur_file_path);
                    retStr = cur_file_path;
                    if (fileIsExists(cur_file_path))
                    {
                        break;
                    }
                }

            } catch (PackageManager.NameNotFoundException e) {
                retStr = "";
                e.printStackTrace();
            }
        }
        return retStr;
    }

    @Override
    public Boolean CallBoolFunc(String method_name, String method_param) {
        // Answers false for every method name.
        return false;
    }

    /**
     * Any exception thrown while checking is treated as the file not existing.
     */
    public boolean fileIsExists(String strFile)
    {
        try
        {
            File f = new File(strFile);
            if(!f.exists())
            {
                return false;
            }

        }
        catch (Exception e)
        {
            return false;
        }

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();

        Log.i(TAG,"onStart~");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.i(TAG,"onRestart~");
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.i(TAG,"onResume~");

        // Forwards the resume to the SDK after the base class has handled it.
        EyouSDK.getInstance().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        Log.i(TAG,"onPause~");
        // Forwards the pause to the SDK after the base class has handled it.
        EyouSDK.getInstance().onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG,"onStop~");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG,"onDestroy~");
        // The runnable lets the SDK clean up first, then kills this process and exits, so no work
        // queued after it runs.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {

                    EyouSDK.getInstance().onDestroy();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i(TAG,"requestCode:"+requestCode);

        // Every result is passed to the SDK, whatever the requestCode.
        EyouSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
