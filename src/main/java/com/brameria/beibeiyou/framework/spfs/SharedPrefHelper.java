/*
 * Persists app settings, login and session data in Android SharedPreferences through one static
 * preferences handle, shared by a lazily created singleton and by static helpers that take a
 * Context. Which file that handle points to depends on call order: constructing the singleton
 * binds it to "APPLICATION_SP" if nothing is bound yet, while the static helpers and most instance
 * methods bind it to "config" only when it is still null. Every write goes through commit, so it
 * is stored synchronously before the method returns. Lists and nation records are flattened into
 * comma-joined strings and split back on read, and arbitrary objects are stored as Base64 text of
 * Java serialization.
 */
package com.brameria.beibeiyou.framework.spfs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brameria.beibeiyou.application.SoftApplication;
import com.brameria.beibeiyou.home.bean.NationBean;
import com.brameria.beibeiyou.login.utils.Base64;
import com.brameria.beibeiyou.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * SP文件工具类
 */
public class SharedPrefHelper {
    /**
     * Used only when the singleton constructor is the first code to open the shared handle;
     * otherwise the handle stays on whichever file was opened earlier.
     */
    private static final String SP_FILE_NAME = "APPLICATION_SP";
    private static final String LONGITUDE = "LONGITUDE";
    private static final String LATITUDE = "LATITUDE";


    /**
     * The singleton and the handle below are both static, so once the handle is set by either path
     * it is reused by every method and never reopened.
     */
    private static SharedPrefHelper sharedPrefHelper = null;
    private static SharedPreferences sharedPreferences = null;

    /**
     * Reuses an already-open handle, so if a static helper ran first the singleton keeps reading
     * and writing the "config" file instead of SP_FILE_NAME.
     */
    private SharedPrefHelper() {
        if (sharedPreferences == null) {
            // Requires SoftApplication.softApplication to be assigned before the first getInstance
            // call, otherwise this line throws a NullPointerException.
            sharedPreferences = SoftApplication.softApplication.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * Synchronized so that two threads racing on the first call still create a single instance;
     * the static helpers are not synchronized.
     */
    public static synchronized SharedPrefHelper getInstance() {
        if (sharedPrefHelper == null) {
            sharedPrefHelper = new SharedPrefHelper();
        }
        return sharedPrefHelper;
    }

    /**
     * 保存手机号
     *
     * @param num 手机号码
     */
    public void setPhoneNumber(String num) {
        // commit writes synchronously and its boolean result is not checked here.
        sharedPreferences.edit().putString("phoneNumber", num).commit();
    }

    /**
     * 获取手机号
     */
    public String getPhoneNumber() {
        // Returns an empty string when no number has been saved.
        return sharedPreferences.getString("phoneNumber", "");
    }

    /**
     * 保存登录密码
     *
     * @param pwd 密码
     */
    public void setPassword(String pwd) {
        sharedPreferences.edit().putString("password", pwd).commit();
    }

    /**
     * 获取密码
     */
    public String getPassword() {
        return sharedPreferences.getString("password", "");
    }

    /**
     * 保持住账号
     *
     * @param remember
     */
    public void setRememberAccount(boolean remember) {
        sharedPreferences.edit().putBoolean("rememberAccount", remember).commit();
    }

    public boolean isRememberAccount() {
        // Defaults to false when the flag has never been written.
        return sharedPreferences.getBoolean("rememberAccount", false);
    }

    /**
     * 保存经度
     *
     * @param longitude 经度
     */
    public void setLongitude(String longitude) {
        // Coordinates are kept as strings, so callers parse them; the getters return an empty
        // string when nothing has been saved.
        sharedPreferences.edit().putString(LONGITUDE, longitude).commit();
    }

    /**
     * 获取经度默认为空字符串
     */
    public String getLongitude() {
        return sharedPreferences.getString(LONGITUDE, "");
    }

    /**
     * 保存纬度
     *
     * @param latitude 纬度
     */
    public void setLatitude(String latitude) {
        sharedPreferences.edit().putString(LATITUDE, latitude).commit();
    }

    /**
     * 获取纬度默认为空字符串
     */
    public String getLatitude() {
        return sharedPreferences.getString(LATITUDE, "");
    }

    /**
     * 设置是否第一次登录(不做任何存储)
     *
     * @param isFirstLogin 是否第一次登录
     */
    public void setIsFirstLogin(boolean isFirstLogin) {
    }

    /**
     * @return 始终返回false
     */
    public boolean isFirstLogin() {
        return false;
    }

    /**
     * 记录当前应用的版本
     *
     * @param version 当前应用的版本
     */
    public void setApplicationVersion(String version) {
        // Stored under "version"; with the default handle it can be read back through
        // getString("version").
        sharedPreferences.edit().putString("version", version).commit();
    }

    /**
     * 存储布尔变量
     */
    public static void saveBoolean(Context mContext, String key, boolean value) {
        if (sharedPrefHelper == null) {
            sharedPreferences = mContext.getSharedPreferences("config", 0);
        }
        sharedPreferences.edit().putBoolean(key, value).commit();
    }

    /**
     * 存储字符串
     */
    public static void saveString(Context mContext, String key, String value) {
        // The Context is used only to open the handle on first use; later calls ignore it and keep
        // whatever file is already bound. Mode 0 is Context.MODE_PRIVATE.
        if (sharedPreferences == null)
            sharedPreferences = mContext.getSharedPreferences("config", 0);
        sharedPreferences.edit().putString(key, value).commit();
    }

    /**
     * 清除存储
     */
    public static void clear(Context mContext) {
        if (sharedPreferences == null)
            sharedPreferences = mContext.getSharedPreferences("config", 0);
        // Removes every key in the bound file, which includes login, session and key entries
        // written by the instance methods whenever both paths share the handle.
        sharedPreferences.edit().clear().commit();
    }

    /**
     * 存储Long
     */
    public static void saveLong(Context mContext, String key, long value) {
        if (sharedPreferences == null)
            sharedPreferences = mContext.getSharedPreferences("config", 0);
        sharedPreferences.edit().putLong(key, value).commit();
    }

    /**
     * 存储int
     */
    public static void saveInt(Context mContext, String key, int value) {
        if (sharedPreferences == null)
            sharedPreferences = mContext.getSharedPreferences("config", 0);
        sharedPreferences.edit().putInt(key, value).commit();
    }

    /**
     * 存储float
     */
    public static void saveFloat(Context mContext, String key, float value) {
        if (sharedPreferences == null)
            sharedPreferences = mContext.getSharedPreferences("config", 0);
        sharedPreferences.edit().putFloat(key, value).commit();
    }

    /**
     * 获取字符串
     */
    public static String getString(Context mContext, String key, String defValue) {
        if (sharedPreferences == null)
            sharedPreferences = mContext.getSharedPreferences("config", 0);
        return sharedPreferences.getString(key, defValue);
    }

    /**
     * 获取int
     */
    public static int getInt(Context mContext, String key, int defValue) {
        if (sharedPreferences == null)
            sharedPreferences = mContext.getSharedPreferences("config", 0);
        return sharedPreferences.getInt(key, defValue);
    }

    /**
     * 获取long
     */
    public static long getLong(Context mContext, String key, long defValue) {
        if (sharedPreferences == null) {
            sharedPreferences = mContext.getSharedPreferences("config", 0);
        }
        return sharedPreferences.getLong(key, defValue);
    }

    /**
     * 获取浮点
     */
    public static float getFloat(Context mContext, String key, float defValue) {
        if (sharedPreferences == null) {
            sharedPreferences = mContext.getSharedPreferences("config", 0);
        }
        return sharedPreferences.getFloat(key, defValue);
    }

    /**
     * 获取布尔
     */
    public static boolean getBoolean(Context mContext, String key, boolean defValue) {
        if (sharedPreferences == null) {
            sharedPreferences = mContext.getSharedPreferences("config", 0);
        }
        return sharedPreferences.getBoolean(key, defValue);
    }

    /**
     * 存储对象
     */
    public static void saveObj(Context mContext, String key, Object obj) {
        if (sharedPreferences == null) {
            sharedPreferences = mContext.getSharedPreferences("config", 0);
        }
        // obj must implement Serializable; otherwise writeObject throws NotSerializableException,
        // an IOException, which is printed and nothing is stored.
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ObjectOutputStream oos;
        try {
            oos = new ObjectOutputStream(bo);
            oos.writeObject(obj); // 将对象放到OutputStream中
            // 将对象转换成byte数组，并将其进行base64编码
            String objBase64 = new String(Base64.encodeBase64(bo.toByteArray()));
            // Stored as text because SharedPreferences cannot hold byte arrays; the key then holds
            // only the Base64 form, so it must be read back with getObj.
            sharedPreferences.edit().putString(key, objBase64).commit();
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();

        }

    }

    /**
     * 取出对象
     */
    public static Object getObj(Context mContext, String key) {
        // Returns null when the key is missing or empty, or when decoding or deserialization
        // fails, for example when the stored class no longer matches its serialVersionUID.
        Object obj = null;
        if (sharedPreferences == null) {
            sharedPreferences = mContext.getSharedPreferences("config", 0);
        }
        // 将base64格式字符串还原成byte数组
        String objBase64 = sharedPreferences.getString(key, null);
        // TextUtils.isEmpty covers both the null default and an empty stored string, so either
        // skips decoding.
        if (!TextUtils.isEmpty(objBase64)) {
            byte[] objBytes = Base64.decodeBase64(objBase64.getBytes());
            ByteArrayInputStream bi = new ByteArrayInputStream(objBytes);
            ObjectInputStream ois;
            try {
                ois = new ObjectInputStream(bi);
                obj = ois.readObject();
                ois.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return obj;
    }


    /**
     * The single-argument form always writes under the fixed key "USERINFO".
     */
    public void setString(String val) {
        if (sharedPreferences == null) {
            sharedPreferences = SoftApplication.softApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putString("USERINFO", val).commit();
    }

    public void setString(String key, String val) {
        if (sharedPreferences == null) {
            sharedPreferences = SoftApplication.softApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putString(key, val).commit();
    }

    public String getString(String key) {
        if (sharedPreferences == null) {
            sharedPreferences = SoftApplication.softApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        // Returns the four-character text "null", not a null reference, when the key is absent, so
        // callers compare against that string.
        return sharedPreferences.getString(key, "null");
    }
    /**
     * Saves the phone and password under their own keys first, then the flag; these are three
     * separate commits, so they are not written as one unit.
     */
    public void setIsLogin(boolean is_login_, String num, String psw) {

        setIsLoginForPhone(num);
        setIsLoginForPwd(psw);
        if (sharedPreferences == null) {
            sharedPreferences = SoftApplication.softApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putBoolean("is_login_", is_login_).commit();
    }

    public String getIsLoginForPhone() {


        if (sharedPreferences == null) {
            sharedPreferences = SoftApplication.softApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        // The key is used as it stands; null is returned when no phone has been saved.
        return sharedPreferences.getString("IENOGLDLNIUELF", null);
    }

    public String getIsLoginForPwd() {


        if (sharedPreferences == null) {
            sharedPreferences = SoftApplication.softApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        return sharedPreferences.getString("LNFIOEWFE", null);
    }

    public void setIsLoginForPhone(String num) {

        if (sharedPreferences == null) {
            sharedPreferences = SoftApplication.softApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putString("IENOGLDLNIUELF", num).commit();
    }

    public void setIsLoginForPwd(String pwd) {
        if (sharedPreferences == null) {
            sharedPreferences = SoftApplication.softApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putString("LNFIOEWFE", pwd).commit();
    }

    public boolean getIsLogin() {

        if (sharedPreferences == null) {
            sharedPreferences = SoftApplication.softApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        // Defaults to false, so a fresh install reads as logged out.
        return sharedPreferences.getBoolean("is_login_", false);
    }

    public void setIsNomalLogin(boolean is_nomal_islogin) {

        if (sharedPreferences == null) {
            sharedPreferences = SoftApplication.softApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putBoolean("is_nomal_islogin_", is_nomal_islogin).commit();
    }

    public boolean getIsNomalLogin() {
        if (sharedPreferences == null) {
            sharedPreferences = SoftApplication.softApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        // Defaults to false when the flag has never been set.
        return sharedPreferences.getBoolean("is_nomal_islogin_", false);
    }

    public void setSPSessionId(String sessionId) {
        if (sharedPreferences == null) {
            sharedPreferences = SoftApplication.softApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putString("session_id_", sessionId).commit();
    }

    public String getSPSessionId() {
        if (sharedPreferences == null) {
            sharedPreferences = SoftApplication.softApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        // Returns an empty string when no session id has been stored.
        return sharedPreferences.getString("session_id_", "");
    }

    /**
     * The parameter holds the language value despite its name; it is stored under "langugae_",
     * spelled as shown, and getLanguage reads the same key with "cn" as the default.
     */
    public void setLanguage(String sessionId) {
        if (sharedPreferences == null) {
            sharedPreferences = SoftApplication.softApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putString("langugae_", sessionId).commit();
    }

    public String getLanguage() {
        if (sharedPreferences == null) {
            sharedPreferences = SoftApplication.softApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        return sharedPreferences.getString("langugae_", "cn");
    }

    public void setLanguageBool(boolean current) {
        if (sharedPreferences == null) {
            sharedPreferences = SoftApplication.softApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putBoolean("language_boolean_", current).commit();
    }

    public boolean getLanguageBool() {
        if (sharedPreferences == null) {
            sharedPreferences = SoftApplication.softApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        // Defaults to true when never written.
        return sharedPreferences.getBoolean("language_boolean_", true);
    }

    /**
     * Joins enName, id, name and parentId with commas, e.g. "tg,2,name,0"; a null field is
     * appended as the text "null", and a field containing a comma would shift the parts read back
     * by getSelectPosition.
     */
    public void setSelectPositoin(NationBean.NationList curNationInfo) {

        StringBuilder sb = new StringBuilder();
        sb.append(curNationInfo.enName);
        sb.append(",");
        sb.append(curNationInfo.id);
        sb.append(",");
        sb.append(curNationInfo.name);
        sb.append(",");
        sb.append(curNationInfo.parentId);

        String sbss = sb.toString();

        if (sharedPreferences == null) {
            sharedPreferences = SoftApplication.softApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putString("nation_select_", sbss).commit();
    }

    /**
     * With nothing saved, the marker default "曼谷" makes this return a fixed record with name "曼谷",
     * parentId "0", id "2" and enName "tg"; otherwise the four parts are read back in the order
     * setSelectPositoin wrote them.
     */
    public NationBean.NationList getSelectPosition() {
        NationBean.NationList curnationInfo = new NationBean.NationList();
        if (sharedPreferences == null) {
            sharedPreferences = SoftApplication.softApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        String temp = sharedPreferences.getString("nation_select_", "曼谷");

        if (temp.equals("曼谷")) {

            curnationInfo.name = "曼谷";
            curnationInfo.parentId = "0";
            curnationInfo.id = "2";
            curnationInfo.enName = "tg";

        } else {
            // The stored text must split into at least four parts; String.split drops trailing
            // empty strings, so a record saved with an empty parentId, such as "tg,2,name,",
            // yields three parts and split[3] throws.
            String[] split = temp.split(",");
            LogUtil.show("选择的 城市或国家 信息    长度：" + split.length + " 等于4正常");
            curnationInfo.enName = split[0];
            curnationInfo.id = split[1];
            curnationInfo.name = split[2];
            curnationInfo.parentId = split[3];

            for (int i = 0; i < split.length; i++) {
                LogUtil.show("选择的 城市或国家 信息      ：" + split[i]);
            }
        }
        return curnationInfo;
    }

    /**
     * Search history is stored as one raw string whose format is left to the callers; the getter
     * returns an empty string when none is saved.
     */
    public void SetHistoryString(String val) {
        if (sharedPreferences == null) {
            sharedPreferences = SoftApplication.softApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putString("search_history_list", val).commit();
    }

    public String GetHistoryString() {
        if (sharedPreferences == null) {
            sharedPreferences = SoftApplication.softApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        return sharedPreferences.getString("search_history_list", "");
    }

    public void setCurTime( float cur) {

        if (sharedPreferences == null) {
            sharedPreferences = SoftApplication.softApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putFloat("get_pos_time_", cur).commit();
    }

    public  float getCurTime() {
        if (sharedPreferences == null) {
            sharedPreferences = SoftApplication.softApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        // Defaults to 0.0f when no time has been stored.
        return sharedPreferences.getFloat("get_pos_time_", 0.0f);
    }

    /**
     * Same four-part comma format as setSelectPositoin but under its own key, so the two
     * selections are saved and read independently.
     */
    public void setCurCityByNation(NationBean.NationList curNationInfo) {
        StringBuilder sb = new StringBuilder();
        sb.append(curNationInfo.enName);
        sb.append(",");
        sb.append(curNationInfo.id);
        sb.append(",");
        sb.append(curNationInfo.name);
        sb.append(",");
        sb.append(curNationInfo.parentId);

        String sbss = sb.toString();

        if (sharedPreferences == null) {
            sharedPreferences = SoftApplication.softApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putString("select_curcity_by_nation", sbss).commit();
    }

    public NationBean.NationList getCurCityByNation() {
        NationBean.NationList curnationInfo = new NationBean.NationList();
        if (sharedPreferences == null) {
            sharedPreferences = SoftApplication.softApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        String temp = sharedPreferences.getString("select_curcity_by_nation", null);
        // With nothing saved, returns a new NationList with its fields left at their defaults
        // rather than null.
        if (temp == null) {
            return curnationInfo;
        }
        String[] split = temp.split(",");
        curnationInfo.enName = split[0];
        curnationInfo.id = split[1];
        curnationInfo.name = split[2];
        curnationInfo.parentId = split[3];

        return curnationInfo;
    }

    //保存出行人员信息
    public void setGoOutInfo(List<String> list) {

        // Each element is followed by a comma, e.g. ["a","b"] becomes "a,b,"; the trailing comma
        // disappears on split, but an element containing a comma comes back as several entries.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
            sb.append(",");
        }

        if (sharedPreferences == null) {
            sharedPreferences = SoftApplication.softApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putString("go_out_info", sb.toString()).commit();

    }


    /**
     * Cached list reused by getGoOutInfo; every read clears and refills it, so a list returned
     * earlier changes under the caller on the next read.
     */
    private List<String> gooutInfo;

    //读取出行人员信息
    public List<String> getGoOutInfo() {
        // Stays null and is returned when nothing has been saved, so callers get null rather than
        // an empty list.
        List<String> temp_list = null;
        if (gooutInfo == null) {
            gooutInfo = new ArrayList<>();
            gooutInfo.clear();
        } else {
            gooutInfo.clear();
        }
        if (sharedPreferences == null) {
            sharedPreferences = SoftApplication.softApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        String temp = sharedPreferences.getString("go_out_info", null);
        if (temp != null) {

            // "a,b," splits into ["a","b"]; an empty saved list was stored as "", which splits
            // into [""], so the result then holds one empty string.
            String[] split = temp.split(",");
            for (int i = 0; i < split.length; i++) {
                gooutInfo.add(split[i]);
            }
            return gooutInfo;
        } else {
            return temp_list;
        }
    }

    /**
     * Shared cache for getContactInfo with the same clear-and-refill behaviour as gooutInfo.
     */
    private List<String> contactInfo;

    //保存联系人信息
    public void setContactInfo(List<String> list) {

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
            sb.append(",");
        }
        if (sharedPreferences == null) {
            sharedPreferences = SoftApplication.softApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        // Uses the same trailing-comma format as setGoOutInfo under the key "contact_info".
        sharedPreferences.edit().putString("contact_info", sb.toString()).commit();

    }

    //读取联系人信息
    public List<String> getContactInfo() {
        List<String> temp_list = null;
        if (contactInfo == null) {
            contactInfo = new ArrayList<>();
            contactInfo.clear();
        } else {
            contactInfo.clear();
        }
        if (sharedPreferences == null) {
            sharedPreferences = SoftApplication.softApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        String temp = sharedPreferences.getString("contact_info", null);
        // Returns null when nothing has been saved; otherwise the cached list, following the same
        // split rules as getGoOutInfo.
        if (temp != null) {

            String[] split = temp.split(",");
            for (int i = 0; i < split.length; i++) {
                contactInfo.add(split[i]);
            }
            return contactInfo;
        } else {
            return temp_list;
        }

    }


    /**
     * The three numbered setters write the keys "hotal_name_", "hotal_address_" and "hotal_phone_"
     * as spelled here; the matching numbered getters read the same keys and return null when
     * unset.
     */
    public void setGoOutInfo1(String num) {

        if (sharedPreferences == null) {
            sharedPreferences = SoftApplication.softApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putString("hotal_name_", num).commit();
    }

    public void setGoOutInfo2(String num) {

        if (sharedPreferences == null) {
            sharedPreferences = SoftApplication.softApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putString("hotal_address_", num).commit();
    }

    public void setGoOutInfo3(String num) {
        if (sharedPreferences == null) {
            sharedPreferences = SoftApplication.softApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putString("hotal_phone_", num).commit();
    }

    public String getGoOutInfo1() {
        if (sharedPreferences == null) {
            sharedPreferences = SoftApplication.softApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        return sharedPreferences.getString("hotal_name_", null);
    }

    public String getGoOutInfo2() {
        if (sharedPreferences == null) {
            sharedPreferences = SoftApplication.softApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        return sharedPreferences.getString("hotal_address_", null);
    }

    public String getGoOutInfo3() {
        if (sharedPreferences == null) {
            sharedPreferences = SoftApplication.softApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        return sharedPreferences.getString("hotal_phone_", null);
    }



    //第三方key存储

    //signKey
    public void setSignKey(String temp){
        if (sharedPreferences == null) {
            sharedPreferences = SoftApplication.softApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        // Saved like any other string preference, so clear(Context) removes it along with
        // everything else in the bound file.
        sharedPreferences.edit().putString("SIGNKEY", temp).commit();
    }

    //encryptKey
    public void setEncryptKey(String temp){
        if (sharedPreferences == null) {
            sharedPreferences = SoftApplication.softApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        sharedPreferences.edit().putString("ENCRYPTKEY", temp).commit();
    }

    //get signKey
    public String getSignKey(){
        if (sharedPreferences == null) {
            sharedPreferences = SoftApplication.softApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        // Returns null when no key has been stored, so callers must check before use.
        return sharedPreferences.getString("SIGNKEY",null);
    }
    //get encryptKey
    public String getEncryptKey(){
        if (sharedPreferences == null) {
            sharedPreferences = SoftApplication.softApplication.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        return sharedPreferences.getString("ENCRYPTKEY",null);
    }

    /**
     * Key name constants for callers of the generic string accessors; nothing inside this class
     * reads them.
     */
    public interface KEY {
        public static final String CATE_ALL_JSON = "all_cate_json";
        public static final String FUNCTION_ALL_JSON = "all_function_json";
        public static final String CATE_EXTEND_ID = "extend_cate_ids";
        public static final String FUNCTION_SELECTED_ID = "selcted_function_ids";
        public static final String CATE_SELECTED_JSON = "selcted_cate_json";
        public static final String VOTE_SELECTED_ID = "selcted_vote_ids";
    }

    //存储posType
    private String posType;
    /**
     * posType lives only in this singleton's field and is never written to preferences, so it is
     * null again after the process restarts.
     */
    public String getPosType() {
        return posType;
    }

    public void setPosType(String posType) {
        this.posType = posType;
    }

    //存储merTypeId
    private String merTypeId;
    /**
     * merTypeId is likewise held only in memory on the singleton and is not persisted.
     */
    public String getMerTypeId() {
        return merTypeId;
    }

    public void setMerTypeId(String merTypeId) {
        this.merTypeId = merTypeId;
    }
}
