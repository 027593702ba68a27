/*
 * Runs a bank-card quick-pay flow inside a host container layout: the user picks a saved bound
 * card, or types a card number and then fills a credit or debit form, and submits. Each submit
 * sends an order request and then the matching pay request; PayCallback either opens an SMS verify
 * dialog or reads a status and reports success or failure to the session's pay listener. Screens
 * are swapped into containerLayout after the current child is pushed onto viewHistory.
 * currentInputType records the active form, which picks the group of keys in the shared params map
 * that retryPay and checkVerifyCode read. setContainerLayout, setPayOrder and setViewHistory must
 * be called before setCardList or any show method, since those use all three.
 */
package com.soldalin.platform.single.quickpay.credit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputType;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldalin.platform.single.core.SdkManager;
import com.soldalin.platform.single.item.BindCard;
import com.soldalin.platform.single.item.XLOrderInfoData;
import com.soldalin.platform.single.item.XLOrderStatus;
import com.soldalin.platform.single.net.HttpCallback;
import com.soldalin.platform.single.net.HttpClient2;
import com.soldalin.platform.single.net.response.BaseResponse;
import com.soldalin.platform.single.net.response.CardListResponse;
import com.soldalin.platform.single.net.response.PayResponse;
import com.soldalin.platform.single.net.response.UnbindResponse;
import com.soldalin.platform.single.order.PayOrder;
import com.soldalin.platform.single.pay.view.LoadingDialog;
import com.soldalin.platform.single.pay.view.MessageDialog;
import com.soldalin.platform.single.request.RequestBuilder;
import com.soldalin.platform.single.util.ClickUtil;
import com.soldalin.platform.single.util.DialogUtils;
import com.soldalin.platform.single.util.MessageUtils;
import com.soldalin.platform.single.util.PayOrderChannel;
import com.soldalin.platform.single.util.PhoneUtil;
import com.soldalin.platform.single.util.PreferenceStore;
import com.soldalin.platform.single.util.ResUtil;
import com.soldalin.platform.single.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One instance holds the state of a single pay session for one Activity: the selected card, the
 * form values in params, the verify-code flags and the dialogs it opened. Its methods change views
 * directly, so they expect to run on the UI thread.
 */
public class CreditPayView {
    private static final String CREDIT_VIEW_TAG = "XLCreditPayView";
    /**
     * These four strings serve both as the tag set on each inflated screen and as the values of
     * currentInputType; removeUnboundCard looks the bind screen up in viewHistory by
     * CARD_BIND_TYPE.
     */
    private static final String CARD_BIND_TYPE = "card_bind";
    private static final String CREDIT_INPUT_TYPE = "credit_input";
    private static final String DEBIT_INPUT_TYPE = "debit_input";
    private static final String CARD_NUMBER_INPUT_TYPE = "card_number_input";
    private static final int INITIAL_VALUE = 0;
    private static final int MAX_VERIFY_FAILURES = 3;
    /**
     * Preference key holding the bind id of the card last paid with; showBindCardView reads it to
     * preselect that card, and UnbindCallback removes it when that card is unbound.
     */
    public static final String BIND_ID_KEY = "bindid";
    static final int CREDIT_CARD_TYPE = 2;
    /**
     * Length of the SMS resend countdown, counted in one-second ticks of CountdownRunnable.
     */
    private static final int COUNTDOWN_SECONDS = 60;
    /**
     * This key and the three after it, together with BIND_ID_KEY, are written by payWithBindCard
     * each time a bound card is used.
     */
    public static final String BANK_NAME_KEY = "bankname";
    public static final String LAST_NUM_KEY = "lastnum";
    public static final String PAY_TYPE_KEY = "paytype";
    public static final String CARD_TYPE_KEY = "cardtype";
    public static final String DISPLAY_KEY = "display";
    /**
     * failedVerifyCount is taken modulo this value, so the third wrong code in a row closes the
     * verify dialog.
     */
    public static final int VERIFY_RETRY_LIMIT = 3;
    private TextView tipText;
    private View dividerView;
    private ListView bankListView;
    private LinearLayout creditCardListLayout;
    private LinearLayout dialogCardListLayout;
    private LinearLayout supportBankLayout;
    private Button bankManageButton;
    private Button messageButton;
    /**
     * Bound to the code field of the verify dialog each time showVerifyDialog sets its content;
     * null until the first dialog is shown.
     */
    EditText messageInput;
    private Timer countdownTimer;
    /**
     * Replaced with a fresh instance whenever a credit, debit or bind screen is built, so a
     * countdown always starts from its full length; release removes its pending ticks.
     */
    private CountdownRunnable countdownTask;
    /**
     * Cards from setCardList or from the binding-list response; selectedCardIndex and
     * lastSelectedCardIndex point into this list.
     */
    List<BindCard> cardList;
    LoadingDialog progressDialog;
    private View contentView;
    /**
     * Stack of earlier screens: each show method pushes the current first child of containerLayout
     * before replacing it.
     */
    ViewHistory viewHistory;
    RelativeLayout containerLayout;
    private Handler handler;
    PayOrder payOrder;
    String payerId;
    private Dialog verifyDialog;
    TextView messageTipText;
    private TextView supportBankText;
    private TextView customerNumberText;
    /**
     * Consecutive wrong verify codes, kept by checkVerifyCode in the range 0 to VERIFY_RETRY_LIMIT
     * minus one.
     */
    public int failedVerifyCount = 0;
    /**
     * Index in cardList of the card payWithBindCard pays with; lastSelectedCardIndex is set to it
     * when a bind-type verify dialog opens.
     */
    int selectedCardIndex = 0;
    int lastSelectedCardIndex = 0;
    /**
     * Bind id that removeUnboundCard drops from cardList; it must be set before an unbind
     * succeeds, because that method calls equals on it.
     */
    String unbindBindId = null;
    String pendingBindId = null;
    private BindCard selectedCard = null;
    /**
     * True when cardList is non-null and non-empty; refreshPayView uses it to choose between the
     * bind screen and the card-number screen.
     */
    boolean hasCards = true;
    /**
     * countingDown keeps CountdownRunnable ticking; canResendCode lets showVerifyDialog start a
     * countdown; sendingCode stops startCountdown from posting a second tick chain while one is
     * running.
     */
    boolean countingDown = false;
    boolean canResendCode = true;
    boolean sendingCode = false;
    private boolean bindPending = false;
    public boolean verifyDialogShown = false;
    /**
     * Values of the current submit, keyed by form: credit keys start with strCredit, debit keys
     * with strDebit, bound-card keys with strBind or intBind. The three verify-code keys stay
     * empty until checkVerifyCode stores the code the user typed.
     */
    HashMap<String, String> params = new HashMap<String, String>();
    /**
     * The initial value matches none of the input types, so retryPay and checkVerifyCode do
     * nothing form-specific until a screen has been shown.
     */
    private String currentInputType = "TAG";
    /**
     * One callback is shared by the three pay requests; it tells them apart by request id.
     */
    private PayCallback payResultCallback = new PayCallback();
    private View.OnClickListener bindCardClickListener = new BindCardClickListener(this);
    private View.OnClickListener supportBankClickListener = new SupportBankClickListener(this);
    private View.OnClickListener otherCardClickListener = new OtherCardClickListener(this);
    private View.OnClickListener quickPayClickListener = new QuickPayClickListener(this);
    protected View.OnClickListener backClickListener = new BackClickListener(this);
    Activity activity;

    /**
     * The context is cast to Activity, so passing any other Context fails here with
     * ClassCastException.
     */
    public CreditPayView(Context context) {
        activity = (Activity) context;
    }

    /**
     * Resets each non-null field to the normal edit-text drawable; validators pass null for the
     * field they are about to mark wrong, so that field keeps its error background.
     */
    private void clearErrorBackground(EditText inputValue1, EditText inputValue2,
                                      EditText inputValue3) {
        if (inputValue1 != null) {
            inputValue1.setBackgroundResource(ResUtil.getDrawableId(activity,
                    "xl_payment_edittext_selector"));
        }
        if (inputValue2 != null) {
            inputValue2.setBackgroundResource(ResUtil.getDrawableId(activity,
                    "xl_payment_edittext_selector"));
        }
        if (inputValue3 != null) {
            inputValue3.setBackgroundResource(ResUtil.getDrawableId(activity,
                    "xl_payment_edittext_selector"));
        }
    }

    /**
     * Same reset for the four fields of the debit form.
     */
    private void clearErrorBackground(EditText inputValue1, EditText inputValue2,
                                      EditText inputValue3, EditText inputValue4) {
        if (inputValue1 != null) {
            inputValue1.setBackgroundResource(ResUtil.getDrawableId(activity,
                    "xl_payment_edittext_selector"));
        }
        if (inputValue2 != null) {
            inputValue2.setBackgroundResource(ResUtil.getDrawableId(activity,
                    "xl_payment_edittext_selector"));
        }
        if (inputValue3 != null) {
            inputValue3.setBackgroundResource(ResUtil.getDrawableId(activity,
                    "xl_payment_edittext_selector"));
        }
        if (inputValue4 != null) {
            inputValue4.setBackgroundResource(ResUtil.getDrawableId(activity,
                    "xl_payment_edittext_selector"));
        }
    }

    /**
     * With resend false it builds the order request that precedes every pay request; with resend
     * true it builds the paid request sent once a pay status of 3 comes back. It passes no
     * callback, so the reply is not read here.
     */
    private void sendCreditOrder(PayOrder order, boolean resend) {
        String params = resend
                ? RequestBuilder.getInstance().buildPaidRequest(order.channel, order.orderId, order.price, order.productId, "", order.desc, order.extraInfo)
                : RequestBuilder.getInstance().buildOrderRequest(order.channel, order.orderId, order.price, order.productId, "", order.desc, order.extraInfo);
        HttpClient2.getInstance().request("https://paysdk.example/sdkServer/makeOrder", 3, params, null);
    }

    /**
     * Sends request id 134 for one bind id; only the caller's callback sees the result.
     */
    void queryCardInfo(String bindid, HttpCallback callback) {
        String params = RequestBuilder.getInstance().buildCardInfoParams(bindid);
        HttpClient2.getInstance().request("https://paysdk.example/sdkServer/getCardInfo", 134, params, callback);
    }

    /**
     * Shows the progress message first so that UnbindCallback can close it; the reply comes back
     * as request id 133.
     */
    void unbindCard(String bindId, String payerId) {
        showMessageOnUi(activity.getString(ResUtil.getStringId(activity, "xl_tip_progress_pay_info")), false);
        String params = RequestBuilder.getInstance().buildUnbindParams(bindId, payerId);
        HttpClient2.getInstance().request("https://paysdk.example/sdkServer/unbindQuickpayCard", 133, params, new UnbindCallback());
    }

    /**
     * Sends the order request and then the credit pay request with id 136, which PayCallback uses
     * to know which verify-code key to clear. CreditPayClickListener passes an empty smsCode;
     * retryPay passes whatever checkVerifyCode stored.
     */
    private void payCreditQuick(String cardNum, String validityDate,
                                String cardVerify, String phone, String price, String smsCode) {
        sendCreditOrder(payOrder, false);
        String params = RequestBuilder.getInstance().buildCreditPayParams(cardNum, validityDate, cardVerify, phone, price,
                payOrder.getOrderId(), smsCode, payOrder.getDesc(), payerId);
        HttpClient2.getInstance().request("https://paysdk.example/sdkServer/doCreditQuickpay", 136, params, payResultCallback);
    }

    /**
     * Same order-then-pay pattern for a bound card, with request id 138; payWithBindCard and
     * retryPay are its callers here.
     */
    void payBindQuick(String bindId, String price, String smsCode,
                      String bankName, String lastNum, String payType, int cardType) {
        sendCreditOrder(payOrder, false);
        String params = RequestBuilder.getInstance().buildBindPayParams(bindId, price, payOrder.getOrderId(), bankName,
                lastNum, payType, payOrder.getDesc(), smsCode, cardType);
        HttpClient2.getInstance().request("https://paysdk.example/sdkServer/doBindingQuickpay", 138, params, payResultCallback);
    }

    /**
     * Debit variant with request id 137; the fields come from DebitPayClickListener, or from
     * params through retryPay.
     */
    private void payDebitQuick(String cardNum, String realName, String cerNo,
                               String phone, String cardPwd, String price, String smsCode) {
        sendCreditOrder(payOrder, false);
        String params = RequestBuilder.getInstance().buildDebitPayParams(cardNum, realName, cerNo, phone, cardPwd, price,
                payOrder.getOrderId(), smsCode, payOrder.getDesc(), payerId);
        HttpClient2.getInstance().request("https://paysdk.example/sdkServer/doDebitQuickpay", 137, params, payResultCallback);
    }

    /**
     * The Handler is created without a Looper argument, so it binds to the looper of the thread
     * that first calls this method or startCountdown. Work posted to it changes views, so that
     * thread should be the UI thread. ProgressRunnable does the display work on that looper.
     */
    void showMessageOnUi(final String message, final boolean hide) {
        if (handler == null) {
            handler = new Handler();
        }
        handler.post(new ProgressRunnable(this, hide, message));
    }

    /**
     * Builds the bind dialog in one of two modes: isList true shows the card rows with unbind
     * buttons, and false shows only the tip text with its divider. tipText, dialogCardListLayout
     * and dividerView are kept in fields so removeUnboundCard can update this dialog after an
     * unbind.
     */
    void showBindDialog(boolean isList) {
        Dialog bindDialog = DialogUtils.createDialog(activity);
        bindDialog.setContentView(ResUtil.getLayoutId(activity, "xl_layout_dialog_bind"));
        tipText = (TextView) bindDialog.findViewById(ResUtil.getId(activity,
                "xl_dialog_tv_tip_content"));
        Button cancelBtn = (Button) bindDialog.findViewById(ResUtil
                .getId(activity, "xl_dialog_btn_cancel"));
        dialogCardListLayout = (LinearLayout) bindDialog
                .findViewById(ResUtil.getId(activity,
                        "xl_dialog_linear_content"));
        // In portrait the tip is limited to 80 percent of the screen width; a 1080-pixel display
        // gives 864 pixels.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            tipText.setWidth((int) (display.getWidth() * 0.8));
        }
        cancelBtn.setOnClickListener(new BindDialogCancelListener(this, bindDialog));
        dividerView = bindDialog.findViewById(ResUtil.getId(activity,
                "xl_dialog_view_divider"));
        if (isList) {
            tipText.setVisibility(View.GONE);
            dialogCardListLayout.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.GONE);
        } else {
            tipText.setVisibility(View.VISIBLE);
            dialogCardListLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.VISIBLE);
        }
        bindDialog.show();
        // Rows are added only when there are cards; with a null or empty list the list area of the
        // new dialog stays empty.
        if (isList && cardList != null && cardList.size() != 0) {
            renderDialogCards();
        }
    }

    /**
     * Accepts only a trimmed length from 13 to 19 inclusive. A 16-digit number passes, 12
     * characters fail with the error toast, and an empty field gets its own prompt. On failure the
     * field takes focus and the error background.
     */
    boolean checkCardNumber(EditText cardNumEdit) {
        String cardNum = cardNumEdit.getText().toString().trim();
        boolean valid = false;
        if ("".equals(cardNum)) {
            cardNumEdit.requestFocus();
            cardNumEdit.setBackgroundResource(ResUtil.getDrawableId(activity,
                    "xl_editview_pay_wrong"));
            ToastUtil.show(activity,
                    activity.getString(ResUtil
                            .getStringId(activity, "xl_toast_input_bank_number")));
        } else {
            if (cardNum.length() < 13 || cardNum.length() > 19) {
                cardNumEdit.requestFocus();
                cardNumEdit.setBackgroundResource(ResUtil.getDrawableId(activity,
                        "xl_editview_pay_wrong"));
                ToastUtil
                        .show(activity,
                                activity.getString(ResUtil.getStringId(activity,
                                        "xl_toast_error_bank_number")));
            } else {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Swaps in the credit form for a card number already entered on the number screen. The number
     * field is made unfocusable and given no input type, so it only shows the number;
     * CreditPayClickListener keeps the passed string, not the field text.
     */
    final void showCreditInputView(String cardNumber) {
        // The push comes before removeAllViews; otherwise the screen being left would be lost from
        // history.
        viewHistory.push(containerLayout.getChildAt(0));
        containerLayout.removeAllViews();
        countdownTask = new CountdownRunnable();
        contentView = activity.getLayoutInflater().inflate(ResUtil.getLayoutId(activity, "xl_payment_credit_input"), null);
        contentView.setTag(CREDIT_INPUT_TYPE);
        EditText numberInput = (EditText) contentView.findViewById(ResUtil.getId(activity, "xl_et_credit_number"));
        EditText phoneInput = (EditText) contentView.findViewById(ResUtil.getId(activity, "xl_et_credit_phone"));
        EditText dateInput = (EditText) contentView.findViewById(ResUtil.getId(activity, "xl_et_credit_date"));
        EditText cvvInput = (EditText) contentView.findViewById(ResUtil.getId(activity, ""));
        Button payButton = (Button) contentView.findViewById(ResUtil.getId(activity, "xl_btn_credit_card_pay"));
        numberInput.setText(cardNumber);
        numberInput.setFocusable(false);
        numberInput.setFocusableInTouchMode(false);
        numberInput.setInputType(InputType.TYPE_NULL);
        phoneInput.setKeyListener(new CreditPhoneKeyListener(this));
        dateInput.setKeyListener(new CreditDateKeyListener(this));
        cvvInput.setKeyListener(new CreditCvvKeyListener(this));
        payButton.setOnClickListener(new CreditPayClickListener(cardNumber, phoneInput, dateInput, cvvInput));
        // Set before any pay click, so that retryPay and checkVerifyCode use the strCredit keys.
        currentInputType = CREDIT_INPUT_TYPE;
        containerLayout.addView(contentView);
        // Runs after contentView is assigned, because initCommonViews looks its ids up in
        // contentView.
        initCommonViews();
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure: phone empty, phone not 11
     * characters, phone rejected by PhoneUtil, date empty, code empty, date not 4 characters, code
     * not 3 characters. Both emptiness checks come before the length checks, so a date of 12 with
     * an empty code reports the missing code first. Each failure clears the error look of the
     * other two fields.
     */
    private boolean checkCreditInput(EditText phoneInput, EditText dateInput, EditText cvvInput) {
        boolean valid = false;
        String phone = phoneInput.getText().toString().trim();
        String date = dateInput.getText().toString().trim();
        String cvv = cvvInput.getText().toString().trim();
        if ("".equals(phone)) {
            phoneInput.requestFocus();
            clearErrorBackground(null, dateInput, cvvInput);
            phoneInput.setBackgroundResource(ResUtil.getDrawableId(activity, "xl_editview_pay_wrong"));
            ToastUtil.show(activity, activity.getString(ResUtil.getStringId(activity, "xl_toast_input_card_phone")));
        } else if (phone.length() != 11) {
            phoneInput.requestFocus();
            clearErrorBackground(null, dateInput, cvvInput);
            phoneInput.setBackgroundResource(ResUtil.getDrawableId(activity, "xl_editview_pay_wrong"));
            ToastUtil.show(activity, activity.getString(ResUtil.getStringId(activity, "xl_toast_error_credit_phone_length")));
        } else if (PhoneUtil.isIllegalPhoneNumber(phone)) {
            phoneInput.requestFocus();
            clearErrorBackground(null, dateInput, cvvInput);
            phoneInput.setBackgroundResource(ResUtil.getDrawableId(activity, "xl_editview_pay_wrong"));
            ToastUtil.show(activity, activity.getString(ResUtil.getStringId(activity, "xl_phonenum_rule_error")));
        } else if ("".equals(date)) {
            dateInput.requestFocus();
            clearErrorBackground(phoneInput, null, cvvInput);
            dateInput.setBackgroundResource(ResUtil.getDrawableId(activity, "xl_editview_pay_wrong"));
            ToastUtil.show(activity, activity.getString(ResUtil.getStringId(activity, "xl_toast_input_credit_date")));
        } else if ("".equals(cvv)) {
            cvvInput.requestFocus();
            clearErrorBackground(phoneInput, dateInput, null);
            cvvInput.setBackgroundResource(ResUtil.getDrawableId(activity, "xl_editview_pay_wrong"));
            ToastUtil.show(activity, activity.getString(ResUtil.getStringId(activity, "xl_toast_input_credit_code")));
        } else if (date.length() != 4) {
            dateInput.requestFocus();
            clearErrorBackground(phoneInput, null, cvvInput);
            dateInput.setBackgroundResource(ResUtil.getDrawableId(activity, "xl_editview_pay_wrong"));
            ToastUtil.show(activity, activity.getString(ResUtil.getStringId(activity, "xl_toast_error_credit_date")));
        } else if (cvv.length() != 3) {
            cvvInput.requestFocus();
            clearErrorBackground(phoneInput, dateInput, null);
            cvvInput.setBackgroundResource(ResUtil.getDrawableId(activity, "xl_editview_pay_wrong"));
            ToastUtil.show(activity, activity.getString(ResUtil.getStringId(activity, "xl_toast_error_credit_code")));
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Uses the same first-failure order for the debit form: phone (empty, 11 characters,
     * PhoneUtil), then name, id number and password. The id must be 15 or 18 characters, so 17
     * fails; the password must be exactly 6 characters after trimming.
     */
    private boolean checkDebitInput(EditText nameInput, EditText idInput, EditText phoneInput, EditText passwordInput) {
        boolean valid = false;
        String phone = phoneInput.getText().toString().trim();
        String name = nameInput.getText().toString().trim();
        String idNumber = idInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        if ("".equals(phone)) {
            phoneInput.requestFocus();
            clearErrorBackground(nameInput, idInput, null, passwordInput);
            phoneInput.setBackgroundResource(ResUtil.getDrawableId(activity, "xl_editview_pay_wrong"));
            ToastUtil.show(activity, activity.getString(ResUtil.getStringId(activity, "xl_toast_input_card_phone")));
        } else if (phone.length() != 11) {
            phoneInput.requestFocus();
            clearErrorBackground(nameInput, idInput, null, passwordInput);
            phoneInput.setBackgroundResource(ResUtil.getDrawableId(activity, "xl_editview_pay_wrong"));
            ToastUtil.show(activity, activity.getString(ResUtil.getStringId(activity, "xl_toast_error_credit_phone_length")));
        } else if (PhoneUtil.isIllegalPhoneNumber(phone)) {
            phoneInput.requestFocus();
            clearErrorBackground(nameInput, idInput, null, passwordInput);
            phoneInput.setBackgroundResource(ResUtil.getDrawableId(activity, "xl_editview_pay_wrong"));
            ToastUtil.show(activity, activity.getString(ResUtil.getStringId(activity, "xl_phonenum_rule_error")));
        } else if ("".equals(name)) {
            nameInput.requestFocus();
            clearErrorBackground(null, idInput, phoneInput, passwordInput);
            nameInput.setBackgroundResource(ResUtil.getDrawableId(activity, "xl_editview_pay_wrong"));
            ToastUtil.show(activity, activity.getString(ResUtil.getStringId(activity, "xl_toast_input_debit_name")));
        } else if ("".equals(idNumber)) {
            idInput.requestFocus();
            clearErrorBackground(nameInput, null, phoneInput, passwordInput);
            idInput.setBackgroundResource(ResUtil.getDrawableId(activity, "xl_editview_pay_wrong"));
            ToastUtil.show(activity, activity.getString(ResUtil.getStringId(activity, "xl_toast_input_debit_userid")));
        } else if (idNumber.length() != 15 && idNumber.length() != 18) {
            idInput.requestFocus();
            clearErrorBackground(nameInput, null, phoneInput, passwordInput);
            idInput.setBackgroundResource(ResUtil.getDrawableId(activity, "xl_editview_pay_wrong"));
            ToastUtil.show(activity, activity.getString(ResUtil.getStringId(activity, "xl_toast_error_debit_userid")));
        } else if ("".equals(password)) {
            passwordInput.requestFocus();
            clearErrorBackground(nameInput, idInput, phoneInput, null);
            passwordInput.setBackgroundResource(ResUtil.getDrawableId(activity, "xl_editview_pay_wrong"));
            ToastUtil.show(activity, activity.getString(ResUtil.getStringId(activity, "xl_toast_input_debig_password")));
        } else if (password.length() != 6) {
            passwordInput.requestFocus();
            clearErrorBackground(nameInput, idInput, phoneInput, null);
            passwordInput.setBackgroundResource(ResUtil.getDrawableId(activity, "xl_editview_pay_wrong"));
            ToastUtil.show(activity, activity.getString(ResUtil.getStringId(activity, "xl_toast_error_debit_password")));
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Debit counterpart of showCreditInputView, with the same history push, fresh countdown,
     * locked number field and captured inputs, and with the type set to the debit keys.
     */
    final void showDebitInputView(String cardNumber) {
        viewHistory.push(containerLayout.getChildAt(0));
        containerLayout.removeAllViews();
        countdownTask = new CountdownRunnable();
        contentView = activity.getLayoutInflater().inflate(ResUtil.getLayoutId(activity, "xl_payment_debit_input"), null);
        contentView.setTag(DEBIT_INPUT_TYPE);
        EditText numberInput = (EditText) contentView.findViewById(ResUtil.getId(activity, "xl_et_debit_number"));
        EditText nameInput = (EditText) contentView.findViewById(ResUtil.getId(activity, "xl_et_debit_username"));
        EditText idInput = (EditText) contentView.findViewById(ResUtil.getId(activity, "xl_et_debit_userid"));
        EditText phoneInput = (EditText) contentView.findViewById(ResUtil.getId(activity, "xl_et_debit_phone"));
        EditText passwordInput = (EditText) contentView.findViewById(ResUtil.getId(activity, "xl_et_debit_password"));
        Button payButton = (Button) contentView.findViewById(ResUtil.getId(activity, "xl_btn_debit_card_pay"));
        numberInput.setText(cardNumber);
        numberInput.setFocusable(false);
        numberInput.setFocusableInTouchMode(false);
        numberInput.setInputType(InputType.TYPE_NULL);
        phoneInput.setKeyListener(new DebitPhoneKeyListener(this));
        passwordInput.setKeyListener(new DebitPasswordKeyListener(this));
        payButton.setOnClickListener(new DebitPayClickListener(cardNumber, nameInput, idInput, phoneInput, passwordInput));
        currentInputType = DEBIT_INPUT_TYPE;
        containerLayout.addView(contentView);
        initCommonViews();
    }

    /**
     * Request id 139 with no callback, so nothing here sees its reply.
     */
    final void resendVerifyCode(String orderNo) {
        String params = RequestBuilder.getInstance().buildResendVerifyCodeParams(orderNo);
        HttpClient2.getInstance().request("https://paysdk.example/sdkServer/againGetVerifycode", 139, params, null);
    }

    /**
     * Request id 131; QueryPayCallback handles the reply and polls again on status 1.
     */
    final void queryPayResult(String orderNo) {
        String params = RequestBuilder.getInstance().buildQueryPayParams(orderNo);
        HttpClient2.getInstance().request("https://paysdk.example/sdkServer/queryYibaoPay", 131, params, new QueryPayCallback());
    }

    /**
     * showBindCardView does not call initCommonViews itself, so it runs here; on the card-number
     * path it runs a second time over the same views.
     */
    private void refreshPayView() {
        if (hasCards) {
            showBindCardView();
        } else {
            showCardNumberInputView();
        }
        initCommonViews();
    }

    /**
     * Looks every view up in the current contentView, so each screen layout must contain these ids
     * for the setters below to work. The price shown is payOrder's price as text. The support-bank
     * entries open the bank list, and the manage button uses bindCardClickListener.
     */
    private void initCommonViews() {
        supportBankText = (TextView) contentView.findViewById(ResUtil.getId(activity, "xl_text_view_support_bank"));
        customerNumberText = (TextView) contentView.findViewById(ResUtil.getId(activity, "tv_customer_number"));
        supportBankLayout = (LinearLayout) contentView.findViewById(ResUtil.getId(activity, "xl_layout_support_bank"));
        bankManageButton = (Button) contentView.findViewById(ResUtil.getId(activity, "xl_btn_bank_manage"));
        TextView reassureText = (TextView) contentView.findViewById(ResUtil.getId(activity, "xl_text_view_fangxin"));
        TextView titleText = (TextView) contentView.findViewById(ResUtil.getId(activity, "xl_text_view_credit_pay_title"));
        ((TextView) contentView.findViewById(ResUtil.getId(activity, "xl_tv_tip_select_content")))
                .setText(String.valueOf(payOrder.getPrice()));
        String customerNumber = activity.getString(ResUtil.getStringId(activity, "xl_payemnt_dialog_cc"));
        customerNumberText.setText(customerNumber);
        supportBankText.setOnClickListener(supportBankClickListener);
        supportBankLayout.setOnClickListener(supportBankClickListener);
        bankManageButton.setOnClickListener(bindCardClickListener);
    }

    /**
     * Builds the bound-card screen. With a non-empty list it marks the remembered card, or the
     * first card when none matches, as checked and points both indexes at it.
     */
    private void showBindCardView() {
        viewHistory.push(containerLayout.getChildAt(0));
        containerLayout.removeAllViews();
        countdownTask = new CountdownRunnable();
        contentView = activity.getLayoutInflater().inflate(ResUtil.getLayoutId(activity, "xl_payment_credit_bind"), null);
        contentView.setTag(CARD_BIND_TYPE);
        creditCardListLayout = (LinearLayout) contentView.findViewById(ResUtil.getId(activity, "xl_layout_link_credit_card"));
        if (cardList != null && cardList.size() != 0) {
            // Preselect the card that was used last time, otherwise the first one
            String savedBindId = PreferenceStore.getInstance(activity).getString(BIND_ID_KEY);
            boolean found = false;
            // The loop does not stop at a match, so if the same bind id appeared twice the later
            // index would be chosen; cards that do not match keep whatever checked flag they
            // already had.
            for (int index = 0; index < cardList.size(); index++) {
                if (savedBindId.equals(cardList.get(index).getBindId())) {
                    cardList.get(index).setChecked(true);
                    selectedCardIndex = index;
                    lastSelectedCardIndex = index;
                    found = true;
                }
            }
            if (!found) {
                cardList.get(0).setChecked(true);
                selectedCardIndex = 0;
                lastSelectedCardIndex = 0;
            }
        }
        // This method is reached only through refreshPayView after hasCards was set from a
        // non-empty list, so cardList is non-null here.
        fillBindCardList();
        ((Button) contentView.findViewById(ResUtil.getId(activity, "xl_btn_quickpay_dopay"))).setOnClickListener(quickPayClickListener);
        ((RelativeLayout) contentView.findViewById(ResUtil.getId(activity, "xl_layout_other_credit_card"))).setOnClickListener(otherCardClickListener);
        currentInputType = CARD_BIND_TYPE;
        containerLayout.addView(contentView);
    }

    /**
     * No new countdown task is made here, since this screen sends no SMS code; the next-step
     * listener receives the number field so it can check it.
     */
    final void showCardNumberInputView() {
        viewHistory.push(containerLayout.getChildAt(0));
        containerLayout.removeAllViews();
        contentView = activity.getLayoutInflater().inflate(ResUtil.getLayoutId(activity, "xl_payment_cardnumber_input"), null);
        contentView.setTag(CARD_NUMBER_INPUT_TYPE);
        EditText numberInput = (EditText) contentView.findViewById(ResUtil.getId(activity, "xl_et_card_number"));
        Button nextButton = (Button) contentView.findViewById(ResUtil.getId(activity, "xl_btn_input_next_step"));
        numberInput.setKeyListener(new CardNumberKeyListener(this));
        nextButton.setOnClickListener(new NextStepClickListener(this, numberInput));
        currentInputType = CARD_NUMBER_INPUT_TYPE;
        containerLayout.addView(contentView);
        initCommonViews();
    }

    /**
     * Request id 135; BindingListCallback fills cardList and rebuilds the screen.
     */
    private void requestBindingList() {
        showMessageOnUi(activity.getString(ResUtil.getStringId(activity, "xl_tip_progress_pay_info")), false);
        String params = RequestBuilder.getInstance().buildBindingListParams();
        HttpClient2.getInstance()
                .request("https://paysdk.example/sdkServer/getQuickpayBindinglist", 135, params, new BindingListCallback());
    }

    /**
     * Re-sends the active form using the values stored in params, including whatever verify code
     * checkVerifyCode stored there. intBindCardType was saved with String.valueOf, so parseInt
     * restores the same card type; the bind branch needs payWithBindCard to have run, since
     * parseInt of a missing key throws NumberFormatException.
     */
    final void retryPay() {
        if (CREDIT_INPUT_TYPE.equals(currentInputType)) {
            payCreditQuick(params.get("strCreditCardNum"), params.get("strCreditCardValidDate"), params.get("strCreditCardCvv2"),
                    params.get("strCreditBindPhone"), params.get("strCreditPayAmount"), params.get("strCreditVerifyCode"));
        }
        if (DEBIT_INPUT_TYPE.equals(currentInputType)) {
            payDebitQuick(params.get("strDebitCardNum"), params.get("strDebitUserName"), params.get("strDebitUserid"),
                    params.get("strDebitBindPhone"), params.get("strDebitPassword"), params.get("strDebitPayAmount"),
                    params.get("strDebitVerifyCode"));
        }
        if (CARD_BIND_TYPE.equals(currentInputType)) {
            payBindQuick(params.get("strBindBindId"), params.get("strBindPayAmount"), params.get("strBindVerifyCode"),
                    params.get("strBindBankName"), params.get("strBindLastNumber"), params.get("strBindPayType"),
                    Integer.parseInt(params.get("intBindCardType")));
        }
    }

    /**
     * countingDown is set even when no new tick chain starts, so a countdown already running keeps
     * going. A chain starts only when a resend is allowed and none is already running; the first
     * tick is posted at once and shows 60.
     */
    final void startCountdown() {
        countingDown = true;
        if (canResendCode && !sendingCode) {
            messageButton.setEnabled(false);
            sendingCode = true;
            if (handler == null) {
                handler = new Handler();
            }
            countdownTask.setSeconds(COUNTDOWN_SECONDS);
            handler.post(countdownTask);
        }
    }

    /**
     * Pays with the card at selectedCardIndex. It copies that card's fields into the strBind keys
     * with an empty code, and remembers the card in preferences so showBindCardView preselects it
     * next time. The display value joins the bank name and the last digits with six asterisks:
     * name B and digits 1234 give B******1234.
     */
    final void payWithBindCard() {
        String amount = payOrder.getPrice();
        String bindId = cardList.get(selectedCardIndex).getBindId();
        String bankName = cardList.get(selectedCardIndex).getBankName();
        String lastNum = cardList.get(selectedCardIndex).getLastNum();
        String payType = cardList.get(selectedCardIndex).getPayType();
        int cardType = cardList.get(selectedCardIndex).getCardType();
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put("strBindBindId", bindId);
        params.put("strBindPayAmount", amount);
        params.put("strBindVerifyCode", "");
        params.put("strBindBankName", bankName);
        params.put("strBindLastNumber", lastNum);
        params.put("strBindPayType", payType);
        params.put("intBindCardType", String.valueOf(cardType));
        PreferenceStore.getInstance(activity).putString(BIND_ID_KEY, bindId);
        PreferenceStore.getInstance(activity).putString(BANK_NAME_KEY, bankName);
        PreferenceStore.getInstance(activity).putString(LAST_NUM_KEY, lastNum);
        PreferenceStore.getInstance(activity).putString(PAY_TYPE_KEY, payType);
        PreferenceStore.getInstance(activity).putInt(CARD_TYPE_KEY, cardType);
        PreferenceStore.getInstance(activity).putString(DISPLAY_KEY,
                bankName + "******" + lastNum);
        // Allowing a resend here lets the verify dialog opened by PayCallback start a fresh
        // countdown.
        canResendCode = true;
        sendingCode = false;
        showMessageOnUi(activity.getString(ResUtil.getStringId(activity, "xl_tip_progress_pay_info")), false);
        payBindQuick(bindId, amount, "", bankName, lastNum, payType, cardType);
    }

    /**
     * Drops the first card whose bind id equals unbindBindId, selects the first remaining card,
     * and redraws both the screen list and the dialog list. renderDialogCards needs
     * dialogCardListLayout, so the bind dialog must have been opened before an unbind completes.
     */
    private void removeUnboundCard() {
        if (cardList != null) {
            for (int index = 0; index < cardList.size(); index++) {
                BindCard card = cardList.get(index);
                if (unbindBindId.equals(card.getBindId())) {
                    cardList.remove(index);
                    break;
                }
            }
            if (cardList != null && cardList.size() != 0) {
                cardList.get(0).setChecked(true);
                selectedCardIndex = 0;
                lastSelectedCardIndex = 0;
            }
            fillBindCardList();
            renderDialogCards();
            // When the last card is gone, the dialog switches to its tip text and divider, and
            // hasCards becomes false so a later refreshPayView shows the card-number screen.
            if (cardList.size() == 0) {
                hasCards = false;
                tipText.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
                creditCardListLayout.setVisibility(View.GONE);
                // No bound card left: fall back to entering a card number
                if (!viewHistory.restore(viewHistory.findByTag(CARD_BIND_TYPE))) {
                    containerLayout.removeAllViews();
                    showCardNumberInputView();
                }
            }
        }
    }

    /**
     * Picks the stored code for the active form. An empty typed code shows a prompt and fails. An
     * empty stored code means no code has been typed for this request yet, so the typed code is
     * stored for retryPay and accepted. Otherwise the typed code must equal the stored one.
     */
    final boolean checkVerifyCode() {
        String inputCode = messageInput.getText().toString().trim();
        String expectedCode = null;
        if (CARD_BIND_TYPE.equals(currentInputType)) {
            expectedCode = params.get("strBindVerifyCode");
        }
        if (CREDIT_INPUT_TYPE.equals(currentInputType)) {
            expectedCode = params.get("strCreditVerifyCode");
        }
        if (DEBIT_INPUT_TYPE.equals(currentInputType)) {
            expectedCode = params.get("strDebitVerifyCode");
        }
        boolean valid;
        if ("".equals(inputCode)) {
            messageTipText.setVisibility(View.VISIBLE);
            messageTipText.setText(ResUtil.getStringId(activity, "xl_tip_input_message"));
            messageInput.setBackgroundResource(ResUtil.getDrawableId(activity, "xl_editview_pay_wrong"));
            messageInput.requestFocus();
            valid = false;
        } else if ("".equals(expectedCode)) {
            if (CARD_BIND_TYPE.equals(currentInputType)) {
                params.put("strBindVerifyCode", inputCode);
            }
            if (CREDIT_INPUT_TYPE.equals(currentInputType)) {
                params.put("strCreditVerifyCode", inputCode);
            }
            if (DEBIT_INPUT_TYPE.equals(currentInputType)) {
                params.put("strDebitVerifyCode", inputCode);
            }
            valid = true;
        } else if (!inputCode.equals(expectedCode)) {
            // After too many wrong codes the verify dialog is closed
            if ((failedVerifyCount = (failedVerifyCount + 1) % VERIFY_RETRY_LIMIT) != 0) {
                messageTipText.setVisibility(View.VISIBLE);
                messageTipText.setText(String.format(activity.getString(ResUtil.getStringId(activity, "xl_tip_typewrong_timeleft")),
                        VERIFY_RETRY_LIMIT - failedVerifyCount));
                messageInput.setBackgroundResource(ResUtil.getDrawableId(activity, "xl_editview_pay_wrong"));
                messageInput.requestFocus();
            } else {
                resetVerifyDialog();
            }
            valid = false;
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Asks for confirmation before unbinding; UnbindConfirmListener is given the dialog so it can
     * close it.
     */
    final void showUnbindConfirmDialog() {
        MessageDialog dialog = MessageDialog.create(activity);
        dialog.show("",
                "\u89e3\u9664\u7ed1\u5b9a\u540e,\u60a8\u5c06\u65e0\u6cd5\u4f7f\u7528\u4e00\u952e\u652f\u4ed8",
                "", null, "", new UnbindConfirmListener(this, dialog), false,
                "XLQuickpayView.showCreditUnBindConfirmDialog", false);
    }

    /**
     * Reuses the bind dialog layout as a closable bank list: the cancel button, tip and divider
     * are hidden, and the close icon is shown. The list comes from a fixed JSON array whose
     * entries carry a name and credit and debit flags, which SupportBankAdapter reads.
     */
    final void showSupportBankDialog() {
        Dialog dialog = DialogUtils.createDialog(activity);
        dialog.setContentView(ResUtil.getLayoutId(activity, "xl_layout_dialog_bind"));
        dialog.setCanceledOnTouchOutside(true);
        ImageView closeView = (ImageView) dialog.findViewById(ResUtil.getId(activity, "xl_dialog_iv_close"));
        dialog.findViewById(ResUtil.getId(activity, "xl_dialog_btn_cancel")).setVisibility(View.GONE);
        closeView.setVisibility(View.VISIBLE);
        closeView.setOnClickListener(new BankListCloseListener(this, dialog));
        ((TextView) dialog.findViewById(ResUtil.getId(activity, "xl_dialog_tv_tip_title")))
                .setText("\u94f6\u884c\u652f\u6301\u5217\u8868");
        dialog.findViewById(ResUtil.getId(activity, "xl_dialog_view_divider")).setVisibility(View.GONE);
        dialog.findViewById(ResUtil.getId(activity, "xl_dialog_tv_tip_content")).setVisibility(View.GONE);
        try {
            JSONArray banks = new JSONArray("[{\"name\":\"\u5de5\u5546\u94f6\u884c\",\"credit\":true,\"debit\":true},{\"name\":\"\u5efa\u8bbe\u94f6\u884c\",\"credit\":true,\"debit\":true},{\"name\":\"\u519c\u4e1a\u94f6\u884c\",\"credit\":true,\"debit\":true},{\"name\":\"\u4e2d\u56fd\u94f6\u884c\",\"credit\":true,\"debit\":true},{\"name\":\"\u5149\u5927\u94f6\u884c\",\"credit\":true,\"debit\":true},{\"name\":\"\u534e\u590f\u94f6\u884c\",\"credit\":true,\"debit\":true},{\"name\":\"\u5174\u4e1a\u94f6\u884c\",\"credit\":true,\"debit\":true},{\"name\":\"\u90ae\u653f\u50a8\u84c4\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u4ea4\u901a\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u4e2d\u4fe1\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u6c11\u751f\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u62db\u5546\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u6d66\u53d1\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u6df1\u5733\u53d1\u5c55\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u4e0a\u6d77\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u5317\u4eac\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u4e1c\u4e9a\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u5e7f\u53d1\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u5e73\u5b89\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u957f\u6c99\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u627f\u5fb7\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u6210\u90fd\u519c\u6751\u5546\u4e1a\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u91cd\u5e86\u519c\u6751\u5546\u4e1a\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u91cd\u5e86\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u5927\u8fde\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u4e1c\u8425\u5e02\u5546\u4e1a\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u9102\u5c14\u591a\u65af\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u798f\u5efa\u519c\u6751\u4fe1\u7528\u793e\",\"credit\":true,\"debit\":false},{\"name\":\"\u8d35\u9633\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u5e7f\u5dde\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u5e7f\u5dde\u519c\u6751\u5546\u4e1a\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u6e56\u5357\u7701\u519c\u6751\u4fe1\u7528\u793e\",\"credit\":true,\"debit\":false},{\"name\":\"\u5fbd\u5546\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u6cb3\u5317\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u676d\u5dde\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u5e38\u719f\u519c\u5546\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u6c5f\u82cf\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u6c5f\u9634\u519c\u5546\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u4e5d\u6c5f\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u5170\u5dde\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u9f99\u6c5f\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u5357\u660c\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u5357\u4eac\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u9752\u6d77\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u9f50\u9c81\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u4e0a\u6d77\u519c\u5546\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u4e0a\u9976\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u987a\u5fb7\u519c\u5546\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u53f0\u5dde\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u5a01\u6d77\u5e02\u5546\u4e1a\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u5eca\u574a\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u6e29\u5dde\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u4e4c\u9c81\u6728\u9f50\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u65e0\u9521\u519c\u6751\u5546\u4e1a\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u5b9c\u660c\u5e02\u5546\u4e1a\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u911e\u5dde\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u5434\u6c5f\u519c\u6751\u5546\u4e1a\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u5c27\u90fd\u519c\u6751\u5546\u4e1a\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u6d59\u6c5f\u7a20\u5dde\u5546\u4e1a\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u6d59\u6c5f\u6cf0\u9686\u5546\u4e1a\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u6d59\u6c5f\u6c11\u6cf0\u5546\u4e1a\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u8d63\u5dde\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u91d1\u534e\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u6c5f\u82cf\u7701\u519c\u6751\u4fe1\u7528\u793e\u8054\u5408\u793e\",\"credit\":true,\"debit\":false},{\"name\":\"\u5c71\u897f\u5c27\u90fd\u519c\u6751\u5546\u4e1a\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u9526\u5dde\u94f6\u884c\",\"credit\":true,\"debit\":false},{\"name\":\"\u5b81\u590f\u94f6\u884c\",\"credit\":true,\"debit\":false}]");
            ListView listView = (ListView) dialog.findViewById(ResUtil.getId(activity, "xl_dialog_list_view_bind_credit"));
            listView.setVisibility(View.VISIBLE);
            // The header row is added as not selectable, so taps on it do not count as list item
            // clicks.
            listView.addHeaderView(LayoutInflater.from(activity).inflate(ResUtil.getLayoutId(activity, "xl_payment_item_banklist_head"), null, false),
                    null, false);
            listView.setBackgroundResource(ResUtil.getDrawableId(activity, "banklist_bg"));
            listView.setAdapter(new SupportBankAdapter(this, banks));
            dialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The Dialog object is reused while it exists, but its content is set again on each call, so
     * messageInput, messageButton and messageTipText always point at the newly set views. On the
     * bind screen the current index is saved and bindPending is set.
     */
    private void showVerifyDialog() {
        if (verifyDialog == null) {
            verifyDialog = new Dialog(activity, ResUtil.getStyleId(activity, "payment_dialog_style"));
        }
        verifyDialog.setContentView(ResUtil.getLayoutId(activity, "xl_layout_dialog_mobile"));
        Button payButton = (Button) verifyDialog.findViewById(ResUtil.getId(activity, "xl_dialog_btn_pay"));
        Button cancelButton = (Button) verifyDialog.findViewById(ResUtil.getId(activity, "xl_dialog_btn_cancel"));
        ImageView closeView = (ImageView) verifyDialog.findViewById(ResUtil.getId(activity, "xl_dialog_iv_close"));
        messageInput = (EditText) verifyDialog.findViewById(ResUtil.getId(activity, "xl_et_bind_mobile_message"));
        messageButton = (Button) verifyDialog.findViewById(ResUtil.getId(activity, "xl_dialog_btn_bind_message"));
        messageTipText = (TextView) verifyDialog.findViewById(ResUtil.getId(activity, ""));
        if (CARD_BIND_TYPE.equals(currentInputType)) {
            lastSelectedCardIndex = selectedCardIndex;
            bindPending = true;
        }
        // startCountdown leaves canResendCode unchanged, so when a resend is allowed both blocks
        // run. The countdown starts, and the button shows the fetching text until the first tick,
        // posted at once, overwrites it.
        if (canResendCode) {
            startCountdown();
        }
        if (canResendCode) {
            messageButton.setEnabled(false);
            messageButton.setTextColor(ResUtil.getColorId(activity, ""));
            messageButton.setText(ResUtil.getStringId(activity, "xl_dialog_string_geting"));
        }
        if (Configuration.ORIENTATION_PORTRAIT == activity.getResources().getConfiguration().orientation) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            messageTipText.setWidth((int) (display.getWidth() * 0.8));
        }
        closeView.setOnClickListener(new VerifyDialogCloseListener(this));
        cancelButton.setOnClickListener(new VerifyDialogCancelListener(this));
        messageButton.setOnClickListener(new ResendCodeClickListener(this));
        payButton.setOnClickListener(new VerifyPayClickListener(this));
        // show is skipped when the dialog is already up, so a second verify-code response does not
        // show it twice.
        if (!verifyDialog.isShowing()) {
            verifyDialog.show();
        }
    }

    /**
     * Clears all three stored codes so the next code typed is accepted and sent again, then
     * dismisses and drops the dialog; verifyDialog must be non-null here. Clearing countingDown
     * makes the next CountdownRunnable tick restore the button and stop.
     */
    final void resetVerifyDialog() {
        params.put("strBindVerifyCode", "");
        params.put("strCreditVerifyCode", "");
        params.put("strDebitVerifyCode", "");
        verifyDialog.dismiss();
        verifyDialog = null;
        if (canResendCode) {
            countingDown = false;
            canResendCode = false;
        }
    }

    /**
     * The reference is cleared only after a dismiss, so a dialog that is not showing stays
     * referenced.
     */
    final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Rebuilds the screen rows from cardList in order. Each row's view is stored on its card, and
     * each click listener gets the row index and checkbox so it can change the selection.
     */
    private void fillBindCardList() {
        creditCardListLayout.removeAllViews();
        for (int index = 0; index < cardList.size(); index++) {
            View itemView = LayoutInflater.from(activity).inflate(ResUtil.getLayoutId(activity, "xl_payment_item_credit_bind"), null, false);
            BindCard bindCard = cardList.get(index);
            bindCard.setView(itemView);
            TextView cardText = (TextView) itemView.findViewById(ResUtil.getId(activity, "xl_item_tv_credit_bind"));
            CheckBox checkBox = (CheckBox) itemView.findViewById(ResUtil.getId(activity, "xl_item_ck_credit_bind"));
            cardText.setText(bindCard.getBankName() + " , ********" + bindCard.getLastNum() + ")");
            checkBox.setChecked(bindCard.isChecked());
            itemView.setOnClickListener(new BindCardItemClickListener(this, index, checkBox));
            creditCardListLayout.addView(itemView);
        }
    }

    /**
     * Rebuilds the dialog rows. The card-number text in the row layout is used as a format pattern
     * filled with the last digits, and each unbind button gets its own card.
     */
    private void renderDialogCards() {
        dialogCardListLayout.removeAllViews();
        for (int index = 0; index < cardList.size(); index++) {
            View itemView = activity.getLayoutInflater().inflate(ResUtil.getLayoutId(activity, "xl_payment_item_dialog_bind"), null, false);
            BindCard bindCard = cardList.get(index);
            TextView bankNameText = (TextView) itemView.findViewById(ResUtil.getId(activity, "xl_item_dialog_tv_credit_name"));
            TextView cardNumberText = (TextView) itemView.findViewById(ResUtil.getId(activity, "xl_item_dialog_tv_credit_number"));
            Button unbindButton = (Button) itemView.findViewById(ResUtil.getId(activity, "xl_item_ck_credit_bind"));
            String cardNumber = String.format(cardNumberText.getText().toString(), bindCard.getLastNum());
            bankNameText.setText(bindCard.getBankName());
            cardNumberText.setText(cardNumber);
            unbindButton.setOnClickListener(new UnbindCardClickListener(this, bindCard));
            dialogCardListLayout.addView(itemView);
        }
    }

    /**
     * Builds, but does not show, a tip dialog that outside taps cannot close. When not in
     * landscape, the message width is widthRatio of the screen width: 0.8 on a 720-pixel display
     * gives 576 pixels. A null title uses a string resource instead.
     */
    protected Dialog createTipDialog(String title, String message, double widthRatio) {
        Dialog dialog = new Dialog(activity, ResUtil.getStyleId(activity, "payment_dialog_style"));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(ResUtil.getLayoutId(activity, "xl_payment_layout_dialog"));
        TextView titleText = (TextView) dialog.findViewById(ResUtil.getId(activity, "xl_tv_dialog_tip_title"));
        TextView messageText = (TextView) dialog.findViewById(ResUtil.getId(activity, ""));
        if (title == null) {
            titleText.setText(ResUtil.getStringId(activity, ""));
        } else {
            titleText.setText(title);
        }
        messageText.setText(message);
        if (!isLandscape()) {
            messageText.setWidth((int) (activity.getWindowManager().getDefaultDisplay().getWidth() * widthRatio));
        }
        return dialog;
    }

    public RelativeLayout getContainerLayout() {
        return containerLayout;
    }

    /**
     * ToastUtil.handleError gets the first chance, and the switch runs only when it returns false.
     * Codes 1001 and 700003, like 600053, close the verify dialog and send a back key to the
     * session activity. Codes 1038 and 700001 rerun the request through retryListener, called with
     * a null view, when one is given. Codes 600049 and 600050 give payOrder a new id from
     * MessageUtils.generateId(15), so the next submit is a new order.
     */
    protected void handleError(int requestId, int status, int errorCode, String message, View.OnClickListener retryListener) {
        if (!ToastUtil.handleError(activity, requestId, status, errorCode, message)) {
            switch (errorCode) {
                case 1001:
                case 700003:
                    showToast(message);
                    dismissVerifyDialog();
                    SdkManager.getInstance().getSession().getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, null);
                    break;
                case 1038:
                case 700001:
                    if (retryListener != null) {
                        retryListener.onClick(null);
                        break;
                    }
                    showToast("");
                    break;
                case 600049:
                case 600050:
                    payOrder.setOrderId(MessageUtils.generateId(15));
                    showToast("");
                    dismissVerifyDialog();
                    break;
                case 600053:
                    showToast("");
                    dismissVerifyDialog();
                    SdkManager.getInstance().getSession().getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, null);
                    break;
                // This branch clears the typed code and all three stored codes and leaves the
                // verify dialog open; its other path retries or shows a toast, as 1038 does.
                case 600116:
                    if (message.contains("")) {
                        showToast("");
                        if (messageInput != null) {
                            messageInput.setText(null);
                        }
                        // The server refused the code: the next one typed goes to it again
                        params.put("strBindVerifyCode", "");
                        params.put("strCreditVerifyCode", "");
                        params.put("strDebitVerifyCode", "");
                        break;
                    }
                    if (retryListener != null) {
                        retryListener.onClick(null);
                        break;
                    }
                    showToast("");
                    break;
                case 700002:
                    showToast("");
                    dismissVerifyDialog();
                    break;
                // Any other code shows a toast and closes the verify dialog.
                default:
                    showToast("");
                    dismissVerifyDialog();
                    break;
            }
        }
    }

    /**
     * The arguments are not read; the report always carries the current order's id, price and
     * product id, together with the fail status and result code 3011.
     */
    public void onPayFailed(int errorCode, String message) {
        XLOrderInfoData data = new XLOrderInfoData();
        data.setxlOrderPayChannel(PayOrderChannel.CHANNEL_QUICKPAY);
        data.setxlOrderStatus(XLOrderStatus.XL_ORDER_STATUS_FAIL);
        data.setxlOrderId(payOrder.orderId);
        data.setxlOrderPrice(payOrder.price);
        data.setxlOrderProductId(payOrder.productId);
        dismissVerifyDialog();
        SdkManager.getInstance().getSession().getPayListener().notifyResult(3011, data);
    }

    /**
     * Must be set before any show method, because each of them adds its screen to this layout.
     */
    public void setContainerLayout(RelativeLayout layout) {
        containerLayout = layout;
    }

    /**
     * The order whose price and id every request uses; the click listeners replace its id on each
     * submit.
     */
    public void setPayOrder(PayOrder order) {
        payOrder = order;
    }

    /**
     * Required before any show method, because each of them pushes onto it.
     */
    public void setViewHistory(ViewHistory history) {
        viewHistory = history;
    }

    protected void showToast(String message) {
        ToastUtil.show(activity, message, Toast.LENGTH_LONG);
    }

    /**
     * A null or empty list gives hasCards false, which makes refreshPayView show the card-number
     * screen instead of the bind screen.
     */
    public void setCardList(List<BindCard> cards) {
        cardList = cards;
        if (cardList != null && cardList.size() != 0) {
            hasCards = true;
        } else {
            hasCards = false;
        }
        refreshPayView();
    }

    /**
     * Uses an already laid-out container as the bound-card confirm screen. Its confirm button gets
     * ConfirmPayClickListener, and the type is set so later verify and retry steps use the strBind
     * keys. No view is pushed onto viewHistory here.
     */
    public void initConfirmPayView() {
        contentView = containerLayout;
        countdownTask = new CountdownRunnable();
        contentView.setTag(CARD_BIND_TYPE);
        ((Button) contentView.findViewById(ResUtil.getId(activity, "xlBtnConfirmPay"))).setOnClickListener(new ConfirmPayClickListener(this));
        currentInputType = CARD_BIND_TYPE;
    }

    /**
     * Cancels the timer, closes the progress dialog and removes pending countdown ticks, then
     * drops the handler so the next showMessageOnUi or startCountdown creates a new one.
     */
    public void release() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (handler != null) {
            if (countdownTask != null) {
                handler.removeCallbacks(countdownTask);
            }
            handler = null;
        }
    }

    public boolean isLandscape() {
        return Configuration.ORIENTATION_LANDSCAPE == activity.getResources().getConfiguration().orientation;
    }

    /**
     * Remembers quick pay as the last third-party channel that succeeded and reports result code
     * 3010 with the success status. It then closes the verify dialog and shows the success
     * message.
     */
    public void onPaySuccess() {
        XLOrderInfoData data = new XLOrderInfoData();
        data.setxlOrderPayChannel(PayOrderChannel.CHANNEL_QUICKPAY);
        data.setxlOrderPrice(payOrder.price);
        data.setxlOrderProductId(payOrder.productId);
        data.setxlOrderId(payOrder.orderId);
        data.setxlOrderStatus(XLOrderStatus.XL_ORDER_STATUS_SUCCESS);
        PreferenceStore.getInstance(activity).putString("share_last_thirdpay_success", PayOrderChannel.CHANNEL_QUICKPAY.channelName);
        SdkManager.getInstance().getSession().getPayListener().notifyResult(3010, data);
        dismissVerifyDialog();
        showSuccessDialog();
    }

    /**
     * Built on the session's activity rather than this view's. The same listener serves as the
     * confirm action and is passed again to show, and a separate listener handles dismissal.
     */
    public void showSuccessDialog() {
        MessageDialog dialog = MessageDialog.create(SdkManager.getInstance()
                .getSession().getActivity());
        SuccessDialogListener listener = new SuccessDialogListener(this, dialog);
        dialog.setDismissListener(new SuccessDialogDismissListener(this)).setConfirmListener(listener)
                .show("",
                "\u652f\u4ed8\u6210\u529f\u4e86,\u60a8\u5c06\u83b7\u5f97\u66f4\u591a\u6e38\u620f\u4f53\u9a8c,\u8d76\u5feb\u8fd4\u56de\u6e38\u620f\u5427\uff01",
                "", listener, false, "XLQuickpayView.showSuccessDialog");
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Unlike resetVerifyDialog, this does nothing when the dialog is hidden, and it keeps the
     * stored verify codes; it also stops a running countdown on its next tick.
     */
    protected void dismissVerifyDialog() {
        if (verifyDialog != null && verifyDialog.isShowing()) {
            verifyDialog.dismiss();
            verifyDialog = null;
            if (canResendCode) {
                countingDown = false;
                canResendCode = false;
            }
        }
    }

    /**
     * Handles the reply to request 135. A failure only closes the progress dialog and leaves the
     * current screen in place. A success does what setCardList does with the returned cards, then
     * closes the progress dialog.
     */
    private class BindingListCallback implements HttpCallback {
        @Override
        public void onFailure(int requestId, int status, int errorCode, String message) {
            CreditPayView.this.dismissProgressDialog();
        }

        @Override
        public void onSuccess(int requestId, BaseResponse response, int extra) {
            CardListResponse listResponse = (CardListResponse) response;
            CreditPayView.this.cardList = listResponse.getCards();
            if (CreditPayView.this.cardList != null && CreditPayView.this.cardList.size() != 0) {
                CreditPayView.this.hasCards = true;
            } else {
                CreditPayView.this.hasCards = false;
            }
            CreditPayView.this.refreshPayView();
            CreditPayView.this.dismissProgressDialog();
        }

        @Override
        public void onProgress(long current, long total, int requestId) {}

        @Override
        public void onStatus(HttpCallback.ResponseStatus status, int requestId) {}
    }

    /**
     * Pay button of the credit form; it holds the card number and the three fields it validates.
     */
    private class CreditPayClickListener implements View.OnClickListener {
        private String cardNumber;
        private EditText phoneInput;
        private EditText dateInput;
        private EditText cvvInput;

        public CreditPayClickListener(String cardNumber, EditText phoneInput, EditText dateInput, EditText cvvInput) {
            this.cardNumber = cardNumber;
            this.phoneInput = phoneInput;
            this.dateInput = dateInput;
            this.cvvInput = cvvInput;
        }

        /**
         * After validation, ClickUtil makes fast repeated taps do nothing. Each accepted tap gives
         * the order a new id, clears every stored code, saves the form into params for retryPay,
         * allows a new countdown, shows progress and pays with an empty code.
         */
        @Override
        public void onClick(View view) {
            if (CreditPayView.this.checkCreditInput(phoneInput, dateInput, cvvInput)) {
                CreditPayView.this.clearErrorBackground(phoneInput, dateInput, cvvInput);
                if (!ClickUtil.isFastClick()) {
                    // A new id per submit means PayCallback, which compares the reply's order id
                    // with this one, does not act on a status reply to an earlier submit.
                    CreditPayView.this.payOrder.setOrderId(MessageUtils.generateId(15));
                    CreditPayView.this.params.put("strBindVerifyCode", "");
                    CreditPayView.this.params.put("strCreditVerifyCode", "");
                    CreditPayView.this.params.put("strDebitVerifyCode", "");
                    String amount = CreditPayView.this.payOrder.getPrice();
                    String cardNumber = this.cardNumber;
                    String validDate = dateInput.getText().toString().trim();
                    String cvv2 = cvvInput.getText().toString().trim();
                    String phone = phoneInput.getText().toString().trim();
                    if (CreditPayView.this.params == null) {
                        CreditPayView.this.params = new HashMap<String, String>();
                    }
                    CreditPayView.this.params.put("strCreditCardNum", cardNumber);
                    CreditPayView.this.params.put("strCreditCardValidDate", validDate);
                    CreditPayView.this.params.put("strCreditCardCvv2", cvv2);
                    CreditPayView.this.params.put("strCreditBindPhone", phone);
                    CreditPayView.this.params.put("strCreditPayAmount", amount);
                    CreditPayView.this.params.put("strCreditVerifyCode", "");
                    // Allowing a resend makes the verify dialog that PayCallback opens start a new
                    // 60-second countdown.
                    CreditPayView.this.canResendCode = true;
                    CreditPayView.this.sendingCode = false;
                    CreditPayView.this.showMessageOnUi(CreditPayView.this.activity.getString(ResUtil.getStringId(CreditPayView.this.activity, "xl_tip_progress_pay_info")), false);
                    CreditPayView.this.payCreditQuick(cardNumber, validDate, cvv2, phone, amount, "");
                }
            }
        }
    }

    /**
     * Handles the reply to request 133 from unbindCard.
     */
    class UnbindCallback implements HttpCallback {
        private UnbindCallback() {}

        CreditPayView getOwner() {
            return CreditPayView.this;
        }

        /**
         * The progress dialog is closed first; handleError decides whether UnbindErrorListener
         * retries.
         */
        @Override
        public void onFailure(int requestId, int status, int errorCode, String message) {
            CreditPayView.this.dismissProgressDialog();
            CreditPayView.this.handleError(requestId, status, errorCode, message, new UnbindErrorListener(this));
        }

        @Override
        public void onSuccess(int requestId, BaseResponse response, int extra) {
            UnbindResponse unbindResponse = (UnbindResponse) response;
            // Nothing happens, not even the success toast, when the response carries no bind id.
            if (unbindResponse.getBindId() != null) {
                CreditPayView.this.dismissProgressDialog();
                // The card removed from the list is the one named by unbindBindId, not by the id
                // in the response.
                CreditPayView.this.removeUnboundCard();
                // Forget the remembered card if it was the one just unbound
                if (unbindResponse.getBindId().equals(PreferenceStore.getInstance(CreditPayView.this.activity).getString(BIND_ID_KEY))) {
                    PreferenceStore.getInstance(CreditPayView.this.activity).remove(DISPLAY_KEY);
                    PreferenceStore.getInstance(CreditPayView.this.activity).remove(BIND_ID_KEY);
                    PreferenceStore.getInstance(CreditPayView.this.activity).remove(BANK_NAME_KEY);
                    PreferenceStore.getInstance(CreditPayView.this.activity).remove(LAST_NUM_KEY);
                }
                ToastUtil.show(CreditPayView.this.activity, CreditPayView.this.activity.getString(ResUtil.getStringId(CreditPayView.this.activity, "xl_tip_credit_unbind_success")));
            }
        }

        @Override
        public void onProgress(long current, long total, int requestId) {}

        @Override
        public void onStatus(HttpCallback.ResponseStatus status, int requestId) {}
    }

    /**
     * Pay button of the debit form; it takes the same steps as the credit listener, using the four
     * debit fields and the strDebit keys.
     */
    private class DebitPayClickListener implements View.OnClickListener {
        private String cardNumber;
        private EditText nameInput;
        private EditText idInput;
        private EditText phoneInput;
        private EditText passwordInput;

        public DebitPayClickListener(String cardNumber, EditText nameInput, EditText idInput, EditText phoneInput, EditText passwordInput) {
            this.cardNumber = cardNumber;
            this.nameInput = nameInput;
            this.idInput = idInput;
            this.phoneInput = phoneInput;
            this.passwordInput = passwordInput;
        }

        @Override
        public void onClick(View view) {
            if (CreditPayView.this.checkDebitInput(nameInput, idInput, phoneInput, passwordInput)) {
                CreditPayView.this.clearErrorBackground(nameInput, idInput, phoneInput, passwordInput);
                if (!ClickUtil.isFastClick()) {
                    CreditPayView.this.payOrder.setOrderId(MessageUtils.generateId(15));
                    CreditPayView.this.params.put("strBindVerifyCode", "");
                    CreditPayView.this.params.put("strCreditVerifyCode", "");
                    CreditPayView.this.params.put("strDebitVerifyCode", "");
                    String amount = CreditPayView.this.payOrder.getPrice();
                    String cardNumber = this.cardNumber;
                    String userName = nameInput.getText().toString().trim();
                    String userId = idInput.getText().toString().trim();
                    String phone = phoneInput.getText().toString().trim();
                    String password = passwordInput.getText().toString().trim();
                    if (CreditPayView.this.params == null) {
                        CreditPayView.this.params = new HashMap<String, String>();
                    }
                    CreditPayView.this.params.put("strDebitCardNum", cardNumber);
                    CreditPayView.this.params.put("strDebitUserName", userName);
                    CreditPayView.this.params.put("strDebitUserid", userId);
                    CreditPayView.this.params.put("strDebitBindPhone", phone);
                    CreditPayView.this.params.put("strDebitPassword", password);
                    CreditPayView.this.params.put("strDebitPayAmount", amount);
                    CreditPayView.this.params.put("strDebitVerifyCode", "");
                    // Same reason as in the credit listener: the verify dialog opened for this
                    // submit gets a fresh countdown.
                    CreditPayView.this.canResendCode = true;
                    CreditPayView.this.sendingCode = false;
                    CreditPayView.this.showMessageOnUi(CreditPayView.this.activity.getString(ResUtil.getStringId(CreditPayView.this.activity, "xl_tip_progress_pay_info")), false);
                    CreditPayView.this.payDebitQuick(cardNumber, userName, userId, phone, password, amount, "");
                }
            }
        }
    }

    /**
     * Ticks once a second on handler and writes the remaining seconds into the resend button.
     * startCountdown sets the count to 60 and posts it at once.
     */
    protected class CountdownRunnable implements Runnable {
        private int seconds = COUNTDOWN_SECONDS;

        public void setSeconds(int seconds) {
            this.seconds = seconds;
        }

        @Override
        public void run() {
            // While counting, from 60 it shows 60 down to 1 over about 60 seconds; the next run
            // finds 0, ends the countdown and enables the resend button. Both end branches set
            // seconds back to 60, so the same task can run again.
            if (CreditPayView.this.countingDown) {
                if (seconds > 0) {
                    String text = CreditPayView.this.activity.getString(ResUtil.getStringId(CreditPayView.this.activity,
                            "xl_dialog_string_leaving")) + seconds;
                    CreditPayView.this.messageButton.setText(text);
                    seconds--;
                    CreditPayView.this.messageButton.setTextColor(ResUtil.getColorId(CreditPayView.this.activity, ""));
                    CreditPayView.this.handler.postDelayed(this, 1000L);
                } else {
                    // canResendCode becomes false here, so a later showVerifyDialog does not start
                    // a countdown by itself.
                    CreditPayView.this.countingDown = false;
                    CreditPayView.this.canResendCode = false;
                    seconds = COUNTDOWN_SECONDS;
                    CreditPayView.this.messageButton.setEnabled(true);
                    CreditPayView.this.messageButton.setText(ResUtil.getStringId(CreditPayView.this.activity, "xl_dialog_string_reget"));
                    CreditPayView.this.messageButton.setTextColor(Color.parseColor(CreditPayView.this.activity.getString(ResUtil.getColorId(CreditPayView.this.activity, ""))));
                    CreditPayView.this.handler.removeCallbacks(CreditPayView.this.countdownTask);
                }
            } else {
                // Reached when countingDown was cleared, for example by resetVerifyDialog or
                // dismissVerifyDialog: the button is restored at once and no further tick is
                // posted.
                CreditPayView.this.messageButton.setEnabled(true);
                CreditPayView.this.messageButton.setText(ResUtil.getStringId(CreditPayView.this.activity, "xl_dialog_string_reget"));
                CreditPayView.this.messageButton.setTextColor(Color.parseColor(CreditPayView.this.activity.getString(ResUtil.getColorId(CreditPayView.this.activity, ""))));
                CreditPayView.this.canResendCode = false;
                CreditPayView.this.handler.removeCallbacks(CreditPayView.this.countdownTask);
                seconds = COUNTDOWN_SECONDS;
            }
        }
    }

    /**
     * Handles the reply to request 131 from queryPayResult.
     */
    public class QueryPayCallback implements HttpCallback {
        CreditPayView getOwner() {
            return CreditPayView.this;
        }

        @Override
        public void onFailure(int requestId, int status, int errorCode, String message) {
            CreditPayView.this.dismissProgressDialog();
            // The error listener is given the code and message of this failure.
            CreditPayView.this.handleError(requestId, status, errorCode, message, new QueryErrorListener(this, errorCode, message));
        }

        @Override
        public void onSuccess(int requestId, BaseResponse response, int extra) {
            PayResponse payResponse = (PayResponse) response;
            // Status "3": paid, "1": still processing, "2" or "0": failed
            if ("3".equals(payResponse.getStatus())) {
                CreditPayView.this.dismissProgressDialog();
                CreditPayView.this.sendCreditOrder(CreditPayView.this.payOrder, true);
                CreditPayView.this.onPaySuccess();
            } else if ("1".equals(payResponse.getStatus())) {
                // Status 1 polls again after one second through QueryRetryRunnable; the progress
                // dialog stays open meanwhile.
                CreditPayView.this.handler.postDelayed(new QueryRetryRunnable(this), 1000L);
            } else if (!"2".equals(payResponse.getStatus()) && !"0".equals(payResponse.getStatus())) {
                CreditPayView.this.dismissProgressDialog();
                CreditPayView.this.showToast("");
            } else {
                CreditPayView.this.dismissProgressDialog();
                CreditPayView.this.onPayFailed(0, null);
            }
        }

        @Override
        public void onProgress(long current, long total, int requestId) {}

        @Override
        public void onStatus(HttpCallback.ResponseStatus status, int requestId) {}
    }

    /**
     * Handles the replies to the three pay requests 136, 137 and 138.
     */
    public class PayCallback implements HttpCallback {
        CreditPayView getOwner() {
            return CreditPayView.this;
        }

        @Override
        public void onFailure(int requestId, int status, int errorCode, String message) {
            CreditPayView.this.dismissProgressDialog();
            CreditPayView.this.handleError(requestId, status, errorCode, message, new PayErrorListener(this, errorCode));
        }

        @Override
        public void onSuccess(int requestId, BaseResponse response, int extra) {
            PayResponse payResponse = (PayResponse) response;
            // A successful reply carrying a verify code opens the verify dialog. Otherwise the
            // status is read only when the reply's order id matches the current payOrder id.
            if (payResponse.isSuccess() && payResponse.getVerifyCode() != null) {
                CreditPayView.this.dismissProgressDialog();
                // A code went to the card's phone: the code typed is sent on, and the server checks it
                switch (requestId) {
                    // These ids match payCreditQuick, payDebitQuick and payBindQuick; clearing the
                    // active form's code makes checkVerifyCode store the next code typed.
                    case 136:
                        CreditPayView.this.params.put("strCreditVerifyCode", "");
                        break;
                    case 137:
                        CreditPayView.this.params.put("strDebitVerifyCode", "");
                        break;
                    case 138:
                        CreditPayView.this.params.put("strBindVerifyCode", "");
                        break;
                    default:
                        break;
                }
                CreditPayView.this.showVerifyDialog();
            } else if (payResponse.getStatus() != null && payResponse.getOrderId() != null
                    && ("" + CreditPayView.this.payOrder.orderId).equals(payResponse.getOrderId())) {
                // Same status handling as QueryPayCallback, except that status 1 polls after two
                // seconds through PayQueryRunnable.
                if ("3".equals(payResponse.getStatus())) {
                    CreditPayView.this.dismissProgressDialog();
                    CreditPayView.this.sendCreditOrder(CreditPayView.this.payOrder, true);
                    CreditPayView.this.onPaySuccess();
                } else if ("1".equals(payResponse.getStatus())) {
                    CreditPayView.this.handler.postDelayed(new PayQueryRunnable(this), 2000L);
                } else if ("2".equals(payResponse.getStatus()) || "0".equals(payResponse.getStatus())) {
                    CreditPayView.this.dismissProgressDialog();
                    CreditPayView.this.onPayFailed(0, null);
                } else {
                    CreditPayView.this.dismissProgressDialog();
                    CreditPayView.this.showToast("");
                }
            } else {
                // A reply with no status or order id, or one for a different order id, ends with a
                // toast.
                CreditPayView.this.dismissProgressDialog();
                CreditPayView.this.showToast("");
            }
        }

        @Override
        public void onProgress(long current, long total, int requestId) {}

        @Override
        public void onStatus(HttpCallback.ResponseStatus status, int requestId) {}
    }
}
