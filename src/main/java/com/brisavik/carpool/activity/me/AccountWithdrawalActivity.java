/*
 * Runs the account withdrawal screen, which can pay out to an Alipay account or a bank card. The
 * two tabs switch which fields are visible and set the account type on a single WithdrawalItem.
 * The province/city and bank pickers are opened for a result, and onActivityResult stores what
 * they return in fields and text views. On submit, validateInput checks the fields in order and
 * copies them into the item only when every check passes; a confirmation dialog follows.
 * submitWithdrawal then posts the item's fields together with the user id.
 */
package com.brisavik.carpool.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavik.carpool.R;
import com.brisavik.carpool.activity.find.BankActivity;
import com.brisavik.carpool.util.BaseActivity;
import com.brisavik.carpool.util.BaseHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import net.tsz.afinal.annotation.view.ViewInject;

public class AccountWithdrawalActivity extends BaseActivity {// 账户提现
  /**
   * Account type codes, stored in WithdrawalItem.accountType and sent as acc_type; validateInput
   * branches on them to decide which fields are required.
   */
  private static final String ALIPAY_TYPE = "01";
  private static final String UNIONPAY_TYPE = "02";
  @ViewInject(id = R.id.tv_title)
  private TextView tv_title;
  @ViewInject(id = R.id.tv_money02)
  private TextView tv_money02;
  @ViewInject(id = R.id.et_pay_no)
  private EditText et_pay_no;
  @ViewInject(click = "onClick", id = R.id.title_back)
  private ImageView bt_back;

  @ViewInject(id = R.id.et_withdraw_money)
  private EditText et_withdraw_money;
  @ViewInject(id = R.id.et_user_name)
  private TextView et_user_name;
  @ViewInject(id = R.id.line_5)
  private View line_5;

  @ViewInject(id = R.id.tv_money04)
  private TextView tv_money04;
  @ViewInject(click = "onClick", id = R.id.et_user_bank)
  private TextView et_user_bank;
  @ViewInject(id = R.id.line6)
  private View line6;
  @ViewInject(click = "onClick", id = R.id.et_user_bank01)
  private ImageView et_user_bank01;
  @ViewInject(click = "onClick", id = R.id.et_user_bank02)
  private ImageView et_user_bank02;

  @ViewInject(id = R.id.tv_money05)
  private TextView tv_money05;
  @ViewInject(click = "onClick", id = R.id.et_user_save)
  private TextView et_user_save;
  @ViewInject(id = R.id.line7)
  private View line7;
  @ViewInject(id = R.id.tv_money06)
  private TextView tv_money06;
  @ViewInject(id = R.id.et_user_account01)
  private EditText et_user_account01;

  @ViewInject(click = "onClick", id = R.id.tv_to_alipay)
  private TextView tv_to_alipay;
  @ViewInject(click = "onClick", id = R.id.tv_to_bank_card)
  private TextView tv_to_bank_card;

  /**
   * Available balance, parsed from the launching Intent; validateInput rejects any amount above
   * it.
   */
  private double virtual_money;
  /**
   * Holds values during validation until every check has passed; they reach mWithdrawlItem only at
   * the end of validateInput.
   */
  private String withdraw_money_account;
  private String withdraw_opening_bank;
  private String withdraw_province;
  private String withdraw_city;

  @ViewInject(click = "onClick", id = R.id.tv_submit_apple)
  private TextView tv_submit_apple;

  @ViewInject(id = R.id.ln_4)
  private View ln_4;

  /**
   * The one request object for this screen; the tab clicks set its accountType, and validateInput
   * fills the rest before submitWithdrawal reads it.
   */
  private WithdrawalItem mWithdrawlItem;// 提现项目

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_withdraw_deposit);
    tv_title.setText(R.string.withdraw_deposits_str);
    String str = this.getIntent().getStringExtra("key");
    // The "key" extra must be a numeric string, because Double.parseDouble throws on null or on
    // text that is not a number.
    virtual_money = Double.parseDouble(str);
    et_user_name.setText(mApplication.getName());
    mWithdrawlItem = new WithdrawalItem();

    // The starting layout is the Alipay mode, the same one the tv_to_alipay click produces, so the
    // accountType set below matches what is on screen.
    tv_money02.setVisibility(View.VISIBLE);
    et_pay_no.setVisibility(View.VISIBLE);
    ln_4.setVisibility(View.VISIBLE);
    line_5.setVisibility(View.VISIBLE);

    tv_money04.setVisibility(View.GONE);
    et_user_bank.setVisibility(View.GONE);
    line6.setVisibility(View.GONE);

    tv_money05.setVisibility(View.GONE);
    et_user_save.setVisibility(View.GONE);
    line7.setVisibility(View.GONE);
    tv_money06.setVisibility(View.GONE);

    et_user_bank01.setVisibility(View.GONE);
    et_user_bank02.setVisibility(View.GONE);
    et_user_account01.setVisibility(View.GONE);
    mWithdrawlItem.accountType = ALIPAY_TYPE;
    bindAmountWatcher(et_withdraw_money);
  }

  /**
   * Reads only mWithdrawlItem, so it sends meaningful data only after validateInput has returned
   * true; the response goes to WithdrawalResponseHandler, which is given this activity.
   */
  final void submitWithdrawal() {// 提交提现申请
    RequestParams params = new RequestParams();
    params.put("acc_no", mWithdrawlItem.accountNo);
    params.put("acc", mWithdrawlItem.money);
    params.put("name", mWithdrawlItem.accountName);
    params.put("acc_type", mWithdrawlItem.accountType);
    params.put("bank_name", mWithdrawlItem.bankName);
    params.put("bank_prov", mWithdrawlItem.province);
    params.put("bank_city", mWithdrawlItem.city);
    params.put("user_id", mApplication.getUserId_2());
    new AsyncHttpClient().post("https://api.rideshare.example/Carpool/appMe/createAccountWithdraw.do",
        params, new WithdrawalResponseHandler(this));
  }

  /**
   * Static, so any EditText can get the same amount watcher; the watcher is built around the field
   * it listens to.
   */
  public static void bindAmountWatcher(EditText editText) {
    editText.addTextChangedListener(new DecimalTextWatcher2(editText));
  }

  /**
   * Checks run in a fixed order, and the first failure shows a toast, focuses the offending field
   * and returns false. Example: with a balance of 50.0, "0" fails the greater-than-zero check,
   * "60" fails the balance check, and "30" goes on to the account checks.
   */
  private boolean validateInput() {
    boolean validate;
    String money = et_withdraw_money.getText().toString();
    if (BaseHelper.isNull(money)) {
      BaseHelper.shortToast(mContext, getString(R.string.money_null_str));
      et_withdraw_money.requestFocus();
      validate = false;
    } else {
      // Reached only with non-empty text; text that is not numeric would make parseDouble throw
      // here.
      Double drawValue = Double.parseDouble(money);
      if (0 >= drawValue) {
        BaseHelper.shortToast(mContext, getString(R.string.money_greater_then_0_str));
        et_withdraw_money.requestFocus();
        validate = false;
      } else if (this.virtual_money < drawValue) {
        BaseHelper.shortToast(mContext, getString(R.string.not_sufficient_funds_str));
        et_withdraw_money.requestFocus();
        validate = false;
      } else {

        // The account number comes from a different field in each mode: et_pay_no for Alipay and
        // et_user_account01 for bank card.
        if (this.mWithdrawlItem.accountType.equals(ALIPAY_TYPE)) {
          this.withdraw_money_account = et_pay_no.getText().toString();
          if (BaseHelper.isNull(withdraw_money_account)) {
            BaseHelper.shortToast(mContext, getString(R.string.account_null_str));
            et_pay_no.requestFocus();
            validate = false;
            return validate;
          }
        } else if (mWithdrawlItem.accountType.equals(UNIONPAY_TYPE)) {
          this.withdraw_money_account = et_user_account01.getText().toString();

          if (BaseHelper.isNull(withdraw_money_account)) {
            BaseHelper.shortToast(mContext, getString(R.string.account_null_str01));
            et_user_account01.requestFocus();
            validate = false;
            return validate;
          }
        }
        // The account name is prefilled in onCreate from the application, but it is still rejected
        // here if it is empty.
        String accountName = et_user_name.getText().toString();
        if (BaseHelper.isNull(accountName)) {
          BaseHelper.shortToast(mContext, getString(R.string.account_name_null_str));
          et_user_name.requestFocus();
          validate = false;
        } else {
          // In Alipay mode the bank, province and city are sent as empty strings; only bank-card
          // mode requires them.
          if (mWithdrawlItem.accountType.equals(ALIPAY_TYPE)) {
            this.withdraw_opening_bank = "";
          } else if (mWithdrawlItem.accountType.equals(UNIONPAY_TYPE)) {
            this.withdraw_opening_bank = et_user_bank.getText().toString();
            if (BaseHelper.isNull(withdraw_opening_bank)) {
              BaseHelper.shortToast(mContext, getString(R.string.account_opening_bank_str));
              et_user_bank.requestFocus();
              validate = false;
              return validate;
            }
          }

          if (mWithdrawlItem.accountType.equals(ALIPAY_TYPE)) {
            this.withdraw_province = "";
            this.withdraw_city = "";
          } else if (mWithdrawlItem.accountType.equals(UNIONPAY_TYPE)) {
            // Province and city come from the picker result that onActivityResult stored. The
            // check below is on the displayed "province,city" text, which is empty only when
            // nothing has been picked.
            this.withdraw_province = this.province;
            this.withdraw_city = this.city;
            if (BaseHelper.isNull(this.et_user_save.getText().toString())) {
              BaseHelper.shortToast(mContext, getString(R.string.account_province_city_str));
              et_user_save.requestFocus();
              validate = false;
              return validate;
            }
          }
          // The item is written only here, after every check has passed, so a failed validation
          // leaves its earlier contents unchanged.
          mWithdrawlItem.money = money;
          mWithdrawlItem.accountName = accountName;
          mWithdrawlItem.bankName = this.withdraw_opening_bank;
          mWithdrawlItem.province = this.withdraw_province;
          mWithdrawlItem.city = this.withdraw_city;
          mWithdrawlItem.accountNo = withdraw_money_account;
          validate = true;
        }
      }
    }
    return validate;
  }

  /**
   * Plain holder for the request fields; each field maps to one POST parameter in
   * submitWithdrawal.
   */
  class WithdrawalItem {// 提现项目
    public String money;
    public String accountNo;
    public String accountName;
    public String bankName;
    public String province;
    public String city;
    public String accountType;
  }

  /**
   * Set only by a request-code-3 result in onActivityResult, and read in bank-card validation.
   */
  private String province, city;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only a non-null result Intent is applied, and resultCode is not consulted. When data is
    // null, the earlier selection stays.
    super.onActivityResult(requestCode, resultCode, data);

    // 3: 省市选择结果, 4: 开户银行选择结果
    if (requestCode == 3) {
      if (data != null) {
        province = data.getStringExtra("province");
        city = data.getStringExtra("city");
        // Shows the pick as "province,city", for example "A,B". validateInput checks this text to
        // confirm a pick was made.
        this.et_user_save.setText(province + "," + city);
      }
    } else if (requestCode == 4) {
      if (data != null) {
        // The bank name comes back in the "position" extra and is shown in et_user_bank, which
        // validateInput reads as the opening bank.
        String bank = data.getStringExtra("position");
        et_user_bank.setText(bank);
      }
    }
  }

  /**
   * Registered through ViewInject click attributes, so it handles the back button, both tabs,
   * submit and the picker launchers.
   */
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.title_back:// 返回
        finish();
        break;
      case R.id.tv_to_alipay:// 切换到支付宝提现
        // The ic_read_01 drawable marks the selected tab and ic_read_02 the unselected one. Each
        // mode's visibility list mirrors the other's, with line_5 left visible in both.
        tv_to_alipay.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_read_01, 0, 0, 0);
        tv_to_bank_card.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_read_02, 0, 0, 0);
        et_pay_no.setHint(R.string.alipay_no_str);

        tv_money02.setVisibility(View.VISIBLE);
        et_pay_no.setVisibility(View.VISIBLE);
        ln_4.setVisibility(View.VISIBLE);
        line_5.setVisibility(View.VISIBLE);

        tv_money04.setVisibility(View.GONE);
        et_user_bank.setVisibility(View.GONE);
        line6.setVisibility(View.GONE);
        et_user_bank01.setVisibility(View.GONE);
        et_user_bank02.setVisibility(View.GONE);

        tv_money05.setVisibility(View.GONE);
        et_user_save.setVisibility(View.GONE);
        line7.setVisibility(View.GONE);
        tv_money06.setVisibility(View.GONE);
        et_user_account01.setVisibility(View.GONE);
        mWithdrawlItem.accountType = ALIPAY_TYPE;
        break;
      case R.id.tv_to_bank_card:// 切换到银行卡提现
        tv_to_alipay.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_read_02, 0, 0, 0);
        tv_to_bank_card.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_read_01, 0, 0, 0);
        et_pay_no.setHint(R.string.blank_car_no_str);

        tv_money02.setVisibility(View.GONE);
        et_pay_no.setVisibility(View.GONE);
        ln_4.setVisibility(View.GONE);
        line_5.setVisibility(View.VISIBLE);

        tv_money04.setVisibility(View.VISIBLE);
        et_user_bank.setVisibility(View.VISIBLE);
        line6.setVisibility(View.VISIBLE);
        et_user_bank01.setVisibility(View.VISIBLE);
        et_user_bank02.setVisibility(View.VISIBLE);

        tv_money05.setVisibility(View.VISIBLE);
        et_user_save.setVisibility(View.VISIBLE);
        line7.setVisibility(View.VISIBLE);
        tv_money06.setVisibility(View.VISIBLE);
        et_user_account01.setVisibility(View.VISIBLE);

        mWithdrawlItem.accountType = UNIONPAY_TYPE;
        break;
      case R.id.tv_submit_apple:// 提交申请
        // The confirmation dialog appears only after validation passes, and its listener is given
        // this activity.
        if (validateInput()) {
          BaseHelper.createDialog(mContext, "提示", "您是否申请提现？我们将尽快处理您的提现请求，提现金额将在24小时内到账 ",
              android.R.drawable.ic_dialog_alert, new AccountWithdrawalDialogListener(this)).show();
        }
        break;
      // The text field and the et_user_bank02 icon both open the city picker with "str1"="3" and
      // request code 3, so they share one result path.
      case R.id.et_user_save:
        Intent intent = new Intent(mContext, CityServerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("str1", "3");
        intent.putExtras(bundle);
        startActivityForResult(intent, 3);
        break;
      // The bank field and the et_user_bank01 icon both use request code 4 for the bank picker.
      case R.id.et_user_bank:
        Intent intent01 = new Intent(mContext, BankActivity.class);
        startActivityForResult(intent01, 4);
        break;
      case R.id.et_user_bank01:
        Intent intent02 = new Intent(mContext, BankActivity.class);
        startActivityForResult(intent02, 4);
        break;
      case R.id.et_user_bank02:
        Intent intent03 = new Intent(mContext, CityServerActivity.class);
        Bundle bundle01 = new Bundle();
        bundle01.putString("str1", "3");
        intent03.putExtras(bundle01);
        startActivityForResult(intent03, 3);
        break;
      default:
        break;
    }
  }

}
