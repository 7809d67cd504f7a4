/*
 * Runs a sign-up screen. On start it asks the server about this device's phone number, and for the
 * statuses "exist" or "reentrance" it prefills saved values and shows an exit toast. Otherwise the
 * user enters a nickname and an optional recommender, ticks two agreements, and confirms to start
 * a background registration. Each network call runs in an AsyncTask: doInBackground stores a
 * NetworkResult in a field, and onPostExecute branches on its code and message on the main thread.
 * The caller gets an "OperationFlag" extra of "EXIT" or "NONE" through setResult. Once an exit
 * toast starts, isExitProgress blocks every click handler.
 */
package com.quadevo.hs2emoticon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quadevo.hs2emoticon.common.CM;
import com.quadevo.hs2emoticon.common.NM;
import com.quadevo.hs2emoticon.common.SC;
import com.quadevo.hs2emoticon.common.Utils;
import com.quadevo.hs2emoticon.container.NetworkResult;
import com.quadevo.hs2emoticon.subactivity.PopupTextActivity;
import com.quadevo.hs2emoticon.subactivity.PopupToastActivity;
import com.igaworks.IgawCommon;

public class LoginActivity extends Activity {
    /**
     * Log tag passed to every printLog call in this class.
     */
    private static final String TAG = "LoginActivity";
    
    /**
     * Request code for toast popups after which the screen should close. showPopupToast sets
     * isExitProgress for it, and it is the only code onActivityResult acts on.
     */
    public static final int REQ_POPUP_EXIT_ACTIVITY = 3001;
    /**
     * Request code for toast popups that leave the form open for editing. onActivityResult has no
     * case for it, so its result is ignored.
     */
    public static final int REQ_POPUP_CONTINUE_ACTIVITY = 3002;
    
    Button btnLoginConfirm;
    Button btnLoginCheckBox1;
    Button btnLoginCheckBox2;
    TextView textPhoneWarning;
    TextView textPhoneNumber;
    TextView textLoginAgreement1;
    TextView textLoginAgreement2;
    EditText editTextNickname;
    EditText editTextFriend;

    /**
     * Toggled by the two checkbox buttons. The confirm handler registers only when both are true.
     */
    boolean isAgreement1 = false;
    boolean isAgreement2 = false;
    
    /**
     * Set by showPopupToast for the exit request code and never cleared in this class, so after
     * that point no click starts a task or flips a checkbox.
     */
    boolean isExitProgress = false;

    /**
     * Holds the delayed finish that onActivityResult posts through handler.
     */
    Runnable runnable;
    Handler handler;

    /**
     * Status string read from SC after a successful login check. Only "exist" and "reentrance"
     * trigger the automatic exit path.
     */
    String loginCheck;
    /**
     * These start empty so the length checks and the placeholder substitution in onActivityResult
     * never see null before the form or the prefill sets them.
     */
    String nickName = "";
    String recomPeople = "";
    String phoneNumber = "";
    /**
     * Captured on each confirm tap, just before DoRegisterLoginInfo sends them.
     */
    String device;
    String networkOperator;

    /**
     * Values for the "PopupType" extra of PopupTextActivity. Both agreement popups pass
     * DEFAULT_POPUP_TYPE.
     */
    int DEFAULT_POPUP_TYPE = 0;
    int SMALL_POPUP_TYPE = 1;

    /**
     * Ids passed to getAgreement. DoGetAgreement1Task uses the first and DoGetAgreement2Task the
     * second.
     */
    final int AGREEMENT_FOR_USESERVICE = 1;
    final int AGREEMENT_FOR_COLLECTINFO = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before setBtnClickListener because the listeners are attached to the
        // view fields it fills. The login check starts last, since its doInBackground reads the
        // phoneNumber that initView sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initView();
        setBtnClickListener();

        new DoCheckLoginTask().execute();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Opens a session each time the screen becomes visible. onPause closes it, so the calls
        // stay paired.
        IgawCommon.startSession(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        IgawCommon.endSession();
    }
    
    /**
     * Binds the widgets, applies one bundled font to the title, the labels, the button and the
     * inputs, underlines the two agreement labels, and shows the member id built from the phone
     * number.
     */
    private void initView() {
        Utils.getInstance().printLog(false, TAG, "[initView]");
        btnLoginConfirm = (Button) findViewById(R.id.btnLoginConfirm);
        btnLoginCheckBox1 = (Button) findViewById(R.id.btnLoginCheckBox1);
        btnLoginCheckBox2 = (Button) findViewById(R.id.btnLoginCheckBox2);
        textPhoneNumber = (TextView) findViewById(R.id.textPhoneNumber);
        textPhoneWarning = (TextView) findViewById(R.id.textPhoneWarning);
        textLoginAgreement1 = (TextView) findViewById(R.id.textLoginAgreement1);
        textLoginAgreement2 = (TextView) findViewById(R.id.textLoginAgreement2);
        editTextNickname = (EditText) findViewById(R.id.editTextNickname);
        editTextFriend = (EditText) findViewById(R.id.editTextFriend);

        TextView textTitle = (TextView) findViewById(R.id.textTitle);
        
        // The font is loaded once here and shared by all eight views.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/KoPubDotumBold.ttf");

        textTitle.setTypeface(typeface);
        btnLoginConfirm.setTypeface(typeface);
        textPhoneWarning.setTypeface(typeface);
        textPhoneNumber.setTypeface(typeface);
        textLoginAgreement1.setTypeface(typeface);
        textLoginAgreement2.setTypeface(typeface);
        editTextNickname.setTypeface(typeface);
        editTextFriend.setTypeface(typeface);
        
        // Html.fromHtml turns the wrapped text into underlined styled text. Both labels have click
        // listeners that open the agreement text.
        textLoginAgreement1.setText(Html.fromHtml("<u>" + getString(R.string.login_use_agreement) + "</u>"));
        textLoginAgreement2.setText(Html.fromHtml("<u>" + getString(R.string.login_collect_agreement) + "</u>"));
        
        // The phone number is read once. It is used for display here, and as the identifier in
        // both the login-check and the registration calls.
        phoneNumber = Utils.getInstance().getPhoneNumber(this);
        // formatNumber only affects the displayed text. The unformatted string stays in
        // phoneNumber for the server calls.
        textPhoneNumber.setText("회원ID : " + PhoneNumberUtils.formatNumber(phoneNumber));
    }

    @Override
    public void finish() {
        // Every path that closes this screen goes through finish, so each one (exit dialog,
        // network error, delayed finish) plays the fade-out animation.
        super.finish();
        overridePendingTransition(R.anim.no_anim, R.anim.fade_out);
    }

    /**
     * Attaches the listeners for the confirm button, the two agreement checkboxes and the two
     * agreement labels. Every handler first checks isExitProgress.
     */
    private void setBtnClickListener() {
        Utils.getInstance().printLog(false, TAG, "[setBtnClickListener]");

        btnLoginConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isExitProgress) {
                    Utils.getInstance().printLog(false, TAG, "[setBtnClickListener]btnLoginConfirm");
                    // Input is trimmed, so leading and trailing spaces don't count toward the
                    // length limits.
                    nickName = editTextNickname.getText().toString().trim();
                    recomPeople = editTextFriend.getText().toString().trim();
                    // Brand and model joined by a colon, then sent with the registration.
                    device = Build.BRAND + ":" + Build.MODEL;
                    networkOperator = Utils.getInstance().getNetworkOperator(LoginActivity.this);
                    
                    // The nickname must be 2 to 8 characters after trimming. For example, "a" and
                    // a 9-character name fall to the nickname-length alert, while "abc" passes.
                    if (nickName.length() >= 2 && nickName.length() <= 8) {
                        // The recommender is optional. An empty field passes, but any other value
                        // must also be 2 to 8 characters, so "x" is rejected and "" is accepted.
                        if (recomPeople.length() > 0 && (recomPeople.length() < 2 || recomPeople.length() > 8)) {
                            Utils.getInstance().showAlertDialog(LoginActivity.this, getString(R.string.title_alert),
                                    getString(R.string.login_msg_err_friend_length), false);
                        } else {
                            // Checks run in a fixed order (nickname, recommender, first agreement,
                            // second agreement), and only the first failure's alert is shown.
                            if (!isAgreement1) {
                                Utils.getInstance().showAlertDialog(LoginActivity.this, getString(R.string.title_alert),
                                        getString(R.string.login_msg_err_agreement1), false);
                            } else {
                                if (!isAgreement2) {
                                    Utils.getInstance().showAlertDialog(LoginActivity.this, getString(R.string.title_alert),
                                            getString(R.string.login_msg_err_agreement2), false);
                                } else {
                                    // Reached only when every check passes. The values read above
                                    // are the ones the task sends.
                                    new DoRegisterLoginInfo().execute();
                                }
                            }
                        }
                    } else {
                        Utils.getInstance().showAlertDialog(LoginActivity.this, getString(R.string.title_alert),
                                getString(R.string.login_msg_err_nickname_length), false);
                    }
                }
            }
        });

        
        btnLoginCheckBox1.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (!isExitProgress) {
                    Utils.getInstance().printLog(false, TAG, "[setBtnClickListener]btnLoginCheckBox1");
                    // Flips the flag, then sets the background drawable to match its new state.
                    isAgreement1 = !isAgreement1 ? true : false;
                    if (isAgreement1) {
                        btnLoginCheckBox1.setBackgroundResource(R.drawable.btn_login_checkbox_check);
                    } else {
                        btnLoginCheckBox1.setBackgroundResource(R.drawable.btn_login_checkbox);
                    }
                }
            }
        });
        
        btnLoginCheckBox2.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (!isExitProgress) {
                    Utils.getInstance().printLog(false, TAG, "[setBtnClickListener]btnLoginCheckBox2");
                    // Same toggle as the first checkbox, for the second agreement.
                    isAgreement2 = !isAgreement2 ? true : false;
                    if (isAgreement2) {
                        btnLoginCheckBox2.setBackgroundResource(R.drawable.btn_login_checkbox_check);
                    } else {
                        btnLoginCheckBox2.setBackgroundResource(R.drawable.btn_login_checkbox);
                    }
                }
            }
        });
        
        textLoginAgreement1.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (!isExitProgress) {
                    Utils.getInstance().printLog(false, TAG, "[setBtnClickListener]textLoginAgreement1");
                    // The agreement text is fetched from the server on every tap, then shown in a
                    // text popup.
                    new DoGetAgreement1Task().execute();
                }
            }
        });
        
        textLoginAgreement2.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (!isExitProgress) {
                    Utils.getInstance().printLog(false, TAG, "[setBtnClickListener]textLoginAgreement2");
                    // Fetches and shows the second agreement text, the same way as the first
                    // label.
                    new DoGetAgreement2Task().execute();
                }
            }
        });
        
    }
    
    /**
     * Opens PopupTextActivity with title, content and type extras. CLEAR_TOP with SINGLE_TOP
     * reuses an existing instance at the top instead of stacking a new one.
     */
    private void showPopupText(String title, String content, int type) {
        Utils.getInstance().printLog(false, TAG, "[showPopupText]");
        
        Intent intent = new Intent(LoginActivity.this, PopupTextActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("PopupTitle", title);
        intent.putExtra("PopupContent", content);
        intent.putExtra("PopupType", type);

        startActivity(intent);
        overridePendingTransition(R.anim.fast_fade_in, R.anim.no_anim);
    }
    
    /**
     * The resultCode argument doubles as the request code, so the popup's answer comes back to
     * onActivityResult under the same value.
     */
    private void showPopupToast(String content, int resultCode) {
        if (resultCode == REQ_POPUP_EXIT_ACTIVITY) {
            // Set before the popup starts, so clicks on the form are ignored from this moment on.
            isExitProgress = true;
        }
        
        Utils.getInstance().printLog(false, TAG, "[showPopupToast]");
        
        Intent intent = new Intent(LoginActivity.this, PopupToastActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("PopupContent", content);

        // Started for a result. Only an OK answer for the exit request code leads to the finish in
        // onActivityResult.
        startActivityForResult(intent, resultCode);
        overridePendingTransition(R.anim.fade_in, R.anim.no_anim);
    }

    /**
     * Used for every failed network call. The dialog has only a positive button, and tapping it
     * closes this screen with OperationFlag "EXIT".
     */
    public void showNetErrDialog(String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(LoginActivity.this);
        alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                
                Intent intent = new Intent();
                intent.putExtra("OperationFlag", "EXIT");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        
        alert.setTitle(R.string.msg_app_error_network_title);
        alert.setMessage(message);
        alert.show();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue = false;
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            AlertDialog.Builder alert = new AlertDialog.Builder(LoginActivity.this);
            alert.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Utils.getInstance().printLog(false, TAG, "[onKeyDown] yes");
                    
                    Intent intent = new Intent();
                    intent.putExtra("OperationFlag", "EXIT");
                    // Confirming reports "EXIT" to the caller, the same flag the network-error
                    // dialog uses.
                    setResult(RESULT_OK, intent);
                    finish();
                    dialog.dismiss();
                }
            });
            
            alert.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Utils.getInstance().printLog(false, TAG, "[onKeyDown] no");
                    dialog.dismiss();
                }
            });
            
            alert.setTitle(R.string.title_alert);
            alert.setMessage(R.string.exit_app);
            alert.show();
            
            returnValue = true;
        } else {
            returnValue = super.onKeyDown(keyCode, event);
        }
        
        return returnValue;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK answers are handled, and only for the exit request code. Continue popups
        // leave the form untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case REQ_POPUP_EXIT_ACTIVITY:
                // Passes the login flag, nickname and recommender to CM's setters. The values come
                // from either the prefill or the registration form.
                CM.getInstance().setLogin(true);
                CM.getInstance().setNickname(nickName);
                // An empty recommender is replaced by a fixed placeholder text before it is passed
                // to setRecommend. recomPeople keeps that text afterwards.
                if (recomPeople.length() == 0) {
                    recomPeople = "추천인없음";
                }
                CM.getInstance().setRecommend(recomPeople);
                
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.putExtra("OperationFlag", "NONE");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                };
                // The Handler is created on the main thread, where onActivityResult runs. The
                // posted runnable finishes the screen 500 ms later with OperationFlag "NONE".
                handler = new Handler();
                handler.postDelayed(runnable, 500);
                
                break;
            }
        }

        return;
    }

    /**
     * Checks this phone number's login state. It either shows an error dialog, leaves the form for
     * a new sign-up, or prefills values and shows an exit toast.
     */
    private class DoCheckLoginTask extends AsyncTask<String, Integer, Long> {
        /**
         * Replaced in doInBackground. onPostExecute reads the replaced object after the background
         * step finishes.
         */
        private NetworkResult ntwk_result = new NetworkResult();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Long doInBackground(String... strData) {
            // 네트워크 작업을 진행한다.
            ntwk_result = NM.getInstance().checkLoginState(phoneNumber);
            // onPostExecute ignores this return value. The outcome reaches it through ntwk_result.
            return 0L;
        }

        @Override
        protected void onPostExecute(Long result) {
            // There are two failure layers. A code other than ERR_SUCCESS shows the generic
            // network message. A success code with a non-empty message other than "METHOD_SUCCESS"
            // shows that server message. An empty message or "METHOD_SUCCESS" counts as success.
            if (ntwk_result.getCodeToInt() == NM.ERR_SUCCESS) {
                if (ntwk_result.network_result_msg.length() > 0 && !ntwk_result.network_result_msg.equals("METHOD_SUCCESS")) {
                    showNetErrDialog(ntwk_result.network_result_msg);
                } else {
                    loginCheck = SC.getInstance().getCheckLogin();

                    // Any status other than these two leaves the form open for a new registration.
                    if (loginCheck.contentEquals("exist") || loginCheck.contentEquals("reentrance")) {
                        CM.getInstance().setLogin(true);

                        // Sets both agreement fields on SC to empty strings before leaving this
                        // screen.
                        SC.getInstance().agreement1 = "";
                        SC.getInstance().agreement2 = "";
                        
                        // Only non-empty saved values are copied into the fields and inputs, so
                        // empty ones keep the form's defaults.
                        if (CM.getInstance().getNickname().length() > 0) {
                            nickName = CM.getInstance().getNickname();
                            editTextNickname.setText(nickName);
                        }
                        
                        if (CM.getInstance().getRecommend().length() > 0) {
                            recomPeople = CM.getInstance().getRecommend();
                            editTextFriend.setText(recomPeople);
                        }
                        
                        // The two statuses show different messages but both use the exit request
                        // code, so both end in onActivityResult's finish.
                        if (loginCheck.contentEquals("reentrance")) {
                            showPopupToast(getString(R.string.login_msg_reentrance), REQ_POPUP_EXIT_ACTIVITY);
                        } else {
                            showPopupToast(getString(R.string.login_msg_exist), REQ_POPUP_EXIT_ACTIVITY);
                        }
                    }
                }
            } else {
                showNetErrDialog(getString(R.string.main_msg_err_network));
            }
        }
    }
    
    /**
     * Requests the service agreement with AGREEMENT_FOR_USESERVICE. On success it shows the text
     * SC holds in agreement1 under a fixed title.
     */
    private class DoGetAgreement1Task extends AsyncTask<String, Integer, Long> {
        private NetworkResult ntwk_result = new NetworkResult();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Long doInBackground(String... strData) {
            // 네트워크 작업을 진행한다.
            ntwk_result = NM.getInstance().getAgreement(AGREEMENT_FOR_USESERVICE);
            // Return value unused. The result is passed through ntwk_result, as in the other
            // tasks.
            return 0L;
        }

        @Override
        protected void onPostExecute(Long result) {
            // Same two-layer success test as the login check.
            if (ntwk_result.getCodeToInt() == NM.ERR_SUCCESS) {
                if (ntwk_result.network_result_msg.length() > 0 && !ntwk_result.network_result_msg.equals("METHOD_SUCCESS")) {
                    showNetErrDialog(ntwk_result.network_result_msg);
                } else {
                    showPopupText("서비스 이용약관", SC.getInstance().agreement1, DEFAULT_POPUP_TYPE);
                }
            } else {
                showNetErrDialog(getString(R.string.main_msg_err_network));
            }
        }
    }
    
    /**
     * Requests the second agreement with AGREEMENT_FOR_COLLECTINFO. On success it shows the text
     * SC holds in agreement2 under a fixed title.
     */
    private class DoGetAgreement2Task extends AsyncTask<String, Integer, Long> {
        private NetworkResult ntwk_result = new NetworkResult();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Long doInBackground(String... strData) {
            // 네트워크 작업을 진행한다.
            ntwk_result = NM.getInstance().getAgreement(AGREEMENT_FOR_COLLECTINFO);
            // Return value unused. The outcome reaches onPostExecute through ntwk_result.
            return 0L;
        }

        @Override
        protected void onPostExecute(Long result) {
            // Same two-layer success test as the other tasks.
            if (ntwk_result.getCodeToInt() == NM.ERR_SUCCESS) {
                if (ntwk_result.network_result_msg.length() > 0 && !ntwk_result.network_result_msg.equals("METHOD_SUCCESS")) {
                    showNetErrDialog(ntwk_result.network_result_msg);
                } else {
                    showPopupText("개인정보 수집, 이용약관", SC.getInstance().agreement2, DEFAULT_POPUP_TYPE);
                }
            } else {
                showNetErrDialog(getString(R.string.main_msg_err_network));
            }
        }
    }

    /**
     * Sends the phone number and the values captured by the confirm handler, then reacts to SC's
     * register flag and message.
     */
    private class DoRegisterLoginInfo extends AsyncTask<String, Integer, Long> {
        private NetworkResult ntwk_result = new NetworkResult();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Long doInBackground(String... strData) {
            // 네트워크 작업을 진행한다.
            ntwk_result = NM.getInstance().registerUserInfo(phoneNumber, nickName, recomPeople, device, networkOperator);
            // Return value unused. onPostExecute reads ntwk_result instead.
            return 0L;
        }

        @Override
        protected void onPostExecute(Long result) {
            // Same two-layer success test as the other tasks. Only a clean success reaches the
            // register flag.
            if (ntwk_result.getCodeToInt() == NM.ERR_SUCCESS) {
                if (ntwk_result.network_result_msg.length() > 0 && !ntwk_result.network_result_msg.equals("METHOD_SUCCESS")) {
                    showNetErrDialog(ntwk_result.network_result_msg);
                } else {
                    boolean registerCompleteFlag = SC.getInstance().getCheckRegister();

                    // On success the toast uses the exit request code, so its OK answer passes the
                    // values to CM and finishes the screen.
                    if (registerCompleteFlag) {
                        showPopupToast(getString(R.string.login_msg_register_complete), REQ_POPUP_EXIT_ACTIVITY);
                    } else {
                        String msg = SC.getInstance().getCheckRegisterMessage();
                        // "fail_nickname" and "fail_no_recommend" show a continue toast so the
                        // user can edit the form. Any other failure message shows nothing.
                        if (msg.contentEquals("fail_nickname")) {
                            showPopupToast(getString(R.string.login_msg_err_duplicate_nickname), REQ_POPUP_CONTINUE_ACTIVITY);
                        } else if (msg.contentEquals("fail_no_recommend")) {
                            showPopupToast(getString(R.string.login_msg_err_no_recommend), REQ_POPUP_CONTINUE_ACTIVITY);
                        }
                    }
                }
            } else {
                showNetErrDialog(getString(R.string.main_msg_err_network));
            }
        }
    }
}
