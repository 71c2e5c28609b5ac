/*
 * Validates user input and server responses. Static checks cover ID numbers, plate numbers, mobile
 * numbers, passwords and required fields; on failure each shows a short toast through BaseHelper
 * and returns false. An instance holds a context and, after checkData or checkDataAnalysis, the
 * response's result code, its item list and emptiness flags for both. The getters then reflect the
 * last check. A response succeeds only when its result is "00", and an empty list is an error only
 * when isPopupDateNull is set.
 */
package com.brisavik.carpool.util;

import android.content.Context;
import android.text.TextUtils;

import com.brisavik.carpool.R;
import com.brisavik.carpool.domain.Common;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("unused")
public class CheckUtil<Item> {
    private boolean resultFlg = false;// 验证帐号返回此标志
    /**
     * Opt-in switch, false by default: only when it is set does an empty or missing list count as
     * an error and show the no-data toast.
     */
    public boolean isPopupDateNull;

    private Context mContext;

    public CheckUtil(Context context) {
        mContext = context;
    }

    /**
     * 身份证的有效验证
     * 
     * @param IDStr
     *            身份证号
     * @return 有效：返回true 无效：返回false
     */
    public static boolean calIdNum(String IDStr) {
        // Splits the input into one-character strings and echoes each to standard output; the loop
        // below sums all but the last of them as digits.
        String[] varArray = new String[IDStr.length()];
        for (int i = 0; i < IDStr.length(); i++) {
            varArray[i] = IDStr.charAt(i) + "";
            System.out.print(varArray[i]);
        }

        // Weights for the first 17 characters: input longer than 18 characters overruns this
        // array, a non-digit before the last character fails parseInt, and an empty string fails
        // on index minus one.
        int[] idCardWi = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

        int ret = 0;
        for (int i = 0; i < varArray.length - 1; i++) {
            ret += Integer.parseInt(varArray[i]) * idCardWi[i];
        }

        // The remainder is compared as text with the last character; for example
        // 100000000000000007 gives 1*7 = 7 and 7 % 11 = 7, which matches the final 7, so the
        // method returns true.
        int lastNum = ret % 11;
        if ((lastNum + "").equals(varArray[varArray.length - 1])) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 身份证号的有效验证
     * 
     * @param id
     *            身份证号
     * @return
     */
    public static boolean checkIdentity(String id) {
        // Requires the whole string to be 17 digits followed by a digit or an uppercase X; this
        // checks form only, with no checksum.
        Pattern patAddress71 = Pattern.compile("\\d{17}[0-9X]");

        Matcher ma71 = patAddress71.matcher(id);
        return ma71.matches();
    }

    // :判断是否为空
    public static String checkValue(String value) {
        // Replaces any value that BaseHelper.isNull flags with an empty string; other values pass
        // through unchanged.
        if (BaseHelper.isNull(value)) {
            value = "";
        }
        return value;
    }

    /**
     * 名称：isCarNum 内容：判断车牌号
     * 
     * @param num
     * @return
     */
    public static boolean isCarNum(String num) {
        // 一个汉字 + 一个大写字母 + 五个大写字母、数字或下划线
        String regex = "^[\u4E00-\u9FA5]{1}[A-Z]{1}[A-Z_0-9]{5}$";
        Pattern pt = Pattern.compile(regex);
        Matcher mc = pt.matcher(num);
        return mc.matches();
    }

    public static boolean isMobileNO(String mobiles) {
        // Eleven digits: a 1, then one of 3 or 5 with any digit, 4 with 5 or 7, 7 with 0, 6, 7 or
        // 8, or 8 with any digit, then eight more digits; 13912345678 matches and 14612345678 does
        // not.
        String regex = "^(1(([35][0-9])|([4][57])|([7][0678])|[8][0-9]))\\d{8}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * carCheck
     * 
     * @param mContext
     * @param carNum
     */
    public static boolean carCheck(Context mContext, String carNum) {
        boolean carCheckResult;
        // TextUtils.isEmpty treats null and empty alike, so a missing plate gets the prompt rather
        // than the format error; the context serves only the toasts.
        if (TextUtils.isEmpty(carNum)) {
            BaseHelper.shortToast(mContext, "请输入车牌号!");
            carCheckResult = false;
        } else if (!isCarNum(carNum)) {
            BaseHelper.shortToast(mContext, "车牌号格式错误!");
            carCheckResult = false;
        } else {
            carCheckResult = true;
        }
        return carCheckResult;
    }

    public static boolean codeCheck(Context mContext, String code) {
        boolean codeCheckResult;
        if (TextUtils.isEmpty(code)) {
            BaseHelper.shortToast(mContext, "验证码不能为空,请输入!");
            codeCheckResult = false;
        } else {
            codeCheckResult = true;
        }
        return codeCheckResult;
    }

    /**
     * 
     * idCheck
     * 
     * @param mContext
     * @param id
     */
    public static boolean idCheck(Context mContext, String id) {
        boolean idCheckResult;
        if (TextUtils.isEmpty(id)) {
            BaseHelper.shortToast(mContext, "请输入身份证号");
            idCheckResult = false;
        } else {
            // Short-circuit: calIdNum runs only when the pattern does not match, and only on up
            // to 18 characters whose all but the last are digits.
            if (checkIdentity(id) || (id.matches("\\d{0,17}.") && calIdNum(id))) {
                idCheckResult = true;
            } else {
                BaseHelper.shortToast(mContext, "身份证号格式错误!");
                idCheckResult = false;
            }
        }
        return idCheckResult;
    }

    public static boolean nameCheck(Context mContext, String name) {
        boolean nameCheckResult;
        if (TextUtils.isEmpty(name)) {
            BaseHelper.shortToast(mContext, "姓名不能为空,请输入!");
            nameCheckResult = false;
        } else {
            nameCheckResult = true;
        }
        return nameCheckResult;
    }

    public static boolean nicknameCheck(Context mContext, String nickname) {
        boolean nicknameCheckResult;
        if (TextUtils.isEmpty(nickname)) {
            BaseHelper.shortToast(mContext, "昵称不能为空,请输入!");
            nicknameCheckResult = false;
        } else {
            nicknameCheckResult = true;
        }
        return nicknameCheckResult;
    }

    /**
     * 新密码设置（登录和修改）
     * 
     * @param mContext
     * @param text
     * @param type
     */
    public static boolean password2Check(Context mContext, String text, String type) {
        boolean passwordCheckResult = false;
        if (TextUtils.isEmpty(text)) {
            // On empty input only the type picks the prompt: passwd1 and passwd2 each have their
            // own, and any other type returns false with no toast.
            if ("passwd1".equals(type)) {
                BaseHelper.shortToast(mContext, "请输入新的密码!");
            } else if ("passwd2".equals(type)) {
                BaseHelper.shortToast(mContext, "请重新输入新的密码!");
            }
        } else {
            int textLengh = text.length();
            // Bounds are inclusive, so 6 and 16 characters pass while 5 or 17 show the length
            // toast.
            if (textLengh >= 6 && textLengh <= 16) {
                passwordCheckResult = true;
            } else {
                BaseHelper.shortToast(mContext, "密码长度为6-16个字符!");
            }
        }
        return passwordCheckResult;
    }

    public static boolean passwordCheck(Context mContext, String password) {
        boolean passwordCheckResult = false;
        if (TextUtils.isEmpty(password)) {
            BaseHelper.shortToast(mContext, "请输入密码!");
        } else {
            int passwordLengh = password.length();
            if (passwordLengh >= 6 && passwordLengh <= 16) {
                passwordCheckResult = true;
            } else {
                BaseHelper.shortToast(mContext, "密码长度为6-16个字符!");
            }
        }
        return passwordCheckResult;
    }

    public static boolean userCheck(Context mContext, String user) {
        boolean userCheckResult;
        if (TextUtils.isEmpty(user)) {
            BaseHelper.shortToast(mContext, "请输入手机号!");
            userCheckResult = false;
        } else {
            if (isMobileNO(user)) {
                userCheckResult = true;
            } else {
                BaseHelper.shortToast(mContext, "手机号码格式错误!");
                userCheckResult = false;
            }
        }
        return userCheckResult;
    }

    /**
     * True when the last checked list was null or empty.
     */
    private boolean listFlag;// 是否为空标识
    /**
     * True when the last checked result code was null or empty.
     */
    private boolean resultFlag;// 服务器结果标识

    private String result;
    private ArrayList<Item> list;
    private Common<Item> jsonObject;

    public boolean checkAccount() {
        return resultFlg;
    }

    /**
     * 
     * checkData
     * 
     * @param container
     * @return
     */
    public boolean checkData(Common<Item> container) {
        // Fields must be filled before the error decision, because popupResultErrorMessage reads
        // the stored result through getResult rather than its argument.
        result = container.result;
        list = container.list;
        checkResult(result);
        checkList(list);
        return popupErrorMessage(resultFlag, listFlag);
    }

    /**
     * 检验返回结果 例:
     * checkUtil.checkDataAnalysis(responseResult, administrator.class); 在checkUtil
     * 使用 getList 或着 getJsonObject 来获取数值
     * 
     * @param json
     * @return
     */
    @SuppressWarnings("unchecked")
    public boolean checkDataAnalysis(String json, Class<?> classOfT) {
        // Gson parses into the caller's classOfT, and the unchecked cast treats the result as
        // Common<Item>. The parsed object is kept for getJsonObject, and its result and list are
        // kept for getResult and getList.
        jsonObject = (Common<Item>) GsonUtil.GsonToObject(json, classOfT);
        result = jsonObject.result;
        list = jsonObject.list;
        checkResult(result);
        checkList(list);
        return popupErrorMessage(resultFlag, listFlag);
    }

    /**
     * 
     * checkList
     * 
     * @param list
     * @return
     */
    public boolean checkList(ArrayList<?> list) {

        // The flag is stored as well as returned, so isListFlag reports it until the next check.
        if (list == null || list.isEmpty()) {
            listFlag = true;
        } else {
            listFlag = false;
        }
        return listFlag;
    }

    /**
     * 
     * checkResult
     * 
     * @param result
     */
    public boolean checkResult(String result) {

        if (result == null || result.equals("")) {
            resultFlag = true;
        } else {
            resultFlag = false;
        }
        return resultFlag;
    }

    /**
     * 获取数据是否为空的标志 (true)无数据
     * 
     * @return
     */
    public boolean isListFlag() {
        return listFlag;
    }

    /**
     * 获取返回结果服务器是否是正常标志--true 为反回结果错误
     * 
     * @return
     */
    public boolean isResultFlag() {
        return resultFlag;
    }

    public String getResult() {
        return result;
    }

    public ArrayList<Item> getList() {
        return list;
    }

    public Common<Item> getJsonObject() {
        return jsonObject;
    }

    /**
     * 
     * popupErrorMessage
     * 
     * @param resultFlag
     * @param listFlag
     * @return 有错误
     */
    public boolean popupErrorMessage(boolean resultFlag, boolean listFlag) {
        // Short-circuit: when the result check reports an error, the list message is never tried,
        // so at most one toast shows per call.
        return popupResultErrorMessage(resultFlag) || popupListErrorMessage(listFlag);
    }

    public boolean popupListErrorMessage(boolean listFlag) {
        boolean isError = false;
        // Example: result 00 with an empty list returns true and toasts only if isPopupDateNull is
        // set; otherwise the empty list counts as no error.
        if (listFlag && isPopupDateNull) {
            BaseHelper.shortToast(mContext, mContext.getString(R.string.error_no_data));
            isError = true;
        }
        return isError;
    }

    public boolean popupResultErrorMessage(boolean resultFlag) {
        // Starts as an error; only a non-empty result equal to 00 clears it, so any other code,
        // such as 01, shows the request-failed toast.
        boolean isError = true;
        if (resultFlag) {
            BaseHelper.shortToast(mContext, mContext.getString(R.string.error_server));
        } else {
            // Precondition: with resultFlag false the stored result must be non-null; checkData
            // and checkDataAnalysis meet this by running checkResult on the same value first.
            if (!getResult().equals("00")) {
                BaseHelper.shortToast(mContext, mContext.getString(R.string.error_request_fail));
            } else {
                isError = false;// 正常
            }
        }
        return isError;
    }
}
